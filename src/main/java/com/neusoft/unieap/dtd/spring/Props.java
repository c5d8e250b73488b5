/*
 * Groups the prop entries of one props element, in document order.
 */
package com.neusoft.unieap.dtd.spring;

import java.util.List;

public interface Props {
    public List getPropList();
    public void addProp(Prop prop);
}
