package fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.eu.thedoc.valbenex.R;

import timber.log.Timber;

/**
 * Swaps fragments in the container's view for the host activity and manages the back stack around
 * each swap.
 */
public final class FragmentNavigator {

    public final FragmentActivity activity;
    public final ContainerProvider container;
    public final FragmentManager fragmentManager;

    public FragmentNavigator(
            FragmentActivity activity,
            ContainerProvider container,
            FragmentManager fragmentManager
    ) {
        this.activity = activity;
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Reuses the fragment already registered under the tag, if any, and pops back to it. Otherwise
     * the given fragment is shown. In both cases it is added to the back stack.
     */
    public void restoreFragmentByTag(
            Fragment fragment,
            String tag
    ) {
        boolean popTillTag = false;
        final FragmentManager manager = fragmentManager;
        // When findFragmentByTag returns a fragment, that instance wins over the argument.
        if (manager.findFragmentByTag(tag) != null) {
            Timber.i("restoring fragment by tag %s", tag);
            fragment = manager.findFragmentByTag(tag);
            popTillTag = true;
        }

        replaceFragment(fragment, true, false, tag, popTillTag);
    }


    /**
     * Pops run before the new transaction is built, so the replacement lands on the trimmed stack.
     * When the state is saved, a primary view or a pop-to-tag returns without showing anything.
     */
    public void replaceFragment(
            Fragment fragment,
            boolean addToBackStack,
            boolean isPrimaryView,
            String tag,
            boolean popTillTag) {

        FragmentManager manager = fragmentManager;
        if (isPrimaryView) {
            if (manager.isStateSaved()) {
                return;
            }
            // Primary views first pop everything with the inclusive flag, so they start from a cleared
            // stack.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (popTillTag) {
            if (manager.isStateSaved()) {
                return;
            }

            Timber.i("PopBackStack till %s", tag);
            manager.popBackStack(tag, 0);
        }


        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        // Only navigations that go on the back stack pass the tag to addToBackStack().
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        // The fragment goes into the container's FrameLayout by view id, so that view needs a
        // valid id.
        transaction.replace(container.getContainer().getId(), fragment, tag);
        transaction.setReorderingAllowed(true);

        // A saved state can only take a commit that allows state loss.
        if (manager.isStateSaved()) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Top-level screen: replaces the stack rather than adding to it, and never pops to a tag.
     */
    public void openFragment(
            Fragment fragment,
            String tag
    ) {
        replaceFragment(fragment, false, true, tag, false);
    }
}
