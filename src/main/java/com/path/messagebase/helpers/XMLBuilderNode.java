/*
 * Fluent helper over one shared XmlSerializer. Each node keeps the serializer, its own tag name
 * and its parent, so a chain of child() and end() calls writes nested elements in the order the
 * calls are made.
 */
package com.path.messagebase.helpers;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes one element through an XmlSerializer: the constructor opens it, attr/text/child write its
 * content, end() (or up()) closes it and returns the parent node. Null attribute values and null
 * text are left out.
 */
public class XMLBuilderNode {
    private final XmlSerializer serializer;
    private final String name;
    /**
     * Null for a root node, so end() on the root returns null.
     */
    private final XMLBuilderNode parent;

    public XMLBuilderNode(XmlSerializer serializer, String name) throws IOException {
        this(serializer, name, null);
    }

    private XMLBuilderNode(XmlSerializer serializer, String name, XMLBuilderNode parent) throws IOException {
        this.serializer = serializer;
        this.name = name;
        this.parent = parent;
        // The tag is opened here, so any attr() calls must come before text or a child, because
        // XmlSerializer refuses attributes once content has been written.
        serializer.startTag(null, name);
    }

    public XMLBuilderNode attr(String key, String value) throws IOException {
        if (value != null) {
            serializer.attribute(null, key, value);
        }
        return this;
    }

    public XMLBuilderNode attr(String key, int value) throws IOException {
        // Numbers and booleans go through String.valueOf: for example, 3.5f becomes "3.5" and true
        // becomes "true". They are never null, so they are always written.
        return attr(key, String.valueOf(value));
    }

    public XMLBuilderNode attr(String key, long value) throws IOException {
        return attr(key, String.valueOf(value));
    }

    public XMLBuilderNode attr(String key, float value) throws IOException {
        return attr(key, String.valueOf(value));
    }

    public XMLBuilderNode attr(String key, double value) throws IOException {
        return attr(key, String.valueOf(value));
    }

    public XMLBuilderNode attr(String key, boolean value) throws IOException {
        return attr(key, String.valueOf(value));
    }

    public XMLBuilderNode text(String text) throws IOException {
        if (text != null) {
            serializer.text(text);
        }
        return this;
    }

    public XMLBuilderNode child(String childName) throws IOException {
        // The child shares the serializer and opens its tag at once. The caller must end() it
        // before writing anything more to this node.
        return new XMLBuilderNode(serializer, childName, this);
    }

    /**
     * Writes &lt;childName&gt;text&lt;/childName&gt; and stays on this node.
     */
    public XMLBuilderNode textChild(String childName, String text) throws IOException {
        child(childName).text(text).end();
        return this;
    }

    public XMLBuilderNode end() throws IOException {
        // Nodes must be ended innermost first, in the reverse of the order they were opened, or
        // the written nesting will not match the chain.
        serializer.endTag(null, name);
        return parent;
    }

    public XMLBuilderNode up() throws IOException {
        // Same as end(), for chains that read as climbing back up to the parent.
        return end();
    }
}
