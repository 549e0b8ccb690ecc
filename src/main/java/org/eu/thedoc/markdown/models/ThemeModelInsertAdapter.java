package org.eu.thedoc.markdown.models;

public final class ThemeModelInsertAdapter extends mb.h_2 {
	@Override
	public final String i0() {
		// Column list and placeholders must stay in step with the bind indexes in f0: 33 columns,
		// numbered from 1, with id last. nullif(?, 0) turns an id of 0 into NULL, so a model whose
		// id is still 0 is not written with key 0. OR REPLACE overwrites a row whose key already
		// exists.
		return "INSERT OR REPLACE INTO `ThemeModel` (`name`,`style`,`headingColor`,`thematicBreakColor`,`codeColor`,`codeBackgroundColor`,`spoilerBkgColor`,`blockquoteColor`,`listBulletColor`,`emphasisColor`,`strongEmphasisColor`,`linkColor`,`highlightColor`,`highlightColorForeground`,`underlinedLinks`,`showLinkBrackets`,`blockquoteWidth`,`headingBreakHeight`,`headingSizeMultipliers`,`thematicBreakHeight`,`bulletWidth`,`textColor`,`headingTypeface`,`blockquoteTypeface`,`codeTypeface`,`editorTypeface`,`viewerTypeface`,`highlightTypeface`,`strongEmphasisTypeface`,`emphasisTypeface`,`underlineTypeface`,`backgroundColor`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
	}
	
	@Override
	public final void f0(final i2.c_2 statement, final Object entity) {
		
		MarkdownStyle markdownStyle = (MarkdownStyle) entity;
		String _tmp;
		if (markdownStyle.name == null) {
			statement.m(1);
		} else {
			statement.I(1, markdownStyle.name);
		}
		if (markdownStyle.style == null) {
			statement.m(2);
		} else {
			statement.I(2, markdownStyle.style);
		}
		if (markdownStyle.heading == null) {
			statement.m(3);
		} else {
			statement.I(3, markdownStyle.heading);
		}
		if (markdownStyle.thematicBreak == null) {
			statement.m(4);
		} else {
			statement.I(4, markdownStyle.thematicBreak);
		}
		if (markdownStyle.code == null) {
			statement.m(5);
		} else {
			statement.I(5, markdownStyle.code);
		}
		if (markdownStyle.codeBackground == null) {
			statement.m(6);
		} else {
			statement.I(6, markdownStyle.codeBackground);
		}
		if (markdownStyle.getSpoiler() == null) {
			statement.m(7);
		} else {
			statement.I(7, markdownStyle.getSpoiler());
		}
		if (markdownStyle.blockQuote == null) {
			statement.m(8);
		} else {
			statement.I(8, markdownStyle.blockQuote);
		}
		if (markdownStyle.listBullet == null) {
			statement.m(9);
		} else {
			statement.I(9, markdownStyle.listBullet);
		}
		if (markdownStyle.emphasis == null) {
			statement.m(10);
		} else {
			statement.I(10, markdownStyle.emphasis);
		}
		if (markdownStyle.strongEmphasis == null) {
			statement.m(11);
		} else {
			statement.I(11, markdownStyle.strongEmphasis);
		}
		if (markdownStyle.getLink() == null) {
			statement.m(12);
		} else {
			statement.I(12, markdownStyle.getLink());
		}
		if (markdownStyle.getHighlight() == null) {
			statement.m(13);
		} else {
			statement.I(13, markdownStyle.getHighlight());
		}
		if (markdownStyle.getHighlightForeground() == null) {
			statement.m(14);
		} else {
			statement.I(14, markdownStyle.getHighlightForeground());
		}
		// Booleans have no null case and are stored as 1 or 0. cursorToModel reads any non-zero
		// value back as true.
		final int _tmp_1 = markdownStyle.underlinedLinks ? 1 : 0;
		statement.k(15, (long)_tmp_1);
		final int _tmp_2 = markdownStyle.showLinkBrackets ? 1 : 0;
		statement.k(16, (long)_tmp_2);
		if (markdownStyle.blockQuoteWidth == null) {
			statement.m(17);
		} else {
			statement.k(17, (long)markdownStyle.blockQuoteWidth);
		}
		if (markdownStyle.headingBreakHeight == null) {
			statement.m(18);
		} else {
			statement.k(18, (long)markdownStyle.headingBreakHeight);
		}
		// The float array is stored as a single text column produced by o9.j_2. cursorToModel
		// parses that text back into float[], so both sides must agree on the format. A null array
		// skips serialisation.
		final float[] _tmp_6 = markdownStyle.headingSizeMultipliers;
		if (_tmp_6 == null) {
			_tmp = null;
		} else {
			_tmp = new o9.j_2().i(_tmp_6);
		}
		if (_tmp == null) {
			statement.m(19);
		} else {
			statement.I(19, _tmp);
		}
		if (markdownStyle.thematicBreakHeight == null) {
			statement.m(20);
		} else {
			statement.k(20, (long)markdownStyle.thematicBreakHeight);
		}
		if (markdownStyle.bulletWidth == null) {
			statement.m(21);
		} else {
			statement.k(21, (long)markdownStyle.bulletWidth);
		}
		if (markdownStyle.textColor == null) {
			statement.m(22);
		} else {
			statement.I(22, markdownStyle.textColor);
		}
		if (markdownStyle.headingFont == null) {
			statement.m(23);
		} else {
			statement.I(23, markdownStyle.headingFont);
		}
		if (markdownStyle.blockQuoteFont == null) {
			statement.m(24);
		} else {
			statement.I(24, markdownStyle.blockQuoteFont);
		}
		if (markdownStyle.codeFont == null) {
			statement.m(25);
		} else {
			statement.I(25, markdownStyle.codeFont);
		}
		if (markdownStyle.editFont == null) {
			statement.m(26);
		} else {
			statement.I(26, markdownStyle.editFont);
		}
		if (markdownStyle.viewFont == null) {
			statement.m(27);
		} else {
			statement.I(27, markdownStyle.viewFont);
		}
		if (markdownStyle.highlightFont == null) {
			statement.m(28);
		} else {
			statement.I(28, markdownStyle.highlightFont);
		}
		if (markdownStyle.strongEmphasisFont == null) {
			statement.m(29);
		} else {
			statement.I(29, markdownStyle.strongEmphasisFont);
		}
		if (markdownStyle.emphasisFont == null) {
			statement.m(30);
		} else {
			statement.I(30, markdownStyle.emphasisFont);
		}
		if (markdownStyle.underlineFont == null) {
			statement.m(31);
		} else {
			statement.I(31, markdownStyle.underlineFont);
		}
		if (markdownStyle.backgroundColor == null) {
			statement.m(32);
		} else {
			statement.I(32, markdownStyle.backgroundColor);
		}
		// getId() is bound without a null check. An id of 0 becomes NULL through the nullif in the
		// SQL.
		statement.k(33, (long)markdownStyle.getId());
	}
	
	public ThemeModelInsertAdapter(int i) {
		super(i);
	}
}
