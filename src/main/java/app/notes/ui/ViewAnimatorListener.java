/*
 * Keeps MainActivityView.currentAnimator pointing at the running app bar slide and clears it when
 * the slide ends or is cancelled. When a hide ends, it sets the bar GONE.
 */
package app.notes.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final MainActivityView owner;
    public final boolean visible;

    public ViewAnimatorListener(MainActivityView owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.owner.currentAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.currentAnimator = null;
        // A cancelled animator also receives an end callback, so a cancelled hide reaches this
        // point too and sets the bar GONE.
        if (!this.visible) {
            owner.appBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.currentAnimator = animation;
    }
}
