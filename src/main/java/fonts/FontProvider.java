package fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import in.lansavik.android.base.util.ui.FontManager;

/**
 * Typefaces of the font files under assets/fonts, by file name, from the app's FontManager cache.
 */
public final class FontProvider {

    private final FontManager fontManager;

    private FontProvider(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    public static FontProvider getInstance() {
        return new FontProvider(FontManager.getFontManager());
    }

    /** The asset manager is used only if no font has been loaded yet. */
    public static FontProvider getInstance(AssetManager assetManager) {
        return new FontProvider(FontManager.getFontManager(assetManager));
    }

    public Typeface getTypeface(String fontFileName) {
        return fontManager.getFont(fontFileName);
    }
}
