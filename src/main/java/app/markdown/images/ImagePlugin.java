/*
 * Wraps Markwon's ImagesPlugin instead of extending it: the constructor builds one with six scheme
 * handlers, and each of the four render hooks below forwards to it unchanged. Three handlers are
 * inner classes that use the outer context and scale, so they can only be created through an
 * ImagePlugin instance. The content handler leaves decoding to the images plugin, while the colour
 * and icon handlers return ready drawables with fixed bounds.
 */
package app.markdown.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.drawables.ColorCircleDrawable;
import app.drawables.LetterDrawable;

import extensions.MarkdownExtension;

import iconfont.FontTag;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.image.ImageItem;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.image.SchemeHandler;
import io.noties.markwon.image.data.DataUriSchemeHandler;
import io.noties.markwon.image.file.FileSchemeHandler;
import io.noties.markwon.image.network.NetworkSchemeHandler;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;

import org.eu.thedoc.markdown.models.MarkdownStyle;

/**
 * Shows images of the note in the preview: file, content, network and data URIs, and the colour
 * swatches that ColorPreviewPlugin writes as color://RRGGBB images and the icons the editor
 * inserts as icon://name images.
 */
public final class ImagePlugin extends MarkdownExtension {
    public final Context context;
    /**
     * Multiplier for the 32-unit size of colour and icon drawables; the product is truncated to
     * whole pixels, so 1.5 gives 48 and 1.3 gives 41.
     */
    public final float scale;
    public final MarkdownStyle model;
    public final ImagesPlugin images;

    public ImagePlugin(Context context, float scale, MarkdownStyle model) {
        this.context = context;
        this.scale = scale;
        this.model = model;
        // The lambda captures the constructor's context parameter; each handler is used for the
        // schemes its supportedSchemes returns.
        this.images = ImagesPlugin.create(plugin -> {
            plugin.addSchemeHandler(FileSchemeHandler.createWithAssets(context));
            plugin.addSchemeHandler(NetworkSchemeHandler.create());
            plugin.addSchemeHandler(DataUriSchemeHandler.create());
            plugin.addSchemeHandler(new ContentSchemeHandler());
            plugin.addSchemeHandler(new ColorSchemeHandler());
            plugin.addSchemeHandler(new IconSchemeHandler());
        });
    }

    /**
     * Delegating these hooks makes the wrapped plugin behave as if it had been added to the
     * Markwon builder itself.
     */
    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        images.configureConfiguration(builder);
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        images.configureSpansFactory(builder);
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        images.beforeSetText(textView, markdown);
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        images.afterSetText(textView);
    }

    /**
     * Opens content:// images through the content resolver.
     */
    public final class ContentSchemeHandler extends SchemeHandler {
        @NonNull
        @Override
        public ImageItem handle(@NonNull String raw, @NonNull Uri uri) {
            try {
                // The resolver's MIME type is passed along as a hint, and the stream is left for
                // the images plugin to decode.
                return ImageItem.withDecodingNeeded(context.getContentResolver().getType(uri),
                        context.getContentResolver().openInputStream(uri));
            } catch (FileNotFoundException e) {
                // handle cannot throw a checked exception, so a missing or unreadable URI is
                // rethrown unchecked with the raw link in the message.
                throw new IllegalStateException("Cannot open " + raw, e);
            }
        }

        @NonNull
        @Override
        public Collection<String> supportedSchemes() {
            return Collections.singleton("content");
        }
    }

    /**
     * A color://RRGGBB image becomes a circle of that colour, 32 scale units wide.
     */
    public final class ColorSchemeHandler extends SchemeHandler {
        @NonNull
        @Override
        public ImageItem handle(@NonNull String raw, @NonNull Uri uri) {
            Drawable swatch = new ColorCircleDrawable("#" + uri.getHost());
            int size = (int) (32 * scale);
            // A ready result skips the decoding step, so the drawable is given its size here.
            swatch.setBounds(0, 0, size, size);
            return ImageItem.withResult(swatch);
        }

        @NonNull
        @Override
        public Collection<String> supportedSchemes() {
            return Collections.singleton("color");
        }
    }

    /**
     * An icon://name image (the editor's insert-icon writes the icon's alias with "-" for " ")
     * becomes that icon-font glyph, 32 scale units wide.
     */
    public final class IconSchemeHandler extends SchemeHandler {
        @NonNull
        @Override
        public ImageItem handle(@NonNull String raw, @NonNull Uri uri) {
            Drawable glyph = new LetterDrawable(context, new FontTag(uri.getHost().replace('-', ' ')));
            int size = (int) (32 * scale);
            glyph.setBounds(0, 0, size, size);
            return ImageItem.withResult(glyph);
        }

        @NonNull
        @Override
        public Collection<String> supportedSchemes() {
            return Collections.singleton("icon");
        }
    }
}
