// Stand-in for the ARTIC client's window: the host's hooks and a content panel that learns its window.
package art.client.GUI.components.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatWindow;

import java.awt.Component;

public class ArticWindow extends FlatWindow {

    public void grants() {
    }

    public void timer() {
    }

    @Override
    public void setContent(Component content) {
        if (content instanceof ArticPanel) {
            ((ArticPanel) content).window = this;
        }
        super.setContent(content);
    }
}
