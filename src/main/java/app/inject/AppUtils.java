package app.inject;

import android.content.Context;
import android.util.Log;

import androidx.biometric.BiometricPrompt;

import org.eu.thedoc.valbenex.R;

/**
 * Stateless static helpers.
 */
public final class AppUtils {

    /**
     * Rounds to nearest for non-negative results. Example: 3 dp at density 1.5 gives 4.5, plus 0.5
     * is 5.0, which truncates to 5.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f); // +0.5f for rounding
    }


    /**
     * Both lockout codes map to the lockout message. Unknown codes are logged and get the default
     * message.
     */
    public static String getBiometricErrorMessage(Context context, int errorCode) {
        // Safety check: If context is null, we can't get strings. Return a basic fallback.
        if (context == null) return "";

        switch (errorCode) {
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                return context.getString(R.string.fingerprint_error_hw_not_available);

            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                return context.getString(R.string.fingerprint_error_no_fingerprints);

            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                return context.getString(R.string.fingerprint_error_hw_not_present);

            case BiometricPrompt.ERROR_USER_CANCELED:
                return context.getString(R.string.fingerprint_error_user_canceled);

            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return context.getString(R.string.fingerprint_error_lockout);

            default:
                Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                return context.getString(R.string.default_error_msg);
        }
    }






}
