package org.eu.thedoc.markdown.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.EntryListQuery;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;
import org.eu.thedoc.valbenex.databases.models.KeyModelListQuery;

import y1.l0_2;
import y1.n0_2;

/**
 * Reads and writes MarkdownStyle rows in the ThemeModel table through database. Every read passes
 * true, false to f2.b_2.f and every write passes false, true, so new methods should follow the
 * same split.
 */
public final class ThemeModelDao_Impl implements MarkdownStyleDao {
	public final AppMetaDatabase_Impl database;
	public final ThemeModelInsertAdapter insertAdapter;
	public final ThemeModelDeleteAdapter deleteAdapter;
	
	public ThemeModelDao_Impl(final AppMetaDatabase_Impl database) {
		this.database = database;
		// Both adapters are built once per DAO, and the argument is passed to mb.h_2 unchanged.
		this.insertAdapter = new ThemeModelInsertAdapter(27);
		this.deleteAdapter = new ThemeModelDeleteAdapter(26);
	}
	
	@Override
	public final void deleteAll() {
		f2.b_2.f(this.database, false, true, new ThemeMaintenanceFunction(0));
	}
	
	@Override
	public final int delete(final Object obj) {
		// (int) on an Object result casts to Integer and unboxes it, so a null or non-Integer
		// result throws.
		return (int) (f2.b_2.f(this.database, false, true,
			new StyleUpsertFunction(this, (MarkdownStyle) obj)));
	}
	
	@Override
	public final int deleteAllModels(final List<MarkdownStyle> models) {
		// Deletes the whole list in one call to f2.b_2.f rather than one call per model.
		return (int) (f2.b_2.f(this.database, false, true,
			new MultiStyleFunction(0, this, models)));
	}
	
	@Override
	public final List<MarkdownStyle> getAll() {
		// The list from ThemeLoader is cast unchecked to List<MarkdownStyle>.
		return (List<MarkdownStyle>) (f2.b_2.f(this.database, true, false, new ThemeLoader()));
	}
	
	@Override
	public final long insert(final Object obj) {
		// The result is unboxed from Long, so a null result throws.
		return (long) (f2.b_2.f(this.database, false, true,
			new StyleUpdateFunction(this, (MarkdownStyle) obj)));
	}
	
	@Override
	public final List<Long> insertAll(final List<MarkdownStyle> models) {
		// Saves the whole list in one call; the returned List<Long> is an unchecked cast of the
		// result.
		return (List<Long>) (f2.b_2.f(this.database, false, true,
			new StyleListSaveFunction(this, models)));
	}
	
	@Override
	public final boolean existsByName(final String s) {
		// Reuses EntryListQuery with the name and the value 1. The result is unboxed from Boolean,
		// so a null result throws.
		return (boolean) f2.b_2.f(this.database, true, false,
			new EntryListQuery(s, 1));
	}
	
	@Override
	public final ThemeModelFlowQuery observeAll(final j2.a_2 query) {
		n0_2 roomQuery = n0_2.e(query);
		// The SQL text is taken from roomQuery once and shared by both wrappers, so rawQuery and
		// observedQuery always carry the same statement.
		String sql = roomQuery.b();
		
		l0_2 rawQuery = new l0_2(sql, new KeyModelListQuery(roomQuery, 1));
		l0_2 observedQuery = new l0_2(sql, new ThemeModelTransactionBody(rawQuery));
		// ThemeModel is the only table name given to the flow.
		return new ThemeModelFlowQuery(this, observedQuery, this.database, "ThemeModel");
	}
	
	// Columns missing from the cursor leave the matching field untouched.
	public static final MarkdownStyle cursorToModel(final ThemeModelDao_Impl themeModelDao_impl, final i2.c_2 cursor) {
		// Columns are looked up by name, so the query may list them in any order or leave some
		// out. The checks below treat an index of -1 as absent.
		int nameIndex = af.d_2.a(cursor, "name");
		int styleIndex = af.d_2.a(cursor, "style");
		int headingColorIndex = af.d_2.a(cursor, "headingColor");
		int thematicBreakColorIndex = af.d_2.a(cursor, "thematicBreakColor");
		int codeColorIndex = af.d_2.a(cursor, "codeColor");
		int codeBackgroundColorIndex = af.d_2.a(cursor, "codeBackgroundColor");
		int spoilerBkgColorIndex = af.d_2.a(cursor, "spoilerBkgColor");
		int blockquoteColorIndex = af.d_2.a(cursor, "blockquoteColor");
		int listBulletColorIndex = af.d_2.a(cursor, "listBulletColor");
		int emphasisColorIndex = af.d_2.a(cursor, "emphasisColor");
		int strongEmphasisColorIndex = af.d_2.a(cursor, "strongEmphasisColor");
		int linkColorIndex = af.d_2.a(cursor, "linkColor");
		int highlightColorIndex = af.d_2.a(cursor, "highlightColor");
		int highlightColorForegroundIndex = af.d_2.a(cursor, "highlightColorForeground");
		int underlinedLinksIndex = af.d_2.a(cursor, "underlinedLinks");
		int showLinkBracketsIndex = af.d_2.a(cursor, "showLinkBrackets");
		int blockquoteWidthIndex = af.d_2.a(cursor, "blockquoteWidth");
		int headingBreakHeightIndex = af.d_2.a(cursor, "headingBreakHeight");
		int headingSizeMultipliersIndex = af.d_2.a(cursor, "headingSizeMultipliers");
		int thematicBreakHeightIndex = af.d_2.a(cursor, "thematicBreakHeight");
		int bulletWidthIndex = af.d_2.a(cursor, "bulletWidth");
		int textColorIndex = af.d_2.a(cursor, "textColor");
		int headingTypefaceIndex = af.d_2.a(cursor, "headingTypeface");
		int blockquoteTypefaceIndex = af.d_2.a(cursor, "blockquoteTypeface");
		int codeTypefaceIndex = af.d_2.a(cursor, "codeTypeface");
		int editorTypefaceIndex = af.d_2.a(cursor, "editorTypeface");
		int viewerTypefaceIndex = af.d_2.a(cursor, "viewerTypeface");
		int highlightTypefaceIndex = af.d_2.a(cursor, "highlightTypeface");
		int strongEmphasisTypefaceIndex = af.d_2.a(cursor, "strongEmphasisTypeface");
		int emphasisTypefaceIndex = af.d_2.a(cursor, "emphasisTypeface");
		int underlineTypefaceIndex = af.d_2.a(cursor, "underlineTypeface");
		int backgroundColorIndex = af.d_2.a(cursor, "backgroundColor");
		int idIndex = af.d_2.a(cursor, "id");
		MarkdownStyle themeModel = new MarkdownStyle();
		if (nameIndex != -1) {
			themeModel.name = (cursor.isNull(nameIndex) ? null : cursor.i0(nameIndex));
		}
		if (styleIndex != -1) {
			themeModel.style = (cursor.isNull(styleIndex) ? null : cursor.i0(styleIndex));
		}
		if (headingColorIndex != -1) {
			themeModel.heading = (cursor.isNull(headingColorIndex) ? null : cursor.i0(headingColorIndex));
		}
		if (thematicBreakColorIndex != -1) {
			themeModel.thematicBreak = (cursor.isNull(thematicBreakColorIndex) ? null : cursor.i0(thematicBreakColorIndex));
		}
		if (codeColorIndex != -1) {
			themeModel.code = (cursor.isNull(codeColorIndex) ? null : cursor.i0(codeColorIndex));
		}
		if (codeBackgroundColorIndex != -1) {
			themeModel.codeBackground = (cursor.isNull(codeBackgroundColorIndex) ? null : cursor.i0(codeBackgroundColorIndex));
		}
		if (spoilerBkgColorIndex != -1) {
			themeModel.spoiler = (cursor.isNull(spoilerBkgColorIndex) ? null : cursor.i0(spoilerBkgColorIndex));
		}
		if (blockquoteColorIndex != -1) {
			themeModel.blockQuote = (cursor.isNull(blockquoteColorIndex) ? null : cursor.i0(blockquoteColorIndex));
		}
		if (listBulletColorIndex != -1) {
			themeModel.listBullet = (cursor.isNull(listBulletColorIndex) ? null : cursor.i0(listBulletColorIndex));
		}
		if (emphasisColorIndex != -1) {
			themeModel.emphasis = (cursor.isNull(emphasisColorIndex) ? null : cursor.i0(emphasisColorIndex));
		}
		if (strongEmphasisColorIndex != -1) {
			themeModel.strongEmphasis = (cursor.isNull(strongEmphasisColorIndex) ? null : cursor.i0(strongEmphasisColorIndex));
		}
		if (linkColorIndex != -1) {
			themeModel.link = (cursor.isNull(linkColorIndex) ? null : cursor.i0(linkColorIndex));
		}
		if (highlightColorIndex != -1) {
			themeModel.highlight = (cursor.isNull(highlightColorIndex) ? null : cursor.i0(highlightColorIndex));
		}
		if (highlightColorForegroundIndex != -1) {
			themeModel.highlightForeground = (cursor.isNull(highlightColorForegroundIndex) ? null : cursor.i0(highlightColorForegroundIndex));
		}
		if (underlinedLinksIndex != -1) {
			// Boolean columns have no null check. Any non-zero value reads as true, so a stored 2
			// also means true.
			themeModel.underlinedLinks = (int) cursor.getLong(underlinedLinksIndex) != 0;
		}
		if (showLinkBracketsIndex != -1) {
			themeModel.showLinkBrackets = (int) cursor.getLong(showLinkBracketsIndex) != 0;
		}
		if (blockquoteWidthIndex != -1) {
			// Integer columns are read as long and narrowed with (int), so a stored 4294967297
			// comes back as 1.
			themeModel.blockQuoteWidth = (cursor.isNull(blockquoteWidthIndex) ? null : Integer.valueOf((int) cursor.getLong(blockquoteWidthIndex)));
		}
		if (headingBreakHeightIndex != -1) {
			themeModel.headingBreakHeight = (cursor.isNull(headingBreakHeightIndex) ? null : Integer.valueOf((int) cursor.getLong(headingBreakHeightIndex)));
		}
		if (headingSizeMultipliersIndex != -1) {
			// A NULL column leaves the array null. Otherwise the text is parsed by Jackson into
			// float[], which reverses the write in ThemeModelInsertAdapter.
			String text = (cursor.isNull(headingSizeMultipliersIndex) ? null : cursor.i0(headingSizeMultipliersIndex));
			float[] fArr = null;
			if (text != null) {
				o9.j_2 jsonMapper = new o9.j_2();
				fArr = (float[]) com.fasterxml.jackson.databind.node.a_2.a(float[].class, jsonMapper, text);
			}
			themeModel.headingSizeMultipliers = fArr;
		}
		if (thematicBreakHeightIndex != -1) {
			themeModel.thematicBreakHeight = (cursor.isNull(thematicBreakHeightIndex) ? null : Integer.valueOf((int) cursor.getLong(thematicBreakHeightIndex)));
		}
		if (bulletWidthIndex != -1) {
			themeModel.bulletWidth = (cursor.isNull(bulletWidthIndex) ? null : Integer.valueOf((int) cursor.getLong(bulletWidthIndex)));
		}
		if (textColorIndex != -1) {
			themeModel.textColor = (cursor.isNull(textColorIndex) ? null : cursor.i0(textColorIndex));
		}
		if (headingTypefaceIndex != -1) {
			themeModel.headingFont = (cursor.isNull(headingTypefaceIndex) ? null : cursor.i0(headingTypefaceIndex));
		}
		if (blockquoteTypefaceIndex != -1) {
			themeModel.blockQuoteFont = (cursor.isNull(blockquoteTypefaceIndex) ? null : cursor.i0(blockquoteTypefaceIndex));
		}
		if (codeTypefaceIndex != -1) {
			themeModel.codeFont = (cursor.isNull(codeTypefaceIndex) ? null : cursor.i0(codeTypefaceIndex));
		}
		if (editorTypefaceIndex != -1) {
			themeModel.editFont = (cursor.isNull(editorTypefaceIndex) ? null : cursor.i0(editorTypefaceIndex));
		}
		if (viewerTypefaceIndex != -1) {
			themeModel.viewFont = (cursor.isNull(viewerTypefaceIndex) ? null : cursor.i0(viewerTypefaceIndex));
		}
		if (highlightTypefaceIndex != -1) {
			themeModel.highlightFont = (cursor.isNull(highlightTypefaceIndex) ? null : cursor.i0(highlightTypefaceIndex));
		}
		if (strongEmphasisTypefaceIndex != -1) {
			themeModel.strongEmphasisFont = (cursor.isNull(strongEmphasisTypefaceIndex) ? null : cursor.i0(strongEmphasisTypefaceIndex));
		}
		if (emphasisTypefaceIndex != -1) {
			themeModel.emphasisFont = (cursor.isNull(emphasisTypefaceIndex) ? null : cursor.i0(emphasisTypefaceIndex));
		}
		if (underlineTypefaceIndex != -1) {
			themeModel.underlineFont = (cursor.isNull(underlineTypefaceIndex) ? null : cursor.i0(underlineTypefaceIndex));
		}
		if (backgroundColorIndex != -1) {
			themeModel.backgroundColor = (cursor.isNull(backgroundColorIndex) ? null : cursor.i0(backgroundColorIndex));
		}
		if (idIndex != -1) {
			// The id is narrowed to int, like the other integer columns.
			themeModel.setId((int) cursor.getLong(idIndex));
		}
		return themeModel;
	}
}
