/*
 * Compiled regular expressions for Markdown and Org syntax, front matter, tags, links, media
 * references, variables and file names. Each enum constant compiles its pattern once, during class
 * initialization, and keeps the source string beside it. Code that reads matches by group number
 * depends on the group order in each regex. Patterns without MULTILINE anchor ^ and $ to the whole
 * input only.
 */
package app.markdown.editor;

import java.util.regex.Pattern;

public final class RegexPatterns {

    /**
     * Lazy, so ":smile:" matches; ":a b:" does not, because whitespace is excluded.
     */
    public static final Pattern emojiPattern = Pattern.compile(":[^\\s]+?:");

    /**
     * Greedy, so "#FF00FF00" captures all eight digits in group 1.
     */
    public static final Pattern hexColorPattern = Pattern.compile("#([0-9a-fA-F]{6,8})");

    public static final Pattern macroPattern = Pattern.compile("@\\{(.+?)\\}", Pattern.MULTILINE);

    public static final String[] videoExtensions = {"webm", "mkv", "mov", "mp4", "mpg"};
    public static final String[] audioExtensions = {"wav", "m4a", "mp3", "3gp"};
    public static final String[] imageExtensions = {"jpg", "jpeg", "jpe", "jif", "jfif", "jfi", "png", "tiff", "tif", "gif", "bmp", "webp", "dib", "avif"};

    /**
     * Illegal characters: that are not allowed by this pattern:<code>[^\p{L}\p{N}\p{S}:#@_\-\/]</code>
     */
    public static final Pattern illegalCharPattern = Pattern.compile("[^\\p{L}\\p{N}\\p{S}:#@_\\-/]");

    public static final Pattern urlPattern = Pattern.compile(
            "\\b((https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])");

    public static enum LogLineFormat {

        /**
         * Groups: 2 the optional "x" mark, 3 one word character in parentheses, 4 a yyyy-mm-dd
         * date, 6 an optional second date, 7 the remaining text.
         */
        BASIC("((x) |)\\((\\w)\\) (\\d{4}-\\d{2}-\\d{2}) ((\\d{4}-\\d{2}-\\d{2}) |)(.+)");

        public final String regex;
        public final Pattern pattern;

        LogLineFormat(String regex) {
            this.regex = regex;
            this.pattern = Pattern.compile(regex);
        }
    }

    /**
     * Finds one character outside the listed set; titleCharPattern and pathCharPattern test whole
     * strings, and the path variant also allows '/'.
     */
    public static final Pattern disallowedCharPattern = Pattern.compile("[^\\p{L}\\p{Digit}-_. (),~&!#@\\[\\]]");
    public static final Pattern titleCharPattern = Pattern.compile("^[\\p{L}\\p{Digit}-_. (),~&!#@\\[\\]]*$");
    public static final Pattern pathCharPattern = Pattern.compile("^[\\p{L}\\p{Digit}-_. (),~&!#@\\[\\]/]*$");

    public static enum MarkdownSyntax {

        /**
         * \1 makes the closing pair equal the opening one, so "**a__" fails; the outer lookarounds
         * reject "***a***", leaving it to BOLD_ITALICS.
         */
        BOLD("(?<![\\*_])([\\*_]{2})(?!\\s)([^\\n\\*_]+?)(?<!\\s)(\\1)(?![\\*_])"),

        // Cases:
        // test this _italics_ test
        // asdfgdfs_123_ gfgdf
        ITALICS("(?<![*_])([*_])(?<!\\w_)(?![\\s\\p{Punct}])([^*_\\n]+?)(?<![\\s\\p{Punct}])(?!_\\w)\\1(?![*_])"),

        BOLD_ITALICS("(?<![\\*_])([\\*_]{3})(?!\\s)([^\\n\\*_]+?)(?<!\\s)(\\1)(?![\\*_])"),

        // <u></u>
        // <ins></ins>
        UNDERLINE_HTML("(<(u|ins)>)(?!\\s)([^\n]+?)(?<!\\s)(</(u|ins)>)", Pattern.MULTILINE),

        /**
         * Group 2 holds the hashes and group 3 the text; the required space keeps "#tag" from
         * counting as a heading.
         */
        HEADING("(^(#{1,6}) (.+)$)", Pattern.MULTILINE),

        /**
         * A space must follow the exact count of hashes, so "## x" does not match HEADING_1.
         */
        HEADING_1("(^(#) (.+)$)", Pattern.MULTILINE),

        HEADING_2("(^(##) (.+)$)", Pattern.MULTILINE),

        HEADING_3("(^(###) (.+)$)", Pattern.MULTILINE),

        HEADING_4("(^(####) (.+)$)", Pattern.MULTILINE),

        HEADING_5("(^(#####) (.+)$)", Pattern.MULTILINE),

        HEADING_6("(^(######) (.+)$)", Pattern.MULTILINE),

        /**
         * A fenced block matches the first alternative and swallows its '#' lines; a match is a
         * heading only when groups 5 and 6 are set.
         */
        HEADING_EXCLUDING_CODE("(`{3})(?!`)(.*?)(\\n`{3})(?!`)|(^(#{1,6}) (.+?)$)", Pattern.MULTILINE | Pattern.DOTALL),

        // [..](...)
        LINK("\\[([^\\[\\n]+)\\]\\(([^\\[\\n]+?)\\)"),

        // [ [ ? | ? ] ]
        WIKI_LINK("\\[\\[([^\\[\\]\\n|]+)\\|([^\\[\\]\\n|]+)\\]\\]"),

        // - [ ] task
        LIST_EXCLUDING_TASK("^[ \\t]{0,16}([-*] \\[)|^([ \\t]{0,16})([-*]) (.+)?$", Pattern.MULTILINE),

        /**
         * Without MULTILINE, ^ marks only the input start, so (\n|^) catches later lines; the
         * lookahead checks for the space without consuming it.
         */
        LIST_UNORDERED("(\\n|^)[ \\t]{0,16}([*-])( \\[[ xX]\\])?(?= )"),

        LIST_UNORDERED_WITH_SPACE("(\\n|^)[ \\t]{0,16}([*-])( \\[[ xX]\\])? "),

        // - [ ] task
        LIST_UNORDERED_WITH_TEXT("(\\n|^)([ \\t]{0,16})([*-])( \\[[ xX]\\])? (.+?)$"),

        // 1. 2. 3.
        // 1) 2) 3)
        LIST_ORDERED("(?m)^\\s{0,16}(\\d+)(:?\\.|\\)) "),

        /**
         * Groups: 1 indent, 2 number, 4 text.
         */
        LIST_ORDERED_WITH_TEXT("(?m)^([ \\t]{0,16})(\\d+)(:?\\.|\\)) (.+?)$"),

        QUOTATION("^> (.*?)$", Pattern.MULTILINE),

        STRIKETHROUGH("~{2}(.*?)\\S~{2}"),

        // inline code
        CODE("(`(?!`)(.*?)`)", Pattern.MULTILINE),

        // code block
        CODE_MULTILINE("((`{3})(?!`)(.*?)(\\n`{3})(?!`))", Pattern.DOTALL),

        HIGHLIGHT("(?<!=)(={2})(?!\\s)([^\n=]+?)(?<!\\s)(\\1)(?!=)"),

        // <mark></mark>
        HIGHLIGHT_HTML("(<mark>)(?!\\s)([^\n=]+?)(?<!\\s)(</mark>)", Pattern.MULTILINE),

        // 1234**** ... test
        DIGITS_IN_START("^\\d{6,}"),

        // 2020-01-01 ... test
        JEKYLL_NAMING_SCHEME("^\\d{4}-\\d{2}-\\d{2}"),

        // 1", 2;, ####*, =, - ... test
        HELPLESS_DATE("^[^a-zA-Z\\s]+"),

        /*
        ---
        ...
        ---


        ---
        ---
         */
        YAML("(?sm)\\A---[\\s\\n]+(.+?)^---"),

        /**
         * Needs a space and a non-empty value after the colon; YAML_VARIABLE_EMPTY also accepts
         * "key:", giving "" as group 2.
         */
        YAML_VARIABLE("^(.+?): +(.+)$", Pattern.MULTILINE),

        YAML_VARIABLE_EMPTY("^(.+?):(.*)$", Pattern.MULTILINE),

        /*
        ---
        note_type: task
        ---
         */
        YAML_PROP_TASK("(?sm)\\A---.*?(^note_type: task).*?^---"),

        // ---
        // note_type: audio
        // ---
        YAML_PROP_AUDIO("(?sm)\\A---.*?(^note_type: audio).*?^---"),

        // ---
        // note_type: drawing
        // ---
        YAML_PROP_DRAWING("(?sm)\\A---.*?(^note_type: drawing).*?^---"),

        // ---
        // note_type: log
        // ---
        YAML_PROP_LOG("(?sm)\\A---.*?(^note_type: log).*?^---"),

        // ---
        // note_type: task | drawing | audio
        // ---
        YAML_PROP_COMPLEX_NOTE("(?sm)\\A---.*?(^note_type: (drawing|audio|task)).*?^---"),

        // ---
        // note_type: bookmark
        // ---
        YAML_PROP_BOOKMARK("(?sm)\\A---.*?(^note_type: bookmark).*?^---"),

        /**
         * Group 1 is an id of six or more digits, group 2 the title.
         */
        THE_ARCHIVE_TITLE("(?mi)^# (\\d{6,}) (.+)$"),

        FIRST_HEADING_TITLE("(?mi)^# (.+)$"),

        // ---
        // title: my title
        // ---
        TITLE("(?mi)^title: *(?!\\s)(.+)"),

        // ---
        // tags: tag1 tag2, tag3-tag4
        // tags: [ tag1, tag2, tag3 ]
        // tag: tag1, tag2, tag3
        // ---
        TAGS("(?mi)^tags?+: *(?!\\s)(.+)"),

        /**
         * (?<!\S) requires whitespace or the input start before '#', so "a#b" is not a tag.
         */
        TAGS_EXTENDED("(?<!\\S)([#][\\w\\-\\/]+)"),

        TAGS_EXTENDED_WITH_SPACE("(?<!\\S)([#](?!\\s)[\\w\\-\\/ ]+(?<!\\s)[#])(?!\\S)"),

        /**
         * The spaced "#two words#" form is tried first and fills group 1; plain tags fill group 2.
         */
        TAGS_IN_CONTENT("(?<!\\S)([#](?!\\s)[\\w\\-\\/ ]+(?<!\\s)[#])(?!\\S)|(?<!\\S)([#][\\w\\-\\/]+)"),

        // ---
        // author: name
        // authors: name
        // ---
        AUTHOR("(?mi)^authors?+: *(?!\\s)(.+)"),

        // Used like: @book-author
        AUTHOR_EXTENDED("(?<!\\S)([@][\\w\\-/]+)"),

        // ---
        // source: link
        // ---
        SOURCE("(?mi)^source: *(?!\\s)(.+)"),


        // [[file_0.ext]]
        MARKDOWN_LINK("\\[\\[((?!https|http).+?)]]", Pattern.CASE_INSENSITIVE),

        // [[20201231155205 myfile.ext]]
        MARKDOWN_LINK_WITH_DATE("\\[\\[((\\d{6,}) ([^|\\r]+?))]]", Pattern.CASE_INSENSITIVE),

        // ![desc](file_0.jpg)
        IMAGE("\\]\\(((?!https|http).+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // <img src="file_0.png" alt="description" width="500"/>
        IMAGE_HTTP("<img src=\"((?!https://|http://).+?.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\".*?>", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // ![desc](https://url/img.ext)
        IMAGE_HTTP_MARKDOWN_LINK("!\\[(|.+?)]\\(((https|http)://.+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // ![ /* desc */ ](file_0.png)
        IMAGE_WITH_DESC("!\\[[^\\[\\]\\n]*?\\]\\(((?!https|http).+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // ![[file_0.png|500]]
        IMAGE_OBSIDIAN("(\\!\\[\\[)((?!https|http|\\s).+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))(|\\|\\d+?)(\\]\\])", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // (content://image.ext)
        IMAGE_CONTENT("\\(((content|file)://.+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // ![ /* may not contain desc */ ](file://image.ext)
        IMAGE_CONTENT_WITH_DESC("!\\[(.*?)\\]\\(((content|file)://.+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // - [x] | [ ] checked or unchecked list.
        TASK("^([ \\t]*)[-*]\\s\\[([\\sxX!?>-])\\]\\s(.+)$", Pattern.MULTILINE),

        // - [x] checked list
        TASK_CHECKED("^([ \\t]*)[-*]\\s\\[([xX!?>-])\\]\\s(.+)$", Pattern.MULTILINE),

        // - [ ] unchecked list
        TASK_UNCHECKED("^([ \\t]*)[-*]\\s\\[([ ])\\]\\s(.+)$", Pattern.MULTILINE),

        PDF_CONTENT("\\(((content|file)://.+?\\.pdf)\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        PDF_IMAGE("!\\[[^\\[\\]\\n]*?\\]\\(((?!https|http).+?\\.pdf)\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),

        // [desc](audio/file_0.wav)
        AUDIO("\\[([^\\[\\r]*?)\\]\\(((?!https|http|\\))[^\\[\\r]+?\\.(wav|m4a|mp3|3gp))\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),
        SPOILER("(>!)(.+?)(!<)"),

        // Syntax: [_key_]: [value]
        COMMENTS("^\\[.*?]: .*$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE),
        COMMENTS_OBSIDIAN("(%%)(.+?)(%%)", Pattern.DOTALL),
        SUPERSCRIPT("\\^.+?\\^"),
        SUBSCRIPT("~[^~\\s]+?~(?!~)"),
        /**
         * (?!:) skips definitions, which FOOTNOTE_BACKLINK matches with the caret kept in group 1.
         */
        FOOTNOTE("\\[\\^([.\\S]*?)](?!:)"),
        FOOTNOTE_BACKLINK("\\[(\\^[.\\S]*?)\\]\\:"),
        FOOTNOTE_BACKLINK_ALT("\\^{2}([.\\S]+?)\\^\\:"),
        YOUTUBE("youtube\\.com\\/watch\\?v=(\\w+)"),
        YOUTUBE_ALT("youtu\\.be\\/(\\w+)"),
        /**
         * The lookarounds keep "$$" pairs for VARIABLE_DATE.
         */
        VARIABLE("(?<!\\$)\\$(\\w+?)\\$(?!\\$)"),
        VARIABLE_DATE("\\$\\$([^$].+?)\\$\\$"),
        VARIABLE_DATE_STATIC("\\$\\{\\$([^$].+?[^$])\\$\\}\\$"),
        VARIABLE_STATIC("(?<!\\$)\\$\\{([^$\\r\\n]+?)\\}\\$(?!\\$)"),
        /**
         * Matches paths that have a dot-prefixed segment after a slash, as in "notes/.git/x".
         */
        IGNORE_DOT_FOLDERS(".*\\/\\..+"),
        /**
         * Greedy groups split at the last comma: group 1 latitude, group 2 longitude.
         */
        MAP_IMAGE("!\\[map\\]\\(latlong:(.+),(.+)\\)"),
        G_MAP_LINK("\\[(.*?)\\]\\((https?:\\/\\/maps\\.google\\.com\\/maps\\?q=(.+?),(.+?))\\)"),
        LATEX("(\\${1}(?![\\$\\(]))([ \\S]+?)\\1"),
        BLOCK_LATEX("(\\${2})\\n(?![\\$\\(])([\\s\\S]+?)\\n\\1"),
        /**
         * Either the long form with single-digit groups 1 to 3, or "[TOC]" in group 4.
         */
        TABLE_OF_CONTENTS("\\[TOC:min=(\\d),max=(\\d),symbol=(\\w+?)\\]|\\[(TOC)\\]");

        public final String regex;
        public final Pattern pattern;

        /**
         * The regex string is kept next to the compiled pattern.
         */
        MarkdownSyntax(String regex) {
            this.regex = regex;
            this.pattern = Pattern.compile(regex);
        }

        MarkdownSyntax(String regex, int flags) {
            this.regex = regex;
            this.pattern = Pattern.compile(regex, flags);
        }
    }

    public enum OrgSyntax {

        HEADING(Pattern.compile("(^(\\*{1,6}) (.+)$)", Pattern.MULTILINE)),

        FIRST_HEADING(Pattern.compile("(?mi)^\\* (.+)$")),

        // #+BEGIN_SRC ... #+END_SRC
        // #+HTML
        // #+.+
        // :.+:
        KEYWORD(Pattern.compile("(?i)^#\\+HTML:.*?$|^#\\+BEGIN_SRC.*?$\n.*?#\\+END_SRC.*?$|(^#\\+.+?$)|(^:.+?:.*?$)",
                Pattern.DOTALL | Pattern.MULTILINE)),

        KEYWORD_HTML(Pattern.compile("(?i)^#\\+HTML:(.*?)$", Pattern.MULTILINE)),

        KEYWORD_TITLE(Pattern.compile("(?i)^#\\+TITLE: *(.*?)$", Pattern.MULTILINE)),

        /**
         * The :ID: line must come directly after :PROPERTIES:; group 1 is the id.
         */
        KEYWORD_ID(Pattern.compile(":PROPERTIES:\\n:ID:\\s*(.*?)\\n.*?:END:", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)),

        BOLD(Pattern.compile(delimitedRegex('*'))),

        ITALICS(Pattern.compile(delimitedRegex('/'))),

        UNDERLINE(Pattern.compile(delimitedRegex('_'))),

        STRIKETHROUGH(Pattern.compile(delimitedRegex('+'))),

        VERBATIM(Pattern.compile(delimitedRegex('='))),

        CODE(Pattern.compile(delimitedRegex('~'))),

        /*
        #+BEGIN_SRC ... #+END_SRC
         */
        CODE_EXTENDED(Pattern.compile("(?i)^#\\+BEGIN_SRC.*?$\n(.+?)\n^#\\+END_SRC.*?$",
                Pattern.DOTALL | Pattern.MULTILINE)),

        IMAGE_LINKS(Pattern.compile("\\[\\[(file:)?([^\\[\\]]+?\\.(jpg|jpeg|jpe|jif|jfif|jfi|png|tiff|tif|gif|bmp|webp|dib|avif))\\]\\]",
                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),

        /**
         * Three forms: [[target][desc]] fills groups 1 and 2, [[file:path]] group 3, and
         * [[target]] group 4.
         */
        LINKS(Pattern.compile("\\[\\[([^\\[\\]]+?)\\]\\[([^\\[\\]]+?)\\]\\]|\\[\\[file:([^\\[\\]]+?)\\]\\]|\\[\\[([^\\[\\]]+?)\\]\\]", Pattern.MULTILINE)),

        /*
        |-----+----+----|
        | header1 | header2 |
        |---+---+---------|
         */
        TABLE(Pattern.compile("(\\|.+?\\|.+?\\|\n)(\\|-+?)(\\+)(-+?\\|\n)(\\|.+?\\|.+?\\|)"));

        /**
         * For '*', this builds a pattern matching "*a*" but not "a*b*c", because the delimiters
         * may not touch word characters or another delimiter. Group 2 is the text, and it may not
         * start or end with whitespace.
         */
        public static String delimitedRegex(char delimiter) {
            return "(?<![\\" + delimiter + "\\w])(\\" + delimiter + ")(?!\\s)([^\\n\\" + delimiter + "]+?)(?<!\\s)(\\1)(?![\\" + delimiter + "\\w])";
        }

        public final String regex;
        public final Pattern pattern;

        /**
         * regex is read back from the compiled pattern, so it always matches what is used.
         */
        OrgSyntax(Pattern pattern) {
            this.regex = pattern.pattern();
            this.pattern = pattern;
        }
    }
}
