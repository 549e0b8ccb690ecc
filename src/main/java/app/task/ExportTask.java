/*
 * Listener registry for an export job tied to a BaseActivity. Its listeners receive messages,
 * warnings and errors, each tagged with an int event code.
 */
package app.task;

import app.services.BaseActivity;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class ExportTask extends ListenerRegistry<ExportTask.ExportListener> {

	public final BaseActivity params;

	public ExportTask(BaseActivity params){
		this.params = params;
	}

	public interface ExportListener{
		void onMessage(int event, String info);
		void onWarning(int event, String info);
		void onError(int event, String info);
	}

}
