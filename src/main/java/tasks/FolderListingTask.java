package tasks;

import timber.log.Timber;

import android.net.TrafficStats;

import il.t_2;

import data.items.OrderItem;

import java.util.ArrayList;
import java.util.List;

import u4.b0_2;
import u4.o_2;
import u4.q_2;

/**
 * Browse Folders Runnable
 */
public final class FolderListingTask implements Runnable {
    public final ItemsNotifier owner;
    public final String path;
    public final q4.a_2 store;

    public FolderListingTask(ItemsNotifier owner, String path, q4.a_2 store) {
        this.owner = owner;
        this.path = path;
        this.store = store;
    }

    @Override
    public final void run() {
        t_2 client = store;
        ItemsNotifier owner = this.owner;
        owner.getClass();

        Timber.d("path > %s", new Object[]{this.path});
        try {
            List<OrderItem> orderItems = new ArrayList<>();
            // Tag 1 keeps listing traffic apart from the folder creation traffic tagged 2.
            TrafficStats.setThreadStatsTag(1);
            u4.t_2 lrBuilder = new u4.t_2(path, false, false, false, false, true, null, null, null, true);
            u4.x_2 lr = ((u4.e_2) client.a).c(lrBuilder);
            // Keeps fetching with lr.b while lr.c is set. Items from every page build up in one
            // list, which is delivered once at the end.
            while (true) {
                for (b0_2 item : lr.a) {
                    OrderItem orderItem = new OrderItem();
                    // Entries that are neither o_2 nor q_2 keep OrderItem's initial type.
                    if (item instanceof o_2) {
                        orderItem.type = "file";
                    } else if (item instanceof q_2) {
                        orderItem.type = "folder";
                    }
                    orderItem.title = item.a();
                    orderItem.summary = item.b();
                    orderItems.add(orderItem);
                }
                if (lr.c) {
                    lr = ((u4.e_2) client.a).d(lr.b);
                } else {
                    owner.executor.execute(new GenericTask(0, owner, orderItems));
                    return;
                }
            }
        } catch (Exception exp) {
            Timber.e(exp);
            owner.notifyError(exp.getMessage());
        }
    }
}
