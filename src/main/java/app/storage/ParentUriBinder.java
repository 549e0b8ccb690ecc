package app.storage;

import kotlin.Unit;

public final class ParentUriBinder implements kotlin.jvm.functions.Function1 {
    public final String uri;
    public final String parent;

    /**
     * The first argument is the parent and the second is the uri, which is the reverse of the
     * order the fields are declared in.
     */
    public ParentUriBinder(String str, String str2) {
        this.parent = str;
        this.uri = str2;
    }

    /**
     * Binds parent to slots 1 and 3 and uri to slots 2 and 4. This matches the `parent` = ? AND
     * uri LIKE ? pair in the subquery and in the outer WHERE of findByParentAndType. A null value
     * is bound with m instead of I.
     */
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) obj;
        String str = this.parent;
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
        String str3 = this.parent;
        if (str3 == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, str3);
        }
        String str4 = this.uri;
        if (str4 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, str4);
        }
        return Unit.INSTANCE;
    }
}
