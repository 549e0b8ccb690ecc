package app.tasks2;

import android.util.Base64;

import app.crypto2.EncryptionHelper;
import app.crypto2.ListenerTask;
import app.crypto2.NotifyTask;
import app.crypto2.PasswordHasher;
import app.markdown.editor.ThreadPools;
import app.tasks2.ScheduledTaskFuture.FutureOwner;
import ast.DocumentResult;
import crypto.KeyDerivation;
import html.render.HtmlRenderer;
import html.render.HtmlTagWriter;
import logging.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class MultiStepRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public MultiStepRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Fixed-rate tick body. It hands off and returns at once, so the scheduled thread is
            // never held by the task.
            case 0:
                Runnable task = (Runnable) this.payload;
                FutureOwner owner = (FutureOwner) this.extra;
                ((TaskScheduler) this.target).executor.execute(() -> {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        // The failure completes the scheduled future, then is rethrown.
                        owner.future.setException(e);
                        throw e;
                    }
                });
                return;
            // Hashes the password with SHA-256 and derives the key from that hash and the stored
            // salt. Success and failure are both reported through the main-thread executor.
            case 1:
                EncryptionHelper encryptionHelper = (EncryptionHelper) this.target;
                Object obj = this.payload;
                String str = (String) obj;
                Object obj2 = this.extra;
                String str2 = (String) obj2;
                ThreadPools.MainThreadExecutor mainThreadExecutor = encryptionHelper.mainExecutor;
                try {
                    String hash = PasswordHasher.hash(str, "SHA-256");
                    String str3 = encryptionHelper.salt;
                    AtomicBoolean atomicBoolean = KeyDerivation.flag;
                    // Base64 flag 2 is NO_WRAP. The key is set before ListenerTask is queued, so
                    // the listener can rely on it.
                    encryptionHelper.secretKey = KeyDerivation.derive(hash, Base64.decode(str3, 2));
                    Logger2.logger.debug(".salt %s", encryptionHelper.salt);
                    mainThreadExecutor.execute(new ListenerTask(0, encryptionHelper, str2));
                    return;
                } catch (Exception e) {
                    Logger2.error(e);
                    mainThreadExecutor.execute(new NotifyTask(encryptionHelper, e, 0));
                    return;
                }
            // The callback writes between the opening and closing span tags. That order keeps its
            // output inside the span.
            default:
                HtmlTagWriter htmlTagWriter = (HtmlTagWriter) this.target;
                DocumentResult documentResult = (DocumentResult) this.payload;
                HtmlRenderer.ImportCallback importCallback = (HtmlRenderer.ImportCallback) this.extra;
                htmlTagWriter.addSpannedRange(documentResult.span);
                htmlTagWriter.setLinkStatusPending();
                htmlTagWriter.writeTag("span", false);
                importCallback.onImported(documentResult);
                htmlTagWriter.writeTag("/span", false);
                return;
        }
    }
}
