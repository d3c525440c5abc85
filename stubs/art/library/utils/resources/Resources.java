// Stand-in for the maker's utility library: resources (icons) read from the class path, null when absent.
package art.library.utils.resources;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class Resources {

    public static URL getResourceURL(String path) {
        return Resources.class.getClassLoader().getResource(path);
    }

    public static Image getResourceImage(String path) {
        URL url = getResourceURL(path);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
