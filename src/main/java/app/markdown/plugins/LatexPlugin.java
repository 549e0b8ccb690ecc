/*
 * Adds an inline processor to Markwon's inline parser that turns text matching the LaTeX pattern
 * into a JLatexMathNode. The parser calls the processor when it reaches a '$'.
 */
package app.markdown.plugins;

import org.commonmark.node.Node;
import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonPlugin;
import app.markdown.editor.RegexPatterns;
import io.noties.markwon.ext.latex.JLatexMathNode;
import io.noties.markwon.inlineparser.InlineProcessor;
import io.noties.markwon.inlineparser.MarkwonInlineParser;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

/**
 * Parses inline latex that starts with {@code $}.
 */
public final class LatexPlugin extends MarkdownExtension {
    @Override
    public void configure(MarkwonPlugin.Registry builder) {
        // MarkwonInlineParserPlugin must be registered, because require throws otherwise.
        MarkwonInlineParser.FactoryBuilder block = builder.require(MarkwonInlineParserPlugin.class).factoryBuilder();
        LatexBlockParser parser = new LatexBlockParser();
        block.addInlineProcessor(parser);
    }

    public static final class LatexBlockParser extends InlineProcessor {

        @Override
        public Node parse() {

            String liquidCommand = match(RegexPatterns.MarkdownSyntax.LATEX.pattern);
            // Returning null tells the inline parser that this processor consumed nothing here.
            if (liquidCommand == null) return null;

            JLatexMathNode liquidCode = new JLatexMathNode();
            // Drops the first and last characters. Example: "$x^2$" gives "x^2".
            liquidCode.latex(liquidCommand.substring(1, liquidCommand.length() - 1));

            return liquidCode;
        }

        @Override
        public char specialCharacter() {
            // The inline parser calls parse only at this character.
            return '$';
        }
    }
}
