// Stand-in for the maker's flat Swing library: what a FlatTabbedPane tells about its tabs.
package art.library.gui.flat.listeners;

import art.library.gui.flat.FlatTabbedPane;

import java.awt.Component;

public interface FlatTabbedPaneListener {

    void close(FlatTabbedPane flatTabbedPane, int index, Component component);

    void open(FlatTabbedPane flatTabbedPane, int index, Component component);

    void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name);
}
