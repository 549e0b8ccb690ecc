/*
 * Holds the paint, bounds and sizes used to draw line numbers beside an EditText, and keeps a
 * running line count through a text watcher. The paint is set up once, for grey, right-aligned
 * monospace text, and the host's left padding is recorded when the gutter is created.
 */
package app.ui.support;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;

import app.markdown.editor.EditorTextUtils;

import android.widget.EditText;

/**
 * Line-number gutter state for a {@link EditText}.
 */
public final class LineNumberGutter {

    public final EditText host;
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();
    public final Rect clipBounds = new Rect();
    public final int[] gutterOffsets = {0, 1};
    public final LineCountWatcher lineCountWatcher = new LineCountWatcher();

    /** Total number of lines in the document, kept current by {@link #lineCountWatcher}. */
    public int lineCount = 1;

    public int gutterWidth;

    public int paddingStart;

    public float textScale;

    public int lastWidth;

    public LineNumberGutter(EditText host) {
        this.host = host;
        this.paint.setColor(Color.GRAY);
        this.paint.setTextAlign(Paint.Align.RIGHT);
        this.paint.setTypeface(Typeface.MONOSPACE);
        this.paddingStart = host.getPaddingLeft();
    }

    public final class LineCountWatcher implements TextWatcher {
        @Override public void afterTextChanged(Editable s) {}
        /**
         * countNewlines for the replaced range is subtracted before the edit, and for the inserted
         * range added after it, so lineCount shifts by the difference: an old range of 1 and a new
         * range of 2 take it from 5 to 6. The watcher must be attached to the host for this to
         * happen.
         */
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lineCount -= EditorTextUtils.countNewlines(start, start + count, s);
        }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            lineCount += EditorTextUtils.countNewlines(start, start + count, s);
        }
    }
}
