/*
 * Holds rows keyed by a row id, each row a Hashtable of field values. For an unknown id, getRow
 * creates and stores an empty row, so getRow and getField never see a null row.
 */
package com.neusoft.unieap.service.monitor.store;

import java.util.Hashtable;

public class SearchInfo extends Hashtable {

    public void setRow(String id, Hashtable props){
        this.put(id, props);
    }
    
    public Hashtable getRow(String id){
        Hashtable data = (Hashtable) this.get(id);
        if(data == null){
            data = new Hashtable();
            this.put(id, data);
        }
        return data;
    }
    
    public Object getField(String id, String propName){
        Hashtable data = this.getRow(id);
        // Reading a field of an unknown id leaves an empty row behind for that id.
        return data.get(propName);
    }
    
    public void removeRow(String id){
        this.remove(id);
    }
}
