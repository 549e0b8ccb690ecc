/*
 * Seeds a newly created meta database. It first writes one local repository row pointing at a
 * notes folder under the app's files directory, and prepares that folder through the store
 * manager. It then adds the default buttons, text snippets and key shortcuts. The first format
 * argument fills both title and label.
 */
package app.database;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

import androidx.room.RoomDatabase;

public final class AppMetaDatabaseCallback extends RoomDatabase.Callback {

  public final Context context;

  public AppMetaDatabaseCallback(Context context) {
    super();
    this.context = context;
  }

  @Override
  public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase database) {
    super.onCreate(database);
    // REPLACE overwrites a row that has a conflicting key instead of failing, and the hidden
    // column receives the text '0'.
    database.execSQL(
        String.format(
            "REPLACE INTO repomodel (title, label, uri, defaultText, dateFormat, syncMethod, extension, hidden, bibtex) VALUES( '%1$s','%1$s','%2$s' ,'' , '', '%3$s','%4$s','%5$s','')\n",
            "App Folder",
            Uri.fromFile(new File(context.getFilesDir(), "//notes")).toString(),
            "LOCAL",
            "md",
            Integer.valueOf(0)
        )
    );
    // The row's folder is made with it, so a new install can write notes there.
    new stores.StoreManager(context).initialize("markdown", "//notes");
    AppMetaDatabase.insertDefaultButtons(database);
    AppMetaDatabase.insertTextSnippets(database);
    AppMetaDatabase.insertKeyShortcuts(database);
  }
}
