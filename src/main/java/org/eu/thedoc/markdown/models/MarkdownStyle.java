/*
 * Holds one Markdown display theme as strings, flags and sizes that Gson maps through the
 * @SerializedName keys, with defaults of empty strings, false flags and fixed sizes. Most getters
 * return the field as is. The spoiler, link, highlight and highlight-foreground getters instead
 * fill an empty value with a fixed color and store it, so reading them changes the object. The
 * copy constructor goes through those getters, so a copy carries the filled colors.
 * randomizeColors overwrites the color fields, and equals and hashCode cover every field,
 * including id and the heading-size array by content.
 */
package org.eu.thedoc.markdown.models;

import android.graphics.Color;

import app.markdown.editor.AndroidUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eu.thedoc.basemodule.common.BaseModel;

import com.google.gson.annotations.SerializedName;

public class MarkdownStyle extends BaseModel {
  /**
   * Six multipliers, largest first. New styles point at this same array, so writing into the array
   * returned by getHeadingSizeMultipliers on such a style changes the values seen by every other
   * style still using the default.
   */
  public static final float[] DEFAULT_HEADING_SIZES = {2f, 1.5f, 1.2f, 1f, 0.8f, 0.6f};
  /**
   * These JSON keys are capitalized names that differ from the database column names ThemeLoader
   * reads, for example "Heading" here versus "headingColor" there.
   */
  @SerializedName("Name")
  String name = "";
  @SerializedName("Style")
  String style = "";
  @SerializedName("Heading")
  String heading = "";
  @SerializedName("ThematicBreak")
  String thematicBreak = "";
  @SerializedName("Code")
  String code = "";
  @SerializedName("CodeBackground")
  String codeBackground = "";
  @SerializedName("Spoiler")
  String spoiler = "";
  @SerializedName("BlockQuote")
  String blockQuote = "";
  @SerializedName("ListBullet")
  String listBullet = "";
  @SerializedName("Emphasis")
  String emphasis = "";
  @SerializedName("StrongEmphasis")
  String strongEmphasis = "";
  @SerializedName("Link")
  String link = "";
  @SerializedName("Highlight")
  String highlight = "";
  @SerializedName("HighlightForeground")
  String highlightForeground = "";
  @SerializedName("UnderlinedLinks")
  boolean underlinedLinks = false;
  @SerializedName("ShowLinkBrackets")
  boolean showLinkBrackets = false;
  @SerializedName("TextColor")
  String textColor = "";
  @SerializedName("BulletWidth")
  Integer bulletWidth = 12 * 4;
  @SerializedName("HeadingBreakHeight")
  Integer headingBreakHeight = 4;
  @SerializedName("HeadingSizeMultipliers")
  float[] headingSizeMultipliers = DEFAULT_HEADING_SIZES;
  @SerializedName("BlockQuoteWidth")
  Integer blockQuoteWidth = 8;
  @SerializedName("ThematicBreakHeight")
  Integer thematicBreakHeight = 4;
  @SerializedName("CodeFont")
  String codeFont = "";
  @SerializedName("BlockQuoteFont")
  String blockQuoteFont = "";
  @SerializedName("EditFont")
  String editFont = "";
  @SerializedName("HeadingFont")
  String headingFont = "";
  @SerializedName("ViewFont")
  String viewFont = "";
  @SerializedName("HighlightFont")
  String highlightFont = "";
  @SerializedName("StrongEmphasisFont")
  String strongEmphasisFont = "";
  @SerializedName("EmphasisFont")
  String emphasisFont = "";
  @SerializedName("UnderlineFont")
  String underlineFont = "";
  @SerializedName("BackgroundColor")
  String backgroundColor = "";

  /**
   * Keeps every field default; ThemeLoader starts from this and then overwrites each field from a
   * row.
   */
  public MarkdownStyle() {
  }

  /**
   * Copies field by field, taking id through getId.
   */
  public MarkdownStyle(final MarkdownStyle markdownStyle) {
    this.id = markdownStyle.getId();
    this.name = markdownStyle.name;
    this.style = markdownStyle.style;
    this.heading = markdownStyle.heading;
    this.thematicBreak = markdownStyle.thematicBreak;
    this.code = markdownStyle.code;
    this.codeBackground = markdownStyle.codeBackground;
    // The getter is used here, so an empty spoiler in the source becomes white in both the source
    // and the copy. link, highlight and highlightForeground below follow the same pattern, each
    // with its own color.
    this.spoiler = markdownStyle.getSpoiler();
    this.blockQuote = markdownStyle.blockQuote;
    this.listBullet = markdownStyle.listBullet;
    this.emphasis = markdownStyle.emphasis;
    this.strongEmphasis = markdownStyle.strongEmphasis;
    this.link = markdownStyle.getLink();
    this.highlight = markdownStyle.getHighlight();
    this.highlightForeground = markdownStyle.getHighlightForeground();
    this.underlinedLinks = markdownStyle.underlinedLinks;
    this.showLinkBrackets = markdownStyle.showLinkBrackets;
    this.textColor = markdownStyle.textColor;
    this.thematicBreakHeight = markdownStyle.thematicBreakHeight;
    this.headingBreakHeight = markdownStyle.headingBreakHeight;
    // The array is assigned, not cloned, so the copy and the source share one heading-size array.
    this.headingSizeMultipliers = markdownStyle.headingSizeMultipliers;
    this.bulletWidth = markdownStyle.bulletWidth;
    this.blockQuoteWidth = markdownStyle.blockQuoteWidth;
    this.codeFont = markdownStyle.codeFont;
    this.blockQuoteFont = markdownStyle.blockQuoteFont;
    this.headingFont = markdownStyle.headingFont;
    this.editFont = markdownStyle.editFont;
    this.viewFont = markdownStyle.viewFont;
    this.highlightFont = markdownStyle.highlightFont;
    this.strongEmphasisFont = markdownStyle.strongEmphasisFont;
    this.emphasisFont = markdownStyle.emphasisFont;
    this.underlineFont = markdownStyle.underlineFont;
    this.backgroundColor = markdownStyle.backgroundColor;
  }

  /**
   * Eleven color fields get independent random colors, while highlight is fixed to yellow on a
   * black foreground. Name, style, fonts, sizes, flags and backgroundColor are left unchanged.
   */
  public void randomizeColors() {
    this.heading = AndroidUtils.randomColorHex();
    this.thematicBreak = AndroidUtils.randomColorHex();
    this.code = AndroidUtils.randomColorHex();
    this.codeBackground = AndroidUtils.randomColorHex();
    this.spoiler = AndroidUtils.randomColorHex();
    this.blockQuote = AndroidUtils.randomColorHex();
    this.listBullet = AndroidUtils.randomColorHex();
    this.emphasis = AndroidUtils.randomColorHex();
    this.strongEmphasis = AndroidUtils.randomColorHex();
    this.link = AndroidUtils.randomColorHex();
    this.highlight = AndroidUtils.formatColorHex(Color.YELLOW);
    this.highlightForeground = AndroidUtils.formatColorHex(Color.BLACK);
    this.textColor = AndroidUtils.randomColorHex();
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHeading() {
    return heading;
  }

  public void setHeading(String heading) {
    this.heading = heading;
  }

  public String getCodeBackground() {
    return codeBackground;
  }

  public void setCodeBackground(String codeBackground) {
    this.codeBackground = codeBackground;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getSpoiler() {
    // An empty value is replaced by white and written back, so after the first call the field is
    // no longer empty and equals sees the new value.
    if (spoiler.isEmpty()) {
      this.spoiler = AndroidUtils.formatColorHex(Color.WHITE);
    }

    return spoiler;
  }

  public void setSpoiler(String spoiler) {
    this.spoiler = spoiler;
  }

  public String getBlockQuote() {
    return blockQuote;
  }

  public void setBlockQuote(String blockQuote) {
    this.blockQuote = blockQuote;
  }

  public String getListBullet() {
    return listBullet;
  }

  public void setListBullet(String listBullet) {
    this.listBullet = listBullet;
  }

  public String getEmphasis() {
    return emphasis;
  }

  public void setEmphasis(String emphasis) {
    this.emphasis = emphasis;
  }

  public String getStrongEmphasis() {
    return strongEmphasis;
  }

  public void setStrongEmphasis(String strongEmphasis) {
    this.strongEmphasis = strongEmphasis;
  }

  public String getLink() {
    if (link.isEmpty()) {
      // The literal is parsed to an int and passed back through formatColorHex, so the stored text
      // takes that method's format rather than the literal's.
      link = AndroidUtils.formatColorHex(Color.parseColor("#04A7F0"));
    }
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public boolean isUnderlinedLinks() {
    return underlinedLinks;
  }

  public void setUnderlinedLinks(boolean underlinedLinks) {
    this.underlinedLinks = underlinedLinks;
  }

  public String getTextColor() {
    return textColor;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public boolean isDarkTheme() {
    // Only the exact string "Dark" counts. null, "" (the default), "Light" and "dark" all read as
    // light.
    return style != null && style.equals("Dark");
  }

  public void setDarkTheme(boolean darkTheme) {
    // Writes one of two fixed words, replacing any other stored value, such as one read from JSON.
    this.style = darkTheme ? "Dark" : "Light";
  }

  public Integer getBulletWidth() {
    return bulletWidth;
  }

  public void setBulletWidth(Integer bulletWidth) {
    this.bulletWidth = bulletWidth;
  }

  public Integer getHeadingBreakHeight() {
    return headingBreakHeight;
  }

  public void setHeadingBreakHeight(Integer headingBreakHeight) {
    this.headingBreakHeight = headingBreakHeight;
  }

  /**
   * Returns the live array, not a copy, so changing its elements changes this style and any style
   * sharing the array.
   */
  public float[] getHeadingSizeMultipliers() {
    return headingSizeMultipliers;
  }

  public void setHeadingSizeMultipliers(float[] headingSizeMultipliers) {
    this.headingSizeMultipliers = headingSizeMultipliers;
  }

  public Integer getBlockQuoteWidth() {
    return blockQuoteWidth;
  }

  public void setBlockQuoteWidth(Integer blockQuoteWidth) {
    this.blockQuoteWidth = blockQuoteWidth;
  }

  public String getThematicBreak() {
    return thematicBreak;
  }

  public void setThematicBreak(String thematicBreak) {
    this.thematicBreak = thematicBreak;
  }

  public Integer getThematicBreakHeight() {
    return thematicBreakHeight;
  }

  public void setThematicBreakHeight(Integer thematicBreakHeight) {
    this.thematicBreakHeight = thematicBreakHeight;
  }

  public String getCodeFont() {
    return codeFont;
  }

  public void setCodeFont(String codeFont) {
    this.codeFont = codeFont;
  }

  public String getBlockQuoteFont() {
    return blockQuoteFont;
  }

  public void setBlockQuoteFont(final String blockQuoteFont) {
    this.blockQuoteFont = blockQuoteFont;
  }

  public String getHeadingFont() {
    return headingFont;
  }

  public void setHeadingFont(String headingFont) {
    this.headingFont = headingFont;
  }

  public String getEditFont() {
    return editFont;
  }

  public void setEditFont(String editFont) {
    this.editFont = editFont;
  }

  public String getViewFont() {
    return viewFont;
  }

  public void setViewFont(String viewFont) {
    this.viewFont = viewFont;
  }

  public String getHighlight() {
    // An empty value becomes yellow and is stored, as with the other lazy color getters.
    if (highlight.isEmpty()) {
      highlight = AndroidUtils.formatColorHex(Color.YELLOW);
    }

    return highlight;
  }

  public void setHighlight(String highlight) {
    this.highlight = highlight;
  }

  public String getHighlightForeground() {
    // This getter also treats null as empty, so both null and "" become black.
    if (highlightForeground == null || highlightForeground.isEmpty()) {
      highlightForeground = AndroidUtils.formatColorHex(Color.BLACK);
    }

    return highlightForeground;
  }

  public void setHighlightForeground(final String highlightForeground) {
    this.highlightForeground = highlightForeground;
  }

  public String getHighlightFont() {
    return highlightFont;
  }

  public void setHighlightFont(String highlightFont) {
    this.highlightFont = highlightFont;
  }

  public String getStrongEmphasisFont() {
    return strongEmphasisFont;
  }

  public void setStrongEmphasisFont(String strongEmphasisFont) {
    this.strongEmphasisFont = strongEmphasisFont;
  }

  public String getEmphasisFont() {
    return emphasisFont;
  }

  public void setEmphasisFont(String emphasisFont) {
    this.emphasisFont = emphasisFont;
  }

  public boolean isShowLinkBrackets() {
    return showLinkBrackets;
  }

  public void setShowLinkBrackets(final boolean showLinkBrackets) {
    this.showLinkBrackets = showLinkBrackets;
  }

  public void setUnderlineFont(final String underlineFont) {
    this.underlineFont = underlineFont;
  }

  public String getUnderlineFont() {
    return underlineFont;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(final String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final MarkdownStyle that = (MarkdownStyle) o;
    // Reads the fields directly, not through the lazy getters, so a style whose link is still
    // empty is unequal to an otherwise identical one whose getLink has already run. Heading sizes
    // are compared element by element, so two distinct arrays {2f, 1.5f} match. id is included, so
    // identical settings with different ids are unequal.
    return id == that.id && underlinedLinks == that.underlinedLinks && showLinkBrackets == that.showLinkBrackets && Objects.equals(name, that.name) && Objects.equals(style, that.style) && Objects.equals(heading, that.heading) && Objects.equals(thematicBreak, that.thematicBreak) && Objects.equals(code, that.code) && Objects.equals(codeBackground, that.codeBackground) && Objects.equals(spoiler, that.spoiler) && Objects.equals(blockQuote, that.blockQuote) && Objects.equals(listBullet, that.listBullet) && Objects.equals(emphasis, that.emphasis) && Objects.equals(strongEmphasis, that.strongEmphasis) && link.equals(that.link) && Objects.equals(highlight, that.highlight) && Objects.equals(highlightForeground, that.highlightForeground) && Objects.equals(textColor, that.textColor) && Objects.equals(bulletWidth, that.bulletWidth) && Objects.equals(blockQuoteWidth, that.blockQuoteWidth) && Objects.equals(headingBreakHeight, that.headingBreakHeight) && Arrays.equals(headingSizeMultipliers, that.headingSizeMultipliers) && Objects.equals(thematicBreakHeight, that.thematicBreakHeight) && Objects.equals(codeFont, that.codeFont) && Objects.equals(blockQuoteFont, that.blockQuoteFont) && Objects.equals(headingFont, that.headingFont) && Objects.equals(editFont, that.editFont) && Objects.equals(viewFont, that.viewFont) && Objects.equals(highlightFont, that.highlightFont) && Objects.equals(strongEmphasisFont, that.strongEmphasisFont) && Objects.equals(emphasisFont, that.emphasisFont) && Objects.equals(underlineFont, that.underlineFont) && Objects.equals(backgroundColor, that.backgroundColor);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, with the array hashed by content through
    // Arrays.hashCode, so equal styles give equal hashes.
    return Objects.hash(id, name, style, heading, thematicBreak, code, codeBackground, spoiler, blockQuote, listBullet, emphasis, strongEmphasis, link, highlight, highlightForeground, underlinedLinks, showLinkBrackets, textColor, headingBreakHeight, Arrays.hashCode(headingSizeMultipliers), thematicBreakHeight, bulletWidth, blockQuoteWidth, codeFont, blockQuoteFont, editFont, headingFont, viewFont, highlightFont, strongEmphasisFont, emphasisFont, underlineFont, backgroundColor);
  }

  public static final class Placeholder {
  }

  public static final class InitFlag {
    /**
     * Static, so there is one flag shared by all threads; it starts false and nothing in this
     * class changes it. As an AtomicBoolean it supports compareAndSet, which lets exactly one of
     * several racing callers switch it from false to true.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
  }
}
