/*
 * Holds four resource id values in ascending order; the first three are consecutive.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup5 {
    public static int resId1 = 2131427440;
    public static int resId2 = 2131427441;
    public static int resId3 = 2131427442;
    public static int resId4 = 2131427446;
}
