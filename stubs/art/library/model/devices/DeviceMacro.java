// Stand-in for the maker's device model: a named list of device commands kept in a folder on the server.
package art.library.model.devices;

import java.util.ArrayList;
import java.util.List;

public class DeviceMacro {

    public String folder;
    public String name;
    public List<DeviceCommands> lcommand = new ArrayList<>();
}
