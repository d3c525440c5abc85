/*
 * Builds a read-only inspection view of one macro: a tabbed pane with a Commands tab, split
 * between a table of the macro's device commands and a description area, and a Results tab
 * wrapping the results table passed in. The commands table is filled once from the macro's command
 * list, and its columns are served by getGroup, getName, getLocation and getType, which look up
 * each command's device in the shared model by identifier. Selecting a row goes through
 * MyFlatTableListener to tableSelection, which refills the description table, rebuilds the graphic
 * tab and, for VMS devices with a non-empty sequence, adds a board tab. Clearing the selection
 * resets all of this through tableDeselection.
 */
package art.library.tutor.gui;

import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCellWithCommand;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.DefaultListSelectionModel;

/**
 * Macro inspection panel class.
 */
public class PanelProcedureMacroInspection extends FlatPanel {

    private FlatTabbedPane flatTabbedPaneMacro;
    private FlatSplitPane flatSplitPanelCommandsList;
    private FlatPanel panelTableCommands;
    private FlatTableVerticalFilter tableDevicesWithCommands;
    private FlatPanel panelCommandsDescription;
    private FlatTabbedPane flatTabbedPaneDescription;
    private FlatPanel panelDescription;
    private FlatTable tableDescription;
    private FlatPanel panelDeviceStatusGeneralSvg;

    /**
     * Source of the commands table rows; only its lcommand list is read, in setTableData.
     */
    private final DeviceMacro macro;
    /**
     * Handed unchanged to the PanelDeviceCommandsResult shown in the Results tab.
     */
    private final FlatTableVerticalFilter tableResults;
    private PanelDeviceCommandsResult panelDeviceCommandsResult;

    /**
     * Set to the command last selected and reset to null on deselection; nothing else in this
     * class reads it.
     */
    private DeviceCommands commandSelected;

    /**
     * initialise must run before setTableData, because the commands table that setTableData fills
     * is only created inside initialise.
     */
    public PanelProcedureMacroInspection(DeviceMacro macro, FlatTableVerticalFilter tableResults) {
        this.tableResults = tableResults;
        this.macro = macro;
        initialise();
        setTableData();
    }

    public void initialise() {
        flatTabbedPaneMacro = new FlatTabbedPane();

        flatSplitPanelCommandsList = new art.library.gui.flat.FlatSplitPane();

        panelTableCommands = new FlatPanel();

        tableDevicesWithCommands = new FlatTableVerticalFilter();
        // Each column names a getter on this panel; those getters take a DeviceCommands, matching
        // the macro command objects that setTableData loads as rows.
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), this, "getGroup", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), this, "getName", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"), this, "getLocation", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), this, "getType", 0.13f, false, true, 2));
        tableDevicesWithCommands.initialise();
        // The sort column is set by its translated title, so it must match the title given to the
        // Name column above.
        tableDevicesWithCommands.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableDevicesWithCommands.tableData.properties.sortAscendent = true;
        tableDevicesWithCommands.addFlatTableListener(new MyFlatTableListener());
        // Single selection keeps the listener's use of only the first selected object consistent
        // with what the user sees.
        tableDevicesWithCommands.table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tableDevicesWithCommands.setMinimumSize(new java.awt.Dimension(0, 0));
        tableDevicesWithCommands.setEditable(false);
        tableDevicesWithCommands.allowEditing(false);

        panelTableCommands.setLayout(new java.awt.BorderLayout());
        panelTableCommands.add(tableDevicesWithCommands, java.awt.BorderLayout.CENTER);
        panelTableCommands.setPreferredSize(new java.awt.Dimension(flatSplitPanelCommandsList.getWidth() / 2, 0));

        panelCommandsDescription = new FlatPanel();

        flatTabbedPaneDescription = new FlatTabbedPane();
        flatTabbedPaneDescription.allowTitleChange(false);
        flatTabbedPaneDescription.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {

            @Override
            public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
                // Closing a tab removes it from the pane.
                flatTabbedPane.removeTab(component);
            }

            @Override
            public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
            }

            @Override
            public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
            }
        });

        panelDescription = new FlatPanel();

        tableDescription = new FlatTable();
        // Rows of this table are DeviceDescriptionBean objects, so the column reads their
        // getDescription and needs no owner object, unlike the device columns.
        tableDescription.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Detail"), "getDescription", 0.13f, false, true, 2));
        tableDescription.initialise();
        tableDescription.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableDescription.tableData.properties.sortAscendent = true;
        tableDescription.table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // The header is dropped so the table reads as a plain list of description lines.
        tableDescription.table.setTableHeader(null);
        tableDescription.setMinimumSize(new java.awt.Dimension(0, 0));
        tableDescription.setEditable(false);
        tableDescription.allowEditing(false);

        panelDescription.setLayout(new java.awt.BorderLayout());
        panelDescription.add(tableDescription, java.awt.BorderLayout.CENTER);

        panelDeviceStatusGeneralSvg = new FlatPanel();
        panelDeviceStatusGeneralSvg.setLayout(new java.awt.BorderLayout());
        // Placeholder shown in the Graphic tab until updateGraphicSVG swaps in a real panel after
        // a selection.
        FlatPanel panelDummy = new FlatPanel();
        panelDeviceStatusGeneralSvg.add(panelDummy, java.awt.BorderLayout.CENTER);

        // The Description and Graphic tabs hold indices 0 and 1; any tab beyond them is treated as
        // the VMS board tab by tableSelection and tableDeselection.
        flatTabbedPaneDescription.addTab(Shared.getMessage("Description"), panelDescription);
        flatTabbedPaneDescription.addTab(Shared.getMessage("Graphic"), panelDeviceStatusGeneralSvg);

        panelCommandsDescription.setLayout(new java.awt.BorderLayout());
        panelCommandsDescription.add(flatTabbedPaneDescription, java.awt.BorderLayout.CENTER);
        panelCommandsDescription.setPreferredSize(new java.awt.Dimension(flatSplitPanelCommandsList.getWidth() / 2 + 8, 0));

        flatSplitPanelCommandsList.setOneTouchExpandable();
        flatSplitPanelCommandsList.changeDividerSize(16);
        flatSplitPanelCommandsList.setLeftComponent(panelTableCommands);
        flatSplitPanelCommandsList.setRightComponent(panelCommandsDescription);
        flatSplitPanelCommandsList.setDividerLocation(0.5d);
        flatSplitPanelCommandsList.setPreferredSize(new java.awt.Dimension(0, (int) (flatTabbedPaneMacro.getHeight() * 0.3)));

        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults){
        };

        flatTabbedPaneMacro.addTab(Shared.getMessage("Commands"), flatSplitPanelCommandsList);
        flatTabbedPaneMacro.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
        flatTabbedPaneMacro.allowTitleChange(false);

        this.setLayout(new java.awt.BorderLayout());
        this.add(flatTabbedPaneMacro, java.awt.BorderLayout.CENTER);
    }

    public String getGroup(DeviceCommands commands) {
        // All four column getters return an empty string when the device is not in the shared
        // model, so such a command still gets a row, with blank cells.
        Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
        return device == null ? "" : device.group;
    }

    public String getName(DeviceCommands commands) {
        Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
        return device == null ? "" : device.name;
    }

    public String getLocation(DeviceCommands commands) {
        Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
        return device == null ? "" : device.location;
    }

    public String getType(DeviceCommands commands) {
        Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
        return device == null ? "" : device.type;
    }

    /**
     * Updates the description and graphic tabs first, then rebuilds the board tab, and only then
     * records the command as selected.
     */
    private void tableSelection(DeviceCommands commands) {
        // device lookup
        Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
        // change tab panel
        reloadTableDescription(commands);
        updateGraphicSVG(device, commands);

        // delete VMS contents tab
        while (flatTabbedPaneDescription.getTabCount() > 2) {
            // Drops every tab past the two fixed ones, so a board tab from an earlier selection
            // never piles up behind a new one.
            flatTabbedPaneDescription.remove(flatTabbedPaneDescription.getTabCount() - 1);
        }
        // For a VMS device the command is cast to VmsGeneralCommands, so a VMS row whose command
        // is another type would raise a ClassCastException here.
        if (device instanceof VmsGeneral)
            if (((VmsGeneralCommands) commands).sequence == null || ((VmsGeneralCommands) commands).sequence.isEmpty()) {
                if (flatTabbedPaneDescription.getTabCount() == 3) {
                    flatTabbedPaneDescription.removeTab(2);
                }
                // With no sequence to show, the view falls back to the Description tab.
                flatTabbedPaneDescription.setSelectedIndex(0);
            } else {
                // add cell panel
                flatTabbedPaneDescription.addTab(Shared.getMessage("Vms Board"),
                        new PanelVmsOverviewCellWithCommand((VmsGeneral) device, true, true, (DeviceCommands) Serialization.clone(commands)));
                // Selects the board tab just appended; with the two fixed tabs present it sits at
                // index 2.
                flatTabbedPaneDescription.setSelectedIndex(flatTabbedPaneDescription.getTabCount() - 1);
            }

        flatTabbedPaneDescription.repaint();

        // update commands selected
        commandSelected = commands;
    }

    /**
     * Removes any board tab, returns to Description, and empties the selection, description rows
     * and graphic panel.
     */
    private void tableDeselection() {
        if (flatTabbedPaneDescription.getTabCount() == 3) {
            flatTabbedPaneDescription.removeTab(2);
        }
        flatTabbedPaneDescription.setSelectedIndex(0);

        // The table selection is cleared explicitly as well, so table and panel state agree after
        // a reset.
        tableDevicesWithCommands.setSelectedObjects(new Object[]{});
        commandSelected = null;
        tableDescription.tableData.setData(new ArrayList<>());
        tableDescription.repaint();
        // The placeholder is removed too, leaving the Graphic tab empty until the next selection;
        // revalidate then repaint refresh the emptied container.
        panelDeviceStatusGeneralSvg.removeAll();
        panelDeviceStatusGeneralSvg.revalidate();
        panelDeviceStatusGeneralSvg.repaint();
    }

    /**
     * Each line from the command's getDescription("") is translated through Shared.getMessage and
     * wrapped in a bean; a command with no lines leaves the table empty.
     */
    private void reloadTableDescription(DeviceCommands commands) {
        ArrayList<DeviceDescriptionBean> ldeviceDescriptionBean = new ArrayList<>();
        for (String descriptionLine : commands.getDescription(""))
            ldeviceDescriptionBean.add(new DeviceDescriptionBean(Shared.getMessage(descriptionLine)));
        tableDescription.tableData.setData(ldeviceDescriptionBean.toArray());
        tableDescription.repaint();
    }

    private void updateGraphicSVG(Device device, DeviceCommands commands) {
        // prepare panel device svg
        PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, commands);

        // add panel to panel from tab
        panelDeviceStatusGeneralSvg.removeAll();
        // The layout is set again so the new panel is added to a BorderLayout container.
        panelDeviceStatusGeneralSvg.setLayout(new java.awt.BorderLayout());
        panelDeviceStatusGeneralSvg.add(panelDeviceCommandsGeneralSvg, java.awt.BorderLayout.CENTER);
        // reload is called once the panel is in its container, and revalidate follows because a
        // child was swapped.
        panelDeviceCommandsGeneralSvg.reload();
        panelDeviceStatusGeneralSvg.revalidate();
        panelDeviceStatusGeneralSvg.repaint();
    }

    /**
     * Set panel data.
     */
    private void setTableData() {
        // Rows are the macro's command objects themselves, which the column getters resolve to
        // device fields.
        tableDevicesWithCommands.tableData.setData(macro.lcommand);
    }

    /*
    List Commands table listener class.
     */
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            // Any selection in the description table is cleared before its rows are replaced.
            tableDescription.clearSelection();
            // table selection
            if (objects.length > 0) {
                // Only the first selected object is used; single selection mode means there is at
                // most one.
                tableSelection((DeviceCommands) objects[0]);
            }
            // table deselection
            else if (objects.length == 0) {
                // An empty selection array means the user deselected, so every dependent view is
                // reset.
                tableDeselection();
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        public void add(int row) {
        }

        @Override
        public void delete(Object[] objects, java.awt.event.KeyEvent evt) {

        }

        @Override
        public void button(Object object, Object[] objects) {
        }
    }

    /**
     * Device bean for table description.
     */
    private static class DeviceDescriptionBean {

        /**
         * One translated description line, shown as one row of the Detail column.
         */
        String description;

        public DeviceDescriptionBean(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
