/*
 * Static facade whose every method forwards its arguments unchanged to the matching RangesBase
 * method and returns that result, adding no checks of its own.
 */
package ranges;

public abstract class RangesKt extends RangesBase{
        public static IntProgression until(int from, int to)
        {
            return RangesBase.until(from, to);
        }

    public static IntProgression withStep(IntProgression progression,int step) {
        return RangesBase.withStep(progression, step);
    }

    public static CharProgression untilChar(int from, int to) {
        return RangesBase.untilChar(from,to);
    }

        public static int maxInt(int a, int b){
        return RangesBase.maxInt(a, b);
        }

    public static int minInt(int a, int b){
        return RangesBase.minInt(a, b);
    }


        /**
         * maxLong is the only long variant here, and int arguments widen to long when passed.
         */
        public static long maxLong(long a, long b){
            return RangesBase.maxLong(a, b);
        }

    public static int clamp(int value, int min, int max){
        return RangesBase.clamp(value, min, max);
    }


}
