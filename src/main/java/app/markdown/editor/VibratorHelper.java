/*
 * Gets the device's default vibrator once, at construction, and plays a fixed 300 ms buzz on
 * request. Both steps pick the platform API by SDK level.
 */
package app.markdown.editor;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

public final class VibratorHelper {

  public final Vibrator vibrator;

  public VibratorHelper(final Context context) {
    // From API 31 the vibrator comes from VibratorManager; older versions read the vibrator
    // service directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      VibratorManager vibratorManager = (VibratorManager) context.getSystemService(
          Context.VIBRATOR_MANAGER_SERVICE);
      vibrator = vibratorManager.getDefaultVibrator();
    } else {
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
  }
  public void vibrate() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vibrator.vibrate(300);
    }
  }
}
