// Stand-in for the maker's device model: the commands for a VMS, the sequence of messages it shows.
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceCommands;

import java.util.ArrayList;
import java.util.List;

public class VmsGeneralCommands extends DeviceCommands {

    public List<String> sequence = new ArrayList<>();

    @Override
    public String[] getDescription(String language) {
        List<String> lines = new ArrayList<>(List.of(super.getDescription(language)));
        if (sequence != null) {
            for (int i = 0; i < sequence.size(); i++) {
                lines.add("Message " + (i + 1) + ": " + sequence.get(i));
            }
        }
        return lines.toArray(new String[0]);
    }
}
