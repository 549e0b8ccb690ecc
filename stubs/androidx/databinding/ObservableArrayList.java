// Stand-in for the data-binding runtime (not served by Maven Central): the observable list.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the data-binding library's ObservableArrayList (library not served to this build):
 * an ArrayList whose adds, removals and clears are reported to its callbacks.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    private final List<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notifyAdd(index, 1);
    }

    /**
     * Only this addAll overload reports to the callbacks. addAll with an index, and removeRange,
     * pass through ArrayList unreported in this stub, whereas the data-binding ObservableArrayList
     * reports those changes too.
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notifyAdd(oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notifyRemove(0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        notifyRemove(index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeChanged(this, index, 1);
        }
        return val;
    }

    private void notifyAdd(int start, int count) {
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeInserted(this, start, count);
        }
    }

    private void notifyRemove(int start, int count) {
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeRemoved(this, start, count);
        }
    }
}
