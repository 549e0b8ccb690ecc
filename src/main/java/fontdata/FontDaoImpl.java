/*
 * Maps FontModel objects to table rows and back. Writes go through the two adapters inside
 * DBUtil.performBlocking, and reads share readFonts, which turns each result row into a FontModel
 * by column name. The lists are stored as Gson JSON and the files map through
 * StringMapJsonConverter, so bind and readFonts must stay symmetrical. getAll returns LiveData
 * that Room queries again when the FontModel table changes. search returns a paging source that
 * reads one LIMIT/OFFSET page at a time.
 */
package fontdata;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringMapJsonConverter;

/**
 * Room access to the FontModel table of the fonts database.
 */
@SuppressWarnings("unchecked")
public final class FontDaoImpl implements FontDao {
    /**
     * One Gson instance is shared by the insert binding and readFonts for the variants and subsets
     * lists.
     */
    private static final Gson GSON = new Gson();
    public final RoomDatabase database;
    /**
     * Positions 1 to 9 are bound in the column order of the INSERT. A new column has to be added
     * to the query, to bind and to readFonts together.
     */
    public final EntityInsertAdapter<FontModel> insertAdapter = new EntityInsertAdapter<FontModel>() {
        @Override
        protected String createQuery() {
            // OR REPLACE lets a row that conflicts on a unique column overwrite the old row.
            // nullif writes an id of 0 as NULL instead of a literal 0.
            return "INSERT OR REPLACE INTO `FontModel` (`family`,`variants`,`subsets`,`version`,`lastModified`,`files`,`category`,`kind`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
        }

        @Override
        protected void bind(SQLiteStatement statement, FontModel entity) {
            bindText(statement, 1, entity.family);
            // A null list is stored as SQL NULL rather than the JSON text "null", and it reads
            // back as null through Gson.
            bindText(statement, 2, entity.variants == null ? null : GSON.toJson(entity.variants));
            bindText(statement, 3, entity.subsets == null ? null : GSON.toJson(entity.subsets));
            bindText(statement, 4, entity.version);
            bindText(statement, 5, entity.lastModified);
            bindText(statement, 6, StringMapJsonConverter.toJson(entity.files));
            bindText(statement, 7, entity.category);
            bindText(statement, 8, entity.kind);
            // The id is bound as a long; a value of 0 reaches the nullif in the query above.
            statement.bindLong(9, entity.getId());
        }
    };
    /**
     * Rows are matched by id alone, so the other fields of the passed model play no part.
     */
    public final EntityDeleteOrUpdateAdapter<FontModel> deleteAdapter = new EntityDeleteOrUpdateAdapter<FontModel>() {
        @Override
        protected String createQuery() {
            return "DELETE FROM `FontModel` WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, FontModel entity) {
            statement.bindLong(1, entity.getId());
        }
    };

    public FontDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public long insert(FontModel model) {
        // The write runs as a writable transaction and returns the new row's id.
        return DBUtil.performBlocking(database, false, true, connection -> insertAdapter.insertAndReturnId(connection, model));
    }

    @Override
    public List<Long> insertAll(List<FontModel> models) {
        // The returned ids line up with the order of the models.
        return DBUtil.performBlocking(database, false, true, connection -> insertAdapter.insertAndReturnIdsList(connection, models));
    }

    @Override
    public int delete(FontModel model) {
        // Returns how many rows were deleted, which is 0 when no row had that id.
        return DBUtil.performBlocking(database, false, true, connection -> deleteAdapter.handle(connection, model));
    }

    @Override
    public int deleteAllModels(List<FontModel> models) {
        // Returns the total number of rows deleted across all the models.
        return DBUtil.performBlocking(database, false, true, connection -> deleteAdapter.handleMultiple(connection, models));
    }

    @Override
    public long count() {
        // The count runs read-only and outside a transaction.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT COUNT(id) FROM FontModel");
            try {
                // COUNT without GROUP BY yields one row, so the 0 only covers a step that finds
                // none. The finally block closes the statement even when step throws.
                return statement.step() ? statement.getLong(0) : 0L;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public LiveData<List<FontModel>> getAll() {
        RoomRawQuery query = new RoomRawQuery("SELECT * FROM FontModel ORDER BY family ASC");
        // Room runs readFonts again whenever the FontModel table is invalidated, so observers get
        // the full list, sorted by family, after each write.
        return database.getInvalidationTracker().createLiveData(new String[]{"FontModel"}, false, connection -> readFonts(connection, query));
    }

    @Override
    public PagingSource<Integer, FontModel> search(String pattern) {
        // The pattern is bound unchanged, so the caller supplies any % or _ wildcards. For
        // example, "%Sans%" matches "Open Sans".
        RoomRawQuery query = new RoomRawQuery("SELECT * FROM FontModel WHERE family LIKE ? ORDER BY family ASC", statement -> {
            bindText(statement, 1, pattern);
            // The binding lambda has a Kotlin type and must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        return new LimitOffsetPagingSource<FontModel>(query, database, "FontModel") {
            @Override
            public Object convertRows(RoomRawQuery limitOffsetQuery, int itemCount, kotlin.coroutines.Continuation<? super List<? extends FontModel>> continuation) {
                // Each page reuses readFonts with the query Room built, which already carries the
                // LIMIT and OFFSET for that page.
                return DBUtil.performSuspending(database, true, false, connection -> readFonts(connection, limitOffsetQuery), continuation);
            }
        };
    }

    static List<FontModel> readFonts(SQLiteConnection connection, RoomRawQuery query) {
        SQLiteStatement statement = connection.prepare(query.getSql());
        try {
            // Parameters are bound before the column lookups and the first step, so they are in
            // place when the statement executes.
            query.getBindingFunction().invoke(statement);
            // Indexes are looked up once by name, so the column order of SELECT * does not matter.
            // A missing column throws here.
            int family = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "family");
            int variants = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "variants");
            int subsets = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subsets");
            int version = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
            int lastModified = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastModified");
            int files = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "files");
            int category = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
            int kind = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
            int id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            List<FontModel> fonts = new ArrayList<>();
            while (statement.step()) {
                FontModel font = new FontModel();
                font.family = text(statement, family);
                // A new TypeToken gives Gson the List<String> element type. A NULL column yields
                // null.
                font.variants = GSON.fromJson(text(statement, variants), new TypeToken<List<String>>() {}.getType());
                font.subsets = GSON.fromJson(text(statement, subsets), new TypeToken<List<String>>() {}.getType());
                font.version = text(statement, version);
                font.lastModified = text(statement, lastModified);
                font.files = StringMapJsonConverter.fromJson(text(statement, files));
                font.category = text(statement, category);
                font.kind = text(statement, kind);
                // The stored id is read as a long and narrowed to int for setId.
                font.setId((int) statement.getLong(id));
                fonts.add(font);
            }
            return fonts;
        } finally {
            statement.close();
        }
    }

    private static String text(SQLiteStatement statement, int index) {
        // A SQL NULL becomes Java null without calling getText on it.
        return statement.isNull(index) ? null : statement.getText(index);
    }

    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            // Null fields are kept as SQL NULL.
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }
}
