/*
 * Holds one interaction entry from the JavaBean provider configuration: its name, implementation
 * class name and interface name. Digester fills the fields through these setters by attribute
 * name, and JavaBeanProvider uses the name and class name to create instances.
 */
package com.neusoft.unieap.bl.provider.javabean;

import java.io.Serializable;

public class InteractionDefinition implements Serializable {
    private String name = null;

    private String classname = null;

    private String interfacename = null;

    public String getName() {
        return name;
    }

    public String getInterfacename() {
        return interfacename;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInterfacename(String interfacename) {
        this.interfacename = interfacename;
    }

    public String getClassname() {
        return classname;
    }
}
