// Stand-in for the maker's flat Swing library: a message dialog (information, question or error).
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class FlatDialog extends JDialog {

    private int answer = -1;

    private FlatDialog(Window owner, String title, String message, boolean modal, byte type) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setOpaque(false);
        text.setFont(UIManager.getFont("Label.font"));
        String icon = type == 0 ? "information" : type == 1 ? "question" : type == 3 ? "error" : "warning";
        JLabel label = new JLabel(UIManager.getIcon("OptionPane." + icon + "Icon"));
        label.setVerticalAlignment(JLabel.TOP);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        String[] options = type == 1 ? new String[] {"Yes", "No"} : new String[] {"OK"};
        for (int i = 0; i < options.length; i++) {
            int option = i;
            JButton button = new JButton(options[i]);
            button.addActionListener(e -> {
                answer = option;
                dispose();
            });
            buttons.add(button);
            if (i == 0) getRootPane().setDefaultButton(button);
        }
        JPanel panel = new JPanel(new BorderLayout(16, 16));
        panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
        panel.add(label, BorderLayout.WEST);
        panel.add(text, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    // Type 0 information, 1 question (0 yes, 1 no), 3 error; -1 when closed without a button.
    public static int showDialog(Window owner, String title, String message, boolean modal, byte type) {
        FlatDialog dialog = new FlatDialog(owner, title, message, modal, type);
        dialog.setVisible(true);
        return dialog.answer;
    }
}
