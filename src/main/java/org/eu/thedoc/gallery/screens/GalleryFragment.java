/*
 * Shows a swipeable gallery of images whose URIs arrive as a JSON array in the arguments, opened
 * at a given start page. onCreateView builds the GalleryModuleView binding, onViewCreated fills
 * its adapter and scrolls, and onStart and onStop attach and detach the page, refresh and search
 * listeners as a pair. The options menu offers share for every image, and edit and delete only for
 * non-network URIs. Delete asks for confirmation and hands the work to GalleryTask; edit opens a
 * crop screen on the back stack.
 */
package org.eu.thedoc.gallery.screens;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.events.ListenerRegistry;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.Clipboards;
import app.markdown.editor.DocumentFiles;
import app.ui.base.BaseFragment;

import com.canhub.cropper.CropImageFragment;

import storage.DataStore;

import files.FileNameResolver;

import share.IntentLauncher;

import ui.HostCallbacks;

import java.util.Collections;
import java.util.List;

import org.eu.thedoc.valbenex.R;

public class GalleryFragment extends BaseFragment implements
        GalleryBaseScreen.GalleryScreenListener {

    /**
     * Set in onCreateView; the lifecycle and menu methods below read it, so they need the view to
     * exist.
     */
    public GalleryModuleView binding;


    /**
     * Caches the shared ListenerRegistry.INSTANCE in the base field on the first call and returns
     * it on later calls.
     */
    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        if (secondaryRegistry == null) {
            secondaryRegistry = ListenerRegistry.INSTANCE;
        }
        return secondaryRegistry;
    }

    /**
     * The DataStore is built once from the attached context. requireContext throws
     * IllegalStateException if the fragment is not attached.
     */
    @Override
    public final DataStore createDataStore() {
        if (dataStore == null) {
            dataStore = new DataStore(requireContext());
        }
        return dataStore;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        // The host context must implement HostCallbacks, or this cast throws ClassCastException.
        // The binding keeps it as parentHost for title, back button, loading and drawer changes.
        this.binding = new GalleryModuleView(inflater, container, (HostCallbacks) getContext());
        GalleryModuleView binding1 = this.binding;
        getParentFragmentManager();

        // Set the title for the gallery view
        String galleryTitle = getString(R.string.gallery_title);
        binding1.parentHost.setTitle(galleryTitle);

        // Enable the back button in the toolbar
        this.binding.parentHost.setBackVisible(true);

        return this.binding.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        GalleryModuleView binding1 = this.binding;
        // The page listener is created lazily here and in onStop, so the add and the later remove
        // act on the same instance.
        if (binding1.galleryHost == null) {
            binding1.galleryHost = new PageChangeListener(binding1);
        }

        // onStop unregisters this same instance, so each start and stop cycle leaves at most one
        // registration and no duplicate page events.
        binding1.pager.registerOnPageChangeCallback(binding1.galleryHost);
        // Show loading state
        binding1.parentHost.setLoadingState(true, true);
        // The refresh indicator is cleared at once; the pager's list comes from the arguments.
        binding1.refreshLayout.setEnabled(true);
        binding1.refreshLayout.setOnRefreshListener(() -> binding1.refreshLayout.setRefreshing(false));

        // Configure the search view
        binding1.searchView.setQueryRefinementEnabled(true);
        // A new search listener bound to this binding is installed on every start.
        binding1.searchView.setOnQueryTextListener(new GallerySearchListener(binding1));
        registerListeners(Collections.singletonList(binding));
        binding.parentHost.setLoadingState(true, true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        GalleryModuleView binding1 = this.binding;

        binding1.parentHost.setDrawerEnabled(false);
        if (binding1.galleryHost == null) {
            binding1.galleryHost = new PageChangeListener(binding1);
        }
        binding1.pager.unregisterOnPageChangeCallback(binding1.galleryHost);

        // Disable the refresh layout
        final SwipeRefreshLayout layout = binding1.refreshLayout;
        // With the layout disabled and its listener removed, a swipe while stopped neither starts
        // a refresh nor leaves a spinner showing; onStart restores both.
        layout.setEnabled(false);
        layout.setRefreshing(false);
        layout.setOnRefreshListener(null);

        // Hide the back button in the toolbar
        binding.parentHost.setBackVisible(false);

        // Cleared while stopped; onStart installs a fresh listener on the next start.
        binding.searchView.setOnQueryTextListener(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide the back and home buttons in the toolbar
        GalleryModuleView binding1 = this.binding;
        HostCallbacks callbacks = binding1.parentHost;
        callbacks.setBackVisible(false);
        callbacks.setHomeVisible(false);

        // Retrieve the start page and URI from the arguments bundle
        GalleryModuleView binding2 = this.binding;
        Bundle bundle = requireArguments();
        // getInt returns 0 when the key is missing, so the gallery then opens at the first page.
        int startPage = bundle.getInt("args-start-page");
        String uri = bundle.getString("args-uri");

        // Deserialize the URI list from JSON and submit it to the adapter
        List uriList = (List) new com.google.gson.Gson().fromJson(uri, new StringListTypeToken().getType());
        GalleryAdapter adapter = binding2.pagerAdapter;
        adapter.submitList(uriList);

        // Scroll to the start page
        GalleryModuleView binding4 = this.binding;
        ViewPager2 pager = binding4.pager;
        // post runs the scroll after the pending layout pass, once the submitted list is in the
        // pager. Mode 0 jumps to the page without smooth scrolling.
        pager.post(new PageScrollTask(binding4, startPage, 0));
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_gallery, menu);

        MenuItem deleteItem = menu.findItem(R.id.menu_gallery_delete);
        final MenuItem editItem = menu.findItem(R.id.menu_gallery_edit);

        // Show edit and delete menu items only for local files
        final String uri = binding.pagerAdapter.getCurrentList().isEmpty() ? null : binding.pagerAdapter.getCurrentList().get(binding.pager.getCurrentItem());
        // An empty gallery counts as local, so both items stay visible. An http or https URL hides
        // edit and delete; a content or file URI shows them.
        final boolean isLocalFile = uri == null || !URLUtil.isNetworkUrl(uri);

        editItem.setVisible(isLocalFile);
        deleteItem.setVisible(isLocalFile);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item
    ) {
        final int id = item.getItemId();
        final int currentPage = binding.pager.getCurrentItem();
        // The URI and its display name are resolved before the id is checked, so this runs for
        // every selected item, including ids this method returns false for.
        final String originalUri = binding.pagerAdapter.getCurrentList().get(currentPage);
        final Uri uri = Uri.parse(originalUri);
        // The display name appears in the confirmation text and in GalleryTask's failure message.
        final String filePath = FileNameResolver.resolveName(
                binding.rootView.getContext(), uri
        );
        if (id == R.id.menu_gallery_delete) {
            final var builder = new MaterialAlertDialogBuilder(requireContext());
            builder.setTitle(R.string.menu_delete_confirm);
            final MaterialAlertDialogBuilder params = builder;
            params.setCancelable(true);
            params.setMessage(String.format(getString(R.string.menu_delete_confirmation_message), filePath));
            // The raw URI string is passed so that, after deleting, GalleryTask can remove that
            // exact entry from the pager list.
            builder.setPositiveButton(R.string.menu_delete_ok_button,
                    new DeleteConfirmListener(GalleryFragment.this, originalUri, filePath));

            // A null listener just lets the button dismiss the dialog.
            builder.setNegativeButton(R.string.menu_delete_cancel_button, null);
            builder.show();
            return true;
        } else if (id == R.id.menu_gallery_share) {
            // A network image is copied to the clipboard as its URL instead of being shared. A
            // local one is shared through the app's FileProvider authority with the image MIME
            // type.
            if (URLUtil.isNetworkUrl(originalUri)) {
                Clipboards.copyToClipboard(
                        requireContext(), originalUri, false
                );
                return true;
            }
            this.createPrimaryRegistry().shareContentUri(
                    requireContext(),
                    DocumentFiles.getFileProviderAuthority(requireContext()),
                    originalUri,
                    ArchiveFormat.IMAGE.mime);
            return true;
        } else if (id == R.id.menu_gallery_edit) {
            final Bundle bundle = new Bundle();
            bundle.putString("args-uri", originalUri);
            // The crop screen reads the same args-uri key. Replacing the activity frame and adding
            // the transaction to the back stack lets back return to this gallery.
            final Fragment fragment = new CropImageFragment();
            fragment.setArguments(bundle);
            final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(
                    R.id.activity_generic_frameLayout,
                    fragment,
                    null);
            transaction.setReorderingAllowed(true);
            transaction.addToBackStack("crop-image-fragment");
            transaction.commit();
            return true;
        }
        // Unknown ids return false so other menu handlers can take them.
        return false;
    }

    /**
     * Handles back. A non-empty query is cleared and the search collapsed, and the method returns
     * true so back is consumed; with an empty query it returns false. Example: with the query cat,
     * the first back clears it and the second back returns false.
     */
    @Override
    public final boolean isOpen() {
        // Check if the search query is non-empty
        final boolean didSearch = !binding
                .searchView.getQuery().toString().isEmpty();
        // setQuery with submit true passes the empty query to the search listener before the view
        // collapses.
        if (didSearch) {
            // Clear the search query
            binding.searchView.setQuery("", true);
            binding.searchView.setIconified(true);
        }

        // Return true when the back action was consumed by clearing the search
        return didSearch;
    }


    /**
     * On the first call, points the shared IntentLauncher at this fragment's activity and caches
     * it. Later calls return the cached launcher without updating that field.
     */
    @Override
    public final IntentLauncher createPrimaryRegistry() {
        if (primaryRegistry == null) {
            IntentLauncher launcher = IntentLauncher.instance;
            launcher.fragment = getActivity();
            primaryRegistry = launcher;
        }
        return primaryRegistry;
    }

    @Override
    public final void onOptionsMenuInvalidated() {
        // Rebuilding the menu re-runs onCreateMenu, so edit and delete visibility follows the
        // current page.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * After the base class handles the message, the drawer is disabled.
     */
    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        binding.parentHost.setDrawerEnabled(false);
    }
}
