package app.storage;

import kotlin.Unit;

public final class UriBinder implements kotlin.jvm.functions.Function1 {
    public final String uri;

    public UriBinder(String uri) {
        this.uri = uri;
    }

    /**
     * The same uri fills both placeholders, so the subquery total and the outer rows use one
     * pattern. A null uri is bound with bindNull, not bindText.
     */
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) obj;
        String uri = this.uri;
        if (uri == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, uri);
        }
        if (uri == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, uri);
        }
        return Unit.INSTANCE;
    }
}
