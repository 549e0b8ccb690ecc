/*
 * Base service that exposes the shared main-thread and worker executors from ThreadPools, and
 * builds a ComponentAccessors on first request from the application's container.
 */
package app.services;

import android.app.Service;

import java.util.concurrent.ExecutorService;

import app.inject.AppComponents;
import app.inject.AppUtils;
import app.inject.ComponentAccessors;
import app.markdown.editor.ThreadPools;
import org.eu.thedoc.valbenex.common.BaseApplication;

public abstract class BaseService extends Service {

    public final ThreadPools.MainThreadExecutor mainExecutor = ThreadPools.getInstance().mainExecutor;
    public final ExecutorService executor = ThreadPools.getInstance().workers;
    public AppUtils appUtils;
    public AppComponents appComponent;
    public ComponentAccessors serviceComponent;

    /**
     * Builds the accessor once and then returns the cached one. The application must be a
     * BaseApplication, or the cast throws ClassCastException.
     */
    public final ComponentAccessors getServiceComponent() {
        if (this.serviceComponent == null) {
            AppUtils utils = this.appUtils;
            if (utils == null) {
                utils = new AppUtils();
                this.appUtils = utils;
            }
            if (this.appComponent == null) {
                AppComponents container = ((BaseApplication) getApplication()).getContainer();
                this.appComponent = container;
            }
            AppComponents app = this.appComponent;
            this.serviceComponent = new ComponentAccessors(app);
        }
        return serviceComponent;
    }
}
