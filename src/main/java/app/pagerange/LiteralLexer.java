/*
 * Tokenizer whose token rules are held in a serialized ATN that the runtime Lexer walks. Its
 * vocabulary covers LITERALNAME, escaped closing braces, the word and, spaces, commas, UWORD and
 * LWORD. The static initializer builds the vocabulary, a display-name table, the ATN and one DFA
 * cache per decision, once per class load. Every instance returns the same static ATN and
 * vocabulary.
 */
package app.pagerange;

import runtime.CharStream;
import runtime.Lexer;
import runtime.Vocabulary;

import atn.ATN;
import atn.AtnDeserializer;
import atn.SharedCache;

import dfa.DFA;

public final class LiteralLexer extends Lexer {
    public static final SharedCache SHARED_CACHE = new SharedCache();
    public static final Vocabulary VOCABULARY;

    @Deprecated
    public static final String[] TOKEN_NAMES;
    public static final ATN GRAMMAR_ATN;
    public static final DFA[] DECISION_TO_DFA;

    static {
        // The index is the token type: type 2 has the fixed text '\\}', type 3 'and' and type 5
        // ','. Types without fixed text hold null.
        String[] strArr = {null, null, "'\\}'", "'and'", null, "','"};
        // Symbolic names for types 1 through 7; index 0 has no name.
        String[] strArr2 = {null, "LITERALNAME", "ESCAPED_BRACE", "AND", "SPACE", "COMMA", "UWORD", "LWORD"};
        VOCABULARY = new Vocabulary(strArr, strArr2, null);
        // Size 8 covers token types 0 through 7, and the loop below must use the same bound.
        TOKEN_NAMES = new String[8];
        // Display name per token: literal name, else symbolic name, else "<INVALID>"
        for (int i = 0; i < 8; i++) {
            String[] strArr3 = TOKEN_NAMES;
            Vocabulary vocabulary = VOCABULARY;
            // For type 3 the literal 'and' is used. Type 1 has no literal, so LITERALNAME is used.
            // Type 0 has neither and becomes <INVALID>.
            if ((strArr3[i] = vocabulary.getLiteralName(i)) == null) {
                strArr3[i] = vocabulary.getSymbolicName(i);
            }
            if (strArr3[i] == null) {
                strArr3[i] = "<INVALID>";
            }
        }
        GRAMMAR_ATN = new AtnDeserializer().deserialize(""
                .toCharArray());

        // One DFA per decision point, indexed by decision number, so prediction results are cached
        // separately for each decision.
        DECISION_TO_DFA = new DFA[GRAMMAR_ATN.decisionToState.size()];
        for (int i2 = 0; i2 < GRAMMAR_ATN.decisionToState.size(); i2++) {
            DECISION_TO_DFA[i2] = new DFA(GRAMMAR_ATN.getDecisionState(i2), i2);
        }
    }

    public LiteralLexer(CharStream charStream) {
        super(charStream);
    }

    @Override // runtime.Lexer
    public final ATN getATN() {
        return GRAMMAR_ATN;
    }

    @Override // runtime.Lexer
    public final Vocabulary getVocabulary() {
        return VOCABULARY;
    }
}
