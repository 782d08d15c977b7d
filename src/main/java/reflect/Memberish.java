/*
 * Suspendable marker with no added members; Property.Setter extends it.
 */
package reflect;

public interface Memberish extends Suspendable {
}
