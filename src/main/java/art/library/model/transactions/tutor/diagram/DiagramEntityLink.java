package art.library.model.transactions.tutor.diagram;

import art.library.model.transactions.tutor.ProcedureElementInformation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A link of the diagram: one being drawn from its source, or an existing one between two elements.
 */
public class DiagramEntityLink {

    private ProcedureElementInformation source;
    private ProcedureElementInformation destination;
    private Point2D position;

    public DiagramEntityLink(ProcedureElementInformation source) {
        this.source = source;
        this.position = source.diagramEntity.getCenter();
    }

    public DiagramEntityLink(ProcedureElementInformation source, ProcedureElementInformation destination) {
        this.source = source;
        this.destination = destination;
    }

    public ProcedureElementInformation getSource() {
        return source;
    }

    public ProcedureElementInformation getDestination() {
        return destination;
    }

    public void setPosition(double x, double y) {
        position = new Point2D.Double(x, y);
    }

    /**
     * Paints the link being drawn, from its source to the mouse.
     */
    public void paint(Graphics2D g2, boolean even) {
        g2.setColor(even ? Color.red : Color.darkGray);
        g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] {6f, 6f}, 0f));
        g2.draw(new Line2D.Double(source.diagramEntity.getBorderPoint(position), position));
        g2.setStroke(new BasicStroke(1f));
    }

    /**
     * Paints an existing link, highlighted when selected.
     */
    public void paint(Graphics2D g2, boolean selected, boolean even) {
        g2.setColor(selected ? Color.red : Color.darkGray);
        DiagramEntity.paintArrow(g2, source.diagramEntity.getLine(destination.diagramEntity), selected ? 5f : 1.5f);
    }
}
