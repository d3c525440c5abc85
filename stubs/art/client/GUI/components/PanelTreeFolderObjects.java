// Stand-in for the ARTIC client's tree of objects in folders: each object a leaf under its folder path.
package art.client.GUI.components;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class PanelTreeFolderObjects extends PanelTreeFolders {

    public PanelTreeFolderObjects(String title) {
        super(title);
    }

    // The stand-in has no edit options (new folder, rename, ...): the flag is accepted.
    public void enableEditOptions(boolean value) {
    }

    public void reload(MyTreePathObject[] lobject) {
        root.removeAllChildren();
        for (MyTreePathObject object : lobject) {
            folderNode(object.folder).add(new DefaultMutableTreeNode(object, false));
        }
        ((DefaultTreeModel) tree.getModel()).reload();
    }

    public static class MyTreePathObject {

        public Object object;
        public String folder;
        public String name;

        public MyTreePathObject(Object object, String folder, String name) {
            this.object = object;
            this.folder = folder;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
