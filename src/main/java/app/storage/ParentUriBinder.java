package app.storage;

import kotlin.Unit;

public final class ParentUriBinder implements kotlin.jvm.functions.Function1 {
    public final String uri;
    public final String parent;

    /**
     * The first argument is the parent and the second is the uri, which is the reverse of the
     * order the fields are declared in.
     */
    public ParentUriBinder(String parent, String uri) {
        this.parent = parent;
        this.uri = uri;
    }

    /**
     * Binds parent to slots 1 and 3 and uri to slots 2 and 4. This matches the `parent` = ? AND
     * uri LIKE ? pair in the subquery and in the outer WHERE of findByParentAndType. A null value
     * is bound with bindNull instead of bindText.
     */
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) obj;
        String parent = this.parent;
        if (parent == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, parent);
        }
        String uri = this.uri;
        if (uri == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, uri);
        }
        if (parent == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, parent);
        }
        if (uri == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, uri);
        }
        return Unit.INSTANCE;
    }
}
