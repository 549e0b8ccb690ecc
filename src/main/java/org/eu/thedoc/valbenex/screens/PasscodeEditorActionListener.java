package org.eu.thedoc.valbenex.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A TextView.OnEditorActionListener for the PasscodeActivity.
 */
public final class PasscodeEditorActionListener implements TextView.OnEditorActionListener {

  public final PasscodeActivity activity;

  public PasscodeEditorActionListener(PasscodeActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when the user acts on the passcode field.
   * If the user presses the "Done" button, the passcode is submitted.
   *
   * @param v The TextView that is currently being edited.
   * @param actionId The type of action that is being performed.
   * @param event The event that triggered this action.
   * @return True if the editor handled the event, false otherwise.
   */
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the Done action submits. A hardware Enter key reports IME_NULL and is not handled here.
    // Returning false for any other action leaves it to the default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      activity.submitPasscode();
      return true;
    }
    return false;
  }
}
