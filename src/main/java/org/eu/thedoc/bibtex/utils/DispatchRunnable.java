/*
 * Runs one of two background jobs chosen by kind, casting first and second to match. Kind 0
 * formats a fixed sample reference with the text of a file and posts the result to the formatter's
 * main executor. Any other kind speaks an Intent's text through TextToSpeech in length-limited
 * chunks. The caller must pass objects of the types each branch casts to, or the run fails with a
 * ClassCastException.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.markdown.editor.DocumentFiles;

import de.undercouch.citeproc.bibtex.BibTeXConverter;

import java.io.File;
import java.util.ArrayList;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.valbenex.common.text2speech.Text2SpeechService;

import tts.TtsManager;
import timber.log.Timber;

public final class DispatchRunnable implements Runnable {
    public final Object second;
    public final Object first;
    public final int kind;

    /**
     * i picks the branch in run: 0 formats a bibliography, anything else speaks text.
     */
    public DispatchRunnable(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                BibliographyFormatter formatter = (BibliographyFormatter) this.first;
                File file = (File) this.second;
                try {
                    BibTeXConverter mapper = BibTexModel.parser;
                    Gson mapper2 = new Gson();
                    // A fixed sample model whose "data" field is itself an escaped JSON string of
                    // raw BibTeX fields, the shape parseBibTexEntries stores.
                    String json = "{\n" +
                            "\"data\": \"{\\\"title\\\":\\\"Systemic {{Inflammatory Response Syndrome Criteria}} in {{Defining Severe Sepsis}}\\\",\\\"author\\\":\\\"Doe, Jane and Roe, Richard and Smith, Alex and Brown, Sam and Green, Kim\\\",\\\"date\\\":\\\"2015-04-23\\\",\\\"journaltitle\\\":\\\"N. Engl. J. Med.\\\",\\\"volume\\\":\\\"372\\\",\\\"number\\\":\\\"17\\\",\\\"eprint\\\":\\\"25776936\\\",\\\"eprinttype\\\":\\\"pmid\\\",\\\"pages\\\":\\\"1629--1638\\\",\\\"publisher\\\":\\\"{Massachusetts Medical Society}\\\",\\\"issn\\\":\\\"0028-4793\\\",\\\"doi\\\":\\\"10.1056\\\\/NEJMoa1415236\\\",\\\"url\\\":\\\"https:\\\\/\\\\/doi.org\\\\/10.1056\\\\/NEJMoa1415236\\\",\\\"urldate\\\":\\\"2023-11-15\\\",\\\"abstract\\\":\\\"Severe sepsis is a major cause of admission to the intensive care unit (ICU) and death.1,2 The criteria according to the systemic inflammatory response syndrome (SIRS) were described 23 years ago as a clinical expression of the host response to inflammation.3 In this context and in the presence of symptoms meeting two or more SIRS criteria, severe sepsis was seen as evolving from infection to sepsis, severe sepsis, and septic shock, in order of increasing severity. This approach was codified by the consensus statement of the American College of Chest Physicians and Society of Critical Care Medicine in 1992 . . .\\\",\\\"file\\\":\\\"\\\\/home\\\\/user\\\\/Zotero\\\\/storage\\\\/TVFYW83P\\\\/Doe et al. - 2015 - Systemic Inflammatory Response Syndrome Criteria i.pdf\\\"}\",\n" +
                            "\"key\": \"Doe2015\",\n" +
                            "\"keywords\": [],\n" +
                            "\"title\": \"Systemic Inflammatory Response Syndrome Criteria in Defining Severe Sepsis\",\n" +
                            "\"type\": \"article-journal\",\n" +
                            "\"url\": \"https://doi.org/10.1056/NEJMoa1415236\",\n" +
                            "\"id\": 835\n" +
                            "}\n";
                    BibTexModel model = mapper2.fromJson(json, TypeToken.get(BibTexModel.class));
                    // The file is read whole and formatted against the sample model; the text and
                    // model return on the main executor through ButtonRefreshTask with kind 0.
                    String data = DocumentFiles.readFile(file);
                    String formatted = BibliographyFormatter.formatBibliography(data, model);
                    formatter.mainExecutor.execute(new ButtonRefreshTask(formatter, formatted, model, 0));
                } catch (Exception e) {
                    // Any failure in reading, parsing or formatting reaches the formatter's
                    // listeners as its toString.
                    Timber.e(e);
                    formatter.notifyListeners(e.toString());
                }
                break;
            }
            // Covers every kind other than 0.
            default: {
                Text2SpeechService service = (Text2SpeechService) this.first;
                Intent intent = (Intent) this.second;
                int defaultValue = Text2SpeechService.DEFAULT_VALUE;
                // Without the "extra-text" extra, nothing is spoken and an error notification is
                // shown.
                if (intent.hasExtra("extra-text")) {
                        String text = intent.getStringExtra("extra-text");
                        TtsManager tts = service.ttsManager;
                        Timber.i("start-speaking %s", text);
                        TextToSpeech ttsEngine = tts.textToSpeech;
                        if (ttsEngine != null) {
                            // Subtracting one keeps each chunk strictly below the engine's input
                            // limit.
                            int maxLength = TextToSpeech.getMaxSpeechInputLength() - 1;
                            ArrayList<String> parts;
                            int length = text.length();
                            // Empty text yields no parts, so nothing is spoken and the current
                            // queue is not flushed.
                            if (length == 0) {
                                parts = new ArrayList<>(0);
                            } else {
                                // If maxLength were 10, a 25-character text gives chunkCount 3 and
                                // parts of 10, 10 and 5 characters.
                                int chunkCount = length / maxLength + 1;
                                parts = new ArrayList<>(chunkCount);
                                int start = 0;
                                while (true) {
                                    int end = Math.min(start + maxLength, length);
                                    parts.add(text.substring(start, end));
                                    if (end >= length) {
                                        break;
                                    }
                                    start = end;
                                }
                            }
                            // The first chunk flushes the queue, replacing any speech in progress,
                            // and later chunks are queued after it; utterance ids count up from
                            // "utterance-id-1".
                            int part = 1;
                            for (String partString : parts) {
                                ttsEngine.speak(partString,
                                        part == 1 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD,
                                        null,
                                        "utterance-id-" + part++);
                            }
                        } else {
                            // A null engine is reported through the manager instead of speaking.
                            tts.reportError(new Exception("Text to speech not initialized"));
                        }

                } else {
                    service.showErrorNotification("No Text Selected");
                }
                break;
            }
        }
    }
}
