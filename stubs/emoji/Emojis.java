/*
 * Stand-in for the emoji library the app names as emoji.Emojis (library not identified, not
 * available): the emoji list and the alias lookup, built from the GitHub/Unicode emoji reference
 * shipped in flexmark-ext-emoji.
 */
package emoji;

import com.vladsch.flexmark.ext.emoji.internal.EmojiReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Emojis {
    public static final List<Emoji> all;
    public static final Map<String, Emoji> byAlias;

    static {
        List<Emoji> list = new ArrayList<>();
        Map<String, Emoji> aliases = new HashMap<>();
        for (EmojiReference.Emoji e : EmojiReference.getEmojiList()) {
            if (e.unicodeChars == null || e.unicodeChars.isEmpty() || e.shortcut == null) continue;
            StringBuilder text = new StringBuilder();
            for (String code : e.unicodeChars.split(" ")) {
                if (code.startsWith("U+")) text.appendCodePoint(Integer.parseInt(code.substring(2), 16));
            }
            if (text.length() == 0) continue;
            List<String> codes = new ArrayList<>();
            codes.add(e.shortcut);
            if (e.aliasShortcuts != null) {
                for (String a : e.aliasShortcuts) {
                    if (a != null && !a.isBlank()) codes.add(a.trim());
                }
            }
            String cldr = e.unicodeCldr == null || e.unicodeCldr.isBlank() ? e.shortcut.replace('_', ' ') : e.unicodeCldr.trim();
            Emoji emoji = new Emoji(text.toString(), Collections.unmodifiableList(codes), cldr);
            list.add(emoji);
            for (String code : codes) aliases.putIfAbsent(code, emoji);
        }
        all = Collections.unmodifiableList(list);
        byAlias = Collections.unmodifiableMap(aliases);
    }

    private Emojis() {
    }
}
