/*
 * Lazily created singleton that loads Typefaces from the "fonts/" asset folder and caches them by
 * file name. The first getFontManager call fixes the AssetManager: the no-argument form takes it
 * from the application context, while the other uses the one passed in. Later calls return the
 * same instance and ignore their argument.
 */
package in.lansavik.android.base.util.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import in.lansavik.android.base.application.VymoApplication;

import java.util.HashMap;

/**
 * @desc This is class for handling creation of font file
 */

public class FontManager {

    private static FontManager sFontManager;

    private static HashMap<String, Typeface> sTypeFace;

    private static AssetManager sAssetManager;

    private FontManager() {

    }

    public static synchronized FontManager getFontManager() {
        if (sFontManager == null) {
            sFontManager = new FontManager();
            // The cache and the asset source are set only here, alongside the instance, so getFont
            // must be reached through getFontManager.
            sTypeFace = new HashMap<>();
            sAssetManager = VymoApplication.getAppContext().getAssets();
        }
        return sFontManager;
    }

    public static synchronized FontManager getFontManager(AssetManager assetManager) {
        if (sFontManager == null) {
            sFontManager = new FontManager();
            sTypeFace = new HashMap<>();
            FontManager.sAssetManager = assetManager;
        }
        return sFontManager;
    }

    public Typeface getFont(String typeFaceName) {
        Typeface tf;

        if (sTypeFace.containsKey(typeFaceName)) {
            return sTypeFace.get(typeFaceName);
        }

        try {
            // createFromAsset throws when the file is missing or unreadable; OpenSans-Regular.ttf
            // is then loaded instead.
            tf = Typeface.createFromAsset(sAssetManager, "fonts/" + typeFaceName);
        } catch (Exception e) {
            tf = Typeface.createFromAsset(sAssetManager, "fonts/OpenSans-Regular.ttf");
        }
        // The result, the fallback included, is cached under the requested name. A missing
        // "Foo.ttf" is therefore tried once, and later requests get OpenSans directly.
        sTypeFace.put(typeFaceName, tf);
        return tf;
    }
}
