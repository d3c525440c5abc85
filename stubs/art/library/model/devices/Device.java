// Stand-in for the maker's device model: a field device as the client's device model holds it.
package art.library.model.devices;

public class Device {

    public String identifier;
    public String name;
    public String group;
    public String location;
    public String type;

    public Device() {
    }
}
