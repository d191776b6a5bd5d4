package fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import in.lansavik.android.base.util.ui.FontManager;

/**
 * Typefaces by font file name (e.g. the font_regular string), loaded from the app's font assets
 * once and cached: the FontManager cache under the name its callers use.
 */
public class FontProvider {

    private static FontProvider instance;

    private final FontManager fontManager;

    private FontProvider(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    public static synchronized FontProvider getInstance() {
        if (instance == null) {
            instance = new FontProvider(FontManager.getFontManager());
        }
        return instance;
    }

    /**
     * The asset manager is used only when no font has been loaded yet, as in FontManager.
     */
    public static synchronized FontProvider getInstance(AssetManager assetManager) {
        if (instance == null) {
            instance = new FontProvider(FontManager.getFontManager(assetManager));
        }
        return instance;
    }

    public Typeface getTypeface(String fontName) {
        return fontManager.getFont(fontName);
    }
}
