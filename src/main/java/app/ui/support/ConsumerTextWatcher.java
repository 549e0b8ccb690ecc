/*
 * Adapts a Consumer to a text watcher: only afterTextChanged is overridden, so each change passes
 * the Editable itself to the consumer.
 */
package app.ui.support;

import android.text.Editable;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

/** TextWatcher that forwards {@link #afterTextChanged(Editable)} to a Consumer callback. */
public final class ConsumerTextWatcher extends TextWatcherAdapter {
    public final Consumer consumer;

    public ConsumerTextWatcher(@NonNull Consumer cb) {
        this.consumer = cb;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.consumer.accept(editable);
    }
}
