package app.notes2;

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

import app.crypto2.NoteTask;
import app.crypto2.ServiceContainer;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.notes3.MarkdownUtils;
import app.plugins.PluginLoader;
import app.plugins.PluginManager;
import markdown.render.MarkdownRenderer;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.yaml.YamlParser;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.interfaces.ScanInterface;
import scan.ScanModule;
import app.repo.scan.RepoScanner;
import yaml.utils.YamlUtils;

/**
 * Turns note files into Note fields and passes scan results on to listeners and scan plugins.
 */
public final class NoteScanner extends ListenerRegistry<NoteScanner.NoteScanListener> {
    public static final ConcurrentHashMap<String, Lock> fileLocks = new ConcurrentHashMap<>();
    public final RepoScanner scanRegistry;
    public final AppPreferences preferences;
    public final Context context;
    public final ServiceContainer serviceContainer;
    public final historytasks.HistoryUseCase history;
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
        ConcurrentHashMap concurrentHashMap = pluginLoader.validPlugins;
        ArrayList arrayList = new ArrayList();
        try {
            // Plugins are searched only when none are cached. Each valid class is then
            // instantiated once through its no-argument constructor.
            if (concurrentHashMap.isEmpty()) {
                pluginLoader.searchPlugins();
            }
            for (Object key : concurrentHashMap.keySet()) {
                String str = (String) key;
                Timber.i("pkg: %s", new Object[]{str});
                Class cls = (Class) concurrentHashMap.get(str);
                if (cls != null) {
                    arrayList.add((ScanInterface) cls.newInstance());
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        this.scanPlugins = arrayList;
    }

    public final void scheduleScan(NoteModelDao2 dao, RepositoryModel repositoryModel, Note note, String str) {
        NoteTask noteTask = new NoteTask(this, note, dao, repositoryModel, str);
        executor.execute(noteTask);
    }

    /**
     * Rescans a whole repository against its database (NoteBackgroundTask mode 0). The changed notes
     * reach the listeners through onNotesDeleted.
     */
    public final void scanAllNotes(RepositoryModel repositoryModel, NoteModelDao2 dao) {
        executor.execute(new NoteBackgroundTask(this, repositoryModel, dao, 0));
    }
    
    /**
     * str is the content, z picks how words are counted, str2 picks the title source and str3 is
     * the uid regex. Later steps overwrite earlier ones, so YAML and Org values win over values
     * taken from the file name.
     */
    public static void fillNoteMetadata(Note note, String str, boolean z, String str2, String str3) {
        String extractNoteTitle = MarkdownUtils.extractNoteTitle(note.origFilename);
        note.title = extractNoteTitle;
        Long parseNoteId = MarkdownUtils.parseNoteId(note.origFilename);
        note.date = parseNoteId;
        Timber.i("> file-name-date %s", new Object[]{parseNoteId});
        String str4 = note.modifiedDate;
        // Used only when the file name gives no date. A non-blank revision must parse as a long,
        // since Long.valueOf sits outside the try.
        if (note.date == 0) {
            int length = str4.length();
            int codePointAt;
            for (int i = 0; i < length; i += Character.charCount(codePointAt)) {
                codePointAt = str4.codePointAt(i);
                if (!Character.isWhitespace(codePointAt)) {
                    // the revision holds epoch milliseconds
                    Long revisionMillis = Long.valueOf(str4);
                    Long longValue;
                    try {
                        // The formatted millis are parsed back the same way as a file-name date,
                        // so both sources give comparable ids. For example, 0 ms in a UTC zone
                        // formats as "19700101000000".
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
        String str5 = note.origFilename;
        String str22;
        try {
            // str3 is compiled on every call. An invalid pattern or no match leaves uid empty.
            Matcher matcher = Pattern.compile(str3).matcher(str5);
            if (matcher.find()) {
                str22 = matcher.group();
            } else {
                str22 = "";
            }
        } catch (Exception e) {
            Timber.e(e);
            str22 = "";
        }
        note.uid = str22;
        Timber.i("filename-uid %s", new Object[]{str22});

        // With blank content, tags, authors, word count, type and summary keep whatever the note
        // already held.
        if (EditorTextUtils.isBlank(str)) {
            note.content = "";
        } else {
            note.content = str;
            note.tags = "";
            note.tags = EditorTextUtils.collectMatches(RegexPatterns.MarkdownSyntax.TAGS_IN_CONTENT.pattern, (Matcher m) -> m.group(1) != null ? m.group(1) : m.group(2), str, "");
            note.author = "";
            String mergeMatches = EditorTextUtils.collectMatches(RegexPatterns.MarkdownSyntax.AUTHOR_EXTENDED.pattern, (Matcher m) -> m.group(1), str, "");
            note.author = mergeMatches;
            Timber.i("author: %s", new Object[]{mergeMatches});
            // z counts words by word boundaries; otherwise by whitespace-separated tokens
            if (z) {
                long wordCount;
                if (EditorTextUtils.isBlank(str)) {
                    wordCount = 0L;
                } else {
                    // Only segments made wholly of letters or digits count. For example, "a-b c"
                    // counts 3 here, but the tokenizer below counts 2.
                    BreakIterator wordInstance = BreakIterator.getWordInstance();
                    wordInstance.setText(str);
                    int start = wordInstance.first();
                    int end = wordInstance.next();
                    wordCount = 0L;
                    int nextEnd;
                    for (; end != -1; end = nextEnd) {
                        String word = str.substring(start, end);
                        if (!word.trim().isEmpty() && word.matches("[\\p{L}\\p{N}]+")) {
                            wordCount += 1L;
                        }
                        nextEnd = wordInstance.next();
                        start = end;
                    }
                }
                // The word count is stored in timestamp.
                note.wordcount = wordCount;
            } else {
                note.wordcount = (long) new StringTokenizer(str).countTokens();
            }
            // Only the first YAML block is read, and its text also sets the note type.
            Matcher matcher2 = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(str);
            String str6;
            if (matcher2.find()) {
                String group = matcher2.group();
                note.detectType(group);
                str6 = "";

                try {
                    // Fields set here override the file-name values. A title only becomes a
                    // candidate, which the title switch may use.
                    YamlParser.YamlMetadata yamlMetadata = YamlParser.getInstance().mapper.readValue(group, YamlParser.YamlMetadata.class);
                    if (!EditorTextUtils.isBlank(yamlMetadata.title)) {
                        str6 = yamlMetadata.title;
                    }
                    if (yamlMetadata.source == null || yamlMetadata.source.isEmpty()) {
                        note.source = "";
                    } else {
                        note.source = YamlParser.joinWithNul(yamlMetadata.source);
                    }
                    Boolean bool = yamlMetadata.bookmark;
                    if (bool != null) {
                        note.bookmark = bool;
                    }
                    if (yamlMetadata.tags == null || yamlMetadata.tags.isEmpty()) {
                        Timber.w("yaml-metadata-tags-null", new Object[0]);
                    } else {
                        note.tags = YamlParser.mergeValues(note.tags, yamlMetadata.tags, tag -> tag.startsWith("#") ? tag : "#" + tag);
                    }
                    if (yamlMetadata.authors == null || yamlMetadata.authors.isEmpty()) {
                        Timber.w("yaml-metadata-tags-null", new Object[0]);
                    } else {
                        note.author = YamlParser.mergeValues(note.author, yamlMetadata.authors, author -> author.startsWith("@") ? author : "@" + author);
                    }
                    if (yamlMetadata.id != null && yamlMetadata.id.length() > 0) {
                        note.uid = yamlMetadata.id;
                        Timber.i("> yaml-uid %s", new Object[]{note.uid});
                    }
                    // A YAML date that parses to 0 is ignored, so the earlier date stays.
                    if (yamlMetadata.date != null && (parseNoteId = MarkdownUtils.parseNoteId(yamlMetadata.date)) != 0) {
                        note.date = parseNoteId;
                        Timber.i("> yaml-date %s", new Object[]{parseNoteId});
                    }
                } catch (Exception e2) {
                    // If mapping fails, only title and source are taken by regex. Fields already
                    // set before the failure stay set.
                    Timber.e(e2);
                    Matcher matcher3 = RegexPatterns.MarkdownSyntax.TITLE.pattern.matcher(group);
                    if (matcher3.find()) {
                        str6 = matcher3.group(1);
                    }
                    Matcher matcher4 = RegexPatterns.MarkdownSyntax.SOURCE.pattern.matcher(group);
                    if (matcher4.find()) {
                        note.source = matcher4.group(1);
                    }
                }
            } else {
                // Without a YAML block the type is always NOTE.
                note.setNoteType("NOTE");
                str6 = "";
            }
            // Org files take uid from their ID keyword, which overrides both the YAML and
            // file-name uids.
            if (note.isOrgFile()) {
                Matcher matcher5 = RegexPatterns.OrgSyntax.KEYWORD_ID.pattern.matcher(str);
                if (matcher5.find()) {
                    String group2 = matcher5.group(1);
                    note.uid = group2;
                    Timber.i("> org-uid %s", new Object[]{group2});
                }
            }
            Matcher matcher6 = RegexPatterns.OrgSyntax.KEYWORD_TITLE.pattern.matcher(str);
            Matcher matcher7 = RegexPatterns.OrgSyntax.FIRST_HEADING.pattern.matcher(str);
            Matcher matcher8 = RegexPatterns.MarkdownSyntax.THE_ARCHIVE_TITLE.pattern.matcher(str);
            Matcher matcher9 = RegexPatterns.MarkdownSyntax.FIRST_HEADING_TITLE.pattern.matcher(str);
            // str2 selects where the title comes from
            switch (str2) {
                // The YAML title comes first. Org files then try the title keyword, then the first
                // heading. Other files try matcher8, then the first Markdown heading rendered.
                case "0":
                    if (!EditorTextUtils.isBlank(str6)) {
                        note.title = str6;
                        break;
                    } else if (note.isOrgFile()) {
                        if (matcher6.find()) {
                            note.title = matcher6.group(1);
                            break;
                        } else if (matcher7.find()) {
                            note.title = matcher7.group(1);
                            break;
                        } else {
                            break;
                        }
                    } else if (matcher8.find()) {
                        note.title = matcher8.group(2);
                        break;
                    } else if (matcher9.find()) {
                        note.title = MarkdownRenderer.renderMarkdown(matcher9.group(1));
                        break;
                    } else {
                        break;
                    }
                // Uses only the YAML title. Values other than 0, 1, 2 and 4 keep the title taken
                // from the file name.
                case "1":
                    if (!EditorTextUtils.isBlank(str6)) {
                        note.title = str6;
                        break;
                    }
                    break;
                case "2":
                    if (matcher8.find()) {
                        note.title = matcher8.group(2);
                        break;
                    } else if (matcher9.find()) {
                        note.title = MarkdownRenderer.renderMarkdown(matcher9.group(1));
                        break;
                    } else {
                        break;
                    }
                // Takes the body without YAML and table-of-contents matches, up to its first
                // period or newline, renders it and cuts it to 256 characters. For example,
                // "Intro. More" gives "Intro".
                case "4":
                    String stripYaml = YamlUtils.stripYaml(str);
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
        // Every scanned note, blank or not, ends with non-empty tags; note.tags must not be null
        // here.
        if (note.tags.isEmpty()) {
            note.tags = "none";
        }
    }

    /**
     * Drops str2 and one separator character from the end. For example, ("note.md", "md") gives
     * "note". str must be longer than str2.
     */
    public static String stripSuffix(String str, String str2) {
        return str.substring(0, str.length() - (str2.length() + 1));
    }

    /**
     * Each plugin gets the deleted URIs with the repository label; a plugin that throws stops the
     * remaining ones.
     */
    public final void notifyPluginsDeleted(final RepositoryModel repositoryModel, final ArrayList arrayList) {
        Timber.i(".pluginsOnDeleteNotes", new Object[0]);
        for (final ScanInterface scanInterface : (ArrayList<ScanInterface>) this.scanPlugins) {
            Timber.i(".plugin-on-delete-uris %s", new Object[]{scanInterface.getName()});
            scanInterface.getListener().onDeleteUris(this.context, repositoryModel.getLabel(), arrayList);
        }
    }

    public final void notifyPluginsScanText(final RepositoryModel repositoryModel, final Note note, String str) {
        Timber.i(".pluginsOnScanText", new Object[0]);
        for (final ScanInterface scanInterface : (ArrayList<ScanInterface>) this.scanPlugins) {
            // The result only decides whether the plugin is logged.
            if (scanInterface.getListener().onScanText(this.context, repositoryModel.getLabel(), note.uri, note.title, str)) {
                Timber.i(".plugin-on-scan-text %s", new Object[]{scanInterface.getName()});
            }
        }
    }
}
