package app.markdown.editor;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * Converts between density-independent pixels and pixels, and sets margins given in dp.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int toPixels(Context context, float dp) {
        return (int) toPixelsF(context, dp);
    }

    public static float toPixelsF(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Sets the left and right margins to horizontalDp and the top and bottom ones to verticalDp. */
    public static void setMargins(Context context, ViewGroup.MarginLayoutParams params, int horizontalDp, int verticalDp) {
        int h = dpToPx(context, horizontalDp);
        int v = dpToPx(context, verticalDp);
        params.setMargins(h, v, h, v);
    }

    public static void setMarginsDp(Context context, ViewGroup.MarginLayoutParams params, int horizontalDp, int verticalDp) {
        setMargins(context, params, horizontalDp, verticalDp);
    }

    public static void applyMargins(Context context, ViewGroup.MarginLayoutParams params, int horizontalDp, int verticalDp) {
        setMargins(context, params, horizontalDp, verticalDp);
    }
}
