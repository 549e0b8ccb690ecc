package fonts.database.open;

import b1.i_2;

import f2.b_2;
import f2.l_2;
import f2.m_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.fonts.databases.AppDatabase_Impl;

import y1.h0_2;

public final class FontDatabaseCallback extends h0_2 {

    public final AppDatabase_Impl database;

    public FontDatabaseCallback(AppDatabase_Impl database) {
        // Version 1 and the first hash must match the hash written into room_master_table in a();
        // changing the schema means updating both.
        super(1, "f1c79740b042b6c7c17ccff0f1a4c135", "2028b1fa3e0693318eedf7d916b3cc3a");
        this.database = database;
    }

    // Creates the FontModel table, its index and the Room master table.
    @Override
    public final void a(i2.a_2 db) {
        // Every column except id is nullable TEXT, and id is assigned by the database. This column
        // list must stay identical to the expected map in g().
        i_2.e(db, "CREATE TABLE IF NOT EXISTS `FontModel` (`family` TEXT, `variants` TEXT, `subsets` TEXT, `version` TEXT, `lastModified` TEXT, `files` TEXT, `category` TEXT, `kind` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The unique index means two rows can never share the same family value.
        i_2.e(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_FontModel_family` ON `FontModel` (`family`)");
        i_2.e(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        i_2.e(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1c79740b042b6c7c17ccff0f1a4c135')");
    }

    // Drops all tables of this schema.
    @Override
    public final void b(i2.a_2 db) {
        i_2.e(db, "DROP TABLE IF EXISTS `FontModel`");
    }

    @Override
    public final void c(i2.a_2 db) {

    }

    // Hands the opened database to the database implementation.
    @Override
    public final void d(i2.a_2 db) {
        this.database.q(db);
    }

    @Override
    public final void e(i2.a_2 db) {

    }

    @Override
    public final void f(i2.a_2 db) {
        b_2.c(db);
    }

    // Compares the existing FontModel table with the expected schema.
    @Override
    public final h0_2.a_2 g(i2.a_2 db) {
        // The expected columns must mirror the CREATE TABLE above, with the same names, types and
        // nullability. Any difference makes g() report a mismatch.
        HashMap<String, l_2.a_2> _columnsFontModel = new HashMap<>(9);
        _columnsFontModel.put("family", new l_2.a_2(0, 1, "family", "TEXT", null, false));
        _columnsFontModel.put("variants", new l_2.a_2(0, 1, "variants", "TEXT", null, false));
        _columnsFontModel.put("subsets", new l_2.a_2(0, 1, "subsets", "TEXT", null, false));
        _columnsFontModel.put("version", new l_2.a_2(0, 1, "version", "TEXT", null, false));
        _columnsFontModel.put("lastModified", new l_2.a_2(0, 1, "lastModified", "TEXT", null, false));
        _columnsFontModel.put("files", new l_2.a_2(0, 1, "files", "TEXT", null, false));
        _columnsFontModel.put("category", new l_2.a_2(0, 1, "category", "TEXT", null, false));
        _columnsFontModel.put("kind", new l_2.a_2(0, 1, "kind", "TEXT", null, false));
        HashSet _columnsFontModelPrimaryKeys = m_2.d(_columnsFontModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        HashSet<l_2.d_2> _indicesFontModel = new HashSet<>(1);
        // This mirrors the unique ascending index on family created in a().
        _indicesFontModel.add(new l_2.d_2("index_FontModel_family", true, Arrays.asList("family"), Arrays.asList("ASC")));
        l_2 _infoFontModel = new l_2("FontModel", _columnsFontModel, _columnsFontModelPrimaryKeys, _indicesFontModel);
        l_2 _existingFontModel = l_2.b_2.a(db, "FontModel");
        // If the schema differs, the result carries false and a message listing both the expected
        // and the found table.
        if (!_infoFontModel.equals(_existingFontModel)) {
            return new h0_2.a_2(
                    "FontModel(org.eu.thedoc.fonts.databases.models."
                            + "FontModel).\n"
                            + " Expected:\n"
                            + _infoFontModel
                            + "\n"
                            + " Found:\n"
                            + _existingFontModel, false);
        }
        // A null message with true means the existing table matches.
        return new h0_2.a_2(null, true);
    }
}
