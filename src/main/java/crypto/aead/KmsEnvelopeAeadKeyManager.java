/*
 * Registers with Tink a key type whose keys hold only a remote key URI and a DEK template, and
 * builds EnvelopeAead from them. getPrimitive resolves a KMS client for the URI and pairs its
 * remote Aead with the DEK template. The key factory makes a key by copying the format into params
 * at version 0; it adds no random material and checks nothing. Keys are typed REMOTE because the
 * wrapping secret stays in the KMS. register must run before Registry can build or generate these
 * keys.
 */
package crypto.aead;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KmsClients;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKey;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;

import com.google.crypto.tink.subtle.Validators;

/**
 * Key manager for {@code KmsEnvelopeAeadKey} keys. A key holds the URI of a remote key and the
 * description of the data encryption keys (DEKs).
 * <p>
 * <p>Its associated primitive is {@link EnvelopeAead}, whose DEKs are wrapped by the remote key.
 */
public class KmsEnvelopeAeadKeyManager extends com.google.crypto.tink.KeyTypeManager<KmsEnvelopeAeadKey> {

    KmsEnvelopeAeadKeyManager() {
        super(KmsEnvelopeAeadKey.class, new PrimitiveFactory<Aead, KmsEnvelopeAeadKey>(Aead.class) {
            @Override
            public Aead getPrimitive(KmsEnvelopeAeadKey key) throws GeneralSecurityException {
                // The same URI both selects the KMS client and names the remote key, so a client
                // supporting it must already be registered with KmsClients.
                String keyUri = key.getParams().getKekUri();
                Aead remoteAead = KmsClients.get(keyUri).getAead(keyUri);
                return new EnvelopeAead(key.getParams().getDekTemplate(), remoteAead);
            }
        });
    }

    /**
     * newKeyAllowed tells the Registry whether new keys of this type may be generated, as opposed
     * to only used.
     */
    public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
        com.google.crypto.tink.Registry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), newKeyAllowed);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.REMOTE;
    }

    /**
     * validateKey passes this as the highest accepted version, so a stored key with a version
     * above 0 is rejected.
     */
    public int getVersion() {
        return 0;
    }

    @Override
    public KmsEnvelopeAeadKey parseKey(ByteString byteString)
            throws InvalidProtocolBufferException {
        return KmsEnvelopeAeadKey.parseFrom(byteString,
                ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public void validateKey(KmsEnvelopeAeadKey key)
            throws GeneralSecurityException {
        Validators.validateVersion(key.getVersion(), getVersion());
    }

    @Override
    public KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey> keyFactory() {
        return new KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey>(
                KmsEnvelopeAeadKeyFormat.class) {
            // Empty, so any format is accepted; a bad URI or template shows up only when the
            // primitive is built or used.
            @Override
            public void validateKeyFormat(KmsEnvelopeAeadKeyFormat format) throws GeneralSecurityException {
            }

            @Override
            public KmsEnvelopeAeadKey createKey(KmsEnvelopeAeadKeyFormat format)
                    throws GeneralSecurityException {
                // The new key is just the format plus the current version.
                return KmsEnvelopeAeadKey.newBuilder()
                        .setParams(format)
                        .setVersion(getVersion())
                        .build();
            }

            @Override
            public KmsEnvelopeAeadKeyFormat parseKeyFormat(ByteString byteString)
                    throws InvalidProtocolBufferException {

                return KmsEnvelopeAeadKeyFormat
                        .parseFrom(byteString,
                                ExtensionRegistryLite.getEmptyRegistry());
            }
        };
    }
}
