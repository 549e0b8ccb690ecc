/*
 * Holds one repository's settings as Gson-serializable fields, with JSON keys fixed by
 * SerializedName and non-empty defaults for most options. The static helpers choose a note prefix,
 * either the repository's date format or the app preference, and render it as the current date,
 * falling back to a caller value when it is blank or unformattable. getStorage chooses the icon: a
 * sync-specific font icon while the drawable is still the default, otherwise the stored drawable.
 * equals and hashCode cover the inherited id plus every field, so two models are equal only when
 * all settings match.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

public class RepositoryModel extends BaseModel {
	/**
	 * The SerializedName keys are the JSON property names, so renaming one breaks reading JSON
	 * written with the old key.
	 */
	@com.google.gson.annotations.SerializedName("Title")
	private String title = "";
	@com.google.gson.annotations.SerializedName("Uri")
	private String uri = "";
	@com.google.gson.annotations.SerializedName("Date Format")
	private String dateFormat = "";
	@com.google.gson.annotations.SerializedName("Uid Regex")
	private String uidRegex = app.markdown.editor.RegexPatterns.MarkdownSyntax.DIGITS_IN_START.regex;
	@com.google.gson.annotations.SerializedName("Default Text")
	private String defaultText = "";
	@com.google.gson.annotations.SerializedName("Sync Mechanism")
	private String syncMechanism = "LOCAL";
	@com.google.gson.annotations.SerializedName("Default extension")
	private String defaultExtension = "md";
	@com.google.gson.annotations.SerializedName("Encryption Method")
	private String encryptionMethod = "NONE";
	@com.google.gson.annotations.SerializedName("Title Parse Order")
	private String titleParseOrder = "0";
	@com.google.gson.annotations.SerializedName("Hidden")
	private boolean hidden = false;
	@com.google.gson.annotations.SerializedName("BibTex")
	private String bibTex = "";
	@com.google.gson.annotations.SerializedName("Label")
	private String label = "";
	@com.google.gson.annotations.SerializedName("Media Location")
	private String mediaLocation = "1";
	@com.google.gson.annotations.SerializedName("BibTex Format")
	private String bibTexFormat = app.markdown.editor.ArchiveFormat.BIBTEX.extension;
	/**
	 * This default value is also checked by getStorage, where it means no custom icon was chosen,
	 * and an icon matching the sync mechanism is used instead.
	 */
	@com.google.gson.annotations.SerializedName("Drawable")
	private String drawable = "miro smartphone";
	
	/**
	 * Parses the note's prefix/header
	 *
	 * @param fallbackPrefix The fallback prefix to use if the note prefix
	 *                       is invalid
	 */
	public static String parseNotePrefix(RepositoryModel repositoryModel, AppPreferences preferences,
	                                     String fallbackPrefix) {
		// A non-empty repository date format takes precedence over the app-wide preference, as
		// decided in getNotePrefix.
		String prefix = getNotePrefix(preferences, repositoryModel);
		
		// Scan the prefix if it has any non-whitespace characters
		// to determine if its a valid prefix
		boolean isPrefixEmpty = true;
		// Steps by code points, not chars, so a surrogate pair is tested as one character; for
		// example, "   " stays empty and returns the fallback, while " yyyy" stops at 'y'.
		for (int i = 0, l = prefix.length(); i < l; i += Character.charCount(prefix.codePointAt(i))) {
			if (!Character.isWhitespace(prefix.codePointAt(i))) {
				isPrefixEmpty = false;
				break;
			}
		}
		
		if (isPrefixEmpty) return fallbackPrefix;
		
		//we have valid (=populated) datetime header, which may not be valid datetimeformat
		try {
			// The prefix is used as a date pattern for the current time; any exception, such as a
			// malformed pattern, returns the fallback instead of propagating.
			return app.markdown.editor.DateFormats.formatNow(prefix, true);
		} catch (Exception e) {
			return fallbackPrefix;
		}
	}
	
	public static String getNotePrefix(AppPreferences preferences, RepositoryModel repositoryModel) {
		// Reads the global prefix preference first; a repository whose date format is "" keeps it,
		// and any other date format replaces it.
		String notePrefix = preferences.getString(R.string.prefs_note_editor_note_prefix_key);
		if (!repositoryModel.getDateFormat().isEmpty()) {
			notePrefix = repositoryModel.getDateFormat();
		}
		return notePrefix;
	}
	
	public String getBibTex() {
		return bibTex;
	}
	
	public String getBibTexFormat() {
		return bibTexFormat;
	}
	
	public String getDateFormat() {
		return dateFormat;
	}
	
	public String getDefaultText() {
		return defaultText;
	}
	
	/**
	 * The repository folder's document uri, built from the stored uri. Any failure is reported and
	 * yields an empty string, so callers never see an exception.
	 */
	public String getDisplayName(Context context) {
		try {
			return String.valueOf(app.markdown.editor.DocumentFiles.fromTreeUri(context, Uri.parse(uri)).getUri());
		} catch (Exception exception) {
			timber.log.Timber.e(exception);
			return "";
		}
	}
	
	public String getDrawable() {
		return this.drawable;
	}
	
	public app.drawables.TextIconDrawable getStorage(Context context) {
		// Only the default drawable is swapped for a sync-specific icon; for example,
		// syncMechanism "DROPBOX" yields the dropbox icon. A switch on a String requires
		// syncMechanism to be non-null here.
		if (this.drawable.equals("miro smartphone")) {
			switch (syncMechanism) {
				case "GIT":
					return new app.drawables.TextIconDrawable(context, new iconfont.FontTag("fab github alt"));
				case "SFTP":
					return new app.drawables.TextIconDrawable(context, new iconfont.FontTag("miro computer"));
				case "WEBDAV":
					return new app.drawables.TextIconDrawable(context, new iconfont.FontTag("miro storage"));
				case "DROPBOX":
					return new app.drawables.TextIconDrawable(context, new iconfont.FontTag("fab dropbox"));
				case "LOCAL":
				// LOCAL and any unrecognized mechanism fall through to the stored drawable itself.
				default:
					return new app.drawables.TextIconDrawable(context, new iconfont.FontTag(this.drawable));
			}
		} else {
			return new app.drawables.TextIconDrawable(context, new iconfont.FontTag(this.drawable));
		}
		
	}
	
	public String getEncryptionMethod() {
		return encryptionMethod;
	}
	
	public String getDefaultExtension() {
		return defaultExtension;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getMediaLocation() {
		return this.mediaLocation;
	}
	
	public String getSyncMechanism() {
		return this.syncMechanism;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getTitleParseOrder() {
		return this.titleParseOrder;
	}
	
	public String getUidRegex() {
		return this.uidRegex;
	}
	
	public String getUri() {
		return this.uri;
	}
	
	public boolean isHidden() {
		return this.hidden;
	}
	
	public void setBibTex(String bibTex) {
		this.bibTex = bibTex;
	}
	
	public void setBibTexFormat(String bibTexFormat) {
		this.bibTexFormat = bibTexFormat;
	}
	
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	
	public void setDefaultExtension(String defaultExtension) {
		this.defaultExtension = defaultExtension;
	}
	
	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}
	
	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}
	
	public void setEncryptionMethod(String encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setMediaLocation(String mediaLocation) {
		this.mediaLocation = mediaLocation;
	}
	
	public void setSyncMechanism(String syncMechanism) {
		this.syncMechanism = syncMechanism;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitleParseOrder(String titleParseOrder) {
		this.titleParseOrder = titleParseOrder;
	}
	
	public void setUidRegex(String uidRegex) {
		this.uidRegex = uidRegex;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RepositoryModel that = (RepositoryModel) o;
		// syncMechanism and encryptionMethod are compared with a direct equals call, so they must
		// be non-null on this object, while the other strings go through Objects.equals and
		// tolerate null.
		return id == that.id && Objects.equals(title, that.title) && Objects.equals(uri, that.uri) && Objects.equals(defaultText, that.defaultText) && Objects.equals(dateFormat, that.dateFormat) && Objects.equals(uidRegex, that.uidRegex) && syncMechanism.equals(that.syncMechanism) && encryptionMethod.equals(that.encryptionMethod) && Objects.equals(defaultExtension, that.defaultExtension) && Objects.equals(titleParseOrder, that.titleParseOrder) && Boolean.valueOf(hidden).equals(that.hidden) && Objects.equals(bibTex, that.bibTex) && Objects.equals(label, that.label) && Objects.equals(mediaLocation, that.mediaLocation) && Objects.equals(bibTexFormat, that.bibTexFormat) && Objects.equals(drawable, that.drawable);
	}
	
	@Override
	public int hashCode() {
		// Hashes the same set of fields that equals compares, so models that are equal also
		// produce the same hash.
		return Objects.hash(id, title, uri, defaultText, dateFormat, uidRegex, syncMechanism, encryptionMethod, defaultExtension, titleParseOrder, hidden, bibTex, bibTexFormat, label, mediaLocation, drawable);
	}
}
