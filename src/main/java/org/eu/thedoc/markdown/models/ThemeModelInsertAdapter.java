/*
 * Writes a whole MarkdownStyle as one ThemeModel row, inserting it or replacing the row it
 * collides with. createQuery supplies the statement and bind fills its placeholders in column
 * order from the model: text fields as text or NULL, booleans as 1 or 0, boxed integers as
 * integers or NULL, and the float array as JSON text. cursorToModel in ThemeModelDao_Impl reads
 * the same column names back, so the two must change together.
 */
package org.eu.thedoc.markdown.models;

public final class ThemeModelInsertAdapter extends androidx.room.EntityInsertAdapter {
	@Override
	protected String createQuery() {
		// Column list and placeholders must stay in step with the indexes used in bind: 33 columns,
		// numbered from 1, with id last. nullif(?, 0) turns an id of 0 into NULL, so a model whose
		// id is still 0 is not written with key 0. OR REPLACE overwrites a row whose key already
		// exists.
		return "INSERT OR REPLACE INTO `ThemeModel` (`name`,`style`,`headingColor`,`thematicBreakColor`,`codeColor`,`codeBackgroundColor`,`spoilerBkgColor`,`blockquoteColor`,`listBulletColor`,`emphasisColor`,`strongEmphasisColor`,`linkColor`,`highlightColor`,`highlightColorForeground`,`underlinedLinks`,`showLinkBrackets`,`blockquoteWidth`,`headingBreakHeight`,`headingSizeMultipliers`,`thematicBreakHeight`,`bulletWidth`,`textColor`,`headingTypeface`,`blockquoteTypeface`,`codeTypeface`,`editorTypeface`,`viewerTypeface`,`highlightTypeface`,`strongEmphasisTypeface`,`emphasisTypeface`,`underlineTypeface`,`backgroundColor`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
	}
	
	@Override
	protected void bind(final androidx.sqlite.SQLiteStatement statement, final Object entity) {
		
		// Any entity that is not a MarkdownStyle throws ClassCastException at this cast, before
		// anything is bound.
		MarkdownStyle markdownStyle = (MarkdownStyle) entity;
		// Declared up front and set only at the float array step below, where it decides between
		// NULL and text for placeholder 19.
		String headingSizeMultipliersJson;
		// Placeholder numbers follow the column list in createQuery: name is 1, style 2,
		// headingColor 3, and so on up to id at 33; a field bound to the wrong number would land
		// silently in another column.
		if (markdownStyle.name == null) {
			statement.bindNull(1);
		} else {
			statement.bindText(1, markdownStyle.name);
		}
		if (markdownStyle.style == null) {
			statement.bindNull(2);
		} else {
			statement.bindText(2, markdownStyle.style);
		}
		if (markdownStyle.heading == null) {
			statement.bindNull(3);
		} else {
			statement.bindText(3, markdownStyle.heading);
		}
		if (markdownStyle.thematicBreak == null) {
			statement.bindNull(4);
		} else {
			statement.bindText(4, markdownStyle.thematicBreak);
		}
		if (markdownStyle.code == null) {
			statement.bindNull(5);
		} else {
			statement.bindText(5, markdownStyle.code);
		}
		if (markdownStyle.codeBackground == null) {
			statement.bindNull(6);
		} else {
			statement.bindText(6, markdownStyle.codeBackground);
		}
		// The spoiler, link, highlight and highlightForeground values are read through getters
		// while the rest are read as fields; cursorToModel writes all of them as fields.
		if (markdownStyle.getSpoiler() == null) {
			statement.bindNull(7);
		} else {
			statement.bindText(7, markdownStyle.getSpoiler());
		}
		if (markdownStyle.blockQuote == null) {
			statement.bindNull(8);
		} else {
			statement.bindText(8, markdownStyle.blockQuote);
		}
		if (markdownStyle.listBullet == null) {
			statement.bindNull(9);
		} else {
			statement.bindText(9, markdownStyle.listBullet);
		}
		if (markdownStyle.emphasis == null) {
			statement.bindNull(10);
		} else {
			statement.bindText(10, markdownStyle.emphasis);
		}
		if (markdownStyle.strongEmphasis == null) {
			statement.bindNull(11);
		} else {
			statement.bindText(11, markdownStyle.strongEmphasis);
		}
		if (markdownStyle.getLink() == null) {
			statement.bindNull(12);
		} else {
			statement.bindText(12, markdownStyle.getLink());
		}
		if (markdownStyle.getHighlight() == null) {
			statement.bindNull(13);
		} else {
			statement.bindText(13, markdownStyle.getHighlight());
		}
		if (markdownStyle.getHighlightForeground() == null) {
			statement.bindNull(14);
		} else {
			statement.bindText(14, markdownStyle.getHighlightForeground());
		}
		// Booleans become 1 for true and 0 for false, and cursorToModel turns any non-zero value
		// back into true.
		final int underlinedLinks = markdownStyle.underlinedLinks ? 1 : 0;
		statement.bindLong(15, (long)underlinedLinks);
		final int showLinkBrackets = markdownStyle.showLinkBrackets ? 1 : 0;
		statement.bindLong(16, (long)showLinkBrackets);
		// A null Integer is bound as NULL and only a non-null value is unboxed, so this step
		// cannot throw NullPointerException.
		if (markdownStyle.blockQuoteWidth == null) {
			statement.bindNull(17);
		} else {
			statement.bindLong(17, (long)markdownStyle.blockQuoteWidth);
		}
		if (markdownStyle.headingBreakHeight == null) {
			statement.bindNull(18);
		} else {
			statement.bindLong(18, (long)markdownStyle.headingBreakHeight);
		}
		// The float array is stored as a single text column produced by com.google.gson.Gson. cursorToModel
		// parses that text back into float[], so both sides must agree on the format. A null array
		// skips serialisation.
		final float[] headingSizeMultipliers = markdownStyle.headingSizeMultipliers;
		if (headingSizeMultipliers == null) {
			headingSizeMultipliersJson = null;
		} else {
			// For example {2.0f, 1.5f} is written as the text "[2.0,1.5]", which cursorToModel
			// parses back into the same two floats.
			headingSizeMultipliersJson = new com.google.gson.Gson().toJson(headingSizeMultipliers);
		}
		if (headingSizeMultipliersJson == null) {
			statement.bindNull(19);
		} else {
			statement.bindText(19, headingSizeMultipliersJson);
		}
		if (markdownStyle.thematicBreakHeight == null) {
			statement.bindNull(20);
		} else {
			statement.bindLong(20, (long)markdownStyle.thematicBreakHeight);
		}
		if (markdownStyle.bulletWidth == null) {
			statement.bindNull(21);
		} else {
			statement.bindLong(21, (long)markdownStyle.bulletWidth);
		}
		if (markdownStyle.textColor == null) {
			statement.bindNull(22);
		} else {
			statement.bindText(22, markdownStyle.textColor);
		}
		if (markdownStyle.headingFont == null) {
			statement.bindNull(23);
		} else {
			statement.bindText(23, markdownStyle.headingFont);
		}
		if (markdownStyle.blockQuoteFont == null) {
			statement.bindNull(24);
		} else {
			statement.bindText(24, markdownStyle.blockQuoteFont);
		}
		if (markdownStyle.codeFont == null) {
			statement.bindNull(25);
		} else {
			statement.bindText(25, markdownStyle.codeFont);
		}
		if (markdownStyle.editFont == null) {
			statement.bindNull(26);
		} else {
			statement.bindText(26, markdownStyle.editFont);
		}
		if (markdownStyle.viewFont == null) {
			statement.bindNull(27);
		} else {
			statement.bindText(27, markdownStyle.viewFont);
		}
		if (markdownStyle.highlightFont == null) {
			statement.bindNull(28);
		} else {
			statement.bindText(28, markdownStyle.highlightFont);
		}
		if (markdownStyle.strongEmphasisFont == null) {
			statement.bindNull(29);
		} else {
			statement.bindText(29, markdownStyle.strongEmphasisFont);
		}
		if (markdownStyle.emphasisFont == null) {
			statement.bindNull(30);
		} else {
			statement.bindText(30, markdownStyle.emphasisFont);
		}
		if (markdownStyle.underlineFont == null) {
			statement.bindNull(31);
		} else {
			statement.bindText(31, markdownStyle.underlineFont);
		}
		if (markdownStyle.backgroundColor == null) {
			statement.bindNull(32);
		} else {
			statement.bindText(32, markdownStyle.backgroundColor);
		}
		// The id is bound with no null branch, unlike the other fields; an id of 5 is written as
		// 5, and the 0 case is settled by the SQL, so new and stored models bind the same way.
		statement.bindLong(33, (long)markdownStyle.getId());
	}
	
	public ThemeModelInsertAdapter(int i) {
	}
}
