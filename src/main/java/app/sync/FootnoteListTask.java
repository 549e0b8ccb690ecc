package app.sync;

/**
 * Writes the ordered list of referenced footnotes for the html renderer (split from SyncTask,
 * whose kind 1 it was).
 */
public final class FootnoteListTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;

    public FootnoteListTask(Object owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        za.f_2 renderer = (za.f_2) this.owner;
        hb.l_2 writer = (hb.l_2) this.first;
        hb.i_2.c_2 rendererContext = (hb.i_2.c_2) this.second;
        for (ya.b_2 footnote : renderer.a.f) {
            int ordinal = footnote.x;
            // Each footnote item gets the id "fn-" plus its ordinal; for example,
            // ordinal 3 gives fn-3.
            writer.a("id", "fn-" + ordinal);
            writer.z();
            writer.s("li", new za.e_2(renderer, rendererContext, footnote, writer, ordinal));
        }
    }
}
