package org.eu.thedoc.valbenex.databases.models;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The hot words the editor hands to NoteFragment.onHotWordCaptured (see MediaTypes).
 */
public final class ShortcutModel {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MediaTypes.TAG, MediaTypes.AUTHOR, MediaTypes.NOTE_LINK, MediaTypes.TEXT_SNIPPETS, MediaTypes.DRAFT_NOTE})
    public @interface Hotword {
    }
}
