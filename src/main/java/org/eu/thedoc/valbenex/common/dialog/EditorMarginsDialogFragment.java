/*
 * Edits four editor margin values with sliders and reports them only when the dialog is cancelled.
 * Starting values come from saved state on recreation, otherwise from the "args-default" argument,
 * and finally from DEFAULT_MARGINS, which is 8 for each slider. The same key is used for saving,
 * so values the user has moved survive a configuration change.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class EditorMarginsDialogFragment extends CompositionDialogFragment<EditorMarginsDialogFragment.MarginsListener> {
    // default slider values

    public static final float[] DEFAULT_MARGINS = {8f, 8f, 8f, 8f};
    public Slider sliderOne;
    public Slider sliderTwo;
    public Slider sliderThree;
    public Slider sliderFour;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle state) {
        float[] defaults;

        // On recreation, the saved slider values replace the original arguments.
        if(state == null) {
            defaults = requireArguments().getFloatArray("args-default");
        } else {
            defaults = state.getFloatArray("args-default");
        }

        // When neither source has an array, every slider starts at 8.
        if (defaults == null) {
            defaults = DEFAULT_MARGINS;
        }

        // Create the Builder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        // Set the view and title
        builder.setTitle(R.string.prefs_editor_viewer_padding_title);
        View dialogView = getComposition().getLayoutInflater().inflate(R.layout.dialog_editor_margins, null);

        builder.setView(dialogView);

        sliderOne = dialogView.findViewById(R.id.dialog_editor_margins_slider_one);
        sliderTwo = dialogView.findViewById(R.id.dialog_editor_margins_slider_two);
        sliderThree = dialogView.findViewById(R.id.dialog_editor_margins_slider_three);
        sliderFour = dialogView.findViewById(R.id.dialog_editor_margins_slider_four);

        // The array needs at least four entries, in order one to four, and each value must fit the
        // range the layout gives its slider.
        sliderOne.setValue(defaults[0]);
        sliderTwo.setValue(defaults[1]);
        sliderThree.setValue(defaults[2]);
        sliderFour.setValue(defaults[3]);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The current positions are saved under the argument key, so recreation restores what the
        // user set rather than the original defaults.
        outState.putFloatArray("args-default", new float[] {sliderOne.getValue(), sliderTwo.getValue(), sliderThree.getValue(), sliderFour.getValue()});
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Values are reported only on cancel, such as back or an outside tap, in slider order one
        // to four, and this dialog has no button that reports them.
        listener.onMarginsChanged(new float[]{sliderOne.getValue(), sliderTwo.getValue(), sliderThree.getValue(), sliderFour.getValue()});
    }

    public interface MarginsListener {
        void onMarginsChanged(float[] margins);
    }
}
