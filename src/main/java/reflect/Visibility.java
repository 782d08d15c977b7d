/*
 * Four visibility levels, reported by Callable.getVisibility.
 */
package reflect;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;
}
