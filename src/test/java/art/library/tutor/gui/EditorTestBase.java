/*
 * Shared base for Swing editor tests: before each test it empties the static lists of
 * InvokesTransactions and the devices, then builds a WindowProcedureEditor on the event thread,
 * and after each test disposes every window. Tests act only through helpers that run on the event
 * thread: edt runs a task and waits, later queues a user action and returns even if that action
 * opens a modal dialog, and waitFor polls until something appears. The finders search only
 * components that are showing, so hidden panels and closed dialogs are skipped. Further helpers
 * build procedures, macros and VMS devices for the server lists.
 */
package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Opens the editor window as the ARTIC client does and drives it like a user: buttons, mouse, keys, dialogs.
 */
abstract class EditorTestBase {

    /**
     * Set on the event thread in openWindow and used by the tests that extend this class.
     */
    protected WindowProcedureEditor window;

    @BeforeEach
    void openWindow() {
        // The folder, procedure, macro and resource lists are static, so each test starts with
        // none of them.
        InvokesTransactions.lfolder.clear();
        InvokesTransactions.lprocedure.clear();
        InvokesTransactions.lmacro.clear();
        InvokesTransactions.lresource.clear();
        Shared.model.modelDevices.ldevice.clear();
        // Swing components must be created on the event thread, so the window is built through edt
        // and returned from it.
        window = edt(() -> {
            WindowProcedureEditor w = new WindowProcedureEditor();
            w.startGUI(null, 0, 0, 1280, 800, false, false);
            return w;
        });
    }

    @AfterEach
    void closeWindows() {
        // Disposes every window, dialogs included, so a dialog left open by a failed test does not
        // reach the next one.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    static <T> T edt(Callable<T> task) {
        // invokeAndWait throws when called on the event thread itself, so a task already there is
        // run directly.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // A Runnable cannot return a value or throw a checked exception, so the result and any
        // failure are carried out of it through these references.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A failure inside the task is thrown again here, wrapped, so the test fails on the
        // calling thread.
        if (error.get() != null) {
            throw new IllegalStateException(error.get());
        }
        return result.get();
    }

    /** Runs the user's action on the event thread without waiting for the dialogs it may open. */
    static void later(Runnable action) {
        // The empty task queued after the action runs once the action has run or, if the action
        // opened a modal dialog, while that dialog is pumping events, so this returns without
        // waiting for the dialog to close.
        SwingUtilities.invokeLater(action);
        edt(() -> null);
    }

    /** Waits up to five seconds for the answer to be non-null (and not false). */
    static <T> T waitFor(Callable<T> condition) {
        // 100 tries, 50 ms apart, give the five seconds; each try evaluates the condition on the
        // event thread.
        for (int i = 0; i < 100; i++) {
            T value = edt(condition);
            // Any non-null value other than Boolean.FALSE ends the wait, so a condition can return
            // a found component or true.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static <T extends Component> List<T> showing(Class<T> type) {
        return showing(null, type);
    }

    /** The showing components of that type in the root, or in every window when the root is null. */
    static <T extends Component> List<T> showing(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Window.getWindows also lists windows that are no longer shown; collect skips them.
        for (Component c : root == null ? Window.getWindows() : new Component[] {root}) {
            collect(c, type, found);
        }
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
        // A component that is not showing also hides all it contains, so its whole subtree is
        // skipped.
        if (!c.isShowing()) {
            return;
        }
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    static <T extends Component> T find(Class<T> type) {
        // Waits until a component of that type is showing and takes the first one found, in window
        // order.
        return waitFor(() -> showing(type).isEmpty() ? null : showing(type).get(0));
    }

    /** The showing button whose text or name is the label. */
    static AbstractButton button(String label) {
        return button(null, label);
    }

    static AbstractButton button(Container root, String label) {
        // The name is checked as well as the text, so buttons that show only an icon can be found
        // through their name.
        return waitFor(() -> showing(root, AbstractButton.class).stream()
                .filter(b -> label.equals(b.getText()) || label.equals(b.getName())).findFirst().orElse(null));
    }

    static boolean isShown(String label) {
        // Checks once without waiting and matches text only, so it can also assert that a button
        // is absent.
        return edt(() -> showing(AbstractButton.class).stream().anyMatch(b -> label.equals(b.getText())));
    }

    static void click(String label) {
        click(null, label);
    }

    static void click(Container root, String label) {
        AbstractButton button = button(root, label);
        // The button is found first, waiting if needed, and then clicked through later so a dialog
        // it opens does not block the test.
        later(button::doClick);
    }

    /** Types the text over what the component holds, as a user would. */
    static void type(JTextComponent component, String text) {
        later(() -> {
            // Replacing a selection of all the text works as a user edit, so the component's
            // document listeners fire.
            component.selectAll();
            component.replaceSelection(text);
        });
    }

    static JTextComponent field(String name) {
        return waitFor(() -> showing(JTextComponent.class).stream().filter(c -> name.equals(c.getName())).findFirst().orElse(null));
    }

    static void mouse(Component c, int id, Point p, int modifiers, int clicks, int button) {
        // The event goes straight to the component at the given point in its own coordinates, with
        // the current time and no popup trigger.
        later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, clicks, false, button)));
    }

    static void key(Component c, int keyCode, int modifiers) {
        // Only a KEY_PRESSED event is sent, with no typed or released event and no character.
        later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** The showing tree holding a row with that text, with the row selected. */
    static JTree selectRow(String text) {
        return waitFor(() -> {
            for (JTree tree : showing(JTree.class)) {
                // getRowCount counts only visible rows, so a row inside a collapsed node is not
                // found.
                for (int row = 0; row < tree.getRowCount(); row++) {
                    // Rows are matched by the toString of their node, and the first match in the
                    // first tree found wins.
                    if (tree.getPathForRow(row).getLastPathComponent().toString().equals(text)) {
                        tree.setSelectionRow(row);
                        return tree;
                    }
                }
            }
            return null;
        });
    }

    static void doubleClickRow(String text) {
        JTree tree = selectRow(text);
        // Bounds of the row just selected, whose centre is then clicked twice in a single
        // MOUSE_CLICKED event with a count of 2.
        Rectangle r = edt(() -> tree.getRowBounds(tree.getSelectionRows()[0]));
        mouse(tree, MouseEvent.MOUSE_CLICKED, new Point((int) r.getCenterX(), (int) r.getCenterY()), 0, 2, MouseEvent.BUTTON1);
    }

    /** The diagram of the selected tab, painted once so that its view is fitted. */
    static PanelProcedureEditorProcedureDiagram diagram() {
        PanelProcedureEditorProcedureDiagram diagram = find(PanelProcedureEditorProcedureDiagram.class);
        // A width above zero shows that the diagram has been laid out, so it can be painted at its
        // real size.
        waitFor(() -> diagram.getWidth() > 0);
        edt(() -> {
            // Painting synchronously on the event thread sets the view before at reads sx, sy, tx
            // and ty.
            diagram.paintImmediately(0, 0, diagram.getWidth(), diagram.getHeight());
            return null;
        });
        return diagram;
    }

    /** Where the centre of the element's box is on the screen. */
    static Point at(PanelProcedureEditorProcedureDiagram diagram, ProcedureElementInformation element) {
        Procedure p = diagram.getProcedure();
        // Centre of the box in diagram units; for instance a box at x 30 with width 100 has its
        // centre at 80.
        double x = element.diagramEntity.x + element.diagramEntity.width / 2;
        double y = element.diagramEntity.y + element.diagramEntity.height / 2;
        // Diagram units become pixels by adding the shift and then scaling: with tx 10 and sx 2,
        // the centre at 80 lands at pixel 180, and the cast truncates any fraction.
        return new Point((int) ((x + p.tx) * p.sx), (int) ((y + p.ty) * p.sy));
    }

    static void press(PanelProcedureEditorProcedureDiagram diagram, Point p, int modifiers) {
        // The press carries the button-down mask and the release does not, as a real click would;
        // no MOUSE_CLICKED event is sent.
        mouse(diagram, MouseEvent.MOUSE_PRESSED, p, modifiers | MouseEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
        mouse(diagram, MouseEvent.MOUSE_RELEASED, p, modifiers, 1, MouseEvent.BUTTON1);
    }

    static void drag(PanelProcedureEditorProcedureDiagram diagram, Point from, Point to, int modifiers) {
        mouse(diagram, MouseEvent.MOUSE_PRESSED, from, modifiers | MouseEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
        // One dragged event, with a click count of 0, goes straight from the pressed point to the
        // target before the release.
        mouse(diagram, MouseEvent.MOUSE_DRAGGED, to, modifiers | MouseEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
        mouse(diagram, MouseEvent.MOUSE_RELEASED, to, modifiers, 1, MouseEvent.BUTTON1);
    }

    static void doubleClick(PanelProcedureEditorProcedureDiagram diagram, ProcedureElementInformation element) {
        // Only a MOUSE_CLICKED event with a count of 2 is sent, aimed at the element's centre.
        mouse(diagram, MouseEvent.MOUSE_CLICKED, at(diagram, element), 0, 2, MouseEvent.BUTTON1);
    }

    /** Places a new element of the kind named by its button (e.g. "ENTITY-ACTION") at the point. */
    static ProcedureElementInformation place(PanelProcedureEditorProcedureDiagram diagram, String kind, Point p) {
        // Opens the Operation menu, then picks the kind of element to place.
        click("Operation");
        click(kind);
        // The mouse is moved to the point first, then pressed and released there, which places the
        // element.
        mouse(diagram, MouseEvent.MOUSE_MOVED, p, 0, 0, MouseEvent.NOBUTTON);
        press(diagram, p, 0);
        List<ProcedureElementInformation> lelement = diagram.getProcedure().lelement;
        // Takes the newly placed element to be the last one in lelement.
        return lelement.get(lelement.size() - 1);
    }

    static void newProcedure() {
        // Edit comes first because New is disabled unless the window is in editing mode.
        click("Edit");
        click("Procedure");
        click("New");
    }

    /** Stores a procedure on the server stand-in, reloads the tree and opens it from the tree. */
    void open(Procedure procedure) throws Exception {
        // The procedure is only in the server list until Reload rebuilds the tree, and only then
        // can its row be double-clicked.
        InvokesTransactions.addProcedure(procedure);
        click("Reload");
        doubleClickRow(procedure.name);
        // diagram waits for the opened tab's diagram to show and paints it once.
        assertNotNull(diagram());
    }

    static Procedure procedure(String name, ProcedureElementInformation... lelement) {
        Procedure procedure = new Procedure();
        procedure.name = name;
        procedure.folder = "Tunnels";
        for (ProcedureElementInformation element : lelement) {
            procedure.addElement(element);
        }
        // Links each element to the next in order, so b, a, e give b to a and a to e; with zero or
        // one element no link is made.
        for (int i = 0; i + 1 < lelement.length; i++) {
            lelement[i].addChild(lelement[i + 1]);
        }
        return procedure;
    }

    static DeviceMacro macro(String name, String... deviceIdentifiers) {
        DeviceMacro macro = new DeviceMacro();
        macro.folder = "Messages";
        macro.name = name;
        // One VMS command per device identifier, each showing the same text.
        for (String identifier : deviceIdentifiers) {
            VmsGeneralCommands commands = new VmsGeneralCommands();
            commands.deviceIdentifier = identifier;
            commands.sequence.add("TUNNEL CLOSED");
            macro.lcommand.add(commands);
        }
        return macro;
    }

    /**
     * A VMS device filled in with a name, group, location and type built from or fixed for the
     * identifier.
     */
    static VmsGeneral vms(String identifier) {
        VmsGeneral vms = new VmsGeneral();
        vms.identifier = identifier;
        vms.name = "Panel " + identifier;
        vms.group = "Tunnels";
        vms.location = "A-7";
        vms.type = "VMS";
        return vms;
    }
}
