/*
 * Runs one of two statements on the SQLiteConnection passed as the argument, chosen by state. A
 * nonzero state returns every URI in notemodel as a list. Zero deletes all thememodel rows and
 * returns null. Either way the statement is closed in a finally block.
 */
package org.eu.thedoc.markdown.models;

import java.util.ArrayList;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ThemeMaintenanceFunction implements Function1 {
  public final int state;

  public ThemeMaintenanceFunction(final int state) {
    this.state = state;
  }

  @Override
  public final Object invoke(final Object obj) {
    SQLiteConnection database = (SQLiteConnection) obj;
    if (state != 0) {
      SQLiteStatement cursor = database.prepare("SELECT URI FROM notemodel");
      ArrayList<String> uris;
      try {
        uris = new ArrayList<>();
        while (cursor.step()) {
          // Column 0 is URI, the only selected column; a NULL value adds a null entry.
          uris.add(cursor.isNull(0) ? null : cursor.getText(0));
        }
      } finally {
        cursor.close();
      }
      return uris;
    }
    SQLiteStatement cursor = database.prepare("DELETE FROM thememodel");
    try {
      // DELETE produces no rows, so a single step runs it.
      cursor.step();
    } finally {
      cursor.close();
    }
    return null;
  }
}
