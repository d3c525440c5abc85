// Stand-in for the ARTIC client's device graphic: a box with the device's name and type, then the command's lines.
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class PanelDeviceCommandsGeneralSvg extends FlatPanel {

    private final Device device;
    private final DeviceCommands commands;
    private String[] lines = new String[0];

    public PanelDeviceCommandsGeneralSvg(Device device, DeviceCommands commands) {
        this.device = device;
        this.commands = commands;
    }

    public void reload() {
        lines = commands.getDescription("");
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getForeground());
        FontMetrics fm = g2.getFontMetrics();
        int m = 16;
        int h = fm.getHeight();
        String name = device != null ? device.name : commands.deviceIdentifier;
        String type = device != null ? device.type : Shared.getMessage("Device not found");
        name = String.valueOf(name);
        type = String.valueOf(type);
        int width = Math.max(fm.stringWidth(name), fm.stringWidth(type)) + 2 * m;
        g2.drawRoundRect(m, m, width, 2 * h + m, 8, 8);
        g2.drawString(name, 2 * m, m + m / 2 + fm.getAscent());
        g2.drawString(type, 2 * m, m + m / 2 + h + fm.getAscent());
        int y = 3 * m + 2 * h + fm.getAscent();
        for (String line : lines) {
            g2.drawString(Shared.getMessage(line), m, y);
            y += h;
        }
        g2.dispose();
    }
}
