package org.eu.thedoc.valbenex.screens.doodle;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.doodle.DispatchingBackgroundTask;
import app.doodle.DispatchingRunnable;
import app.doodle.DoodleClearClickListener;
import app.doodle.DoodleFragmentView;
import app.doodle.DoodleSaveClickListener;

import drawing.PathStyle;

import app.inject.AppComponents;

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

import p6.b_2;

public class DoodleFragment extends CompositionFragment implements
        ColorPickerDialogFragment.ColorSelectionListener,
        IntegerDialogFragment.OnIntegerChangeListener {

    public DoodleFragmentView binding;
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
            // The cause is logged first, then rethrown with a message naming the required
            // interface.
            throw new ClassCastException("Calling activity / fragment must implement interface");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        binding = new DoodleFragmentView(getComposition().getLayoutInflater(), container,
                getComposition().fragmentComponents.getDialog());
        binding.fragmentManager = getParentFragmentManager();
        return binding.rootView;
    }

    @Override
    public final void onColorSelected(int id, String hexValue, String name) {
        try {
            // hexValue must be in a form Color.parseColor accepts, such as "#FF0000" or
            // "#80FF0000". Anything else is shown to the user instead of crashing.
            int changedColor = Color.parseColor(hexValue);
            // mutate() so the tint applies to this button's drawable only, not to other views
            // sharing the same drawable state.
            binding.colorButton.getDrawable().mutate().setTint(changedColor);
            binding.canvasView.setColor(changedColor);
        } catch (Exception e) {
            showInformation(e.toString());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.registerListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        binding.unregisterListener(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponents appComponent = getComposition().app;
        // Uses the saved default drawing color, or DoodleView.DEFAULT_COLOR if none is saved.
        String defaultColor = appComponent.getSettingsPreferences().getStringOr(
                P5(R.string.prefs_note_formats_drawing_default_color_key),
                DoodleView.DEFAULT_COLOR);
        try {
            int changedColor = Color.parseColor(defaultColor);
            binding.colorButton.getDrawable().mutate().setTint(changedColor);
            binding.canvasView.setColor(changedColor);
        } catch (Exception ignore) { }
    }

    @Override
    public final boolean J0(MenuItem item) {
        int itemId = item.getItemId();
        Executor executor = this.executor;
        if (itemId == R.id.menu_doodle_preview) {
            Timber.i("showBitmap");
            Bitmap bitmap = binding.canvasView.getCanvasAsBitmap();
            executor.execute(new DispatchingRunnable(0, this, bitmap));
            return true;
        }
        if (itemId == R.id.menu_doodle_adjust) {
            // Reset zoom and pan
            DoodleView canvasView = binding.canvasView;
            canvasView.scaleFactor = 1.0F;
            canvasView.translateX = 0.0F;
            canvasView.translateY = 0.0F;
            canvasView.invalidate();
            return true;
        }
        if (itemId == R.id.menu_doodle_undo) {
            DoodleView canvasView = binding.canvasView;
            // Undo of a clear comes first. If nothing is drawn but a cleared set exists, the whole
            // set comes back. The cleared set is then emptied so the next undo removes single
            // paths.
            if (canvasView.paths.isEmpty() && !canvasView.clearedPaths.isEmpty()) {
                // Bring back a cleared canvas
                canvasView.paths = new LinkedHashMap<>(canvasView.clearedPaths);
                canvasView.clearedPaths.clear();
                canvasView.invalidate();
            } else if (!canvasView.paths.isEmpty()) {
                // Move the last drawn path to the redo list
                ArrayList<Map.Entry<MyPath, PathStyle>> entries = new ArrayList<>(canvasView.paths.entrySet());
                int lastIndex = entries.size() - 1;
                MyPath key = entries.get(lastIndex).getKey();
                PathStyle value = entries.get(lastIndex).getValue();
                canvasView.paths.remove(key);
                // An entry with a null key or value is removed but cannot be redone.
                if (key != null && value != null) {
                    canvasView.undonePaths.put(key, value);
                }
                canvasView.invalidate();
                return true;
            }
            showInformation(P5(R.string.note_fragment_editor_button_undo_empty));
            return true;
        }
        if (itemId == R.id.menu_doodle_redo) {
            DoodleView canvasView = binding.canvasView;
            LinkedHashMap<MyPath, PathStyle> undonePaths = canvasView.undonePaths;
            if (undonePaths.keySet().isEmpty()) {
                showInformation(P5(R.string.note_fragment_editor_button_redo_empty));
                return true;
            }
            // Move the last undone path back to the canvas
            ArrayList<Map.Entry<MyPath, PathStyle>> entries = new ArrayList<>(undonePaths.entrySet());
            int lastIndex = entries.size() - 1;
            MyPath key = entries.get(lastIndex).getKey();
            PathStyle value = entries.get(lastIndex).getValue();
            // A key that is not already in paths is appended at the end. The redone path becomes
            // the newest again, so undo and redo mirror each other.
            canvasView.paths.put(key, value);
            undonePaths.remove(key);
            canvasView.invalidate();
            return true;
        }
        if (itemId == R.id.menu_doodle_save) {
            Bitmap bitmap = binding.canvasView.getCanvasAsBitmap();
            executor.execute(new DispatchingBackgroundTask(0, this, bitmap));
            return true;
        }
        return false;
    }

    @Override
    public final void r4(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_doodle, menu);
    }

    @Override
    public final void onValueChanged(int value, String requestCode) {
        // Only the brush-size request changes the canvas. Any other request code is ignored.
        if (requestCode.equals("req-code-brush-size")) {
            binding.canvasView.setBrushSize(value);
        }
    }

    @Override
    public final boolean isOpen() {
        // Asks whether to save before leaving. "Save" goes to DoodleSaveClickListener and "No" to
        // DoodleClearClickListener. Always returns true.
        b_2 builder = new b_2(requireContext());
        builder.j(R.string.dialog_title_confirm);
        builder.a.m = true;
        builder.a.f = builder.a.a.getText(R.string.doodle_activity_dialog_message_confirm_save);
        builder.h(R.string.dialog_save, new DoodleSaveClickListener(this));
        builder.f(R.string.dialog_btn_no, new DoodleClearClickListener(this));
        builder.e();
        return true;
    }

}
