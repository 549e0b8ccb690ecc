package pdf;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;

import app.markdown.editor.ArchiveFormat;
import files.AppFiles;
import timber.log.Timber;

/**
 * Turns an HTML page into a PDF file in the cache folder: the page is laid out in an off-screen
 * WebView (relative links resolve against the base URL) and drawn onto A4 pages.
 */
public final class PdfConverter {

    public interface Callback {
        void onMessage(String message);

        void onPdfCreated(File file);
    }

    // A4 in PostScript points; the page is laid out twice as wide in pixels.
    static final int PAGE_WIDTH = 595;
    static final int PAGE_HEIGHT = 842;
    static final int SCALE = 2;

    public final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PdfConverter(Context context) {
        this.context = context;
    }

    /** May be called from any thread; the WebView work runs on the main thread. */
    public void convert(String baseUrl, String html, String title, Callback callback) {
        mainHandler.post(() -> {
            try {
                WebView webView = new WebView(context);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        write(view, title, callback);
                    }
                });
                webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            } catch (Exception e) {
                Timber.e(e);
                callback.onMessage(e.toString());
            }
        });
    }

    void write(WebView view, String title, Callback callback) {
        int width = PAGE_WIDTH * SCALE;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        int pageHeight = PAGE_HEIGHT * SCALE;
        int pages = (height + pageHeight - 1) / pageHeight;
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < pages; i++) {
                PdfDocument.Page page = document.startPage(
                        new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                page.getCanvas().scale(1f / SCALE, 1f / SCALE);
                page.getCanvas().translate(0, -i * pageHeight);
                view.draw(page.getCanvas());
                document.finishPage(page);
            }
            File file = AppFiles.createCacheFile(context, title, ArchiveFormat.PDF.extension);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
            callback.onPdfCreated(file);
        } catch (Exception e) {
            Timber.e(e);
            callback.onMessage(e.toString());
        } finally {
            document.close();
            view.destroy();
        }
    }
}
