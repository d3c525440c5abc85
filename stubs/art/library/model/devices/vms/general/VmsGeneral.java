// Stand-in for the maker's device model: a variable message sign (VMS).
package art.library.model.devices.vms.general;

import art.library.model.devices.Device;

public class VmsGeneral extends Device {
}
