/*
 * Sets out a drawing surface: getters and setters for colour, shader, font, text style, stroke and
 * transform, path building through moveTo, lineTo and cubicTo, save and reset, and a size set by
 * setDimensions.
 */
package style;

public interface RenderContext extends Renderable {

    void setPathStyle(xc.b_2 style);

    void setFillShader(xc.d_2.a_2 fillShader);

    ArgbColor getFillColor();

    void setColor(ArgbColor fillColor);

    void setFont(FontStyle font);

    FontStyle getFont();

    void drawText(int x, char[] pixels);

    void setTextStyle(xc.e_2 style);

    xc.a_2 getMatrix();

    void setMatrix(xc.a_2 transform);

    void setShader(xc.d_2.a_2 gradient);

    StrokeStyle getStroke();

    void setStroke(StrokeStyle style);

    void save();

    void reset();

    void lineTo(double x, double y);

    void cubicTo(double oc_mx1, double oc_my1, double curveX);

    void moveTo(double x, double y);

    void setDimensions(int width, int height);
}
