/*
 * Index constants for ITEM_IDS: ITEM_n is the position of the nth attribute id in that array.
 */
package app.resources;

public final class AttrIds {
   public static final int ITEM_0 = 0;
   public static final int ITEM_1 = 1;
   public static final int ITEM_2 = 2;
   public static final int ITEM_3 = 3;
   public static final int[] ITEM_IDS = new int[]{2130968810, 2130968811, 2130968812, 2130968813};
}
