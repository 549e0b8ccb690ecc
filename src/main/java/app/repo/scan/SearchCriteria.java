/*
 * Search filter for QueryFunction; isBlank holds only when every field still has its default.
 */
package app.repo.scan;

public final class SearchCriteria {
    public String name = "";
    public String text = "";
    public boolean unused;
    public long size;

    public final boolean isBlank() {
        return text.isEmpty() && name.isEmpty() && !unused && size == 0;
    }
}
