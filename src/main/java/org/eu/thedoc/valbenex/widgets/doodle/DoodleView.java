/*
 * Finger-drawing canvas with pinch zoom and two-finger pan. A one-finger stroke builds
 * currentPath; on lift it is stored in pathStrokes, and a copy of its style carries on to the next
 * stroke. onDraw translates by half the view size plus the pan, scales, and draws a gray backdrop,
 * the page rectangle, each stored stroke in insertion order and then the live stroke. The draw
 * matrix is inverted in place and reused by onTouchEvent to map touches onto the page, so touch
 * mapping depends on the last draw. Saved state keeps path shapes only, and restored strokes get a
 * default StrokeStyle.
 */
package org.eu.thedoc.valbenex.widgets.doodle;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import drawing.StrokeStyle;


import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eu.thedoc.valbenex.widgets.doodle.models.MyPath;

import app.markdown.editor.AndroidUtils;

public class DoodleView extends View {

    public static final String DEFAULT_COLOR = AndroidUtils.formatColorHex(Color.BLUE);

    public final Paint backgroundPaint;
    /**
     * After onDraw this holds the inverse of the draw transform, which maps view coordinates back
     * to page coordinates.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Completed strokes in draw order; later entries are painted on top.
     */
    public LinkedHashMap<MyPath, StrokeStyle> pathStrokes = new LinkedHashMap<>();
    public LinkedHashMap<MyPath, StrokeStyle> undoneStrokes = new LinkedHashMap<>();
    public final LinkedHashMap<MyPath, StrokeStyle> pendingPaths = new LinkedHashMap<>();
    /**
     * Strokes removed together by a clear, kept so that one undo brings them all back.
     */
    public final LinkedHashMap<MyPath, StrokeStyle> clearedPaths = new LinkedHashMap<>();

    /**
     * Style of the stroke in progress; on each lift it is stored with its path and replaced by a
     * copy.
     */
    public StrokeStyle currentStroke = new StrokeStyle();
    public MyPath currentPath = new MyPath();
    public final Paint strokePaint = new Paint();
    public float lastX = 0;
    public float lastY = 0;
    public float downX = 0;
    public float downY = 0;
    /**
     * Set when a second pointer arrives and cleared only on a final ACTION_UP, so after a pan the
     * remaining finger draws nothing until all fingers lift.
     */
    public boolean multiTouch = false;
    public boolean eraserMode = false;
    public float scale = 1f;
    public float touchX = 0;
    public float touchY = 0;
    public final ScaleGestureDetector scaleDetector;
    /**
     * A page rectangle centred on the origin, extending half the view size to each side.
     */
    public final Rect canvasBounds;
    /**
     * Pan offset in page units, limited in onDraw to the scaled half page size.
     */
    public float panX = 0, panY = 0;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(currentStroke.color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(currentStroke.strokeWidth);
        strokePaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Width and height are still 0 before layout, so this is an empty rect until onSizeChanged
        // sets the real bounds.
        canvasBounds = new Rect(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight() / 2);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector detector) {
                float oldScale = scale;
                scale *= detector.getScaleFactor();
                // Zoom is limited to the range 0.7x to 5x.
                scale = Math.min(Math.max(scale, 0.7f), 5.0f);
                // The pan moves by the focus point times the scale change, divided by the old and
                // new scales. For example, focus x 100 and scale 1 to 2 give panX -= 50.
                panX += (detector.getFocusX() * (oldScale - scale)) / (oldScale * scale);
                panY += (detector.getFocusY() * (oldScale - scale)) / (oldScale * scale);
                invalidate();
                return true;
            }
        });
    }


    private void setStrokeWidth(float width) {
        currentStroke.strokeWidth = width;
    }

    public final void applyStroke(StrokeStyle myPath) {
        // Eraser strokes are painted in the current background color, read at each draw, so
        // changing the background later recolors them too.
        int color = myPath.eraser ? backgroundPaint.getColor() : myPath.color;

        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(myPath.strokeWidth);
    }

    public final void selectLargeBrush() {
        // Eraser mode is left first because toggleEraser sets width 40, which the following width
        // call then replaces.
        if (eraserMode) toggleEraser();
        setStrokeWidth(20);
    }

    public final void selectSmallBrush() {
        if (eraserMode) toggleEraser();
        setStrokeWidth(8);
    }

    public final void toggleEraser() {
        eraserMode = !eraserMode;
        currentStroke.eraser = eraserMode;
        // Both directions of the toggle set width 40, so leaving eraser mode through toggleEraser
        // keeps that width.
        setStrokeWidth(40);
    }

    public void setBrushSize(int value) {
        setStrokeWidth(value);
    }

    public Bitmap getCanvasAsBitmap() {
        Bitmap outputBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.WHITE);
        // Eraser strokes follow the white background of the export.
        int background = backgroundPaint.getColor();
        backgroundPaint.setColor(Color.WHITE);
        Matrix m = new Matrix();
        float[] values = new float[2];
        m.mapPoints(values);
        Timber.i("tx:%s, ty:%s", (float) canvasBounds.right, (float) canvasBounds.bottom);
        // The page centre goes to the bitmap centre; the export ignores the current pan and zoom.
        m.setTranslate(canvasBounds.right, canvasBounds.bottom);
        canvas.setMatrix(m);
        m.invert(m);

        for (MyPath path : pathStrokes.keySet()) {
            applyStroke(pathStrokes.get(path));
            canvas.drawPath(path, strokePaint);
        }
        applyStroke(currentStroke);
        canvas.drawPath(currentPath, strokePaint);
        backgroundPaint.setColor(background);
        return outputBitmap;
    }

    public int getColor() {
        return currentStroke.color;
    }

    public int getPaintBackground() {
        return backgroundPaint.getColor();
    }

    public void setBackgroundPaintColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setColor(int color) {
        currentStroke.color = color;
    }

    public int getStrokeWidth() {
        return (int) currentStroke.strokeWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bx and by are half the page size at the current zoom. For example, right 400 at scale 2
        // gives bx 800, so a panX of 900 becomes 800 and -900 becomes -800.
        float bx = canvasBounds.right * scale, by = canvasBounds.bottom * scale;

        // keep the pan offset within the scaled canvas
        if (panX > bx) panX = bx;
        else if (panX < 0 && panX + bx < 0) panX = -bx;

        if (panY > by) panY = by;
        else if (panY < 0 && panY + by < 0) panY = -by;

        float tx = canvasBounds.right + panX;
        float ty = canvasBounds.bottom + panY;

        Matrix m = matrix;
        m.setTranslate(tx, ty);
        // Translating before scaling maps page point p to (p + t) * scale; at scale 1 with no pan,
        // the page centre lands at the view centre.
        m.postScale(scale, scale);

        canvas.setMatrix(m);
        // The matrix is inverted in place so that onTouchEvent can map view touches onto the page.
        m.invert(m);
        // Gray fills the whole view, then the page rectangle is filled with the background paint.
        canvas.drawColor(Color.GRAY, PorterDuff.Mode.SRC_OVER);
        canvas.drawRect(canvasBounds, backgroundPaint);
        for (MyPath path : pathStrokes.keySet()) {
            applyStroke(pathStrokes.get(path));
            canvas.drawPath(path, strokePaint);
        }
        applyStroke(currentStroke);
        canvas.drawPath(currentPath, strokePaint);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the Bundle built by onSaveInstanceState. Restored paths are added to
        // any existing strokes with a default style, so their color, width and eraser flag are
        // lost.
        Bundle data = (Bundle) state;
        Parcelable superState = data.getParcelable("args-parent-state");
        super.onRestoreInstanceState(superState);

        if (data.containsKey("args-mpaths")) {
            ArrayList<MyPath> ml = data.getParcelableArrayList("args-mpaths");
            for (MyPath path : ml) {
                pathStrokes.put(path, new StrokeStyle());
            }
            invalidate();
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle data = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        data.putParcelable("args-parent-state", superState);
        // The path key is written only when at least one stroke exists, which is why restore
        // checks containsKey.
        if (!pathStrokes.isEmpty())
            data.putParcelableArrayList("args-mpaths", new ArrayList<>(pathStrokes.keySet()));
        return data;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Timber.i("onSizeChanged");
        // For example, 1080x1920 gives (-540,-960,540,960); an odd width of 1081 gives -540..540
        // because integer division truncates.
        canvasBounds.set(-w / 2, -h / 2, w / 2, h / 2);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event before the drawing logic does.
        scaleDetector.onTouchEvent(event);
        boolean captured = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN ||
                event.getActionMasked() == MotionEvent.ACTION_MOVE ||
                event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ||
                event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {

            // more than one pointer pans the canvas around the pointers' center
            boolean isMultitouch = event.getPointerCount() > 1;
            MotionEvent.PointerCoords cnt = new MotionEvent.PointerCoords();

            MotionEvent.PointerCoords pp = new MotionEvent.PointerCoords();
            // The centroid of all pointers is the anchor for panning.
            for (int i = 0; i < event.getPointerCount(); i++) {
                event.getPointerCoords(i, pp);
                cnt.x += pp.x;
                cnt.y += pp.y;
            }
            if (event.getPointerCount() > 0) {
                cnt.x = cnt.x / event.getPointerCount();
                cnt.y = cnt.y / event.getPointerCount();
            }
            // When the pointer count changes between one and several, the stroke in progress is
            // discarded and the event is consumed.
            if (isMultitouch != multiTouch) {
                pendingPaths.clear();
                currentPath.reset();
                if (isMultitouch) {
                    multiTouch = true;
                    touchX = cnt.x;
                    touchY = cnt.y;
                } else {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        multiTouch = false;
                    }
                }
                captured = true;
            } else if (isMultitouch) {
                // Dividing by scale keeps the page moving exactly with the fingers on screen,
                // since the pan is applied before scaling.
                panX += (cnt.x - touchX) / scale;
                panY += (cnt.y - touchY) / scale;
                touchX = cnt.x;
                touchY = cnt.y;
                invalidate();
                captured = multiTouch;
            } else {
                captured = multiTouch;
            }
        }
        if (captured) return true;
        if (event.getPointerCount() > 2) return false;

        float[] values = new float[2];
        values[0] = event.getX();
        values[1] = event.getY();

        Matrix m = matrix;
        // The touch is mapped through the inverted draw matrix into page coordinates; before the
        // first draw the matrix is identity.
        m.mapPoints(values);

        float tx = values[0];
        float ty = values[1];

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = tx;
                downY = ty;
                currentPath.reset();
                currentPath.moveTo(tx, ty);
                lastX = tx;
                lastY = ty;
                pendingPaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // A quadratic curve from the previous point as control to the midpoint smooths the
                // line. For example, last (0,0) and now (10,4) give control (0,0) and end (5,2).
                currentPath.quadTo(lastX, lastY, (tx + lastX) / 2, (ty + lastY) / 2);
                lastX = tx;
                lastY = ty;
                break;
            case MotionEvent.ACTION_UP:

                // quadTo stops at a midpoint, so the line is finished to the last raw point.
                currentPath.lineTo(lastX, lastY);
                // a tap without movement still leaves a small dot
                if (downX == lastX && downY == lastY) {
                    // A tap without movement gets a tiny 1x2 outline, so the round-capped stroke
                    // shows as a dot.
                    currentPath.lineTo(lastX, lastY + 2);
                    currentPath.lineTo(lastX + 1, lastY + 2);
                    currentPath.lineTo(lastX + 1, lastY);
                }
                pathStrokes.put(currentPath, currentStroke);
                currentPath = new MyPath();
                // The stored stroke keeps the old style object, and later brush changes edit only
                // this copy.
                StrokeStyle nextStroke = new StrokeStyle(0);
                nextStroke.color = currentStroke.color;
                nextStroke.strokeWidth = currentStroke.strokeWidth;
                nextStroke.eraser = currentStroke.eraser;
                currentStroke = nextStroke;
                break;
        }

        // Other actions, such as CANCEL, leave the stroke in progress unchanged but still redraw.
        invalidate();
        return true;
    }

}
