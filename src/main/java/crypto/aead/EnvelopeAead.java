package crypto.aead;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.proto.KeyTemplate;

/**
 * Envelope encryption: a new data encryption key (DEK) is generated for every message, encrypted
 * with {@code dekAead} and stored, length-prefixed, in front of the ciphertext.
 */
public final class EnvelopeAead implements Aead {

    private static final byte[] EMPTY_ASSOCIATED_DATA = new byte[0];
    private final KeyTemplate envelopeKey;
    private final Aead dekAead;

    /**
     * @param envelopeKey describes the data encryption keys (DEKs) to generate.
     * @param dekAead Implementation of the Aead primitive that encrypts the dek.
     */
    public EnvelopeAead(KeyTemplate envelopeKey, Aead dekAead) {
        this.envelopeKey = envelopeKey;
        this.dekAead    = dekAead;
    }

    /**
     * Layout is a 4-byte big-endian length of the encrypted DEK, then the encrypted DEK, then the
     * payload. For example, a 100-byte encrypted DEK and a 40-byte payload give 144 bytes,
     * starting 00 00 00 64.
     */
    private byte[] packLengthPrefixed(byte[] encryptedKey, byte[] aeadCiphertext) {
        return ByteBuffer.allocate(encryptedKey.length + 4 + aeadCiphertext.length)
                .putInt(encryptedKey.length)
                .put(encryptedKey)
                .put(aeadCiphertext)
                .array();
    }

    /**
     * @param plaintext plaintext to be encrypted.
     * @param associatedData associated data to be checked during decryption.
     */
    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] dekBytes = com.google.crypto.tink.Registry.newKey(envelopeKey).toByteArray();
        // The DEK is wrapped with empty associated data. The caller's associated data binds only
        // the payload.
        byte[] encryptedDek = dekAead.encrypt(dekBytes, EMPTY_ASSOCIATED_DATA);
        // The same dekBytes that were wrapped above build this primitive, so decrypt can rebuild
        // it from the unwrapped DEK.
        Aead aead = com.google.crypto.tink.Registry.getPrimitive(envelopeKey.getTypeUrl(), dekBytes, Aead.class);
        byte[] payload = aead.encrypt(plaintext, associatedData);
        return packLengthPrefixed(encryptedDek, payload);
    }


    /**
     * @param ciphertext ciphertext to be decrypted
     * @param associatedData associatedData to be checked during decryption
     */
    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        try {
            ByteBuffer input = ByteBuffer.wrap(ciphertext);
            int dekSize = input.getInt();
            // A dekSize of exactly length - 4 passes and leaves an empty payload for the inner
            // decrypt.
            if (dekSize <= 0 || dekSize > ciphertext.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            byte[] encryptedDek = new byte[dekSize];
            input.get(encryptedDek, 0, dekSize);
            ByteBuffer aeadCiphertext = input.slice();
            int aeadCiphertextSize = ciphertext.length - 4 - dekSize;
            byte[] encryptedCiphertext = new byte[aeadCiphertextSize];
            aeadCiphertext.get(encryptedCiphertext, 0, aeadCiphertextSize);
            byte[] dekBytes = dekAead.decrypt(encryptedDek, EMPTY_ASSOCIATED_DATA);
            Aead aead = com.google.crypto.tink.Registry.getPrimitive(envelopeKey.getTypeUrl(), dekBytes, Aead.class);
            return aead.decrypt(encryptedCiphertext, associatedData);
        } catch (IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException ex) {
            throw new GeneralSecurityException("invalid ciphertext", ex);
        }
    }


}
