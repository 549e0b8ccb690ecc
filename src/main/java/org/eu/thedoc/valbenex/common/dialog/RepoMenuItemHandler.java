package org.eu.thedoc.valbenex.common.dialog;

import android.view.MenuItem;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import org.eu.thedoc.valbenex.R;
import app.markdown.editor.ArchiveFormat;

/**
 * Serves two roles depending on source. It is a Type for g() and a RepoBottomSheetDialogFragment
 * for menu clicks; the wrong class fails the cast.
 */
public final class RepoMenuItemHandler implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, q9.g {
    public final Object source;

    public RepoMenuItemHandler(Object obj) {
        this.source = obj;
    }

    @Override
    public Object g() {
        Type type = (Type) this.source;
        // Only a parameterized type whose first argument is a Class yields an empty EnumSet. Raw
        // types and wildcard or variable arguments throw JsonIOException.
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (type2 instanceof Class) {
            return EnumSet.noneOf((Class) type2);
        }
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.source;
        // Only the import-style item is handled; others return false. It opens a document picker
        // for HTML under request code 136.
        if (menuItem.getItemId() != R.id.menu_import_style_note) {
            return false;
        }
        repoBottomSheetDialogFragment.intentResultHandler.pickContent(136, false, ArchiveFormat.HTML.mime);
        return true;
    }
}
