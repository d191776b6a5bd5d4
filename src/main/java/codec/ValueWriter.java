package codec;

import java.io.IOException;

/**
 * Writes the values of an object, keyed by field.
 */
public interface ValueWriter {

    /**
     * Each write returns a ValueWriter, so calls can be chained.
     */
    ValueWriter writeLong(FieldKey key, long value) throws IOException;

    ValueWriter writeInt(FieldKey key, int value) throws IOException;

    ValueWriter writeBoolean(FieldKey key,boolean value) throws IOException;

    /**
     * Deprecated; prefer the FieldKey overloads.
     */
    @Deprecated
    ValueWriter writeIntByName(String name, int value) throws IOException;

    ValueWriter writeObject(FieldKey key, Object encodable) throws IOException;

    @Deprecated
    ValueWriter writeObjectByName(String key, Object value) throws IOException;


}
