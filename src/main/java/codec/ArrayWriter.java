/*
 * Appends string and boolean values, returning the writer so calls chain.
 */
package codec;

import java.io.IOException;

public interface ArrayWriter {

    ArrayWriter add(String value) throws IOException;

    ArrayWriter addBoolean(boolean value) throws IOException;


}
