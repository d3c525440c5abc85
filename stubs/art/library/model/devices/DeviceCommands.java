// Stand-in for the maker's device model: the commands a macro sends to one device.
package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class DeviceCommands {

    public String deviceIdentifier;

    // The stand-in writes its lines in English whatever the language.
    public String[] getDescription(String language) {
        return new String[]{"Device: " + deviceIdentifier};
    }
}
