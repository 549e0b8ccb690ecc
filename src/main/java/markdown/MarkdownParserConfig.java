package markdown;

import androidx.fragment.app.Fragment;

import app.markdown.editor.Clipboards;
import app.markdown.plugins.TextActionListener;

/**
 * Text actions of a rendered markdown preview shown in a fragment: a code block's copy button
 * puts its text on the clipboard; other actions are ignored.
 */
public final class MarkdownParserConfig implements TextActionListener {
    public final Fragment fragment;

    public MarkdownParserConfig(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextAction(String text, String action) {
        if ("copy_content".equals(action)) {
            Clipboards.copyToClipboard(fragment.requireContext(), text, false);
        }
    }
}
