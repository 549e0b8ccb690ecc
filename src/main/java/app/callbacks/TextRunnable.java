/*
 * Runnable whose kind decides the work. Kind 0 shows the note list for link navigation. Any other
 * kind highlights the sentence around the cursor of a SentenceEditText, which ActionConsumer
 * schedules with a delay.
 */
package app.callbacks;

import android.text.Editable;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import editing.SentenceEditText;
import app.span.style.OpaqueSpan;

public final class TextRunnable implements Runnable {

	public final int kind;

	public final Object target;

	public TextRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				((NoteEditFragment) target).showNoteList("", "action-note-link-navigate");
				return;
			default:
				SentenceEditText editText = (SentenceEditText) target;
				Editable text = editText.getText();
				// Null or empty text is left unchanged.
				if (!(text == null || text.length() == 0)) {
					// Earlier highlights are removed first, so only the current sentence stays
					// marked.
					for (Object span : text.getSpans(0, text.length(), OpaqueSpan.class)) {
						text.removeSpan(span);
					}
					int selectionStart = editText.getSelectionStart();
					StringBuilder sb = new StringBuilder();
					int sentenceStart = 0;
					boolean highlighted = false;
					// highlight the sentence that contains the cursor
					for (int index = 0; index < text.length(); index++) {
						char charAt = text.charAt(index);
						sb.append(charAt);
						// A sentence ends after '.', '!', '?' or a line break (char codes 10 and
						// 13), and the ending character is part of the span.
						if (charAt == '.' || charAt == '!' || charAt == '?' || charAt == 10 || charAt == 13) {
							int sentenceEnd = index + 1;
							// In "Hi. Yo" with the cursor at 3, the first sentence ends at 3, so 0
							// to 3 is highlighted.
							if (selectionStart >= sentenceStart && selectionStart <= sentenceEnd) {
								text.setSpan(new OpaqueSpan(), sentenceStart, sentenceEnd, 33);
								highlighted = true;
							}
							sentenceStart = sentenceEnd;
							sb = new StringBuilder();
						}
					}
					// Text after the last terminator counts as a sentence. With the cursor at 5 in
					// "Hi. Yo", 3 to 6 is highlighted, and a cursor of -1 highlights nothing.
					if (!highlighted && selectionStart >= sentenceStart) {
						text.setSpan(new OpaqueSpan(), sentenceStart, text.length(), 33);
						return;
					}
					return;
				}
				return;
		}
	}
}
