/*
 * Keeps props in insertion order; getPropList returns the live list, so edits through it change
 * this object.
 */
package com.neusoft.unieap.dtd.spring;

import java.util.ArrayList;
import java.util.List;

public class PropsImpl implements Props {

    private List propList = new ArrayList();

    public List getPropList() {
        return propList;
    }

    public void addProp(Prop prop) {
        propList.add(prop);
    }
}
