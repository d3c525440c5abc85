/*
 * Geometry and painting of one element's box: its position and size in diagram coordinates, hit
 * tests for the box and its outgoing links, and the drawing of the box, its text, arrows and run
 * colours. A box holds no reference to its element. getElement finds the element by scanning the
 * procedure for the one that holds this very instance, so a box must belong to exactly one
 * element. Every link is a straight segment between the border points of two boxes. getLink and
 * paint build the same segment, so a click matches what is drawn, and DiagramEntityLink reuses
 * getLine and paintArrow.
 */
package art.library.model.transactions.tutor.diagram;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationBegin;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationEnd;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.model.transactions.tutor.ProcedureElementInformationRecord;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.ProcedureElementInformationStatus;
import art.library.utils.ArticGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;

/**
 * The box of a procedure element on the diagram, with the arrows of its links.
 */
public class DiagramEntity {

    public double x;
    public double y;
    public double width = 160;
    public double height = 60;
    /**
     * Changes only the border width in paint.
     */
    public transient boolean selected = false;

    private DiagramEntity() {
    }

    public DiagramEntity(double x, double y) {
        this.x = x;
        this.y = y;
    }

    private Rectangle2D getBounds() {
        return new Rectangle2D.Double(x, y, width, height);
    }

    public double getMinX() {
        return x;
    }

    public double getMinY() {
        return y;
    }

    public double getMaxX() {
        return x + width;
    }

    public double getMaxY() {
        return y + height;
    }

    public void move(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Follows Rectangle2D.contains, so points on the left and top edges count as inside and points
     * on the right and bottom edges do not.
     */
    public boolean contains(Point2D point) {
        return getBounds().contains(point);
    }

    public boolean intersects(Rectangle2D rectangle) {
        return getBounds().intersects(rectangle);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The point of the box's border on the way from its centre to the given point.
     */
    Point2D getBorderPoint(Point2D towards) {
        // Scales the vector from the centre so that it just reaches the nearer edge; the smaller
        // ratio of half-size to offset picks which edge that is. For a box at 0,0 of size 160 by
        // 60, the centre is 80,30. Towards 280,30, dx is 200 and dy is 0, so the scale is 80/200 =
        // 0.4 and the point is 160,30 on the right edge.
        double cx = x + width / 2;
        double cy = y + height / 2;
        double dx = towards.getX() - cx;
        double dy = towards.getY() - cy;
        // A zero offset on one axis makes that axis unlimited, so a target straight above or
        // beside the box still works.
        double scale = Math.min(dx == 0 ? Double.MAX_VALUE : width / 2 / Math.abs(dx),
                dy == 0 ? Double.MAX_VALUE : height / 2 / Math.abs(dy));
        // Capping at 1 keeps a target inside the box as the point itself, so a target at the
        // centre gives the centre rather than an edge.
        scale = Math.min(scale, 1);
        return new Point2D.Double(cx + dx * scale, cy + dy * scale);
    }

    Point2D getCenter() {
        return new Point2D.Double(x + width / 2, y + height / 2);
    }

    /**
     * The link from this element that passes near the point, else null.
     */
    public DiagramEntityLink getLink(Procedure procedure, Point2D point) {
        // Only links leaving this box are tested. A link counts when the point lies within 6
        // diagram units of its segment, and the first such link in link order wins.
        ProcedureElementInformation source = getElement(procedure);
        for (String identifier : source.ldestination) {
            ProcedureElementInformation destination = procedure.getElement(identifier);
            // Links whose destination is no longer in the procedure are skipped.
            if (destination != null && getLine(destination.diagramEntity).ptSegDist(point) < 6) {
                return new DiagramEntityLink(source, destination);
            }
        }
        return null;
    }

    Line2D getLine(DiagramEntity destination) {
        // Each end is clipped to its own box in the direction of the other box's centre, so the
        // arrow runs from border to border.
        return new Line2D.Double(getBorderPoint(destination.getCenter()), destination.getBorderPoint(getCenter()));
    }

    private ProcedureElementInformation getElement(Procedure procedure) {
        for (ProcedureElementInformation element : procedure.lelement) {
            // Compared by identity, not by coordinates, so two boxes at the same place stay
            // distinct.
            if (element.diagramEntity == this) {
                return element;
            }
        }
        return null;
    }

    /**
     * Paints the element's box, its text, its links and, while playing, its state.
     */
    public void paint(Procedure procedure, Graphics2D g2, boolean playing, boolean even) {
        // A box whose element is not in this procedure draws nothing, not even its links.
        ProcedureElementInformation element = getElement(procedure);
        if (element == null) {
            return;
        }
        g2.setFont(FlatGUI.lookDesign.getFont("label.font"));

        // Links
        String[] responses = element instanceof ProcedureElementInformationDecision
                ? ((ProcedureElementInformationDecision) element).getResponses() : new String[0];
        // Link i is labelled with response i of a decision. Links beyond the number of non-empty
        // responses get no label, which matches how Procedure.execute picks links.
        for (int i = 0; i < element.ldestination.size(); i++) {
            ProcedureElementInformation destination = procedure.getElement(element.ldestination.get(i));
            // Identifiers that no longer match an element draw nothing.
            if (destination != null) {
                Line2D line = getLine(destination.diagramEntity);
                g2.setColor(Color.darkGray);
                paintArrow(g2, line, 1.5f);
                if (i < responses.length) {
                    ArticGraphics.drawString(g2, responses[i], (line.getX1() + line.getX2()) / 2 - 50,
                            (line.getY1() + line.getY2()) / 2 - 20, 100, 20, SwingConstants.CENTER, SwingConstants.CENTER);
                }
            }
        }

        // Box
        RoundRectangle2D box = new RoundRectangle2D.Double(x, y, width, height, 16, 16);
        Color background = Color.white;
        // Run colours appear only while playing and after start has given the element a status;
        // otherwise the box is white. An active box is yellow when even is true and white
        // otherwise, so it blinks when callers alternate even.
        if (playing && element.status != null) {
            switch (element.status.state) {
                case ProcedureElementInformationStatus.DONE:
                    background = new Color(150, 220, 150);
                    break;
                case ProcedureElementInformationStatus.ACTIVE:
                    background = even ? new Color(255, 220, 80) : Color.white;
                    break;
                case ProcedureElementInformationStatus.MACRO_NOT_FOUND:
                case ProcedureElementInformationStatus.MACRO_FAILED:
                    background = new Color(240, 110, 100);
                    break;
                // Covers NOT_REACHED and any other code.
                default:
                    background = Color.lightGray;
                    break;
            }
        }
        g2.setColor(background);
        g2.fill(box);
        g2.setColor(Color.black);
        // The stroke goes back to width 1 right after the border is drawn, so the text and later
        // painting are not drawn thick.
        g2.setStroke(new BasicStroke(selected ? 4f : 1.5f));
        g2.draw(box);
        g2.setStroke(new BasicStroke(1f));
        // The text area is inset by 6 on each side and spans the full box height.
        ArticGraphics.drawString(g2, getText(element), x + 6, y, width - 12, height, SwingConstants.CENTER, SwingConstants.CENTER);
    }

    static void paintArrow(Graphics2D g2, Line2D line, float width) {
        g2.setStroke(new BasicStroke(width));
        g2.draw(line);
        // The head is a filled triangle at the end of the line, with two corners 12 units back
        // along it and turned 0.4 radians to either side. For a line pointing right that ends at
        // 100,50, the corners are about 88.9,54.7 and 88.9,45.3.
        double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
        Path2D head = new Path2D.Double();
        head.moveTo(line.getX2(), line.getY2());
        head.lineTo(line.getX2() - 12 * Math.cos(angle - 0.4), line.getY2() - 12 * Math.sin(angle - 0.4));
        head.lineTo(line.getX2() - 12 * Math.cos(angle + 0.4), line.getY2() - 12 * Math.sin(angle + 0.4));
        head.closePath();
        g2.fill(head);
        // Resets the stroke so the caller's next drawing is not affected by the arrow width.
        g2.setStroke(new BasicStroke(1f));
    }

    /**
     * Uses the element's own text when it is set, else a localised default. The last fallback
     * strips the common class-name prefix. A synchro gives the key "Synchro", and an action with
     * no name gives "Action".
     */
    private static String getText(ProcedureElementInformation element) {
        String text = null;
        if (element instanceof ProcedureElementInformationAction) {
            text = ((ProcedureElementInformationAction) element).name;
        } else if (element instanceof ProcedureElementInformationDecision) {
            text = ((ProcedureElementInformationDecision) element).shortQuestion;
        } else if (element instanceof ProcedureElementInformationObservation) {
            text = ((ProcedureElementInformationObservation) element).message;
        } else if (element instanceof ProcedureElementInformationProcedure) {
            text = ((ProcedureElementInformationProcedure) element).name;
        }
        // An empty text counts as missing and falls back to the default.
        if (text != null && !text.isEmpty()) {
            return text;
        }
        if (element instanceof ProcedureElementInformationBegin) {
            return Shared.getMessage("Entry point");
        } else if (element instanceof ProcedureElementInformationEnd) {
            return Shared.getMessage("Exit point");
        } else if (element instanceof ProcedureElementInformationResources) {
            return Shared.getMessage("Resources");
        } else if (element instanceof ProcedureElementInformationRecord) {
            return Shared.getMessage("Record trace");
        }
        return Shared.getMessage(element.getClass().getSimpleName().substring("ProcedureElementInformation".length()));
    }
}
