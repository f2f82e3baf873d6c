/*
 * Each drawing call appends PostScript operators to one in-memory buffer, and showpage writes that
 * buffer to the stream. Every point passes through _pt, which adds the translate offset and flips
 * y, because PostScript puts its origin at the bottom left. Colour and font changes are written as
 * operators when they are set, so they affect only the drawing that comes after them. showpage
 * should be called once, after all drawing is done.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that writes Encapsulated PostScript: lines, rectangles, ovals, arcs, polygons and
 * text in colour. Images, clipping and XOR mode are not supported. showpage() writes the file.
 */
public class EPSGraphics extends Graphics {

    private final OutputStream _out;
    /**
     * This is the page height from the bounding box, and _pt uses it to turn screen y into
     * PostScript y.
     */
    private final int _height;
    private final StringBuffer _buffer = new StringBuffer();
    private Color _color = Color.black;
    private Font _font = new Font("Helvetica", Font.PLAIN, 12);
    /**
     * This is the offset added by translate, and it is applied to every emitted point.
     */
    private int _tx, _ty;
    /**
     * This is one shared offscreen graphics, used only to measure fonts for callers that lay out
     * text.
     */
    private static final Graphics _metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    public EPSGraphics(OutputStream out, int width, int height) {
        _out = out;
        _height = height;
        // The bounding box runs from 0 0 to width and height, and the line width starts at 1.
        _buffer.append("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 ").append(width).append(' ')
                .append(height).append("\n%%EndComments\n1 setlinewidth\n");
        // The starting colour and font are written out so the file sets both even if the caller
        // never does.
        setColor(_color);
        setFont(_font);
    }

    /** Ends the page and writes the PostScript to the stream. */
    public void showpage() throws IOException {
        _buffer.append("showpage\n%%EOF\n");
        _out.write(_buffer.toString().getBytes("ISO-8859-1"));
        _out.flush();
    }

    private String _pt(int x, int y) {
        // For example, with height 100 and offset (0,5), the point (10,20) becomes "10 75 ",
        // because 100-20-5 = 75.
        return (x + _tx) + " " + (_height - y - _ty) + " ";
    }

    private void _path(int[] xs, int[] ys, int n, String end) {
        // An empty point list writes nothing, while a single point writes only a moveto followed
        // by the ending operator.
        if (n < 1) return;
        _buffer.append("newpath ").append(_pt(xs[0], ys[0])).append("moveto ");
        for (int i = 1; i < n; i++) _buffer.append(_pt(xs[i], ys[i])).append("lineto ");
        _buffer.append(end).append('\n');
    }

    private void _rect(int x, int y, int w, int h, String end) {
        _path(new int[] {x, x + w, x + w, x}, new int[] {y, y, y + h, y + h}, 4, "closepath " + end);
    }

    private void _arc(int x, int y, int w, int h, int start, int angle, boolean fill) {
        if (w <= 0 || h <= 0) return;
        // A negative sweep swaps the ends, because PostScript arc always runs counterclockwise.
        // For example, start 90 and angle -45 give the arc from 45 to 90.
        int a0 = angle >= 0 ? start : start + angle, a1 = angle >= 0 ? start + angle : start;
        // This scales a unit circle to the half-width and half-height at the ellipse centre. The
        // matrix is restored before stroke so the line width is not stretched. For fills, the
        // moveto at the centre turns a partial arc into a pie wedge.
        _buffer.append("gsave newpath matrix currentmatrix ").append(_pt(x + w / 2, y + h / 2)).append("translate ")
                .append(w / 2.0).append(' ').append(h / 2.0).append(" scale ")
                .append(fill ? "0 0 moveto " : "").append("0 0 1 ").append(a0).append(' ')
                .append(a1).append(fill ? " arc closepath setmatrix fill grestore\n" : " arc setmatrix stroke grestore\n");
    }

    public Graphics create() {
        // The same instance is returned, so a translate or colour change on the result also
        // changes this object.
        return this;
    }

    public void translate(int x, int y) {
        _tx += x;
        _ty += y;
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color c) {
        // A null colour is ignored and the previous colour stays in effect.
        if (c == null) return;
        _color = c;
        // Each component is scaled to the range 0 to 1, so red 255 becomes 1.0.
        _buffer.append(c.getRed() / 255.0).append(' ').append(c.getGreen() / 255.0).append(' ')
                .append(c.getBlue() / 255.0).append(" setrgbcolor\n");
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c) {
    }

    public Font getFont() {
        return _font;
    }

    public void setFont(Font f) {
        if (f == null) return;
        _font = f;
        // The font family is ignored, and only bold and italic choose between the four Helvetica
        // variants.
        String name = f.isBold() ? (f.isItalic() ? "Helvetica-BoldOblique" : "Helvetica-Bold")
                : f.isItalic() ? "Helvetica-Oblique" : "Helvetica";
        _buffer.append('/').append(name).append(" findfont ").append(f.getSize())
                .append(" scalefont setfont\n");
    }

    public FontMetrics getFontMetrics(Font f) {
        return _metrics.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        // A null result reports that no clip is set.
        return null;
    }

    public void clipRect(int x, int y, int w, int h) {
    }

    public void setClip(int x, int y, int w, int h) {
    }

    public Shape getClip() {
        return null;
    }

    public void setClip(Shape clip) {
    }

    public void copyArea(int x, int y, int w, int h, int dx, int dy) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        _path(new int[] {x1, x2}, new int[] {y1, y2}, 2, "stroke");
    }

    public void drawRect(int x, int y, int w, int h) {
        _rect(x, y, w, h, "stroke");
    }

    public void fillRect(int x, int y, int w, int h) {
        _rect(x, y, w, h, "fill");
    }

    public void clearRect(int x, int y, int w, int h) {
        // The area is painted white, and then the caller's colour is set again.
        Color c = _color;
        setColor(Color.white);
        fillRect(x, y, w, h);
        setColor(c);
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
        // The corner arc sizes are ignored and square corners are drawn.
        drawRect(x, y, w, h);
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        fillRect(x, y, w, h);
    }

    public void drawOval(int x, int y, int w, int h) {
        _arc(x, y, w, h, 0, 360, false);
    }

    public void fillOval(int x, int y, int w, int h) {
        _arc(x, y, w, h, 0, 360, true);
    }

    public void drawArc(int x, int y, int w, int h, int start, int angle) {
        _arc(x, y, w, h, start, angle, false);
    }

    public void fillArc(int x, int y, int w, int h, int start, int angle) {
        _arc(x, y, w, h, start, angle, true);
    }

    public void drawPolyline(int[] xs, int[] ys, int n) {
        _path(xs, ys, n, "stroke");
    }

    public void drawPolygon(int[] xs, int[] ys, int n) {
        _path(xs, ys, n, "closepath stroke");
    }

    public void fillPolygon(int[] xs, int[] ys, int n) {
        _path(xs, ys, n, "closepath fill");
    }

    public void drawString(String s, int x, int y) {
        StringBuffer t = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Parentheses and backslashes delimit PostScript strings, so they are escaped with a
            // backslash.
            if (c == '(' || c == ')' || c == '\\') t.append('\\');
            // Characters above 255 become '?' so that showpage's ISO-8859-1 encoding can represent
            // every character.
            t.append(c < 256 ? c : '?');
        }
        _buffer.append(_pt(x, y)).append("moveto (").append(t).append(") show\n");
    }

    public void drawString(AttributedCharacterIterator it, int x, int y) {
        StringBuffer s = new StringBuffer();
        // Only the characters are kept, and their attributes are dropped.
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) s.append(c);
        drawString(s.toString(), x, y);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver o) {
        // Images are not drawn, but true tells the caller that drawing is complete.
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, ImageObserver o) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, Color bg, ImageObserver o) {
        return true;
    }

    /**
     * Nothing is released here, so the buffer stays available for showpage.
     */
    public void dispose() {
    }
}
