package com.canhub.cropper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import storage.DataStore;
import ui.HostCallbacks;
import app.ui.base.BaseFragment;
import app.events.ListenerRegistry;
import share.IntentLauncher;

import org.eu.thedoc.valbenex.R;

/**
 * Hosts a CropImageView whose options menu drives cropping, rotating and flipping of the image
 * named by the "args-uri" argument.
 */
public class CropImageFragment extends BaseFragment implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    public CropImageView cropImageView;
    public HostCallbacks callbacks;
    public Uri sourceUri;

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        // Created once on first request and cached; later calls return the same registry.
        if (secondaryRegistry == null) secondaryRegistry = ListenerRegistry.INSTANCE;
        return secondaryRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        // Created lazily and cached for the fragment's lifetime.
        if (dataStore == null) dataStore = new DataStore(requireContext());
        return dataStore;
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.crop_image_menu_crop) {
            // Crops into the source URI, so the cropped image replaces the original. Cropping
            // while the complete listener is unset (outside onStart..onStop) throws; without a
            // loaded bitmap the item does nothing, yet is still reported as handled.
            cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.NONE, this.sourceUri);
        } else if (itemId == R.id.ic_rotate_left_24) {
            cropImageView.rotateImage(-90);
        } else if (itemId == R.id.ic_rotate_right_24) {
            cropImageView.rotateImage(90);
        } else if (itemId == R.id.ic_flip_24_horizontally) {
            cropImageView.flipImageHorizontally();
        } else if (itemId == R.id.ic_flip_24_vertically) {
            cropImageView.flipImageVertically();
        } else if (itemId != android.R.id.home) {
            return false;
        }
        return true;
    }

    @Override
    public final void onMessage(String str) {
        super.onMessage(str);
        refreshPresenter();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.crop_image_activity, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and cleared in onStop, so the view only calls back while the fragment is in
        // this state.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        if (callbacks != null) {
            callbacks.setLoadingState(true, true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Throws ClassCastException if the host does not implement HostCallbacks.
        callbacks = (HostCallbacks) requireActivity();
        callbacks.setTitle(getString(R.string.activity_crop_title));

        // The "args-uri" argument must be present for the image to load.
        this.sourceUri = Uri.parse(requireArguments().getString("args-uri"));

        cropImageView = view.findViewById(R.id.cropImageView);
        if (bundle == null) {
            // load the image only on first creation
            cropImageView.setImageUriAsync(sourceUri);
        }
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.crop_image_menu, menu);
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        // Built once; the shared instance's fragment is set from the host activity only on this first call.
        if (primaryRegistry == null) {
            IntentLauncher instance = IntentLauncher.instance;
            instance.fragment = requireActivity();
            primaryRegistry = instance;
        }
        return primaryRegistry;
    }

    @Override
    public final void onSetImageUriComplete(@NonNull CropImageView view, @NonNull Uri uri, Exception error) {
        // A failed load is shown as an error; the screen stays open.
        if (error != null) {
            onMessage(error.toString());
        }
    }

    @Override
    public final void onCropImageComplete(@NonNull CropImageView view, @NonNull CropImageView.CropResult result) {
        // On success the source file holds the cropped image and the screen closes.
        if (result.isSuccessful()) {
            showInformation(getString(R.string.toast_success));
            getParentFragmentManager().popBackStack();
        } else {
            onMessage(String.valueOf(result.getError()));
        }
    }
}
