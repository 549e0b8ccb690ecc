/*
 * Shows an image in an ImageView, either by decoding raw bytes to a Bitmap or by handing a parsed
 * uri string to the view; both calls go through the single Companion instance.
 */
package images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import timber.log.Timber;

/**
 * Puts an image into an ImageView from its uri or from its (decrypted) bytes.
 */
public final class ImageLoader {
    public static final Companion Companion = new Companion();

    private ImageLoader() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void load(ImageView imageView, byte[] content) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
            // Undecodable bytes are only logged; the null bitmap is still set, which replaces any
            // previous image.
            if (bitmap == null) {
                Timber.w("not an image: %s bytes", content.length);
            }
            imageView.setImageBitmap(bitmap);
        }

        public void load(ImageView imageView, String uri) {
            imageView.setImageURI(Uri.parse(uri));
        }
    }
}
