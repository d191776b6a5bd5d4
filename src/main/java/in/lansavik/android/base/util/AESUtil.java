/*
 * Encrypts and decrypts strings, files and serialized objects with AES. The no-argument encrypt
 * and decrypt pair uses getVymoSecretKey, which runs PBKDF2 over a random string kept through
 * DataController, with the device id as salt. encrypt puts a fresh 12-byte GCM IV in front of each
 * ciphertext and Base64-encodes the result. decrypt first tries that IV-prefixed layout and falls
 * back to decryptPasswordBased, which uses the stored string's bytes as the IV. The remaining
 * methods take the algorithm, key and IV from the caller, and their exceptions propagate.
 */
package in.lansavik.android.base.util;

import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.DataController;

public class AESUtil {

    /**
     * Tag passed to CommonUtils when a caught crypto failure is logged.
     */
    private static final String TAG = AESUtil.class.getName();

    /**
     * Used by the no-argument encrypt and decrypt and by the PasswordBased pair; the file, object
     * and four-argument methods use the algorithm the caller passes.
     */
    private static final String NEW_CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Size of the IV that encrypt writes at the front of each value; decrypt also uses it as the
     * length a value must exceed before the prefixed layout is tried.
     */
    private static final int GCM_IV_LENGTH = 12;

    /**
     * GCM appends a 16-byte tag, so a 5-byte plaintext becomes 12 IV bytes + 5 + 16 = 33 bytes
     * before Base64.
     */
    private static final int GCM_TAG_LENGTH_BITS = 128;

    /**
     * Returns null, never throws, for any caught failure, including malformed Base64
     * (IllegalArgumentException from the decoder).
     */
    public static String decrypt(String encryptedValue) {
        try {
            // Derived once and used for both attempts, so both layouts must have been written with
            // the same stored string and device id.
            SecretKey secretKey = getVymoSecretKey();
            byte[] data = Base64.getDecoder().decode(encryptedValue);
            // A value of 12 bytes or fewer cannot hold an IV plus ciphertext, so it goes straight
            // to the older layout.
            if (data.length > GCM_IV_LENGTH) {
                try {
                    return decryptWithIvPrefix(data, secretKey);
                } catch (BadPaddingException e) {
                    // Values written before the per-value IV prefix was used
                }
            }
            // Passes the original Base64 text, which decryptPasswordBased decodes again; a tag
            // failure here reaches the outer catch and ends in null.
            return decryptPasswordBased(encryptedValue, secretKey, generateIv());
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                 | InvalidKeyException | BadPaddingException | IllegalBlockSizeException
                 | IllegalArgumentException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
        return null;
    }

    /**
     * Failures after the cipher is set up are logged and rethrown,
     * so the caller can tell a partial output file from a complete one.
     */
    public static void decryptFile(String algorithm, SecretKey secretKey, IvParameterSpec ivSpec, File inputFile, File outputFile) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Exception e;
        // Failures in getInstance or init happen outside the try below, so they propagate without
        // being logged.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        try {
            FileInputStream fileInputStream = new FileInputStream(inputFile);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    // Reads in 64-byte chunks; update can return null while the cipher buffers
                    // input, and doFinal then returns whatever is still held.
                    byte[] buffer = new byte[64];
                    while (true) {
                        int bytesRead = fileInputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        byte[] update = cipher.update(buffer, 0, bytesRead);
                        if (update != null) {
                            fileOutputStream.write(update);
                        }
                    }
                    // doFinal finishes the last block and does the padding or tag check, so a
                    // wrong key or damaged file throws here, after earlier output may already be
                    // written.
                    byte[] doFinal = cipher.doFinal();
                    if (doFinal != null) {
                        fileOutputStream.write(doFinal);
                    }
                    fileOutputStream.close();
                    fileInputStream.close();
                    return;
                } catch (Throwable error) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Throwable error) {
                try {
                    fileInputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (Exception exception) {
            e = exception;
            Log.e("Error decrypting file: ", Objects.requireNonNull(e.getMessage()));
            throw exception;
        }
    }

    /**
     * Reverses encryptObject: getObject decrypts with this cipher and deserializes, so the
     * algorithm, key and IV must match those used to seal it.
     */
    public static Serializable decryptObject(String algorithm, SealedObject sealedObject, SecretKey secretKey, IvParameterSpec ivParameterSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, ClassNotFoundException, BadPaddingException, IllegalBlockSizeException, IOException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        return (Serializable) sealedObject.getObject(cipher);
    }

    /**
     * Expects plain Base64 ciphertext with no IV prefix; the caller must supply the IV used at
     * encryption.
     */
    public static String decryptPasswordBased(String cipherText, SecretKey secretKey, IvParameterSpec ivSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(NEW_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)));
    }

    /**
     * Each call draws a new random IV, so encrypting the same text twice gives different outputs;
     * returns null on a caught failure.
     */
    public static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[GCM_IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(NEW_CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getVymoSecretKey(), new GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv));
            // getBytes uses the platform charset, matching the new String in the decrypt paths.
            byte[] cipherText = cipher.doFinal(plainText.getBytes());
            // Output layout is IV followed by ciphertext and tag, the layout decryptWithIvPrefix
            // reads back.
            byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                 | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
        return null;
    }

    /**
     * Takes the IV from the first 12 bytes and decrypts the rest; a GCM tag mismatch throws
     * AEADBadTagException, a BadPaddingException, which decrypt uses to try the older layout.
     */
    private static String decryptWithIvPrefix(byte[] data, SecretKey secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(NEW_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH_BITS, data, 0, GCM_IV_LENGTH));
        return new String(cipher.doFinal(data, GCM_IV_LENGTH, data.length - GCM_IV_LENGTH));
    }

    /**
     * Errors after init are logged, not thrown.
     */
    public static void encryptFile(String algorithm, SecretKey secretKey, IvParameterSpec ivSpec, File inputFile, File outputFile) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Exception e;
        // As in decryptFile, setup failures here are thrown straight to the caller.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        try {
            FileInputStream fileInputStream = new FileInputStream(inputFile);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    byte[] buffer = new byte[64];
                    while (true) {
                        int bytesRead = fileInputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        byte[] update = cipher.update(buffer, 0, bytesRead);
                        if (update != null) {
                            fileOutputStream.write(update);
                        }
                    }
                    byte[] doFinal = cipher.doFinal();
                    if (doFinal != null) {
                        fileOutputStream.write(doFinal);
                    }
                    fileOutputStream.close();
                    fileInputStream.close();
                    return;
                } catch (Throwable error) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Throwable error) {
                try {
                    fileInputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (Exception exception) {
            // The try either returns at its end or throws, so control gets past this catch only
            // after a failure.
            e = exception;
        }
        Log.e("Error encrypting file: ", Objects.requireNonNull(e.getMessage()));
    }

    /**
     * Serializes the object and encrypts it into a SealedObject; decryptObject needs the same
     * algorithm, key and IV.
     */
    public static SealedObject encryptObject(String algorithm, Serializable serializable, SecretKey secretKey, IvParameterSpec ivParameterSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IOException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        return new SealedObject(serializable, cipher);
    }

    /**
     * Output holds only ciphertext and tag, so the IV must be kept elsewhere, as decrypt does with
     * generateIv.
     */
    public static String encryptPasswordBased(String plainText, SecretKey secretKey, IvParameterSpec ivSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(NEW_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes()));
    }

    /**
     * Builds the IV from the stored random string, so each call returns the same IV for as long as
     * DataController keeps that string.
     */
    public static IvParameterSpec generateIv() {
        return new IvParameterSpec(generateRandomStringForIv().getBytes());
    }

    /**
     * keySize is in bits, such as 128 or 256; KeyGenerator.init rejects sizes AES does not
     * support.
     */
    public static SecretKey generateKey(int keySize) throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(keySize);
        return keyGenerator.generateKey();
    }

    /**
     * Returns the string held by DataController; only when none is stored does it make 16 random
     * bytes, turn them into a String and store it. The same string serves as IV source and as key
     * password.
     */
    public static String generateRandomStringForIv() {
        String generatedIv = DataController.getGeneratedIv();
        if (generatedIv == null) {
            SecureRandom secureRandom = new SecureRandom();
            byte[] randomBytes = new byte[16];
            secureRandom.nextBytes(randomBytes);
            generatedIv = new String(randomBytes);
            DataController.setGeneratedIv(generatedIv);
        }

        return generatedIv;
    }

    /**
     * PBKDF2 with HMAC-SHA256, 65536 iterations and 256 output bits wrapped as an AES key; the
     * same password and salt always yield the same key.
     */
    public static SecretKey getKeyFromPassword(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 65536, 256)).getEncoded(), "AES");
    }

    /**
     * The key changes whenever the stored string or the device id changes, and values written with
     * the old key can then no longer be read.
     */
    public static SecretKey getVymoSecretKey() {
        SecretKey secretKey = null;
        try {
            secretKey = getKeyFromPassword(generateRandomStringForIv(), Util.getDeviceId(VymoApplication.getAppContext()));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // On failure the logged error leaves the key null, and null is returned.
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
        return secretKey;
    }

    /**
     * Like decryptPasswordBased but with a caller-chosen algorithm; input is plain Base64 with no
     * IV prefix, and errors propagate.
     */
    public static String decrypt(String algorithm, String cipherText, SecretKey secretKey, IvParameterSpec ivParameterSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)));
    }

    /**
     * Counterpart of the four-argument decrypt: Base64 of the ciphertext only, with no IV prefix.
     */
    public static String encrypt(String algorithm, String plainText, SecretKey secretKey, IvParameterSpec ivParameterSpec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes()));
    }

}
