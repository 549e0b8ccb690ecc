/*
 * Sends one URLSpan after another through LinkTouchHandler.dispatchLinkClick. Each kind and text
 * that the renderer's parserConfig callback receives is recorded. The expected list therefore
 * fixes both how each link form is sorted and which text is passed on.
 */
package links;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.markdown.spans.MarkdownRenderer;
import app.notes.MarkdownRepository;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Links tapped in the rendered note go to the screen by kind (job 8).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTouchHandlerTest {

    @Test
    public void tappedLinksAreSortedByKind() {
        Application context = RuntimeEnvironment.getApplication();
        List<String> clicks = new ArrayList<>();
        MarkdownRenderer renderer = new MarkdownRepository(context, new AppPreferences(context, "_settings"));
        // The lambda replaces the renderer's callback, so each dispatched click is recorded as its
        // kind plus its text.
        renderer.parserConfig = (text, kind) -> clicks.add(kind + " " + text);
        LinkTouchHandler handler = new LinkTouchHandler();
        handler.host = renderer;
        // a link no kind claims opens through its own span
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).get());

        String[] urls = {"[[Groceries]]", "#idea", "@ann", "app://open", "content://repo/pic.PNG",
                "file:///sdcard/doc.pdf", "footnote://1", "heading://intro", "details://d", "song.mp3",
                "../other.md", "https://example.org/a.jpg", "[site](https://example.org)", "ftp://host/x"};
        for (String url : urls) {
            SpannableString text = new SpannableString("link");
            URLSpan span = new URLSpan(url);
            // Each link gets a fresh span over the whole four-character text, set on the view
            // before dispatch.
            text.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(text);
            handler.dispatchLinkClick(view, span);
        }
        // Footnote and heading links arrive without their scheme, and the bracketed link arrives
        // as its bare URL. A relative .md path counts as inline_url, and the ftp link adds no
        // entry.
        assertEquals(List.of("inline_url [[Groceries]]", "tag #idea", "author @ann", "app_url app://open",
                "image content://repo/pic.PNG", "pdf file:///sdcard/doc.pdf", "footnote 1", "heading intro",
                "html-tag-detail details://d", "file_instant song.mp3", "inline_url ../other.md",
                "image https://example.org/a.jpg", "network https://example.org"), clicks);
    }
}
