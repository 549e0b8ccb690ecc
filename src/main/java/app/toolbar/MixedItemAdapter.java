/*
 * Lists toolbar buttons either as image buttons or as text labels with a leading icon;
 * useTextLayout picks the layout once for every row. Binding sets the icon and, for text rows, the
 * title, then the description, tooltip, click and long-click listeners, and an alpha of 0.5 for
 * disabled buttons. Clicks reach the note screen through ButtonClickListener and
 * ButtonLongClickListener. submitList drops disabled buttons before passing the list on.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.ImageButtonViewHolder;
import app.viewholder.TextViewHolder;

import filterlist.SubmitListAdapter;

import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class MixedItemAdapter extends SubmitListAdapter<ButtonModel, RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Fixed at construction; onCreateViewHolder ignores the view type and uses this flag alone.
     */
    public final boolean useTextLayout;
    public final NoteEditFragment noteScreen;

    public MixedItemAdapter(Context context, boolean useTextLayout, NoteEditFragment noteScreen) {
        super(ButtonModel.DIFF_CALLBACK);
        this.context = context;
        this.useTextLayout = useTextLayout;
        this.noteScreen = noteScreen;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ButtonModel buttonModel = getItem(i);
        if (buttonModel == null) {
            return;
        }
        // This is the view that gets the listeners; for any other holder type it is null, and only
        // the icon or text steps are skipped.
        View view = holder instanceof ImageButtonViewHolder ? ((ImageButtonViewHolder) holder).imageButton : holder instanceof TextViewHolder ? ((TextViewHolder) holder).textView : null;
        if (holder instanceof ImageButtonViewHolder) {
            AppCompatImageButton appCompatImageButton = ((ImageButtonViewHolder) holder).imageButton;
            // The icon is built with the adapter's context, not the view's.
            Drawable drawableCreateIcon = buttonModel.createIcon(this.context);
            // With no new icon, a recycled button's previous drawable is cleared.
            if (drawableCreateIcon != null) {
                appCompatImageButton.setImageDrawable(drawableCreateIcon);
            } else {
                appCompatImageButton.setImageDrawable(null);
            }
        } else if (holder instanceof TextViewHolder) {
            AppCompatTextView appCompatTextView = ((TextViewHolder) holder).textView;
            appCompatTextView.setText(buttonModel.title);
            Drawable drawableCreateIcon2 = buttonModel.createIcon(this.context);
            if (drawableCreateIcon2 != null) {
                // The relative start position puts the icon on the left in left-to-right layouts
                // and on the right in right-to-left ones.
                appCompatTextView.setCompoundDrawablesRelative(drawableCreateIcon2, null, null, null);
            } else {
                appCompatTextView.setCompoundDrawablesRelative(null, null, null, null);
            }
        }
        if (view != null) {
            view.setContentDescription(buttonModel.title);
            TooltipCompat.setTooltipText(view, view.getContentDescription());
            // New listeners replace those left on a recycled view by its previous item.
            view.setOnClickListener(new ButtonClickListener(this, view, buttonModel));
            view.setOnLongClickListener(new ButtonLongClickListener(this, view, buttonModel));
            // Alpha is set for enabled buttons too, so a recycled view that was dimmed is restored
            // to full opacity.
            view.setAlpha(buttonModel.enabled ? 1.0f : 0.5f);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.context;
        // The view type argument is not read; every row uses the layout chosen by useTextLayout.
        return this.useTextLayout ? new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.textview_generic, viewGroup, false)) : new ImageButtonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_image_button, viewGroup, false));
    }

    @Override
    public final void submitList(List<ButtonModel> list) {
        List<ButtonModel> listToSubmit = list;
        // An empty list is submitted as is, which clears the previous list.
        if (listToSubmit.isEmpty()) {
            super.submitList(listToSubmit);
            return;
        }
        // removeIf edits the caller's list in place, so the list must be mutable; an unmodifiable
        // list throws UnsupportedOperationException.
        listToSubmit.removeIf(new HiddenItemFilter());
        super.submitList(listToSubmit);
    }
}
