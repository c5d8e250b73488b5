/*
 * Indexes MappingDefinition objects by their type string so getMapping can look one up; an unknown
 * type gives null.
 */
package com.neusoft.unieap.service.toollistener.server;

import java.util.Hashtable;

/**
 * 将配置信息中根类型经digester转化后的类
 */

public class ConfigDefinition {
    private Hashtable mappings = new Hashtable(7, 3);
    
    public void addMapping(MappingDefinition m) {
        // Keyed by getType(), so a second mapping with the same type replaces the first.
        mappings.put(m.getType(), m);
    }
    
    public MappingDefinition getMapping(String type) {
        return (MappingDefinition)(mappings.get(type));
    }
}
