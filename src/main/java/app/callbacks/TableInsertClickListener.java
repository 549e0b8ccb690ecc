/*
 * Inserts a blank Markdown table, sized by two number pickers, in place of the editor's selection.
 * It also saves the chosen sizes as the new defaults.
 */
package app.callbacks;

import android.view.View;
import android.widget.NumberPicker;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import timber.log.Timber;

public final class TableInsertClickListener implements View.OnClickListener {

    public final NoteEditFragment editor;
    public final NumberPicker tablePickerColumn;
    public final NumberPicker tablePickerRow;

    public TableInsertClickListener(NoteEditFragment editor, NumberPicker tablePickerColumn, NumberPicker tablePickerRow) {
        this.editor = editor;
        this.tablePickerColumn = tablePickerColumn;
        this.tablePickerRow = tablePickerRow;
    }

    private static final String COLUMN = "|    ";
    private static final String HEADER = "|----";

    @Override
    public final void onClick(View v) {
        int column = tablePickerColumn.getValue();
        int row = tablePickerRow.getValue();
        NoteEditFragment frag = this.editor;
        frag.settings.putInt(frag.getString(R.string.prefs_view_table_column_default), column);
        frag.settings.putInt(frag.getString(R.string.prefs_view_table_row_default), row);

        Timber.i(".generateTableString .column %s .row %s", column, row);
        StringBuilder builder = new StringBuilder();
        builder.append("\n");

        // For 2 columns and 1 row the result is "\n|    |    |\n|----|----|\n|    |    |": a
        // header row, a separator with one dash cell per column, then the data rows.
        builder.append(COLUMN); // first cell
        for (int x = 0; x < column; x++) {
            if (x == column - 1) {
                // last column
                builder.append("|");
            } else {
                builder.append(COLUMN);
            }
        }

        // The header row, including its leading newline, is kept and reused as each data row, so
        // every row starts on its own line.
        String newLineColumn = builder.toString();
        builder.append("\n");

        for (int i = 0; i < column; i++) {
            builder.append(HEADER);
        }
        builder.append("|");

        for (int y = 0; y < row; y++) {
            builder.append(newLineColumn);
        }

        Timber.i("table\n\n%s", builder.toString());

        frag.replaceSelection(builder.toString());
        frag.clearSelection();
    }
}
