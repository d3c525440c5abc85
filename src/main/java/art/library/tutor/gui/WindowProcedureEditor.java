/*
 * Builds a window that hosts a procedure editor panel and offers reload and edit actions from both
 * a menu and a toolbar. The constructor sets the icon and title, then runs menuBar(),
 * menuButtons() and content() in that order. Reload from either control goes to reload(), which
 * forwards to the panel. The edit check item and the edit toggle button copy their state into each
 * other, and whichever one is used passes that shared state to edit().
 */
package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Procedure editor window class.
 */
public class WindowProcedureEditor extends ArticWindow {

    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;

    /**
     * Set only in content(); reload() and edit() forward to it without a null check, so they rely
     * on the constructor having finished.
     */
    private PanelProcedureEditor panelProcedureEditor = null;

    public WindowProcedureEditor() {
        setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/tutor-edit.png"));
        setIconImage(Resources.getResourceImage("data/art.libraries.procedures/icons/24x24/tutor-edit.png"));
        setTitle(Shared.getMessage("Procedures Editor Window"));
        // The menu listener reads buttonEdit, which menuButtons() creates, and the button listener
        // reads menuEdit; this works because listeners run only on user action, after both steps
        // are done.
        menuBar();
        menuButtons();
        content();
    }

    public void reload() {
        panelProcedureEditor.reload();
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
        panelProcedureEditor.edit(value);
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
                // Mirrors the check item onto the toggle button so both controls show the same
                // edit mode before the panel is told.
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
                menuEdit.setSelected(buttonEdit.isSelected());
                // Reads menuEdit after copying into it, so the value equals the button's: pressing
                // the button to selected sets the menu item to true and calls edit(true).
                edit(menuEdit.isSelected());
            }
        });

        // add buttons to set
        addButtonMenu(buttonReload);
        // Separates the reload and edit buttons in the toolbar.
        addTransparentSeparator(4);
        addButtonMenu(buttonEdit);
    }

    /**
     * Load content panel into window.
     */
    private void content() {
        panelProcedureEditor = new PanelProcedureEditor();
        setContent(panelProcedureEditor);
        // Runs after setContent(), so the panel is already placed in the window when selection()
        // is called.
        panelProcedureEditor.selection();
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
