package fragments;

import activity.HostActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c0_2;

import logging.Logger2;

import org.eu.thedoc.valbenex.R;

/**
 * Swaps fragments in the container's view for the host activity and manages the back stack around
 * each swap.
 */
public final class FragmentNavigator {

    public final HostActivity activity;
    public final ContainerProvider container;
    public final FragmentManager fragmentManager;

    public FragmentNavigator(
            androidx.fragment.app.q_2 activity,
            ContainerProvider container,
            c0_2 fragmentManager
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
        // When B(tag) returns a fragment, that instance wins over the argument.
        if (manager.B(tag) != null) {
            Logger2.tree.i("restoring fragment by tag %s", tag);
            fragment = manager.B(tag);
            popTillTag = true;
        }

        replaceFragment(fragment, true, false, tag, popTillTag);
    }


    /**
     * Pops run before the new transaction is built, so the replacement lands on the trimmed stack.
     * When M() is true, a primary view or a pop-to-tag returns without showing anything.
     */
    public void replaceFragment(
            Fragment fragment,
            boolean addToBackStack,
            boolean isPrimaryView,
            String tag,
            boolean popTillTag) {

        FragmentManager manager = fragmentManager;
        if (isPrimaryView) {
            if (manager.M()) {
                return;
            }
            // Primary views first pop with -1 and the inclusive flag, so they start from a cleared
            // stack.
            manager.P(-1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (popTillTag) {
            if (manager.M()) {
                return;
            }

            Logger2.tree.i("PopBackStack till %s", tag);
            manager.v(manager.new l_2(tag, -1),
                    false);
        }


        final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                transaction.b = R.anim.push_left_in;
                transaction.c = R.anim.fade_out;
                transaction.d = R.anim.fade_in;
                transaction.e = R.anim.fade_out;
        // Only navigations that go on the back stack pass the tag to c().
        if (addToBackStack) {
            transaction.c(tag);
        }

        // The fragment goes into the container's FrameLayout by view id, so that view needs a
        // valid id.
        transaction.e(container.getContainer().getId(), fragment, tag);
        transaction.p = true;

        // The M() result decides which g() variant commits.
        if (manager.M()) {
            transaction.g(true);
        } else {
            transaction.g(false);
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
