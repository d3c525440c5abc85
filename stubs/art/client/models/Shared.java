// Stand-in for the ARTIC client's shared state: the message configuration and the device model.
package art.client.models;

import art.library.configuration.Configuration;
import art.library.model.devices.Device;

import java.util.ArrayList;
import java.util.List;

public class Shared {

    public static Configuration configuration = new Configuration();

    public static final Model model = new Model();

    public static String getMessage(String identifier) {
        return configuration.getMessage(identifier);
    }

    public static class Model {

        public final ModelDevices modelDevices = new ModelDevices();
    }

    public static class ModelDevices {

        public final List<Device> ldevice = new ArrayList<>();

        public Device getDevice(String identifier) {
            for (Device device : ldevice) {
                if (device.identifier != null && device.identifier.equals(identifier)) {
                    return device;
                }
            }
            return null;
        }
    }
}
