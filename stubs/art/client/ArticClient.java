// Stand-in for the ARTIC client program: seeds the server and device stand-ins and opens the procedure editor.
package art.client;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.tutor.gui.WindowProcedureEditor;

import java.util.List;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ArticClient {

    public static void main(String[] args) {
        InvokesTransactions.lfolder.addAll(List.of("Tunnels", "Tunnels/North", "Incidents"));
        Shared.model.modelDevices.ldevice.add(vms("VMS-01", "North tunnel entrance", "Tunnels", "A-7 km 12.4"));
        Shared.model.modelDevices.ldevice.add(vms("VMS-02", "South tunnel entrance", "Tunnels", "A-7 km 15.1"));
        InvokesTransactions.lmacro.add(macro("Close tunnel",
                command("VMS-01", "TUNNEL CLOSED", "TAKE EXIT 12"), command("VMS-02", "TUNNEL CLOSED")));
        InvokesTransactions.lmacro.add(macro("Accident ahead",
                command("VMS-01", "ACCIDENT AHEAD", "REDUCE SPEED"), command("VMS-02", "ACCIDENT IN TUNNEL")));
        // VMS-99 is not in the device model: running this macro fails
        InvokesTransactions.lmacro.add(macro("Bridge closed", command("VMS-99", "BRIDGE CLOSED")));

        SwingUtilities.invokeLater(() -> {
            WindowProcedureEditor window = new WindowProcedureEditor();
            window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            window.startGUI(null, 0, 0, 1280, 800, true, false);
        });
    }

    private static VmsGeneral vms(String identifier, String name, String group, String location) {
        VmsGeneral vms = new VmsGeneral();
        vms.identifier = identifier;
        vms.name = name;
        vms.group = group;
        vms.location = location;
        vms.type = "VMS";
        return vms;
    }

    private static DeviceCommands command(String deviceIdentifier, String... messages) {
        VmsGeneralCommands commands = new VmsGeneralCommands();
        commands.deviceIdentifier = deviceIdentifier;
        commands.sequence.addAll(List.of(messages));
        return commands;
    }

    private static DeviceMacro macro(String name, DeviceCommands... lcommand) {
        DeviceMacro macro = new DeviceMacro();
        macro.folder = "Messages";
        macro.name = name;
        macro.lcommand.addAll(List.of(lcommand));
        return macro;
    }
}
