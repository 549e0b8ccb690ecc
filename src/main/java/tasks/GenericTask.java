/*
 * Runs one of seven unrelated jobs picked by action: delivering items or dates to listeners,
 * running a wrapped task, showing a date-format error, passing an Intent to a Handler-backed
 * manager, deleting a recycle bin file, or reloading the bundled Markdown themes from assets.
 * Target and payload are cast per case, so each caller must pass the types its action expects.
 * Results leave through listener callbacks, executors, a Handler or notifyError, depending on the
 * case.
 */
package tasks;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;

import app.tasks.o_2;

import callbacks.EntryTask;
import callbacks.FinishTask;
import callbacks.ResultTask;

import com.google.android.material.datepicker.d_2;
import com.google.android.material.datepicker.h0_2;
import com.google.android.material.textfield.TextInputLayout;

import data.items.OrderItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import notes.DateIndexer;

import o9.j_2;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

import qe.m_2;

import recyclebin.RecycleBinPresenter;

import themes.ThemeImportPresenter;
import themes.ThemeModelType;

import app.markdown.editor.DocumentFiles;

/*
  Generic Task handles several unrelated use-cases, selected by the action value.
 */
public final class GenericTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object payload;

    public GenericTask(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ItemsNotifier notifier = (ItemsNotifier) this.target;
                ArrayList<OrderItem> items = (ArrayList) this.payload;
                // Listeners run on this thread and all receive the same list instance.
                for (Iterator iterator = Collections.unmodifiableSet(notifier.listeners).iterator(); iterator.hasNext(); ) {
                    ItemsNotifier.ItemsListener listener = (ItemsNotifier.ItemsListener) iterator.next();
                    listener.onItemsLoaded(items);
                }
                return;
            }
            case 1: {
                Runnable task = (Runnable) this.target;
                o_2.a obj = (o_2.a) this.payload;
                try {
                    // Exceptions from the wrapped task go to the payload's this$0.O first and are
                    // then rethrown, so the thread running this still sees the failure.
                    task.run();
                    return;
                } catch (Exception e) {
                    obj.this$0.O(e);
                    throw e;
                }
            }
            case 2: {
                d_2 imePicker = (d_2) this.target;
                String extraMessage = (String) this.payload;
                DateFormat dateFormat = imePicker.d;
                TextInputLayout textInputLayout = imePicker.a;
                Context contextThemeWrapper = textInputLayout.getContext();
                String string = contextThemeWrapper.getString(R.string.mtrl_picker_invalid_format);
                String string2 = contextThemeWrapper.getString(R.string.mtrl_picker_invalid_format_use);
                // Spaces become U+00A0 non-breaking spaces so the expected format, and the example
                // date below, are not split across lines in the error text.
                String replace = extraMessage.replace(' ', (char) 160);
                String format = String.format(string2, replace);
                String string3 = contextThemeWrapper.getString(R.string.mtrl_picker_invalid_format_example);

                String formattedDate = dateFormat.format(new Date(h0_2.f().getTimeInMillis())).replace(' ', (char) 160);
                // The error has three lines: the invalid-format text, the expected format, and an
                // example date from h0_2.f() formatted with the picker's own DateFormat.
                textInputLayout.setError(string + "\n" + format + "\n" + String.format(string3, formattedDate));
                imePicker.a();
                return;
            }
            case 3: {
                fa.b_2 manager = (fa.b_2) this.target;
                Intent intent = (Intent) this.payload;
                final Handler handler = manager.d;
                try {
                    try {
                        // A RuntimeException from b is posted to the Handler as a ResultTask
                        // rather than thrown; other throwables still propagate.
                        manager.b(intent);
                    } catch (RuntimeException e2) {
                        handler.post(new ResultTask(e2, 1));
                    }
                } finally {
                    // Runs on every exit and after any error post, so on the same Handler the
                    // error task is queued ahead of the finish task.
                    handler.post(new FinishTask(manager, 1));
                }
                break;
            }
            case 4: {
                DateIndexer indexer = (DateIndexer) this.target;
                List<String> dates = (List) this.payload;
                // Same hand-off as case 0, delivering the date strings to each listener on this
                // thread.
                for (Iterator iterator1 = Collections.unmodifiableSet(indexer.listeners).iterator(); iterator1.hasNext(); ) {
                    DateIndexer.DateIndexListener listener = (DateIndexer.DateIndexListener) iterator1.next();
                    listener.onDatesLoaded(dates);
                }
                return;
            }
            case 5: {
                RecycleBinPresenter presenter = (RecycleBinPresenter) this.target;
                org.eu.thedoc.valbenex.databases.models.RecycleBinEntry recycleBinEntry = (org.eu.thedoc.valbenex.databases.models.RecycleBinEntry) this.payload;
                Context context = presenter.context;
                final Uri trashUri = Uri.parse(recycleBinEntry.uri);
                final g1.a_2 trash = DocumentFiles.getDocumentFile(context, trashUri);
                // The entry counts as deleted only when a document is found for its Uri and e()
                // returns true; otherwise its title goes to notifyError.
                if (trash != null && trash.e()) {
                    Object[] objArr = {recycleBinEntry.uri};
                    Timber.i("> deleted file: %s", objArr);
                    final File trashInfoFile = new File(recycleBinEntry.trashInfoPath);
                    // The trash info file is removed only if it exists as a regular file; a failed
                    // delete is only logged and does not stop the success path.
                    if (trashInfoFile.exists() && trashInfoFile.isFile() && !trashInfoFile.delete()) {
                        Timber.w("Failed to delete trash info file: %s", trashInfoFile.getAbsolutePath());
                    }
                    // Success continues through EntryTask action 1 on the presenter's executor.
                    presenter.executor.execute(new EntryTask(1, presenter, recycleBinEntry));
                } else {
                    presenter.notifyError("Can't delete " + recycleBinEntry.title);
                }
                return;
            }
            default: {
                ThemeImportPresenter presenter = (ThemeImportPresenter) this.target;
                AppMetaDatabase db = (AppMetaDatabase) this.payload;
                try {
                    InputStream is;
                    String themeInput;
                    List<org.eu.thedoc.markdown.models.MarkdownStyle> markdownEntries = new ArrayList<>();
                    AssetManager assetManager = presenter.context.getAssets();
                    // Every file under the themes asset folder is parsed; a null or empty listing
                    // ends with the no-theme error.
                    String[] list = assetManager.list("themes");
                    if (list != null) {
                        int length = list.length;
                        for (int i = 0; i < length; i++) {
                            is = assetManager.open("themes/" + list[i]);
                            m_2.e(is, "open(...)");
                            themeInput = DocumentFiles.readStream(is);
                            // Each asset is read whole into a string and parsed as a MarkdownStyle
                            // using the type held by ThemeModelType.
                            org.eu.thedoc.markdown.models.MarkdownStyle markdownEntry = (org.eu.thedoc.markdown.models.MarkdownStyle) new j_2().b(themeInput, new ThemeModelType().b);
                            m_2.e(markdownEntry, "fromJson(...)");
                            markdownEntries.add(markdownEntry);
                        }
                    }
                    if (markdownEntries.size() > 0) {
                        // Existing themes are cleared before the insert, and success needs one
                        // result per parsed theme, so 12 files must yield 12 inserted entries.
                        db.getMarkdownDao().deleteAll();
                        if (db.getMarkdownDao().insertAll(markdownEntries).size() == markdownEntries.size()) {
                            // ResultTask action 3 reports the finished import on the presenter's
                            // executor.
                            presenter.executor.execute(new ResultTask(presenter, 3));
                        } else {
                            presenter.notifyError("Can't insert themes in database");
                        }
                    } else {
                        presenter.notifyError("No theme files in asset folder");
                    }
                } catch (IOException e) {
                    // A failed asset listing or read escapes as the original IOException even
                    // though run declares none.
                    throw sneakyThrow(e);
                }
            }
            return;
        }
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so no ClassCastException occurs and the checked
        // exception is thrown unchanged; the RuntimeException return type only lets callers write
        // throw sneakyThrow(e) to end a branch.
        throw (T) thrown;
    }
}
