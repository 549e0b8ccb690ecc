/*
 * Observes a list of JSON strings, parses each one as a ThemeModel.Category and rebuilds the
 * keyword chip group from the union of all their fields. Each chip is inflated from the
 * chip_action layout, and a click on it runs SearchChipClickListener with its field.
 */
package app.ui.style;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.android.material.chip.Chip;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.Gson;

import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.bibtex.screens.styles.StyleView;
import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;
import org.eu.thedoc.valbenex.R;

import app.ui.listeners.SearchChipClickListener;

public final class StyleChipsObserver implements Observer<Object> {

    public final TexStyleFragment fragment;

    public StyleChipsObserver(TexStyleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o)
    {
        List<String> fields = (List<String>) o;

        StyleView styleView = fragment.styleView;

        ViewGroup keywordChips = styleView.keywordChips;

        // A null or empty list leaves the existing chips as they are.
        if (fields != null && !fields.isEmpty())
        {
            // The TreeSet drops duplicates across categories and sorts fields in natural String
            // order. For example, fields [b, a] and [a, c] give the chips a, b, c.
            Set<String> uniqueFields = new TreeSet<>();

            for (String field : fields)
            {
                Gson mapper = new Gson();
                ThemeModel.Category category = mapper.fromJson(field, ThemeModel.Category.class);
                // A category that parses to null or has no fields adds nothing.
                if (category != null && category.fields != null)
                {
                    uniqueFields.addAll(category.fields);
                }

            }

            // Old chips are removed only after every string has been parsed, so a malformed string
            // that makes Gson throw leaves the old chips in place.
            keywordChips.removeAllViews();
            for(String field : uniqueFields){
                // Passing false keeps the inflater from attaching the chip, so addView below
                // attaches each chip exactly once.
                Chip chip = (Chip) LayoutInflater.from(styleView.rootView.getContext())
                        .inflate(R.layout.chip_action, keywordChips, false);
                chip.setText(field);
                chip.setOnClickListener(new SearchChipClickListener(styleView, field, 1));
                keywordChips.addView(chip);
            }

        }
    }
}
