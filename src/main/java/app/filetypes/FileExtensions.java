/*
 * Constant lists of file-name suffixes, written without a leading dot, plus name separator
 * strings.
 */
package app.filetypes;

public final class FileExtensions {

    /**
     * Every Markdown suffix listed below is also here, alongside org, txt and text.
     */
    public static final String[] NOTE_EXTENSIONS = {
            "md",
            "org",
            "txt",
            "text",
            "mkd",
            "mdwn",
            "mdown",
            "mdtxt",
            "mdtext",
            "markdown",
    };

    public static final String[] MARKDOWN_EXTENSIONS = {
            "md",
            "mkd",
            "mdwn",
            "mdown",
            "mdtxt",
            "mdtext",
            "markdown",
    };

    public static final String[] DATA_EXTENSIONS = {
            "xml",
            "json",
            "yml",
            "yaml",
            "sh",
    };

    /**
     * Each entry joins a note suffix (md, txt or org) with aes, gpg, pgp or asc; all twelve
     * combinations are listed.
     */
    public static final String[] ENCRYPTED_EXTENSIONS = {
            "md.aes",
            "md.gpg",
            "md.pgp",
            "md.asc",
            "txt.aes",
            "txt.gpg",
            "txt.pgp",
            "txt.asc",
            "org.aes",
            "org.gpg",
            "org.pgp",
            "org.asc",
    };

    /**
     * Single and doubled forms of @ and # are separate entries.
     */
    public static final String[] SEPARATORS = {
            "-",
            "_",
            "@",
            "@@",
            "#",
            "##",
    };


}
