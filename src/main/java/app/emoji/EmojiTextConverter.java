/*
 * Replaces emoji shortcodes outside code with the emoji text, looking up each alias after its
 * colons are stripped.
 */
package app.emoji;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import emoji.Emoji;
import emoji.Emojis;

import extensions.MarkdownExtension;

public final class EmojiTextConverter extends MarkdownExtension {


    @Override
    public final String processMarkdown(String str) {
        // For example, ':smile:' becomes the alias 'smile'. An alias missing from byAlias makes
        // the lambda return null.
        return EditorTextUtils.replaceOutsideCode(RegexPatterns.emojiPattern, matcher -> { Emoji emoji = Emojis.byAlias.get(matcher.group().replaceAll("^:|:$", "")); return emoji != null ? emoji.text : null; }, str);
    }


}
