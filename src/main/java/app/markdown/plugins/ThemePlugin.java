/*
 * Applies a MarkdownStyle to Markwon's theme and span factories. configureTheme sets link, bullet,
 * break, block-quote and code colors, sizes with fixed fallbacks, and the code and heading fonts.
 * configureSpansFactory appends color and font factories for headings, block quotes and both kinds
 * of emphasis, passing this plugin to each factory. Loaded typefaces stay in fields between calls.
 */
package app.markdown.plugins;

import android.graphics.Color;
import android.graphics.Typeface;

import io.noties.markwon.core.MarkwonTheme;
import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonSpansFactory;
import app.markdown.editor.EditorTextUtils;
import timber.log.Timber;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.Emphasis;
import org.commonmark.node.Heading;
import org.commonmark.node.StrongEmphasis;
import org.eu.thedoc.markdown.models.MarkdownStyle;

public final class ThemePlugin extends MarkdownExtension {

    public final MarkdownStyle theme;
    public Typeface emphasisTypeface;
    public Typeface strongEmphasisTypeface;
    public Typeface blockQuoteTypeface;
    public Typeface codeTypeface;
    public Typeface headingTypeface;

    public ThemePlugin(MarkdownStyle theme) {
        this.theme = theme;
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder theme) {
        // Each color below is set only when its string is non-empty. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read, and these calls sit outside the
        // try.
        theme.isLinkUnderlined(this.theme.isUnderlinedLinks());

        if (!this.theme.getLink().isEmpty()) {
            theme.linkColor(Color.parseColor(this.theme.getLink()));
        }

        if (!this.theme.getListBullet().isEmpty()) {
            theme.listItemColor(Color.parseColor(this.theme.getListBullet()));
        }

        if (!this.theme.getThematicBreak().isEmpty()) {
            theme.thematicBreakColor(Color.parseColor(this.theme.getThematicBreak()));
        }

        // The thematic break color also drives the heading break and block-quote colors.
        if (!this.theme.getThematicBreak().isEmpty()) {
            theme.headingBreakColor(Color.parseColor(this.theme.getThematicBreak()));
        }

        if (!this.theme.getThematicBreak().isEmpty()) {
            theme.blockQuoteColor(Color.parseColor(this.theme.getThematicBreak()));
        }

        if (!this.theme.getCodeBackground().isEmpty()) {
            theme.codeBackgroundColor(Color.parseColor(this.theme.getCodeBackground()));
        }

        if (!this.theme.getCode().isEmpty()) {
            theme.codeTextColor(Color.parseColor(this.theme.getCode()));
        }

        // Example: with no bullet width set, 48 is used. Missing break heights fall back to 4, and
        // a missing block-quote width falls back to 8.
        theme.bulletWidth(this.theme.getBulletWidth() == null ? 48 : this.theme.getBulletWidth());
        theme.thematicBreakHeight(this.theme.getThematicBreakHeight() == null ? 4 : this.theme.getThematicBreakHeight());
        theme.headingBreakHeight(this.theme.getHeadingBreakHeight() == null ? 4 : this.theme.getHeadingBreakHeight());
        theme.blockQuoteWidth(this.theme.getBlockQuoteWidth() == null ? 8 : this.theme.getBlockQuoteWidth());
        // Missing multipliers fall back to MarkdownStyle.DEFAULT_HEADING_SIZES.
        theme.headingTextSizeMultipliers(this.theme.getHeadingSizeMultipliers() == null ? MarkdownStyle.DEFAULT_HEADING_SIZES : this.theme.getHeadingSizeMultipliers());

        // A failure loading the code font is logged and also skips the heading font step, since
        // both share this try.
        try {
            if (!EditorTextUtils.isBlank(this.theme.getCodeFont())) {
                // The code font is shared by inline code and code blocks.
                if (codeTypeface == null) {
                    codeTypeface = Typeface.createFromFile(this.theme.getCodeFont());
                }

                theme.codeTypeface(codeTypeface);
                theme.codeBlockTypeface(codeTypeface);
            }

            if (!EditorTextUtils.isBlank(this.theme.getHeadingFont())) {
                if (headingTypeface == null) {
                    headingTypeface = Typeface.createFromFile(this.theme.getHeadingFont());
                }

                theme.headingTypeface(headingTypeface);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder registry) {
        // Heading and block-quote color factories are appended only when their color strings are
        // non-empty.
        if (!theme.getHeading().isEmpty()) {
            registry.appendFactory(Heading.class, new PrimaryColorSpanFactory(this));
        }

        if (!theme.getBlockQuote().isEmpty()) {
            registry.appendFactory(BlockQuote.class, new SecondaryColorSpanFactory(this));
        }

        // A failing font load is logged and ends this block, so later fonts in it are skipped. The
        // emphasis color factories after the block are still appended.
        try {

            // The block-quote, strong and emphasis fonts are each loaded at most once per
            // instance.
            if (!EditorTextUtils.isBlank(theme.getBlockQuoteFont())) {
                if (blockQuoteTypeface == null) {
                    blockQuoteTypeface = Typeface.createFromFile(this.theme.getBlockQuoteFont());
                }

                // Appended after the block-quote color factory, so both apply.
                registry.appendFactory(BlockQuote.class, new BlockQuoteTypefaceFactory(this));
            }


            if (!EditorTextUtils.isBlank(theme.getStrongEmphasisFont())) {
                if (strongEmphasisTypeface == null) {
                    strongEmphasisTypeface = Typeface.createFromFile(this.theme.getStrongEmphasisFont());
                }

                registry.appendFactory(StrongEmphasis.class, new BoldTypefaceFactory(this));
            }

            if (!EditorTextUtils.isBlank(theme.getEmphasisFont())) {
                if (emphasisTypeface == null) {
                    emphasisTypeface = Typeface.createFromFile(this.theme.getEmphasisFont());
                }

                registry.appendFactory(Emphasis.class, new ItalicTypefaceFactory(this));
            }

        } catch (Exception e) {
            Timber.e(e);
        }

        // For both kinds of emphasis, the font factory, when added, comes before the color
        // factory.
        if (!theme.getEmphasis().isEmpty()) {
            registry.appendFactory(Emphasis.class, new TertiaryColorSpanFactory(this));
        }

        if (!theme.getStrongEmphasis().isEmpty()) {
            registry.appendFactory(StrongEmphasis.class, new AccentColorSpanFactory(this));
        }
    }
}
