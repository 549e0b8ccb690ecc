/*
 * Builds the Markwon instances that turn note markdown into styled Android text. The static
 * builder makes a small renderer from a style model alone. obtainRenderer reads the viewer
 * preferences and compares them with the values cached in the fields from the last build; it
 * rebuilds only when something differs or the theme flag is set. A rebuild first stores the new
 * values, then chains parsing, HTML, LaTeX, task-list and link plugins in a fixed order, and
 * caches the result for later calls. Subclasses supply the link resolver, and obtainRenderer also
 * requires the instance to be a MarkdownRepository.
 */
package app.markdown.spans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.emoji.EmojiTextConverter;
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
import app.notes.DateLinkPlugin;
import app.notes.LinkResolver;
import app.notes.MarkdownRepository;
import app.notes.YamlVariablesPlugin;

import highlight.GrammarLocator;

import markdownspacing.BlockSpacingPlugin;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.PrecomputedTextSetterCompat;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.ext.latex.JLatexMathTheme;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;
import io.noties.markwon.ext.tasklist.TaskListPlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.inlineparser.AutolinkInlineProcessor;
import io.noties.markwon.inlineparser.BackslashInlineProcessor;
import io.noties.markwon.inlineparser.BackticksInlineProcessor;
import io.noties.markwon.inlineparser.BangInlineProcessor;
import io.noties.markwon.inlineparser.CloseBracketInlineProcessor;
import io.noties.markwon.inlineparser.EntityInlineProcessor;
import io.noties.markwon.inlineparser.HtmlInlineProcessor;
import io.noties.markwon.inlineparser.MarkwonInlineParser;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;
import io.noties.markwon.inlineparser.NewLineInlineProcessor;
import io.noties.markwon.inlineparser.OpenBracketInlineProcessor;
import io.noties.markwon.linkify.LinkifyPlugin;
import io.noties.markwon.syntax.Prism4jTheme;
import io.noties.markwon.syntax.Prism4jThemeDarkula;
import io.noties.markwon.syntax.Prism4jThemeDefault;
import io.noties.markwon.syntax.SyntaxHighlightPlugin;
import io.noties.prism4j.Prism4j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import org.commonmark.internal.inline.AsteriskDelimiterProcessor;
import org.commonmark.internal.inline.UnderscoreDelimiterProcessor;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import org.eu.thedoc.valbenex.R;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import spoiler.SpoilerFormatter;

import timber.log.Timber;

/**
 * The fields hold the settings of the last built renderer; obtainRenderer compares fresh
 * preferences against them to decide whether the cached renderer is stale.
 */
public abstract class MarkdownRenderer {
    public final Context context;
    /**
     * A single Prism4j instance, made at construction and handed to every rebuilt
     * SyntaxHighlightPlugin, so grammars are located through the same object across rebuilds.
     */
    public final Prism4j spanCache;
    public boolean tocEnabled = false;
    public boolean softBreakNewline = true;
    public boolean codeSyntaxEnabled = true;
    public boolean singleDollarLatex = false;
    /**
     * When true, obtainRenderer treats the table of contents as off, whatever the preference says.
     */
    public boolean tocHeadingAllowed = false;
    /**
     * These defaults match the preference defaults of 1 and 6, so untouched preferences never
     * register as a heading-level change.
     */
    public int firstHeadingLevel = 1;
    public int headingLevel = 6;
    public int textSize;
    /**
     * Set to 0.5 on every rebuild; the staleness check treats any other value, such as the initial
     * 0, as stale.
     */
    public float textScale;
    /**
     * Cached result of obtainRenderer; it is null until the first call, and that call therefore
     * always builds.
     */
    public Markwon renderer;
        public MarkdownStyle model;
    public TextActionListener parserConfig;
    /**
     * TaskToggleConsumer reads this at every task click rather than capturing it at build time, so
     * it may be set or replaced after the renderer exists; while it is null, clicks are only
     * logged.
     */
    public BiConsumer<Integer, Boolean> taskToggleListener;

    public MarkdownRenderer(@NonNull Context context) {
        this.context = context;
        spanCache = new Prism4j(new GrammarLocator());
    }

    /**
     * Builds a new, lighter renderer on each call from the model alone, without reading or
     * touching any cached field: core rendering, strikethrough, pattern-based links, this
     * package's span factories and the theme.
     */
    public static Markwon buildRenderer(@NonNull Context context, @NonNull MarkdownStyle model) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 8dp to whole pixels, rounding to nearest: at density 2.625, 8 × 2.625 + 0.5 =
        // 21.5, which the cast turns into 21.
        int bulletGapWidth = (int) (8 * density + 0.5f);

        Pattern[] linkRegex = new Pattern[]{
                RegexPatterns.MarkdownSyntax.MARKDOWN_LINK.pattern,
                RegexPatterns.MarkdownSyntax.LINK.pattern,
                RegexPatterns.MarkdownSyntax.TAGS_EXTENDED.pattern,
                RegexPatterns.MarkdownSyntax.TAGS_EXTENDED_WITH_SPACE.pattern,
                RegexPatterns.MarkdownSyntax.AUTHOR_EXTENDED.pattern,
        };

        Markwon.Builder builder = Markwon.builder(context);
        builder.usePlugin(CorePlugin.create());
        builder.usePlugin(StrikethroughPlugin.create());
        builder.usePlugin(new AutoLinkPlugin(linkRegex));
        // One scale per heading level 1 to 6, which HeadingSpanFactory reads at index level − 1.
        builder.usePlugin(new MarkdownRenderConfig(
                new float[]{2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f},
                bulletGapWidth,
                model
        ));
        builder.usePlugin(new ThemePlugin(model));
        return builder.build();
    }

    /**
     * Returns the cached renderer unless a preference read below differs from its cached field,
     * the model is null or the theme flag is set; the cast means a subclass other than
     * MarkdownRepository throws ClassCastException here.
     */
    public final Markwon obtainRenderer(boolean resetTheme) {
        MarkdownRepository repo = (MarkdownRepository) this;

        AppPreferences preferences = repo.preferences;

        String heading_key = context.getString(R.string.prefs_note_toc_heading_level_key);
        // Heading levels are stored as strings, so a stored value that is not a decimal integer
        // makes parseInt throw NumberFormatException.
        int headingLevel = Integer.parseInt(preferences.getString(heading_key, String.valueOf(6)));
        String first_heading_key = context.getString(R.string.prefs_note_toc_first_heading_level_key);
        int firstHeadingLevel = Integer.parseInt(preferences.getString(first_heading_key, String.valueOf(1)));
        // In this preferences call the default of 18 comes first and the key second.
        int textSize = preferences.getInt(18, context.getString(R.string.prefs_viewer_latex_text_size_key));
        boolean softBreakNewline = preferences.getBoolean(context.getString(R.string.prefs_editor_soft_break_adds_newline_key), true);
        // The table of contents counts as enabled only when tocHeadingAllowed is false and the
        // preference is on.
        boolean tocEnabled = !tocHeadingAllowed &&
                preferences.getBoolean(context.getString(R.string.prefs_key_toc_enable), false);
        String viewer_code_syntax_key = context.getString(R.string.prefs_editor_viewer_code_syntax_enable_key);
        boolean codeSyntaxEnabled = preferences.getBoolean(viewer_code_syntax_key, false);
        String prefs_editor_viewer_single_dollar_latex_enable_key = context.getString(R.string.prefs_editor_viewer_single_dollar_latex_enable_key);
        boolean singleDollarLatex = preferences.getBoolean(prefs_editor_viewer_single_dollar_latex_enable_key, false);

        MarkdownStyle m = this.model;

        // Groups the soft-break and table-of-contents settings into one flag, which is checked
        // together with the others below.
        boolean visibilityChanged = this.softBreakNewline != softBreakNewline
                || this.tocEnabled != tocEnabled
                || this.headingLevel != headingLevel
                || this.firstHeadingLevel != firstHeadingLevel;

        // Any one of these conditions forces a rebuild; the YAML and date-link settings are
        // compared with copies kept on the repository, not on these fields.
        boolean v = renderer == null
                || m == null
                || MarkdownStyle.InitFlag.initialized.get()
                || codeSyntaxEnabled != this.codeSyntaxEnabled
                || singleDollarLatex != this.singleDollarLatex
                || textSize != this.textSize
                || textScale != 0.5f
                || visibilityChanged
                || preferences.getBoolean(context.getString(R.string.prefs_note_yaml_variables_enable_key), true) != repo.yamlVariablesEnabled
                || preferences.getBoolean(context.getString(R.string.prefs_note_hide_date_in_links_key), false) != repo.hideDateInLinks;

        // The new values are committed before building because plugins below read them from the
        // fields, as LineBreakPlugin does with this.softBreakNewline; setting textScale to 0.5
        // keeps the next check from firing on it.
        if (v) {
            Timber.i("create-instance");
            this.tocEnabled = tocEnabled;
            this.softBreakNewline = softBreakNewline;
            this.firstHeadingLevel = firstHeadingLevel;
            this.headingLevel = headingLevel;
            this.codeSyntaxEnabled = codeSyntaxEnabled;
            this.singleDollarLatex = singleDollarLatex;
            this.textSize = textSize;
            this.textScale = 0.5f;

            // The theme is reloaded from preferences and the flag cleared only when a reset is
            // requested and the flag is set; without resetTheme the flag stays set, so every later
            // call rebuilds again.
            if (resetTheme) {
                if (MarkdownStyle.InitFlag.initialized.get()) {
                    MarkdownStyle.InitFlag.initialized.set(false);
                    repo.model = preferences.getMarkdownTheme();
                }
            }

            // These values are stored on the repository so that the next call's comparison sees
            // them.
            boolean resolveYaml = preferences.getBoolean(context.getString(R.string.prefs_note_yaml_variables_enable_key), true);
            repo.yamlVariablesEnabled = resolveYaml;
            boolean hideDateInLinks = preferences.getBoolean(context.getString(R.string.prefs_note_hide_date_in_links_key), false);
            repo.hideDateInLinks = hideDateInLinks;

            Markwon.Builder builder = Markwon.builder(context);
            builder.usePlugin(CorePlugin.create());
            builder.usePlugin(new TypefacePlugin(model));
            builder.usePlugin(new ColorPreviewPlugin());
            builder.usePlugin(new EmptyLineSpan.EmptyLinePlugin());
            builder.usePlugin(new EmojiTextConverter());

            // The YAML-variable plugin receives the repository itself plus the flag read above;
            // the date-link plugin receives only its flag.
            final List<MarkwonPlugin> plugins = new ArrayList<>(List.of(
                    new YamlVariablesPlugin(repo, resolveYaml),
                    new DateLinkPlugin(hideDateInLinks)
            ));
            for (MarkwonPlugin d : plugins) {
                builder.usePlugin(d);
            }

            // The plugin's enabled switch follows the soft-break preference committed above.
            LineBreakPlugin lineBreakPlugin = new LineBreakPlugin();
            lineBreakPlugin.enabled = this.softBreakNewline;
            builder.usePlugin(lineBreakPlugin);

            builder.usePlugin(new BlockSpacingPlugin(2));

            // Linkify detects only e-mail addresses here; other links rely on the pattern-based
            // AutoLinkPlugin near the end.
            builder.usePlugin(LinkifyPlugin.create(Linkify.EMAIL_ADDRESSES));
            builder.usePlugin(new ImagePlugin(
                    context,
                    DensityUtils.toPixelsF(context, textScale),
                    model
            ));

            float density = context.getResources().getDisplayMetrics().density;
            // Table cell padding is 4dp and the border 1dp, each rounded to pixels: at density 3
            // that gives 12 and 3.
            TableTheme.Builder spanBuilder = new TableTheme.Builder();
            spanBuilder.tableBorderWidth(-1);
            spanBuilder.tableCellPadding((int) (4 * density + 0.5f));
            spanBuilder.tableBorderWidth((int) (1 * density + 0.5f));
            TableTheme handlerConfig = spanBuilder.build();
            builder.usePlugin(TablePlugin.create(handlerConfig));

            // Each handler is added to the single HtmlPlugin before the plugin is given to the
            // builder.
            HtmlPlugin spanHandler = HtmlPlugin.create();
            spanHandler.addHandler(new CodeStyleHandler(model));
            spanHandler.addHandler(new DetailsHandler());
            spanHandler.addHandler(new KbdHandler(context, model));
            spanHandler.addHandler(new SpoilerHandler(model.getSpoiler()));
            spanHandler.addHandler(new StrikethroughHandler());
            UnderlineHandler underlineHandler = new UnderlineHandler();
            // The underline typeface stays null when the model names no font or when loading the
            // file throws; the error is logged and rendering goes on without it.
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
            builder.usePlugin(spanHandler);

            // emphasis + delimiters
            MarkwonInlineParser.FactoryBuilder processorBuilder = MarkwonInlineParser.factoryBuilderNoDefaults();
            // Starting without defaults means that only the inline processors and delimiters added
            // here parse inline syntax; reference links stay enabled.
            processorBuilder.referencesEnabled(true);
            for (var processor : Arrays.asList(
                    new AutolinkInlineProcessor(),
                    new BackslashInlineProcessor(),
                    new BackticksInlineProcessor(),
                    new BangInlineProcessor(),
                    new CloseBracketInlineProcessor(),
                    new EntityInlineProcessor(),
                    new HtmlInlineProcessor(),
                    new NewLineInlineProcessor(),
                    new OpenBracketInlineProcessor()
            )) {
                processorBuilder.addInlineProcessor(processor);
            }
            // Emphasis is parsed from both asterisks and underscores, as in CommonMark.
            processorBuilder.addDelimiterProcessor(new AsteriskDelimiterProcessor());
            processorBuilder.addDelimiterProcessor(new UnderscoreDelimiterProcessor());
            builder.usePlugin(MarkwonInlineParserPlugin.create(processorBuilder));
            builder.usePlugin(StrikethroughPlugin.create());

            String id = model.getListBullet();
            TaskToggleConsumer taskToggleConsumer = new TaskToggleConsumer(this);
            // A blank list-bullet colour keeps the task list's look taken from the context.
            // Otherwise that colour is parsed, which throws for an unparsable string, and used for
            // both the checked fill and the outline, with a white check mark.
            builder.usePlugin(EditorTextUtils.isBlank(id)
                    ? TaskListPlugin.create(context)
                    : TaskListPlugin.create(Color.parseColor(id), Color.parseColor(id), Color.WHITE));
            // Added after TaskListPlugin because it looks up and wraps the task-item factory that
            // plugin registers; clicks reach this renderer's taskToggleListener through the
            // consumer.
            builder.usePlugin(new TaskToggleConsumer.TaskClickPlugin(taskToggleConsumer));
            builder.usePlugin(new HighlightPlugin(model));

            builder.usePlugin(new HeadingFormatter());

            String title = context.getString(R.string.table_of_contents_string);
            builder.usePlugin(new TableOfContents(
                    title, firstHeadingLevel, headingLevel, tocEnabled
            ));

            builder.usePlugin(new InlineHeadingPlugin());

            float rawTextSize = DensityUtils.toPixels(context, textSize);
            builder.usePlugin(JLatexMathPlugin.create(rawTextSize, bandBuilder -> {
            JLatexMathTheme.Builder props = bandBuilder.theme();
            bandBuilder.inlinesEnabled(true);
            // Each LaTeX error is logged; returning null supplies no replacement drawable.
            bandBuilder.errorHandler((latex, error) -> {
                Timber.e(error);
                return null;
            });
            // Formulas are rendered on the shared worker pool rather than on the caller's thread.
            bandBuilder.executorService(ThreadPools.getInstance().workers);
            // Left and right padding is the converted value of 2, while top and bottom padding is
            // the negative converted text size, which pulls the formula box in vertically.
            int h = -DensityUtils.toPixels(context, textSize);
            int px = DensityUtils.toPixels(context, 2);
            props.padding(new JLatexMathTheme.Padding(px, h, px, h));
            }));

            // Single-dollar inline LaTeX is parsed only when its preference is on.
            if (singleDollarLatex) {
                builder.usePlugin(new LatexPlugin());
            }
            builder.usePlugin(new MarkdownLinkPlugin(this.model.isShowLinkBrackets()));
            builder.usePlugin(new SpoilerFormatter(model.getSpoiler()));
            builder.usePlugin(new FootnotePlugin());

            // add it: superscript
            builder.usePlugin(new SuperscriptPlugin());

            // add it: subscript
            builder.usePlugin(new SubscriptPlugin());
            builder.usePlugin(new CommentPlugin());
            builder.usePlugin(new CopyPlugin(this));
            builder.usePlugin(new WikiLinkPlugin());
            builder.usePlugin(new FormattingPlugin());
            builder.usePlugin(new ThemePlugin(this.model));
            // Unlike the list in buildRenderer, this one starts with the URL pattern.
            Pattern linkAfterUrl = RegexPatterns.urlPattern;

            Pattern[] linkRegex = new Pattern[]{
                    linkAfterUrl,
                    RegexPatterns.MarkdownSyntax.MARKDOWN_LINK.pattern,
                    RegexPatterns.MarkdownSyntax.LINK.pattern,
                    RegexPatterns.MarkdownSyntax.TAGS_EXTENDED.pattern,
                    RegexPatterns.MarkdownSyntax.TAGS_EXTENDED_WITH_SPACE.pattern,
                    RegexPatterns.MarkdownSyntax.AUTHOR_EXTENDED.pattern
            };
            builder.usePlugin(new AutoLinkPlugin(linkRegex));
            // The subclass's resolver, made once per rebuild, replaces Markwon's link handling
            // through a plugin that only sets the configuration.
            LinkResolver resolver = createResolver();
            builder.usePlugin(new AbstractMarkwonPlugin() {
                @Override
                public void configureConfiguration(@NonNull MarkwonConfiguration.Builder configuration) {
                    configuration.linkResolver(resolver);
                }
            });
            // Code highlighting is added only when it is enabled, with a dark or default colour
            // theme chosen by the model.
            if (codeSyntaxEnabled) {
                Prism4jTheme syntaxHighlights = model.isDarkTheme()
                        ? Prism4jThemeDarkula.create()
                        : Prism4jThemeDefault.create();
                builder.usePlugin(SyntaxHighlightPlugin.create(this.spanCache, syntaxHighlights));
            }

            // Text is precomputed on this pool, off the caller's thread, before being set on the
            // view.
            ExecutorService executor = Executors.newCachedThreadPool();
            builder.textSetter(PrecomputedTextSetterCompat.create(executor));
            // A spannable buffer lets spans on the displayed text change later, as a task click
            // does when it flips a checkbox and invalidates the view.
            builder.bufferType(TextView.BufferType.SPANNABLE);
            // When rendering yields nothing, the raw markdown is shown instead.
            builder.fallbackToRawInputWhenEmpty(true);
            renderer = builder.build();
        }

        return renderer;
    }

    /**
     * Called on every rebuild to get the resolver for links in rendered text.
     */
    @NonNull
    public abstract LinkResolver createResolver();
}
