/*
 * Holds two consecutive resource id values as public static ints.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup3 {
    public static int resId1 = 2131165332;
    public static int resId2 = 2131165333;
}
