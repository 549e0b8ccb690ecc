package app.markdown.editor;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Converts between dp and pixels with the display density of the given context.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float toPixelsF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Horizontal margins on the left and right, vertical ones on the top and bottom, both in dp.
     */
    public static void setMargins(Context context, ViewGroup.MarginLayoutParams params, int horizontal, int vertical) {
        int h = dpToPx(context, horizontal);
        int v = dpToPx(context, vertical);
        params.setMargins(h, v, h, v);
    }
}
