/*
 * Lets the user pick a whole number on a slider between the min and max arguments, and reports it
 * when the finger lifts. onCreateDialog builds the slider from the arguments or, after recreation,
 * from the value onSaveInstanceState stored. Releasing the slider dismisses the dialog and passes
 * the value and the args-req-coded argument to the listener.
 */
package org.eu.thedoc.basemodule.screens.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.base.BaseDialogFragment;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.markdown.editor.DensityUtils;

public class IntegerDialogFragment extends BaseDialogFragment<IntegerDialogFragment.OnIntegerChangeListener> {

    /**
     * Set only in onCreateDialog and read by onSaveInstanceState, which therefore needs the dialog
     * built first.
     */
    public Slider slider;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the value saved by onSaveInstanceState is used instead of the argument.
        int defaultValue = savedInstanceState == null ? this.requireArguments().getInt("args-default") : savedInstanceState.getInt("args-default");
        int minValue = this.requireArguments().getInt("args-min");
        int maxValue = this.requireArguments().getInt("args-max");

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.requireContext());
        slider = new Slider(this.requireContext(), null);
        slider.setLabelBehavior(LabelFormatter.LABEL_VISIBLE);
        slider.setFocusable(true);
        slider.setClickable(true);
        slider.setValueFrom(minValue);
        // A step of 1 keeps values integral, so the int casts below drop no fraction.
        slider.setStepSize(1);
        slider.setValueTo(maxValue);
        // Clamps the start value into range before setValue. With min 1 and max 10, a saved 0
        // becomes 1 and 15 becomes 10.
        if (defaultValue < minValue) {
            defaultValue = minValue;
        }
        slider.setValue(defaultValue <= maxValue ? defaultValue : maxValue);
        slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {

            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                // Fires on every touch release, even when the value did not change. The float
                // value is cast to int.
                dismiss();
                listener.onValueChanged((int) slider.getValue(), requireArguments().getString("args-req-coded"));
            }
        });

        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), params, 16, 16);
        slider.setLayoutParams(params);
        linearLayout.addView(slider);
        dialogBuilder.setView(linearLayout);

        // No buttons are added; the value is only sent by releasing the slider.
        return dialogBuilder.create();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("args-default", (int) slider.getValue());
        super.onSaveInstanceState(outState);
    }

    public interface OnIntegerChangeListener {
        void onValueChanged(int value, String reqCode);
    }


}
