package app.toolbar;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.ImageButtonViewHolder;

import filterlist.SubmitListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class ButtonGroupAdapter extends SubmitListAdapter {
    public ButtonModel selectedItem = null;
    public ButtonModel pendingItem = null;
    public ButtonModel lastItem = null;
    /** The catalog's redo button once RedoObserver has found it. */
    public ButtonModel redoButton = null;
    public final HashMap<ButtonModel, Set<ButtonModel>> childrenByGroup = new HashMap<>();
    public NoteEditFragment noteScreen;

    public ButtonGroupAdapter(NoteEditFragment fragment) {
        super(ButtonModel.DIFF_CALLBACK);
        this.noteScreen = fragment;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageButtonViewHolder imageButtonViewHolder = (ImageButtonViewHolder) holder;
        ButtonModel buttonModel = (ButtonModel) getItem(i);
        if (buttonModel != null && buttonModel.type != null) {
            String strSubstring;
            String str = buttonModel.title;
            // Only the part of the title before a double NUL is shown.
            if (str.contains("\u0000\u0000")) {
                strSubstring = str.substring(0, str.indexOf("\u0000\u0000"));
            } else {
                strSubstring = str;
            }
            AppCompatImageButton appCompatImageButton = imageButtonViewHolder.imageButton;
            appCompatImageButton.setContentDescription(strSubstring);
            TooltipCompat.setTooltipText(appCompatImageButton, appCompatImageButton.getContentDescription());
            Drawable drawableCreateIcon = buttonModel.createIcon(imageButtonViewHolder.itemView.getContext());
            if (drawableCreateIcon != null) {
                appCompatImageButton.setImageDrawable(drawableCreateIcon);
            } else {
                appCompatImageButton.setImageDrawable(null);
            }
            if (!buttonModel.enabled) {
                appCompatImageButton.setAlpha(0.5f);
                appCompatImageButton.setOnClickListener(null);
            } else {
                appCompatImageButton.setAlpha(1.0f);
                appCompatImageButton.setOnClickListener(new ItemClickListener(this, imageButtonViewHolder, buttonModel));
            }
            appCompatImageButton.setOnLongClickListener(new ItemLongClickListener(this, imageButtonViewHolder, buttonModel));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageButtonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_image_button, viewGroup, false));
    }

    @Override
    public final void submitList(List list) {
        List list2 = list;
        ArrayList arrayList = (ArrayList) list2;
        if (arrayList.isEmpty()) {
            this.childrenByGroup.clear();
            super.submitList(new ArrayList());
            return;
        }
        arrayList.removeIf(new FilterPredicate(0));
        if (arrayList.isEmpty()) {
            this.childrenByGroup.clear();
            super.submitList(new ArrayList());
            return;
        }
        // A group collects the buttons after it up to the next group or space;
        // titles already seen are not shown again at the top level.
        HashMap map = new HashMap();
        HashSet hashSet = new HashSet();
        for (int i = 0; i < arrayList.size(); i++) {
            ButtonModel buttonModel = (ButtonModel) arrayList.get(i);
            String str;
            if (buttonModel != null && (str = buttonModel.type) != null) {
                if (str.equals("type-group")) {
                    HashSet hashSet2 = new HashSet();
                    for (int i2 = i + 1; i2 < arrayList.size(); i2++) {
                        ButtonModel buttonModel2 = (ButtonModel) arrayList.get(i2);
                        if (buttonModel2 != null && buttonModel2.type != null) {
                            if (!buttonModel2.type.equals("type-group")) {
                                if (buttonModel2.type.equals("type-space")) {
                                    hashSet.add(buttonModel2.title);
                                    break;
                                } else {
                                    hashSet.add(buttonModel2.title);
                                    hashSet2.add(buttonModel2);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    map.put(buttonModel, hashSet2);
                } else if (!hashSet.contains(buttonModel.title)) {
                    if (buttonModel.type.equals("type-space")) {
                        hashSet.add(buttonModel.title);
                    } else {
                        hashSet.add(buttonModel.title);
                        map.put(buttonModel, new HashSet());
                    }
                }
            }
        }
        this.childrenByGroup.clear();
        this.childrenByGroup.putAll(map);
        ArrayList arrayList2 = new ArrayList(map.keySet());
        arrayList2.sort(Comparator.comparingInt(new SortOrderFunction()));
        super.submitList(arrayList2);
        this.selectedItem = null;
        this.pendingItem = null;
        this.lastItem = null;
    }
}
