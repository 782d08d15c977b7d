/*
 * Holds thirteen resource id values as public static, non-final ints, rising with the suffix
 * number but skipping some integers between neighbours.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup1 {
    public static int resId1 = 2131034319;
    public static int resId2 = 2131034322;
    public static int resId3 = 2131034323;
    public static int resId4 = 2131034324;
    public static int resId5 = 2131034325;
    public static int resId6 = 2131034326;
    public static int resId7 = 2131034331;
    public static int resId8 = 2131034332;
    public static int resId9 = 2131034333;
    public static int resId10 = 2131034334;
    public static int resId11 = 2131034336;
    public static int resId12 = 2131034337;
    public static int resId13 = 2131034340;
}
