package app.markdown.spans;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.ext.tasklist.TaskListItem;
import io.noties.markwon.ext.tasklist.TaskListSpan;
import timber.log.Timber;

import java.util.function.BiConsumer;

public final class TaskToggleConsumer implements BiConsumer<Integer, Boolean> {
    public final MarkdownRenderer owner;

    public TaskToggleConsumer(MarkdownRenderer renderer) {
        owner = renderer;
    }

    @Override
    public void accept(Integer t, Boolean status) {
        BiConsumer<Integer, Boolean> listener = owner.taskToggleListener;
        if (listener != null) {
            listener.accept(t, status);
            return;
        }
        Timber.w("mTaskToggleListener null");
    }

    /**
     * Makes each task item clickable: a click flips its checkbox and reports the task's index
     * among the rendered tasks with the new state to the consumer. The click is a URLSpan whose
     * "task://" address no link kind of the viewer's touch handler claims, so a tap on the item
     * runs this click (a plain ClickableSpan's text was taken for an inline link's name).
     */
    public static final class TaskClickPlugin extends AbstractMarkwonPlugin {
        public final BiConsumer<Integer, Boolean> consumer;

        public TaskClickPlugin(BiConsumer<Integer, Boolean> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
            final SpanFactory origin = builder.requireFactory(TaskListItem.class);
            builder.setFactory(TaskListItem.class, (configuration, props) -> {
                final Object spans = origin.getSpans(configuration, props);
                if (!(spans instanceof TaskListSpan)) {
                    return spans;
                }
                final TaskListSpan taskSpan = (TaskListSpan) spans;
                return new Object[]{taskSpan, new URLSpan("task://") {
                    @Override
                    public void onClick(@NonNull View widget) {
                        taskSpan.setDone(!taskSpan.isDone());
                        widget.invalidate();
                        Spanned text = (Spanned) ((TextView) widget).getText();
                        int start = text.getSpanStart(taskSpan);
                        int index = 0;
                        for (TaskListSpan other : text.getSpans(0, text.length(), TaskListSpan.class)) {
                            if (text.getSpanStart(other) < start) {
                                index++;
                            }
                        }
                        consumer.accept(index, taskSpan.isDone());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                }};
            });
        }
    }
}
