/*
 * Collects named int constants and int arrays as static finals, so other code can reference them
 * without building them at run time. The three scalar constants take only the values 0 and 1. Each
 * array lists its values in ascending order, with all values below 2130000000 placed ahead of the
 * larger ones. Many values recur across arrays, so the arrays overlap rather than divide one set.
 * The arrays are final but their elements are not, so a write to any element changes it for every
 * reader.
 */
package app.res.ids;

public final class StyleableRes {
    /**
     * indexFirst and indexZero both hold 0, so they are interchangeable wherever that int is read;
     * indexSecond holds 1.
     */
    public static final int indexFirst = 0;
    public static final int indexSecond = 1;
    public static final int indexZero = 0;
    /**
     * At 29 values it is second in length only to attrsDivider's 30. Its values 2130968914 through
     * 2130968919, 2130969557, 2130969832, 2130970015 and 2130970161 appear again in attrsDivider.
     */
    public static final int[] attrsCommon = new int[] {
            2130968657,
            2130968664,
            2130968665,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968993,
            2130969024,
            2130969025,
            2130969061,
            2130969345,
            2130969354,
            2130969361,
            2130969362,
            2130969366,
            2130969386,
            2130969412,
            2130969557,
            2130969746,
            2130969832,
            2130969850,
            2130969851,
            2130970015,
            2130970019,
            2130970161,
            2130970175
    };
    /**
     * A one-element array whose single value also opens attrsSpacing.
     */
    public static final int[] attrsLabel = new int[] {
            16842931
    };
    /**
     * A one-element array whose value appears in no other array here.
     */
    public static final int[] attrsVisibility = new int[] {
            16843071
    };
    /**
     * A zero-length array: a loop over it runs no iterations, and reading index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrsEmpty = new int[] {};
    /**
     * Five of its six values also appear in attrsCommon, which leaves 2130968829 as the only one
     * missing from that array.
     */
    public static final int[] attrsBubble = new int[] {
            2130968657,
            2130968664,
            2130968829,
            2130969345,
            2130970019,
            2130970175
    };
    /**
     * Two values, and neither of them is repeated in any other array.
     */
    public static final int[] attrsPair = new int[] {
            2130969094,
            2130969392
    };
    /**
     * Opens with 16842994, which attrsProgress also holds; the other seven values are all above
     * 2130000000.
     */
    public static final int[] attrsSticker = new int[] {
            16842994,
            2130968730,
            2130968733,
            2130969545,
            2130969546,
            2130969741,
            2130969951,
            2130969959
    };
    /**
     * Shares its first value, 16842804, with attrsFont, and shares 2130969187, 2130969197,
     * 2130970071 and 2130970126 with attrsRipple.
     */
    public static final int[] attrsTextLayout = new int[] {
            16842804,
            2130968650,
            2130968651,
            2130968652,
            2130968653,
            2130968654,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969065,
            2130969149,
            2130969187,
            2130969197,
            2130969442,
            2130969537,
            2130970071,
            2130970126
    };
    public static final int[] attrsImage = new int[] {
            16843015,
            2130968727,
            2130968737,
            2130968738
    };
    public static final int[] attrsButton = new int[] {
            2130968644,
            2130968645,
            2130968683,
            2130968841,
            2130969044,
            2130969337,
            2130969969,
            2130970137
    };
    /**
     * Its 2130969025 is also found in attrsCommon.
     */
    public static final int[] attrsCard = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969025,
            2130969033,
            2130969638,
            2130969946
    };
    public static final int[] attrsSpacing = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * Two consecutive values, 16843436 and 16843437.
     */
    public static final int[] attrsDimension = new int[] {
            16843436,
            16843437
    };
    /**
     * Five of its six values also appear in attrsListItem; 16843232 is the only exception.
     */
    public static final int[] attrsAlignment = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * At 23 values, it mixes thirteen values below 2130000000 with ten above.
     */
    public static final int[] attrsListItem = new int[] {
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
            2130968592,
            2130968612,
            2130968614,
            2130968631,
            2130968913,
            2130969373,
            2130969374,
            2130969755,
            2130969941,
            2130970184
    };
    public static final int[] attrsScroll = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969847,
            2130970009
    };
    /**
     * Its first value, 16843126, is also found in attrsShadow.
     */
    public static final int[] attrsColor = new int[] {
            16843126,
            16843465,
            2130969766
    };
    public static final int[] attrsIcon = new int[] {
            2130969993
    };
    /**
     * Holds 27 values and shares its opening 16842804 with attrsTextLayout.
     */
    public static final int[] attrsFont = new int[] {
            16842804,
            16842970,
            16843039,
            16843087,
            16843088,
            16843296,
            16843364,
            2130968636,
            2130968637,
            2130968649,
            2130968822,
            2130968903,
            2130969006,
            2130969339,
            2130969344,
            2130969353,
            2130969375,
            2130969449,
            2130969856,
            2130969857,
            2130969887,
            2130969888,
            2130969889,
            2130970014,
            2130970023,
            2130970236,
            2130970254
    };
    /**
     * Ends with 2130969832, the same value found in attrsCommon and attrsDivider.
     */
    public static final int[] attrsShadow = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969832
    };
    public static final int[] attrsBorder = new int[] {
            16843044,
            16843045,
            16843074,
            2130969950,
            2130969976,
            2130970028,
            2130970029,
            2130970033,
            2130970146,
            2130970147,
            2130970148,
            2130970189,
            2130970199,
            2130970200
    };
    /**
     * Twelve values below 2130000000 come before the four it shares with attrsTextLayout.
     */
    public static final int[] attrsRipple = new int[] {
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
            2130969187,
            2130969197,
            2130970071,
            2130970126
    };
    /**
     * The longest array, at 30 values, and much of it overlaps with attrsCommon.
     */
    public static final int[] attrsDivider = new int[] {
            16842927,
            16843072,
            2130968728,
            2130968830,
            2130968831,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130969557,
            2130969559,
            2130969630,
            2130969639,
            2130969743,
            2130969744,
            2130969832,
            2130970015,
            2130970017,
            2130970018,
            2130970161,
            2130970165,
            2130970166,
            2130970167,
            2130970168,
            2130970169,
            2130970170,
            2130970172,
            2130970173
    };
    public static final int[] attrsHeader = new int[] {
            2130970242
    };
    /**
     * Its two values continue straight on to attrsHeader's single value: 2130970240, 2130970241,
     * then 2130970242.
     */
    public static final int[] attrsFooter = new int[] {
            2130970240,
            2130970241
    };
    public static final int[] attrsAvatar = new int[] {
            16842752,
            16842970,
            2130969770,
            2130969773,
            2130970136
    };
    public static final int[] attrsBadge = new int[] {
            16842964,
            2130968666,
            2130968667
    };
    /**
     * The last array; 16842960 also appears in attrsAlignment and attrsListItem, and 16842994 also
     * appears in attrsSticker.
     */
    public static final int[] attrsProgress = new int[] {
            16842960,
            16842994,
            16842995
    };
}
