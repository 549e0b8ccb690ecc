/*
 * Scans notes for a repository and fills in their metadata. scheduleScan and scanAllNotes put
 * NoteTask and NoteBackgroundTask jobs on the inherited executor, and those jobs report through
 * the NoteScanListener methods. fillNoteMetadata derives title, date, uid, tags, authors, word
 * count, source, bookmark and type from the file name and the content, using no instance state.
 * The constructor builds the scan plugins once, and the notifyPlugins methods then tell each
 * plugin about deleted URIs or scanned text, keyed by the repository label.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;

import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.NoteTask;
import app.crypto.ServiceContainer;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.plugins.PluginLoader;
import app.plugins.PluginManager;
import markdown.render.MarkdownRenderer;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.yaml.YamlParser;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.interfaces.ScanInterface;
import scan.ScanModule;
import app.repo.scan.RepoScanner;
import yaml.utils.YamlUtils;

public final class NoteScanner extends ListenerRegistry<NoteScanner.NoteScanListener> {
    /**
     * A static map, shared by all instances, from string keys to locks.
     */
    public static final ConcurrentHashMap<String, Lock> fileLocks = new ConcurrentHashMap<>();
    public final RepoScanner scanRegistry;
    public final AppPreferences preferences;
    public final Context context;
    public final ServiceContainer serviceContainer;
    public final historytasks.HistoryUseCase history;
    /**
     * Holds the plugin instances built in the constructor. The try block wraps the whole loop, so
     * an exception from one plugin stops the plugins after it from loading, while those already
     * built are kept.
     */
    public final ArrayList scanPlugins;
    /**
     * Set by MainActivity when it stops its background tasks (a repository switch, its stop); the
     * app has this one scanner, so it stops every scan. A scan of the open repository clears it.
     */
    public volatile boolean stopRequested;

    public interface NoteScanListener {
        void onScanError(String error);
        void onProgress(int progress);
        void onUidFound(String uid);
        void onNoteScanned(Note note, String uid);
        void onNotesDeleted(String repoUri, ArrayList uris);
    }

    public NoteScanner(Context context, AppPreferences preferences, ServiceContainer serviceContainer, ScanModule scanModule, PluginManager pluginManager) {
        this.context = context;
        this.scanRegistry = scanModule.registry;
        this.preferences = preferences;
        this.serviceContainer = serviceContainer;
        this.history = new historytasks.HistoryUseCase(context);
        PluginLoader pluginLoader = pluginManager.scanPlugins;
        ConcurrentHashMap validPlugins = pluginLoader.validPlugins;
        ArrayList plugins = new ArrayList();
        try {
            // The plugin search runs only when no valid plugins have been found yet, so later
            // constructions reuse the classes already found.
            if (validPlugins.isEmpty()) {
                pluginLoader.searchPlugins();
            }
            for (Object key : validPlugins.keySet()) {
                String name = (String) key;
                Timber.i("pkg: %s", new Object[]{name});
                Class cls = (Class) validPlugins.get(name);
                if (cls != null) {
                    // Each class is built through its no-argument constructor and cast to
                    // ScanInterface. A missing constructor or a failed cast lands in the catch
                    // below.
                    plugins.add((ScanInterface) cls.newInstance());
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        this.scanPlugins = plugins;
    }

    public final void scheduleScan(NoteDao dao, RepositoryModel repositoryModel, Note note, String requestCode) {
        NoteTask noteTask = new NoteTask(this, note, dao, repositoryModel, requestCode);
        // requestCode and the DAO go to the NoteTask unchanged. The scan runs on the inherited
        // executor, not on the caller's thread.
        executor.execute(noteTask);
    }

    /**
     * Rescans a whole repository against its database (NoteBackgroundTask mode 0). The changed notes
     * reach the listeners through onNotesDeleted.
     */
    public final void scanAllNotes(RepositoryModel repositoryModel, NoteDao dao) {
        executor.execute(new NoteBackgroundTask(this, repositoryModel, dao, 0));
    }
    
    /**
     * altWordCounter picks how words are counted, titleParseOrder picks the title source and
     * uidRegex finds the uid. Later steps overwrite earlier ones, so YAML and Org values win over
     * values taken from the file name.
     */
    public static void fillNoteMetadata(Note note, String content, boolean altWordCounter, String titleParseOrder, String uidRegex) {
        // The file name supplies the first title and date, and later steps may overwrite both.
        note.title = MarkdownUtils.extractNoteTitle(note.origFilename);
        Long parseNoteId = MarkdownUtils.parseNoteId(note.origFilename);
        note.date = parseNoteId;
        Timber.i("> file-name-date %s", new Object[]{parseNoteId});
        String modifiedDate = note.modifiedDate;
        // A date of 0 means the file name held no parsable id. The loop only checks whether
        // modifiedDate has any non-whitespace character. At the first one, the whole string is
        // converted once and the loop stops, so a blank modifiedDate leaves the date at 0.
        if (note.date == 0) {
            int length = modifiedDate.length();
            int codePointAt;
            for (int i = 0; i < length; i += Character.charCount(codePointAt)) {
                codePointAt = modifiedDate.codePointAt(i);
                if (!Character.isWhitespace(codePointAt)) {
                    // the revision holds epoch milliseconds
                    Long revisionMillis = Long.valueOf(modifiedDate);
                    Long longValue;
                    try {
                        // The millisecond time is formatted as yyyyMMddHHmmss in the default time
                        // zone and parsed back with parseNoteId. This gives the same form as ids
                        // taken from file names, and a failure gives 0.
                        longValue = MarkdownUtils.parseNoteId(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(revisionMillis.longValue())));
                    } catch (Exception unused) {
                        longValue = 0L;
                    }
                    note.date = longValue;
                    Timber.i("> last-modified-date %s", new Object[]{longValue});
                    break;
                }
            }
        }
        String fileName = note.origFilename;
        String uid;
        try {
            // uidRegex is compiled on every call. An invalid pattern or no match leaves uid empty.
            Matcher matcher = Pattern.compile(uidRegex).matcher(fileName);
            if (matcher.find()) {
                uid = matcher.group();
            } else {
                uid = "";
            }
        } catch (Exception e) {
            Timber.e(e);
            uid = "";
        }
        note.uid = uid;
        Timber.i("filename-uid %s", new Object[]{uid});

        // Blank content clears content and skips every content-based step. The file-name title,
        // date and uid then stand.
        if (EditorTextUtils.isBlank(content)) {
            note.content = "";
        } else {
            note.content = content;
            note.tags = "";
            // The tag pattern has two alternatives, so the tag text comes from whichever group
            // matched.
            note.tags = EditorTextUtils.collectMatches(RegexPatterns.MarkdownSyntax.TAGS_IN_CONTENT.pattern, (Matcher m) -> m.group(1) != null ? m.group(1) : m.group(2), content, "");
            note.author = "";
            String authors = EditorTextUtils.collectMatches(RegexPatterns.MarkdownSyntax.AUTHOR_EXTENDED.pattern, (Matcher m) -> m.group(1), content, "");
            note.author = authors;
            Timber.i("author: %s", new Object[]{authors});
            // altWordCounter counts words by word boundaries; otherwise by whitespace-separated tokens
            if (altWordCounter) {
                long wordCount;
                if (EditorTextUtils.isBlank(content)) {
                    wordCount = 0L;
                } else {
                    // Counts only the segments between word boundaries that are made of letters
                    // and digits alone. For example, "a - b" counts 2 here, but 3 with the
                    // whitespace tokenizer below, because "-" is a token there.
                    BreakIterator wordInstance = BreakIterator.getWordInstance();
                    wordInstance.setText(content);
                    int start = wordInstance.first();
                    int end = wordInstance.next();
                    wordCount = 0L;
                    int nextEnd;
                    for (; end != -1; end = nextEnd) {
                        String word = content.substring(start, end);
                        if (!word.trim().isEmpty() && word.matches("[\\p{L}\\p{N}]+")) {
                            wordCount += 1L;
                        }
                        nextEnd = wordInstance.next();
                        start = end;
                    }
                }
                note.wordcount = wordCount;
            } else {
                note.wordcount = (long) new StringTokenizer(content).countTokens();
            }
            Matcher yamlMatcher = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(content);
            String yamlTitle;
            if (yamlMatcher.find()) {
                // The whole matched YAML block sets the note type and is then mapped to
                // YamlMetadata.
                String yamlBlock = yamlMatcher.group();
                note.detectType(yamlBlock);
                yamlTitle = "";

                try {
                    YamlParser.YamlMetadata yamlMetadata = YamlParser.getInstance().mapper.readValue(yamlBlock, YamlParser.YamlMetadata.class);
                    if (!EditorTextUtils.isBlank(yamlMetadata.title)) {
                        yamlTitle = yamlMetadata.title;
                    }
                    if (yamlMetadata.source == null || yamlMetadata.source.isEmpty()) {
                        note.source = "";
                    } else {
                        // Several sources are stored as one string joined with NUL characters.
                        note.source = YamlParser.joinWithNul(yamlMetadata.source);
                    }
                    Boolean bookmark = yamlMetadata.bookmark;
                    if (bookmark != null) {
                        note.bookmark = bookmark;
                    }
                    if (yamlMetadata.tags == null || yamlMetadata.tags.isEmpty()) {
                        Timber.w("yaml-metadata-tags-null", new Object[0]);
                    } else {
                        // YAML tags are merged into the tags found in the content, and each gets a
                        // leading "#" if it lacks one. Authors are merged the same way below with
                        // "@".
                        note.tags = YamlParser.mergeValues(note.tags, yamlMetadata.tags, tag -> tag.startsWith("#") ? tag : "#" + tag);
                    }
                    if (yamlMetadata.authors == null || yamlMetadata.authors.isEmpty()) {
                        Timber.w("yaml-metadata-tags-null", new Object[0]);
                    } else {
                        note.author = YamlParser.mergeValues(note.author, yamlMetadata.authors, author -> author.startsWith("@") ? author : "@" + author);
                    }
                    // A non-empty YAML id replaces the uid taken from the file name.
                    if (yamlMetadata.id != null && yamlMetadata.id.length() > 0) {
                        note.uid = yamlMetadata.id;
                        Timber.i("> yaml-uid %s", new Object[]{note.uid});
                    }
                    // A YAML date replaces the earlier date only when parseNoteId gives a non-zero
                    // value for it.
                    if (yamlMetadata.date != null && (parseNoteId = MarkdownUtils.parseNoteId(yamlMetadata.date)) != 0) {
                        note.date = parseNoteId;
                        Timber.i("> yaml-date %s", new Object[]{parseNoteId});
                    }
                } catch (Exception e) {
                    // When the block cannot be mapped, only the title and source are read from it
                    // by pattern. Tags, authors, id, date and bookmark keep their values.
                    Timber.e(e);
                    Matcher titleMatcher = RegexPatterns.MarkdownSyntax.TITLE.pattern.matcher(yamlBlock);
                    if (titleMatcher.find()) {
                        yamlTitle = titleMatcher.group(1);
                    }
                    Matcher sourceMatcher = RegexPatterns.MarkdownSyntax.SOURCE.pattern.matcher(yamlBlock);
                    if (sourceMatcher.find()) {
                        note.source = sourceMatcher.group(1);
                    }
                }
            } else {
                // Content without a YAML block is typed as a plain note.
                note.setNoteType("NOTE");
                yamlTitle = "";
            }
            // The Org id keyword runs after the YAML step, so in Org files it wins over both the
            // YAML id and the file-name uid.
            if (note.isOrgFile()) {
                Matcher idMatcher = RegexPatterns.OrgSyntax.KEYWORD_ID.pattern.matcher(content);
                if (idMatcher.find()) {
                    String orgUid = idMatcher.group(1);
                    note.uid = orgUid;
                    Timber.i("> org-uid %s", new Object[]{orgUid});
                }
            }
            // All four matchers are built up front, but each searches only when its case calls
            // find.
            Matcher orgTitleMatcher = RegexPatterns.OrgSyntax.KEYWORD_TITLE.pattern.matcher(content);
            Matcher orgHeadingMatcher = RegexPatterns.OrgSyntax.FIRST_HEADING.pattern.matcher(content);
            Matcher archiveTitleMatcher = RegexPatterns.MarkdownSyntax.THE_ARCHIVE_TITLE.pattern.matcher(content);
            Matcher headingMatcher = RegexPatterns.MarkdownSyntax.FIRST_HEADING_TITLE.pattern.matcher(content);
            // titleParseOrder selects where the title comes from
            switch (titleParseOrder) {
                // The YAML title comes first. Org files then try the title keyword, then the first
                // heading. Other files try The Archive title, then the first Markdown heading rendered.
                case "0":
                    if (!EditorTextUtils.isBlank(yamlTitle)) {
                        note.title = yamlTitle;
                        break;
                    } else if (note.isOrgFile()) {
                        if (orgTitleMatcher.find()) {
                            note.title = orgTitleMatcher.group(1);
                            break;
                        } else if (orgHeadingMatcher.find()) {
                            note.title = orgHeadingMatcher.group(1);
                            break;
                        } else {
                            break;
                        }
                    } else if (archiveTitleMatcher.find()) {
                        note.title = archiveTitleMatcher.group(2);
                        break;
                    } else if (headingMatcher.find()) {
                        note.title = MarkdownRenderer.renderMarkdown(headingMatcher.group(1));
                        break;
                    } else {
                        break;
                    }
                // Uses only the YAML title. Without one, the file-name title stays.
                case "1":
                    if (!EditorTextUtils.isBlank(yamlTitle)) {
                        note.title = yamlTitle;
                        break;
                    }
                    break;
                // Ignores YAML and uses The Archive title, then the first Markdown heading
                // rendered.
                case "2":
                    if (archiveTitleMatcher.find()) {
                        note.title = archiveTitleMatcher.group(2);
                        break;
                    } else if (headingMatcher.find()) {
                        note.title = MarkdownRenderer.renderMarkdown(headingMatcher.group(1));
                        break;
                    } else {
                        break;
                    }
                // Takes the body without YAML and table of contents, cuts it at the first period
                // or newline, renders it and keeps at most 256 characters. For example, "Intro
                // text. More" gives "Intro text". Any value not handled here keeps the file-name
                // title.
                case "4":
                    String stripYaml = YamlUtils.stripYaml(content);
                    String trim = RegexPatterns.MarkdownSyntax.TABLE_OF_CONTENTS.pattern.matcher(stripYaml).replaceAll("").trim();
                    if (!EditorTextUtils.isBlank(trim)) {
                        String renderMarkdown = MarkdownRenderer.renderMarkdown(trim.split("[.]|\n", 2)[0]);
                        if (renderMarkdown.length() > 256) {
                            renderMarkdown = renderMarkdown.substring(0, 256);
                        }
                        if (!EditorTextUtils.isBlank(renderMarkdown)) {
                            note.title = renderMarkdown;
                            break;
                        }
                    }
                    break;
            }
        }
        // "none" stands in for an empty tag list, including when the content was blank.
        if (note.tags.isEmpty()) {
            note.tags = "none";
        }
    }

    /**
     * Drops suffix and one separator character from the end. For example, ("note.md", "md") gives
     * "note". text must be longer than suffix.
     */
    public static String stripSuffix(String text, String suffix) {
        return text.substring(0, text.length() - (suffix.length() + 1));
    }

    public final void notifyPluginsDeleted(final RepositoryModel repositoryModel, final ArrayList uris) {
        Timber.i(".pluginsOnDeleteNotes", new Object[0]);
        for (final ScanInterface scanInterface : (ArrayList<ScanInterface>) this.scanPlugins) {
            Timber.i(".plugin-on-delete-uris %s", new Object[]{scanInterface.getName()});
            // Every plugin receives the repository label and the same list of URIs.
            scanInterface.getListener().onDeleteUris(this.context, repositoryModel.getLabel(), uris);
        }
    }

    public final void notifyPluginsScanText(final RepositoryModel repositoryModel, final Note note, String content) {
        Timber.i(".pluginsOnScanText", new Object[0]);
        for (final ScanInterface scanInterface : (ArrayList<ScanInterface>) this.scanPlugins) {
            // A plugin's true result is only logged, and every plugin is called whatever the
            // others return.
            if (scanInterface.getListener().onScanText(this.context, repositoryModel.getLabel(), note.uri, note.title, content)) {
                Timber.i(".plugin-on-scan-text %s", new Object[]{scanInterface.getName()});
            }
        }
    }
}
