/*
 * Declares the two actions a caller handles: retrying and dismissing.
 */
package intro;

public interface IntroCallback {

    void onRetry();

    void onDismiss();
}
