package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import in.lansavik.android.base.util.security.AesCbcWithIntegrity;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageEncryptionTest {

    @Test
    public void aMessageRoundTripsAndATamperedOneIsRejected() throws Exception {
        byte[] salt = AesCbcWithIntegrity.generateSalt(16);
        AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword("code" + "salt", salt);

        String sealed = AesCbcWithIntegrity.encrypt("auth-token-123", keys).toString();
        assertNotEquals(sealed, AesCbcWithIntegrity.encrypt("auth-token-123", keys).toString());
        assertEquals("auth-token-123",
                AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(sealed), keys));

        AesCbcWithIntegrity.CipherTextIvMac parts = new AesCbcWithIntegrity.CipherTextIvMac(sealed);
        byte[] cipherText = parts.getCipherText().clone();
        cipherText[0] ^= 1;
        try {
            AesCbcWithIntegrity.decryptString(
                    new AesCbcWithIntegrity.CipherTextIvMac(cipherText, parts.getIv(), parts.getMac()), keys);
            fail("a changed cipher text must not decrypt");
        } catch (GeneralSecurityException expected) {
            // the integrity check refuses it
        }

        AesCbcWithIntegrity.SecretKeys otherKeys = AesCbcWithIntegrity.generateKeyFromPassword("other", salt);
        try {
            AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(sealed), otherKeys);
            fail("another key must not decrypt");
        } catch (GeneralSecurityException expected) {
            // the integrity check refuses it
        }
    }
}
