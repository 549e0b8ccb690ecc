package app.storage;

import kotlin.Unit;

public final class UriBinder implements kotlin.jvm.functions.Function1 {
    public final String uri;

    public UriBinder(String str) {
        this.uri = str;
    }

    /**
     * The same uri fills both placeholders, so the subquery total and the outer rows use one
     * pattern. A null uri is bound with m, not I.
     */
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) obj;
        String str = this.uri;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, str);
        }
        String str2 = this.uri;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, str2);
        }
        return Unit.INSTANCE;
    }
}
