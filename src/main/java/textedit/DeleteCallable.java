package textedit;

/**
 * Decides whether a typed character may enter the editor (lock editing rejects it).
 */
public interface DeleteCallable {
    boolean acceptsText(CharSequence chars);
}
