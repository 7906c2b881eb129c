// Stand-in for the Dothan SDK's XML tag object: an element with its text, attributes and child
// elements.
package com.dothantech.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class DzTagObject {

    private final Element element;

    private DzTagObject(Element element) {
        this.element = element;
    }

    /** The document's root element; null when the text is not XML. */
    public static DzTagObject parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return new DzTagObject(factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return element.getTagName();
    }

    /** The attribute of that name, else the text of the first child element of that name, else null. */
    public String getProperty(String name) {
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        List<DzTagObject> children = getChildren(name);
        return children.isEmpty() ? null : children.get(0).getContent();
    }

    /** The child elements of that name (case ignored), in order. */
    public List<DzTagObject> getChildren(String name) {
        List<DzTagObject> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equalsIgnoreCase(name)) {
                children.add(new DzTagObject((Element) node));
            }
        }
        return children;
    }

    public String getContent() {
        return element.getTextContent();
    }
}
