/*
 * Declares a writer that stores long, int, boolean and object values against field descriptors,
 * plus deprecated name-keyed variants. Each method returns a ValueWriter so calls can chain, and
 * each may throw IOException.
 */
package codec;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

/**
 * Writes the values of an object, keyed by field.
 */
public interface ValueWriter {

    ValueWriter writeLong(FieldDescriptor key, long value) throws IOException;

    ValueWriter writeInt(FieldDescriptor key, int value) throws IOException;

    ValueWriter writeBoolean(FieldDescriptor key,boolean value) throws IOException;

    /**
     * Deprecated; prefer the FieldDescriptor overloads.
     */
    @Deprecated
    ValueWriter writeIntByName(String name, int value) throws IOException;

    ValueWriter writeObject(FieldDescriptor key, Object encodable) throws IOException;

    @Deprecated
    ValueWriter writeObjectByName(String key, Object value) throws IOException;


}
