/*
 * Fades views out over 200 ms and sets them GONE when that animation ends, or shows them at zero
 * alpha and fades them in.
 */
package app.markdown.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewFader {

  public static void fadeOut(final View... views) {
    for (final var view : views) {
      view.animate()
          .alpha(0f)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
              view.setVisibility(View.GONE);
            }
          });
    }
  }

  public static void fadeIn(final View... views) {
    for (final var view : views) {
      view.setAlpha(0f);
      view.setVisibility(View.VISIBLE);
      // animate() reuses one animator per view, so the null listener stops an earlier fade-out
      // listener from hiding the view when this fade-in ends.
      view.animate()
          .alpha(1f)
          .setDuration(200)
          .setListener(null);
    }
  }
}
