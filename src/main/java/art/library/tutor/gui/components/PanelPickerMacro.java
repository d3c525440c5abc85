package art.library.tutor.gui.components;

import art.library.gui.flat.FlatTreePicker;

/**
 * Popup that shows the macro selection tree
 * 
 */

public class PanelPickerMacro extends FlatTreePicker {

  public PanelPickerMacro(PanelPickerMacroSelection panelMacroSelection) {
    super(panelMacroSelection) ;
  }

}
