/*
 * Holds four ascending resource id values; resId3 and resId4 differ by two, the others by one.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup7 {
    public static int resId1 = 2131689614;
    public static int resId2 = 2131689615;
    public static int resId3 = 2131689616;
    public static int resId4 = 2131689618;
}
