/*
 * Lets the user set six heading sizes with six sliders in a dialog. The starting values come from
 * "args-default" in the arguments, or from saved state after recreation, and onSaveInstanceState
 * writes the current slider values back under that key. The sizes reach the listener only in
 * onCancel, so closing the dialog by cancelling is what reports them.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class MarkdownThemeHeadingDialogFragment extends CompositionDialogFragment<MarkdownThemeHeadingDialogFragment.HeadingSizesListener> {

    public interface HeadingSizesListener {
        void onHeadingSizesChanged(float[] headingSizes);
    }

    /**
     * The sliders are fields because onSaveInstanceState and onCancel read their values after
     * onCreateDialog returns.
     */
    public Slider headingSlider1;
    public Slider headingSlider2;
    public Slider headingSlider3;
    public Slider headingSlider4;
    public Slider headingSlider5;
    public Slider headingSlider6;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence, so slider positions changed before recreation are restored
        // instead of the original defaults.
        float[] headingSizesDefaults = savedInstanceState == null ? requireArguments().getFloatArray("args-default") : savedInstanceState.getFloatArray("args-default");
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setTitle(getResources().getText(R.string.dialog_markdown_theme_heading_sizes));

        final View inflatedView = getComposition().getLayoutInflater().inflate(R.layout.dialog_markdown_theme_heading, null);
        dialogBuilder.setView(inflatedView);

        this.headingSlider1 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_1);
        this.headingSlider2 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_2);
        this.headingSlider3 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_3);
        this.headingSlider4 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_4);
        this.headingSlider5 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_5);
        this.headingSlider6 = inflatedView.findViewById(R.id.fragment_dialog_markdown_theme_heading_slider_6);

        // The array needs at least six entries, and each value must fit its slider's range and
        // step from the layout, or Slider.setValue rejects it.
        this.headingSlider1.setValue(headingSizesDefaults[0]);
        this.headingSlider2.setValue(headingSizesDefaults[1]);
        this.headingSlider3.setValue(headingSizesDefaults[2]);
        this.headingSlider4.setValue(headingSizesDefaults[3]);
        this.headingSlider5.setValue(headingSizesDefaults[4]);
        this.headingSlider6.setValue(headingSizesDefaults[5]);

        return dialogBuilder.create();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Values are written in slider order 1 to 6, matching indices 0 to 5 read back in
        // onCreateDialog.
        float[] currentFloatArray = new float[]{
                this.headingSlider1.getValue(),
                this.headingSlider2.getValue(),
                this.headingSlider3.getValue(),
                this.headingSlider4.getValue(),
                this.headingSlider5.getValue(),
                this.headingSlider6.getValue()
        };
        outState.putFloatArray("args-default", currentFloatArray);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        // A fresh array in slider order 1 to 6 is built on each cancel, so the listener receives
        // the final positions.
        final float[] values = new float[]{
                this.headingSlider1.getValue(),
                this.headingSlider2.getValue(),
                this.headingSlider3.getValue(),
                this.headingSlider4.getValue(),
                this.headingSlider5.getValue(),
                this.headingSlider6.getValue()
        };
        // The listener is called on every cancel, even if no slider moved; the unchanged values
        // are then sent as they were.
        listener.onHeadingSizesChanged(values);
    }
}
