/*
 * Holds two byte arrays exactly as given, without copying; getCipherText and getIv are aliases for
 * the first and second array, so callers put the ciphertext first and the IV second.
 */
package app.biometric;

public class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second){
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }

    public byte[] getCipherText() {
        return first;
    }

    public byte[] getIv() {
        return second;
    }

}
