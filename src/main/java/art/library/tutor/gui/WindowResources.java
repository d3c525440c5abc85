/*
 * Builds a window around a PanelProcedureResources panel and offers reload and edit from both a
 * menu and a toolbar. The constructor sets the icon and title, then calls menuBar(), menuButtons()
 * and content(). The last of these creates the panel that reload() and edit() forward to. The edit
 * check item and the toggle button copy their selection into each other before calling edit(), so
 * the two stay matched.
 */
package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.tutor.gui.components.PanelProcedureResources;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowResources extends ArticWindow {

    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;

    /**
     * Null until content() runs in the constructor; reload() and edit() dereference it directly.
     */
    private PanelProcedureResources panelProcedureResources = null;

    public WindowResources() {
        setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        setIconImage(Resources.getResourceImage("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        setTitle(Shared.getMessage("Resources Window"));
        menuBar();
        menuButtons();
        content();
    }

    public void reload() {
        panelProcedureResources.reload();
    }

    /**
     * Adds nothing to the superclass; grants(), timer() and dispose() here only call super.
     */
    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        super.timer();
    }

    /**
     * Enable editing.
     *
     * @param value boolean value.
     */
    public void edit(boolean value) {
        panelProcedureResources.edit(value);
    }

    /**
     * Show help.
     */
    public void help() {
    }

    /**
     * Load menu bar with actions.
     */
    private void menuBar() {
        // reload
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        // edit
        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Keeps the toggle button in step with the check item, then passes the item's new
                // state to edit(): unticking the item deselects the button and calls edit(false).
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        // add to menu
        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();
    }

    /**
     * Load menu buttons with actions.
     */
    private void menuButtons() {
        // reload
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        // edit
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Copies the button state into menuEdit first, so the next line's read of menuEdit
                // yields the button's new state.
                menuEdit.setSelected(buttonEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        // add buttons to set
        addButtonMenu(buttonReload);
        // Unlike the procedure editor window, this window adds no separator between the two
        // toolbar buttons.
        addButtonMenu(buttonEdit);
    }

    /**
     * Load content panel into window.
     */
    private void content() {
        panelProcedureResources = new PanelProcedureResources();
        setContent(panelProcedureResources);
        // Called after the panel is set as content, in the same order the procedure editor window
        // uses.
        panelProcedureResources.selection();
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
