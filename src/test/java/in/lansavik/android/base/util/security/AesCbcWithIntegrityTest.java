package in.lansavik.android.base.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * The stored-secret rules: what is encrypted with a password's key reads back only with that key
 * and unaltered; the PIN hash the server compares is the same for the same PIN and salt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCbcWithIntegrityTest {

    private static final byte[] SALT = "device-serial-01".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptedTextReadsBackOnlyWithItsKeyAndUnaltered() throws Exception {
        AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword("code+salt", SALT);
        String stored = AesCbcWithIntegrity.encrypt("session-token", keys).toString();

        assertNotEquals("session-token", stored);
        assertEquals("session-token",
                AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(stored), keys));
        // a fresh IV each time: the same text never gives the same cipher text
        assertNotEquals(stored, AesCbcWithIntegrity.encrypt("session-token", keys).toString());

        AesCbcWithIntegrity.SecretKeys otherKeys = AesCbcWithIntegrity.generateKeyFromPassword("other", SALT);
        assertRejected(stored, otherKeys);

        // an altered IV still decrypts cleanly under CBC (only the text changes): the MAC must catch it
        String[] parts = stored.split(":");
        char first = parts[0].charAt(0);
        String tampered = (first == 'A' ? 'B' : 'A') + parts[0].substring(1) + ":" + parts[1] + ":" + parts[2];
        assertRejected(tampered, keys);
    }

    @Test
    public void pinHashDependsOnPinAndSaltOnly() throws Exception {
        byte[] salt = "c2FsdA==".getBytes(StandardCharsets.UTF_8);
        String hash = AesCbcWithIntegrity.generateKeyFromUserProfilePIN("1234", salt, 2);

        assertEquals(hash, AesCbcWithIntegrity.generateKeyFromUserProfilePIN("1234", salt, 2));
        assertNotEquals(hash, AesCbcWithIntegrity.generateKeyFromUserProfilePIN("1235", salt, 2));
        assertNotEquals(hash, AesCbcWithIntegrity.generateKeyFromUserProfilePIN("1234",
                "b3RoZXI=".getBytes(StandardCharsets.UTF_8), 2));
    }

    private static void assertRejected(String stored, AesCbcWithIntegrity.SecretKeys keys) throws Exception {
        try {
            AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(stored), keys);
            fail("decrypted with the wrong key or altered text");
        } catch (GeneralSecurityException expected) {
            // rejected by the MAC check
        }
    }
}
