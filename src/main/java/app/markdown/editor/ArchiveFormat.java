/*
 * Maps each file kind the app handles to a MIME type, a file extension and an icon id from
 * R.mipmap. Neither the MIME type nor the extension is unique across constants. "csv" and "json"
 * each appear twice, and several kinds share "application/octet-stream" or "text/plain", so a
 * lookup by one field can match more than one constant.
 */
package app.markdown.editor;

import org.eu.thedoc.valbenex.R;

public enum ArchiveFormat {
    BIBTEX("text/x-bibtex", "bib", 0),
    CSL("application/octet-stream", "csl", R.mipmap.ic_text),
    CSV("text/csv", "csv", R.mipmap.ic_text),
    CSV_LONG("text/comma-separated-values", "csv", R.mipmap.ic_text),
    DIFF("application/*", "diff", R.mipmap.ic_text),
    FONT("font/ttf", "ttf", R.mipmap.ic_text),
    HTML("text/html", "html", R.mipmap.ic_text),
    /**
     * IMAGE covers every image subtype and has an empty extension. It, BIBTEX and PNG carry 0 in
     * place of an icon id, which Android treats as no resource.
     */
    IMAGE("image/*", "", 0),
    JSON("application/json", "json", R.mipmap.ic_text),
    JSON_OCTET_STREAM("application/octet-stream", "json", R.mipmap.ic_text),
    LOG("text/plain", "log", R.mipmap.ic_text),
    LXP("application/octet-stream", "lxp", R.mipmap.ic_zip),
    MARKDOWN("text/md", "md", R.mipmap.ic_text),
    PGP("application/octet-stream", "pgp", R.mipmap.ic_text),
    PDF("application/pdf", "pdf", R.mipmap.ic_pdf),
    PNG("image/png", "png", 0),
    SSH("application/x-pem-file", "pem", R.mipmap.ic_text),
    TRASH_INFO("text/plain", "trashinfo", R.mipmap.ic_text),
    TEXT("text/plain", "txt", R.mipmap.ic_text),
    ZIP("application/zip", "zip", R.mipmap.ic_zip);

    public final String mime;
    public final String extension;
    public final int drawable;

    ArchiveFormat(String mime, String extension, int drawable) {
        this.mime = mime;
        this.extension = extension;
        this.drawable = drawable;
    }
}
