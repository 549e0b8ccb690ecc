/*
 * Serves two roles, and target's type depends on the role. As a link interceptor it casts target
 * to MarkdownRenderer and routes a touched link to the renderer's parserConfig by kind. As a
 * popup-menu listener it casts target to RepoBottomSheetDialogFragment and sets that repo's
 * encryption method from the chosen item. Each instance must only be used in the role that matches
 * its target.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.view.MenuItem;
import android.webkit.URLUtil;


import java.util.regex.Matcher;

import app.filetypes.FileExtensions;
import links.LinkTouchHandler;
import org.eu.thedoc.valbenex.R;
import app.markdown.spans.MarkdownRenderer;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;

public final class LinkAndMenuHandler implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, LinkTouchHandler.LinkInterceptor {
    public final Object target;

    public LinkAndMenuHandler(Object target) {
        this.target = target;
    }

    @Override
    public boolean shouldIntercept(String url) {
        final MarkdownRenderer renderer = (MarkdownRenderer) target;
        Timber.i("movementMethod .longClick .url %s", url);
        // Without a parserConfig there is nowhere to send the link, so it is not intercepted.
        if (renderer.parserConfig == null) {
            Timber.w("mLinkListener null");
            return false;
        }
        // When the LINK pattern is found anywhere in the url, its second group, if present,
        // replaces the url for every check below.
        final Matcher matcher = RegexPatterns.MarkdownSyntax.LINK.pattern.matcher(url);
        if (matcher.find()) {
            final String linkTarget = matcher.group(2);
            if (linkTarget != null) {
                Timber.i("> %s", linkTarget);
                url = linkTarget;
            }
        }
        // Checks run in order and the first match wins: [[...]] links, # tags, @ authors, then
        // anything without a scheme, then network urls.
        if (url.startsWith("[[") && url.endsWith("]]")) {
            renderer.parserConfig.onTextAction(url, "inline_url");
            return true;
        }
        if (url.startsWith("#")) {
            renderer.parserConfig.onTextAction(url, "tag");
            return true;
        }
        if (url.startsWith("@")) {
            renderer.parserConfig.onTextAction(url, "author");
            return true;
        }
        // With no "://", a name that has no extension, such as "ideas", or that ends in a note
        // extension goes to inline_url. Any other extension is sent as file_instant.
        if (!url.contains("://")) {
            if (DocumentFiles.getExtension(url).isEmpty() || DocumentFiles.endsWithAny(url, FileExtensions.NOTE_EXTENSIONS)) {
                renderer.parserConfig.onTextAction(url, "inline_url");
                return true;
            }
            renderer.parserConfig.onTextAction(url, "file_instant");
            return true;
        }
        else if (URLUtil.isNetworkUrl(url)) {
            // The extension gets a leading dot before it is matched, so a network url ending in
            // a.png is checked as ".png" against the image extensions.
            if (DocumentFiles.endsWithAny("." + DocumentFiles.getExtension(url), RegexPatterns.imageExtensions)) {
                renderer.parserConfig.onTextAction(url, "image");
                return true;
            }
            renderer.parserConfig.onTextAction(url, "network");
            return true;
        }
        // Urls with "://" that URLUtil does not accept as http or https, for example a file
        // scheme, are not intercepted.
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final RepoBottomSheetDialogFragment fragment = (RepoBottomSheetDialogFragment) target;
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_encryption_none) {
            fragment.setEncryption(fragment.repo, "NONE");
        }
        else if (itemId == R.id.menu_encryption_password) {
            fragment.setEncryption(fragment.repo, "PASSWORD");
        }
        else if (itemId == R.id.menu_encryption_e2e) {
            fragment.setEncryption(fragment.repo, "E2E");
        }
        else if (itemId == R.id.menu_encryption_pgp_openpgp) {
            fragment.setEncryption(fragment.repo, "GPG_KEYCHAIN");
        }
        else if (itemId == R.id.menu_encryption_pgp) {
            fragment.setEncryption(fragment.repo, "PGP");
        }
        // Returns true for every item, including ids that match none of the encryption branches.
        return true;
    }
}
