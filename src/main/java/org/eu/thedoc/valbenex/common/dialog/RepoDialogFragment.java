/*
 * Shows a form for one RepositoryModel that arrives as JSON under "args-repo-model", or from saved
 * state after recreation. Text fields are read back into the model on save or on state saving,
 * while each chip listener writes its choice into the model as soon as it is tapped. Title edits
 * start a delayed existence check, and its answer comes back through onKeyChanged, but only while
 * the fragment is between onStart and onStop. saveRepo checks the inputs in a fixed order before
 * it reports to the callback and dismisses. editConfig and onEdited together read and write the
 * repository's TOML config file.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.drawables.TextIconDrawable;
import app.filetypes.FileExtensions;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DelayedRunnable;
import app.markdown.editor.DocumentFiles;
import app.notes.ui.RepoButtonListener;
import app.sync.KeyEventSource;
import app.sync.RepoConfigLoader;
import app.ui.base.BaseDialogFragment;
import app.ui.savedsearch.MediaToggleListener;
import app.ui.savedsearch.ToggleCheckListener;
import app.ui.support.TextWatcherAdapter;
import dialogs.ToggleListener;
import androidx.documentfile.provider.DocumentFile;
import iconfont.FontTag;

import java.util.HashMap;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryConfig;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

/**
 * Dialog that creates or edits one RepositoryModel. It receives title-existence results through
 * KeyEventSource, edited config text through onEdited, and icon choices through onIconSelected.
 */
public class RepoDialogFragment extends CompositionDialogFragment<RepoDialogFragment.RepoActionCallback> implements KeyEventSource.KeyListener, EditorDialogFragment.OnEditListener, IconDialogFragment.IconPickListener {

    /**
     * Shared by every instance and refilled on each onCreateDialog; put replaces existing keys, so
     * the map always holds exactly these four entries. As a HashMap it iterates in hash order, not
     * insertion order.
     */
    public static final HashMap<String, String> TEXT_VARIABLES = new HashMap<>();

    /**
     * Tag passed to the config editor; onEdited ignores any result carrying a different code.
     */
    public final String configRequestCode = "req-code-edit-config";
    /**
     * Tag checked in onIconSelected, so only icon picks made for the repository drawable are
     * applied.
     */
    public final String drawableRequestCode = "req-code-edit-drawable";

    /**
     * Model under edit; chip listeners, onEdited, onIconSelected and onActivityResult change it in
     * place, and it is serialized again in onSaveInstanceState.
     */
    public RepositoryModel repository;
    public TextInputEditText titleEditText, defaultTextEditText, dateFormatEditText, bibtexEditText, mediaLocationEditText;

    public TextInputLayout titleLayout, bibtexLayout, dateFormatLayout, mediaLocationLayout;

    @Nullable
    public DelayedRunnable titleDebouncer;

    /**
     * Source of title-existence results; this fragment registers in onStart and unregisters in
     * onStop.
     */
    public KeyEventSource dialogHost;
    /**
     * Set to true on every title edit and back to false when an existence result arrives in
     * onKeyChanged.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> titleValid = new androidx.lifecycle.MutableLiveData<>();
    public AppCompatImageButton drawableButton;


    /**
     * Preferences scoped by the repository title; here they hold the custom media location path.
     */
    public AppPreferences preferences;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final String okBtnText = requireArguments().getString("args-ok-btn");

        final Gson jsonMapper = new Gson();
        // Saved state wins over arguments, so text captured in onSaveInstanceState survives
        // recreation; both bundles use the key "args-repo-model".
        final Bundle source = savedInstanceState == null ? requireArguments() : savedInstanceState;
        repository = jsonMapper.fromJson(source.getString("args-repo-model"), RepositoryModel.class);

        // Built only after the model is parsed, because the scope is the repository's title.
        preferences = new AppPreferences(requireContext(), repository.getTitle());

        dialogHost = getComposition().getControllers().repositoryControllers.repoExistChecker;

        final var builder = new MaterialAlertDialogBuilder(requireContext());
        @SuppressLint("InflateParams")
        final var dialogView = getComposition().getLayoutInflater().inflate(R.layout.dialog_repository, null);
        builder.setView(dialogView);
        drawableButton = dialogView.findViewById(R.id.dialog_repository_image_button_drawable);
        drawableButton.setOnClickListener(new RepoButtonListener(this, 1));
        drawableButton.setImageDrawable(new TextIconDrawable(requireContext(), new FontTag(repository.getDrawable())));
        androidx.appcompat.widget.TooltipCompat.setTooltipText(drawableButton, drawableButton.getContentDescription());


        final View settingsButton = dialogView.findViewById(R.id.dialog_repository_image_button_extra_settings);
        settingsButton.setOnClickListener(v -> editConfig());
        androidx.appcompat.widget.TooltipCompat.setTooltipText(settingsButton, settingsButton.getContentDescription());

        // Both buttons are hidden while the URI is empty; editConfig locates the config file
        // through this URI.
        drawableButton.setVisibility(repository.getUri().isEmpty() ? View.GONE : View.VISIBLE);
        settingsButton.setVisibility(!repository.getUri().isEmpty() ? View.VISIBLE : View.GONE);

        titleEditText = dialogView.findViewById(R.id.etTitle);
        titleLayout = dialogView.findViewById(R.id.til_title);

        defaultTextEditText = dialogView.findViewById(R.id.etDefaultTxt);

        final ViewGroup chipGroup = dialogView.findViewById(R.id.defaultTextVariablesChipGroup);

        TEXT_VARIABLES.put("ID", "$id$");
        TEXT_VARIABLES.put("TITLE", "$title$");
        TEXT_VARIABLES.put("FILENAME", "$filename$");
        TEXT_VARIABLES.put("DATE", "$$yyyyMMdd$$");

        // Chip order follows HashMap iteration, so it may differ from the order of the puts above.
        for (final String label : TEXT_VARIABLES.keySet()) {
            final Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_action, null);
            chip.setText(label);
            chip.setOnClickListener(new BibTexInsertClickListener(0, this, label));
            chipGroup.addView(chip);
        }

        dateFormatEditText = dialogView.findViewById(R.id.etDateFormat);

        titleEditText.setText(repository.getLabel());
        // The label is set before the filter is installed, so the stored label is shown as is and
        // only later input passes through RepoNameInputFilter.
        titleEditText.setFilters(new InputFilter[]{new RepoNameInputFilter()});
        // Debounced check of the entered repository title
        titleDebouncer = AndroidUtils.postDelayedTask(new Handler(Looper.getMainLooper()), 500L, new RepoSearchRunnable(this));
        // Added after setText, so loading the stored label does not start an existence check; each
        // later edit calls titleDebouncer.run.
        titleEditText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                titleValid.setValue(true);
                titleDebouncer.run();
            }
        });

        defaultTextEditText.setText(repository.getDefaultText());
        dateFormatEditText.setText(repository.getDateFormat());

        bibtexEditText = dialogView.findViewById(R.id.etBibtex);
        bibtexLayout = dialogView.findViewById(R.id.til_bibtex);

        final ChipGroup bibtexFormatChipGroup = dialogView.findViewById(R.id.bibtexFormatChipGroup);

        // A format chip starts checked when the stored format equals that format's extension; the
        // chip shows the MIME text.
        bibtexFormatChipGroup.addView(createChip(ArchiveFormat.BIBTEX.mime, repository.getBibTexFormat().equals(ArchiveFormat.BIBTEX.extension), new ToggleListener(this, 1)));
        bibtexFormatChipGroup.addView(createChip(ArchiveFormat.JSON.mime, repository.getBibTexFormat().equals(ArchiveFormat.JSON.extension), new RepoCheckedChangeListener(this)));

        bibtexEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon appears only while there is text; tapping it clears the field,
                // and this watcher then hides the format chips.
                bibtexLayout.setStartIconDrawable(s.length() > 0 ? R.drawable.ic_delete : 0);
                bibtexLayout.setStartIconOnClickListener(v -> bibtexEditText.setText(""));

                int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
                bibtexFormatChipGroup.setVisibility(visibility);
            }
        });
        // Set after the watcher is attached, so the watcher runs for the loaded value; an empty
        // value leaves the format chips GONE.
        bibtexEditText.setText(repository.getBibTex());

        final ViewGroup extensionChipGroup = dialogView.findViewById(R.id.extensionChipGroup);
        for (String extension : FileExtensions.NOTE_EXTENSIONS) {
            // One chip per note extension, labelled in upper case and checked when it equals the
            // default extension exactly.
            extensionChipGroup.addView(createChip(extension.toUpperCase(), repository.getDefaultExtension().equals(extension), new RepoNameCheckedListener(this, extension)));
        }
        final ViewGroup titleParseChipGroup = dialogView.findViewById(R.id.titleParseChipGroup);
        // Title parse order is stored as the codes "0" to "4" in chip order; for example the
        // heading chip stores "2", and only when it becomes checked.
        titleParseChipGroup.addView(createChip(getString(R.string.dialog_repository_chip_default_order_default), repository.getTitleParseOrder().equals("0"), new RepoModeZeroCheckedListener(this)));
        titleParseChipGroup.addView(createChip(getString(R.string.dialog_repository_chip_default_order_yaml), repository.getTitleParseOrder().equals("1"), new RepoModeOneCheckedListener(this)));
        titleParseChipGroup.addView(createChip(getString(R.string.dialog_repository_chip_default_order_heading), repository.getTitleParseOrder().equals("2"), (button, checked) -> {
            if (checked) repository.setTitleParseOrder("2");
        }));
        titleParseChipGroup.addView(createChip(getString(R.string.dialog_repository_chip_default_order_filename), repository.getTitleParseOrder().equals("3"), new RepoFileNameOrderCheckedListener(this)));
        titleParseChipGroup.addView(createChip(getString(R.string.dialog_repository_chip_default_order_first_line), repository.getTitleParseOrder().equals("4"), new RepoFirstLineOrderCheckedListener(this)));

        final ViewGroup mediaLocationChipGroup = dialogView.findViewById(R.id.chip_group_media_location);
        mediaLocationLayout = dialogView.findViewById(R.id.text_input_layout_media_location_custom);
        mediaLocationEditText = dialogView.findViewById(R.id.edit_text_media_location_custom);

        mediaLocationEditText.setFilters(new InputFilter[]{new MediaPathInputFilter()});

        // Media location codes: "0" root, "1" same folder as the note, "2" custom, "3" subfolder
        // in the note folder.
        mediaLocationChipGroup.addView(createChip(getString(R.string.dialog_repository_media_location_root), repository.getMediaLocation().equals("0"), new RepoCheckedDisableListener(this)));
        mediaLocationChipGroup.addView(createChip(getString(R.string.dialog_repository_media_location_same_folder_as_note), repository.getMediaLocation().equals("1"), new RepoCheckedEnableListener(this)));
        mediaLocationChipGroup.addView(createChip(getString(R.string.dialog_repository_media_location_custom), repository.getMediaLocation().equals("2"), new ToggleCheckListener(this, 1)));
        mediaLocationChipGroup.addView(createChip(getString(R.string.dialog_repository_media_location_subfolder_in_note_folder), repository.getMediaLocation().equals("3"), new MediaToggleListener(this, 1)));

        // Codes "2" and "3" need a path, so the field is shown and filled from the title-scoped
        // preferences.
        if (repository.getMediaLocation().equals("2") || repository.getMediaLocation().equals("3")) {

            mediaLocationLayout.setVisibility(View.VISIBLE);

            final String pref = preferences.getString(R.string.prefs_repository_media_location);
            mediaLocationEditText.setText(pref);
        }

        final var uri = (TextView) dialogView.findViewById(R.id.etUri);
        uri.setText(repository.getUri());
        // Shown for reference only; the URI cannot be edited here.
        uri.setEnabled(false);


        dateFormatLayout = dialogView.findViewById(R.id.til_date_format);

        // Validates the stored format once at startup. On success the current date is shown as
        // helper text; an IllegalArgumentException sets the error string that saveRepo later
        // checks for.
        try {
            String formattedDate = DateFormats.formatNow(dateFormatEditText.getText().toString(), true);
            dateFormatLayout.setError(null);
            dateFormatLayout.setHelperText(formattedDate);
        } catch (IllegalArgumentException e) {
            dateFormatLayout.setError(getString(R.string.dialog_repository_date_error));
        }

        // Same check on each edit; on failure the old sample is also cleared so no stale date is
        // shown.
        dateFormatEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String formattedDate = DateFormats.formatNow(s.toString(), true);
                    dateFormatLayout.setError(null);
                    dateFormatLayout.setHelperText(formattedDate);
                } catch (IllegalArgumentException e) {
                    dateFormatLayout.setError(getString(R.string.dialog_repository_date_error));
                    dateFormatLayout.setHelperText(null);
                }
            }
        });

        // Opens a content picker for any MIME type under request code 989; the result is handled
        // in onActivityResult.
        bibtexEditText.setOnClickListener(v -> intentResultHandler.pickContent(989, false, "*/*"));

        builder.setPositiveButton(okBtnText, null);

        // The "Setup GIT" button is offered only when the id is 0.
        if (repository.getId() == 0) {
            builder.setNeutralButton("Setup GIT", null);
        }

        builder.setOnCancelListener(new RepoCancelListener(this));
        var dialog = builder.create();
        BaseDialogFragment.setAdjustResize(dialog);
        // Only the back key or an explicit action can cancel, so a stray tap outside cannot
        // discard edits.
        dialog.setCanceledOnTouchOutside(false);


        dialog.setOnShowListener(new RepoShowListener(this));

        return dialog;
    }

    /**
     * Currently only handles config editing
     */
    @Override
    public void onEdited(String uri, @Nullable String content, String requestCode) {

        // Only the config request code is handled; other results are ignored.
        if (requestCode.equals(configRequestCode)) {

            RepositoryConfig config = null;
            try {
                // Any parse failure is logged and leaves config null, which shows a toast and
                // returns before anything is written.
                config = (RepositoryConfig) RepoConfigLoader.tomlMapper.readerFor(RepositoryConfig.class).readValue(content);
            } catch (Exception e) {
                Timber.e(e);
            }

            if (config == null) {
                showToastMessage("Invalid Configuration", "error");
                return;
            }

            final Context context = requireContext();
            final RepositoryModel model = repository;
            try {
                final DocumentFile configFile = RepoConfigLoader.findOrCreateConfig(context, Uri.parse(model.getUri()));
                if (configFile != null) {
                    // The edited text itself is written, not a re-serialized config. A lookup or
                    // write failure is only logged, and uidRegex is still applied below.
                    DocumentFiles.writeToUri(context, configFile.getUri().toString(), content);
                    Timber.i("%s \n%s", configFile.getUri(), content);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
            // uidRegex is the only config value copied into the model; it reaches storage only
            // when saveRepo reports the model.
            repository.setUidRegex(config.uidRegex);
        }
    }

    /**
     * Mode 0 creates and mode 1 updates. Any other mode skips both callbacks but still dismisses
     * once validation passes.
     */
    public final void saveRepo(int mode) {

        final String titleText = titleEditText.getText().toString();

        if (titleText.isEmpty()) {
            titleLayout.setError(getString(R.string.dialog_repository_title_error));
            return;
        }

        // Any error already on the title blocks saving, for example the "already exist" message
        // set by onKeyChanged.
        if (titleLayout.getError() != null) {
            showInfoMessage(titleLayout.getError().toString());
            return;
        } else if (dateFormatLayout.getError() != null && dateFormatLayout.getError().toString().equals(getString(R.string.dialog_repository_date_error))) {
            showInfoMessage(getString(R.string.dialog_repository_date_error));
            return;
        }

        // Exact, case-sensitive match: "_settings" is rejected but "_Settings" is accepted.
        // "_default_pref" is also the fallback preference name used by RepoListDialogFragment.
        if (titleText.equals("_default_pref") || titleText.equals("_settings") || titleText.equals("_prefs_widget") || titleText.equals("_encrypted")) {
            titleLayout.setError(getString(R.string.dialog_repository_title_reserved_keywords));
            return;
        }

        // Custom and subfolder locations must have a path.
        if (repository.getMediaLocation().equals("2") || repository.getMediaLocation().equals("3")) {
            if (mediaLocationEditText.getText().length() == 0) {
                mediaLocationLayout.setError(getString(R.string.dialog_repository_media_location_error));
                return;
            }
        }

        // Only the text fields are copied here; chip choices are already in the model.
        repository.setLabel(titleEditText.getText().toString());
        repository.setDefaultText(defaultTextEditText.getText().toString());
        repository.setDateFormat(dateFormatEditText.getText().toString());
        repository.setBibTex(bibtexEditText.getText().toString());
        // A leading slash is added when missing: "media" becomes "/media", "/media" stays as it
        // is, and an empty field stores "/".
        preferences.putString(R.string.prefs_repository_media_location, mediaLocationEditText.getText().toString().startsWith("/") ? mediaLocationEditText.getText().toString() : "/" + mediaLocationEditText.getText().toString());

        switch (mode) {
            case 0 -> {
                // New repositories get sync mechanism "GIT" before the callback.
                repository.setSyncMechanism("GIT");
                listener.onRepoCreated(this.repository);
            }
            case 1 -> listener.onRepoUpdated(this.repository);
        }

        dismiss();
    }

    /**
     * The checked state is set before the listener is attached, so the initial state does not fire
     * the listener and change the model.
     */
    public final Chip createChip(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        final Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_filter, null);
        chip.setText(text);
        chip.setChecked(checked);
        chip.setOnCheckedChangeListener(listener);
        return chip;
    }

    @Override
    public void onIconSelected(String requestCode, @NonNull FontTag fontTag) {
        if (requestCode.equals(drawableRequestCode)) {
            // The icon's value is stored as the model's drawable string, and the button is redrawn
            // at once.
            repository.setDrawable((String) fontTag.value);
            drawableButton.setImageDrawable(new TextIconDrawable(requireContext(), fontTag));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 989 matches the picker opened from the BibTeX field. A null intent or URI is only
        // logged.
        if (requestCode == 989) {
            final Uri uri = data == null ? null : data.getData();

            if (uri != null) {
                repository.setBibTex(uri.toString());
                final ContentResolver resolver = requireActivity().getContentResolver();
                // A persistable read grant keeps the URI readable after the app restarts.
                resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                bibtexEditText.setText(uri.toString());
                showInfoMessage(getString(R.string.toast_success));
            } else {
                Timber.e("Invalid URI. Select Again.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Text fields are copied into the model before serializing so onCreateDialog can restore
        // what was typed.
        repository.setLabel(titleEditText.getText().toString());
        repository.setDefaultText(defaultTextEditText.getText().toString());
        repository.setDateFormat(dateFormatEditText.getText().toString());
        repository.setBibTex(bibtexEditText.getText().toString());

        outState.putString("args-repo-model", new Gson().toJson(repository));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration is undone in onStop. dialogHost may be null, in which case no title
        // results arrive.
        if (dialogHost != null) {
            dialogHost.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the dialog leaves the foreground.
        AndroidUtils.hideKeyboard(titleEditText);

        if (dialogHost != null) {
            dialogHost.removeListener(this);
        }
    }

    @Override
    public void onKeyChanged(String repoName, boolean exist) {
        Timber.i(".onRepoExistSuccess .repository %s .exist %s", repoName, exist);
        if (exist) {
            titleLayout.setError(getString(R.string.use_case_add_note_error_already_exist));
        } else {
            titleLayout.setError(null);
            titleLayout.setEndIconDrawable(R.drawable.ic_check);
            titleLayout.setEndIconVisible(true);
        }
        titleValid.setValue(false);
    }

    /**
     * Implemented by the listener supplied through CompositionDialogFragment, and called from
     * saveRepo.
     */
    public interface RepoActionCallback {
        void onRepoUpdated(RepositoryModel model);
        void onRepoCreated(RepositoryModel model);
    }

    /** Opens the repository's config file (config.toml) in the text editor; the result comes back in onEdited. */
    public final void editConfig() {
        // Stays empty when the file cannot be found or read, so the editor then opens blank.
        String content = "";
        try {
            final DocumentFile configFile = RepoConfigLoader.findOrCreateConfig(requireContext(), Uri.parse(repository.getUri()));
            if (configFile != null) {
                content = DocumentFiles.readUriText(requireContext(), configFile.getUri().toString());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // The editor returns the edited text with configRequestCode to onEdited.
        DialogLauncher.showSimpleEditorDialog(getChildFragmentManager(), "config.toml", content, false, true, configRequestCode);
    }
}
