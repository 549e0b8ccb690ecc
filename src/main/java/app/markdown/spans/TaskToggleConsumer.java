package app.markdown.spans;

import app.callbacks.CheckboxToggler;
import timber.log.Timber;

import java.util.function.BiConsumer;

public final class TaskToggleConsumer implements BiConsumer<Integer, Boolean> {
    public final MarkdownRenderer owner;

    public TaskToggleConsumer(MarkdownRenderer renderer) {
        owner = renderer;
    }

    @Override
    public void accept(Integer t, Boolean status) {
        CheckboxToggler listener = owner.taskToggleListener;
        if (listener != null) {
            listener.accept(t, status);
            return;
        }
        Timber.w("mTaskToggleListener null", new Object[0]);
    }
}
