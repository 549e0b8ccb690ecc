/*
 * Single-method contract through which a caller obtains a Fragment to show.
 */
package fragments;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    Fragment getFragment();
}
