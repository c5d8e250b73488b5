/*
 * Describes one registered type: its type string, a response value, and a table from command names
 * to method names that DispatchCommand reads to choose which method to invoke.
 */
package com.neusoft.unieap.service.toollistener.server;

import java.util.Hashtable;

public class MappingDefinition {
    private String type = null;
    private String response = null;
    private Hashtable commands = new Hashtable();

    public String getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }

    public void setResponse(String string) {
        response = string;
    }

    public void setType(String string) {
        type = string;
    }

    public void addCommand(CommandDefinition command) {
        // A repeated command name replaces the earlier method; Hashtable rejects a null name or
        // method with NullPointerException.
        commands.put(command.getName(), command.getMethod());
    }

    public String getCommandMethod(String command) {
        return (String) commands.get(command);

    }
}
