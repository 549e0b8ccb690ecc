/*
 * Reads every row of the thememodel table into a list of MarkdownStyle objects, given an open
 * SQLiteConnection as the argument. It looks up each column index by name once, then steps through
 * the rows, copying each column into the matching field. SQL NULL becomes a Java null rather than
 * the class defaults, and booleans and numbers are converted from stored integers. The heading
 * sizes are parsed from JSON text. The statement is closed in a finally block whether reading
 * succeeds or throws.
 */
package org.eu.thedoc.markdown.models;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function1;

import com.google.gson.reflect.TypeToken;

public final class ThemeLoader implements Function1 {
  @Override
  public final Object invoke(final Object obj) {
    // SELECT * returns columns in table order, so their positions are found by name below rather
    // than assumed.
    SQLiteStatement cursor = ((SQLiteConnection) obj).prepare("SELECT * FROM thememodel");
    ArrayList<MarkdownStyle> list;
    try {
      // Each lookup throws if its column is absent, before any row is read; the finally block
      // still closes the statement. The indexes are found once and reused for every row.
      int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "name");
      int styleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "style");
      int headingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "headingColor");
      int thematicBreakIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "thematicBreakColor");
      int codeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "codeColor");
      int codeBackgroundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "codeBackgroundColor");
      int spoilerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "spoilerBkgColor");
      int blockQuoteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blockquoteColor");
      int listBulletIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "listBulletColor");
      int emphasisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "emphasisColor");
      int strongEmphasisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "strongEmphasisColor");
      int linkIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "linkColor");
      int highlightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "highlightColor");
      int highlightForegroundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "highlightColorForeground");
      int underlinedLinksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "underlinedLinks");
      int showLinkBracketsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "showLinkBrackets");
      int blockQuoteWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blockquoteWidth");
      int headingBreakHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "headingBreakHeight");
      int headingSizeMultipliersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "headingSizeMultipliers");
      int thematicBreakHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "thematicBreakHeight");
      int bulletWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "bulletWidth");
      int textColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "textColor");
      int headingFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "headingTypeface");
      int blockQuoteFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blockquoteTypeface");
      int codeFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "codeTypeface");
      int editFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "editorTypeface");
      int viewFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "viewerTypeface");
      int highlightFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "highlightTypeface");
      int strongEmphasisFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "strongEmphasisTypeface");
      int emphasisFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "emphasisTypeface");
      int underlineFontIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "underlineTypeface");
      int backgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
      int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
      // An empty table yields an empty list, never null.
      list = new ArrayList<>();
      // step returns true while a row is available and false after the last one.
      while (cursor.step()) {
        MarkdownStyle style = new MarkdownStyle();
        // Every field is overwritten from the row, so a NULL text column leaves null in place of
        // the "" default.
        style.name = cursor.isNull(nameIndex) ? null : cursor.getText(nameIndex);
        style.style = cursor.isNull(styleIndex) ? null : cursor.getText(styleIndex);
        style.heading = cursor.isNull(headingIndex) ? null : cursor.getText(headingIndex);
        style.thematicBreak = cursor.isNull(thematicBreakIndex) ? null : cursor.getText(thematicBreakIndex);
        style.code = cursor.isNull(codeIndex) ? null : cursor.getText(codeIndex);
        style.codeBackground = cursor.isNull(codeBackgroundIndex) ? null : cursor.getText(codeBackgroundIndex);
        style.spoiler = cursor.isNull(spoilerIndex) ? null : cursor.getText(spoilerIndex);
        style.blockQuote = cursor.isNull(blockQuoteIndex) ? null : cursor.getText(blockQuoteIndex);
        style.listBullet = cursor.isNull(listBulletIndex) ? null : cursor.getText(listBulletIndex);
        style.emphasis = cursor.isNull(emphasisIndex) ? null : cursor.getText(emphasisIndex);
        style.strongEmphasis = cursor.isNull(strongEmphasisIndex) ? null : cursor.getText(strongEmphasisIndex);
        style.link = cursor.isNull(linkIndex) ? null : cursor.getText(linkIndex);
        style.highlight = cursor.isNull(highlightIndex) ? null : cursor.getText(highlightIndex);
        style.highlightForeground = cursor.isNull(highlightForegroundIndex) ? null : cursor.getText(highlightForegroundIndex);
        // Booleans are stored as integers; any nonzero value, for example 1 or 5, becomes true,
        // and 0 becomes false.
        style.underlinedLinks = (int) cursor.getLong(underlinedLinksIndex) != 0;
        style.showLinkBrackets = (int) cursor.getLong(showLinkBracketsIndex) != 0;
        // NULL gives a null Integer, not the default of 8. The long is cast to int, so a value
        // beyond int range keeps only its low 32 bits; for example, 4294967297 becomes 1.
        style.blockQuoteWidth = cursor.isNull(blockQuoteWidthIndex) ? null : Integer.valueOf((int) cursor.getLong(blockQuoteWidthIndex));
        style.headingBreakHeight = cursor.isNull(headingBreakHeightIndex) ? null : Integer.valueOf((int) cursor.getLong(headingBreakHeightIndex));
        String multipliersJson = cursor.isNull(headingSizeMultipliersIndex) ? null : cursor.getText(headingSizeMultipliersIndex);
        float[] multipliers;
        // NULL gives a null array rather than DEFAULT_HEADING_SIZES.
        if (multipliersJson == null) {
          multipliers = null;
        } else {
          // the multipliers are stored as a JSON array
          Gson jsonMapper = new Gson();
          Class<float[]> type = float[].class;
          // Text such as "[2.0,1.5,1.2]" becomes a three-element float array. Text that is not a
          // JSON float array makes Gson throw, and the finally block still closes the statement.
          multipliers = jsonMapper.fromJson(multipliersJson, TypeToken.get(type));
        }
        style.headingSizeMultipliers = multipliers;
        style.thematicBreakHeight = cursor.isNull(thematicBreakHeightIndex) ? null : Integer.valueOf((int) cursor.getLong(thematicBreakHeightIndex));
        style.bulletWidth = cursor.isNull(bulletWidthIndex) ? null : Integer.valueOf((int) cursor.getLong(bulletWidthIndex));
        style.textColor = cursor.isNull(textColorIndex) ? null : cursor.getText(textColorIndex);
        style.headingFont = cursor.isNull(headingFontIndex) ? null : cursor.getText(headingFontIndex);
        style.blockQuoteFont = cursor.isNull(blockQuoteFontIndex) ? null : cursor.getText(blockQuoteFontIndex);
        style.codeFont = cursor.isNull(codeFontIndex) ? null : cursor.getText(codeFontIndex);
        style.editFont = cursor.isNull(editFontIndex) ? null : cursor.getText(editFontIndex);
        style.viewFont = cursor.isNull(viewFontIndex) ? null : cursor.getText(viewFontIndex);
        style.highlightFont = cursor.isNull(highlightFontIndex) ? null : cursor.getText(highlightFontIndex);
        style.strongEmphasisFont = cursor.isNull(strongEmphasisFontIndex) ? null : cursor.getText(strongEmphasisFontIndex);
        style.emphasisFont = cursor.isNull(emphasisFontIndex) ? null : cursor.getText(emphasisFontIndex);
        style.underlineFont = cursor.isNull(underlineFontIndex) ? null : cursor.getText(underlineFontIndex);
        style.backgroundColor = cursor.isNull(backgroundColorIndex) ? null : cursor.getText(backgroundColorIndex);
        // The id is read last and cast to int like the other numeric columns.
        style.setId((int) cursor.getLong(idIndex));
        list.add(style);
      }
    } finally {
      cursor.close();
    }
    return list;
  }
}
