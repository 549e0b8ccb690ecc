/*
 * Maps MarkdownStyle objects to rows of the ThemeModel table and back. Each public operation hands
 * a callback object to androidx.room.util.DBUtil, which runs it against database and returns its
 * result; the result is then cast to the declared return type. The DAO builds the insert and
 * delete adapters once and passes itself to most write callbacks, so those callbacks can reach the
 * adapters and database through its public fields. cursorToModel turns one result row into a
 * MarkdownStyle by column name. observeAll wraps a caller's raw query in a paging source that is
 * invalidated when ThemeModel changes.
 */
package org.eu.thedoc.markdown.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.EntryListQuery;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;
import org.eu.thedoc.valbenex.databases.models.KeyModelListQuery;

import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;

/**
 * Reads and writes MarkdownStyle rows in the ThemeModel table through database. Every read passes
 * true, false to androidx.room.util.DBUtil.f and every write passes false, true, so new methods should follow the
 * same split.
 */
public final class ThemeModelDao_Impl implements MarkdownStyleDao {
	/**
	 * The one database every operation below runs against; ThemeModelFlowQuery also reaches it
	 * through this field for its suspending reads.
	 */
	public final AppMetaDatabase_Impl database;
	/**
	 * Public so that callbacks given this DAO can reach the insert statement, which writes all 33
	 * columns of a MarkdownStyle.
	 */
	public final ThemeModelInsertAdapter insertAdapter;
	/**
	 * Binds only the id, so a delete matches rows by id alone, whatever the model's other fields
	 * hold.
	 */
	public final ThemeModelDeleteAdapter deleteAdapter;
	
	public ThemeModelDao_Impl(final AppMetaDatabase_Impl database) {
		this.database = database;
		// Both adapters are built once per DAO.
		this.insertAdapter = new ThemeModelInsertAdapter(27);
		this.deleteAdapter = new ThemeModelDeleteAdapter(26);
	}
	
	@Override
	public final void deleteAll() {
		// Runs as a write inside a transaction and returns nothing, so the caller gets no row
		// count back.
		androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ThemeMaintenanceFunction(0));
	}
	
	@Override
	public final int delete(final MarkdownStyle obj) {
		// The callback's result comes back as Object and is unboxed to int here; a null or any
		// other boxed type would throw at this cast.
		return (int) (androidx.room.util.DBUtil.performBlocking(this.database, false, true,
			new StyleUpsertFunction(this, obj)));
	}
	
	@Override
	public final int deleteAllModels(final List<MarkdownStyle> models) {
		// Deletes the whole list in one call to androidx.room.util.DBUtil.f rather than one call per model.
		return (int) (androidx.room.util.DBUtil.performBlocking(this.database, false, true,
			new MultiStyleFunction(0, this, models)));
	}
	
	@Override
	public final List<MarkdownStyle> getAll() {
		// The cast is unchecked, so a list holding other element types would only fail later,
		// where an element is used as a MarkdownStyle.
		return (List<MarkdownStyle>) (androidx.room.util.DBUtil.performBlocking(this.database, true, false, new ThemeLoader()));
	}
	
	@Override
	public final long insert(final MarkdownStyle obj) {
		// Returns the callback's result unboxed to long, with the same cast rules as delete.
		return (long) (androidx.room.util.DBUtil.performBlocking(this.database, false, true,
			new StyleUpdateFunction(this, obj)));
	}
	
	@Override
	public final List<Long> insertAll(final List<MarkdownStyle> models) {
		// One write call covers the whole list, so every model in it is written within a single
		// transaction; the returned list of Long is cast unchecked.
		return (List<Long>) (androidx.room.util.DBUtil.performBlocking(this.database, false, true,
			new StyleListSaveFunction(this, models)));
	}
	
	@Override
	public final boolean existsByName(final String s) {
		// A read that passes the name to the callback and unboxes its result to boolean; a null
		// result would throw NullPointerException here.
		return (boolean) androidx.room.util.DBUtil.performBlocking(this.database, true, false,
			new EntryListQuery(s, 1));
	}
	
	@Override
	public final ThemeModelFlowQuery observeAll(final androidx.sqlite.db.SupportSQLiteQuery query) {
		// Converts the caller's SupportSQLiteQuery into a RoomSQLiteQuery so its SQL text can be
		// read and reused below.
		RoomSQLiteQuery roomQuery = RoomSQLiteQuery.copyFrom(query);
		String sql = roomQuery.getSql();
		
		// Both raw queries carry the same SQL: the first holds the binding callback built from
		// roomQuery, and the second binds by delegating to the first through
		// ThemeModelTransactionBody.
		RoomRawQuery rawQuery = new RoomRawQuery(sql, new KeyModelListQuery(roomQuery, 1));
		RoomRawQuery observedQuery = new RoomRawQuery(sql, new ThemeModelTransactionBody(rawQuery));
		// The paging source watches the table named "ThemeModel", so a write to it invalidates the
		// current source and a fresh load follows.
		return new ThemeModelFlowQuery(this, observedQuery, this.database, "ThemeModel");
	}
	
	// Columns missing from the cursor leave the matching field untouched.
	public static final MarkdownStyle cursorToModel(final ThemeModelDao_Impl themeModelDao_impl, final androidx.sqlite.SQLiteStatement cursor) {
		// Indexes are looked up by name once per call, so column order in the result does not
		// matter; each lookup gives -1 for a column the result lacks.
		int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "name");
		int styleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "style");
		int headingColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "headingColor");
		int thematicBreakColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "thematicBreakColor");
		int codeColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "codeColor");
		int codeBackgroundColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "codeBackgroundColor");
		int spoilerBkgColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "spoilerBkgColor");
		int blockquoteColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "blockquoteColor");
		int listBulletColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "listBulletColor");
		int emphasisColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "emphasisColor");
		int strongEmphasisColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "strongEmphasisColor");
		int linkColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "linkColor");
		int highlightColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "highlightColor");
		int highlightColorForegroundIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "highlightColorForeground");
		int underlinedLinksIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "underlinedLinks");
		int showLinkBracketsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "showLinkBrackets");
		int blockquoteWidthIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "blockquoteWidth");
		int headingBreakHeightIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "headingBreakHeight");
		int headingSizeMultipliersIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "headingSizeMultipliers");
		int thematicBreakHeightIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "thematicBreakHeight");
		int bulletWidthIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "bulletWidth");
		int textColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "textColor");
		int headingTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "headingTypeface");
		int blockquoteTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "blockquoteTypeface");
		int codeTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "codeTypeface");
		int editorTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "editorTypeface");
		int viewerTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "viewerTypeface");
		int highlightTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "highlightTypeface");
		int strongEmphasisTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "strongEmphasisTypeface");
		int emphasisTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "emphasisTypeface");
		int underlineTypefaceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "underlineTypeface");
		int backgroundColorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "backgroundColor");
		int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "id");
		MarkdownStyle themeModel = new MarkdownStyle();
		if (nameIndex != -1) {
			themeModel.name = (cursor.isNull(nameIndex) ? null : cursor.getText(nameIndex));
		}
		if (styleIndex != -1) {
			themeModel.style = (cursor.isNull(styleIndex) ? null : cursor.getText(styleIndex));
		}
		if (headingColorIndex != -1) {
			// Column and field names differ here and below, e.g. headingColor fills heading and
			// spoilerBkgColor fills spoiler; the insert adapter uses the same column names, so a
			// rename must change both files.
			themeModel.heading = (cursor.isNull(headingColorIndex) ? null : cursor.getText(headingColorIndex));
		}
		if (thematicBreakColorIndex != -1) {
			themeModel.thematicBreak = (cursor.isNull(thematicBreakColorIndex) ? null : cursor.getText(thematicBreakColorIndex));
		}
		if (codeColorIndex != -1) {
			themeModel.code = (cursor.isNull(codeColorIndex) ? null : cursor.getText(codeColorIndex));
		}
		if (codeBackgroundColorIndex != -1) {
			themeModel.codeBackground = (cursor.isNull(codeBackgroundColorIndex) ? null : cursor.getText(codeBackgroundColorIndex));
		}
		if (spoilerBkgColorIndex != -1) {
			themeModel.spoiler = (cursor.isNull(spoilerBkgColorIndex) ? null : cursor.getText(spoilerBkgColorIndex));
		}
		if (blockquoteColorIndex != -1) {
			themeModel.blockQuote = (cursor.isNull(blockquoteColorIndex) ? null : cursor.getText(blockquoteColorIndex));
		}
		if (listBulletColorIndex != -1) {
			themeModel.listBullet = (cursor.isNull(listBulletColorIndex) ? null : cursor.getText(listBulletColorIndex));
		}
		if (emphasisColorIndex != -1) {
			themeModel.emphasis = (cursor.isNull(emphasisColorIndex) ? null : cursor.getText(emphasisColorIndex));
		}
		if (strongEmphasisColorIndex != -1) {
			themeModel.strongEmphasis = (cursor.isNull(strongEmphasisColorIndex) ? null : cursor.getText(strongEmphasisColorIndex));
		}
		if (linkColorIndex != -1) {
			themeModel.link = (cursor.isNull(linkColorIndex) ? null : cursor.getText(linkColorIndex));
		}
		if (highlightColorIndex != -1) {
			themeModel.highlight = (cursor.isNull(highlightColorIndex) ? null : cursor.getText(highlightColorIndex));
		}
		if (highlightColorForegroundIndex != -1) {
			themeModel.highlightForeground = (cursor.isNull(highlightColorForegroundIndex) ? null : cursor.getText(highlightColorForegroundIndex));
		}
		if (underlinedLinksIndex != -1) {
			// No null check: SQLite reads NULL as 0 for an integer, so a NULL column gives false,
			// while any non-zero value, e.g. 2, gives true.
			themeModel.underlinedLinks = (int) cursor.getLong(underlinedLinksIndex) != 0;
		}
		if (showLinkBracketsIndex != -1) {
			themeModel.showLinkBrackets = (int) cursor.getLong(showLinkBracketsIndex) != 0;
		}
		if (blockquoteWidthIndex != -1) {
			// Integer fields keep NULL as null instead of 0; the long is narrowed with (int), so a
			// stored value outside the int range would wrap.
			themeModel.blockQuoteWidth = (cursor.isNull(blockquoteWidthIndex) ? null : Integer.valueOf((int) cursor.getLong(blockquoteWidthIndex)));
		}
		if (headingBreakHeightIndex != -1) {
			themeModel.headingBreakHeight = (cursor.isNull(headingBreakHeightIndex) ? null : Integer.valueOf((int) cursor.getLong(headingBreakHeightIndex)));
		}
		if (headingSizeMultipliersIndex != -1) {
			// A NULL column gives a null array; otherwise the text is parsed as a JSON array, e.g.
			// "[2.0,1.5]" becomes {2.0f, 1.5f}, and text that is not valid JSON makes Gson throw,
			// failing the whole read.
			String text = (cursor.isNull(headingSizeMultipliersIndex) ? null : cursor.getText(headingSizeMultipliersIndex));
			float[] fArr = null;
			if (text != null) {
				// A new Gson is built for each row where this column holds text.
				com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
				fArr = jsonMapper.fromJson(text, float[].class);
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
			themeModel.textColor = (cursor.isNull(textColorIndex) ? null : cursor.getText(textColorIndex));
		}
		if (headingTypefaceIndex != -1) {
			themeModel.headingFont = (cursor.isNull(headingTypefaceIndex) ? null : cursor.getText(headingTypefaceIndex));
		}
		if (blockquoteTypefaceIndex != -1) {
			themeModel.blockQuoteFont = (cursor.isNull(blockquoteTypefaceIndex) ? null : cursor.getText(blockquoteTypefaceIndex));
		}
		if (codeTypefaceIndex != -1) {
			themeModel.codeFont = (cursor.isNull(codeTypefaceIndex) ? null : cursor.getText(codeTypefaceIndex));
		}
		if (editorTypefaceIndex != -1) {
			themeModel.editFont = (cursor.isNull(editorTypefaceIndex) ? null : cursor.getText(editorTypefaceIndex));
		}
		if (viewerTypefaceIndex != -1) {
			themeModel.viewFont = (cursor.isNull(viewerTypefaceIndex) ? null : cursor.getText(viewerTypefaceIndex));
		}
		if (highlightTypefaceIndex != -1) {
			themeModel.highlightFont = (cursor.isNull(highlightTypefaceIndex) ? null : cursor.getText(highlightTypefaceIndex));
		}
		if (strongEmphasisTypefaceIndex != -1) {
			themeModel.strongEmphasisFont = (cursor.isNull(strongEmphasisTypefaceIndex) ? null : cursor.getText(strongEmphasisTypefaceIndex));
		}
		if (emphasisTypefaceIndex != -1) {
			themeModel.emphasisFont = (cursor.isNull(emphasisTypefaceIndex) ? null : cursor.getText(emphasisTypefaceIndex));
		}
		if (underlineTypefaceIndex != -1) {
			themeModel.underlineFont = (cursor.isNull(underlineTypefaceIndex) ? null : cursor.getText(underlineTypefaceIndex));
		}
		if (backgroundColorIndex != -1) {
			themeModel.backgroundColor = (cursor.isNull(backgroundColorIndex) ? null : cursor.getText(backgroundColorIndex));
		}
		if (idIndex != -1) {
			// The id is read without a null check, narrowed to int and set through setId rather
			// than a field.
			themeModel.setId((int) cursor.getLong(idIndex));
		}
		return themeModel;
	}
}
