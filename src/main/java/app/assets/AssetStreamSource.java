/*
 * Opens an asset for a path by dropping the path's first character and asking the AssetManager for
 * the rest, returning null when it cannot be opened.
 */
package app.assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamSource implements StreamSource {
    private final AssetManager assets;

    public AssetStreamSource(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public InputStream openStream(String src) {
        // src must hold at least one character; an empty string makes substring throw.
        String assetFile = src.substring(1);
        try {
            return assets.open(assetFile);
        } catch (IOException e) {
        }
        return null;
    }
}
