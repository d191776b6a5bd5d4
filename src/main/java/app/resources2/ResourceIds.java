/*
 * Holds fixed sets of attribute ids as int arrays, plus compile-time int constants that name
 * positions inside those sets, so code can read one attribute by position after resolving a whole
 * set. The arrays are blank finals filled once by the static initializer, while the position
 * constants are literals that the compiler copies into each class that reads them. A position
 * constant only has meaning next to the set its name points at, because one id can sit at
 * different positions in different sets. The two fields at the end take a set's positions from the
 * generated R class instead of from literals.
 */
package app.resources2;

import com.getvymo.android.R;

/**
 * Attribute id sets, and the positions of single attributes inside those sets.
 * A constant named ATTRS_n_INDEX_i is the position i within the set ATTRS_n.
 */
public final class ResourceIds {
    /**
     * ATTRS_24 holds 24 ids, so its valid positions run from 0 to 23; this one picks ATTRS_24[9],
     * the tenth id, 2130968695. The value is a compile-time constant, so javac copies 9 into each
     * class that reads it. Changing it here does not reach callers that were already compiled
     * until they are rebuilt as well.
     */
    public static final int ATTRS_24_INDEX_9 = 9;
    /**
     * Picks ATTRS_29[33], which is 2130969352. The same id is ATTRS_47[4], so a position belongs
     * to one set only: using 33 against ATTRS_47, which has just 7 elements, would fall outside
     * that set.
     */
    public static final int ATTRS_29_INDEX_33 = 33;
    /**
     * Constants for different sets are interleaved rather than grouped by set. Each one is a
     * literal constant, so their declaration order has no effect on their values or on class
     * initialization. This one selects ATTRS_74[3], which holds 16843193.
     */
    public static final int ATTRS_74_INDEX_3 = 3;
    /**
     * ATTRS_78 has 13 elements, so 12 is its last position and selects 2130970006. A position
     * equal to the length, 13, would lie past the end of the set and past the end of any
     * TypedArray resolved from it.
     */
    public static final int ATTRS_78_INDEX_12 = 12;
    public static final int ATTRS_98_INDEX_2 = 2;
    /**
     * The highest position of ATTRS_101, which has 35 elements; it selects the final id,
     * 2130970185.
     */
    public static final int ATTRS_101_INDEX_34 = 34;
    /**
     * Selects ATTRS_132[3], which is 16843071. That id is also the single element of ATTRS_3 and
     * the first element of ATTRS_27, where position 0 would be needed to reach it.
     */
    public static final int ATTRS_132_INDEX_3 = 3;
    /**
     * Selects ATTRS_132[55], which is 2130969821. Positions in this set cannot be worked out from
     * the ids. ATTRS_132[54] is 2130969820, yet ATTRS_132[49] is 2130969780, so gaps between id
     * values do not show up as gaps between positions.
     */
    public static final int ATTRS_132_INDEX_55 = 55;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_29_INDEX_34 = 34;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_98_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_56 = 56;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_35 = 35;
    public static final int ATTRS_74_INDEX_5 = 5;
    /**
     * Selects ATTRS_79[0], which is 16843015. ATTRS_37 starts with the same id and also holds
     * 2130968737. That id sits at position 2 in ATTRS_37 but at position 5 in ATTRS_79, so the two
     * sets cannot share position constants even where their ids overlap.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_98_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_57 = 57;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_29_INDEX_36 = 36;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_58 = 58;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_29_INDEX_37 = 37;
    public static final int ATTRS_74_INDEX_7 = 7;
    public static final int ATTRS_79_INDEX_2 = 2;
    /**
     * Selects ATTRS_99[0], which is 2130968666. The same id is ATTRS_24[3], ATTRS_120[4] and
     * ATTRS_140[1], so the 0 here says nothing about where that id lives in other sets.
     */
    public static final int ATTRS_99_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_59 = 59;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_29_INDEX_39 = 39;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_99_INDEX_1 = 1;
    /**
     * Selects ATTRS_129[0], which is 2130970036. The first 22 ids of ATTRS_129 rise by one each,
     * so up to position 21 the id equals 2130970036 plus the position; for example, position 5
     * holds 2130970041. The pattern stops at position 22, as ATTRS_129_INDEX_22 shows.
     */
    public static final int ATTRS_129_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_62 = 62;
    /**
     * Selects ATTRS_20[0], which is 2130968658. Position 1 already holds 2130968668, ten ids
     * later, so positions and id differences do not line up in this set either.
     */
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_29_INDEX_40 = 40;
    public static final int ATTRS_74_INDEX_9 = 9;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_99_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_63 = 63;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_29_INDEX_41 = 41;
    public static final int ATTRS_74_INDEX_10 = 10;
    public static final int ATTRS_79_INDEX_6 = 6;
    public static final int ATTRS_99_INDEX_3 = 3;
    /**
     * ATTRS_107 has a single element, 2130969611, so 0 is its only valid position. The same id is
     * ATTRS_33[1].
     */
    public static final int ATTRS_107_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_2 = 2;
    public static final int ATTRS_132_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_64 = 64;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_74_INDEX_11 = 11;
    public static final int ATTRS_79_INDEX_7 = 7;
    public static final int ATTRS_99_INDEX_4 = 4;
    public static final int ATTRS_129_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_11 = 11;
    public static final int ATTRS_132_INDEX_65 = 65;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_18 = 18;
    /**
     * Selects ATTRS_48[0], which is 2130968687. ATTRS_50 consists of that same id alone, and
     * ATTRS_50_INDEX_0 also equals 0. The two constants have equal values, yet each belongs to its
     * own set and to the TypedArray resolved from that set.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_12 = 12;
    public static final int ATTRS_79_INDEX_8 = 8;
    public static final int ATTRS_99_INDEX_5 = 5;
    public static final int ATTRS_129_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_66 = 66;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_24_INDEX_19 = 19;
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_13 = 13;
    public static final int ATTRS_79_INDEX_9 = 9;
    public static final int ATTRS_99_INDEX_6 = 6;
    public static final int ATTRS_129_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_13 = 13;
    public static final int ATTRS_132_INDEX_67 = 67;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_14 = 14;
    public static final int ATTRS_79_INDEX_10 = 10;
    public static final int ATTRS_99_INDEX_7 = 7;
    public static final int ATTRS_129_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_68 = 68;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_21 = 21;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_15 = 15;
    public static final int ATTRS_99_INDEX_8 = 8;
    public static final int ATTRS_111_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_15 = 15;
    public static final int ATTRS_132_INDEX_69 = 69;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_23 = 23;
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_16 = 16;
    public static final int ATTRS_99_INDEX_9 = 9;
    public static final int ATTRS_129_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_16 = 16;
    public static final int ATTRS_132_INDEX_70 = 70;
    public static final int ATTRS_20_INDEX_8 = 8;
    /**
     * ATTRS_32 has two elements, 2130968818 and 2130968821. This constant picks the first, and
     * ATTRS_32_INDEX_1 picks the second.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_19 = 19;
    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_99_INDEX_10 = 10;
    public static final int ATTRS_112_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_17 = 17;
    public static final int ATTRS_132_INDEX_71 = 71;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_20 = 20;
    public static final int ATTRS_81_INDEX_1 = 1;
    public static final int ATTRS_99_INDEX_11 = 11;
    public static final int ATTRS_129_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_18 = 18;
    public static final int ATTRS_20_INDEX_10 = 10;
    public static final int ATTRS_74_INDEX_21 = 21;
    public static final int ATTRS_81_INDEX_2 = 2;
    public static final int ATTRS_99_INDEX_12 = 12;
    public static final int ATTRS_129_INDEX_11 = 11;
    public static final int ATTRS_132_INDEX_19 = 19;
    /**
     * Selects ATTRS_133[0], which is 16842804. That id also opens ATTRS_17, ATTRS_18, ATTRS_29,
     * ATTRS_86, ATTRS_113, ATTRS_114 and ATTRS_135, each at position 0. Reading through this
     * constant still needs a TypedArray resolved from ATTRS_133 itself.
     */
    public static final int ATTRS_133_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_11 = 11;
    /**
     * ATTRS_27 holds 13 ids. Counting 16843071 and 16843072 at positions 0 and 1 and 2130968746 at
     * position 2, position 3 selects 2130968747.
     */
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_3 = 3;
    public static final int ATTRS_99_INDEX_13 = 13;
    public static final int ATTRS_129_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_20 = 20;
    public static final int ATTRS_133_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_12 = 12;
    public static final int ATTRS_33_INDEX_1 = 1;
    /**
     * ATTRS_54 is {16843017, 16843264, 2130969201}, and positions 0, 1 and 2 select those ids in
     * that order; this one takes 16843017.
     */
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_13 = 13;
    public static final int ATTRS_132_INDEX_21 = 21;
    public static final int ATTRS_133_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_13 = 13;
    public static final int ATTRS_33_INDEX_2 = 2;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_1 = 1;
    /**
     * Selects ATTRS_82[0], which is 2130968737. It applies to ATTRS_82 and to a TypedArray
     * resolved from ATTRS_82. For the MaterialRadioButton array at the end of the class, the
     * matching position comes from MaterialRadioButton_buttonTint instead.
     */
    public static final int ATTRS_82_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_1 = 1;
    public static final int ATTRS_129_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_22 = 22;
    public static final int ATTRS_20_INDEX_14 = 14;
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_54_INDEX_2 = 2;
    public static final int ATTRS_75_INDEX_2 = 2;
    /**
     * Selects ATTRS_82[1], which is 2130970237. The same id is ATTRS_79[10], reached through
     * ATTRS_79_INDEX_10, and it is also the only element of ATTRS_127.
     */
    public static final int ATTRS_82_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_15 = 15;
    public static final int ATTRS_132_INDEX_23 = 23;
    public static final int ATTRS_20_INDEX_15 = 15;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_16 = 16;
    public static final int ATTRS_132_INDEX_24 = 24;
    public static final int ATTRS_20_INDEX_16 = 16;
    public static final int ATTRS_29_INDEX_3 = 3;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_4 = 4;
    public static final int ATTRS_129_INDEX_17 = 17;
    public static final int ATTRS_132_INDEX_25 = 25;
    public static final int ATTRS_20_INDEX_17 = 17;
    public static final int ATTRS_29_INDEX_4 = 4;
    public static final int ATTRS_34_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_5 = 5;
    public static final int ATTRS_129_INDEX_18 = 18;
    public static final int ATTRS_132_INDEX_26 = 26;
    public static final int ATTRS_20_INDEX_18 = 18;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_34_INDEX_3 = 3;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_4 = 4;
    public static final int ATTRS_115_INDEX_6 = 6;
    public static final int ATTRS_129_INDEX_19 = 19;
    public static final int ATTRS_132_INDEX_27 = 27;
    public static final int ATTRS_20_INDEX_19 = 19;
    public static final int ATTRS_29_INDEX_6 = 6;
    public static final int ATTRS_34_INDEX_4 = 4;
    public static final int ATTRS_76_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_5 = 5;
    public static final int ATTRS_115_INDEX_7 = 7;
    public static final int ATTRS_129_INDEX_20 = 20;
    public static final int ATTRS_132_INDEX_28 = 28;
    public static final int ATTRS_20_INDEX_20 = 20;
    public static final int ATTRS_29_INDEX_7 = 7;
    public static final int ATTRS_34_INDEX_5 = 5;
    public static final int ATTRS_76_INDEX_4 = 4;
    /**
     * Selects ATTRS_85[0], which is 16843958. ATTRS_85 and ATTRS_86 differ only at position 0,
     * where ATTRS_86 holds 16842804. At positions 1 and 2 both sets hold 16844159 and 2130969537,
     * so the INDEX_1 and INDEX_2 constants of the two sets have equal values and point at equal
     * ids.
     */
    public static final int ATTRS_85_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_6 = 6;
    public static final int ATTRS_115_INDEX_8 = 8;
    public static final int ATTRS_129_INDEX_21 = 21;
    public static final int ATTRS_132_INDEX_29 = 29;
    public static final int ATTRS_20_INDEX_21 = 21;
    public static final int ATTRS_29_INDEX_8 = 8;
    public static final int ATTRS_34_INDEX_6 = 6;
    public static final int ATTRS_76_INDEX_6 = 6;
    public static final int ATTRS_85_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_7 = 7;
    public static final int ATTRS_115_INDEX_9 = 9;
    /**
     * Position 22 of ATTRS_129 holds 2130970059, not 2130970058, because the set skips one id
     * there and another after 2130970060. Positions 22 to 26 therefore map to 2130970059,
     * 2130970060, 2130970062, 2130970063 and 2130970064. Working out a position by subtracting the
     * first id would be off by one or two from here on.
     */
    public static final int ATTRS_129_INDEX_22 = 22;
    public static final int ATTRS_132_INDEX_30 = 30;
    public static final int ATTRS_29_INDEX_9 = 9;
    public static final int ATTRS_34_INDEX_7 = 7;
    public static final int ATTRS_76_INDEX_7 = 7;
    public static final int ATTRS_85_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_8 = 8;
    public static final int ATTRS_129_INDEX_23 = 23;
    public static final int ATTRS_132_INDEX_31 = 31;
    /**
     * Selects ATTRS_21[1], which is 2130969350. ATTRS_21 has nine elements, so positions 1 to 8
     * all fall inside it, with 8 selecting 2130970198.
     */
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_10 = 10;
    public static final int ATTRS_34_INDEX_8 = 8;
    public static final int ATTRS_76_INDEX_8 = 8;
    public static final int ATTRS_101_INDEX_9 = 9;
    public static final int ATTRS_129_INDEX_24 = 24;
    public static final int ATTRS_132_INDEX_32 = 32;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_11 = 11;
    public static final int ATTRS_34_INDEX_9 = 9;
    public static final int ATTRS_76_INDEX_9 = 9;
    /**
     * Selects ATTRS_86[0], which is 16842804. This is the one position where ATTRS_86 differs from
     * ATTRS_85.
     */
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_10 = 10;
    /**
     * Selects ATTRS_117[2], which is 16843840. The first five ids of ATTRS_117 equal the first
     * five of ATTRS_24, so this constant and ATTRS_24_INDEX_2 pick the same id. From position 5 on
     * the sets part: ATTRS_117[5] is 2130968931, while ATTRS_24[5] is 2130968690.
     */
    public static final int ATTRS_117_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_25 = 25;
    public static final int ATTRS_132_INDEX_33 = 33;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_12 = 12;
    public static final int ATTRS_34_INDEX_10 = 10;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_11 = 11;
    public static final int ATTRS_117_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_26 = 26;
    public static final int ATTRS_132_INDEX_34 = 34;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_13 = 13;
    public static final int ATTRS_34_INDEX_11 = 11;
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_86_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_12 = 12;
    public static final int ATTRS_117_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_35 = 35;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_14 = 14;
    public static final int ATTRS_34_INDEX_12 = 12;
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_13 = 13;
    public static final int ATTRS_117_INDEX_5 = 5;
    /**
     * ATTRS_130 holds 16 ids. This constant picks 16842901 at position 0, and ATTRS_130_INDEX_14
     * further down picks 2130970071.
     */
    public static final int ATTRS_130_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_36 = 36;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_15 = 15;
    public static final int ATTRS_34_INDEX_13 = 13;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_14 = 14;
    public static final int ATTRS_117_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_37 = 37;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_16 = 16;
    public static final int ATTRS_34_INDEX_14 = 14;
    public static final int ATTRS_77_INDEX_3 = 3;
    /**
     * Selects ATTRS_88[0], which is 2130969558. ATTRS_88 has five elements, so ATTRS_88_INDEX_4 is
     * its last valid position and selects 2130970162.
     */
    public static final int ATTRS_88_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_15 = 15;
    public static final int ATTRS_130_INDEX_2 = 2;
    public static final int ATTRS_132_INDEX_38 = 38;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_17 = 17;
    public static final int ATTRS_34_INDEX_15 = 15;
    /**
     * Selects ATTRS_69[0], which is 2130969385; its partner at position 1 is 2130969389.
     */
    public static final int ATTRS_69_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_88_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_16 = 16;
    public static final int ATTRS_130_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_39 = 39;
    /**
     * Selects ATTRS_11[0], which is 16842964. ATTRS_74 also holds that id at position 0, but
     * ATTRS_101 holds it at position 1.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_18 = 18;
    public static final int ATTRS_34_INDEX_16 = 16;
    public static final int ATTRS_69_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_5 = 5;
    public static final int ATTRS_88_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_17 = 17;
    public static final int ATTRS_130_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_40 = 40;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_19 = 19;
    public static final int ATTRS_34_INDEX_17 = 17;
    public static final int ATTRS_77_INDEX_6 = 6;
    public static final int ATTRS_88_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_18 = 18;
    /**
     * Selects ATTRS_120[0], which is 16843039. The same id is at position 4 in ATTRS_29 and at
     * position 3 in ATTRS_101.
     */
    public static final int ATTRS_120_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_41 = 41;
    public static final int ATTRS_11_INDEX_2 = 2;
    /**
     * Selects 16843072, the first of ATTRS_23's three ids; ATTRS_23_INDEX_2 picks the last one,
     * 2130969406.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_20 = 20;
    public static final int ATTRS_34_INDEX_18 = 18;
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_88_INDEX_4 = 4;
    public static final int ATTRS_101_INDEX_19 = 19;
    public static final int ATTRS_120_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_42 = 42;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_21 = 21;
    public static final int ATTRS_34_INDEX_19 = 19;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_101_INDEX_20 = 20;
    public static final int ATTRS_120_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_43 = 43;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_22 = 22;
    public static final int ATTRS_34_INDEX_20 = 20;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_101_INDEX_21 = 21;
    public static final int ATTRS_120_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_44 = 44;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_23 = 23;
    public static final int ATTRS_34_INDEX_21 = 21;
    /**
     * Selects ATTRS_73[0], which is 16843296. ATTRS_114 holds the same id at position 5.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_22 = 22;
    public static final int ATTRS_120_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_45 = 45;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_24 = 24;
    public static final int ATTRS_34_INDEX_22 = 22;
    public static final int ATTRS_73_INDEX_1 = 1;
    /**
     * Selects ATTRS_78[0], which is 16843237. The same id is ATTRS_74[5] and ATTRS_29[6].
     */
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_23 = 23;
    public static final int ATTRS_120_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_46 = 46;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_25 = 25;
    public static final int ATTRS_34_INDEX_23 = 23;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_78_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_24 = 24;
    public static final int ATTRS_120_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_47 = 47;
    public static final int ATTRS_11_INDEX_8 = 8;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_26 = 26;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_78_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_25 = 25;
    public static final int ATTRS_120_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_48 = 48;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_27 = 27;
    /**
     * ATTRS_35 is {2130969457, 2130969458}; this constant takes the first of the two.
     */
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_78_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_26 = 26;
    public static final int ATTRS_120_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_49 = 49;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_28 = 28;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_78_INDEX_4 = 4;
    public static final int ATTRS_101_INDEX_27 = 27;
    public static final int ATTRS_120_INDEX_9 = 9;
    /**
     * ATTRS_131 has the single element 2130970121, so 0 is its only valid position.
     */
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_50 = 50;
    /**
     * ATTRS_13 holds three consecutive ids, so for this set alone the id equals 2130969527 plus
     * the position: 0, 1 and 2 give 2130969527, 2130969528 and 2130969529.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_29 = 29;
    public static final int ATTRS_78_INDEX_5 = 5;
    public static final int ATTRS_101_INDEX_30 = 30;
    public static final int ATTRS_132_INDEX_51 = 51;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_30 = 30;
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_6 = 6;
    public static final int ATTRS_101_INDEX_31 = 31;
    /**
     * Selects ATTRS_132[0], which is 16842766. That id is also position 0 of ATTRS_49, ATTRS_75,
     * ATTRS_89 and ATTRS_118, but position 1 of ATTRS_90.
     */
    public static final int ATTRS_132_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_52 = 52;
    public static final int ATTRS_13_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_31 = 31;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_78_INDEX_7 = 7;
    /**
     * Selects ATTRS_98[0], which is 16843093, the first of five ids; ATTRS_98_INDEX_4 picks
     * 2130969906.
     */
    public static final int ATTRS_98_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_32 = 32;
    public static final int ATTRS_132_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_53 = 53;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_32 = 32;
    public static final int ATTRS_74_INDEX_2 = 2;
    /**
     * Selects ATTRS_78[11], which is 2130970005, the next-to-last id. ATTRS_74 holds the same id
     * at position 19, the position named by ATTRS_74_INDEX_19.
     */
    public static final int ATTRS_78_INDEX_11 = 11;
    public static final int ATTRS_98_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_33 = 33;
    public static final int ATTRS_132_INDEX_2 = 2;
    /**
     * Selects ATTRS_132[54], which is 2130969820, the id right before the one picked by
     * ATTRS_132_INDEX_55.
     */
    public static final int ATTRS_132_INDEX_54 = 54;
    /**
     * A blank final: with no initializer here, Java requires the static block below to assign it
     * exactly once before the class finishes initializing. final fixes only the reference; the
     * elements stay writable. Every reader shares the one array object, so its contents must be
     * left untouched for the position constants to keep selecting the right ids.
     */
    public static final int[] ATTRS_1;
    public static final int[] ATTRS_2;
    public static final int[] ATTRS_3;
    public static final int[] ATTRS_4;
    public static final int[] ATTRS_5;
    public static final int[] ATTRS_6;
    public static final int[] ATTRS_7;
    public static final int[] ATTRS_8;
    public static final int[] ATTRS_9;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_11;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_13;
    public static final int[] ATTRS_14;
    public static final int[] ATTRS_15;
    public static final int[] ATTRS_16;
    public static final int[] ATTRS_17;
    public static final int[] ATTRS_18;
    public static final int[] ATTRS_19;
    public static final int[] ATTRS_20;
    public static final int[] ATTRS_21;
    public static final int[] ATTRS_22;
    public static final int[] ATTRS_23;
    public static final int[] ATTRS_24;
    public static final int[] ATTRS_25;
    public static final int[] ATTRS_26;
    public static final int[] ATTRS_27;
    public static final int[] ATTRS_28;
    public static final int[] ATTRS_29;
    public static final int[] ATTRS_30;
    public static final int[] ATTRS_31;
    public static final int[] ATTRS_32;
    public static final int[] ATTRS_33;
    public static final int[] ATTRS_34;
    public static final int[] ATTRS_35;
    public static final int[] ATTRS_36;
    public static final int[] ATTRS_37;
    public static final int[] ATTRS_38;
    public static final int[] ATTRS_39;
    public static final int[] ATTRS_40;
    public static final int[] ATTRS_41;
    public static final int[] ATTRS_42;
    public static final int[] ATTRS_43;
    public static final int[] ATTRS_44;
    public static final int[] ATTRS_45;
    public static final int[] ATTRS_46;
    public static final int[] ATTRS_47;
    public static final int[] ATTRS_48;
    public static final int[] ATTRS_49;
    public static final int[] ATTRS_50;
    public static final int[] ATTRS_51;
    public static final int[] ATTRS_52;
    public static final int[] ATTRS_53;
    public static final int[] ATTRS_54;
    public static final int[] ATTRS_55;
    public static final int[] ATTRS_56;
    public static final int[] ATTRS_57;
    public static final int[] ATTRS_58;
    public static final int[] ATTRS_59;
    public static final int[] ATTRS_60;
    public static final int[] ATTRS_61;
    public static final int[] ATTRS_62;
    public static final int[] ATTRS_63;
    public static final int[] ATTRS_64;
    public static final int[] ATTRS_65;
    public static final int[] ATTRS_66;
    public static final int[] ATTRS_67;
    public static final int[] ATTRS_68;
    public static final int[] ATTRS_69;
    public static final int[] ATTRS_70;
    public static final int[] ATTRS_71;
    public static final int[] ATTRS_72;
    public static final int[] ATTRS_73;
    public static final int[] ATTRS_74;
    public static final int[] ATTRS_75;
    public static final int[] ATTRS_76;
    public static final int[] ATTRS_77;
    public static final int[] ATTRS_78;
    public static final int[] ATTRS_79;
    public static final int[] ATTRS_80;
    public static final int[] ATTRS_81;
    public static final int[] ATTRS_82;
    public static final int[] ATTRS_83;
    public static final int[] ATTRS_84;
    public static final int[] ATTRS_85;
    public static final int[] ATTRS_86;
    public static final int[] ATTRS_87;
    public static final int[] ATTRS_88;
    public static final int[] ATTRS_89;
    public static final int[] ATTRS_90;
    public static final int[] ATTRS_91;
    public static final int[] ATTRS_92;
    public static final int[] ATTRS_93;
    public static final int[] ATTRS_94;
    public static final int[] ATTRS_95;
    public static final int[] ATTRS_96;
    public static final int[] ATTRS_97;
    public static final int[] ATTRS_98;
    public static final int[] ATTRS_99;
    public static final int[] ATTRS_100;
    public static final int[] ATTRS_101;
    public static final int[] ATTRS_102;
    public static final int[] ATTRS_103;
    public static final int[] ATTRS_104;
    public static final int[] ATTRS_105;
    public static final int[] ATTRS_106;
    public static final int[] ATTRS_107;
    public static final int[] ATTRS_108;
    public static final int[] ATTRS_109;
    public static final int[] ATTRS_110;
    public static final int[] ATTRS_111;
    public static final int[] ATTRS_112;
    public static final int[] ATTRS_113;
    public static final int[] ATTRS_114;
    public static final int[] ATTRS_115;
    public static final int[] ATTRS_116;
    public static final int[] ATTRS_117;
    public static final int[] ATTRS_118;
    public static final int[] ATTRS_119;
    public static final int[] ATTRS_120;
    public static final int[] ATTRS_121;
    public static final int[] ATTRS_122;
    public static final int[] ATTRS_123;
    public static final int[] ATTRS_124;
    public static final int[] ATTRS_125;
    public static final int[] ATTRS_126;
    public static final int[] ATTRS_127;
    public static final int[] ATTRS_128;
    public static final int[] ATTRS_129;
    public static final int[] ATTRS_130;
    public static final int[] ATTRS_131;
    public static final int[] ATTRS_132;
    public static final int[] ATTRS_133;
    public static final int[] ATTRS_134;
    public static final int[] ATTRS_135;
    public static final int[] ATTRS_136;
    public static final int[] ATTRS_137;
    public static final int[] ATTRS_138;
    public static final int[] ATTRS_139;
    public static final int[] ATTRS_140;
    public static final int[] ATTRS_141;
    /**
     * This is the last set field. The set fields run from ATTRS_1 to ATTRS_142 with no gap in the
     * numbering, and that number n is what the ATTRS_n_INDEX_i names refer to.
     */
    public static final int[] ATTRS_142;

    static {
        // The block runs once, during class initialization. That starts on the first read of a
        // non-constant static field, such as an ATTRS_n set or MaterialRadioButton. Reading only
        // an ATTRS_n_INDEX_i constant does not start it, because that value is inlined. Each
        // literal must fit in an int, whose maximum is 2147483647; values such as 2130970295 do.
        // ATTRS_1 holds 29 ids.
        ATTRS_1 = new int[]{2130968657, 2130968664, 2130968665, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968993, 2130969024, 2130969025, 2130969061, 2130969345, 2130969354, 2130969361, 2130969362, 2130969366, 2130969386, 2130969412, 2130969557, 2130969746, 2130969832, 2130969850, 2130969851, 2130970015, 2130970019, 2130970161, 2130970175};
        // A one-element set holding 16842931 at position 0. The same id also opens ATTRS_43,
        // ATTRS_68 and ATTRS_101.
        ATTRS_2 = new int[]{16842931};
        ATTRS_3 = new int[]{16843071};
        // An empty set: its length is 0, so no position is valid, and a TypedArray resolved from
        // it holds no values. It is a separate object from the empty ATTRS_14, so the two compare
        // unequal with == even though Arrays.equals reports them equal.
        ATTRS_4 = new int[0];
        ATTRS_5 = new int[]{2130968657, 2130968664, 2130968829, 2130969345, 2130970019, 2130970175};
        ATTRS_6 = new int[]{2130969094, 2130969392};
        ATTRS_7 = new int[]{16842994, 2130968730, 2130968733, 2130969545, 2130969546, 2130969741, 2130969951, 2130969959};
        // ATTRS_8 has the same six ids in the same order as ATTRS_123, but each set is its own
        // array object, so == between them is false while Arrays.equals is true. A position valid
        // in one is valid in the other.
        ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_9 = new int[]{16842960, 16843161};
        ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130969061, 2130969095, 2130969532, 2130969533, 2130969534, 2130970003};
        ATTRS_12 = new int[]{2130969994, 2130969995, 2130969999, 2130970000};
        ATTRS_13 = new int[]{2130969527, 2130969528, 2130969529};
        // A second empty set, created separately from ATTRS_4; the same rules apply, with no valid
        // position.
        ATTRS_14 = new int[0];
        ATTRS_15 = new int[]{16843033, 2130969982, 2130970158, 2130970159};
        ATTRS_16 = new int[]{16843074, 2130970152, 2130970153, 2130970154};
        ATTRS_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_18 = new int[]{16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969040, 2130969041, 2130969042, 2130969043, 2130969045, 2130969046, 2130969047, 2130969048, 2130969065, 2130969149, 2130969187, 2130969197, 2130969442, 2130969537, 2130970071, 2130970126};
        ATTRS_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968648, 2130968703, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968735, 2130968736, 2130968770, 2130968781, 2130968842, 2130968843, 2130968844, 2130968846, 2130968847, 2130968848, 2130968849, 2130968874, 2130968876, 2130968898, 2130968929, 2130969015, 2130969020, 2130969021, 2130969030, 2130969035, 2130969052, 2130969053, 2130969057, 2130969058, 2130969060, 2130969361, 2130969380, 2130969541, 2130969542, 2130969543, 2130969544, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969777, 2130969778, 2130969779, 2130969831, 2130969833, 2130969859, 2130969861, 2130969862, 2130969863, 2130969890, 2130969899, 2130969901, 2130969902, 2130969970, 2130969971, 2130970032, 2130970094, 2130970096, 2130970097, 2130970098, 2130970100, 2130970101, 2130970102, 2130970103, 2130970114, 2130970115, 2130970178, 2130970179, 2130970181, 2130970182, 2130970246, 2130970283, 2130970284, 2130970285, 2130970286, 2130970287, 2130970288, 2130970289, 2130970290, 2130970291, 2130970292};
        ATTRS_20 = new int[]{2130968658, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969363, 2130969364, 2130969631, 2130969754, 2130969756, 2130970244, 2130970245};
        ATTRS_21 = new int[]{16843065, 2130969350, 2130969387, 2130969685, 2130969940, 2130969942, 2130970190, 2130970193, 2130970198};
        ATTRS_22 = new int[]{2130968618, 2130968666, 2130969061, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969355, 2130969640, 2130969745, 2130969769, 2130969771, 2130969772, 2130969873};
        ATTRS_23 = new int[]{16843072, 2130968904, 2130969406};
        // Positions 21 and 22 hold 2130969906 and 2130969914. That pair makes up all of ATTRS_83
        // at positions 0 and 1, and ATTRS_132 holds it at positions 60 and 61.
        ATTRS_24 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969338, 2130969580, 2130969581, 2130969582, 2130969769, 2130969771, 2130969772, 2130969775, 2130969906, 2130969914, 2130969939};
        ATTRS_25 = new int[]{2130968629};
        ATTRS_26 = new int[]{2130969858, 2130969937};
        ATTRS_27 = new int[]{16843071, 16843072, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};
        ATTRS_28 = new int[]{16843016, 2130968767, 2130968768, 2130968769};
        // ATTRS_29 has 42 ids. Position 41, named by ATTRS_29_INDEX_41, is its last and holds
        // 2130970131.
        ATTRS_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968773, 2130968774, 2130968778, 2130968779, 2130968782, 2130968783, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968797, 2130968798, 2130968799, 2130968801, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130969079, 2130969352, 2130969367, 2130969372, 2130969876, 2130969906, 2130969914, 2130969947, 2130970116, 2130970131};
        ATTRS_30 = new int[]{2130968772, 2130968793, 2130968794, 2130968795, 2130969903, 2130969960, 2130969962};
        ATTRS_31 = new int[]{2130969388, 2130969390, 2130969391};
        ATTRS_32 = new int[]{2130968818, 2130968821};
        ATTRS_33 = new int[]{2130968819, 2130969611, 2130969904};
        ATTRS_34 = new int[]{2130968833, 2130968834, 2130968835, 2130968927, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969112, 2130969199, 2130969635, 2130969884, 2130969886, 2130970004, 2130970161, 2130970163, 2130970164, 2130970171, 2130970174, 2130970177};
        ATTRS_35 = new int[]{2130969457, 2130969458};
        ATTRS_36 = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969438};
        ATTRS_37 = new int[]{16843015, 2130968727, 2130968737, 2130968738};
        ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968635, 2130968638, 2130968684, 2130968685, 2130968686, 2130968765, 2130968909, 2130968910, 2130969039, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969341, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969506, 2130969507, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969531, 2130969735, 2130969736, 2130969785, 2130969818, 2130969824, 2130969853, 2130969854, 2130969855, 2130970201, 2130970203, 2130970205, 2130970253};
        ATTRS_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968765, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968906, 2130968909, 2130968910, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969341, 2130969450, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969506, 2130969507, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969525, 2130969531};
        ATTRS_40 = new int[]{2130968912, 2130969823};
        // ATTRS_38 and ATTRS_41 share long runs of ids but start with different prefixes, so
        // shared ids land at different positions. For example, 2130969459 is ATTRS_38[55] but
        // ATTRS_41[59], because ATTRS_41 carries four extra ids ahead of it: 16843189, 16843190,
        // 2130968905 and 2130969013.
        ATTRS_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968635, 2130968638, 2130968684, 2130968685, 2130968686, 2130968765, 2130968905, 2130968909, 2130968910, 2130969013, 2130969039, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969341, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969501, 2130969502, 2130969503, 2130969504, 2130969506, 2130969507, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969531, 2130969735, 2130969736, 2130969785, 2130969818, 2130969824, 2130969855, 2130970203, 2130970205};
        ATTRS_42 = new int[]{2130969437, 2130970002};
        ATTRS_43 = new int[]{16842931, 2130969454, 2130969455, 2130969456, 2130969505, 2130969518, 2130969519};
        ATTRS_44 = new int[]{2130968646, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968994, 2130968995, 2130968996, 2130969681};
        ATTRS_45 = new int[]{2130968644, 2130968645, 2130968683, 2130968841, 2130969044, 2130969337, 2130969969, 2130970137};
        // A one-element set holding 2130969061. The same id appears inside larger sets at varied
        // positions, for example ATTRS_11[3], ATTRS_74[9] and ATTRS_99[1].
        ATTRS_46 = new int[]{2130969061};
        ATTRS_47 = new int[]{2130968832, 2130969061, 2130969105, 2130969106, 2130969352, 2130969947, 2130969952};
        ATTRS_48 = new int[]{2130968687, 2130968688};
        ATTRS_49 = new int[]{16842766, 2130968666, 2130968667, 2130968702, 2130969061, 2130969079, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969352, 2130969365, 2130969633, 2130969848, 2130969876, 2130969906, 2130969914, 2130969947, 2130970235};
        // Holds only 2130968687, the id that ATTRS_48 has at position 0.
        ATTRS_50 = new int[]{2130968687};
        ATTRS_51 = new int[]{2130969424, 2130969538};
        ATTRS_52 = new int[]{2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195};
        ATTRS_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969186, 2130969196, 2130969197, 2130969198, 2130970210};
        ATTRS_54 = new int[]{16843017, 16843264, 2130969201};
        ATTRS_55 = new int[]{16842755, 16842960, 16842961};
        ATTRS_56 = new int[]{16842755, 16842961};
        ATTRS_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        ATTRS_58 = new int[]{16843173, 16844052};
        ATTRS_59 = new int[]{2130968632, 2130968699, 2130968721, 2130968928, 2130968981, 2130969381, 2130969382, 2130969383, 2130969384, 2130969767, 2130969878, 2130969879, 2130969881, 2130970256};
        ATTRS_60 = new int[]{2130969580, 2130969581, 2130969582, 2130969769, 2130969771, 2130969772, 2130969775};
        ATTRS_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968986, 2130969203, 2130969735, 2130969737, 2130970201, 2130970203, 2130970205};
        ATTRS_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968986, 2130969203, 2130969735, 2130969737, 2130970203, 2130970205, 2130970258, 2130970259, 2130970260, 2130970261, 2130970262};
        ATTRS_63 = new int[]{2130968986, 2130969039, 2130969203, 2130969435, 2130969737, 2130969785, 2130969787, 2130969788, 2130969789, 2130969790, 2130969963, 2130970203};
        ATTRS_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968986, 2130969203, 2130969735, 2130969737, 2130970203, 2130970205, 2130970257, 2130970258, 2130970259, 2130970260, 2130970261};
        ATTRS_65 = new int[]{2130969203, 2130969737, 2130969738, 2130969739, 2130969757, 2130969759, 2130969760, 2130970207, 2130970208, 2130970209, 2130970248, 2130970249, 2130970250};
        ATTRS_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968765, 2130968909, 2130968910, 2130969341, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969506, 2130969507, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969531, 2130969632, 2130969637, 2130969684, 2130969688};
        ATTRS_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969025, 2130969033, 2130969638, 2130969946};
        ATTRS_68 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_69 = new int[]{2130969385, 2130969389};
        ATTRS_70 = new int[]{16843436, 16843437};
        ATTRS_71 = new int[]{2130968659, 2130968660, 2130968661, 2130968662};
        ATTRS_72 = new int[]{2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588};
        ATTRS_73 = new int[]{16843296, 16843916, 2130969955, 2130969956, 2130969957, 2130969958};
        ATTRS_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968937, 2130969061, 2130969366, 2130969368, 2130969369, 2130969370, 2130969373, 2130969374, 2130969876, 2130969906, 2130969914, 2130970005, 2130970006, 2130970176};
        ATTRS_75 = new int[]{16842766, 2130968771, 2130969903, 2130969962};
        ATTRS_76 = new int[]{16843277, 2130968999, 2130969000, 2130969001, 2130969002, 2130969752, 2130969860, 2130970293, 2130970294, 2130970295};
        ATTRS_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969403, 2130969417, 2130969418, 2130969425, 2130969426, 2130969430};
        ATTRS_78 = new int[]{16843237, 2130968749, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130969876, 2130969906, 2130969914, 2130969996, 2130970005, 2130970006};
        // ATTRS_79 has 11 ids. Its id 2130968737 sits at position 5, and 2130970237 at position 10
        // is the last one.
        ATTRS_79 = new int[]{16843015, 2130968727, 2130968729, 2130968731, 2130968732, 2130968737, 2130968764, 2130968780, 2130969083, 2130969090, 2130970237};
        ATTRS_80 = new int[]{2130969997, 2130969998};
        ATTRS_81 = new int[]{2130969026, 2130969031, 2130969032, 2130969034, 2130969443};
        // Both ids here also occur in ATTRS_79, at positions 5 and 10, so ATTRS_82's positions 0
        // and 1 cannot be used against ATTRS_79.
        ATTRS_82 = new int[]{2130968737, 2130970237};
        // The pair 2130969906 and 2130969914 reappears inside many larger sets. It sits at
        // positions 37 and 38 in ATTRS_29, 21 and 22 in ATTRS_24, and 60 and 61 in ATTRS_132, so
        // ATTRS_83_INDEX_0 and ATTRS_83_INDEX_1 apply to ATTRS_83 alone.
        ATTRS_83 = new int[]{2130969906, 2130969914};
        ATTRS_84 = new int[]{2130970140, 2130970141, 2130970142, 2130970194, 2130970195, 2130970196};
        ATTRS_85 = new int[]{16843958, 16844159, 2130969537};
        ATTRS_86 = new int[]{16842804, 16844159, 2130969537};
        ATTRS_87 = new int[]{2130968820, 2130969436};
        ATTRS_88 = new int[]{2130969558, 2130969560, 2130969745, 2130970016, 2130970162};
        ATTRS_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968913, 2130969373, 2130969374, 2130969755, 2130969941, 2130970184};
        ATTRS_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969847, 2130970009};
        ATTRS_92 = new int[]{2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694};
        ATTRS_93 = new int[]{2130968635, 2130968638, 2130969039, 2130969734, 2130969736, 2130969785, 2130969853, 2130969854, 2130969855, 2130970203};
        ATTRS_94 = new int[]{2130969758, 2130969761};
        ATTRS_95 = new int[]{2130968641, 2130968983, 2130969450, 2130969695, 2130969735, 2130969948};
        ATTRS_96 = new int[]{2130969003, 2130969451};
        ATTRS_97 = new int[]{2130970067, 2130970068, 2130970069};
        ATTRS_98 = new int[]{16843093, 16843097, 16843173, 2130969579, 2130969906};
        ATTRS_99 = new int[]{2130968666, 2130969061, 2130969400, 2130969401, 2130969408, 2130969409, 2130969413, 2130969414, 2130969416, 2130969428, 2130969429, 2130969430, 2130969441, 2130969639};
        ATTRS_100 = new int[]{2130969344, 2130969411, 2130969641, 2130969769, 2130969775};
        ATTRS_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968705, 2130969031, 2130969032, 2130969050, 2130969061, 2130969344, 2130969401, 2130969405, 2130969407, 2130969408, 2130969409, 2130969410, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969427, 2130969430, 2130969431, 2130969639, 2130969906, 2130969914, 2130970010, 2130970011, 2130970012, 2130970013, 2130970185};
        ATTRS_102 = new int[]{2130968817, 2130970065};
        ATTRS_103 = new int[]{2130968647, 2130969036, 2130969037, 2130969038, 2130969535, 2130969628, 2130969636, 2130969740, 2130969750, 2130969763, 2130969877, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130970186, 2130970187, 2130970188};
        ATTRS_104 = new int[]{16843126, 16843465, 2130969766};
        ATTRS_105 = new int[]{2130969993};
        ATTRS_106 = new int[]{16842972, 16843551, 2130969493, 2130969735, 2130970253};
        ATTRS_107 = new int[]{2130969611};
        ATTRS_108 = new int[]{2130969686, 2130970243};
        ATTRS_109 = new int[]{2130969768, 2130969774};
        ATTRS_110 = new int[]{16842948, 16842987, 16842993, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969452, 2130969875, 2130969968, 2130969983};
        ATTRS_111 = new int[]{2130969394};
        ATTRS_112 = new int[]{2130968694};
        ATTRS_113 = new int[]{16842804, 16843087, 16843088, 2130969004, 2130969007, 2130969061, 2130969200, 2130969353, 2130969745, 2130970005, 2130970006, 2130970160};
        ATTRS_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968636, 2130968637, 2130968649, 2130968822, 2130968903, 2130969006, 2130969339, 2130969344, 2130969353, 2130969375, 2130969449, 2130969856, 2130969857, 2130969887, 2130969888, 2130969889, 2130970014, 2130970023, 2130970236, 2130970254};
        ATTRS_115 = new int[]{2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942};
        ATTRS_116 = new int[]{2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969906, 2130969914, 2130970005, 2130970006};
        ATTRS_117 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968689, 2130968931, 2130969906, 2130969914};
        ATTRS_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969342, 2130969343, 2130969439, 2130969440, 2130969687, 2130970138, 2130970139, 2130970143, 2130970144, 2130970145, 2130970149, 2130970150, 2130970151, 2130970155, 2130970156, 2130970157, 2130970190, 2130970191, 2130970192, 2130970197};
        ATTRS_119 = new int[]{2130969965, 2130969966, 2130969967};
        ATTRS_120 = new int[]{16843039, 2130968613, 2130968639, 2130968663, 2130968666, 2130968667, 2130969061, 2130969629, 2130969906, 2130969914};
        ATTRS_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969832};
        ATTRS_122 = new int[]{16842960, 2130968911};
        // Same contents as ATTRS_8 but a distinct array object; changing the elements of one
        // leaves the other as it was.
        ATTRS_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_124 = new int[]{16843161};
        ATTRS_125 = new int[]{2130969008};
        ATTRS_126 = new int[]{16843044, 16843045, 16843074, 2130969950, 2130969976, 2130970028, 2130970029, 2130970033, 2130970146, 2130970147, 2130970148, 2130970189, 2130970199, 2130970200};
        // Holds only 2130970237, which is also ATTRS_82[1] and ATTRS_79[10].
        ATTRS_127 = new int[]{2130970237};
        ATTRS_128 = new int[]{16842754, 16842994, 16843087};
        // ATTRS_129 has 27 ids. Its position constants run up to 26, which selects 2130970064.
        ATTRS_129 = new int[]{2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970059, 2130970060, 2130970062, 2130970063, 2130970064};
        // ATTRS_130 has 16 ids. Position 12 holds 2130969187 and position 14 holds 2130970071.
        ATTRS_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969187, 2130969197, 2130970071, 2130970126};
        ATTRS_131 = new int[]{2130970121};
        // ATTRS_132 holds 72 ids, so its position constants stop at 71. Inserting or removing an
        // id here shifts every later position. For example, adding one before 2130969821 would
        // make ATTRS_132_INDEX_55 select 2130969820, the id that now sits at 54.
        ATTRS_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969091, 2130969092, 2130969096, 2130969346, 2130969347, 2130969348, 2130969349, 2130969357, 2130969358, 2130969359, 2130969360, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969820, 2130969821, 2130969822, 2130969844, 2130969845, 2130969846, 2130969906, 2130969914, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992, 2130970020, 2130970021, 2130970022};
        ATTRS_133 = new int[]{16842804, 2130969077, 2130969078};
        ATTRS_134 = new int[]{16842927, 16843072, 2130968728, 2130968830, 2130968831, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130969557, 2130969559, 2130969630, 2130969639, 2130969743, 2130969744, 2130969832, 2130970015, 2130970017, 2130970018, 2130970161, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970172, 2130970173};
        ATTRS_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666};
        ATTRS_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970201};
        ATTRS_137 = new int[]{16842960, 2130968655, 2130968907, 2130968908, 2130969055, 2130969451, 2130969732, 2130969785, 2130969984, 2130970202, 2130970204};
        ATTRS_138 = new int[]{2130968911, 2130969869, 2130969870, 2130969871, 2130969872};
        ATTRS_139 = new int[]{16842752, 16842970, 2130969770, 2130969773, 2130970136};
        ATTRS_140 = new int[]{16842964, 2130968666, 2130968667};
        ATTRS_141 = new int[]{16842948};
        // The last assignment of the block. After it, each ATTRS_n field refers to a non-null
        // array, because every assignment here creates one with new int[...].
        ATTRS_142 = new int[]{16842960, 16842994, 16842995};
    }

    /**
     * The set that ATTRS_82 holds under its hard-coded ids (buttonTint, useMaterialThemeColors),
     * taken from the built R: aapt v1 makes attr the first resource type (0x7f01....), so the
     * 0x7f04.... ids of ATTRS_82 name no attribute in this build, and the two positions differ.
     */
    public static final int[] MaterialRadioButton = R.styleable.MaterialRadioButton;
    /**
     * The array assignment above copies only the reference, so MaterialRadioButton is the same
     * object as R.styleable.MaterialRadioButton. This position is read from R, so it follows that
     * array whenever R is regenerated. It must be paired with MaterialRadioButton, or with a
     * TypedArray resolved from it, not with ATTRS_82.
     */
    public static final int MaterialRadioButton_buttonTint = R.styleable.MaterialRadioButton_buttonTint;
    /**
     * Like the field above, this position comes from R and belongs to the MaterialRadioButton
     * array. ATTRS_82_INDEX_1 selects 2130970237 from ATTRS_82, while this constant is meaningful
     * only against MaterialRadioButton or a TypedArray resolved from it.
     */
    public static final int MaterialRadioButton_useMaterialThemeColors =
            R.styleable.MaterialRadioButton_useMaterialThemeColors;
}
