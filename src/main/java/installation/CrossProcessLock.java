/*
 * Wraps two objects whose roles depend on how the instance is used. acquireProcessLock opens a
 * lock file in the app's files directory and blocks until it holds an exclusive lock on it,
 * keeping the channel in holder and the lock in guard so that release can undo both. The open*
 * methods instead treat holder as a FragmentNavigator and guard as a BaseActivity, building
 * argument bundles for fragments or starting the settings screen. Each method casts its field
 * without checking, so it only works on an instance built with the matching roles.
 */
package installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.List;

import app.services.BaseActivity;

import fragments.FragmentNavigator;

import com.google.gson.Gson;

import org.eu.thedoc.gallery.screens.GalleryFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;

import timber.log.Timber;

public final class CrossProcessLock {
    // Shared by several roles: lock with its channel, work store with its monitor, or activity with its navigator
    public final Object guard;
    public final Object holder;

    public CrossProcessLock(Object holder, Object guard) {
        this.holder = holder;
        this.guard = guard;
    }

    /**
     * Returns null instead of throwing when opening or locking fails, so callers must check for
     * null before calling release. FileChannel.lock() waits until no other process holds a lock on
     * the same file.
     */
    public static CrossProcessLock acquireProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            fileLock = fileChannel.lock();
            return new CrossProcessLock(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Undoes whatever was acquired before the failure, lock first and then channel; errors
            // during this cleanup are dropped.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException unused) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException unused) {
                }
            }
            return null;
        }
    }

    /**
     * Lock and channel come from acquireProcessLock; the lock is released before its channel is
     * closed, and an IOException is only logged.
     */
    public final void release() {
        try {
            ((FileLock) this.guard).release();
            ((FileChannel) this.holder).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public final void openGallery(List uris, int startPage) {
        FragmentNavigator fragmentNavigator = (FragmentNavigator) this.holder;
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args-start-page", startPage);

        // The URI list travels as a single JSON string under "args-uri", so the gallery screen has
        // to parse it back into a list.
        bundle.putString("args-uri", new Gson().toJson(uris));
        Timber.i("uri %s", uris);

        galleryFragment.setArguments(bundle);
        // The fixed tag gives the navigator one gallery fragment to restore, whatever list of URIs
        // it shows.
        fragmentNavigator.restoreFragmentByTag(galleryFragment, "gallery-fragment");
    }

    public final void openNote(long noteId, boolean editMode) {
        FragmentNavigator mNavigator = (FragmentNavigator) holder;
        Bundle arguments = new Bundle();
        arguments.putLong("args-note-id", noteId);
        arguments.putBoolean("args-edit-mode", editMode);
        Fragment fragment = new NoteFragment();
        fragment.setArguments(arguments);
        // The tag includes the id, so each note gets its own fragment: note 42 is tagged
        // "note-fragment-42".
        mNavigator.restoreFragmentByTag(fragment, "note-fragment-" + noteId);
    }

    public final void openRepository() {
        ((FragmentNavigator) holder).restoreFragmentByTag(new RepositoryFragment(), "repository-fragment");
    }

    /**
     * Here the activity comes from guard, not holder; str is passed to the settings activity as
     * the "args-fragment" extra.
     */
    public final void openSettings(String str) {
        BaseActivity baseActivity = (BaseActivity) this.guard;
        baseActivity.startActivity(new Intent(baseActivity, SettingsActivity.class).putExtra("args-fragment", str));
    }

}
