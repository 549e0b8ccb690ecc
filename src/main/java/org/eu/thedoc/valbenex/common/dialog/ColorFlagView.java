/*
 * Color-picker flag that shows the picked color as hex text beside a tile painted in that color.
 * The constructor keeps the flag always visible and turns off flipping. On each color refresh the
 * view writes "#" plus the envelope's hex code, paints the tile and sets both click listeners
 * again. Tapping the tile calls showColorPicker on the listener passed in.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.flag.FlagView;

import app.notes.ui.RepoSyncListener;
import clicklisteners.TemplatesClickListener;
import org.eu.thedoc.valbenex.R;

@SuppressLint("ViewConstructor")
public final class ColorFlagView extends FlagView {
    public final RepoSyncListener flag;
    public final TextView colorCodeText;
    public final AlphaTileView colorTile;

    public ColorFlagView(Context context, RepoSyncListener listener) {
        // the base view inflates the flag layout at wrap-content size
        super(context, R.layout.layout_flag);
        this.flag = listener;
        this.colorCodeText = findViewById(R.id.flag_color_code);
        this.colorTile = findViewById(R.id.flag_color_layout);
        setFlipAble(false);
        setFlagMode(FlagMode.ALWAYS);
    }

    @Override
    public final void onRefresh(ColorEnvelope colorEnvelope) {
        int color = colorEnvelope.getColor();
        String hex = "#" + colorEnvelope.getHexCode();
        final TextView colorCodeText = this.colorCodeText;
        colorCodeText.setText(hex);

        colorTile.setPaintColor(color);
        // A view holds only one click listener, so setting them on each refresh replaces the
        // earlier ones instead of adding more.
        colorCodeText.setOnClickListener(new TemplatesClickListener(this, 2));
        colorTile.setOnClickListener(v -> flag.showColorPicker());
    }

    /** Flipping is turned off in the constructor, so there is nothing to do here. */
    @Override
    public final void onFlipped(Boolean isFlipped) {
    }
}
