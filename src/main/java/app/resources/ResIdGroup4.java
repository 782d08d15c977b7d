/*
 * Holds twenty-seven resource id values as public static, non-final ints; the numbered fields
 * ascend with their suffix, and one extra field is declared ahead of them.
 */
package app.resources;

// Raw resource ids
public abstract class ResIdGroup4 {
    /**
     * resIdAlt is declared first but holds the largest value, exactly one above resId26, so
     * declaration order and value order differ for this field.
     */
    public static int resIdAlt = 2131231168;
    public static int resId1 = 2131230835;
    public static int resId2 = 2131230909;
    public static int resId3 = 2131230910;
    public static int resId4 = 2131230911;
    public static int resId5 = 2131230912;
    public static int resId6 = 2131230913;
    public static int resId7 = 2131230923;
    public static int resId8 = 2131230924;
    public static int resId9 = 2131230925;
    public static int resId10 = 2131230953;
    public static int resId11 = 2131230954;
    public static int resId12 = 2131231029;
    public static int resId13 = 2131231036;
    public static int resId14 = 2131231082;
    public static int resId15 = 2131231083;
    public static int resId16 = 2131231084;
    public static int resId17 = 2131231119;
    public static int resId18 = 2131231120;
    public static int resId19 = 2131231121;
    public static int resId20 = 2131231133;
    public static int resId21 = 2131231134;
    public static int resId22 = 2131231146;
    public static int resId23 = 2131231147;
    public static int resId24 = 2131231148;
    public static int resId25 = 2131231155;
    public static int resId26 = 2131231167;
}
