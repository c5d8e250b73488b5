package com.neusoft.unieap.dtd.spring;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The beans element of a Spring bean definition file.
 */
public interface Beans {
    public List getBeanList();
    public void setBeanList(List beanList);
    public void addBean(Bean bean);
    public void removeBean(Bean bean);
    public void marshal(OutputStream output) throws IOException;
}
