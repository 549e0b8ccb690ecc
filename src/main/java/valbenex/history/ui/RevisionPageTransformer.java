/*
 * Pulls neighbouring ViewPager2 pages toward the current page so that their edges show, using
 * margin and offset sizes read once from dimension resources.
 */
package valbenex.history.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import org.eu.thedoc.valbenex.R;

public final class RevisionPageTransformer implements ViewPager2.PageTransformer {
  public final ViewPager2 pager;
  public final int pageMarginPx;
  public final int offsetPx;

  public RevisionPageTransformer(Context context, ViewPager2 pager) {
    this.pager = pager;
    pageMarginPx = context.getResources().getDimensionPixelOffset(R.dimen.pageMargin);
    offsetPx = context.getResources().getDimensionPixelOffset(R.dimen.offset);
  }

  @Override
  public void transformPage(@NonNull View view, float position) {
    // With offsetPx 20 and pageMarginPx 10, a page at position 1 gets -50 and shifts 50 px toward
    // the centre. The RTL branch negates this so the pull is mirrored.
    long offset = (long) (position * -(2L * offsetPx + pageMarginPx));

    if (pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
      if (pager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        view.setTranslationX(-offset);
      } else {
        view.setTranslationX(offset);
      }
    } else {
      view.setTranslationY(offset);
    }
  }
}
