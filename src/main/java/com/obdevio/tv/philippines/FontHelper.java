package com.obdevio.tv.philippines;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a font of the assets in place of one of the default typefaces, so every view that uses
 * that default shows the app's font.
 */
public final class FontHelper {

    /**
     * staticTypefaceFieldName must name a static field of Typeface, since the value is set with no
     * instance. Only views that read that default after the swap use the asset font.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // The asset is loaded outside the try, so a missing asset is not caught by the fallback
        // below.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            // A platform that refuses the swap keeps its own default
            Log.w("font", "default font not replaced", e);
        }
    }
}
