// Stand-in for the ARTIC client's folder tree: folder paths ("Tunnels/North") shown as nested folder nodes.
package art.client.GUI.components;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PanelTreeFolders extends FlatPanel {

    public final MyTree tree;

    protected final DefaultMutableTreeNode root;

    private final List<FlatTreeListener> llistener = new ArrayList<>();

    public PanelTreeFolders(String title) {
        // the root is the top folder, path ""
        root = new DefaultMutableTreeNode(new MyFolder("", title));
        tree = new MyTree(new DefaultTreeModel(root, true));
        tree.addTreeSelectionListener(e -> {
            List<Object> lobject = new ArrayList<>();
            TreePath[] paths = tree.getSelectionPaths();
            if (paths != null) {
                for (TreePath path : paths) {
                    lobject.add(objectOf(path));
                }
            }
            for (FlatTreeListener listener : llistener) {
                listener.selected(lobject);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null) {
                    for (FlatTreeListener listener : llistener) {
                        listener.doubleClick(objectOf(path));
                    }
                }
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                for (FlatTreeListener listener : llistener) {
                    listener.keyPressed(e);
                }
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public void addListener(FlatTreeListener listener) {
        llistener.add(listener);
    }

    public void reload(List<String> folders) {
        root.removeAllChildren();
        for (String folder : folders) {
            folderNode(folder);
        }
        ((DefaultTreeModel) tree.getModel()).reload();
    }

    // The node of a folder path, created with its parents when missing.
    protected DefaultMutableTreeNode folderNode(String path) {
        DefaultMutableTreeNode node = root;
        String current = "";
        for (String part : (path == null ? "" : path).split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            current = current.isEmpty() ? part : current + "/" + part;
            DefaultMutableTreeNode child = null;
            for (int i = 0; i < node.getChildCount() && child == null; i++) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) node.getChildAt(i);
                if (n.getUserObject() instanceof MyFolder && ((MyFolder) n.getUserObject()).path.equals(current)) {
                    child = n;
                }
            }
            if (child == null) {
                child = new DefaultMutableTreeNode(new MyFolder(current, part));
                node.add(child);
            }
            node = child;
        }
        return node;
    }

    // What listeners receive for a node: its folder, or the object a leaf wraps.
    protected Object objectOf(TreePath path) {
        Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (object instanceof PanelTreeFolderObjects.MyTreePathObject) {
            return ((PanelTreeFolderObjects.MyTreePathObject) object).object;
        }
        return object;
    }

    public static class MyTree extends JTree {

        public MyTree(DefaultTreeModel model) {
            super(model);
        }

        public void expandAll() {
            for (int i = 0; i < getRowCount(); i++) {
                expandRow(i);
            }
        }
    }

    public static class MyFolder {

        private final String path;
        private final String name;

        private MyFolder(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
