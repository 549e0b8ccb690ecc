/*
 * Draws a tooltip as a shaped background with centered text, shifted sideways to stay inside the
 * window's visible frame. The layout listener records the anchor's screen x and visible frame,
 * computeHorizontalOffset turns them into a shift, draw translates by it, and
 * createShapeAppearance moves the edge the opposite way within clamped limits. Scale, pivot and
 * alpha fields let the drawing be animated.
 */
package tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.internal.o_2;

import resources.TextStyle;
import shape.ArrowEdge;
import shape.OffsetEdge;
import shape.ShapeAppearance;
import shape.ShapeAppearanceDrawable;

public final class TooltipDrawable extends ShapeAppearanceDrawable implements o_2.b_2 {
   public CharSequence tooltipText;
   public int horizontalPadding;
   public int minWidth;
   public int minHeight;
   public int edgeOffset;
   public boolean updateShape;
   public int shapeRadius;
   public int screenX;
   public final Paint.FontMetrics fontMetrics;
   public final o_2 textHelper;
   public final View.OnLayoutChangeListener layoutListener;
   public final Rect displayFrame;
   public float scaleX;
   public float scaleY;
   public float pivotXFraction;
   public float pivotYFraction;
   public float alpha;
   public final Context context;

   public TooltipDrawable(Context context, int styleRes) {
      super(context, (AttributeSet)null, 0, styleRes);
      this.context = context;
      this.textHelper = new o_2(this);
      this.fontMetrics = new Paint.FontMetrics();
      // Must be added to the anchor view for screenX and displayFrame to be set; until then they
      // stay 0 and an empty Rect.
      this.layoutListener = new View.OnLayoutChangeListener() {
         @Override
         public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        	 int[] location = new int[2];
        	 view.getLocationOnScreen(location);
        	 TooltipDrawable.this.screenX = location[0];
        	 view.getWindowVisibleDisplayFrame(TooltipDrawable.this.displayFrame);
         }
      };
      this.displayFrame = new Rect();
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.pivotXFraction = 0.5F;
      this.pivotYFraction = 0.5F;
      this.alpha = 1.0F;
      TextPaint paint = this.textHelper.a;
      // Density follows the display, and CENTER alignment makes drawText's x the text's midpoint.
      paint.density = this.context.getResources().getDisplayMetrics().density;
      paint.setTextAlign(Paint.Align.CENTER);
   }

   public final float computeHorizontalOffset() {
      float offset;
      // Right overflow is checked first. Example: frame right 1080, bounds right 300, screenX 800,
      // edgeOffset 8 gives -28, a shift left.
      if (this.displayFrame.right - this.getBounds().right - this.screenX - this.edgeOffset < 0) {
         offset = (float)(this.displayFrame.right - this.getBounds().right - this.screenX - this.edgeOffset);
      } else {
         // Otherwise a positive value shifts right past the left margin; if both sides fit the
         // offset is 0.
         if (this.displayFrame.left - this.getBounds().left - this.screenX + this.edgeOffset <= 0) {
            return 0.0F;
         }

         offset = (float)(this.displayFrame.left - this.getBounds().left - this.screenX + this.edgeOffset);
      }

      return offset;
   }

   public final OffsetEdge createShapeAppearance() {
      // Negated so that, after draw's translation, the edge keeps its unshifted position.
      float offset = -this.computeHorizontalOffset();
      double width = (double)this.getBounds().width();
      double radius = (double)this.shapeRadius;
      // Clamp limit is (width − √2·radius)/2; width 200, radius 10 gives about 92.9.
      float maxOffset = (float)((width - Math.sqrt(2.0D) * radius) / 2.0D);
      return (new OffsetEdge(new ArrowEdge(this.shapeRadius), Math.min(Math.max(offset, -maxOffset), maxOffset)));
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.save();
      float offsetX = this.computeHorizontalOffset();
      // Shifts up by (√2 − 1)·shapeRadius, about 4.14 for radius 10.
      float offsetY = (float)(-(Math.sqrt(2.0D) * (double)this.shapeRadius - (double)this.shapeRadius));
      float scaleX = this.scaleX;
      float scaleY = this.scaleY;
      float left = (float)this.getBounds().left;
      float width = (float)this.getBounds().width();
      float pivotXFraction = this.pivotXFraction;
      float top = (float)this.getBounds().top;
      float height = (float)this.getBounds().height();
      float pivotYFraction = this.pivotYFraction;
      // Scales around a pivot given as fractions of the bounds, before translating.
      canvas.scale(scaleX, scaleY, width * pivotXFraction + left, height * pivotYFraction + top);
      canvas.translate(offsetX, offsetY);
      super.draw(canvas);
      if (this.tooltipText != null) {
         Rect bounds = this.getBounds();
         float centerY = (float)bounds.centerY();
         o_2 helper = this.textHelper;
         TextPaint paint = helper.a;
         Paint.FontMetrics metrics = this.fontMetrics;
         paint.getFontMetrics(metrics);
         // Ascent is negative, so subtracting half of ascent plus descent centers the text
         // vertically on centerY.
         int baseline = (int)(centerY - (metrics.descent + metrics.ascent) / 2.0F);
         if (helper.g != null) {
            paint.drawableState = this.getState();
            TextStyle textStyle = helper.g;
            textStyle.updateDrawState(this.context, helper.a, helper.b);
            paint.setAlpha((int)(this.alpha * 255.0F));
         }

         float centerX = (float)bounds.centerX();
         canvas.drawText(this.tooltipText, 0, this.tooltipText.length(), centerX, (float)baseline, paint);
      }

      canvas.restore();
   }

   @Override
   public final int getIntrinsicHeight() {
      return (int)Math.max(this.textHelper.a.getTextSize(), (float)this.minHeight);
   }

   @Override
   public final int getIntrinsicWidth() {
      // Example: padding 16, text width 100 and minWidth 150 gives max(132, 150) = 150.
      float padding = (float)(this.horizontalPadding * 2);
      float textWidth;
      if (this.tooltipText == null) {
         textWidth = 0.0F;
      } else {
         textWidth = this.textHelper.a(this.tooltipText.toString());
      }

      return (int)Math.max(padding + textWidth, (float)this.minWidth);
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // The edge offset depends on the new bounds, so the shape is rebuilt here when updateShape
      // is set.
      if (this.updateShape) {
         ShapeAppearance.Builder builder = this.drawableState.shapeAppearance.toBuilder();
         builder.edge = this.createShapeAppearance();
         this.setShapeAppearanceModel(builder.build());
      }
   }
}
