/*
 * Registers a Tink key type for XChaCha20-Poly1305 keys, each holding 32 raw key bytes and a
 * version. The key factory ignores the format's contents and draws 32 fresh random bytes.
 * validateKey checks both the version and that the length is exactly 32. getPrimitive wraps the
 * raw bytes in Tink's subtle XChaCha20Poly1305 implementation. register must run before Registry
 * can create or use these keys.
 */
package crypto.aead;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;

import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.XChaCha20Poly1305;

/**
 * This key manager generates new {@code XChaCha20Poly1305Key} keys.
 * The generated primitive is {@link XChaCha20Poly1305Aead}.
 */
public class XChaCha20Poly1305KeyManager extends com.google.crypto.tink.KeyTypeManager<XChaCha20Poly1305Key> {

    XChaCha20Poly1305KeyManager() {
        super(XChaCha20Poly1305Key.class, new PrimitiveFactory<Aead, XChaCha20Poly1305Key>(Aead.class) {
            @Override
            public Aead getPrimitive(XChaCha20Poly1305Key key) throws GeneralSecurityException {
                // toByteArray hands the primitive its own copy of the key bytes.
                return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
            }
        });
    }

    public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
        com.google.crypto.tink.Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        // SYMMETRIC because the secret bytes are stored in the keyset itself, unlike a remote key.
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    public int getVersion() {
        return 0;
    }

    @Override
    public XChaCha20Poly1305Key parseKey(ByteString byteString)
            throws InvalidProtocolBufferException {
        return XChaCha20Poly1305Key.parseFrom(byteString,
                ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public void validateKey(XChaCha20Poly1305Key key)
            throws GeneralSecurityException {
        Validators.validateVersion(key.getVersion(), getVersion());
        // XChaCha20 takes a 256-bit key, so only 32 bytes pass; a 16-byte key, for example, is
        // rejected here.
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    @Override
    public KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key> keyFactory() {
        return new KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>(
                XChaCha20Poly1305KeyFormat.class) {
            @Override
            public void validateKeyFormat(XChaCha20Poly1305KeyFormat format) throws GeneralSecurityException {
            }

            @Override
            public XChaCha20Poly1305Key createKey(XChaCha20Poly1305KeyFormat format)
                    throws GeneralSecurityException {
                // Random.randBytes gives 32 secure random bytes, which matches the length
                // validateKey requires.
                return XChaCha20Poly1305Key.newBuilder()
                        .setVersion(getVersion())
                        .setKeyValue(ByteString.copyFrom(Random.randBytes(32)))
                        .build();
            }

            @Override
            public XChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString)
                    throws InvalidProtocolBufferException {

                return XChaCha20Poly1305KeyFormat
                        .parseFrom(byteString,
                                ExtensionRegistryLite.getEmptyRegistry());
            }
        };
    }
}
