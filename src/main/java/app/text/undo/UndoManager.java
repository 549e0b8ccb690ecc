package app.text.undo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedList;

/**
 * A manager implementation that tracks and manages text changes done through a {@link TextWatcher} attached
 * to a {@link TextView} editor
 */
public final class UndoManager {
    /**
     * A LiveData object which wraps up a boolean value indicating whether there is
     * available history for an undo operation
     */
    public final MutableLiveData<Boolean> canUndo = new MutableLiveData<>(false);
    /**
     * A LiveData object which wraps up a boolean value indicating whether there is
     * available history for a redo operation
     */
    public final MutableLiveData<Boolean> canRedo = new MutableLiveData<>(false);
    /**
     * Utility flag controlling whether the attached text-watcher should skip recording edit changes
     */
    public boolean suppressChanges = false;

    /**
     * The edit history of parsed text changes
     */
    public final UndoStack history = new UndoStack();
    /**
     * The current attached editor
     */
    public TextView textView;

    /**
     * Creates a new undo manager instance
     */
    public UndoManager(@NonNull TextView editText) {
        // Limit to 50 items in the back stack
        final var MAX_BACK_STACK_CAPACITY = 50;

        // Attach global text watcher
        var undoTextWatcher = new UndoTextWatcher();
        if (this.textView != null) {
            this.textView.removeTextChangedListener(undoTextWatcher);
        }

        // From here the watcher records every edit of this view; the history starts empty.
        this.textView = editText;
        this.textView.addTextChangedListener(undoTextWatcher);

        // Remove older history stack items
        this.history.limit = MAX_BACK_STACK_CAPACITY;
        this.history.trim();
    }

    /**
     * Represents an undo stack collection of item {@link EditChange}
     */
    public static final class UndoStack {
        /**
         * Collection of undo items
         */
        public final LinkedList<EditChange> stackItems = new LinkedList<>();
        /**
         * The number of changes before the current position in the stack
         */
        public int position = 0;
        /**
         * Defines the maximum number of changes to be tracked and saved. When set to a negative value,
         * the internal stack implementation imposes no limit and store all {@link EditChange} items
         */
        public int limit = -1;

        /**
         * Appends a change, dropping the redo items after the current position
         *
         * @param which the current instance of {@link UndoStack}
         * @param pending the pending {@link EditChange} to be appended to the collection
         */
        public static void push(@NonNull UndoStack which, @NonNull EditChange pending) {
            // Items at index position and beyond are redo entries; a new change discards them
            // before it is appended.
            final var stack = which.stackItems;

            // Purge redo items
            while (stack.size() > which.position) {
                stack.removeLast();
            }

            stack.add(pending);
            // After a push, position equals the stack size, so nothing is left to redo.
            ++which.position;
            // trim() with a negative limit would empty the stack, since any size exceeds it, so it
            // only runs when a limit is set.
            if (which.limit >= 0) {
                which.trim();
            }
        }

        /**
         * Removes older {@link EditChange} items when {@link #limit} values is exceeded
         */
        public void trim() {
            // Drop oldest changes, while exceed capacity
            while (stackItems.size() > limit) {
                // Position moves with each dropped item to stay after the same change. Example:
                // limit 50, size 51 at position 51 leaves size 50 at position 50.
                stackItems.removeFirst();
                --position;
            }

            // Clamps when more items were dropped than lay before the position.
            if (position < 0) {
                position = 0;
            }
        }
    }

    /**
     * The implementation of a custom text watcher that records text changes.
     * <p>
     * Each edit is recorded by the text it removed and the text it inserted.
     */
    public final class UndoTextWatcher implements TextWatcher {
        /**
         * The preceding text content of a user's edit action that is being tracked
         */
        public String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // While the flag is set neither callback records anything, so no change is pushed.
            if (suppressChanges) {
                return;
            }

            // Before the character sequence is changed, persist a copy of
            // the text about to be replaced
            int end = start + count;
            // The removed text is copied now because s changes right after this callback. Example:
            // replacing "cat" at offset 4 with "dog" stores "cat" here and "dog" in onTextChanged,
            // giving EditChange(4, "cat", "dog").
            if (s instanceof String) {
                previousText = ((String) s).substring(start, end);
            } else {
                char[] chars = new char[end - start];
                TextUtils.getChars(s, start, end, chars, 0);
                previousText = new String(chars);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (suppressChanges) {
                return;
            }

            // Capture the inserted text
            int end = start + count;
            // count is the inserted length, so a pure deletion records an empty string.
            String newValue;
            if (s instanceof String) {
                newValue = ((String) s).substring(start, end);
            } else {
                char[] chars = new char[end - start];
                TextUtils.getChars(s, start, end, chars, 0);
                newValue = new String(chars);
            }

            // Register
            final var change = new EditChange(start, previousText, newValue);
            UndoStack.push(UndoManager.this.history, change);
        }

        /**
         * This runs even while changes are suppressed, so the flags are refreshed after every
         * edit.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Broadcast changes through LiveData states to revise current UI view, based
            // on current history stack size and item position
            canUndo.setValue(history.position > 1);
            // Redo is possible while items remain past the position.
            canRedo.setValue(history.position < history.stackItems.size());
        }
    }

    /**
     * Describes an edit change performed on a {@link TextView} view
     */
    public static final class EditChange {
        /**
         * The beginning position of these changes
         */
        public final int position;
        /**
         * The text that was removed during the change operation
         */
        public final CharSequence removed;
        /**
         * The text that was inserted during the change operation
         */
        public final CharSequence inserted;

        /**
         * Initializes a new instance of this type
         */
        public EditChange(int position, @NonNull String removed, @NonNull String inserted) {
            // The offset where the removed text started and the inserted text begins.
            this.position = position;
            this.removed = removed;
            this.inserted = inserted;
        }
    }
}
