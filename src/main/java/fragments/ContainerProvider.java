/*
 * Supplies the FrameLayout whose id FragmentNavigator uses as the target of its fragment replace.
 */
package fragments;

import android.widget.FrameLayout;

public interface ContainerProvider {
    FrameLayout getContainer();
}
