// Stand-in for the maker's flat Swing library: the look (colours, fonts, cursors) shared by its components.
package art.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.Map;

public class FlatGUI {

    public static LookDesign lookDesign = new LookDesign();

    public static class LookDesign {

        private final Map<String, Object> values = Map.of(
                "window.color.background.content", new Color(250, 250, 250),
                "button.color.rollover.background", new Color(225, 235, 248),
                "button.color.selected.background", new Color(195, 215, 240),
                "button.color.selected.foreground", new Color(40, 80, 140),
                "button.color.border", new Color(160, 175, 195),
                "panel.color.border", new Color(200, 200, 200),
                "title.color.background", new Color(232, 236, 242),
                "label.font", new Font(Font.DIALOG, Font.PLAIN, 12),
                "cursor.hand", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR),
                "cursor.pan", Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

        public Color getColor(String key) {
            return (Color) values.get(key);
        }

        public Font getFont(String key) {
            return (Font) values.get(key);
        }

        public Cursor getCursor(String key) {
            return (Cursor) values.get(key);
        }
    }
}
