/*
 * Parses a stream of name tokens into KeySetSpec values. item() looks at one token and hands it
 * either to literal(), which unescapes a single braced token, or to clause(), which picks one of
 * seven token shapes. clause() builds its parts from wordList, andExpr, wordSet, range, termList
 * and term, copies their texts into a KeySetBuilder, and turns the builder into a KeySetSpec.
 * Every instance shares the static ATN, DFA array and context cache, so prediction results are
 * reused across parsers. Each rule method pushes its context on entry and pops it in a finally
 * block, so the parser's current context is restored even after a recognition error.
 */
package app.pagerange;

import java.util.ArrayList;
import java.util.Iterator;

import keyset.KeySetBuilder;
import keyset.KeySetSpec;

import org.antlr.v4.runtime.FailedPredicateException;
import org.antlr.v4.runtime.NoViableAltException;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.RuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.VocabularyImpl;
import org.antlr.v4.runtime.atn.ATN;
import org.antlr.v4.runtime.atn.ATNDeserializer;
import org.antlr.v4.runtime.atn.ParserATNSimulator;
import org.antlr.v4.runtime.atn.PredictionContextCache;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.tree.ParseTreeListener;

import util.CloneTask;

/**
 * ANTLR parser for lists of names.
 */
public final class NameListParser extends Parser {
	/**
	 * Token type numbers. Each one is also an index into both name arrays of the vocabulary, and
	 * item(), term() and wordSet() switch on them directly.
	 */
	public static final int LITERALNAME = 1, ESCAPED_BRACE = 2, AND = 3, SPACE = 4, COMMA = 5, UWORD = 6, LWORD = 7;

	/**
	 * Rule indices, returned by each context's getRuleIndex and passed to enterRule; sempred
	 * matches its predicates against RULE_andExpr.
	 */
	public static final int RULE_names = 0, RULE_item = 1, RULE_literal = 2, RULE_clause = 3, RULE_wordList = 4, RULE_term = 5, RULE_termList = 6, RULE_andExpr = 7, RULE_range = 8, RULE_wordSet = 9;

	/**
	 * Static so that every parser instance shares it with _decisionToDFA; work cached while
	 * predicting for one input is reused by later parsers.
	 */
	public static final PredictionContextCache _sharedContextCache = new PredictionContextCache();

	/**
	 * Indexed by the RULE_ constants and returned through getRuleNames, which ANTLR uses when it
	 * reports errors or prints trees.
	 */
	public static final String[] ruleNames = { "names", "name", "literalname", "parsablename", "uwords", "word", "words", "", "first", "last" };

	/**
	 * The first array holds literal names and the second holds symbolic names, both indexed by
	 * token type; the null third argument means no separate display names.
	 */
	public static final VocabularyImpl vocabulary = new VocabularyImpl(new String[] {null, null, "'\\}'", "'and'", null, "','"}, new String[] {null, "LITERALNAME", "ESCAPED_BRACE", "AND", "SPACE", "COMMA", "UWORD", "LWORD"}, null);
	@Deprecated
	public static final String[] tokenNames;
	static {
		// Eight slots, for type 0 plus types 1 to 7. Each slot takes the literal name if there is
		// one, then the symbolic name, then "<INVALID>". For example, type 3 gets "'and'", type 1
		// has no literal and gets "LITERALNAME", and type 0 has neither and gets "<INVALID>".
		tokenNames = new String[8];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = vocabulary.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = vocabulary.getSymbolicName(i);
			}
			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	private static final String _serializedATN = "";
	/**
	 * Deserialized once when the class loads; every instance reads this same ATN.
	 */
	public static final ATN _ATN = new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	public static final DFA[] _decisionToDFA;
	static {
		// One DFA per decision state, so that index i matches the decision number passed to
		// adaptivePredict, such as 8 in clause() or 9 in wordList().
		_decisionToDFA = new DFA[_ATN.decisionToState.size()];
		for (int i = 0; i < _ATN.decisionToState.size(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}

	public NameListParser(TokenStream input) {
		super(input);
		// Must be set before any rule method runs, because every adaptivePredict call goes through
		// this interpreter and its shared caches.
		_interp = new ParserATNSimulator(this, _ATN, _decisionToDFA, _sharedContextCache);
	}

	@Override
	public Vocabulary getVocabulary() {
		return vocabulary;
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override
	public String getGrammarFileName() {
		return "NameList.g4";
	}

	@Override
	public String[] getRuleNames() {
		return ruleNames;
	}

	@Override
	public ATN getATN() {
		return _ATN;
	}

	/**
	 * Context for RULE_names; it carries an untyped list of items.
	 */
	public static class NamesContext extends ParserRuleContext {
		public ArrayList items;

		public NamesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_names;
		}

		/**
		 * Callbacks go only to listeners that are LiteralListener instances; this context reports
		 * its entry as exitItem and its exit as exitSeparator.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitItem(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitSeparator(this);
		}
	}

	/**
	 * result holds the KeySetSpec of whichever alternative matched, and stays null if that
	 * alternative failed before assigning it.
	 */
	public static class ItemContext extends ParserRuleContext {
		public KeySetSpec result;

		public ItemContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_item;
		}

		/**
		 * On entry a LiteralListener gets enterName, and on exit enterLiteral.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterName(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterLiteral(this);
		}
	}

	/**
	 * Chooses by one token of lookahead: LITERALNAME goes to literal(), and UWORD or LWORD goes to
	 * clause(). Any other token raises NoViableAltException, which the catch below reports and
	 * recovers from, leaving result null and exception set. The context is returned in every case.
	 */
	public final ItemContext item() throws RecognitionException {
		ItemContext _localctx = new ItemContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_item);
		try {
			// The recorded ATN state is what the error handler uses to decide which tokens it may
			// skip in sync and in recover.
			setState(39);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case LITERALNAME:
				enterOuterAlt(_localctx, 1);
				{
					setState(33);
					// Only the sub-rule's result is kept; if literal() recovered from an error,
					// this copies its null.
					_localctx.result = literal().result;
				}
				break;
			case UWORD:
			case LWORD:
				enterOuterAlt(_localctx, 2);
				{
					setState(36);
					_localctx.result = clause().result;
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		} catch (RecognitionException re) {
			// Recording the exception on the context is how a caller can tell that the returned
			// context is incomplete; recover then consumes tokens to resynchronise.
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			// Runs on success and on error alike, so the parent context is always reinstated.
			exitRule();
		}
		return _localctx;
	}

	/**
	 * token is the matched LITERALNAME, whose text includes its enclosing braces.
	 */
	public static class LiteralContext extends ParserRuleContext {
		public KeySetSpec result;
		public Token token;

		public LiteralContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_literal;
		}

		/**
		 * LiteralListener receives exitEscape on entry and exitLiteral on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitEscape(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitLiteral(this);
		}
	}

	/**
	 * Matches exactly one LITERALNAME and wraps its unescaped inner text in a KeySetSpec whose
	 * other four parts are null.
	 */
	public final LiteralContext literal() throws RecognitionException {
		LiteralContext _localctx = new LiteralContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_literal);
		try {
			enterOuterAlt(_localctx, 1);
			{
				setState(41);
				// Right after this match, the first and last characters are dropped and each \}
				// becomes }, so {a\}b} yields a}b. A token text shorter than two characters makes
				// substring throw an unchecked exception, which the RecognitionException handler
				// does not catch.
				_localctx.token = match(LITERALNAME);
			}

			// strip the enclosing braces and unescape closing braces
			String text = (_localctx.token != null ? _localctx.token.getText() : null).substring(1, (_localctx.token != null ? _localctx.token.getText() : null).length() - 1).replace("\\}", "}");
			// The stop token is set before building the result, so the context's span ends at the
			// literal token.
			_ctx.stop = _input.LT(-1);
			_localctx.result = new KeySetSpec(null, null, null, null, text);
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * The builder collects the pieces of whichever alternative matched. The sub-context fields
	 * that an alternative does not parse stay null, which is why the text reads below guard
	 * against null.
	 */
	public static class ClauseContext extends ParserRuleContext {
		public KeySetSpec result;
		public final KeySetBuilder builder = new KeySetBuilder();
		public WordListContext subjects;
		public AndContext conditions;
		public WordSetContext words;
		public RangeContext range;
		public TermContext literal;

		public ClauseContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_clause;
		}

		/**
		 * LiteralListener receives enterList on entry and exitName on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterList(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitName(this);
		}
	}

	/**
	 * Decision 8 selects one of seven shapes. Shapes 1 to 3 end in a comma and a range. Shape 4 is
	 * conditions and words, shape 5 is subjects, conditions and words, shape 6 is subjects and a
	 * term, and shape 7 is a lone term. After the switch, the builder's words, end, text, start
	 * and literal become a new KeySetSpec.
	 */
	public final ClauseContext clause() throws RecognitionException {
		ClauseContext _localctx = new ClauseContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_clause);
		int _la;
		try {
			setState(103);
			_errHandler.sync(this);
			switch (_interp.adaptivePredict(_input, 8, _ctx)) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
					setState(44);
					_localctx.subjects = wordList();
					setState(45);
					match(SPACE);
					setState(46);
					_localctx.conditions = andExpr();
					setState(47);
					match(SPACE);
					setState(48);
					_localctx.words = wordSet();
					setState(50);
					_errHandler.sync(this);
					_la = _input.LA(1);
					// One token decides the optional space before the comma, so plain lookahead is
					// used here instead of full prediction.
					if (_la == SPACE) {
						{
							setState(49);
							match(SPACE);
						}
					}

					setState(52);
					match(COMMA);
					setState(54);
					_errHandler.sync(this);
					// The space after the comma needs full prediction, because a SPACE here can
					// instead be the optional space that opens range's comma form.
					switch (_interp.adaptivePredict(_input, 3, _ctx)) {
					case 1: {
						setState(53);
						match(SPACE);
					}
						break;
					}
					setState(56);
					_localctx.range = range();
					// The range must already be parsed here. If range took its single form,
					// bounds[0] is null, so start becomes null. With subjects text S and
					// conditions text C, text becomes S + " " + C.
					_localctx.builder.setEnd(_localctx.range.bounds[1]);
					_localctx.builder.start = _localctx.range.bounds[0];
					_localctx.builder.text = (_localctx.subjects != null ? _input.getText(_localctx.subjects.start, _localctx.subjects.stop) : null) + " " + (_localctx.conditions != null ? _input.getText(_localctx.conditions.start, _localctx.conditions.stop) : null);
					_localctx.builder.addWord(_localctx.words != null ? _input.getText(_localctx.words.start, _localctx.words.stop) : null);
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
					setState(59);
					_localctx.conditions = andExpr();
					setState(60);
					match(SPACE);
					setState(61);
					_localctx.words = wordSet();
					setState(63);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == SPACE) {
						{
							setState(62);
							match(SPACE);
						}
					}

					setState(65);
					match(COMMA);
					setState(67);
					_errHandler.sync(this);
					switch (_interp.adaptivePredict(_input, 5, _ctx)) {
					case 1: {
						setState(66);
						match(SPACE);
					}
						break;
					}
					setState(69);
					_localctx.range = range();
					_localctx.builder.setEnd(_localctx.range.bounds[1]);
					_localctx.builder.start = _localctx.range.bounds[0];
					// The same as shape 1, except that the text is the conditions span alone.
					_localctx.builder.text = _localctx.conditions != null ? _input.getText(_localctx.conditions.start, _localctx.conditions.stop) : null;
					_localctx.builder.addWord(_localctx.words != null ? _input.getText(_localctx.words.start, _localctx.words.stop) : null);
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
					setState(72);
					_localctx.words = wordSet();
					setState(74);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == SPACE) {
						{
							setState(73);
							match(SPACE);
						}
					}

					setState(76);
					match(COMMA);
					setState(78);
					_errHandler.sync(this);
					switch (_interp.adaptivePredict(_input, 7, _ctx)) {
					case 1: {
						setState(77);
						match(SPACE);
					}
						break;
					}
					setState(80);
					_localctx.range = range();
					// An empty range text means range took its single form and matched no tokens,
					// so the start and end come from the word set itself.
					if (_input.getText(_localctx.range.start, _localctx.range.stop).equals("")) {
						// empty range: split the words themselves
						Iterator it = _localctx.words.words.iterator();
						// With one word, start is the empty range text and every word is passed
						// on. With [A, B, C], the else branch makes A the end and passes the
						// iterator, now past A, to CloneTask.copyRemaining.
						if (_localctx.words.words.size() == 1) {
							_localctx.builder.start = _localctx.range != null ? _input.getText(_localctx.range.start, _localctx.range.stop) : null;
							_localctx.builder.addWord(CloneTask.copyRemaining(it));
						} else {
							_localctx.builder.setEnd((String) it.next());
							_localctx.builder.start = _localctx.range != null ? _input.getText(_localctx.range.start, _localctx.range.stop) : null;
							_localctx.builder.addWord(CloneTask.copyRemaining(it));
						}
					} else {
						// A non-empty range is used the same way as in shapes 1 and 2, but no text
						// is set.
						_localctx.builder.setEnd(_localctx.range.bounds[1]);
						_localctx.builder.start = _localctx.range.bounds[0];
						_localctx.builder.addWord(_localctx.words != null ? _input.getText(_localctx.words.start, _localctx.words.stop) : null);
					}
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
					setState(83);
					_localctx.conditions = andExpr();
					setState(84);
					match(SPACE);
					setState(85);
					_localctx.words = wordSet();
					// This shape has no range, so end and start keep whatever values the builder
					// already held.
					_localctx.builder.text = _localctx.conditions != null ? _input.getText(_localctx.conditions.start, _localctx.conditions.stop) : null;
					_localctx.builder.addWord(_localctx.words != null ? _input.getText(_localctx.words.start, _localctx.words.stop) : null);
				}
				break;
			case 5:
				enterOuterAlt(_localctx, 5);
				{
					setState(88);
					_localctx.subjects = wordList();
					setState(89);
					match(SPACE);
					setState(90);
					_localctx.conditions = andExpr();
					setState(91);
					match(SPACE);
					setState(92);
					_localctx.words = wordSet();
					// Here the subjects span becomes the end instead of a range bound.
					_localctx.builder.setEnd(_localctx.subjects != null ? _input.getText(_localctx.subjects.start, _localctx.subjects.stop) : null);
					_localctx.builder.text = _localctx.conditions != null ? _input.getText(_localctx.conditions.start, _localctx.conditions.stop) : null;
					_localctx.builder.addWord(_localctx.words != null ? _input.getText(_localctx.words.start, _localctx.words.stop) : null);
				}
				break;
			case 6:
				enterOuterAlt(_localctx, 6);
				{
					setState(95);
					_localctx.subjects = wordList();
					setState(96);
					match(SPACE);
					setState(97);
					_localctx.literal = term();
					// The subjects span becomes the end, and the single term's text becomes the
					// word.
					_localctx.builder.setEnd(_localctx.subjects != null ? _input.getText(_localctx.subjects.start, _localctx.subjects.stop) : null);
					_localctx.builder.addWord(_localctx.literal != null ? _input.getText(_localctx.literal.start, _localctx.literal.stop) : null);
				}
				break;
			case 7:
				enterOuterAlt(_localctx, 7);
				{
					setState(100);
					_localctx.literal = term();
					// term() always returns a context, so no null guard is needed for the read.
					_localctx.builder.addWord(_input.getText(_localctx.literal.start, _localctx.literal.stop));
				}
				break;
			}
			// Marks the last consumed token as the clause's stop for every alternative before the
			// result is built.
			_ctx.stop = _input.LT(-1);
			// No alternative assigns builder.literal, so the spec receives whatever the builder
			// held from the start. If an alternative threw, this line is skipped and result stays
			// null.
			_localctx.result = new KeySetSpec(_localctx.builder.words, _localctx.builder.end, _localctx.builder.text, _localctx.builder.start, _localctx.builder.literal);
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * words holds the text of each matched UWORD in order; nextWord holds only the most recent
	 * repeated word.
	 */
	public static class WordListContext extends ParserRuleContext {
		public ArrayList words;
		public Token firstWord;
		public Token nextWord;

		public WordListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_wordList;
		}

		/**
		 * LiteralListener receives exitBrace on entry and exitPhrase on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitBrace(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitPhrase(this);
		}
	}

	/**
	 * Matches one UWORD, then SPACE UWORD pairs for as long as decision 9 predicts 1; a result of
	 * 2 or 0 ends the loop. Prediction is needed because a SPACE after a word may instead separate
	 * it from what follows. For UWORD SPACE UWORD SPACE LWORD, two words are collected and the
	 * loop stops before the second SPACE.
	 */
	public final WordListContext wordList() throws RecognitionException {
		WordListContext _localctx = new WordListContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_wordList);
		// The list is created before the try block, so callers such as wordSet get a non-null list
		// even when matching fails.
		_localctx.words = new ArrayList<>();
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
				setState(105);
				_localctx.firstWord = match(UWORD);
				_localctx.words.add(_localctx.firstWord.getText());
				setState(112);
				_errHandler.sync(this);
				_alt = _interp.adaptivePredict(_input, 9, _ctx);
				while (_alt != 2 && _alt != 0) {
					if (_alt == 1) {
						{
							{
								setState(107);
								match(SPACE);
								setState(108);
								_localctx.nextWord = match(UWORD);
								_localctx.words.add(_localctx.nextWord.getText());
							}
						}
					}
					setState(114);
					_errHandler.sync(this);
					_alt = _interp.adaptivePredict(_input, 9, _ctx);
				}
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * Holds no fields; callers read a term's text through its start and stop tokens.
	 */
	public static class TermContext extends ParserRuleContext {
		public TermContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_term;
		}

		/**
		 * LiteralListener receives enterEscape on entry and enterToken on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterEscape(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterToken(this);
		}
	}

	/**
	 * Accepts a single UWORD or LWORD token. Any other token goes to the error strategy's inline
	 * recovery, which either repairs the stream or throws.
	 */
	public final TermContext term() throws RecognitionException {
		TermContext _localctx = new TermContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_term);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
				setState(115);
				_la = _input.LA(1);
				if (!(_la == UWORD || _la == LWORD)) {
					_errHandler.recoverInline(this);
				}
				else {
					if (_input.LA(1) == Token.EOF)
						matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * Holds no fields; clause() reads the whole chain's text from its start and stop tokens.
	 */
	public static class AndContext extends ParserRuleContext {
		public AndContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_andExpr;
		}

		/**
		 * LiteralListener receives exitWord on entry and exitToken on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitWord(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitToken(this);
		}
	}

	// left-recursive rule, parsed at precedence 0
	public final AndContext andExpr() throws RecognitionException {
		ParserRuleContext _parentctx = _ctx;
		int _parentState = getState();
		AndContext _localctx = new AndContext(_ctx, _parentState);
		enterRecursionRule(_localctx, 14, RULE_andExpr, 0);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
				setState(126);
				match(LWORD);
				_ctx.stop = _input.LT(-1);
				setState(139);
				_errHandler.sync(this);
				_alt = _interp.adaptivePredict(_input, 12, _ctx);
				while (_alt != 2 && _alt != 0) {
					if (_alt == 1) {
						// Listeners are told that the current level is finished before it is
						// wrapped as the child of the next level.
						if (_parseListeners != null)
							triggerExitRuleEvent();
						setState(137);
						_errHandler.sync(this);
						_alt = _interp.adaptivePredict(_input, 11, _ctx);
						switch (_alt) {
						case 1: {
							_localctx = new AndContext(_parentctx, _parentState);
							pushNewRecursionContext(_localctx, 14, RULE_andExpr);
							setState(128);
							// Entered at precedence 0, so this check (2 against 0) and the one
							// below (1 against 0) both pass.
							if (!precpred(_ctx, 2))
								throw new FailedPredicateException(this, "precpred(_ctx, 2)");
							setState(129);
							match(SPACE);
							setState(130);
							match(LWORD);
						}
							break;
						case 2: {
							_localctx = new AndContext(_parentctx, _parentState);
							pushNewRecursionContext(_localctx, 14, RULE_andExpr);
							setState(131);
							if (!precpred(_ctx, 1))
								throw new FailedPredicateException(this, "precpred(_ctx, 1)");
							setState(132);
							match(SPACE);
							setState(133);
							wordList();
							setState(134);
							match(SPACE);
							setState(135);
							match(LWORD);
						}
							break;
						}
					}
					setState(141);
					_errHandler.sync(this);
					_alt = _interp.adaptivePredict(_input, 12, _ctx);
				}
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			// On every path this restores the caller's context and pops the precedence that
			// enterRecursionRule pushed.
			unrollRecursionContexts(_parentctx);
		}
		return _localctx;
	}

	/**
	 * words holds the matched word texts; word is set only when the single-LWORD form is taken.
	 */
	public static class WordSetContext extends ParserRuleContext {
		public ArrayList words;
		public Token word;

		public WordSetContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_wordSet;
		}

		/**
		 * LiteralListener receives enterBrace on entry and enterSeparator on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterBrace(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterSeparator(this);
		}
	}

	/**
	 * One token decides: UWORD starts a wordList, whose words are all copied in, and LWORD is
	 * taken as a single word. Anything else raises NoViableAltException, which is reported and
	 * recovered from here.
	 */
	public final WordSetContext wordSet() throws RecognitionException {
		WordSetContext _localctx = new WordSetContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_wordSet);
		_localctx.words = new ArrayList<>();
		try {
			setState(167);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case UWORD:
				enterOuterAlt(_localctx, 2);
				{
					setState(164);
					_localctx.words.addAll(wordList().words);
				}
				break;
			case LWORD:
				enterOuterAlt(_localctx, 1);
				{
					setState(162);
					_localctx.word = match(LWORD);
					_localctx.words.add(_localctx.word.getText());
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * bounds[0] holds the start text and bounds[1] the end text. term is used by the single form,
	 * while firstTerm and lastTerm are used by the comma form.
	 */
	public static class RangeContext extends ParserRuleContext {
		public String[] bounds;
		public TermListContext term;
		public TermListContext firstTerm;
		public TermListContext lastTerm;

		public RangeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_range;
		}

		/**
		 * LiteralListener receives enterPhrase on entry and enterWord on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterPhrase(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterWord(this);
		}
	}

	/**
	 * Decision 18 picks between two forms. In the single form an optional termList fills only
	 * bounds[1], so "B" gives {null, "B"}, and this form may match no tokens at all. In the comma
	 * form, "A , B" gives {"A", "B"}, ", B" gives {null, "B"}, and "A ," gives {"A", null}.
	 */
	public final RangeContext range() throws RecognitionException {
		RangeContext _localctx = new RangeContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_range);
		// Allocated before the try block so that clause() can index bounds without a null check,
		// even after an error.
		_localctx.bounds = new String[2];
		int _la;
		try {
			setState(160);
			_errHandler.sync(this);
			switch (_interp.adaptivePredict(_input, 18, _ctx)) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
					setState(143);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == UWORD || _la == LWORD) {
						{
							setState(142);
							_localctx.term = termList();
						}
					}

					_localctx.bounds[1] = (_localctx.term != null ? _input.getText(_localctx.term.start, _localctx.term.stop) : null);
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
					setState(147);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == UWORD || _la == LWORD) {
						{
							setState(146);
							_localctx.firstTerm = termList();
						}
					}

					setState(150);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == SPACE) {
						{
							setState(149);
							match(SPACE);
						}
					}

					setState(152);
					match(COMMA);
					setState(154);
					_errHandler.sync(this);
					// Whether a space follows the comma is settled by full prediction, not by one
					// token of lookahead.
					switch (_interp.adaptivePredict(_input, 16, _ctx)) {
					case 1: {
						setState(153);
						match(SPACE);
					}
						break;
					}
					setState(157);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == UWORD || _la == LWORD) {
						{
							setState(156);
							_localctx.lastTerm = termList();
						}
					}

					_localctx.bounds[0] = (_localctx.firstTerm != null ? _input.getText(_localctx.firstTerm.start, _localctx.firstTerm.stop) : null);
					_localctx.bounds[1] = (_localctx.lastTerm != null ? _input.getText(_localctx.lastTerm.start, _localctx.lastTerm.stop) : null);
				}
				break;
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * Holds no fields; range() reads its text through its start and stop tokens.
	 */
	public static class TermListContext extends ParserRuleContext {
		public TermListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_termList;
		}

		/**
		 * LiteralListener receives exitList on entry and enterItem on exit.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).exitList(this);
		}

		@Override
		public void exitRule(ParseTreeListener listener) {
			if (listener instanceof LiteralListener)
				((LiteralListener) listener).enterItem(this);
		}
	}

	/**
	 * Matches one term, then SPACE term pairs while decision 10 predicts 1. For term SPACE term
	 * SPACE COMMA, two terms are taken and the loop stops before the SPACE that precedes the
	 * comma, which range then matches.
	 */
	public final TermListContext termList() throws RecognitionException {
		TermListContext _localctx = new TermListContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_termList);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
				setState(117);
				term();
				setState(122);
				_errHandler.sync(this);
				_alt = _interp.adaptivePredict(_input, 10, _ctx);
				while (_alt != 2 && _alt != 0) {
					if (_alt == 1) {
						{
							{
								setState(118);
								match(SPACE);
								setState(119);
								term();
							}
						}
					}
					setState(124);
					_errHandler.sync(this);
					_alt = _interp.adaptivePredict(_input, 10, _ctx);
				}
			}
		} catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	/**
	 * The interpreter calls this during prediction to test the andExpr precedence checks:
	 * predicate 0 tests precedence 2 and predicate 1 tests precedence 1. Any other rule or
	 * predicate index yields true.
	 */
	@Override
	public boolean sempred(RuleContext _localctx, int ruleIndex, int predIndex) {
		switch (ruleIndex) {
		case RULE_andExpr:
			switch (predIndex) {
			case 0:
				return precpred(_ctx, 2);
			case 1:
				return precpred(_ctx, 1);
			}
		}
		return true;
	}
}
