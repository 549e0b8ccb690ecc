/*
 * Rebuilds the fragment's keyword chips whenever the observed list changes. Each element is a JSON
 * string of keywords, and all of them are merged into one TreeSet. The chip group is then cleared
 * and one chip is inflated per keyword, and tapping a chip runs SearchChipClickListener in mode 0.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.android.material.chip.Chip;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.bibtex.screens.BibTexView;
import org.eu.thedoc.valbenex.R;

public final class BibTexTagsObserver implements Observer<Object> {
    public final BibTexFragment fragment;

    public BibTexTagsObserver(BibTexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        List value = (List)t;
        BibTexView v = fragment.view;
        ViewGroup parent = v.keywordsGroup;
        // TreeSet drops duplicates and sorts case-sensitively, so "Zeta" comes before "alpha".
        TreeSet sortedKeywords = new TreeSet();
        Iterator valueIterator = value.iterator();

        while(valueIterator.hasNext()) {
            String keywordsJson = (String)valueIterator.next();
            sortedKeywords.addAll(StringListJsonConverter.fromJson(keywordsJson));
        }

        // Clearing first keeps repeated emissions from stacking duplicate chips.
        parent.removeAllViews();
        Iterator keywordIterator = sortedKeywords.iterator();

        while(keywordIterator.hasNext()) {
            String keyword = (String)keywordIterator.next();
            Chip chip = (Chip)LayoutInflater.from(v.rootView.getContext()).inflate(R.layout.chip_action, parent, false);
            chip.setText(keyword);
            chip.setOnClickListener(new SearchChipClickListener(v, keyword, 0));
            parent.addView(chip);
        }
    }
}
