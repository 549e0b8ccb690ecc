/*
 * Sets up exporting one note into a chosen document format. onCreateDialog deserializes the
 * repository and the note from JSON arguments, preselects a format chip, and wires the permission,
 * setup, settings, open and export buttons to listeners. prepareExport copies the note's text into
 * a new file, decrypting locked notes and rewriting image links to absolute paths under
 * mediaBasePath. Results come back two ways: ExportTask callbacks with request type 104 update the
 * permission button, and a broadcast receiver shares the file at outputPath once it exists. Both
 * the listener and the receiver are registered in onAttach and removed in onDetach.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.IOException;
import java.util.regex.Matcher;

import app.task.ExportTask;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.widgets.listeners.LinkClickListener;
import app.widgets.listeners.RequestClickListener;
import app.widgets.listeners.WidgetActionListener;
import app.widgets.listeners.WidgetClickListener;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class PandocDialogFragment extends CompositionDialogFragment<Object> implements ExportTask.ExportListener {

	/**
	 * Shows whether permission was granted. onMessage and onWarning update it for request type
	 * 104.
	 */
	public MaterialButton permissionButton;
	/**
	 * Base path from the repo preferences, prefixed to every rewritten image link in
	 * prepareExport.
	 */
	public String mediaBasePath;
	/**
	 * Static, so every instance reads the same value. While it is blank, result broadcasts are
	 * ignored.
	 */
	public static String outputPath = "";

	public RepositoryModel repository;

	@Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		String repositoryJson = requireArguments().getString("args-repository");

		this.repository = new Gson().fromJson(repositoryJson, RepositoryModel.class);

		// Preferences scoped to the repository's title, which is where the base path below is read
		// from.
		AppPreferences preferences = new AppPreferences(requireContext(), this.repository.getTitle());

		String json = requireArguments().getString("args-note");
		Note note = new Gson().fromJson(json, Note.class);

		// The last used format defaults to "html" when the argument is absent.
		String lastFormat = requireArguments().containsKey("args-format") ?
									requireArguments().getString("args-format") :
									"html";

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
		builder.setTitle(R.string.dialog_pandoc_title);

		View view = getComposition().getLayoutInflater()
							.inflate(R.layout.dialog_pandoc, null);

		builder.setView(view);

		permissionButton = view.findViewById(R.id.dialog_pandoc_permission_button);
		permissionButton.setOnClickListener(new WidgetClickListener(2, this));
		// Runs the button's listener once right away, without waiting for a tap.
		permissionButton.callOnClick();

		final ChipGroup formatChipGroup = view.findViewById(R.id.dialog_pandoc_chip_group);
		final Chip asciiDocChip = view.findViewById(R.id.dialog_pandoc_chip_ascii_doc);
		final Chip docxChip = view.findViewById(R.id.dialog_pandoc_chip_docx);
		final Chip epubChip = view.findViewById(R.id.dialog_pandoc_chip_epub);
		final Chip htmlChip = view.findViewById(R.id.dialog_pandoc_chip_html);
		final Chip odtChip = view.findViewById(R.id.dialog_pandoc_chip_odt);
		final Chip zimWikiChip = view.findViewById(R.id.dialog_pandoc_chip_zim_wiki);

		// An unknown format, for example "pdf", leaves every chip unchecked.
		switch (lastFormat) {
			case "asciidoc":
				asciiDocChip.setChecked(true);
				break;
			case "docx":
				docxChip.setChecked(true);
				break;
			case "epub":
				epubChip.setChecked(true);
				break;
			case "html":
				htmlChip.setChecked(true);
				break;
			case "odt":
				odtChip.setChecked(true);
				break;
			case "zim":
				zimWikiChip.setChecked(true);
				break;
			default:
				break;
		}

		MaterialButton setupPandocButton = view.findViewById(R.id.dialog_pandoc_setup_storage_button);
		setupPandocButton.setOnClickListener(new WidgetActionListener(3, this));

		MaterialButton settingsButton = view.findViewById(R.id.dialog_pandoc_external_apps_access_button);
		settingsButton.setOnClickListener(new RequestClickListener(this, 4));

		MaterialButton openTermuxButton = view.findViewById(R.id.dialog_pandoc_open_termux_button);
		openTermuxButton.setOnClickListener(new LinkClickListener(2, this));

		mediaBasePath = preferences.getString(R.string.pref_repository_termux_absolute_path, "");

		AppCompatEditText mediaBasePathEditText = view.findViewById(R.id.dialog_pandoc_edit_text_path);
		mediaBasePathEditText.setText(mediaBasePath);

		MaterialButton exportButton = view.findViewById(R.id.dialog_pandoc_export_button);
		exportButton.setOnClickListener(new PandocExportClickListener(this, mediaBasePathEditText, preferences, formatChipGroup, docxChip, epubChip, htmlChip, odtChip, asciiDocChip, zimWikiChip, note));

		return builder.create();
	}

	/**
	 * Writes a copy of the note into parentFolder and returns its path under
	 * ".zettel-notes/cache/", built from the name the new file actually got.
	 */
	public String prepareExport(androidx.documentfile.provider.DocumentFile parentFolder, Note note) throws IOException {
		String inputFilePath = ".zettel-notes/cache/" + note.origFilename;
		androidx.documentfile.provider.DocumentFile inputFile = DocumentFiles.getChild(
				requireContext(),
				Uri.parse(repository.getDisplayName(requireContext())),
				inputFilePath
		);

		// A previous copy at the cache path is deleted before the new file is created.
		if (inputFile != null) {

			if (inputFile.exists() && inputFile.delete()) {
				Timber.i("%s input-file-exists. deleted.", inputFilePath);
			}
		}

		inputFile = parentFolder.createFile("custom/zettel.notes", note.origFilename);

		String content = DocumentFiles.readUriText(requireContext(), note.uri);

		// Locked notes are first decrypted.
		if (note.isLocked())
			content = getComposition().getAppComponent().cryptoService.noteProcessor.decryptContent(repository, note.origFilename, note.uri, content);

		// Matches of IMAGE_OBSIDIAN are rewritten into the ![](target) form, using capture group
		// 2, so the IMAGE loop below also handles them.
		content = RegexPatterns.MarkdownSyntax.IMAGE_OBSIDIAN.pattern.matcher(content).replaceAll("![]($2)");

		StringBuffer result = new StringBuffer();
		Matcher inputMatch = RegexPatterns.MarkdownSyntax.IMAGE.pattern
											 .matcher(content);

		// appendReplacement copies the text between matches, so a match skipped for a blank path
		// stays in the output unchanged.
		while (inputMatch.find()) {
			String path = inputMatch.group(1);

			if (EditorTextUtils.isBlank(path)) {
				continue;
			}

			Timber.i(".match %s", path);

			// Only "%2F" and "%20" are decoded. Links starting with "/" are joined to
			// mediaBasePath directly; others also get the note's subfolder. With base "/base" and
			// subfolder "docs", "img%20a.png" becomes "/base/docs/img a.png" and "/m/x.png"
			// becomes "/base/m/x.png".
			String mediaPath = path.replace("%2F", "/")
									   .replace("%20", " ");

			String replacementPath = mediaPath.startsWith("/") ?
											 mediaBasePath + mediaPath :
											 mediaBasePath + "/" + note.subfolder + "/" + mediaPath;

			Timber.i(".replacement %s", replacementPath);
			// quoteReplacement keeps any "$" or "\" in a path literal instead of reading them as
			// group references.
			inputMatch.appendReplacement(result, Matcher.quoteReplacement("](" + replacementPath + ")"));
		}

		inputMatch.appendTail(result);

		DocumentFiles.writeToUri(requireContext(), inputFile.getUri().toString(), result.toString());

		return ".zettel-notes/cache/" + inputFile.getName();
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	@Override public void onMessage(int requestType, String message) {
		// Only request type 104 changes the button. Other request types are ignored here.
		if (requestType == 104) {
			permissionButton.setIcon(
					getResources().getDrawable(R.drawable.ic_check, getContext().getTheme())
			);

			permissionButton.setText(R.string.dialog_pandoc_button_permission_granted);
		}
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	@Override public void onWarning(int requestType, String message) {
		if (requestType == 104) {
			permissionButton.setIcon(
					getResources().getDrawable(R.drawable.ic_cancel, getContext().getTheme())
			);

			permissionButton.setText(R.string.dialog_pandoc_button_permission_not_granted);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both registrations here are undone in onDetach.
		getComposition().getExportTask().addListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast-plugin-result-service");
		// RECEIVER_NOT_EXPORTED restricts this receiver to broadcasts sent from within the app.
		androidx.core.content.ContextCompat.registerReceiver(context, resultReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDetach() {
		// Undoes both onAttach registrations before super.onDetach.
		getComposition().getExportTask().removeListener(this);
		requireContext().unregisterReceiver(resultReceiver);
		super.onDetach();
	}

	public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while isAdded() is false are logged and dropped.
			if (isAdded()) {
				Timber.i("onBroadcastReceive");
			} else {
				Timber.w("dialog-fragment-not-added");
				return;
			}

			String action = intent.getAction();

			// Only the plugin-result action is handled. A null action returns early.
			if (!(action != null && action.equals("broadcast-plugin-result-service"))) {
				return;
			}

			// nothing to open while the output path is empty or blank
			boolean blankPath = true;
			// Walks outputPath by code point and stops at the first non-whitespace character. For
			// example, "  " stays blank and the method returns.
			for (int i = 0; i < outputPath.length(); ) {
				int codePoint = outputPath.codePointAt(i);
				if (!Character.isWhitespace(codePoint)) {
					blankPath = false;
					break;
				}
				i += Character.charCount(codePoint);
			}
			if (blankPath) {
				return;
			}

			// outputPath is resolved against the repository root parsed from its display name.
			androidx.documentfile.provider.DocumentFile parent = DocumentFiles.getChild(
					requireContext(),
					Uri.parse(repository.getDisplayName(requireContext())),
					outputPath
			);

			// The path must name an existing file. A missing file or a folder shows an error toast
			// instead.
			if (!(parent != null && parent.exists() && parent.isFile())) {
				showToastMessage(getString(R.string.dialog_pandoc_error_can_t_access_output_file), "error");
				return;
			}

			showInfoMessage(getString(R.string.toast_success));

			getComposition().getIntentLauncher().shareContentUri(requireContext(), requireContext().getString(R.string.file_provider), parent.getUri().toString(), "*/*");
		}
	};

	/**
	 * Errors reuse onWarning, so a request type 104 error shows the not-granted state.
	 */
	@Override public void onError(int requestType, String message) {
		onWarning(requestType, message);
	}
}
