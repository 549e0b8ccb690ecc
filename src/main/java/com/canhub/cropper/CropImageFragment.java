package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ao.DataStore;
import bf.u0_2;
import ui.HostCallbacks;
import app.ui.base.BaseFragment;
import app.events.ListenerRegistry;
import share.IntentLauncher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.eu.thedoc.valbenex.R;

/**
 * Hosts a CropImageView whose options menu drives cropping, rotating and flipping of the image
 * named by the "args-uri" argument.
 */
public class CropImageFragment extends BaseFragment implements CropImageView.i_2, CropImageView.e_2 {
    public CropImageView cropImageView;
    public HostCallbacks callbacks;
    public Uri sourceUri;

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        // Created once on first request and cached; later calls return the same registry.
        if (secondaryRegistry == null) secondaryRegistry = ListenerRegistry.instance;
        return secondaryRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        // Created lazily and cached for the fragment's lifetime.
        if (dataStore == null) dataStore = new DataStore(K5());
        return dataStore;
    }

    @Override
    public final boolean J0(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.crop_image_menu_crop) {
            CropImageView cropImageView = this.cropImageView;
            CropImageView.j_2 options = CropImageView.j_2.NONE;
            Uri customOutputUri = this.sourceUri;
            // The crop-complete listener is only set between j6 and k6, so cropping outside that
            // window throws here.
            if (cropImageView.K2 == null) {
                throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
            }
            CropOverlayView overlay = cropImageView.c;
            Bitmap bitmap = cropImageView.p;
            // Without a loaded bitmap the crop item does nothing, yet the item is still reported
            // as handled.
            if (bitmap != null) {
                // Cancel the previous crop job, if any.
                Reference workerReference = cropImageView.U2;
                a_2 previousWorker;
                // The earlier job may already have been collected, so a cleared reference counts
                // as no job to cancel.
                if (workerReference != null) {
                    previousWorker = (a_2) workerReference.get();
                } else {
                    previousWorker = null;
                }
                if (previousWorker != null) {
                    previousWorker.y.e(null);
                }
                Pair<Integer, Integer> size;
                // Since options is NONE, the size stays (0, 0) unless M2 > 1; with M2 = 2, a
                // 500x400 bitmap gives 1000x800.
                if (cropImageView.M2 <= 1 && options != CropImageView.j_2.SAMPLING) {
                    size = new Pair<>(0, 0);
                } else {
                    size = new Pair<>(bitmap.getWidth() * cropImageView.M2, bitmap.getHeight() * cropImageView.M2);
                }
                Context context = cropImageView.getContext();
                WeakReference<CropImageView> viewReference = new WeakReference<>(cropImageView);
                Uri imageUri = cropImageView.L2;
                float[] cropPoints = cropImageView.getCropPoints();
                int rotation = cropImageView.r;
                int width = size.first;
                int height = size.second;
                boolean fixAspectRatio = overlay.I2;
                int aspectRatioX = overlay.getAspectRatioX();
                int aspectRatioY = overlay.getAspectRatioY();
                boolean flipHorizontally = cropImageView.s;
                boolean flipVertically = cropImageView.w;
                // The result goes to the source URI; V2 is used only when sourceUri is null.
                Uri outputUri = customOutputUri != null ? customOutputUri : cropImageView.V2;
                a_2 worker = new a_2(context, viewReference, imageUri, bitmap, cropPoints, rotation, width, height,
                        fixAspectRatio, aspectRatioX, aspectRatioY, flipHorizontally, flipVertically, options, outputUri);
                // Kept so that the next crop request can cancel this job before starting another.
                cropImageView.U2 = new WeakReference<>(worker);
                worker.y = bf.e_2.c(worker, u0_2.a, null, new c_2(worker, null), 2);
                cropImageView.i();
            }
        } else if (itemId == R.id.ic_rotate_left_24) {
            cropImageView.f(-90);
        } else if (itemId == R.id.ic_rotate_right_24) {
            cropImageView.f(90);
        } else if (itemId == R.id.ic_flip_24_horizontally) {
            CropImageView cropImageView = this.cropImageView;
            cropImageView.s = !cropImageView.s;
            cropImageView.b(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
        } else if (itemId == R.id.ic_flip_24_vertically) {
            CropImageView cropImageView = this.cropImageView;
            cropImageView.w = !cropImageView.w;
            cropImageView.b(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
        } else if (itemId != android.R.id.home) {
            return false;
        }
        return true;
    }

    @Override
    public final void T1(String str) {
        super.T1(str);
        refreshPresenter();
    }

    @Override
    public final View b6(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.crop_image_activity, viewGroup, false);
    }

    @Override
    public final void j6() {
        super.j6();
        // Registered here and cleared in k6, so the view only calls back while the fragment is in
        // this state.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        if (callbacks != null) {
            callbacks.setLoadingState(true, true);
        }
    }

    @Override
    public final void k6() {
        super.k6();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public final void l6(View view, Bundle bundle) {
        super.l6(view, bundle);
        // Throws ClassCastException if the host does not implement HostCallbacks.
        callbacks = (HostCallbacks) I5();
        callbacks.setTitle(P5(R.string.activity_crop_title));

        // The "args-uri" argument must be present for the image to load.
        this.sourceUri = Uri.parse(h.getString("args-uri"));

        cropImageView = view.findViewById(R.id.cropImageView);
        if (bundle == null) {
            // load the image only on first creation
            cropImageView.setImageUriAsync(sourceUri);
        }
    }

    @Override
    public final void r4(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.crop_image_menu, menu);
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        // Built once; the shared instance's fragment is set from I5() only on this first call.
        if (primaryRegistry == null) {
            IntentLauncher instance = IntentLauncher.instance;
            instance.fragment = I5();
            primaryRegistry = instance;
        }
        return primaryRegistry;
    }
}
