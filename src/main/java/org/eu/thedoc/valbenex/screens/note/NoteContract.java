/*
 * Declares, inside an abstract BaseFragment, the interface through which the note screen's logic
 * drives its fragment: titles, loading and refresh state, search, toasts and snackbars, audio
 * selection and checking, sort order, note dialogs, opening and deleting notes, file import and
 * the storage permission flow.
 */
package org.eu.thedoc.valbenex.screens.note;

import android.net.Uri;

import app.ui.base.BaseFragment;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.MediaTypes;

public abstract class NoteContract extends BaseFragment {
    public interface NoteView {
        void onResult(int requestCode, Object object);

        void setTitle(final String fileName);

        void setTitleText(final String fileName);

        void setRefreshing(final boolean status);

        void reload();

        void setLoading(final boolean status);

        void dismissProgress();

        void closeSearch();

        void clearSearch();

        void showToast(String message);

        void showEmptyState();

        void updateItem(final String requestType, final boolean enabled);

        void removeAudio(final ImportSourceModel audioModel);

        /**
         * The annotation restricts callers to the string values defined by MediaTypes.MediaType.
         */
        void setSortOrder(final @MediaTypes.MediaType String sortOrder);

        void onAudioSelected(final ImportSourceModel audioModel);

        void setAudioChecked(final ImportSourceModel audioModel, boolean checked);

        boolean isValidName(final String name);

        void showNoteDialog(String title, String persistedTitle);

        void deleteNote(final FileModel fileModel);

        void openNote(FileModel fileModel);

        void clearSelection();

        /**
         * grantResults follows Android's permission-result array, one grant code per requested
         * permission.
         */
        void onPermissionResult(String permission, int[] grantResults);

        void importFile(Uri uri);

        void showSnackbar(final String message);

        void requestStoragePermission();
    }
}
