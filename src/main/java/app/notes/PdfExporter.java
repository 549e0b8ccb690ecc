/*
 * Turns a PDF delivered by PdfShareExporter into one tall PNG and hands it to registered
 * ExportListeners. Adding a listener also registers this object as the page exporter's callback.
 * onFileReady renders on the background executor, and the finished file is delivered on the main
 * executor through a DispatchRunnable of kind 0. renderPdfToPng draws each page at double size
 * into its own temporary PNG. It then stacks the pages top to bottom in one bitmap, which it
 * writes to the cache.
 */
package app.notes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import files.AppFiles;
import androidx.fragment.app.FragmentActivity;
import fileops.FileDeleter;
import timber.log.Timber;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

public final class PdfExporter extends ListenerNotifier<PdfExporter.ExportListener> implements PdfShareExporter.ExportCallback {

    public final PdfShareExporter pageExporter;
    public final FragmentActivity host;

    public PdfExporter(FragmentActivity host) {
        this.pageExporter = new PdfShareExporter(host);
        this.host = host;
    }

    // Renders every page at twice its size and stacks them into one PNG
    public final File renderPdfToPng(File pdfFile) throws IOException {
        Context context = this.host;
        // try-with-resources closes the descriptor and the renderer even when rendering throws.
        var fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
        try (var pfd = fd) {
            var renderer = new PdfRenderer(pfd);
            try (var pdfRenderer = renderer) {
                int pageCount = pdfRenderer.getPageCount();
                // An empty PDF is rejected here. A zero total height would make the later
                // createBitmap call throw.
                if (pageCount == 0) {
                    throw new IOException("PDF contains no pages");
                }

                var pageImages = new ArrayList<File>();
                File tempDir;
                // This loop picks a UUID-named cache directory that does not exist yet, so page
                // files from separate exports cannot mix.
                do {
                    tempDir = new File(context.getCacheDir(), UUID.randomUUID().toString());
                } while (tempDir.exists());
                tempDir.mkdirs();

                int maxWidth = 0;
                int totalHeight = 0;
                // The white fill is drawn under each page before rendering, so unpainted PDF areas
                // come out white instead of transparent.
                var bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bgPaint.setColor(Color.WHITE);
                bgPaint.setFilterBitmap(true);
                bgPaint.setDither(true);

                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = pdfRenderer.openPage(i)) {
                        float scale = 2.0f;
                        // For example, a 612 by 792 page becomes a 1224 by 1584 bitmap. The int
                        // cast drops any fraction.
                        int bmpWidth = (int) (page.getWidth() * scale);
                        int bmpHeight = (int) (page.getHeight() * scale);
                        Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawRect(0, 0, bmpWidth, bmpHeight, bgPaint);
                        page.render(bitmap, new Rect(0, 0, bmpWidth, bmpHeight), null,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                        // Each page is saved to disk and its bitmap recycled right away, so only
                        // one page bitmap is held in memory while the sizes are summed.
                        var pageFile = new File(tempDir, "page_" + i + ".png");
                        try (var out = new FileOutputStream(pageFile)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        pageImages.add(pageFile);
                        // The combined width is the widest page and the height is the sum of all
                        // page heights. Narrower pages leave transparent space on their right.
                        maxWidth = Math.max(maxWidth, bmpWidth);
                        totalHeight += bmpHeight;
                        bitmap.recycle();
                    }
                }

                // For example, pages of 1224x1584 and 1000x1400 give a combined bitmap of 1224 by
                // 2984.
                Bitmap combinedBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
                var canvas = new Canvas(combinedBitmap);
                int yPos = 0;
                for (var pageFile : pageImages) {
                    Bitmap pageBitmap = BitmapFactory.decodeFile(pageFile.getAbsolutePath());
                    // Pages are decoded in list order, which is page order. Each is drawn at the
                    // left edge, just below the one before.
                    canvas.drawBitmap(pageBitmap, 0, yPos, null);
                    yPos += pageBitmap.getHeight();
                    pageBitmap.recycle();
                }

                String baseName = DocumentFiles.stripExtension(pdfFile.getName());
                // The output file is built from the PDF's name without its extension. An existing
                // file is deleted before writing, and the deletion is logged.
                var outputFile = AppFiles.createCacheFile(context, baseName, ArchiveFormat.PNG.extension);
                if (outputFile.exists() && outputFile.delete()) {
                    Timber.i("deleted-existing-png-file %s", new Object[]{outputFile.getAbsolutePath()});
                }

                try (var out = new FileOutputStream(outputFile)) {
                    combinedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                combinedBitmap.recycle();
                // The temporary page directory is removed once the combined PNG is on disk.
                FileDeleter.delete(tempDir);
                return outputFile;
            }
        }
    }

    @Override
    public final void addListener(ExportListener listener) {
        super.addListener(listener);
        // Each added listener also registers this object as the page exporter's callback, so
        // onFileReady can arrive while listeners exist.
        this.pageExporter.addListener(this);
    }

    @Override
    public final void removeListener(ExportListener listener) {
        super.removeListener(listener);
        // Removing any one listener unregisters this object from the page exporter, even if other
        // listeners remain.
        this.pageExporter.removeListener(this);
    }

    @Override
    public final void onFileReady(File file) {
        // The PNG is rendered on the executor rather than on the calling thread, and handed to
        // the listeners on the main thread; a rendering failure reaches them as an error instead.
        Runnable task = () -> {
            try {
                // renderPdfToPng finishes on the executor thread before the DispatchRunnable is
                // built, so the main thread only receives the completed file.
                mainExecutor.execute(new DispatchRunnable(0, this, renderPdfToPng(file)));
            } catch (Exception e) {
                // A rendering failure is reported from the executor thread through
                // notifyListeners, not on the main executor.
                notifyListeners(e.toString());
            }
        };
        executor.execute(task);
    }

    public interface ExportListener extends ListenerNotifier.Listener {
        void onPngExported(File file);
    }
}
