/*
 * Holds fixed integer tables: index fields naming positions within arrays, and arrays of attribute
 * ids. Nothing here computes anything; every member is a public static, non-final value set during
 * class initialization, so a reader gets the current value rather than a compile-time constant.
 * Within most arrays the smaller ids come first and values ascend, and several arrays repeat
 * entries of others at different positions.
 */
package app.resources;

public abstract class StyleableAttrs {
    // Attribute indexes within the styleable arrays
    public static int groupOneIndex0 = 0;
    /**
     * The groupOne indexes cover positions 0 to 2, so an array read through them needs at least
     * three entries; on the one-entry attrs2 or attrs3, index 1 or 2 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int groupOneIndex1 = 1;
    public static int groupOneIndex2 = 2;
    /**
     * The groupTwo indexes restart at 0 and run to 11, twelve consecutive positions that are
     * independent of the groupOne set even where the values coincide.
     */
    public static int groupTwoIndex0 = 0;
    public static int groupTwoIndex1 = 1;
    public static int groupTwoIndex2 = 2;
    public static int groupTwoIndex3 = 3;
    public static int groupTwoIndex4 = 4;
    public static int groupTwoIndex5 = 5;
    public static int groupTwoIndex6 = 6;
    public static int groupTwoIndex7 = 7;
    public static int groupTwoIndex8 = 8;
    public static int groupTwoIndex9 = 9;
    public static int groupTwoIndex10 = 10;
    /**
     * As the largest index here, 11 is in range only for arrays of twelve or more entries; for
     * example it selects the last entry of the twelve-entry attrsAlt3 but would throw on the
     * eight-entry attrs7.
     */
    public static int groupTwoIndex11 = 11;

    /**
     * Twenty-nine entries in ascending order; index 0 holds 2130903100 and index 28 holds
     * 2130903898.
     */
    public static int[] attrs1 = {
            2130903100,
            2130903107,
            2130903108,
            2130903253,
            2130903254,
            2130903255,
            2130903256,
            2130903257,
            2130903258,
            2130903296,
            2130903312,
            2130903313,
            2130903337,
            2130903425,
            2130903432,
            2130903438,
            2130903439,
            2130903442,
            2130903453,
            2130903471,
            2130903581,
            2130903659,
            2130903705,
            2130903712,
            2130903713,
            2130903792,
            2130903796,
            2130903886,
            2130903898
    };

    /**
     * attrs2 and attrs3 hold one entry each, so index 0 is the only valid position on them.
     */
    public static int[] attrs2 = {
            16842931
    };

    public static int[] attrs3 = {
            16843071
    };

    /**
     * Zero-length array: a loop over it runs no iterations, and reading any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] attrs4 = {

    };

    /**
     * Six entries; all but 2130903216 also appear in attrs1, at different positions, for example
     * 2130903898 is index 5 here but index 28 in attrs1.
     */
    public static int[] attrs5 = {
            2130903100,
            2130903107,
            2130903216,
            2130903425,
            2130903796,
            2130903898
    };

    public static int[] attrs6 = {
            2130903358,
            2130903459
    };

    /**
     * One small id at index 0 followed by seven larger ones, still ascending, for eight entries in
     * all.
     */
    public static int[] attrs7 = {
            16842994,
            2130903154,
            2130903155,
            2130903570,
            2130903571,
            2130903655,
            2130903756,
            2130903758
    };

    /**
     * Same six ids in the same order as attrsAlt16; the two are separate arrays, so editing one
     * does not change the other.
     */
    public static int[] attrs8 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * 16843161 is shared: it is the second of attrs9's two entries, the first of attrs10's four
     * and the only entry of attrsAlt17.
     */
    public static int[] attrs9 = {
            16842960,
            16843161
    };

    public static int[] attrs10 = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Like attrs4, a zero-length array on which any index read fails.
     */
    public static int[] attrs11 = {

    };

    /**
     * Four entries: one small id at index 0, then three larger ones.
     */
    public static int[] attrs12 = {
            16843033,
            2130903771,
            2130903884,
            2130903885
    };

    /**
     * Same shape as attrs12; its index 0 value 16843074 also appears at index 2 of attrsAlt18.
     */
    public static int[] attrs13 = {
            16843074,
            2130903880,
            2130903881,
            2130903882
    };

    /**
     * attrs14 and attrs15 both start with 16842804; attrs14's seven entries all come from the
     * smaller range.
     */
    public static int[] attrs14 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Twenty-two entries; the last four, 2130903405, 2130903414, 2130903836 and 2130903864, are
     * also the last four of attrsAlt19.
     */
    public static int[] attrs15 = {
            16842804,
            2130903094,
            2130903095,
            2130903096,
            2130903097,
            2130903098,
            2130903321,
            2130903322,
            2130903323,
            2130903324,
            2130903326,
            2130903327,
            2130903328,
            2130903329,
            2130903340,
            2130903383,
            2130903405,
            2130903414,
            2130903494,
            2130903563,
            2130903836,
            2130903864
    };

    /**
     * The longest table at 127 entries: two small ids at indexes 0 and 1, then 125 larger ones
     * ascending from 2130903040, so the last valid index is 126.
     */
    public static int[] attrs16 = {
            16842839,
            16842926,
            2130903040,
            2130903041,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903054,
            2130903055,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903071,
            2130903072,
            2130903076,
            2130903077,
            2130903078,
            2130903079,
            2130903080,
            2130903093,
            2130903130,
            2130903147,
            2130903148,
            2130903149,
            2130903150,
            2130903151,
            2130903156,
            2130903157,
            2130903172,
            2130903181,
            2130903224,
            2130903225,
            2130903226,
            2130903227,
            2130903228,
            2130903229,
            2130903230,
            2130903237,
            2130903238,
            2130903244,
            2130903268,
            2130903309,
            2130903310,
            2130903311,
            2130903314,
            2130903316,
            2130903331,
            2130903332,
            2130903334,
            2130903335,
            2130903336,
            2130903438,
            2130903451,
            2130903566,
            2130903567,
            2130903568,
            2130903569,
            2130903572,
            2130903573,
            2130903574,
            2130903575,
            2130903576,
            2130903577,
            2130903578,
            2130903579,
            2130903580,
            2130903683,
            2130903684,
            2130903685,
            2130903704,
            2130903706,
            2130903717,
            2130903719,
            2130903720,
            2130903721,
            2130903737,
            2130903738,
            2130903739,
            2130903740,
            2130903768,
            2130903769,
            2130903803,
            2130903847,
            2130903849,
            2130903850,
            2130903851,
            2130903853,
            2130903854,
            2130903855,
            2130903856,
            2130903859,
            2130903860,
            2130903900,
            2130903901,
            2130903902,
            2130903903,
            2130903947,
            2130903956,
            2130903957,
            2130903958,
            2130903959,
            2130903960,
            2130903961,
            2130903962,
            2130903963,
            2130903964,
            2130903965
    };


    /**
     * Single entry, readable only at index 0.
     */
    public static int[] attrs17 = {
            2130903081
    };


    /**
     * Two entries, both from the larger range.
     */
    public static int[] attrs18 = {
            2130903716,
            2130903748
    };

    /**
     * Four entries, one small id then three larger ones, the same shape as attrs21.
     */
    public static int[] attrs19 = {
            16843016,
            2130903169,
            2130903170,
            2130903171
    };

    /**
     * Starts with 16843173 like attrsAlt4; three small ids precede two larger ones.
     */
    public static int[] attrs20 = {
            16843173,
            16843551,
            16844359,
            2130903082,
            2130903490
    };

    /**
     * Four entries; 16843015 at index 0 is one below attrs19's first id.
     */
    public static int[] attrs21 = {
            16843015,
            2130903152,
            2130903158,
            2130903159
    };

    /**
     * Two entries, both from the larger range.
     */
    public static int[] attrs22 = {
            2130903489,
            2130903785
    };


    /**
     * Seven entries beginning with 16842931, which is also attrs2's only entry and index 0 of
     * attrsAlt6.
     */
    public static int[] attrs23 = {
            16842931,
            2130903499,
            2130903500,
            2130903501,
            2130903546,
            2130903555,
            2130903556
    };

    /**
     * Eight ascending entries, none from the smaller range.
     */
    public static int[] attrs24 = {
            2130903090,
            2130903091,
            2130903114,
            2130903223,
            2130903325,
            2130903419,
            2130903767,
            2130903868
    };

    /**
     * Seven consecutive ids, so index i holds 2130903406 + i; for example index 3 is 2130903409.
     */
    public static int[] attrs25 = {
            2130903406,
            2130903407,
            2130903408,
            2130903409,
            2130903410,
            2130903411,
            2130903412
    };

    /**
     * Ten entries, five small then five large; 2130903404 and 2130903413 sit just below and just
     * above attrs25's run, and 2130903414 also appears in attrs15 and attrsAlt19.
     */
    public static int[] attrs26 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903404,
            2130903413,
            2130903414,
            2130903415,
            2130903926
    };


    /**
     * Three ascending entries, all from the smaller range.
     */
    public static int[] attrsAlt1 = {
            16842755,
            16842960,
            16842961
    };

    /**
     * attrsAlt1 without its middle entry 16842960, so 16842961 is at index 1 here but index 2 in
     * attrsAlt1.
     */
    public static int[] attrsAlt2 = {
            16842755,
            16842961
    };

    /**
     * Twelve ascending entries, all from the smaller range.
     */
    public static int[] attrsAlt3 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Starts with the same 16843173 as attrs20.
     */
    public static int[] attrsAlt4 = {
            16843173,
            16844052
    };

    /**
     * Nine entries, five small then four large; 2130903313 also appears in attrs1.
     */
    public static int[] attrsAlt5 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903313,
            2130903315,
            2130903620,
            2130903752
    };

    /**
     * Four entries, starting with the same 16842931 as attrs2 and attrs23.
     */
    public static int[] attrsAlt6 = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two consecutive small ids.
     */
    public static int[] attrsAlt7 = {
            16843436,
            16843437
    };

    /**
     * Its first five ids also appear in attrsAlt9 in the same relative order; the last one,
     * 16843232, does not.
     */
    public static int[] attrsAlt8 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three entries: thirteen small ids at indexes 0 to 12, then ten larger ones at 13 to
     * 22.
     */
    public static int[] attrsAlt9 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903053,
            2130903073,
            2130903075,
            2130903083,
            2130903252,
            2130903448,
            2130903449,
            2130903666,
            2130903750,
            2130903905
    };

    /**
     * Nine entries: seven small ids, then two large.
     */
    public static int[] attrsAlt10 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903710,
            2130903790
    };

    /**
     * Shares 16843126 with attrsAlt15, where it sits at index 1 as it does here.
     */
    public static int[] attrsAlt11 = {
            16843126,
            16843465,
            2130903673
    };

    /**
     * Single entry.
     */
    public static int[] attrsAlt12 = {
            2130903779
    };

    /**
     * Two entries, both from the larger range.
     */
    public static int[] attrsAlt13 = {
            2130903675,
            2130903681
    };

    /**
     * Seventeen entries: four small ids, then thirteen large.
     */
    public static int[] attrsAlt14 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130903209,
            2130903245,
            2130903304,
            2130903421,
            2130903450,
            2130903495,
            2130903714,
            2130903715,
            2130903735,
            2130903736,
            2130903791,
            2130903800,
            2130903949
    };

    /**
     * Five entries; 2130903705 at the end also appears in attrs1 and attrsAlt20.
     */
    public static int[] attrsAlt15 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130903705
    };

    /**
     * Content identical to attrs8.
     */
    public static int[] attrsAlt16 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Single entry, the 16843161 shared with attrs9 and attrs10.
     */
    public static int[] attrsAlt17 = {
            16843161
    };

    /**
     * Fourteen entries: three small ids, then eleven large.
     */
    public static int[] attrsAlt18 = {
            16843044,
            16843045,
            16843074,
            2130903755,
            2130903770,
            2130903801,
            2130903802,
            2130903804,
            2130903874,
            2130903875,
            2130903876,
            2130903909,
            2130903916,
            2130903917
    };

    /**
     * Sixteen entries: twelve small ids, then four large ones shared with the end of attrs15.
     */
    public static int[] attrsAlt19 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903405,
            2130903414,
            2130903836,
            2130903864
    };

    /**
     * Thirty entries, two small then twenty-eight large; its run 2130903253 to 2130903258 sits at
     * indexes 5 to 10, while attrs1 holds the same run at indexes 3 to 8.
     */
    public static int[] attrsAlt20 = {
            16842927,
            16843072,
            2130903153,
            2130903217,
            2130903218,
            2130903253,
            2130903254,
            2130903255,
            2130903256,
            2130903257,
            2130903258,
            2130903581,
            2130903582,
            2130903613,
            2130903621,
            2130903656,
            2130903657,
            2130903705,
            2130903792,
            2130903794,
            2130903795,
            2130903886,
            2130903890,
            2130903891,
            2130903892,
            2130903893,
            2130903894,
            2130903895,
            2130903896,
            2130903897
    };

    /**
     * Five entries: two small ids, then three large.
     */
    public static int[] attrsAlt21 = {
            16842752,
            16842970,
            2130903677,
            2130903680,
            2130903866
    };

    /**
     * Three entries, one small id then two large.
     */
    public static int[] attrsAlt22 = {
            16842964,
            2130903109,
            2130903110
    };

    /**
     * Three ascending entries, all from the smaller range.
     */
    public static int[] attrsAlt23 = {
            16842960,
            16842994,
            16842995
    };

    /**
     * Three consecutive ids ending at 2130903929, one below the start of attrs27.
     */
    public static int[] attrsAlt24 = {
            2130903927,
            2130903928,
            2130903929
    };

    /**
     * Thirteen consecutive ids, so index i holds 2130903930 + i and the last, index 12, is
     * 2130903942.
     */
    public static int[] attrs27 = {
            2130903930,
            2130903931,
            2130903932,
            2130903933,
            2130903934,
            2130903935,
            2130903936,
            2130903937,
            2130903938,
            2130903939,
            2130903940,
            2130903941,
            2130903942
    };

}
