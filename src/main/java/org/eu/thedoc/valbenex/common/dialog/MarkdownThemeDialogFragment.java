/*
 * Edits a working copy of a Markdown theme in one dialog with colour swatches, switches, numeric
 * values, font rows and heading sizes. Each row opens a child dialog or listener, and the results
 * come back through onColorSelected, onValueChanged, onFontImported and onHeadingSizesChanged.
 * Each of these writes into themeModel, and all but the heading-size callback also refresh the
 * row's label. onSaveInstanceState stores the working copy under the key onCreateDialog reads, so
 * edits survive recreation. The save and show buttons are wired when the dialog is shown, and
 * showPreview hands a JSON snapshot of the copy to MarkdownStyleDialogFragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.markdown.editor.AndroidUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.notes.breadcrumbs.NotesClickListener;
import app.callbacks.BottomBarClickListener;
import org.eu.thedoc.basemodule.screens.dialogs.IntegerDialogFragment;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import restore.DialogActionListener;
import storage.FileItem;
import app.toolbar.DialogOpenClickListener;
import app.notes.ui.ButtonClickListener;
import app.markdown.editor.EditorTextUtils;

public class MarkdownThemeDialogFragment extends CompositionDialogFragment<MarkdownThemeDialogFragment.ThemeEditListener> implements ColorPickerDialogFragment.ColorSelectionListener, IntegerDialogFragment.OnIntegerChangeListener, FontSelectDialogFragment.ImportListener, MarkdownThemeHeadingDialogFragment.HeadingSizesListener {

    // Tints the end drawable with the colour (transparent when empty) and keeps the colour string as tag.
    public static void applyColorTag(AppCompatTextView colorEditAppCompatTextView, String color) {
        // An empty colour string tints with transparent, which hides the swatch. Any other value
        // must be parseable by Color.parseColor, for example "#00FF00" gives 0xFF00FF00.
        final int transparent = colorEditAppCompatTextView.getContext().getColor(android.R.color.transparent);
        int userColor = transparent;
        if (!color.isEmpty()) {
            userColor = Color.parseColor(color);
        }

        // Index 2 of getCompoundDrawables is the right-hand drawable. mutate() gives this view its
        // own drawable state, so the tint does not spread to other views that share the same
        // resource.
        Drawable drawable = colorEditAppCompatTextView.getCompoundDrawables()[2];
        drawable.mutate().setTint(userColor);
        // The raw string, including an empty one, is kept as the tag so the view carries the
        // chosen value in its original form.
        colorEditAppCompatTextView.setTag(color);
    }

    public interface ThemeEditListener {
        void onThemeSaved(MarkdownStyle themeModel);

        void onEditorThemeDelete(MarkdownStyle themeModel);
    }

    /**
     * Working copy of the theme. All callbacks below mutate this object, not the one parsed from
     * the arguments.
     */
    public MarkdownStyle themeModel = null;
    public View dialogView = null;
    /**
     * The value labels are kept as fields because onValueChanged arrives after onCreateDialog and
     * must update their text.
     */
    public TextView headingBreakHeightText = null;
    public TextView bulletWidthText = null;
    public TextView blockQuoteWidthText = null;
    public TextView thematicBreakHeightText = null;

    /**
     * The typeface labels are kept as fields so updateTypefaces can restyle them whenever a font
     * changes.
     */
    public TextView codeTypefaceText = null;
    public TextView editorTypefaceText = null;
    public TextView headingTypefaceText = null;
    public TextView viewerTypefaceText = null;
    public TextView blockquoteTypefaceText = null;
    public TextView strongEmphasisTypefaceText = null;
    public TextView emphasisTypefaceText = null;
    public TextView underlineTypefaceText = null;
    public TextView highlightTypefaceText = null;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Gson mapper = new Gson();
        // Saved state wins over the arguments, so after recreation the dialog resumes with the
        // edited copy rather than the original theme. Both bundles use "args-theme-model".
        Bundle args = savedInstanceState == null ? requireArguments() : savedInstanceState;
        MarkdownStyle sourceThemeModel = mapper.fromJson(args.getString("args-theme-model"), MarkdownStyle.class);
        // Edits go to a new MarkdownStyle constructed from the parsed one.
        themeModel = new MarkdownStyle(sourceThemeModel);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        final View inflatedView = getComposition().getLayoutInflater().inflate(R.layout.dialog_markdown_theme, null);
        this.dialogView = inflatedView;
        builder.setView(inflatedView);
        builder.setPositiveButton(getString(R.string.action_save), null);
        builder.setNeutralButton(getString(R.string.bottom_sheet_markdown_show), null);

        builder.setTitle(themeModel.getName());

        final AppCompatTextView headingColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvHeading);
        applyColorTag(headingColorEditAppCompatTextView, themeModel.getHeading());
        // Each colour row passes a tag string to its listener. That tag comes back to
        // onColorSelected and must match one of its cases; for example, the spoiler row uses
        // "spoiler-background-color".
        headingColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "heading-color"));

        final AppCompatTextView textColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvTextColor);
        applyColorTag(textColorEditAppCompatTextView, themeModel.getTextColor());
        textColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "text-color"));

        final AppCompatTextView backgroundColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvBackground);
        applyColorTag(backgroundColorEditAppCompatTextView, themeModel.getBackgroundColor());
        backgroundColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "background-color"));

        final AppCompatTextView thematicBreakColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvThematicBreak);
        applyColorTag(thematicBreakColorEditAppCompatTextView, themeModel.getThematicBreak());
        thematicBreakColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "thematic-break-color"));

        final AppCompatTextView codeColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvCode);
        applyColorTag(codeColorEditAppCompatTextView, themeModel.getCode());
        codeColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "code-color"));

        final AppCompatTextView codeBackgroundColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvCodeBackground);
        applyColorTag(codeBackgroundColorEditAppCompatTextView, themeModel.getCodeBackground());
        codeBackgroundColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "code-background-color"));

        final AppCompatTextView spoilerColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvSpoiler);
        applyColorTag(spoilerColorEditAppCompatTextView, themeModel.getSpoiler());
        spoilerColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "spoiler-background-color"));

        final AppCompatTextView blockquoteColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvBlockQuote);
        applyColorTag(blockquoteColorEditAppCompatTextView, themeModel.getBlockQuote());
        blockquoteColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "blockquote-color"));

        final AppCompatTextView listBulletColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvListBullet);
        applyColorTag(listBulletColorEditAppCompatTextView, themeModel.getListBullet());
        listBulletColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "list-bullet-color"));

        final AppCompatTextView emphasisAppCompatTextView = inflatedView.findViewById(R.id.tvEmphasis);
        applyColorTag(emphasisAppCompatTextView, themeModel.getEmphasis());
        emphasisAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "emphasis-color"));

        final AppCompatTextView strongEmphasisAppCompatTextView = inflatedView.findViewById(R.id.tvStrongEmphasis);
        applyColorTag(strongEmphasisAppCompatTextView, themeModel.getStrongEmphasis());
        strongEmphasisAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "strong-emphasis-color"));

        final AppCompatTextView linkColorEditAppCompatTextView = inflatedView.findViewById(R.id.tvLink);
        applyColorTag(linkColorEditAppCompatTextView, themeModel.getLink());
        linkColorEditAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "link-color"));

        final AppCompatTextView highlightAppCompatTextView = inflatedView.findViewById(R.id.tvHighlight);
        applyColorTag(highlightAppCompatTextView, themeModel.getHighlight());
        highlightAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "highlight-color"));

        final AppCompatTextView highlightForegroundAppCompatTextView = inflatedView.findViewById(R.id.tvHighlightForeground);
        applyColorTag(highlightForegroundAppCompatTextView, themeModel.getHighlightForeground());
        highlightForegroundAppCompatTextView.setOnClickListener(new MultiActionClickListener(0, this, "highlight-color-foreground"));

        final SwitchMaterial switchMaterialUnderlineLinks = inflatedView.findViewById(R.id.switchUnderlineLinks);
        switchMaterialUnderlineLinks.setChecked(themeModel.isUnderlinedLinks());
        // The three switches each get their own listener class with this fragment; nothing in this
        // method writes their state to themeModel.
        switchMaterialUnderlineLinks.setOnCheckedChangeListener(new MarkdownThemeCheckedListener(this));

        final SwitchMaterial switchShowLinkBrackets = inflatedView.findViewById(R.id.switchShowLinkBrackets);
        switchShowLinkBrackets.setChecked(themeModel.isShowLinkBrackets());
        switchShowLinkBrackets.setOnCheckedChangeListener(new ThemeSwitchListener(this));

        final SwitchMaterial switchDarkTheme = inflatedView.findViewById(R.id.switchDarkTheme);
        switchDarkTheme.setChecked(themeModel.isDarkTheme());
        switchDarkTheme.setOnCheckedChangeListener(new MarkdownThemeSwitchListener(this));

        final LinearLayoutCompat headingBreakHeightTextAppCompatTextView = inflatedView.findViewById(R.id.tvHeadingBreakHeightLayout);
        headingBreakHeightText = inflatedView.findViewById(R.id.tvHeadingBreakHeightValue);
        // Numbers are shown via string concatenation, for example 4 becomes "4". The surrounding
        // layout, not the number label, receives the click.
        headingBreakHeightText.setText(themeModel.getHeadingBreakHeight() + "");
        headingBreakHeightTextAppCompatTextView.setOnClickListener(new DialogActionListener(this, 2));

        final AppCompatTextView headingSizesAppCompatTextView = inflatedView.findViewById(R.id.tvHeadingSizes);
        // Heading sizes have no label here; their result comes back through onHeadingSizesChanged.
        headingSizesAppCompatTextView.setOnClickListener(new DialogClickListener2(this, 0));

        final LinearLayoutCompat bulletTextAppCompatTextView = inflatedView.findViewById(R.id.tvBulletWidthLinearLayout);
        bulletWidthText = inflatedView.findViewById(R.id.tvBulletWidthValue);
        bulletWidthText.setText(themeModel.getBulletWidth() + "");
        bulletTextAppCompatTextView.setOnClickListener(new CompositionOptionClickListener(this, 1));

        final LinearLayoutCompat blockQuoteWidthAppCompatTextView = inflatedView.findViewById(R.id.tvBlockQuoteWidthLinearLayout);
        blockQuoteWidthText = inflatedView.findViewById(R.id.tvBlockQuoteWidthValue);
        blockQuoteWidthText.setText(themeModel.getBlockQuoteWidth() + "");
        blockQuoteWidthAppCompatTextView.setOnClickListener(new CompositionOptionClickListener2(this, 1));

        final LinearLayoutCompat thematicBreakHeightAppCompatTextView = inflatedView.findViewById(R.id.tvThematicBreakHeightLinearLayout);
        thematicBreakHeightText = inflatedView.findViewById(R.id.tvThematicBreakHeightValue);
        thematicBreakHeightText.setText(themeModel.getThematicBreakHeight() + "");
        thematicBreakHeightAppCompatTextView.setOnClickListener(new DialogOpenClickListener(this, 2));

        codeTypefaceText = inflatedView.findViewById(R.id.tvCodeTypeface);
        codeTypefaceText.setOnClickListener(new CodeTypefaceClickListener(this));

        editorTypefaceText = inflatedView.findViewById(R.id.tvEditorTypeface);
        editorTypefaceText.setOnClickListener(new EditorTypefaceClickListener(this));

        headingTypefaceText = inflatedView.findViewById(R.id.tvHeadingTypeface);
        // The tag "heading-typeface" is what onFontImported matches to store the heading font.
        headingTypefaceText.setOnClickListener(v -> DialogLauncher.showFontSelectDialog(getChildFragmentManager(), "heading-typeface"));

        viewerTypefaceText = inflatedView.findViewById(R.id.tvViewerTypeface);
        viewerTypefaceText.setOnClickListener(new DialogMenuClickListener(this, 0));

        blockquoteTypefaceText = inflatedView.findViewById(R.id.tvBlockquoteTypeface);
        blockquoteTypefaceText.setOnClickListener(new EncryptionMenuClickListener(this, 0));

        strongEmphasisTypefaceText = inflatedView.findViewById(R.id.tvStrongEmphasisTypeface);
        strongEmphasisTypefaceText.setOnClickListener(new BottomBarClickListener(this, 1));

        emphasisTypefaceText = inflatedView.findViewById(R.id.tvEmphasisTypeface);
        emphasisTypefaceText.setOnClickListener(new ButtonClickListener(this, 2));

        highlightTypefaceText = inflatedView.findViewById(R.id.tvHighlightTypeface);
        highlightTypefaceText.setOnClickListener(new HighlightTypefaceClickListener(this));

        underlineTypefaceText = inflatedView.findViewById(R.id.tvUnderlineTypeface);
        underlineTypefaceText.setOnClickListener(new NotesClickListener(this, 1));

        // Runs after every typeface label has been assigned, because updateTypefaces touches each
        // one.
        updateTypefaces();
        final AlertDialog alertDialog = builder.create();
        // The buttons exist only once the dialog is shown, so their handlers are attached there.
        alertDialog.setOnShowListener(new MarkdownThemeShowListener(this));
        return alertDialog;
    }

    @Override
    public final void onValueChanged(int value, String key) {
        // The keys come from the numeric dialogs. Each matched key updates both the label and the
        // model, and an unknown key changes nothing.
        switch (key) {
            case "req-code-code-bullet-width":
                bulletWidthText.setText(value + "");
                themeModel.setBulletWidth(value);
                break;
            case "req-code-blockquote-width":
                blockQuoteWidthText.setText(value + "");
                themeModel.setBlockQuoteWidth(value);
                break;
            case "req-code-thematic-break-height":
                thematicBreakHeightText.setText(value + "");
                themeModel.setThematicBreakHeight(value);
                break;
            case "req-code-heading-break-height":
                headingBreakHeightText.setText(value + "");
                themeModel.setHeadingBreakHeight(value);
                break;
        }
    }

    /**
     * Only non-blank font paths are applied, so a cleared font leaves the label with whatever
     * typeface it last had. loadTypeface handles a bad file, and the outer catch logs any other
     * failure, which stops the remaining labels from being updated.
     */
    public final void updateTypefaces() {
        try {
            if (!EditorTextUtils.isBlank(themeModel.getCodeFont())) {
                Typeface typeface = loadTypeface(themeModel.getCodeFont(), codeTypefaceText);
                codeTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getHeadingFont())) {
                Typeface typeface = loadTypeface(themeModel.getHeadingFont(), headingTypefaceText);
                headingTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getEditFont())) {
                Typeface typeface = loadTypeface(themeModel.getEditFont(), editorTypefaceText);
                editorTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getViewFont())) {
                Typeface typeface = loadTypeface(themeModel.getViewFont(), viewerTypefaceText);
                viewerTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getBlockQuoteFont())) {
                Typeface typeface = loadTypeface(themeModel.getBlockQuoteFont(), blockquoteTypefaceText);
                blockquoteTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getStrongEmphasisFont())) {
                Typeface typeface = loadTypeface(themeModel.getStrongEmphasisFont(), strongEmphasisTypefaceText);
                strongEmphasisTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getEmphasisFont())) {
                Typeface typeface = loadTypeface(themeModel.getEmphasisFont(), emphasisTypefaceText);
                emphasisTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getHighlightFont())) {
                Typeface typeface = loadTypeface(themeModel.getHighlightFont(), highlightTypefaceText);
                highlightTypefaceText.setTypeface(typeface);
            }
            if (!EditorTextUtils.isBlank(themeModel.getUnderlineFont())) {
                Typeface typeface = loadTypeface(themeModel.getUnderlineFont(), underlineTypefaceText);
                underlineTypefaceText.setTypeface(typeface);
            }
        } catch (Exception ex) {
            Timber.w(ex, "updateTypefaces failed");
        }
    }

    // Returns the label's current typeface when the file cannot be turned into a font.
    private static Typeface loadTypeface(String path, TextView label) {
        try {
            return Typeface.createFromFile(path);
        } catch (Exception ex) {
            Timber.w(ex, "Cannot load typeface %s", path);
            return label.getTypeface();
        }
    }

    @Override
    public final void onColorSelected(int id, String color, String tag) {
        // The id is the view id of the swatch row that opened the picker, looked up in this
        // dialog's view.
        AppCompatTextView selected = dialogView.findViewById(id);
        // The swatch and its tag change for any tag, while the model is updated only for the tags
        // listed below.
        applyColorTag(selected, color);

        switch (tag) {
            case "text-color":
                themeModel.setTextColor(color);
                break;
            case "background-color":
                themeModel.setBackgroundColor(color);
                break;
            case "code-color":
                themeModel.setCode(color);
                break;
            case "spoiler-background-color":
                themeModel.setSpoiler(color);
                break;
            case "code-background-color":
                themeModel.setCodeBackground(color);
                break;
            case "heading-color":
                themeModel.setHeading(color);
                break;
            case "blockquote-color":
                themeModel.setBlockQuote(color);
                break;
            case "list-bullet-color":
                themeModel.setListBullet(color);
                break;
            case "emphasis-color":
                themeModel.setEmphasis(color);
                break;
            case "strong-emphasis-color":
                themeModel.setStrongEmphasis(color);
                break;
            case "highlight-color":
                themeModel.setHighlight(color);
                break;
            case "highlight-color-foreground":
                themeModel.setHighlightForeground(color);
                break;
            case "link-color":
                themeModel.setLink(color);
                break;
            case "thematic-break-color":
                themeModel.setThematicBreak(color);
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        Gson mapper = new Gson();
        // The working copy is stored under the same key onCreateDialog reads first, so unsaved
        // edits survive recreation.
        String serialized = mapper.toJson(this.themeModel);
        outState.putString("args-theme-model", serialized);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onFontImported(FileItem fileItem, String tag) {
        // A null fileItem yields an empty path, which clears that font in the model.
        // updateTypefaces then skips it as blank.
        String path = "";
        if (fileItem != null) {
            // The path part of the URI is stored and later given to Typeface.createFromFile as a
            // file path.
            path = fileItem.getUri().getPath();
        }
        switch (tag) {
            case "viewer-typeface":
                themeModel.setViewFont(path);
                break;
            case "editor-typeface":
                themeModel.setEditFont(path);
                break;
            case "heading-typeface":
                themeModel.setHeadingFont(path);
                break;
            case "code-typeface":
                themeModel.setCodeFont(path);
                break;
            case "blockquote-typeface":
                themeModel.setBlockQuoteFont(path);
                break;
            case "strong-emphasis-typeface":
                themeModel.setStrongEmphasisFont(path);
                break;
            case "emphasis-typeface":
                themeModel.setEmphasisFont(path);
                break;
            case "highlight-typeface":
                themeModel.setHighlightFont(path);
                break;
            case "underline-typeface":
                themeModel.setUnderlineFont(path);
                break;
        }
        updateTypefaces();
    }

    @Override
    public final void onHeadingSizesChanged(final float[] sizes) {
        Gson mapper = new Gson();
        // The JSON form is built only for the log line.
        String cacheData = mapper.toJson(sizes);
        Timber.i("onMarkdownThemeHeadingDialogFragmentOk %s", cacheData);
        // The array is stored as received from the heading dialog.
        themeModel.setHeadingSizeMultipliers(sizes);
    }

    /** Shows the theme as edited so far on the sample note. */
    public final void showPreview() {
        MarkdownStyleDialogFragment preview = new MarkdownStyleDialogFragment();
        Bundle args = new Bundle();
        // The preview receives a JSON snapshot, so edits made after it opens do not change the
        // preview already shown.
        args.putString("args-theme", new Gson().toJson(themeModel));
        preview.setArguments(args);
        AndroidUtils.showDialogFragment(getChildFragmentManager(), preview, "markdown-style-dialog");
    }
}
