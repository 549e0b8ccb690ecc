/*
 * Parses a sequence of page entries, each a single PAGE token or a PAGE, DASH, PAGE span,
 * separated by commas with optional spaces. The entries are collected into an EntryList of
 * PageRange objects while parsing runs. pages() calls range() for the first entry, then loops once
 * per further comma and calls range() again. range() chooses its alternative by adaptive
 * prediction and then derives the start page, end page, page count and a normalized label. Matched
 * tokens and derived values live on the context objects. Syntax errors are reported and recovered
 * from inside each method, which then returns its partly filled context.
 */
package app.pagerange;

import model.EntryList;
import model.PageRange;

import runtime.ErrorStrategy;
import runtime.Parser;
import runtime.ParserRuleContext;
import runtime.Token;
import runtime.TokenStream;
import runtime.Vocabulary;

import atn.ATN;
import atn.AtnDeserializer;
import atn.SharedCache;

import dfa.DFA;

import org.antlr.v4.runtime.RecognitionException;

import tree.ParseTreeListener;

import util.NumberUtils;

public final class PageRangeParser extends Parser {
    public static final SharedCache SHARED_CACHE = new SharedCache();
    public static final String[] RULE_NAMES;
    public static final Vocabulary VOCABULARY;

    @Deprecated
    public static final String[] TOKEN_NAMES;
    public static final ATN GRAMMAR_ATN;
    public static final DFA[] DECISION_TO_DFA;

    public static final class PagesContext extends ParserRuleContext {
        /**
         * Receives one PageRange per parsed range, in input order.
         */
        public EntryList entries;
        public RangeContext firstRange;
        /**
         * Only the last matched token of each kind is kept; earlier spaces and commas are
         * overwritten as the loop proceeds.
         */
        public Token leadingSpace;
        public Token comma;
        public Token trailingSpace;
        /**
         * Holds only the most recent range after the first one.
         */
        public RangeContext nextRange;

        public PagesContext(ParserRuleContext parserRuleContext, int i) {
            super(parserRuleContext, i);
        }

        @Override // runtime.ParserRuleContext
        public final int getRuleIndex() {
            // Index 0 matches RULE_NAMES[0], "pages".
            return 0;
        }

        @Override // runtime.ParserRuleContext
        public final void enterRule(ParseTreeListener listener) {
            // Only PageRangeListener implementations are notified; other listeners pass through
            // untouched.
            if (listener instanceof PageRangeListener) {
                ((PageRangeListener) listener).enterPages();
            }
        }

        @Override // runtime.ParserRuleContext
        public final void exitRule(ParseTreeListener listener) {
            if (listener instanceof PageRangeListener) {
                ((PageRangeListener) listener).exitPages();
            }
        }
    }

    public static final class RangeContext extends ParserRuleContext {
        public Token endToken;
        /**
         * Set only when both ends are numeric; pages() otherwise falls back to the raw matched
         * text.
         */
        public String label;
        public String startPage;
        public String endPage;
        /**
         * Computed as last - first + 1, and null unless both ends are numeric.
         */
        public Integer pageCount;
        /**
         * True only for the dash alternative, even when both ends are the same number.
         */
        public boolean isRange;
        /**
         * pageToken is set only by the single-page alternative; startToken and endToken only by
         * the span alternative.
         */
        public Token pageToken;
        public Token startToken;

        public RangeContext(ParserRuleContext parserRuleContext, int i) {
            super(parserRuleContext, i);
        }

        @Override // runtime.ParserRuleContext
        public final int getRuleIndex() {
            // Index 1 matches RULE_NAMES[1], "range".
            return 1;
        }

        @Override // runtime.ParserRuleContext
        public final void enterRule(ParseTreeListener listener) {
            if (listener instanceof PageRangeListener) {
                ((PageRangeListener) listener).enterRange();
            }
        }

        @Override // runtime.ParserRuleContext
        public final void exitRule(ParseTreeListener listener) {
            if (listener instanceof PageRangeListener) {
                ((PageRangeListener) listener).exitRange();
            }
        }
    }

    static {
        // Rule order fixes the indices returned by each context's getRuleIndex.
        String[] strArr = {"pages", "range"};
        RULE_NAMES = strArr;
        // The token tables repeat PageRangeLexer's, so type numbers such as COMMA = 2 agree
        // between lexer and parser.
        String[] strArr2 = {null, "' '", "','"};
        String[] strArr3 = {null, "SPACE", "COMMA", "DASH", "PAGE"};
        VOCABULARY = new Vocabulary(strArr2, strArr3, null);
        TOKEN_NAMES = new String[5];
        // Display name per token: literal name, else symbolic name, else "<INVALID>"
        for (int i = 0; i < 5; i++) {
            String[] strArr4 = TOKEN_NAMES;
            Vocabulary vocabulary = VOCABULARY;
            if ((strArr4[i] = vocabulary.getLiteralName(i)) == null) {
                strArr4[i] = vocabulary.getSymbolicName(i);
            }
            if (strArr4[i] == null) {
                strArr4[i] = "<INVALID>";
            }
        }
        GRAMMAR_ATN = new AtnDeserializer().deserialize(""
                .toCharArray());

        // One DFA per decision; range() uses decision 6 from this array through the interpreter.
        DECISION_TO_DFA = new DFA[GRAMMAR_ATN.decisionToState.size()];
        for (int i2 = 0; i2 < GRAMMAR_ATN.decisionToState.size(); i2++) {
            DECISION_TO_DFA[i2] = new DFA(GRAMMAR_ATN.getDecisionState(i2), i2);
        }
    }

    public PageRangeParser(TokenStream tokenStream) {
        super(tokenStream);
    }

    @Override // runtime.Parser
    public final ATN getATN() {
        return GRAMMAR_ATN;
    }

    @Override // runtime.Parser
    public final String[] getRuleNames() {
        return RULE_NAMES;
    }

    @Override // runtime.Parser
    public final Vocabulary getVocabulary() {
        return VOCABULARY;
    }

    public final PagesContext pages() {
        ErrorStrategy errorHandler = this.errorHandler;
        ParserRuleContext parent = this.context;
        int invokingState = this.state;
        // The new context records the caller's context and the current state, so tree links and
        // error recovery know where the rule was invoked.
        PagesContext pagesContext = new PagesContext(parent, invokingState);
        // entryList and pagesContext.entries are the same list, so both names below add to one
        // collection.
        EntryList entryList = pagesContext.entries = new EntryList();
        enterRule(pagesContext, 0);
        try {
            enterOuterAlt(pagesContext);
            // State numbers are ATN state ids that the error strategy uses to work out which
            // tokens may follow.
            this.state = 4;
            RangeContext rangeContext = range();
            pagesContext.firstRange = rangeContext;
            String label = rangeContext.label;
            // Without a normalized label the raw matched text is used
            String text = label == null ? this.input.getText(rangeContext.start, rangeContext.stop) : label;
            RangeContext firstRange = pagesContext.firstRange;
            String startPage = firstRange.startPage;
            String endPage = firstRange.endPage;
            Integer pageCount = firstRange.pageCount;
            boolean isRange = firstRange.isRange;
            PageRange pageRange = new PageRange(text, startPage, endPage, pageCount, isRange);
            entryList.items.add(pageRange);
            this.state = 24;
            errorHandler.sync(this);
            // The loop continues while the next token is SPACE (1) or COMMA (2). Any other token,
            // including end of input, ends the list.
            for (int la = this.input.LA(1); la == 1 || la == 2; la = this.input.LA(1)) {
                this.state = 9;
                errorHandler.sync(this);
                // Spaces before the comma are consumed here.
                for (int spaceLa = this.input.LA(1); spaceLa == 1; spaceLa = this.input.LA(1)) {
                    this.state = 6;
                    pagesContext.leadingSpace = match(1);
                    this.state = 11;
                    errorHandler.sync(this);
                }
                this.state = 12;
                // After any spaces a COMMA must follow before the next range.
                pagesContext.comma = match(2);
                this.state = 16;
                errorHandler.sync(this);
                for (int spaceLa = this.input.LA(1); spaceLa == 1; spaceLa = this.input.LA(1)) {
                    this.state = 13;
                    pagesContext.trailingSpace = match(1);
                    this.state = 18;
                    errorHandler.sync(this);
                }
                this.state = 19;
                // Each further entry goes through the same range() logic and labelling as the
                // first.
                RangeContext nextRangeContext = range();
                pagesContext.nextRange = nextRangeContext;
                String nextText = nextRangeContext.label;
                if (nextText == null) {
                    nextText = this.input.getText(nextRangeContext.start, nextRangeContext.stop);
                }
                EntryList entries = pagesContext.entries;
                RangeContext nextRange = pagesContext.nextRange;
                String nextStartPage = nextRange.startPage;
                String nextEndPage = nextRange.endPage;
                Integer nextPageCount = nextRange.pageCount;
                boolean nextIsRange = nextRange.isRange;
                PageRange nextPageRange = new PageRange(nextText, nextStartPage, nextEndPage, nextPageCount, nextIsRange);
                entries.items.add(nextPageRange);
                this.state = 26;
                errorHandler.sync(this);
            }
            return pagesContext;
        } catch (RecognitionException e) {
            // On a syntax error the exception is stored, reported, and the parser resyncs. Entries
            // added before the error stay in the list.
            pagesContext.exception = e;
            errorHandler.reportError(this, e);
            errorHandler.recover(this);
            return pagesContext;
        } finally {
            // Runs on every path, restoring the parent context so rule nesting stays balanced.
            exitRule();
        }
    }

    public final RangeContext range() {
        ErrorStrategy errorHandler = this.errorHandler;
        RangeContext rangeContext = new RangeContext(context, state);
        // Starts false; only the span alternative sets it to true.
        rangeContext.isRange = false;
        enterRule(rangeContext, 2);
        try {
            state = 49;
            errorHandler.sync(this);
            // Decision 6 chooses between alternative 1, a lone PAGE, and alternative 2, a span.
            int alternative = interpreter.adaptivePredict(this.input, 6, context);
            if (alternative != 1) {
                if (alternative == 2) {
                    // PAGE SPACE* DASH+ SPACE* PAGE
                    enterOuterAlt(rangeContext);
                    state = 29;
                    rangeContext.startToken = match(4);
                    state = 33;
                    errorHandler.sync(this);
                    for (int la = this.input.LA(1); la == 1; la = this.input.LA(1)) {
                        state = 30;
                        match(1);
                        state = 35;
                        errorHandler.sync(this);
                    }
                    state = 37;
                    errorHandler.sync(this);
                    this.input.LA(1);
                    // The do-while matches a DASH before testing, so at least one is required and
                    // any run of dashes is accepted.
                    do {
                        state = 36;
                        match(3);
                        state = 39;
                        errorHandler.sync(this);
                    } while (this.input.LA(1) == 3);
                    state = 44;
                    errorHandler.sync(this);
                    for (int la = this.input.LA(1); la == 1; la = this.input.LA(1)) {
                        state = 41;
                        match(1);
                        state = 46;
                        errorHandler.sync(this);
                    }
                    state = 47;
                    // The second PAGE closes the span.
                    rangeContext.endToken = match(4);
                    Token startToken = rangeContext.startToken;
                    // Each token is null-checked before its text is read.
                    rangeContext.startPage = startToken != null ? startToken.getText() : null;
                    Token endToken = rangeContext.endToken;
                    rangeContext.endPage = endToken != null ? endToken.getText() : null;
                    rangeContext.isRange = true;
                }
            } else {
                // A single PAGE
                enterOuterAlt(rangeContext);
                state = 27;
                // One page sets start and end to the same text. The numeric step below then gives
                // it count 1 and a single-number label.
                rangeContext.startPage = rangeContext.endPage = (rangeContext.pageToken = match(4)).getText();
            }
            // Records the last consumed token, so getText(start, stop) in pages() covers the whole
            // range.
            context.stop = this.input.LT(-1);
            String startPage = rangeContext.startPage;
            // Count and label are derived only when both ends pass NumberUtils.isNumeric;
            // otherwise both stay null.
            if (startPage != null && rangeContext.endPage != null && NumberUtils.isNumeric(startPage) && NumberUtils.isNumeric(rangeContext.endPage)) {
                int first = Integer.parseInt(rangeContext.startPage);
                int last = Integer.parseInt(rangeContext.endPage);
                // For 5 to 7 the count is 7 - 5 + 1 = 3.
                rangeContext.pageCount = last - first + 1;
                // Equal ends give a one-number label, so 4-4 becomes "4". Parsing also drops
                // leading zeros, so 05-07 becomes "5-7".
                if (first == last) {
                    rangeContext.label = String.valueOf(first);
                } else {
                    rangeContext.label = first + "-" + last;
                }
            }
        } catch (RecognitionException e) {
            rangeContext.exception = e;
            errorHandler.reportError(this, e);
            errorHandler.recover(this);
            return rangeContext;
        } finally {
            exitRule();
        }
        // Reached after a successful parse; the error path has already returned inside the catch.
        return rangeContext;
    }
}
