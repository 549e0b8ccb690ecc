/*
 * Wraps a context so that a view's `materialThemeOverlay`, optional text appearance styles and its
 * own theme attribute are layered onto a fresh theme. `applyThemeOverlay` reads the overlay id
 * first and returns the given context unchanged when there is none or it is already applied.
 * Otherwise it builds a `ContextThemeWrapper` from it. It then applies the text appearance styles,
 * and finally the view theme, on that wrapper's theme. Each later style can override the earlier
 * ones.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import org.eu.thedoc.valbenex.R;

public final class MaterialThemeWrapper {
  /**
   * Index 0 is the platform theme attribute and index 1 the app one; the reads below depend on
   * this order.
   */
  public static final int[] themeAttrs =
      new int[] {
        android.R.attr.theme,
        R.attr.theme
      };
  public static final int[] overlayAttrs = new int[] {R.attr.materialThemeOverlay};

  public static Context wrapContext(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // An empty id array means no text appearance styles are layered, only the overlay and the view
    // theme.
    return applyThemeOverlay(context, attrs, defStyleAttr, defStyleRes, new int[0]);
  }

  public static Context applyThemeOverlay(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int[] textAppearanceResIds) {
    int themeOverlayId = 0;
    // The default style attribute and style resource are passed, so an overlay set through a style
    // is found as well as one set directly on the tag.
    TypedArray a =
        context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    themeOverlayId = a.getResourceId(0, 0);
    a.recycle();

    boolean isAlreadyWrapped =
        context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
    // A zero id means no overlay is set. Skipping a context whose theme already equals the id avoids
    // wrapping it a second time.
    if (themeOverlayId == 0 || isAlreadyWrapped) return context;
    ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeOverlayId);

    // A zero left in this array means the attribute was unset; such entries are skipped below.
    int[] textAppearances = new int[textAppearanceResIds.length];
    if (textAppearanceResIds.length > 0) {
      TypedArray textAppearanceA =
          context.obtainStyledAttributes(attrs, textAppearanceResIds, defStyleAttr, defStyleRes);
      for (int j = 0; j < textAppearanceResIds.length; j++) {
        textAppearances[j] = textAppearanceA.getResourceId(j, 0);
      }
      textAppearanceA.recycle();
    }
    // Styles are applied in array order with force set to true, so a later id overrides values
    // from an earlier one.
    for (int textAppearance : textAppearances) {
      if (textAppearance == 0) continue;
      wrappedContext.getTheme().applyStyle(textAppearance, true);
    }

    // No default style is passed here, so only the attribute set and the context theme can supply
    // these values.
    TypedArray themeA = context.obtainStyledAttributes(attrs, themeAttrs);
    int theme = themeA.getResourceId(0, 0);
    int fallbackTheme = themeA.getResourceId(1, 0);
    themeA.recycle();

    // The platform theme wins: if `android:theme` resolves it is used, and `R.attr.theme` is used
    // only when the first reads as zero.
    theme = theme != 0 ? theme : fallbackTheme;
    // Applied last, so the view's own theme overrides both the overlay and the text appearances.
    if (theme != 0) {
      wrappedContext.getTheme().applyStyle(theme, true);
    }
    return wrappedContext;
  }
}
