/*
 * Keeps one SearchInfo per resource id in a lazily created singleton and merges saved rows into
 * it. setSearchInfo files each saved row under the value of the resource's search key and copies
 * in only the fields that row lacks. It then passes both rows to MonitorManager to fill in the
 * search result.
 */
package com.neusoft.unieap.service.monitor.store;

import com.neusoft.unieap.service.monitor.MonitorManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SearchInfoSet extends java.util.Hashtable {

    private static SearchInfoSet infoset = null;

    private SearchInfoSet() {
    }

    public static SearchInfoSet getInstance() {
        if (infoset == null) {
            infoset = new SearchInfoSet();
        }
        return infoset;
    }

    public SearchInfo getInfo(String id) {
        SearchInfo info = (SearchInfo) this.get(id);
        if (info == null) {
            info = new SearchInfo();
            this.put(id, info);
        }
        return info;
    }

    /**
     * 主要就是将传递过来的保存结果存入到缓存中
     * @param id
     * @param info
     */
    public void setSearchInfo(String id, Vector info) {
        String searchKey = MonitorManager.getInstance().getSearchKey(id);
        Hashtable storeRow = null;
        Hashtable searchRow = null;
        SearchInfo si = getInstance().getInfo(id);
        // 将保存好的实体筛选进SearchInfo
        for (int i = 0; i < info.size(); i++) {
            storeRow = (Hashtable) info.get(i);
            // Every saved row must contain the search key field, and rows with equal key values
            // merge into one SearchInfo row.
            searchRow = si.getRow(storeRow.get(searchKey).toString());
            this.copyMap(storeRow, searchRow);
            MonitorManager.getInstance().getSearchResult(id, storeRow, searchRow);
        }
    }

    private void copyMap(Map src, Map desc) {
        Iterator iter = src.keySet().iterator();
        String propId = null;
        Object value = null;
        while (iter.hasNext()) {
            propId = (String) iter.next();
            value = src.get(propId);
            // A field that already has a value is kept, so the earliest saved value wins: merging
            // {state=end} into {state=begin} leaves begin.
            if (desc.get(propId) != null) {
                continue;
            }
            desc.put(propId, value);
        }
    }
}
