/*
 * Shows the style files as rows, each with a title and a trailing delete icon. Tapping a row
 * reports its title to the style dialog's listener and closes the dialog, and long-pressing opens
 * an editor for it. The icon deletes the file and offers an undo snackbar. Every action reaches
 * the dialog through listener.outer, and the delete path leaves styleToDelete and contentToDelete
 * on that dialog for the undo action to read later.
 */
package bibtex.listeners;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;

import iconfont.FontTag;

import app.drawables.TextIconDrawable;

import app.viewholder.TextWithImageViewHolder;

import filterlist.SubmitListAdapter;

import storage.FileItem;

import java.io.File;
import java.util.ArrayList;

public final class BibTexStyleAdapter extends SubmitListAdapter<FileItem, RecyclerView.ViewHolder> {

	public final LayoutInflater inflater;
	public final BibTexStyleDialogFragment.BibTexStyleDialogHost listener;
	public final int accentColor;
	public final int textColor;

	/**
	 * Compared against the raw title, extension included, while the row shows the title after
	 * DocumentFiles.stripExtension, so the value must hold the full file name.
	 */
	public String selectedStyle = "";

	public BibTexStyleAdapter(LayoutInflater inflater, BibTexStyleDialogFragment.BibTexStyleDialogHost listener) {
		super(FileItem.diffCallback);
		this.inflater = inflater;
		this.listener = listener;
		// Both colours are resolved once from the inflater's theme and reused on every bind to
		// mark the selected row.
		accentColor = AndroidUtils.resolveThemeColor(inflater.getContext(), R.attr.colorAccent);
		textColor = AndroidUtils.resolveThemeColor(inflater.getContext(), R.attr.txtColor);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return TextWithImageViewHolder.inflate(inflater, parent, true,
				new TextIconDrawable(inflater.getContext(), new FontTag("miro delete")));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		TextWithImageViewHolder holder1 = (TextWithImageViewHolder) holder;
		FileItem style = getItem(position);
		if (style != null) {
			timber.log.Timber.i("style:%s", style.getTitle());
			// Each bind sets the colour, so a recycled row never keeps the accent from an earlier
			// item.
			holder1.textView.setTextColor(style.getTitle().equals(selectedStyle) ? accentColor : textColor);
			holder1.textView.setText(DocumentFiles.stripExtension(style.getTitle()));
			holder1.textView.setOnClickListener(v -> {
				BibTexStyleDialogFragment f = listener.outer;
				f.listener.onStyleImported(style.getTitle());
				f.dismiss();
			});
			holder1.textView.setOnLongClickListener(new StyleEditLongClickListener(this, style));
			holder1.imageView.setOnClickListener(v -> {
				// The style file is deleted and its text kept, so the snackbar's undo can write it
				// back.
				BibTexStyleDialogFragment f = listener.outer;
				f.styleToDelete = style;
				f.contentToDelete = style.getContent();
				// The file removal runs on the dialog's executor rather than on the click thread.
				f.executor.execute(() -> new File(style.getUri().getPath()).delete());
				// The row is removed from a copy of the current list, and that copy is submitted,
				// so the change flows through the diff callback given to the constructor.
				ArrayList<FileItem> list = new ArrayList<>(getCurrentList());
				list.remove(style);
				submitList(list);
				Snackbar snackBar = Snackbar.make(f.styleList, f.getString(R.string.dialog_style_deleted), Snackbar.LENGTH_LONG);
				// Undo reads f.styleToDelete and f.contentToDelete when it is pressed, not the
				// captured style. A second delete before the undo therefore makes undo restore the
				// second file.
				snackBar.setAction(f.getString(R.string.dialog_style_undo),
						undo -> f.styleTasks.writeTask.writeFile(new FileItem(f.styleToDelete.getTitle(), f.contentToDelete)));
				snackBar.show();
			});
		}
	}
}
