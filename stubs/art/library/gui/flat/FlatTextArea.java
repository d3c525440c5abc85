// Stand-in for the maker's flat Swing library: a wrapping text area that hands the user's edits to a target.
package art.library.gui.flat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class FlatTextArea extends JTextArea {

    private Object target;
    private String name;
    private boolean setting;

    public FlatTextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
        onEdit(this, text -> {
            if (!setting && target != null) set(target, name, text);
        });
    }

    // A user edit calls target.name(String) if target has it, else sets its field name.
    public void setField(Object target, String name) {
        this.target = target;
        this.name = name;
    }

    @Override
    public void setText(String text) {
        setting = true;
        try {
            super.setText(text);
        } finally {
            setting = false;
        }
    }

    // Calls edit with the text after every change of the component's document.
    static void onEdit(JTextComponent component, Consumer<String> edit) {
        component.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                edit.accept(component.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                edit.accept(component.getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    // Calls target.name(value) (private included) or, without such a method, sets target's field name.
    static void set(Object target, String name, String value) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                        m.setAccessible(true);
                        m.invoke(target, value);
                        return;
                    }
                }
            }
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        f.set(target, value);
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No method or field " + name + " in " + target.getClass().getName());
    }
}
