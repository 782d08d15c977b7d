package marker;

/**
 * Marks the callback and reflection interfaces; it has no members.
 */
public interface Marker {
}
