/*
 * Small null-tolerant lookups over a W3C DOM tree. findFirst and findChildren match direct
 * children by tag and, optionally, by an attribute whose value is in an allowed list. The
 * document-wide search returns the trimmed text of matching elements instead of the nodes.
 * getText, getAttribute and getIntAttribute read values and give null where data is absent.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class DomHelper {

    /**
     * Returns the first direct child with the tag, or null if there is none.
     */
    static Node findFirst(Node root, String tagName) {
        if (root == null) {
            return null;
        }
        List list;
        return (list = findChildren(root, tagName, null, null)) == null || list.isEmpty() ? null : (Node) list.get(0);
    }

    /**
     * Only direct children are checked, not deeper descendants. The result is null for a null
     * parent or tag and otherwise a list, which may be empty.
     */
    static ArrayList findChildren(Node parent, String tagName, String attrName, List allowedValues) {
        if (parent == null || tagName == null) {
            return null;
        }
        ArrayList children = new ArrayList();
        NodeList childNodes = parent.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            if (child.getNodeName().equals(tagName) && matchesAttribute(child, attrName, allowedValues)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * A null attribute name or value list disables filtering. Nodes without attributes, or without
     * the named one, never match.
     */
    private static boolean matchesAttribute(Node node, String attrName, List<String> allowedValues) {
        if (attrName == null || allowedValues == null) {
            return true;
        }
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null) {
            return false;
        }
        Node attr = attributes.getNamedItem(attrName);
        if (attr == null) {
            return false;
        }
        return allowedValues.contains(attr.getNodeValue());
    }

    /**
     * Only the first child's value is used, trimmed. For example, "<a> x </a>" gives "x".
     */
    static String getText(Node node) {
        if (node == null || node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null) {
            return null;
        }
        else {
            return node.getFirstChild().getNodeValue().trim();
        }
    }

    /**
     * A missing attribute reaches parseInt as null, which throws NumberFormatException, so it
     * gives null just as non-numeric text does.
     */
    static Integer getIntAttribute(Node node, String attrName) {
        if (node == null) {
            return null;
        }
        try {
            return Integer.parseInt(getAttribute(node, attrName));
        }
        catch (NumberFormatException exception) {
            return null;
        }
    }

    static String getAttribute(Node node, String attrName) {
        if (node == null || attrName == null) {
            return null;
        }
        Node attr = node.getAttributes().getNamedItem(attrName);
        if (attr == null) {
            return null;
        }
        else {
            return attr.getNodeValue();
        }
    }

    static ArrayList findElementsByTag(Document doc, String tagName) {
        return findElementsByTagAndAttr(doc, tagName, null, null);
    }

    /**
     * Searches the whole document, not only direct children. Matching elements with no text are
     * skipped, and a null document gives an empty list.
     */
    static ArrayList findElementsByTagAndAttr(Document doc, String tagName, String attrName, String attrValue) {
        ArrayList result = new ArrayList();
        if (doc == null) {
            return result;
        }
        NodeList nodes = doc.getElementsByTagName(tagName);
        if (nodes == null) {
            return result;
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // The single value is wrapped in a list so that matchesAttribute can be reused. With a
            // null attrName every element with the tag passes.
            if (node != null && matchesAttribute(node, attrName, Arrays.asList(new String[] {attrValue}))) {
                String text = getText(node);
                if (text != null) {
                    result.add(text);
                }
            }
        }
        return result;
    }
}
