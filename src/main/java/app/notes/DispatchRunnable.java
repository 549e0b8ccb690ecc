/*
 * Runs one of two deferred actions, chosen by kind. With kind 0, target is a PdfExporter and
 * argument a PNG File. With any other kind, target is a JobService and argument its JobParameters,
 * and the job is reported finished.
 */
package app.notes;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    /**
     * Picks the branch in run. The target and argument must have the types that branch casts to,
     * or run throws ClassCastException.
     */
    public final int kind;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Hand the exported PNG to every registered listener
                ListenerRegistry pdfExporter = (PdfExporter) this.target;
                File pngFile = (File) this.argument;
                for (Iterator iterator = Collections.unmodifiableSet(pdfExporter.listeners).iterator(); iterator.hasNext();) {
                    PdfExporter.ExportListener listener = (PdfExporter.ExportListener) iterator.next();
                    listener.onPngExported(pngFile);
                }
                return;
            default:
                JobService jobService = (JobService) this.target;
                JobParameters params = (JobParameters) this.argument;
                // Passing false tells the job scheduler that this job does not need to be
                // rescheduled.
                jobService.jobFinished(params, false);
                return;
        }
    }
}
