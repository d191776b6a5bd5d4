/*
 * Offers two schemes: OpenPGP public-key encryption of a message to a key bundled as a raw
 * resource, giving ASCII-armored text, and AES string helpers with the same contract as Security.
 * encrypt reads the key on every call, then _encrypt wraps the data in a literal packet inside a
 * ZIP-compressed packet. It then encrypts that with AES-256 plus an integrity packet for the key
 * and armors the output. generateRandomSalt renders 32 random bytes as text. Most failures are
 * logged and return null.
 */
package in.lansavik.android.base.util.security;

import android.text.TextUtils;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;

public class SecurityUtil {
  private static final String TAG = "SecurityUtil";

  /**
   * PGPUtil.getDecoderStream accepts the key file whether it is armored or binary. The loop
   * returns the first key, in ring order, for which isEncryptionKey is true, so signing-only
   * primary keys are skipped. If there is none, the IllegalArgumentException is not caught by
   * encrypt and reaches its caller.
   */
  private static PGPPublicKey readPublicKey() throws IOException, PGPException {
    InputStream in = PGPUtil.getDecoderStream(VymoApplication.getAppContext().getResources().openRawResource(R.raw.public_key));

    PGPPublicKeyRingCollection pgpPub = new PGPPublicKeyRingCollection(in, new BcKeyFingerprintCalculator());

    // loop through the collection till we find a key suitable for encryption

    Iterator keyRingIter = pgpPub.getKeyRings();
    while (keyRingIter.hasNext()) {
      PGPPublicKeyRing keyRing = (PGPPublicKeyRing) keyRingIter.next();
      Iterator keyIter = keyRing.getPublicKeys();
      while (keyIter.hasNext()) {
        PGPPublicKey key = (PGPPublicKey) keyIter.next();
        if (key.isEncryptionKey()) {
          return key;
        }
      }
    }

    throw new IllegalArgumentException("Can't find encryption key in key ring.");
  }

  public static String encrypt(String message) {
    try {
      // getBytes uses the platform default charset, and a null message throws
      // NullPointerException. The armored output is ASCII, so building a String from it keeps the
      // text intact.
      byte[] encryptedMessage = _encrypt(message.getBytes(), readPublicKey(), null, true);
      return new String(encryptedMessage);
    } catch (IOException | PGPException e) {
      Log.e(TAG, e.getMessage());
    }
    return null;
  }

  private static byte[] _encrypt(byte[] clearData, PGPPublicKey encKey, String fileName, boolean armor)
      throws IOException, PGPException {
    // encrypt always passes null, so the literal packet carries PGPLiteralData.CONSOLE as its
    // name.
    if (fileName == null) {
      fileName = PGPLiteralData.CONSOLE;
    }

    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

    OutputStream out = byteOut;
    // Armoring wraps the final stream; closing out later writes the armor trailer, so byteOut is
    // complete only after that close.
    if (armor) {
      out = new ArmoredOutputStream(out);
    }

    // The plaintext is compressed into its own buffer first because cPk.open needs the total
    // length in advance.
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();

    PGPCompressedDataGenerator comData = new PGPCompressedDataGenerator(PGPCompressedData.ZIP);
    OutputStream cos = comData.open(bOut);
    PGPLiteralDataGenerator lData = new PGPLiteralDataGenerator();

    OutputStream pOut = lData.open(cos, // the compressed output stream
        PGPLiteralData.BINARY, fileName, // "filename" to store
        clearData.length, // length of clear data
        new Date() // current time
    );

    pOut.write(clearData);

    // Closing the literal generator and then the compression generator, inner first, finishes both
    // packets before bOut is read.
    lData.close();
    comData.close();

    // The integrity packet adds a modification detection code, so a recipient can detect altered
    // ciphertext.
    PGPEncryptedDataGenerator cPk = new PGPEncryptedDataGenerator(
        new BcPGPDataEncryptorBuilder(PGPEncryptedData.AES_256)
            .setWithIntegrityPacket(true)
    );

    // The session key is encrypted to encKey, so only the holder of the matching private key can
    // decrypt.
    cPk.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(encKey));

    byte[] bytes = bOut.toByteArray();

    // The length given here must equal the number of bytes written next, which it does because
    // both come from bytes.
    OutputStream cOut = cPk.open(out, bytes.length);

    cOut.write(bytes); // obtain the actual bytes from the compressed stream

    // Closing cOut finishes the encrypted packet before out is closed and the armor is flushed
    // into byteOut.
    cOut.close();

    out.close();

    return byteOut.toByteArray();
  }

  /**
   * Same contract as Security.decrypt: empty input is returned as is, and parse or crypto failures
   * are logged and give null.
   */
  public static String decryptString(String cipherString, AesCbcWithIntegrity.SecretKeys secretKeys) {
    if (TextUtils.isEmpty(cipherString)) {
      return cipherString;
    }
    try {
      AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(cipherString);
      return AesCbcWithIntegrity.decryptString(cipherTextIvMac, secretKeys);
    } catch (GeneralSecurityException e) {
      Log.w(TAG, "decrypt", e);
      Log.e(TAG, "exception " + e.getMessage());
    } catch (UnsupportedEncodingException e) {
      Log.w(TAG, "decrypt", e);
      Log.e(TAG, "exception " + e.getMessage());
    } catch (IllegalArgumentException e) {
      Log.w(TAG, "decrypt", e);
      Log.e(TAG, "exception " + e.getMessage());
    }
    return null;
  }

  /**
   * Same contract as Security.encrypt: empty input is returned unchanged, and failures give null.
   */
  public static String encryptString(String unencrypted, AesCbcWithIntegrity.SecretKeys secretKeys) {
    if (TextUtils.isEmpty(unencrypted)) {
      return unencrypted;
    }
    try {
      AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = AesCbcWithIntegrity.encrypt(unencrypted, secretKeys);
      return cipherTextIvMac.toString();
    } catch (GeneralSecurityException e) {
      Log.w(TAG, "encrypt", e);
    } catch (UnsupportedEncodingException e) {
      Log.w(TAG, "encrypt", e);
    }
    return null;
  }

  /**
   * Arrays.toString produces a bracketed, comma-separated list of 32 signed decimal values, such
   * as "[12, -3, ...]". Any exception, including an unavailable SHA1PRNG provider, is logged and
   * yields null.
   */
  public static String generateRandomSalt() {
    try {
      SecureRandom r = SecureRandom.getInstance("SHA1PRNG");
      byte[] salt = new byte[32];
      r.nextBytes(salt);
      return Arrays.toString(salt);
    } catch (Exception e) {
      Log.e(TAG, "Exception while generating random salt.");
    }
    return null;
  }

  /**
   * Delegates to the PGP encrypt, so the result is armored PGP text or null.
   */
  public static String getEncryptedString(String rawText) {
    return encrypt(rawText);
  }
}
