/*
 * Holds one property's name and its value, ref, map, props and list, and writes them as a property
 * element for BeanImpl. toElement emits the parts in a fixed order (value, ref, map, props, list)
 * and skips any that are null. Every element is created in the root's namespace through
 * BeansUnmarshaller.
 */
package com.neusoft.unieap.dtd.spring;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PropertyImpl implements Property {

    private String name;

    private String value;

    private Ref ref;

    private SpringMap map;

    private Props props;

    private SpringList list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Ref getRef() {
        return ref;
    }

    public void setRef(Ref ref) {
        this.ref = ref;
    }

    public SpringMap getMap() {
        return map;
    }

    public void setMap(SpringMap map) {
        this.map = map;
    }

    public Props getProps() {
        return props;
    }

    public void setProps(Props props) {
        this.props = props;
    }

    public SpringList getList() {
        return list;
    }

    public void setList(SpringList list) {
        this.list = list;
    }

    /**
     * The attribute forms are not kept: value and ref always become child elements, and an entry's
     * value-ref becomes a ref child. BeansUnmarshaller still reads this output back to the same
     * values.
     */
    Element toElement(Document doc) {
        Element e = BeansUnmarshaller.create(doc, "property");
        e.setAttribute("name", name);
        BeansUnmarshaller.addValue(doc, e, value);
        BeansUnmarshaller.addRef(doc, e, ref);
        if (map != null) {
            Element m = BeansUnmarshaller.create(doc, "map");
            for (int i = 0; i < map.getEntryList().size(); i++) {
                Entry entry = (Entry) map.getEntryList().get(i);
                Element en = BeansUnmarshaller.create(doc, "entry");
                en.setAttribute("key", entry.getKey());
                BeansUnmarshaller.addValue(doc, en, entry.getValue());
                BeansUnmarshaller.addRef(doc, en, entry.getRef());
                m.appendChild(en);
            }
            e.appendChild(m);
        }
        if (props != null) {
            Element p = BeansUnmarshaller.create(doc, "props");
            for (int i = 0; i < props.getPropList().size(); i++) {
                Prop prop = (Prop) props.getPropList().get(i);
                Element pe = BeansUnmarshaller.create(doc, "prop");
                pe.setAttribute("key", prop.getKey());
                // A null prop value becomes empty text, which reads back as "" rather than null.
                pe.appendChild(doc.createTextNode(prop.getValue() == null ? "" : prop.getValue()));
                p.appendChild(pe);
            }
            e.appendChild(p);
        }
        if (list != null) {
            Element l = BeansUnmarshaller.create(doc, "list");
            // addRef skips null refs, so a null in the list writes nothing rather than an empty
            // ref.
            for (int i = 0; i < list.getRefList().size(); i++) {
                BeansUnmarshaller.addRef(doc, l, (Ref) list.getRefList().get(i));
            }
            e.appendChild(l);
        }
        return e;
    }
}
