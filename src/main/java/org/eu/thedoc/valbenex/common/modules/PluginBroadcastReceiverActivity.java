/*
 * Receives plugin intents, checks them and hands each one to the matching screen, then finishes.
 * processIntent requires a non-null intent, a non-blank action, non-blank repository and uri
 * extras, and a uri that DocumentFiles reports as a writable directory. Each failed check shows a
 * message through onMessage and returns without reaching finish(). The action then selects either
 * a text replacement through ProcessTextReplaceActivity or opening the uri in
 * MarkdownViewerActivity.
 */
package org.eu.thedoc.valbenex.common.modules;

import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.ProcessTextReplaceActivity;

import app.share.ShareBaseActivity;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

public class PluginBroadcastReceiverActivity extends ShareBaseActivity {

    @Override
    public final void processIntent() {
        final Timber.Tree logger = Timber.asTree();
        logger.i("processIntent");
        Intent intent = getIntent();
        if (intent == null) {
            onMessage(getString(R.string.toast_error_intent_null));
            return;
        }

        final String intentAction = intent.getAction();
        if (EditorTextUtils.isBlank(intentAction)) {
            onMessage("Intent Action Null");
            return;
        }

        String gitRepo = intent.getStringExtra("arg-repository");
        String filePath = intent.getStringExtra("arg-uri");
        if (EditorTextUtils.isBlank(gitRepo) || EditorTextUtils.isBlank(filePath)) {
            onMessage("Intent Required Data Null");
            return;
        }

        Uri uri = Uri.parse(filePath);
        if (!DocumentFiles.isWritableDirectory(this, uri)) {
            onMessage("File doesn't exist " + filePath);
            return;
        }
        final boolean isEditMode = intent.getBooleanExtra("arg-edit", false);
        final int[] lineIndex = intent.getIntArrayExtra("arg-line-indexes");
        // An action that matches neither case launches nothing but still reaches finish().
        switch (intentAction) {
            case "org.eu.thedoc.valbenex.broadcast.plugins.OPEN_AND_REPLACE_URI" -> {
                logger.i("  %s", "org.eu.thedoc.valbenex.broadcast.plugins.OPEN_AND_REPLACE_URI");
                String newText = intent.getStringExtra("arg-replacement-text");
                logger.i("  .replacement %s", newText);

                // The replacement request carries the repository, uri and line indexes unchanged
                // under the same extra names, plus the replacement text, which may be null.
                Intent processTextIntent = new Intent(this, ProcessTextReplaceActivity.class);
                processTextIntent.setAction("org.eu.thedoc.valbenex.broadcast.REPLACE_TEXT");
                processTextIntent.putExtra("arg-replacement-text", newText);
                processTextIntent.putExtra("arg-repository", gitRepo);
                processTextIntent.putExtra("arg-uri", filePath);
                processTextIntent.putExtra("arg-line-indexes", lineIndex);
                startActivity(processTextIntent);
            }
            case "org.eu.thedoc.valbenex.broadcast.plugins.OPEN_URI" -> {
                logger.i("  %s", "org.eu.thedoc.valbenex.broadcast.plugins.OPEN_URI");

                Intent newIntent = new Intent();
                newIntent.setClass(this, MarkdownViewerActivity.class);
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the viewer as its own document task instead of
                // inside this activity's task.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                newIntent.setData(uri);
                newIntent.setAction(Intent.ACTION_VIEW);
                // Importing is turned off for these opens. Edit mode follows the arg-edit extra,
                // which defaults to false.
                newIntent.putExtra("args-import-enabled", false);
                newIntent.putExtra("args-edit-note", isEditMode);
                // Line indexes are passed only when the caller supplied them.
                if (lineIndex != null) newIntent.putExtra("args-line-number", lineIndex);
                newIntent.putExtra("args-repo-model", gitRepo);
                startActivity(newIntent);
            }
        }
        finish();
    }
}
