/*
 * Holds a fill paint and a stroke paint, both starting null.
 */
package svg;

public final class FillAndStroke {
   public SvgPaints.FillPaint fill;
   public SvgStyleProperties.StrokePaint stroke;

   public FillAndStroke() {
      this.fill = null;
      this.stroke = null;
   }
}
