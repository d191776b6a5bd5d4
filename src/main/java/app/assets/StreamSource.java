package app.assets;

import java.io.InputStream;

/**
 * Opens the content named by a source path as a stream.
 */
public interface StreamSource {
    InputStream openStream(String src);
}
