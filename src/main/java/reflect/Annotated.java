package reflect;

/**
 * Base of the reflection interfaces; it adds no members.
 */
public interface Annotated {
}
