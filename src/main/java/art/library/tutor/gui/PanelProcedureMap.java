/*
 * Declares an empty public class with no fields or methods.
 */
package art.library.tutor.gui;

public class PanelProcedureMap {
}
