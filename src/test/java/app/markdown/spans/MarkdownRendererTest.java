/*
 * Tests how a note's markdown becomes the preview text of the note screen and how that rendered
 * text behaves. Most tests start the app, add a note with the given markdown, open it in view mode
 * and inspect the spans on the viewer's text. They check which span types cover which words, what
 * a task checkbox click writes back to the editor, and which heading links the table of contents
 * carries. The table-of-contents and font tests store a preference before openNote, so it is in
 * place when the note renders. The last plain test calls MarkdownRepository directly to check that
 * renderers are reused.
 */
package app.markdown.spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import app.notes.MarkdownRepository;
import app.span.style.EmptyReplacementSpan;
import app.span.style.RoundedBackgroundSpan;
import app.span.style.StyleFlagsSpan;
import app.span.style.TypefaceStyleSpan;
import app.testing.AppStart;

import com.google.gson.Gson;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.image.AsyncDrawableSpan;
import io.noties.markwon.ext.tasklist.TaskListSpan;
import io.noties.markwon.html.span.SuperScriptSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The note preview as the notes list opens a note in view mode: styled text (job 1), task
 * checkboxes that toggle their line (job 2), the table of contents (job 3); then the renderer cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownRendererTest {
    /**
     * Shared application context, used for preferences, string resources and Markwon's default
     * theme.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** Launcher, main screen, then the note opened by the navigator in view mode. */
    private NoteFragment openNote(String markdown) throws Exception {
        MainActivity main = AppStart.startMain();
        NoteFragment screen = AppStart.openNote(main, AppStart.addNote(main, "preview.md", markdown).id, false);
        // Rendering finishes after the screen opens, so the helper blocks until the viewer holds
        // non-empty Spanned text. Callers can then cast getText() to Spanned without a check.
        AppStart.await(() -> screen.editFragment.viewer.getText() instanceof Spanned && screen.editFragment.viewer.getText().length() > 0);
        return screen;
    }

    /**
     * Returns whether any span of the given type overlaps the first occurrence of part. The assert
     * fails first if part is missing, so a false result means the text is there but unstyled.
     */
    private static boolean has(Spanned text, String part, Class<?> type) {
        int start = text.toString().indexOf(part);
        assertTrue("missing text " + part + " in " + text, start >= 0);
        return text.getSpans(start, start + part.length(), type).length > 0;
    }

    @Test
    public void noteMarkdownBecomesStyledText() throws Exception {
        NoteFragment screen = openNote("# Title\n\n**bold** `code` ~~gone~~ ==marked== x^2^ <kbd>Ctrl</kbd>\n\n"
                + "- [ ] todo\n\n| a | b |\n|---|---|\n| 1 | 2 |\n\n> quoted\n");
        Spanned text = (Spanned) screen.editFragment.viewer.getText();

        assertTrue(has(text, "Title", HeadingSpan.class));
        assertTrue(has(text, "bold", StrongEmphasisSpan.class));
        assertTrue(has(text, "code", CodeSpan.class));
        assertTrue(has(text, "gone", StrikethroughSpan.class));
        assertTrue(has(text, "marked", StyleFlagsSpan.class));
        assertTrue(has(text, "2^", SuperScriptSpan.class));
        assertTrue(has(text, "Ctrl", RoundedBackgroundSpan.class));
        assertTrue(has(text, "todo", TaskListSpan.class));
        // Table rows are looked for over the whole text, since no cell text is searched.
        assertTrue(text.getSpans(0, text.length(), TableRowSpan.class).length > 0);
        // Block indents are two of the three steps of Markwon's default.
        int quote = text.toString().indexOf("quoted");
        // The expected margin divides before it multiplies, so integer division truncates. A
        // default of 24 gives 24 / 3 * 2 = 16, and a default of 25 also gives 8 * 2 = 16.
        assertEquals(MarkwonTheme.builderWithDefaults(context).build().getBlockMargin() / 3 * 2,
                text.getSpans(quote, quote + 1, BlockQuoteSpan.class)[0].getLeadingMargin(true));
    }

    @Test
    public void colourCodesAndInsertedIconsShowAsPictures() throws Exception {
        NoteFragment screen = openNote("Colour #ff0000 and icon ![](icon://miro-delete)\n");
        Spanned text = (Spanned) screen.editFragment.viewer.getText();
        // The colour code and the icon link each become one image span, giving exactly two.
        AsyncDrawableSpan[] images = text.getSpans(0, text.length(), AsyncDrawableSpan.class);
        assertEquals(2, images.length);
        // Drawables load asynchronously, so both results must be present before their classes are
        // read. The check accepts the two classes in either order.
        AppStart.await(() -> images[0].getDrawable().hasResult() && images[1].getDrawable().hasResult());
        String drawn = images[0].getDrawable().getResult().getClass().getSimpleName() + " "
                + images[1].getDrawable().getResult().getClass().getSimpleName();
        assertTrue(drawn, drawn.contains("ColorCircleDrawable") && drawn.contains("LetterDrawable"));
    }

    @Test
    public void tappingARenderedTaskTogglesItsLine() throws Exception {
        NoteFragment screen = openNote("# Shopping\n\n- [ ] milk\n- [x] bread\n- [ ] eggs\n");
        TextView viewer = screen.editFragment.viewer;
        Spanned text = (Spanned) viewer.getText();

        int start = text.toString().indexOf("bread");
        // Exactly one clickable span must cover the first character of 'bread'. Clicking it passes
        // the viewer as the widget.
        ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(viewer);

        // Only the checked 'bread' line flips from [x] to [ ]. The heading and the other two tasks
        // must come back unchanged in the editor's source text.
        assertEquals("# Shopping\n\n- [ ] milk\n- [ ] bread\n- [ ] eggs\n", screen.editFragment.editor.getText().toString());
    }

    @Test
    public void tableOfContentsLinksToTheHeadingsWhenEnabled() throws Exception {
        new AppPreferences(context, "_settings").putBoolean(context.getString(R.string.prefs_key_toc_enable), true);
        NoteFragment screen = openNote("# Intro\n\nsome text\n\n## Usage notes\n");
        Spanned text = (Spanned) screen.editFragment.viewer.getText();

        String shown = text.toString();
        assertTrue(shown, shown.contains(context.getString(R.string.table_of_contents_string)));
        List<String> links = new ArrayList<>();
        for (LinkSpan span : text.getSpans(0, text.length(), LinkSpan.class)) {
            links.add(span.getLink());
        }
        // Heading ids are slugs of the heading text wrapped in %HEADING% markers: 'Usage notes'
        // becomes 'usage-notes', in lower case with the space turned into a hyphen.
        assertTrue(links.toString(), links.contains("heading://%HEADING%intro%HEADING%"));
        assertTrue(links.toString(), links.contains("heading://%HEADING%usage-notes%HEADING%"));
        // The heading ids stay in the text but are hidden.
        int id = shown.lastIndexOf("%HEADING%usage-notes%HEADING%");
        assertTrue(text.getSpans(id, id + 1, EmptyReplacementSpan.class).length > 0);
    }

    @Test
    public void rendererIsCachedUntilATrackedSettingChanges() {
        AppPreferences preferences = new AppPreferences(context, "_settings");
        MarkdownRepository repository = new MarkdownRepository(context, preferences);
        Markwon first = repository.obtainRenderer(false);
        // A second call with the same argument and no setting change must return the identical
        // instance.
        assertSame(first, repository.obtainRenderer(false));

        // Turning on code syntax highlighting changes a tracked setting. The next call then builds
        // a new renderer, and the call after that reuses the new one.
        preferences.putBoolean(context.getString(R.string.prefs_editor_viewer_code_syntax_enable_key), true);
        Markwon rebuilt = repository.obtainRenderer(false);
        assertNotSame(first, rebuilt);
        assertSame(rebuilt, repository.obtainRenderer(false));
    }

    /** Native graphics, so the paint reports the faked bold. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keysAndHighlightsTakeTheThemeFontsAndKeepABoldTextBold() throws Exception {
        // The font path is resolved against the directory the tests run in.
        String font = new File("src/main/assets/fonts/DejaVuSans.ttf").getAbsolutePath();
        // The default style is serialised with Gson, and its empty CodeFont and HighlightFont
        // values are replaced with the font path. The replaces only take effect where those fields
        // serialise as empty strings.
        new AppPreferences(context, "_settings").putString("selected_markdown_theme", new Gson().toJson(new MarkdownStyle())
                .replace("\"CodeFont\":\"\"", "\"CodeFont\":\"" + font + "\"").replace("\"HighlightFont\":\"\"", "\"HighlightFont\":\"" + font + "\""));
        Spanned text = (Spanned) openNote("press <kbd>Ctrl</kbd> to ==mark==\n").editFragment.viewer.getText();

        // Highlighted text gets the theme's typeface span as well.
        assertTrue(has(text, "mark", TypefaceStyleSpan.class));
        int at = text.toString().indexOf("Ctrl");
        TypefaceStyleSpan key = text.getSpans(at, at + 1, TypefaceStyleSpan.class)[0];
        // The paint starts with the bold default typeface, as text that is already bold would.
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // After the span applies its typeface, the paint must hold exactly the span's typeface and
        // have fake bold switched on, so the earlier bold look is kept.
        key.updateDrawState(paint);
        assertSame(key.typeface, paint.getTypeface());
        assertTrue(paint.isFakeBoldText());
    }
}
