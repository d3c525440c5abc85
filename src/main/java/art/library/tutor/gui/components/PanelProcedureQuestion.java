/*
 * Dialog showing a title, a read-only message and one button per option in a single row. Pressing
 * a button stores its text in selectedOption and disposes the dialog. The constructor shows the
 * dialog itself, so with modal true it returns only once the dialog has closed and selectedOption
 * can be read straight away. With modal false, the field is still empty when the constructor
 * returns.
 */
package art.library.tutor.gui.components;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Asks the operator a question with one button per option
 * 
 */

public class PanelProcedureQuestion extends JDialog {

  /**
   * The option pressed, "" when the dialog was closed without one.
   */
  public String selectedOption = "" ;


  /**
   * An empty selectedOption matches no decision response, because getResponses drops empty ones,
   * so closing the dialog leaves a decision active.
   */
  public PanelProcedureQuestion(JFrame owner, String title, String message, String[] options, boolean modal) {
    super(owner,title,modal) ;
    FlatTextArea messageArea = new FlatTextArea() ;
    messageArea.setText(message) ;
    messageArea.setEditable(false) ;
    FlatPanel buttonPanel = new FlatPanel() ;
    // With no options, the grid still has one column and no buttons, so only closing the window
    // ends the dialog, and selectedOption stays empty.
    buttonPanel.setLayout(new GridLayout(1,Math.max(1,options.length))) ;
    for (final String option : options) {
      FlatButton button = new FlatButton(option) ;
      button.getLook().horizontalAlignment = SwingConstants.CENTER ;
      button.revalidate() ;
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          selectedOption = option ;
          dispose() ;
        }
      }) ;
      buttonPanel.add(button) ;
    }
    // A width of 0 leaves the width to the layout, while the button row is kept 40 high.
    buttonPanel.setPreferredSize(new Dimension(0,40)) ;
    setLayout(new BorderLayout()) ;
    add(new FlatTitle(title,24),BorderLayout.NORTH) ;
    add(new JScrollPane(messageArea),BorderLayout.CENTER) ;
    add(buttonPanel,BorderLayout.SOUTH) ;
    // Fixed size, centred on the owner window.
    setSize(480,240) ;
    setLocationRelativeTo(owner) ;
    setVisible(true) ;
  }

}
