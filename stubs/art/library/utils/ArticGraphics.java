// Stand-in for the maker's utility library: text drawn aligned in a box.
package art.library.utils;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

public class ArticGraphics {

    // Alignments are SwingConstants: LEFT, CENTER, RIGHT and TOP, CENTER, BOTTOM.
    public static void drawString(Graphics2D g2, String text, double x, double y, double width, double height,
            int horizontalAlignment, int verticalAlignment) {
        if (text == null) return;
        FontMetrics metrics = g2.getFontMetrics();
        double textWidth = metrics.stringWidth(text);
        double tx = horizontalAlignment == SwingConstants.LEFT ? x
                : horizontalAlignment == SwingConstants.RIGHT ? x + width - textWidth
                : x + (width - textWidth) / 2;
        double ty = verticalAlignment == SwingConstants.TOP ? y + metrics.getAscent()
                : verticalAlignment == SwingConstants.BOTTOM ? y + height - metrics.getDescent()
                : y + (height - metrics.getAscent() - metrics.getDescent()) / 2 + metrics.getAscent();
        g2.drawString(text, (float) tx, (float) ty);
    }

    public static void drawString(Graphics2D g2, String text, Rectangle2D r, int horizontalAlignment, int verticalAlignment) {
        drawString(g2, text, r.getX(), r.getY(), r.getWidth(), r.getHeight(), horizontalAlignment, verticalAlignment);
    }
}
