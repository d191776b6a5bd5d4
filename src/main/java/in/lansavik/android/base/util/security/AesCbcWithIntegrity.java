package in.lansavik.android.base.util.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import app.biometric.ByteArrayPair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with an HMAC-SHA256 over IV and cipher text (encrypt-then-MAC), keys derived
 * from a password by PBKDF2; and the keystore cipher that biometric login unlocks.
 */
public class AesCbcWithIntegrity {

    private static final String TAG = "AesCbcWithIntegrity";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEYSTORE_CIPHER_TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    private static final int IV_LENGTH_BYTES = 16;
    private static final int PBE_ITERATION_COUNT = 10000;
    private static final int PIN_HASH_LENGTH_BITS = 256;
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    public static byte[] generateSalt(int length) {
        byte[] salt = new byte[length];
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    public static SecretKeys generateKeyFromPassword(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT,
                AES_KEY_LENGTH_BITS + HMAC_KEY_LENGTH_BITS);
        byte[] keyBytes = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(keySpec).getEncoded();
        byte[] confidentialityKeyBytes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_LENGTH_BITS / 8);
        byte[] integrityKeyBytes = Arrays.copyOfRange(keyBytes, AES_KEY_LENGTH_BITS / 8,
                AES_KEY_LENGTH_BITS / 8 + HMAC_KEY_LENGTH_BITS / 8);
        return new SecretKeys(new SecretKeySpec(confidentialityKeyBytes, CIPHER),
                new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM));
    }

    /**
     * The PIN hashed with the salt over the given PBKDF2 rounds, Base64; the same PIN and salt
     * always give the same hash.
     */
    public static String generateKeyFromUserProfilePIN(String pin, byte[] salt, int iterations)
            throws GeneralSecurityException {
        PBEKeySpec keySpec = new PBEKeySpec(pin.toCharArray(), salt, iterations, PIN_HASH_LENGTH_BITS);
        byte[] hash = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(keySpec).getEncoded();
        return Base64.encodeToString(hash, BASE64_FLAGS);
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = generateSalt(IV_LENGTH_BYTES);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));
        byte[] mac = generateMac(CipherTextIvMac.ivCipherConcat(iv, cipherText), secretKeys.getIntegrityKey());
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    /**
     * Checks the MAC before decrypting; a tampered or foreign cipher text throws.
     */
    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] ivCipherConcat = CipherTextIvMac.ivCipherConcat(civ.getIv(), civ.getCipherText());
        byte[] computedMac = generateMac(ivCipherConcat, secretKeys.getIntegrityKey());
        if (!MessageDigest.isEqual(computedMac, civ.getMac())) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(civ.getIv()));
        return new String(cipher.doFinal(civ.getCipherText()), "UTF-8");
    }

    private static byte[] generateMac(byte[] data, SecretKey integrityKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(integrityKey);
        return mac.doFinal(data);
    }

    // Biometric login: a keystore key that the prompt unlocks

    public static Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(KEYSTORE_CIPHER_TRANSFORMATION);
    }

    /**
     * The keystore key under the alias, created on first use; it can be used only after the user
     * authenticates.
     */
    public static SecretKey getSecretKey(String alias) throws KeyStoreException, UnrecoverableKeyException,
            IOException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(alias, null);
        if (key != null) {
            return key;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        return keyGenerator.generateKey();
    }

    /**
     * The text encrypted by a cipher the prompt unlocked: cipher text first, IV second; null on
     * failure.
     */
    public static ByteArrayPair encryptData(String plaintext, Cipher cipher) {
        try {
            byte[] cipherText = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            return new ByteArrayPair(cipherText, cipher.getIV());
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encryptData: " + e.getMessage());
            return null;
        }
    }

    public static String decryptData(byte[] cipherText, Cipher cipher) {
        try {
            return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "decryptData: " + e.getMessage());
            return null;
        }
    }

    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }
    }

    /**
     * Cipher text, IV and MAC; as a string "iv:mac:cipherText", each part Base64.
     */
    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        public CipherTextIvMac(String base64IvAndCiphertext) {
            String[] parts = base64IvAndCiphertext.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.decode(parts[0], BASE64_FLAGS);
            mac = Base64.decode(parts[1], BASE64_FLAGS);
            cipherText = Base64.decode(parts[2], BASE64_FLAGS);
        }

        public byte[] getCipherText() {
            return cipherText;
        }

        public byte[] getIv() {
            return iv;
        }

        public byte[] getMac() {
            return mac;
        }

        static byte[] ivCipherConcat(byte[] iv, byte[] cipherText) {
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":" + Base64.encodeToString(mac, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }
}
