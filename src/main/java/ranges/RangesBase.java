package ranges;

public abstract class RangesBase {
    /**
     * from up to to - 1; empty when to <= from.
     */
    public static IntProgression until(int from, int to) {
        if (to <= Integer.MIN_VALUE) return new IntProgression(0, -1, 1);
        return new IntProgression(from, to - 1, 1);
    }

    /**
     * The same ends, walked by step in the progression's own direction.
     */
    public static IntProgression withStep(IntProgression progression, int step) {
        if (step <= 0) throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        return new IntProgression(progression.first, progression.last, progression.step > 0 ? step : -step);
    }

    public static CharProgression untilChar(int from, int to) {
        if (to <= Character.MIN_VALUE) return new CharProgression('\u0001', '\u0000', 1);
        return new CharProgression((char) from, (char) (to - 1), 1);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }
}
