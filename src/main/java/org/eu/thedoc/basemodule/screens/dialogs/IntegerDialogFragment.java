package org.eu.thedoc.basemodule.screens.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.base.BaseDialogFragment;

import com.google.android.material.slider.BaseOnSliderTouchListener;
import com.google.android.material.slider.BaseSlider;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;

import p6.b_2;

import app.markdown.editor.DensityUtils;

public class IntegerDialogFragment extends BaseDialogFragment<IntegerDialogFragment.OnIntegerChangeListener> {

    public Slider slider;

    @Override
    public final Dialog B6(Bundle savedInstanceState) {
        // After recreation the value saved by i6 is used instead of the argument.
        int defaultValue = savedInstanceState == null ? this.requireArguments().getInt("args-default") : savedInstanceState.getInt("args-default");
        int minValue = this.requireArguments().getInt("args-min");
        int maxValue = this.requireArguments().getInt("args-max");

        b_2 dialogBuilder = new b_2(this.requireContext());
        slider = new Slider(this.requireContext(), null);
        slider.setLabelBehavior(LabelFormatter.LABEL_VISIBLE);
        slider.setFocusable(true);
        slider.setClickable(true);
        // Range and step are set before the value so the value is checked against the new bounds.
        slider.setValueFrom(minValue);
        // A step of 1 keeps values whole, so the int casts below lose nothing.
        slider.setStepSize(1);
        slider.setValueTo(maxValue);
        // Clamps into [min, max] because Slider rejects values outside its range. With min 1 and
        // max 10, 15 becomes 10 and 0 becomes 1.
        if (defaultValue < minValue) {
            defaultValue = minValue;
        }
        slider.setValue(defaultValue <= maxValue ? defaultValue : maxValue);
        slider.x.add(new BaseOnSliderTouchListener() {
            @Override
            public void a(BaseSlider slider) {

            }

            @Override
            public void b(BaseSlider slider) {
                Slider slider1 = (Slider) slider;
                z6();
                listener.onValueChanged((int) slider1.getValue(), requireArguments().getString("args-req-coded"));
            }
        });

        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), params, 16, 16);
        slider.setLayoutParams(params);
        linearLayout.addView(slider);
        dialogBuilder.a.s = linearLayout;

        return dialogBuilder.a();
    }

    @Override
    public final void i6(Bundle outState) {
        // Saves the current position so a recreated dialog starts from it rather than the original
        // default.
        outState.putInt("args-default", (int) slider.getValue());
        super.i6(outState);
    }

    public interface OnIntegerChangeListener {
        void onValueChanged(int value, String reqCode);
    }


}
