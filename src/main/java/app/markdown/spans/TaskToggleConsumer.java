package app.markdown.spans;

import app.callbacks.CheckboxToggler;
import app.logging.AppLog;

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
        AppLog.logger.warn("mTaskToggleListener null", new Object[0]);
    }
}
