/*
 * Gives each thread its own list, created by the supplier the first time that thread calls get.
 */
package lists;

public final class ArrayListThreadLocal extends ThreadLocal {
    public final ArrayListSupplier supplier;

    public ArrayListThreadLocal(ArrayListSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object initialValue() {
        return supplier.get();
    }
}
