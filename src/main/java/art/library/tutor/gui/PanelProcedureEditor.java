/*
 * A Swing panel that splits a procedure tree on the left from tabs of open procedures on the
 * right, and adds a Resources button and a Procedure button to the host window's menu while it is
 * selected. The Procedure button builds a popup of New, Load, Close and Close all buttons, whose
 * clicks go through MyActionListener by component name to newProcedure, loadProcedure and
 * closeProcedure. The editing flag, set through edit, gates creating, saving and deleting, and is
 * passed on to every open tab. Saves and deletes go through InvokesTransactions, after which
 * reload refreshes the tree.
 */
package art.library.tutor.gui;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.components.PanelTreeProcedures;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements the procedure editor.
 */
public class PanelProcedureEditor extends ArticPanel
{
    /**
     * Split pane component.
     */
    private FlatSplitPane flatSplitPane=null;

    /**
     * Procedure tree component.
     */
    private PanelTreeProcedures panelTreeProcedures=null;

    /**
     * Procedure tabbed pane component.
     */
    private FlatTabbedPane flatTabbedPane=null;

    /**
     * Action listener component.
     */
    private MyActionListener myActionListener=new MyActionListener();

    /**
     * Procedure popup menu.
     */
    private FlatPopupMenu flatPopupMenu=null;

    /**
     * Resource button.
     */
    private FlatButton buttonResources=null;

    /**
     * Procedure button.
     */
    private FlatButton buttonProcedure=null;

    /**
     * New procedure button.
     */
    private FlatButton buttonNew=null;

    /**
     * Load procedure button.
     */
    private FlatButton buttonLoad=null;

    /**
     * Close procedure button.
     */
    private FlatButton buttonClose=null;

    /**
     * Close all procedures button.
     */
    private FlatButton buttonCloseAll=null;

    /**
     * Flag to indicate if the page is in edit mode.
     */
    private boolean editing=false;

    /**
     * Builds the editor and loads the procedure tree.
     */
    public PanelProcedureEditor()
    {
        // initialise must run first, because reload uses the tree it creates; any exception is
        // swallowed, so the panel may end up only partly built.
        try
        {
            initialise();
            reload();
        }
        catch(Exception e)
        {}
    }

    public void selection()
    {
        // Removes this panel's buttons before adding them, so a repeated selection does not depend
        // on their being absent.
        deselection();
        try
        {
            // If the panel has no root, or the root is not a FlatWindow, the exception is
            // swallowed and no buttons are added.
            FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonResources});
            window.addButtonMenu(new FlatButton[]{buttonProcedure});
        }
        catch(Exception e)
        {}
    }

    public void deselection()
    {
        try
        {
            FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonResources});
            window.removeComponentMenu(new Component[]{buttonProcedure});
        }
        catch(Exception e)
        {}
    }

    /**
     * These hooks are empty, so this panel does nothing for grants, help, timer or print.
     */
    public void grants()
    {

    }

    public void help()
    {

    }

    public void timer()
    {

    }

    public void print()
    {

    }

    public void edit(boolean value)
    {
        // The popup recomputes this same state each time it opens, so this line matters mainly for
        // the button before the popup is shown.
        buttonNew.setEnabled(value);
        editing=value;
        try
        {
            // Each tab component is cast to PanelProcedureEditorProcedure; a failed cast ends the
            // loop, and the remaining tabs keep their old mode.
            for(int i=0;i<flatTabbedPane.getTabCount();++i)
            {
                PanelProcedureEditorProcedure procedureEditorProcedure=(PanelProcedureEditorProcedure)flatTabbedPane.getComponentAt(i);
                procedureEditorProcedure.edit(value);
            }
        }
        catch(Exception e)
        {}
    }

    /**
     * Reload all data.
     */
    public void reload()
    {
        // Only valid after initialise has created the tree.
        panelTreeProcedures.reload();
    }

    /**
     * Initialise component.
     */
    private void initialise()
    {
        // Buttons are told apart by setName; MyActionListener switches on these names, so a name
        // that does not match a case label falls into the default branch and the button does
        // nothing.
        buttonResources=new FlatButton(Shared.getMessage("&Resources"));
        buttonResources.setName("RESOURCES");
        buttonResources.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        // The width comes from the label text and the height is zero, leaving the height to the
        // layout.
        buttonResources.setPreferredSize(new Dimension(buttonResources.getStringWidth(),0));
        buttonResources.addActionListener(myActionListener);

        // Gets no name and no shared listener; its own listener below opens the popup.
        buttonProcedure=new FlatButton(Shared.getMessage("&Procedure"));

        buttonNew=new FlatButton(Shared.getMessage("&New"));
        buttonNew.setName("NEW");
        buttonNew.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/add-web-page.png"));
        buttonNew.addActionListener(myActionListener);

        buttonLoad=new FlatButton(Shared.getMessage("&Load"));
        buttonLoad.setName("LOAD");
        buttonLoad.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/load-web-page.png"));
        buttonLoad.addActionListener(myActionListener);

        buttonClose=new FlatButton(Shared.getMessage("&Close selected"));
        buttonClose.setName("CLOSE");
        buttonClose.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/delete-web-page.png"));
        buttonClose.addActionListener(myActionListener);

        // The name contains a space, and it must match the "CLOSE ALL" case exactly.
        buttonCloseAll=new FlatButton(Shared.getMessage("Close &all"));
        buttonCloseAll.setName("CLOSE ALL");
        buttonCloseAll.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/003-music.png"));
        buttonCloseAll.addActionListener(myActionListener);

        buttonProcedure.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/hierarchical9.png"));
        buttonProcedure.setPreferredSize(new Dimension(buttonProcedure.getStringWidth(),0));
        buttonProcedure.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // A new popup is built on every click; the field keeps only the latest one, so
                // that MyActionListener can hide it.
                flatPopupMenu=new FlatPopupMenu();
                flatPopupMenu.setLayout(new GridLayout(4,1));
                flatPopupMenu.add(buttonNew);
                flatPopupMenu.add(buttonLoad);
                flatPopupMenu.add(buttonClose);
                flatPopupMenu.add(buttonCloseAll);

                // The popup width is the widest preferred button width plus 36, for example widths
                // 90, 80, 120 and 100 give 156; the fixed height of 144 gives 36 pixels to each of
                // the four rows.
                int width=0;
                width=Math.max(width,(int)buttonNew.getPreferredSize().getWidth());
                width=Math.max(width,(int)buttonLoad.getPreferredSize().getWidth());
                width=Math.max(width,(int)buttonClose.getPreferredSize().getWidth());
                width=Math.max(width,(int)buttonCloseAll.getPreferredSize().getWidth());
                width+=36;

                flatPopupMenu.setPreferredSize(new Dimension(width,144));

                // Displays the menu
                FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
                // Converts the button's top-left corner to window coordinates, so the popup can be
                // placed relative to the button.
                Point p=SwingUtilities.convertPoint(buttonProcedure,0,0,window);

                // Enabled states are recomputed on every opening: New only in edit mode, Load only
                // with a procedure selected in the tree, and both close buttons only when at least
                // one tab is open.
                buttonNew.setEnabled(editing);

                buttonLoad.setEnabled(panelTreeProcedures.getSelectedProcedure()!=null);
                buttonClose.setEnabled(flatTabbedPane.getTabCount()>0);
                buttonCloseAll.setEnabled(flatTabbedPane.getTabCount()>0);
                // The popup opens just under the button, overlapping it by 4 pixels; a button at y
                // 10 with height 40 gives y 46.
                flatPopupMenu.show(window,p.x,p.y+buttonProcedure.getHeight()-4);
            }
        });

        flatSplitPane=new FlatSplitPane();

        FlatPanel treePanel=new FlatPanel();
        // A zero minimum size lets the divider collapse the tree, and the preferred width of 480
        // matches the divider position forced on resize.
        treePanel.setMinimumSize(new Dimension(0,0));
        treePanel.setPreferredSize(new Dimension(480,0));
        // The tree gets a reference to this editor.
        panelTreeProcedures=new PanelTreeProcedures(this);
        treePanel.setLayout(new BorderLayout());
        treePanel.add(panelTreeProcedures,BorderLayout.CENTER);

        FlatPanel tabbedPanel=new FlatPanel();
        flatTabbedPane=new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener()
        {
            public void close(FlatTabbedPane flatTabbedPane,int index,Component component)
            {
                // Closing from the tab's own control goes through closeProcedure with
                // confirmation, so unsaved changes still trigger the warning.
                closeProcedure((PanelProcedureEditorProcedure)component,true);
            }

            public void open(FlatTabbedPane flatTabbedPane,int index,Component component)
            {}

            public void name(FlatTabbedPane flatTabbedPane,int index,Component component,String name)
            {}
        });
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Every tab is deselected before the current one is selected; when no tab is
                // selected the index is -1, getComponentAt throws, and the catch leaves all tabs
                // deselected.
                try
                {
                    for(int i=0;i<flatTabbedPane.getTabCount();++i)
                    {
                        PanelProcedureEditorProcedure panel=(PanelProcedureEditorProcedure)flatTabbedPane.getComponentAt(i);
                        panel.deselection();
                    }

                    PanelProcedureEditorProcedure selected=(PanelProcedureEditorProcedure)flatTabbedPane.getComponentAt(flatTabbedPane.getSelectedIndex());
                    selected.selection();
                }
                catch(Exception ex)
                {}
            }
        });
        // Zero sizes let the tabs side take whatever width the divider leaves.
        tabbedPanel.setMinimumSize(new Dimension(0,0));
        tabbedPanel.setPreferredSize(new Dimension(0,0));
        tabbedPanel.setLayout(new BorderLayout());
        tabbedPanel.add(flatTabbedPane,BorderLayout.CENTER);

        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(treePanel);
        flatSplitPane.setRightComponent(tabbedPanel);
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                try
                {
                    // Every resize moves the divider back to 480, so a divider the user has
                    // dragged returns there whenever the panel changes size.
                    flatSplitPane.setDividerLocation(480);
                }
                catch(Exception e2)
                {}
            }
        });

        // Starts in read-only mode; this must come after the buttons and the tabbed pane exist,
        // since edit uses both.
        edit(false);

        setLayout(new BorderLayout());
        add(flatSplitPane,BorderLayout.CENTER);
    }

    /**
     * Create a new procedure.
     */
    protected void newProcedure()
    {
        // Returns silently outside edit mode, which covers calls that do not come from the popup.
        if(!editing)
            return;

        Procedure procedure=new Procedure();
        procedure.name=Shared.getMessage("New procedure");
        PanelProcedureEditorProcedure panelProcedureEditorProcedure=new PanelProcedureEditorProcedure(this,procedure);
        panelProcedureEditorProcedure.edit(editing);
        // The tab title is the procedure name; the new tab is appended and then selected, which
        // fires the change listener and selects the new tab's panel.
        flatTabbedPane.addTabClose(procedure.name,panelProcedureEditorProcedure);
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount()-1);
    }

    /**
     * Load a procedure and create a tab.
     *
     * @param folder
     *   The name of the folder the procedure belongs to.
     * @param name
     *   The name of the procedure to load.
     */
    public void loadProcedure(String folder,String name)
    {
        try
        {
            // Note the argument order, name before folder. A failure in fetching or building the
            // tab shows the exception message, and no tab is added.
            Procedure procedure=InvokesTransactions.getProcedure(name,folder);
            PanelProcedureEditorProcedure panelProcedureEditorProcedure=new PanelProcedureEditorProcedure(this,procedure);
            panelProcedureEditorProcedure.edit(editing);
            flatTabbedPane.addTabClose(procedure.name,panelProcedureEditorProcedure);
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount()-1);
        }
        catch(Exception e)
        {
            FlatDialog.showDialog(this.window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
        }
    }

    /**
     * Save a procedure.
     */
    protected void saveProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure)
    {
        // Saving is ignored outside edit mode.
        if(!editing)
            return;

        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
        try
        {
            Procedure procedure=panelProcedureEditorProcedure.getProcedure();
            // The procedure's state is cleared before it is sent, and the same object is then
            // handed back to the tab.
            procedure.clearState();
            InvokesTransactions.addProcedure(procedure);
            panelProcedureEditorProcedure.setProcedure(procedure);
            FlatDialog.showDialog(window,Shared.getMessage("Correct"),
                Shared.getMessage("Procedure saved correctly"),true,(byte)0);
        }
        catch(SerializationException e)
        {
            FlatDialog.showDialog(window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
        }
        catch(Exception e)
        {
            FlatDialog.showDialog(window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
        }
        // Runs after both success and failure, so the tree always reflects the server after a save
        // attempt.
        reload();
    }

    /**
     * Close the procedure.
     * <p>
     * The user is notified if the procedure has changed and if wants to close
     * the procedure and discard the changes.
     *
     * @param panelProcedureEditorProcedure
     *   The tab that contains the procedure to close.
     * @param confirmation
     *   True to ask for confirmation. False to force closing.
     *
     */
    protected void closeProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure,boolean confirmation)
    {
        // If the procedure has ben modified ask for confirmation
        if(panelProcedureEditorProcedure.hasChanges()&&confirmation)
        {
            // The check happens only when confirmation is true and the tab reports changes; an
            // answer of 0 proceeds and any other answer keeps the tab open.
            FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
            int answer=FlatDialog.showDialog(window,Shared.getMessage("Warning"),Shared.getMessage(
                "Procedure has unsaved changes. Do you want to close?"),true,(byte)1);
            if(answer!=0)
                return;
        }

        // The tab is deselected before it is removed from the pane.
        panelProcedureEditorProcedure.deselection();
        flatTabbedPane.remove(panelProcedureEditorProcedure);
    }

    /**
     * Delete a procedure from the server.
     * <p>
     * The folder is not refreshed after the deletion.
     *
     * @param procedure
     *   The procedure to delete.
     * @param confirmation
     *   Display confirmation dialog.
     */
    public void deleteProcedure(Procedure procedure,boolean confirmation)
    {
        if(!editing)
            return;

        try
        {
            if(confirmation)
            {
                FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
                int answer=FlatDialog.showDialog(window,Shared.getMessage("Warning"),
                    Shared.getMessage("Do you really want to delete?"),true,(byte)1);
                if(answer!=0)
                    return;
                // This reload runs only when confirmation was asked, and it runs before the
                // removal.
                reload();
            }
            // The removal call takes an array, here holding a single procedure.
            InvokesTransactions.removeProcedure(new Procedure[]{procedure});
        }
        catch(Exception e)
        {
            FlatDialog.showDialog(this.window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
        }
    }

    /**
     * Delete a procedure from the server and close its tab.
     *
     * @param panelProcedureEditorProcedure
     *   The tab that contains the procedure to delete.
     */
    protected void deleteProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure)
    {
        // This variant always asks for confirmation, whatever the caller wants.
        if(!editing)
            return;

        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
        int answer=FlatDialog.showDialog(window,Shared.getMessage("Warning"),
            Shared.getMessage("Do you really want to delete?"),true,(byte)1);
        if(answer==0)
        {
            try
            {
                Procedure procedure=panelProcedureEditorProcedure.getProcedure();
                InvokesTransactions.removeProcedure(new Procedure[]{procedure});
                // Closes without the unsaved-changes prompt, because the user has just confirmed
                // the deletion.
                closeProcedure(panelProcedureEditorProcedure,false);
                panelProcedureEditorProcedure.setProcedure(procedure);
            }
            catch(SerializationException e)
            {
                FlatDialog.showDialog(window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
            }
            catch(Exception e)
            {
                FlatDialog.showDialog(window,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
            }
        }
        else
            return;
        // Runs whether the server removal succeeded or failed, so the tab is closed even after an
        // error dialog; on success closeProcedure has already done these two steps, and they run
        // again here.
        panelProcedureEditorProcedure.deselection();
        flatTabbedPane.remove(panelProcedureEditorProcedure);
        reload();
    }

    /**
     * Class that implements the gui events.
     */
    private class MyActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Every button registered with this listener is a FlatButton.
            FlatButton button=(FlatButton)e.getSource();
            // The popup is hidden first, because New, Load, Close and Close all are clicked from
            // inside it; the field is null until the popup has been opened once.
            if(flatPopupMenu!=null)
                flatPopupMenu.setVisible(false);

            switch(button.getName())
            {
                case "RESOURCES":
                    // Opens the resources window at 1024 by 768, anchored to this panel's root
                    // window.
                    FlatWindow window1=(FlatWindow)SwingUtilities.getRoot(PanelProcedureEditor.this);
                    WindowResources windowResources=new WindowResources();
                    windowResources.setSize(1024,768);
                    windowResources.startGUI(window1,0,0,1024,768,true,
                        false);
                    break;
                case "NEW":
                    newProcedure();
                    break;
                case "LOAD":
                    // The popup enables Load only when the tree has a selection, so this branch is
                    // reached with a procedure selected.
                    Procedure procedure=panelTreeProcedures.getSelectedProcedure();
                    loadProcedure(procedure.folder,procedure.name);
                    break;
                case "CLOSE":
                    PanelProcedureEditorProcedure panelProcedureEditorProcedure=(PanelProcedureEditorProcedure)flatTabbedPane.getSelectedComponent();
                    closeProcedure(panelProcedureEditorProcedure,true);
                    break;
                case "CLOSE ALL":
                    // The tab count is captured once, and each pass closes the tab at
                    // getTabCount()-total+i, which equals the number of tabs kept so far. With
                    // three tabs and none kept the index is 0, 0, 0; if the first is kept it is 0,
                    // 1, 1, so kept tabs are stepped over.
                    int total=flatTabbedPane.getTabCount();
                    for(int i=0;i<total;++i)
                    {
                        panelProcedureEditorProcedure=(PanelProcedureEditorProcedure)flatTabbedPane.getComponentAt(flatTabbedPane.getTabCount()-total+i);
                        closeProcedure(panelProcedureEditorProcedure,true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
