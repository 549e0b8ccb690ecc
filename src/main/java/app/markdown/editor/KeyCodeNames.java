/*
 * Builds two lookup tables between Android key code constant names and their int values by reading
 * KeyEvent's public static int fields named KEYCODE_*. Both maps stay empty until buildKeyCodeMaps
 * runs.
 */
package app.markdown.editor;

import android.view.KeyEvent;

import timber.log.Timber;

import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class KeyCodeNames {
    public static final HashMap<String, Integer> keyCodeByName = new HashMap<>();
    public static final HashMap<Integer, String> nameByKeyCode = new HashMap<>();

    public static void buildKeyCodeMaps() {
        Timber.d(".calculateKeyCodesHashMaps");
        final var fields = KeyEvent.class.getFields();
        for (var field : fields) {
            if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("KEYCODE_")
                    && field.getType() == int.class) {
                try {
                    // The prefix is dropped, so KEYCODE_ENTER is stored as "ENTER" with 66. If two
                    // names share a value, nameByKeyCode keeps whichever one getFields returns
                    // last.
                    final String code = field.getName().substring("KEYCODE_".length());
                    final int existing_value = field.getInt(null);
                    KeyCodeNames.keyCodeByName.put(code, existing_value);
                    KeyCodeNames.nameByKeyCode.put(existing_value, code);
                } catch (IllegalAccessException e) {
                    Timber.e(e);
                }
            }
        }
    }
}
