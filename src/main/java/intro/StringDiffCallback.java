package intro;

import androidx.recyclerview.widget.q_2;

/**
 * Both checks use string equality, so equal text counts as the same item.
 */
public final class StringDiffCallback extends q_2.e_2 {

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        return ((String) oldItem).equals((String) newItem);
    }
}
