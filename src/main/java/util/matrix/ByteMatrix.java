/*
 * Grid of bytes stored as rows: the API takes x then y, the array is indexed y then x, and
 * toString gives a text dump for inspection.
 */
package util.matrix;

import java.util.Arrays;

public final class ByteMatrix {
  private final byte[][] bits;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    // Rows come first, so the array is height by width and every access below reads bits[y][x].
    bits = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void fill(byte value) {
    for (byte[] aByte : bits) {
      Arrays.fill(aByte, value);
    }
  }

  public byte get(int x, int y) {
    return bits[y][x];
  }

  public byte[][] getBits() {
    // Returns the backing array itself, so writes through it change this matrix.
    return bits;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public void set(int x, int y, int value) {
    // The int is narrowed to a byte, keeping only its low eight bits; e.g. 257 is stored as 1.
    bits[y][x] = (byte) value;
  }

  public void setBoolean(int x, int y, boolean value) {
    bits[y][x] = (byte) (value ? 1 : 0);
  }

  public String toString() {
    int width = this.width;
    int height = this.height;
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytes = bits[y];
      for (int x = 0; x < width; ++x) {
        // Each cell prints as two characters: " 0", " 1", or two spaces for any other value; e.g.
        // a row 1, 0, 2 prints " 1 0  ".
        switch (bytes[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
