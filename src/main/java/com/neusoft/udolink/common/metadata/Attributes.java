package com.neusoft.udolink.common.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The attributes of a DataSet, by index (from 0) and by name (case ignored). */
public class Attributes implements com.neusoft.drm.common.metadata.Attributes, Serializable {
    private Attribute[] attributes;

    /** Reads the attribute children of an attributes node. */
    public Attributes(Node attrs) {
        NodeList nl = DOMTool.getMultiNodes(attrs, "attribute");
        attributes = new Attribute[nl.getLength()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = new DBAttribute((Element) nl.item(i));
            attributes[i].setIndex(i + 1);
        }
    }

    /** One attribute per name, each its own column. */
    public Attributes(String[] names) {
        attributes = new Attribute[names.length];
        for (int i = 0; i < names.length; i++) {
            attributes[i] = new DBAttribute(names[i]);
            attributes[i].setIndex(i + 1);
        }
    }

    /** The given attributes, as they are. */
    public Attributes(List attrs) {
        attributes = (Attribute[]) attrs.toArray(new Attribute[attrs.size()]);
    }

    public int size() {
        return attributes.length;
    }

    public Attribute getAttribute(int index) {
        return attributes[index];
    }

    public Attribute getAttribute(String name) {
        if (name == null)
            return null;
        for (int i = 0; i < attributes.length; i++)
            if (name.equalsIgnoreCase(attributes[i].getAttrName()))
                return attributes[i];
        return null;
    }
}
