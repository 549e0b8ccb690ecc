package app.emoji;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import filterlist.TagNameFunction;

import extensions.MarkdownExtension;

public final class EmojiTextConverter extends MarkdownExtension {


    /**
     * Rewrites emoji pattern matches through TagNameFunction(2) and leaves code untouched.
     */
    @Override
    public final String processMarkdown(String str) {
        return EditorTextUtils.replaceOutsideCode(RegexPatterns.emojiPattern, new TagNameFunction(2), str);
    }


}
