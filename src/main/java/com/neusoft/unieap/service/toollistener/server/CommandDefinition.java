/*
 * Pairs a command name with the method name it maps to; MappingDefinition.addCommand stores the
 * pair in its lookup table.
 */
package com.neusoft.unieap.service.toollistener.server;

public class CommandDefinition {
    private String name = null;
    private String method = null;
    
    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }
    
    public void setMethod(String string) {
        method = string;
    }

    public void setName(String string) {
        name = string;
    }
}
