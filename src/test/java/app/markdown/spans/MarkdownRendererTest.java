package app.markdown.spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.notes.MarkdownRepository;
import app.span.style.EmptyReplacementSpan;
import app.span.style.RoundedBackgroundSpan;
import app.span.style.StyleFlagsSpan;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.ext.tasklist.TaskListSpan;
import io.noties.markwon.html.span.SuperScriptSpan;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.text.style.StrikethroughSpan;

@RunWith(RobolectricTestRunner.class)
public class MarkdownRendererTest {
    private Application context;
    private AppPreferences preferences;
    private MarkdownRepository repository;
    private TextView view;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = new AppPreferences(context, "_settings");
        // The screens build the renderer from the app's context and settings preferences.
        repository = new MarkdownRepository(context, preferences);
        // The text view sits in a shown window, as in the viewer, so posted text updates run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TextView(activity);
        activity.setContentView(view);
    }

    private Spanned render(String markdown) {
        Markwon markwon = repository.obtainRenderer(false);
        view.setText("");
        markwon.setMarkdown(view, markdown);
        // The text is measured on the renderer's executor, then set on the main thread.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(view.getText() instanceof Spanned) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        return (Spanned) view.getText();
    }

    private static boolean has(Spanned text, String part, Class<?> type) {
        int start = text.toString().indexOf(part);
        assertTrue("missing text " + part + " in " + text, start >= 0);
        return text.getSpans(start, start + part.length(), type).length > 0;
    }

    @Test
    public void noteMarkdownBecomesStyledText() {
        Spanned text = render("# Title\n\n**bold** `code` ~~gone~~ ==marked== x^2^ <kbd>Ctrl</kbd>\n\n"
                + "- [ ] todo\n\n| a | b |\n|---|---|\n| 1 | 2 |\n");

        assertTrue(has(text, "Title", HeadingSpan.class));
        assertTrue(has(text, "bold", StrongEmphasisSpan.class));
        assertTrue(has(text, "code", CodeSpan.class));
        assertTrue(has(text, "gone", StrikethroughSpan.class));
        assertTrue(has(text, "marked", StyleFlagsSpan.class));
        assertTrue(has(text, "2^", SuperScriptSpan.class));
        assertTrue(has(text, "Ctrl", RoundedBackgroundSpan.class));
        assertTrue(has(text, "todo", TaskListSpan.class));
        assertTrue(text.getSpans(0, text.length(), TableRowSpan.class).length > 0);
    }

    @Test
    public void rendererIsCachedUntilATrackedSettingChanges() {
        Markwon first = repository.obtainRenderer(false);
        assertSame(first, repository.obtainRenderer(false));

        preferences.putBoolean(context.getString(R.string.prefs_editor_viewer_code_syntax_enable_key), true);
        Markwon rebuilt = repository.obtainRenderer(false);
        assertNotSame(first, rebuilt);
        assertSame(rebuilt, repository.obtainRenderer(false));
    }

    @Test
    public void clickingATaskReportsItsIndexAndNewState() {
        List<Object[]> toggled = new ArrayList<>();
        repository.taskToggleListener = (index, checked) -> toggled.add(new Object[]{index, checked});
        Spanned text = render("- [ ] first\n- [x] second\n");

        int start = text.toString().indexOf("second");
        ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);

        assertEquals(1, toggled.size());
        assertEquals(1, toggled.get(0)[0]);
        assertEquals(false, toggled.get(0)[1]);
    }

    @Test
    public void tableOfContentsLinksToTheHeadingsWhenEnabled() {
        preferences.putBoolean(context.getString(R.string.prefs_key_toc_enable), true);
        Spanned text = render("# Intro\n\nsome text\n\n## Usage notes\n");

        String shown = text.toString();
        assertTrue(shown, shown.contains(context.getString(R.string.table_of_contents_string)));
        List<String> links = new ArrayList<>();
        for (LinkSpan span : text.getSpans(0, text.length(), LinkSpan.class)) {
            links.add(span.getLink());
        }
        assertTrue(links.toString(), links.contains("heading://%HEADING%intro%HEADING%"));
        assertTrue(links.toString(), links.contains("heading://%HEADING%usage-notes%HEADING%"));
        // The heading ids stay in the text but are hidden.
        int id = shown.lastIndexOf("%HEADING%usage-notes%HEADING%");
        assertTrue(text.getSpans(id, id + 1, EmptyReplacementSpan.class).length > 0);
    }
}
