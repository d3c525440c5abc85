// Stand-in for the ARTIC client's VMS overview cell: the sign's name and one board per message of the command.
package art.client.GUI.components.window.vms.overview;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

public class PanelVmsOverviewCellWithCommand extends FlatPanel {

    private final VmsGeneral vms;
    private final List<String> sequence;

    // b1 and b2 are display options of the real cell; the stand-in always draws the name and the boards.
    public PanelVmsOverviewCellWithCommand(VmsGeneral vms, boolean b1, boolean b2, DeviceCommands commands) {
        this.vms = vms;
        if (commands instanceof VmsGeneralCommands && ((VmsGeneralCommands) commands).sequence != null) {
            sequence = ((VmsGeneralCommands) commands).sequence;
        } else {
            sequence = List.of();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int m = 16;
        int y = m;
        g2.setColor(getForeground());
        if (vms != null) {
            y += g2.getFontMetrics().getAscent();
            g2.drawString(vms.identifier + "  " + vms.name, m, y);
            y += m;
        }
        g2.setFont(new Font(Font.MONOSPACED, Font.BOLD, 16));
        FontMetrics fm = g2.getFontMetrics();
        int width = Math.max(0, getWidth() - 2 * m);
        for (String message : sequence) {
            String[] lines = String.valueOf(message).split("\n");
            int height = (lines.length + 1) * fm.getHeight();
            g2.setColor(Color.BLACK);
            g2.fillRect(m, y, width, height);
            g2.setColor(Color.ORANGE);
            int ty = y + fm.getHeight() / 2 + fm.getAscent();
            for (String line : lines) {
                g2.drawString(line, m + (width - fm.stringWidth(line)) / 2, ty);
                ty += fm.getHeight();
            }
            y += height + m / 2;
        }
        g2.dispose();
    }
}
