package app.markdown.plugins;

import org.commonmark.node.Node;
import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonPlugin;
import app.markdown.editor.RegexPatterns;
import inline.InlineParserFactory;
import inline.InlineParserPlugin;
import inline.InlineProcessor;
import latex.LatexNode;

/**
 * Parses inline latex that starts with {@code $}.
 */
public final class LatexPlugin extends MarkdownExtension {
    @Override
    public void configure(MarkwonPlugin.Registry builder) {
        // Adds the '$' processor to the inline parser, making InlineParserPlugin a required
        // dependency.
        InlineParserFactory.Builder block = builder.require(InlineParserPlugin.class).factoryBuilder;
        LatexBlockParser parser = new LatexBlockParser();
        block.processors.add(parser);
    }

    public static final class LatexBlockParser extends InlineProcessor {

        @Override
        public Node parse() {

            String liquidCommand = match(RegexPatterns.MarkdownSyntax.LATEX.pattern);
            // Without a LATEX match no node is produced.
            if (liquidCommand == null) return null;

            LatexNode liquidCode = new LatexNode();
            liquidCode.latex = com.google.android.material.checkbox.a_2.c(1, 1, liquidCommand);

            return liquidCode;
        }

        @Override
        public char specialCharacter() {
            // Ties this processor to '$', the first character of inline latex.
            return '$';
        }
    }
}
