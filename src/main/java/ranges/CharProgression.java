/*
 * Builds a char sequence whose last element is snapped to the step.
 */
package ranges;

/**
 * Chars from first to last by step, with last reachable from first in whole steps.
 */
public class CharProgression {
    final char first;
    final char last;
    final int step;

    public CharProgression(char start, char endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = start;
        // The chars widen to int for the shared rule; e.g. 'a' to 'e' by 3 ends on 'd'.
        this.last = (char) IntProgression.lastElement(start, endInclusive, step);
        this.step = step;
    }
}
