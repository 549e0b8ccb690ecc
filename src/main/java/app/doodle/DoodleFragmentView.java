/*
 * Builds the doodle screen from its layout and wires its controls. Selections in the bottom bar go
 * to DoodleToolListener, a click on the color button opens the color picker, and a long press on
 * it opens the brush size dialog. The brush item is selected after the bar's listener is attached.
 */
package app.doodle;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;

public final class DoodleFragmentView extends BibTexScreenTarget<Object> {

    /**
     * Not set by the constructor; it must be assigned before either color button listener runs,
     * because both pass it to the dialog launcher.
     */
    public FragmentManager fragmentManager;
    public final DoodleView doodleView;
    public final AppCompatImageButton colorButton;

    public DoodleFragmentView(LayoutInflater inflater, ViewGroup container, DialogLauncher picker) {
        rootView = inflater.inflate(R.layout.fragment_doodle,
                container, false);
        doodleView = rootView.findViewById(R.id.drawingView);
        BottomNavigationView bottomNavigationView =
                rootView.findViewById(R.id.doodle_fragment_bottom_bar);
        bottomNavigationView.setOnItemSelectedListener(new DoodleToolListener(this));

        colorButton = rootView.findViewById(R.id.btn_color);
        TooltipCompat.setTooltipText(colorButton, colorButton.getContentDescription());
        colorButton.setOnClickListener(new ActionClickListener(0, this, picker));
        colorButton.setOnLongClickListener(new BrushSizeLongClickListener(this, picker));
        bottomNavigationView.setSelectedItemId(R.id.button_brush);
    }
}
