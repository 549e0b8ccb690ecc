/*
 * Importer whose MarkdownRenderer, created once per instance, turns each imported note's HTML body
 * into file content during the import job.
 */
package app.importer;

import android.content.Context;

import app.crypto.ServiceContainer;

import markdown.render.MarkdownRenderer;

public final class ZettelImporter extends ImporterBase {

    public final MarkdownRenderer nameMapper;

    public ZettelImporter(Context context, ServiceContainer storeHelper) {
        super(context, storeHelper);
        this.nameMapper = new MarkdownRenderer();
    }
}
