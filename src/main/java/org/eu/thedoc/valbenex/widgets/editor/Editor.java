package org.eu.thedoc.valbenex.widgets.editor;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.TextAttribute;
import android.widget.ScrollView;

import app.ui.support.NoteGestureHandler;

import timber.log.Timber;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import app.markdown.editor.EditorTextUtils;

import editing.SentenceEditText;

import textedit.BaseEditText;
import textedit.DeleteCallable;

public class Editor extends SentenceEditText implements DeleteCallable {
    public static final int NONE = 0b0;
    public final Pattern lineStartPattern = Pattern.compile("^", Pattern.MULTILINE);
    public final NoteGestureHandler gestureHandler;
    public Pattern indentPattern;
    public String indentString;
    public DeleteCallable listener;
    public ScrollView scrollParent;

    public Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndent(2);
        gestureHandler = new NoteGestureHandler(getContext(), "editor");
    }

    public void setParent(ScrollView scrollParent) {
        this.scrollParent = scrollParent;
    }

    public void setListener(DeleteCallable listener) {
        this.listener = listener;
    }

    @Override
    public String getSelectedText() {
        Editable text = getText();
        if (text != null) {
            int[] range = BaseEditText.getSelectionBounds(this.getText());

            if (range[0] >= 0 && range[1] >= 0) {

                if (range[0] < text.length() && range[1] <= text.length()) {
                    return text.subSequence(range[0], range[1]).toString();
                }
            }
        }

        return "";
    }

    public final String textInRange(int[] range) {
        Editable text = getText();
        return text != null ? text.toString().substring(Math.min(range[0], range[1]), Math.max(range[0], range[1])) : "";
    }

    /**
     * Insert string in selected range
     *
     * @param inserted string to be inserted
     */
    public void insertAtSelection(String inserted) {
        Editable text = getText();
        if (text == null || inserted == null) {
            return;
        }

        int[] range = BaseEditText.getSelectionBounds(this.getText());
        if (range[0] < 0 || range[1] < 0) {
            return;
        }
        applyEdit(() -> text.replace(range[0], range[1], inserted));
        setSelection(range[0] + inserted.length());
    }

    public void insertAfterSelection(String inserted) {
        Editable text = getText();
        if (text == null || inserted == null) {
            return;
        }

        int[] range = BaseEditText.getSelectionBounds(this.getText());
        if (range[1] < 0) {
            return;
        }
        applyEdit(new app.notes.UiUpdateTask(text, range, inserted));
        setSelection(range[1] + inserted.length());
    }

    public void wrapSelection(String startingText, String endingText) {
        Editable text = getText();
        if (text == null || startingText == null || endingText == null) {
            return;
        }

        int[] range = BaseEditText.getSelectionBounds(this.getText());

        String selectedText = getSelectedText();
        String wrapped = startingText + selectedText + endingText;
        if (range[0] < 0 || range[1] < 0) {
            return;
        }
        applyEdit(() -> text.replace(range[0], range[1], wrapped));
        setSelection(range[0] + ((selectedText.isEmpty()) ? startingText.length() : wrapped.length()));
    }

    public void setIndent(int spaces) {
        char[] indent = new char[spaces];
        Arrays.fill(indent, ' ');
        this.indentString = new String(indent);
        indentPattern = Pattern.compile("^" + indentString, Pattern.MULTILINE);
    }

    public void moveByWord(boolean goingLeft) {
        Editable text = getText();
        int[] sel = EditorTextUtils.selectionRange(this);
        int lineStart = EditorTextUtils.lineStart(sel[0], text);
        int lineEnd = EditorTextUtils.lineEnd(sel[1], text);

        if ((goingLeft && lineStart > 0) || (!goingLeft && lineEnd < text.length())) {
            CharSequence currentSelected = text.subSequence(lineStart, lineEnd);

            int[] bounds = EditorTextUtils.lineBounds(text, lineStart, lineEnd, goingLeft);
            CharSequence targetWord = text.subSequence(bounds[0], bounds[1]);

            int[] startLineInfo = EditorTextUtils.getLineInfo(sel[0], text);
            int[] endLineInfo = EditorTextUtils.getLineInfo(sel[1], text);

            applyEdit(() -> {
                if (goingLeft) {
                    text.replace(bounds[0], lineEnd, currentSelected + "\n" + targetWord);
                } else {
                    text.replace(lineStart, bounds[1], targetWord + "\n" + currentSelected);
                }
            });

            startLineInfo[0] += goingLeft ? -1 : 1;
            endLineInfo[0] += goingLeft ? -1 : 1;

            setSelection(EditorTextUtils.indentedLineStart(text, startLineInfo), EditorTextUtils.indentedLineStart(text, endLineInfo));
        }
    }

    public void moveByChar(boolean isDown) {
        Editable text = getText();
        int[] sel = EditorTextUtils.selectionRange(this);
        int lineStart = EditorTextUtils.lineStart(sel[0], text);
        int lineEnd = EditorTextUtils.lineEnd(sel[1], text);

        if ((!isDown && lineStart > 0) || (isDown && lineEnd < text.length())) {
            int[] startLineInfo = EditorTextUtils.getLineInfo(sel[0], text);
            int[] endLineInfo = EditorTextUtils.getLineInfo(sel[1], text);

            startLineInfo[0] += isDown ? 1 : -1;
            endLineInfo[0] += isDown ? 1 : -1;

            setSelection(EditorTextUtils.indentedLineStart(text, startLineInfo), EditorTextUtils.indentedLineStart(text, endLineInfo));
        }
    }

    @Override
    public boolean acceptsText(CharSequence chars) {
        return listener != null && listener.acceptsText(chars);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inFocus = super.onCreateInputConnection(outAttrs);
        if (inFocus == null) {
            return null;
        }
        return new EditorInputConnection(this, inFocus);
    }

    /**
     * Swaps two markdown items and re-writes the content
     *
     * @param itemA   index of the first item among the matching lines
     * @param itemB   index of the other item among the matching lines
     * @param matcher kinds of markdown patterns whose items will be swapped
     */
    public final void swapLines(int itemA, int itemB, Predicate<String> matcher) {
        long startTime = System.nanoTime();

        if (getText() == null) {
            return;
        }

        if (itemA != itemB && itemA >= 0 && itemB >= 0) {
            Timber.d("got from:%s, to:%s", itemA, itemB);

            String[] split = getText().toString().split("\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029]", -1);

            int copyCount = 0;
            int foundA = -1;
            int foundB = -1;

            for (int i = 0; i < split.length; i++) {
                String line = split[i];

                if (matcher.test(line)) {
                    if (copyCount == itemA) {
                        foundA = i;
                    }

                    if (copyCount == itemB) {
                        foundB = i;
                    }

                    if (foundA != -1 && foundB != -1) {
                        break;
                    }

                    copyCount++;
                }
            }

            Timber.i("fromIndex: %s, toIndex: %s", foundA, foundB);

            if (foundA != -1 && foundB != -1) {
                List<String> asList = Arrays.asList(split);
                Collections.swap(asList, foundA, foundB);
                String joined = EditorTextUtils.joinLines(asList, false, '\n');

                long elapsed = System.nanoTime() - startTime;
                Timber.i("took: %s ms", TimeUnit.MILLISECONDS.convert(elapsed, TimeUnit.NANOSECONDS));
                setText(joined);
                long end = System.nanoTime() - startTime;
                Timber.i("set text took: %s ms", TimeUnit.MILLISECONDS.convert(end, TimeUnit.NANOSECONDS));
            } else {
                Timber.w("> negatives. return ");
            }
        }
    }

    /**
     * Remove all pattern match from the text
     *
     * @param patterns regex patterns
     * @return the text before modifications, or an empty string if nothing changed
     */
    public String removeRegexes(String... patterns) {
        Editable text = getText();
        if (text == null) {
            return "";
        }

        String editorString = text.toString();
        String replaced = editorString;
        for (String pattern : patterns) {
            replaced = replaced.replaceAll(pattern, "");
        }
        Timber.i("removeRegexes > replacement: %s", replaced);
        text.replace(0, text.length(), replaced);

        if (!replaced.equals(editorString)) {
            return editorString;
        } else {
            return "";
        }
    }

    public void replaceRange(String inserted, int[] selection) {
        Editable text = getText();
        if (text == null || inserted == null) {
            return;
        }
        this.applyEdit(() -> text.replace(selection[0], selection[1], inserted));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureHandler.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setGestureListener(NoteGestureHandler.NoteGestureListener listener) {
        gestureHandler.listener = listener;
    }

    public void setCheckboxCurrentLine(String c) {
        Editable text = getText();
        int[] range = EditorTextUtils.selectedLines(this);
        String line = text.subSequence(range[0], range[1]).toString();

        if (EditorTextUtils.hasTask(line)) {
            int startIndex = line.indexOf("[");
            line = line.substring(0, startIndex + 1) + c + line.substring(startIndex + 2);
            text.replace(range[0], range[1], line);
        } else {
            String replace = EditorTextUtils.toTaskList(line);
            text.replace(range[0], range[1], replace);
        }
    }

    public static final class EditorInputConnection extends InputConnectionWrapper {
        public final Editor editor;


        public EditorInputConnection(Editor e, InputConnection target) {
            super(target, false);
            this.editor = e;
        }

        public final boolean shouldRejectText(CharSequence text) {
            if (text.length() == 1 && editor != null) {
                boolean rejected = !editor.acceptsText(text);
                Timber.i("shouldRejectText %s -> %s", text, rejected);
                return rejected;
            } else {
                return false;
            }
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            Timber.i("commitText %s, newCursorPosition %s", text, newCursorPosition);
            if (shouldRejectText(text)) {
                finishComposingText();
                Timber.i("commitText > return-false");
                return false;
            }

            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            return this.setComposingText(text, newCursorPosition, null);
        }


        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition, TextAttribute textAttribute) {
            Timber.i("setComposingText %s, newCursorPosition %s", text, newCursorPosition);
            if (shouldRejectText(text)) {
                setComposingRegion(-1, -1);
                finishComposingText();
                Timber.i("setComposingText > return-false");
                return false;
            }

            return super.setComposingText(text, newCursorPosition);
        }
    }
}
