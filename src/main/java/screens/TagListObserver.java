/*
 * Rebuilds the font screen's tag chips whenever the observed font list changes. Categories are
 * collected and every old chip is removed. One chip is then inflated per tag, and clicking it
 * searches fonts for that tag.
 */
package screens;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.android.material.chip.Chip;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import fontdata.FontModel;

import org.eu.thedoc.fonts.screens.FontFragment;
import org.eu.thedoc.fonts.screens.FontView;
import org.eu.thedoc.valbenex.R;

public final class TagListObserver implements Observer {
    public final FontFragment fragment;

    public TagListObserver(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        List list = (List) o;

        FontView fontView = fragment.fontView;

        // The tags are the fonts' categories. TreeSet sorts them and drops duplicates, so
        // ["b","a","b"] shows as a, b. A null tag throws here.
        TreeSet sortedTags = new TreeSet();
        for (Object font : list) {
            sortedTags.add(((FontModel) font).category);
        }
        ViewGroup viewGroup = fontView.keywordChips;
        // Clearing first keeps repeated emissions from stacking chips; an empty list leaves the
        // row empty.
        viewGroup.removeAllViews();

        Iterator it = sortedTags.iterator();
        while (it.hasNext()) {
            String tag = (String) it.next();

            // Inflated unattached so the chip gets the group's layout params, then added
            // explicitly below in sorted order.
            Chip chip = (Chip) LayoutInflater.from(fontView.rootView.getContext()).inflate(R.layout.chip_action, viewGroup, false);
            chip.setText(tag);
            chip.setOnClickListener(new TagClickHandler(tag, 0, fontView));


            viewGroup.addView(chip);
        }
    }
}
