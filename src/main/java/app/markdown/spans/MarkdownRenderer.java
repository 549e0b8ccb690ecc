package app.markdown.spans;

import io.noties.markwon.core.CorePlugin;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.z0_2;

import app.callbacks.CheckboxToggler;
import app.emoji.EmojiTextConverter;
import app.imageloader.DialogLauncher;
import app.images.ImageLoader;
import timber.log.Timber;
import app.markdown.editor.DensityUtils;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.markdown.editor.ThreadPools;
import app.markdown.headings.HeadingFormatter;
import app.markdown.headings.TableOfContents;
import app.markdown.images.ImagePlugin;
import app.markdown.plugins.AutoLinkPlugin;
import app.markdown.plugins.ColorPreviewPlugin;
import app.markdown.plugins.CommentPlugin;
import app.markdown.plugins.CopyPlugin;
import app.markdown.plugins.EmptyLineSpan;
import app.markdown.plugins.FootnotePlugin;
import app.markdown.plugins.FormattingPlugin;
import app.markdown.plugins.HighlightPlugin;
import app.markdown.plugins.InlineHeadingPlugin;
import app.markdown.plugins.LatexPlugin;
import app.markdown.plugins.LineBreakPlugin;
import app.markdown.plugins.MarkdownLinkPlugin;
import app.markdown.plugins.SubscriptPlugin;
import app.markdown.plugins.SuperscriptPlugin;
import app.markdown.plugins.TextActionListener;
import app.markdown.plugins.ThemePlugin;
import app.markdown.plugins.TypefacePlugin;
import app.markdown.plugins.WikiLinkPlugin;
import app.markdown.spans2.CenterAlignHandler;
import app.markdown.spans2.CodeStyleHandler;
import app.markdown.spans2.DetailsHandler;
import app.markdown.spans2.KbdHandler;
import app.markdown.spans2.SpoilerHandler;
import app.markdown.spans2.StrikethroughHandler;
import app.markdown.spans2.UnderlineHandler;
import app.notes.DateLinkPlugin;
import app.notes.LinkResolver;
import app.notes.MarkdownRepository;
import app.notes.YamlVariablesPlugin;

import attachments.AttachmentLoader;

import emphasis.AsteriskDelimiter;
import emphasis.UnderscoreDelimiter;

import highlight.GrammarLocator;
import highlight.SyntaxHighlighter;

import io.noties.markwon.html.HtmlPlugin;

import inlineparser.AutolinkProcessor;
import inlineparser.BackslashProcessor;
import inlineparser.BackticksProcessor;
import inlineparser.BangProcessor;
import inlineparser.CloseBracketProcessor;
import inlineparser.EntityProcessor;
import inlineparser.HtmlProcessor;
import inlineparser.InlineParser;
import inlineparser.InlineParserPlugin;
import inlineparser.OpenBracketProcessor;
import inlineparser.SyncErrorTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import latex.LatexRenderPlugin;
import latex.LatexTheme;

import linking.LinkResolverPlugin;

import markup.MarkupPlugin;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import org.eu.thedoc.valbenex.R;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import render.AsyncRenderExecutor;
import io.noties.markwon.MarkwonPlugin;
import render.Renderer;
import render.RendererBuilder;
import render.RendererImpl;

import spacing.SpacingPlugin;

import spoiler.SpoilerFormatter;

import syntax.DarkSyntaxTheme;
import syntax.LightSyntaxTheme;
import syntax.SyntaxHighlightPlugin;
import syntax.SyntaxTheme;

import tables.TablePlugin;
import tables.TableTheme;

import tasks.TaskListPlugin;

/**
 * Builds and caches the Markdown renderer from user preferences. obtainRenderer rebuilds only when
 * a tracked setting has changed.
 */
public abstract class MarkdownRenderer {
    public final Context context;
    /**
     * Created once per instance and passed to every rebuilt SyntaxHighlightPlugin, so it outlives
     * individual renderers.
     */
    public final SyntaxHighlighter spanCache;
    public boolean tocEnabled = false;
    public boolean softBreakNewline = true;
    public boolean codeSyntaxEnabled = true;
    public boolean singleDollarLatex = false;
    public boolean tocHeadingAllowed = false;
    public int firstHeadingLevel = 1;
    public int headingLevel = 6;
    public int textSize;
    /**
     * Starts at 0, so the first rebuild check sees a difference. Each rebuild then sets it to 0.5.
     */
    public float textScale;
    public RendererImpl renderer;
    public AttachmentLoader attachmentLoader;
    public MarkdownStyle model;
    public TextActionListener parserConfig;
    public CheckboxToggler taskToggleListener;

    public MarkdownRenderer(@NonNull Context context) {
        this.context = context;
        spanCache = new SyntaxHighlighter(new GrammarLocator());
    }

    /**
     * Builds a new, uncached renderer with a smaller plugin set than obtainRenderer, and reads no
     * preferences.
     */
    public static RendererImpl buildRenderer(@NonNull Context context, @NonNull MarkdownStyle model) {
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp rounded to the nearest pixel: at density 3 this is 24.5, truncated to 24.
        int bulletGapWidth = (int) (8 * density + 0.5f);

        Pattern[] linkRegex = new Pattern[]{
                RegexPatterns.PatternType.MARKDOWN_LINK.pattern,
                RegexPatterns.PatternType.LINK.pattern,
                RegexPatterns.PatternType.TAGS_EXTENDED.pattern,
                RegexPatterns.PatternType.TAGS_EXTENDED_WITH_SPACE.pattern,
                RegexPatterns.PatternType.AUTHOR_EXTENDED.pattern,
        };

        RendererBuilder builder = new RendererBuilder(context);
        builder.add(new CorePlugin());
        builder.add(new MarkupPlugin());
        builder.add(new AutoLinkPlugin(linkRegex));
        // Six scales for heading levels 1 to 6. HeadingSpanFactory indexes them by level minus
        // one.
        builder.add(new MarkdownRenderConfig(
                new float[]{2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f},
                bulletGapWidth,
                model
        ));
        builder.add(new ThemePlugin(model));
        return builder.build();
    }

    /**
     * Returns the cached renderer unless a tracked preference, the style model or the theme flag
     * has changed. resetTheme also reloads the style.
     */
    public final Renderer obtainRenderer(boolean resetTheme) {
        // Subclasses must also be a MarkdownRepository, otherwise this cast throws
        // ClassCastException.
        MarkdownRepository repo = (MarkdownRepository) this;

        AppPreferences preferences2 = repo.preferences;

        String heading_key = context.getString(R.string.prefs_note_toc_heading_level_key);
        // Heading levels are stored as strings. A non-numeric value throws NumberFormatException.
        int headingLevel = Integer.parseInt(preferences2.getString(heading_key, String.valueOf(6)));
        String first_heading_key = context.getString(R.string.prefs_note_toc_first_heading_level_key);
        int firstHeadingLevel = Integer.parseInt(preferences2.getString(first_heading_key, String.valueOf(1)));
        int textSize = preferences2.getInt(18, context.getString(R.string.prefs_viewer_latex_text_size_key));
        boolean softBreakNewline = preferences2.getBoolean(context.getString(R.string.prefs_editor_soft_break_adds_newline_key), true);
        // When tocHeadingAllowed is true, the table of contents stays off whatever the preference
        // says.
        boolean tocEnabled = !tocHeadingAllowed &&
                preferences2.getBoolean(context.getString(R.string.prefs_key_toc_enable), false);
        String viewer_code_syntax_key = context.getString(R.string.prefs_editor_viewer_code_syntax_enable_key);
        boolean codeSyntaxEnabled = preferences2.getBoolean(viewer_code_syntax_key, false);
        String prefs_editor_viewer_single_dollar_latex_enable_key = context.getString(R.string.prefs_editor_viewer_single_dollar_latex_enable_key);
        boolean singleDollarLatex = preferences2.getBoolean(prefs_editor_viewer_single_dollar_latex_enable_key, false);

        MarkdownStyle m = this.model;

        boolean visibilityChanged = this.softBreakNewline != softBreakNewline
                || this.tocEnabled != tocEnabled
                || this.headingLevel != headingLevel
                || this.firstHeadingLevel != firstHeadingLevel;

        // Rebuild when nothing is cached, the model is null, the theme flag is set, or any
        // preference differs from the values stored at the last rebuild. While the flag stays set,
        // every call rebuilds.
        boolean v = renderer == null
                || m == null
                || MarkdownStyle.InitFlag.initialized.get()
                || codeSyntaxEnabled != this.codeSyntaxEnabled
                || singleDollarLatex != this.singleDollarLatex
                || textSize != this.textSize
                || textScale != 0.5f
                || visibilityChanged
                || preferences2.getBoolean(context.getString(R.string.prefs_note_yaml_variables_enable_key), true) != repo.yamlVariablesEnabled
                || preferences2.getBoolean(context.getString(R.string.prefs_note_hide_date_in_links_key), false) != repo.hideDateInLinks;

        if (v) {
            Timber.i("create-instance", new Object[0]);
            // Stored before building, so the next call compares against exactly the values this
            // renderer was built from.
            this.tocEnabled = tocEnabled;
            this.softBreakNewline = softBreakNewline;
            this.firstHeadingLevel = firstHeadingLevel;
            this.headingLevel = headingLevel;
            this.codeSyntaxEnabled = codeSyntaxEnabled;
            this.singleDollarLatex = singleDollarLatex;
            this.textSize = textSize;
            this.textScale = 0.5f;

            if (resetTheme) {
                if (MarkdownStyle.InitFlag.initialized.get()) {
                    MarkdownStyle.InitFlag.initialized.set(false);
                    // repo is this object, so this replaces the model that every plugin below
                    // reads. Clearing the flag first stops later calls from rebuilding again for
                    // the same theme change.
                    repo.model = preferences2.getMarkdownStyle();
                }
            }

            // Kept on repo so the check above can compare against them on the next call.
            boolean resolveYaml = preferences2.getBoolean(context.getString(R.string.prefs_note_yaml_variables_enable_key), true);
            repo.yamlVariablesEnabled = resolveYaml;
            boolean hideDateInLinks = preferences2.getBoolean(context.getString(R.string.prefs_note_hide_date_in_links_key), false);
            repo.hideDateInLinks = hideDateInLinks;

            RendererBuilder builder = new RendererBuilder(context);
            builder.add(new CorePlugin());
            builder.add(new TypefacePlugin(model));
            builder.add(new ColorPreviewPlugin());
            builder.add(new EmptyLineSpan.EmptyLinePlugin());
            builder.add(new EmojiTextConverter());

            final List<MarkdownPlugin> plugins = new ArrayList<>(List.of(
                    new YamlVariablesPlugin(repo, resolveYaml),
                    new DateLinkPlugin(hideDateInLinks)
            ));
            for (MarkdownPlugin d : plugins) {
                builder.plugins.add(d);
            }

            LineBreakPlugin lineBreakPlugin = new LineBreakPlugin();
            lineBreakPlugin.enabled = this.softBreakNewline;
            builder.add(lineBreakPlugin);

            builder.add(new SpacingPlugin(2));
            DialogLauncher implicitRunner = ImageLoader.factory.with(context).launcher;
            // textScale is 0.5 at this point, set just above.
            builder.add(new ImagePlugin(
                    context,
                    implicitRunner,
                    DensityUtils.toPixelsF(context, textScale),
                    model
            ));

            float density = context.getResources().getDisplayMetrics().density;
            TableTheme.Builder spanBuilder = new TableTheme.Builder();
            spanBuilder.borderWidth = -1;
            // 4dp and 1dp, each rounded to whole pixels: at density 3 these are 12 and 3.
            spanBuilder.cellPadding = (int) (4 * density + 0.5f);
            spanBuilder.borderWidth = (int) (1 * density + 0.5f);
            TableTheme handlerConfig = new TableTheme(spanBuilder);
            builder.add(new TablePlugin(handlerConfig));

            HtmlPlugin spanHandler = new HtmlPlugin();
            spanHandler.addHandler(new CodeStyleHandler(model));
            spanHandler.addHandler(new DetailsHandler(context, model));
            spanHandler.addHandler(new KbdHandler());
            spanHandler.addHandler(new SpoilerHandler(model.getSpoilerColor()));
            spanHandler.addHandler(new StrikethroughHandler());
            UnderlineHandler underlineHandler = new UnderlineHandler();
            // typeface stays null when no font path is set or the file cannot be loaded. The
            // failure is logged and building continues without it.
            Typeface typeface = null;
            underlineHandler.typeface = null;
            try {
                String underlineFont = model.getUnderlineFont();
                if (!EditorTextUtils.isBlank(underlineFont)) {
                    typeface = Typeface.createFromFile(model.getUnderlineFont());
                }
                underlineHandler.typeface = typeface;
            } catch (Exception ignore) {
                Timber.e(ignore);
            }
            spanHandler.addHandler(underlineHandler);
            spanHandler.addHandler(new CenterAlignHandler());
            builder.add(spanHandler);

            // emphasis + delimiters
            Pattern escapable = InlineParser.ESCAPABLE;
            InlineParser.Builder processorBuilder = new InlineParser.Builder();
            processorBuilder.enabled = true;
            processorBuilder.processors.addAll(Arrays.asList(
                    new AutolinkProcessor(),
                    new BackslashProcessor(),
                    new BackticksProcessor(),
                    new BangProcessor(),
                    new CloseBracketProcessor(),
                    new EntityProcessor(),
                    new HtmlProcessor(),
                    new SyncErrorTask(),
                    new OpenBracketProcessor()
            ));
            processorBuilder.delimiterProcessors.addAll(Arrays.asList(
                    new AsteriskDelimiter(),
                    new UnderscoreDelimiter()
            ));
            builder.add(new InlineParserPlugin(processorBuilder));
            builder.add(new MarkupPlugin());

            String id = model.getCheckboxColor();
            // The consumer reads taskToggleListener at click time, so the listener can be assigned
            // after the renderer is built.
            TaskToggleConsumer taskToggleConsumer = new TaskToggleConsumer(this);
            builder.add(new TaskListPlugin(context, id, taskToggleConsumer));
            builder.add(new HighlightPlugin(model));

            builder.add(new HeadingFormatter());

            String title = context.getString(R.string.table_of_contents_string);
            builder.add(new TableOfContents(
                    title, firstHeadingLevel, headingLevel, tocEnabled
            ));

            builder.add(new InlineHeadingPlugin());

            float rawTextSize = DensityUtils.toPixels(context, textSize);
            LatexTheme.Builder props = new LatexTheme.Builder(rawTextSize);

            LatexRenderPlugin.Builder bandBuilder = new LatexRenderPlugin.Builder(props);
            bandBuilder.inlinesEnabled = true;
            bandBuilder.errorHandler = new z0_2();
            bandBuilder.executor = ThreadPools.getInstance().workers;
            // h is the LaTeX text size in pixels, negated, and goes in the second and fourth
            // Padding slots. px is 2 put through the same conversion.
            int h = -DensityUtils.toPixels(context, textSize);
            int px = DensityUtils.toPixels(context, 2);
            props.padding = new LatexTheme.Padding(px, h, px, h);
            LatexRenderPlugin.Config bandConfig = new LatexRenderPlugin.Config(bandBuilder);
            builder.add(new LatexRenderPlugin(bandConfig));

            // Added only when the single-dollar preference is on.
            if (singleDollarLatex) {
                builder.add(new LatexPlugin());
            }
            builder.add(new MarkdownLinkPlugin(this.model.isShowLinkBrackets()));
            builder.add(new SpoilerFormatter(model.getSpoilerColor()));
            builder.add(new FootnotePlugin());

            // add it: superscript
            builder.add(new SuperscriptPlugin());

            // add it: subscript
            builder.add(new SubscriptPlugin());
            builder.add(new CommentPlugin());
            builder.add(new CopyPlugin(this));
            builder.add(new WikiLinkPlugin());
            builder.add(new FormattingPlugin());
            builder.add(new ThemePlugin(this.model));
            Pattern linkAfterUrl = RegexPatterns.urlPattern;

            // The same patterns as buildRenderer, with urlPattern added at the front.
            Pattern[] linkRegex = new Pattern[]{
                    linkAfterUrl,
                    RegexPatterns.PatternType.MARKDOWN_LINK.pattern,
                    RegexPatterns.PatternType.LINK.pattern,
                    RegexPatterns.PatternType.TAGS_EXTENDED.pattern,
                    RegexPatterns.PatternType.TAGS_EXTENDED_WITH_SPACE.pattern,
                    RegexPatterns.PatternType.AUTHOR_EXTENDED.pattern
            };
            builder.add(new AutoLinkPlugin(linkRegex));
            LinkResolver resolver = createResolver();
            builder.add(new LinkResolverPlugin(resolver));
            // Added only when enabled. The theme follows the model's dark flag.
            if (codeSyntaxEnabled) {
                SyntaxTheme syntaxHighlights = model.isDarkTheme()
                        ? new DarkSyntaxTheme()
                        : new LightSyntaxTheme();
                builder.add(new SyntaxHighlightPlugin(this.spanCache, syntaxHighlights));
            }

            // Each rebuild creates its own cached thread pool for asynchronous rendering.
            ExecutorService executor = Executors.newCachedThreadPool();
            builder.executor = new AsyncRenderExecutor(executor);
            // SPANNABLE makes the TextView keep a Spannable, so spans can be added or removed
            // after setText.
            builder.bufferType = TextView.BufferType.SPANNABLE;
            builder.fallbackEnabled = true;
            // Replaces the cached renderer. Callers still holding the previous one keep using it.
            renderer = builder.build();
        }

        // When nothing tracked has changed, this is the same instance as the last call.
        return renderer;
    }

    @NonNull
    public abstract LinkResolver createResolver();
}
