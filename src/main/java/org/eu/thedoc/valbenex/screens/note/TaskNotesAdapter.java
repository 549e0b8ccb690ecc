/*
 * Binds task rows for a paged list of ModelIdentity items. Each row shows the label rendered as
 * markdown, a checkbox for its selected flag, swipe buttons and a left indent taken from
 * sortOrder. The three display preferences are read once in the constructor, so a changed setting
 * takes effect only when a new adapter is built. Taps, checkbox changes and swipe buttons go to
 * listener objects built on each bind from the item, the holder and this adapter. toggleTask flips
 * the item and reports it to the TaskActions listener under the type "TASK", then optionally asks
 * for a refresh and closes every open swipe row.
 */
package org.eu.thedoc.valbenex.screens.note;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaskCheckedListener;
import app.callbacks.TaskCountClickListener;
import app.callbacks.TaskMoveClickListener;
import app.callbacks.TaskUpdateClickListener;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Matcher;

import org.eu.thedoc.basemodule.screens.widgets.SwipeRevealLayout;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;

import app.markdown.editor.DensityUtils;
import app.markdown.editor.RegexPatterns;

import io.noties.markwon.Markwon;

public final class TaskNotesAdapter extends NoteAdapter {
    /**
     * DiffUtil treats two items as the same row when their ids match, and redraws that row only
     * when equals reports a change.
     */
    public static final DiffUtil.ItemCallback<ModelIdentity> DIFF_CALLBACK = new DiffUtil.ItemCallback<ModelIdentity>() {
        @Override
        public boolean areContentsTheSame(ModelIdentity oldItem, ModelIdentity newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(ModelIdentity taskItem, ModelIdentity newItem) {
            return taskItem.getId() == newItem.getId();
        }
    };

    /**
     * Renders each task label into its title view.
     */
    public final Markwon taskProvider;
    public final boolean singleLine;
    public final boolean strikethroughChecked;
    public final boolean deleteChecked;
    /**
     * When true, each toggle asks the listener to refresh the whole list.
     */
    public boolean refreshOnToggle;
    public boolean hideChecked;
    /**
     * onReset dismisses this when it is set and still showing.
     */
    public Snackbar snackbar;

    public TaskNotesAdapter(LayoutInflater inflater,
                            Markwon taskProvider,
                            boolean refreshOnToggle,
                            TaskActions listener) {
        super(DIFF_CALLBACK, inflater, inflater.getContext(), listener);
        this.taskProvider = taskProvider;
        this.refreshOnToggle = refreshOnToggle;
        // Defaults when a key is absent: single-line titles on, strikethrough and delete-on-check
        // off.
        this.singleLine = preferences.getBoolean(context.getString(R.string.prefs_note_formats_task_single_line_key), true);
        this.strikethroughChecked = preferences.getBoolean(context.getString(R.string.prefs_note_formats_task_strikethrough_checked_key), false);
        this.deleteChecked = preferences.getBoolean(context.getString(R.string.prefs_note_formats_task_delete_checked_key), false);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {

        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        ModelIdentity taskItem = (ModelIdentity) getItem(position);

        if (taskItem != null) {
            int spaces = taskItem.sortOrder;
            String taskItemText = taskItem.label;

            SwipeRevealLayout swipeLayout = holder.swipeLayout;
            MaterialCheckBox checkBox = holder.checkBox;
            TextView titleText = holder.titleText;
            View alarmButton = holder.alarmButton;

            // Registers the row with the swipe helper under the item's colorId as a string, the
            // same key the alarm button closes by.
            swipeStateHelper.register(swipeLayout, String.valueOf(taskItem.colorId));

            Timber.i("id %s title %s", taskItem.getId(), taskItemText);
            titleText.setSingleLine(singleLine);
            // Strikethrough applies only to checked tasks with the preference on; the link check
            // below still scans the unformatted text.
            String label = formatTaskText(taskItemText, taskItem.selected, strikethroughChecked);
            taskProvider.setMarkdown(titleText, label);
            checkBox.setOnCheckedChangeListener(new TaskCheckedListener(taskItem, holder, this));
            checkBox.setChecked(taskItem.selected);

            View.OnClickListener markdownLinkAction;
            RegexPatterns.MarkdownSyntax markdownSyntax = RegexPatterns.MarkdownSyntax.MARKDOWN_LINK;
            Matcher markdownLinkMatcher = markdownSyntax.pattern.matcher(taskItemText);
            // A title containing a markdown link gets no click listener of its own. Any other
            // title toggles the task when tapped, as a tap on its row does.
            if (markdownLinkMatcher.find()) {
                markdownLinkAction = null;
            } else {
                markdownLinkAction = v -> holder.cardView.performClick();
            }
            titleText.setOnClickListener(markdownLinkAction);

            holder.cardView.setOnClickListener(new TaskUpdateClickListener(taskItem, holder, this));

            TaskActions taskActions = (TaskActions) listener;
            // The alarm button appears only while a database is selected; otherwise it is hidden
            // and its listener dropped, so a recycled row keeps no earlier action.
            if (taskActions.getSelectedDatabase() != null) {
                alarmButton.setVisibility(View.VISIBLE);
                alarmButton.setOnClickListener(v -> {
                    // Reports the task click, then closes the swipe state keyed by the task's
                    // colorId as a string.
                    ((TaskActions) listener).onTaskEdit(taskItem);
                    swipeStateHelper.close(String.valueOf(taskItem.colorId));
                });
            } else {
                alarmButton.setVisibility(View.GONE);
                alarmButton.setOnClickListener(null);
            }

            holder.editButton.setOnClickListener(new TaskCountClickListener(taskItem, holder, this));
            holder.deleteButton.setOnClickListener(new TaskMoveClickListener(taskItem, holder, this));

            // The cast requires the swipe layout's parent to supply margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) swipeLayout.getLayoutParams();

            // Each sortOrder level indents by 12dp, so 2 gives dpToPx(24); zero or negative resets
            // the margin, so a recycled row loses any earlier indent.
            if (spaces > 0) {
                layoutParams.setMargins(DensityUtils.dpToPx(swipeLayout.getContext(), spaces * 12), 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View taskItem = inflater.inflate(R.layout.itemview_task_adapter, parent, false);
        return new TaskViewHolder(taskItem);
    }

    @Override
    public String getType() {
        // The same type string that toggleTask passes to the listener.
        return "TASK";
    }

    @Override
    public void onReset() {
        if (snackbar != null) {
            if (snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * Returns the text unchanged unless the task is checked and strikethrough is on. In that case
     * matches of the COMMENTS_OBSIDIAN pattern are removed, the rest is trimmed and wrapped in ~~,
     * so "  buy milk " becomes "~~buy milk~~".
     */
    public static String formatTaskText(@NonNull String text, boolean isChecked, boolean strikethroughChecked) {

        boolean startTag = strikethroughChecked && isChecked;

        if (startTag){
            text = text
                    .replaceAll(RegexPatterns.MarkdownSyntax.COMMENTS_OBSIDIAN.regex, "")
                    .trim();
            text = "~~" + text + "~~";
        }

        return text;
    }

    /**
     * Callbacks a task screen supplies; the constructor's listener is cast to this type in both
     * bind and toggle.
     */
    public interface TaskActions extends NoteAdapterListener {
        ButtonModel getSelectedDatabase();

        void onTaskEdit(ModelIdentity taskItem);

        void refreshList(boolean refresh);
    }

    /**
     * Updates the checkbox view and the model together, then reports the change. With
     * delete-on-check set, the item goes to onItemDelete; otherwise it goes to onItemShare. Both
     * calls use the type "TASK".
     */
    public void toggleTask(TaskViewHolder holder,
                           ModelIdentity item) {
        MaterialCheckBox checkBox = holder.checkBox;
        checkBox.toggle();
        item.selected = !item.selected;
        if (deleteChecked) {
            listener.onItemDelete(item, "TASK");
        } else {
            listener.onItemShare(item, "TASK");
        }
        if (refreshOnToggle) {
            ((TaskActions) listener).refreshList(true);
        }
        // Every open swipe row is closed after a toggle, not only this one.
        swipeStateHelper.closeAll();
    }

    /**
     * Holds the row's views, each looked up once by id when the row is inflated.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView cardView;
        public final AppCompatImageButton alarmButton;
        public final AppCompatImageButton editButton;
        public final AppCompatImageButton deleteButton;
        public final SwipeRevealLayout swipeLayout;
        public final TextView titleText;
        public final MaterialCheckBox checkBox;

        public TaskViewHolder(View itemView) {
            super(itemView);
            this.swipeLayout = itemView.findViewById(R.id.swipe_layout);
            this.titleText = itemView.findViewById(R.id.cardview_text);
            this.checkBox = itemView.findViewById(R.id.cardview_checkbox);
            this.cardView = itemView.findViewById(R.id.cardview_text_with_checkbox);
            this.alarmButton = itemView.findViewById(R.id.button_alarm);
            this.editButton = itemView.findViewById(R.id.button_edit);
            this.deleteButton = itemView.findViewById(R.id.button_delete);
        }
    }
}
