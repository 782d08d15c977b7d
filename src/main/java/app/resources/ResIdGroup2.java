/*
 * Holds ten resource id values as public static, non-final ints in ascending order, with gaps such
 * as 2131100075 to 2131100078 between neighbours.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup2 {
    public static int resId1 = 2131100070;
    public static int resId2 = 2131100071;
    public static int resId3 = 2131100073;
    public static int resId4 = 2131100074;
    public static int resId5 = 2131100075;
    public static int resId6 = 2131100078;
    public static int resId7 = 2131100081;
    public static int resId8 = 2131100086;
    public static int resId9 = 2131100090;
    public static int resId10 = 2131100091;
}
