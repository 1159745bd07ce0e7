/*
 * Renders a message as protobuf-style text by reflection over the public instance fields that its
 * own class declares, so inherited fields are not visited. append walks the fields and expands
 * each array element by element. appendValue prints one entry and recurses into nested messages
 * with two more spaces of indent.
 */
package app.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Prints a message in protobuf text form: one "name: value" line per public field of the
 * message's own class, each array element on its own line, nested messages in braces.
 */
public final class ProtoText {
    private ProtoText() {
    }

    public static String format(ProtoMessage message) {
        StringBuilder out = new StringBuilder();
        append(message, "", out);
        return out.toString();
    }

    private static void append(ProtoMessage message, String indent, StringBuilder out) {
        for (Field field : message.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
                continue;
            }
            // Camel case becomes snake case, so "fooBarBaz" gives "foo_bar_baz". A leading capital
            // also gains an underscore, so "Foo" gives "_foo".
            String name = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
            Object value;
            try {
                value = field.get(message);
            } catch (IllegalAccessException e) {
                continue;
            }
            // A null or empty array prints nothing. For primitive arrays, Array.get boxes each
            // element, so an int[] of {1, 2} prints the two lines "name: 1" and "name: 2".
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    appendValue(name, Array.get(value, i), indent, out);
                }
            } else {
                appendValue(name, value, indent, out);
            }
        }
    }

    private static void appendValue(String name, Object value, String indent, StringBuilder out) {
        if (value == null) {
            return;
        }
        out.append(indent).append(name);
        if (value instanceof ProtoMessage) {
            out.append(" {\n");
            append((ProtoMessage) value, indent + "  ", out);
            out.append(indent).append("}\n");
        } else if (value instanceof String) {
            out.append(": \"").append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"\n");
        } else {
            out.append(": ").append(value).append('\n');
        }
    }
}
