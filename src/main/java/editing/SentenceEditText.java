package editing;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.function.Consumer;

import textedit.BaseEditText;

/**
 * An edit text that hands its text to the sentence listener on each cursor move; focus mode marks
 * the sentence at the cursor that way (ActionConsumer, TextRunnable).
 */
public class SentenceEditText extends BaseEditText {
    public Consumer<Editable> sentenceListener;

    public SentenceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (sentenceListener != null) {
            sentenceListener.accept(getText());
        }
    }
}
