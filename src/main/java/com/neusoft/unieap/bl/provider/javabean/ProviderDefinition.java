/*
 * Holds the parsed provider settings: cache size, cache timeout, and the interaction definitions
 * keyed by name. The setters take attribute strings from the XML file.
 */
package com.neusoft.unieap.bl.provider.javabean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * JavaBean提供商配置
 */
public class ProviderDefinition implements Serializable {
    private int cachesize = 0;

    private int cachetimeout = 0;

    private Map interactionMap = new HashMap();

    public Map getInteractions() {
        return interactionMap;
    }

    public void removeInteraction(String id) {
        interactionMap.remove(id);
    }

    public void addInteraction(String id, String interfacename, String classname) {
        InteractionDefinition interaction = new InteractionDefinition();
        interaction.setName(id);
        interaction.setInterfacename(interfacename);
        interaction.setClassname(classname);
        addInteraction(interaction);
    }

    /**
     * Null or empty input leaves the value at 0; non-numeric text throws NumberFormatException.
     */
    public void setCachesize(String cachesize) {
        if (cachesize != null && !cachesize.equals("")) {
            this.cachesize = Integer.parseInt(cachesize);
        }
    }

    public void setCachetimeout(String cachetimeout) {
        if (cachetimeout != null && !cachetimeout.equals("")) {
            this.cachetimeout = Integer.parseInt(cachetimeout);
        }
    }

    public int getCachesize() {
        return cachesize;
    }

    public int getCachetimeout() {
        return cachetimeout;
    }

    public void addInteraction(InteractionDefinition interaction) {
        // Entries are keyed by name, so a duplicate name replaces the earlier definition.
        interactionMap.put(interaction.getName(), interaction);
    }

    public InteractionDefinition getInteraction(String id) {
        // Returns null for an unknown id.
        return (InteractionDefinition) interactionMap.get(id);
    }
}
