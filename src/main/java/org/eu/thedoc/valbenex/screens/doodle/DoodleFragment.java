/*
 * Hosts the drawing canvas. It builds the view, sets the colour button and brush from the saved
 * default colour, and handles the menu actions preview, view reset, undo, redo and save. Undo and
 * redo move the newest entry between the DoodleView's insertion-ordered stroke maps, and a cleared
 * canvas can be brought back from clearedPaths. Preview and save capture the canvas as a bitmap,
 * write it as PNG to the cache folder on the executor, and post the result through appSettings.
 * Preview results go to the gallery and save results go to the DoodleSaveListener host.
 */
package org.eu.thedoc.valbenex.screens.doodle;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.doodle.DoodleClearClickListener;
import app.doodle.DoodleFragmentView;
import app.doodle.DoodleSaveClickListener;

import drawing.StrokeStyle;

import app.inject.AppComponents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.eu.thedoc.basemodule.screens.dialogs.IntegerDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;
import org.eu.thedoc.valbenex.widgets.doodle.models.MyPath;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DoodleFragment extends CompositionFragment implements
        ColorPickerDialogFragment.ColorSelectionListener,
        IntegerDialogFragment.OnIntegerChangeListener {

    public DoodleFragmentView binding;
    /**
     * Set in onAttach; it receives either the saved file path or an error text.
     */
    public DoodleSaveListener listener;

    public interface DoodleSaveListener {
        void onSaveSuccess(String filename);

        void onSaveError(String message);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // When there is a parent fragment the listener comes from requireParentFragment(), otherwise from requireActivity(). Either one
            // must implement DoodleSaveListener.
            listener = (DoodleSaveListener) (getParentFragment() != null ? requireParentFragment() : requireActivity());
        } catch (ClassCastException e) {
            Timber.e(e);
            // Rethrown so a host without the interface fails at attach time, not later when
            // saving.
            throw new ClassCastException("Calling activity / fragment must implement interface");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        binding = new DoodleFragmentView(getComposition().getLayoutInflater(), container,
                getComposition().fragmentComponents.getDialog());
        binding.fragmentManager = getChildFragmentManager();
        return binding.rootView;
    }

    @Override
    public final void onColorSelected(int id, String hexValue, String name) {
        try {
            // parseColor throws IllegalArgumentException for text it cannot read, such as "#12".
            // The error is then shown and neither the button nor the brush changes.
            int changedColor = Color.parseColor(hexValue);
            // mutate() keeps the tint from reaching other users of the same drawable state.
            binding.colorButton.getDrawable().mutate().setTint(changedColor);
            binding.doodleView.setColor(changedColor);
        } catch (Exception e) {
            showInformation(e.toString());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so the view only calls back while the fragment is
        // started.
        binding.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        binding.removeListener(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponents appComponent = getComposition().app;
        // Falls back to DoodleView.DEFAULT_COLOR when no preference is stored.
        String defaultColor = appComponent.getSettingsPreferences().getString(
                getString(R.string.prefs_note_formats_drawing_default_color_key),
                DoodleView.DEFAULT_COLOR);
        // An unreadable stored colour is ignored, and the view keeps the colour it already had.
        try {
            int changedColor = Color.parseColor(defaultColor);
            binding.colorButton.getDrawable().mutate().setTint(changedColor);
            binding.doodleView.setColor(changedColor);
        } catch (Exception ignore) { }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Executor executor = this.executor;
        if (itemId == R.id.menu_doodle_preview) {
            Timber.i("showBitmap");
            // The bitmap is taken here, before the executor runs, so the file shows the canvas as
            // it was at the tap.
            Bitmap bitmap = binding.doodleView.getCanvasAsBitmap();
            executor.execute(() -> previewBitmap(bitmap));
            return true;
        }
        if (itemId == R.id.menu_doodle_adjust) {
            // Reset zoom and pan
            DoodleView canvasView = binding.doodleView;
            canvasView.scale = 1.0F;
            canvasView.panX = 0.0F;
            canvasView.panY = 0.0F;
            // Redraw is needed, because setting the fields directly does not repaint the view.
            canvasView.invalidate();
            return true;
        }
        if (itemId == R.id.menu_doodle_undo) {
            DoodleView canvasView = binding.doodleView;
            // There are two cases. An empty canvas with cleared strokes gets all of them back in
            // one step; otherwise only the newest stroke is undone. Example: after clearing 3
            // strokes, pathStrokes is empty and clearedPaths holds 3, so pathStrokes receives all
            // 3 in their old order.
            if (canvasView.pathStrokes.isEmpty() && !canvasView.clearedPaths.isEmpty()) {
                // Bring back a cleared canvas
                canvasView.pathStrokes = new LinkedHashMap<>(canvasView.clearedPaths);
                // Emptied after copying, so the next undo takes the single-stroke branch instead
                // of restoring again.
                canvasView.clearedPaths.clear();
                canvasView.invalidate();
                return true;
            } else if (!canvasView.pathStrokes.isEmpty()) {
                // Move the last drawn path to the redo list
                ArrayList<Map.Entry<MyPath, StrokeStyle>> entries = new ArrayList<>(canvasView.pathStrokes.entrySet());
                // LinkedHashMap keeps insertion order, so the last list entry is the newest
                // stroke. Example: strokes A, B, C give lastIndex 2, and C moves to undoneStrokes.
                int lastIndex = entries.size() - 1;
                MyPath key = entries.get(lastIndex).getKey();
                StrokeStyle value = entries.get(lastIndex).getValue();
                canvasView.pathStrokes.remove(key);
                // A null path or style is dropped rather than kept for redo.
                if (key != null && value != null) {
                    canvasView.undoneStrokes.put(key, value);
                }
                canvasView.invalidate();
                return true;
            }
            // Reached only when pathStrokes and clearedPaths are both empty.
            showInformation(getString(R.string.note_fragment_editor_button_undo_empty));
            return true;
        }
        if (itemId == R.id.menu_doodle_redo) {
            DoodleView canvasView = binding.doodleView;
            LinkedHashMap<MyPath, StrokeStyle> undonePaths = canvasView.undoneStrokes;
            // Nothing to redo; a message is shown and the item still counts as handled.
            if (undonePaths.keySet().isEmpty()) {
                showInformation(getString(R.string.note_fragment_editor_button_redo_empty));
                return true;
            }
            // Move the last undone path back to the canvas
            ArrayList<Map.Entry<MyPath, StrokeStyle>> entries = new ArrayList<>(undonePaths.entrySet());
            int lastIndex = entries.size() - 1;
            MyPath key = entries.get(lastIndex).getKey();
            StrokeStyle value = entries.get(lastIndex).getValue();
            // A path not already in the map is added at the end, so the next undo picks it again.
            canvasView.pathStrokes.put(key, value);
            undonePaths.remove(key);
            canvasView.invalidate();
            return true;
        }
        if (itemId == R.id.menu_doodle_save) {
            Bitmap bitmap = binding.doodleView.getCanvasAsBitmap();
            // As with preview, the bitmap is captured here and written on the executor.
            executor.execute(() -> saveBitmap(bitmap));
            return true;
        }
        // Other items are left for other handlers.
        return false;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_doodle, menu);
    }

    @Override
    public final void onValueChanged(int value, String requestCode) {
        // Only the brush-size request code is acted on; any other code is ignored.
        if (requestCode.equals("req-code-brush-size")) {
            binding.doodleView.setBrushSize(value);
        }
    }

    @Override
    public final boolean isOpen() {
        // Shows a dialog asking whether to save and returns true in every case. The two click
        // listeners, both given this fragment, act on the user's choice.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.dialog_title_confirm);
        builder.setCancelable(true);
        builder.setMessage(R.string.doodle_activity_dialog_message_confirm_save);
        builder.setPositiveButton(R.string.dialog_save, new DoodleSaveClickListener(this));
        builder.setNegativeButton(R.string.dialog_btn_no, new DoodleClearClickListener(this));
        builder.show();
        return true;
    }

    /**
     * Writes the drawing as a PNG into the cache folder, then opens it in the gallery on the main
     * thread. Runs on the worker pool.
     */
    public final void previewBitmap(Bitmap bitmap) {
        try {
            // The name is fixed, so each preview replaces the previous preview file.
            File file = writeBitmap(bitmap, "doodle-preview.png");
            appSettings.execute(() -> getComposition().getNavigator().openGallery(
                    java.util.Collections.singletonList(Uri.fromFile(file).toString()), 0));
        } catch (Exception e) {
            Timber.e(e);
            // Failures are also posted through appSettings, the same way as the success path.
            appSettings.execute(() -> showInformation(e.toString()));
        }
    }

    /**
     * Writes the drawing as a PNG into the cache folder and hands its path to the host, which
     * returns it to the note. Runs on the worker pool.
     */
    public final void saveBitmap(Bitmap bitmap) {
        try {
            // The current time in milliseconds keeps saves from overwriting each other, giving
            // names like doodle-<millis>.png.
            File file = writeBitmap(bitmap, "doodle-" + System.currentTimeMillis() + ".png");
            appSettings.execute(() -> listener.onSaveSuccess(file.getAbsolutePath()));
        } catch (Exception e) {
            Timber.e(e);
            appSettings.execute(() -> listener.onSaveError(e.toString()));
        }
    }

    public final File writeBitmap(Bitmap bitmap, String name) throws IOException {
        // Uses the app's cache folder; the system may delete files there when storage runs low.
        File file = new File(requireContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless. try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

}
