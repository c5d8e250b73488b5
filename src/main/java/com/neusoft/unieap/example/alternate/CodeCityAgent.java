package com.neusoft.unieap.example.alternate;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.HashMap;
import java.util.Vector;

/**后台数据库读取中国城市代码信息*/

public class CodeCityAgent {

    	/**
    	 * Shared by all callers; once assigned, getCodeMap returns it without querying again.
    	 */
    	private static HashMap hash = null;

        /**
         * Groups the rows of UP_DEMO_CITY by ID, each key mapping to a Vector of CityInfo in row
         * order. On DrmException the message is printed and the map read so far, possibly empty,
         * is returned but not kept, so the next call queries again.
         */
        public static synchronized HashMap getCodeMap() {
            if(hash != null) {
                return hash;
            }
             HashMap hash = new HashMap();
            String sql = "select * from UP_DEMO_CITY";
            DataSet dset = null;
            DBPersistenceManager pm = DBAccessHelper.getPM();
            try {
                dset = (DataSet) pm.executeQuery(sql);
                Vector vec = null;
                while (dset.next()) {
                    CityInfo info = new CityInfo();
                    info.setCityName(dset.getString("NAME"));
                    info.setPostNo(dset.getInt("POSTNO"));
                    
                    // The numeric ID becomes a string key, so ID 5 is stored under "5".
                    String key = String.valueOf(dset.getInt("ID")); 
                    
                    if(hash.containsKey(key)){
                        vec = (Vector)hash.get(key);
                        vec.addElement(info);
                        hash.put(key ,vec);
                    } else {
                        vec = new Vector();
                        vec.addElement(info);
                        hash.put(key ,vec);
                    }
                }
                CodeCityAgent.hash = hash;
            } catch (DrmException e) {
                System.out.println(e.getMessage());
            } finally {
                // Runs on success and failure alike.
                pm.close();
            }
            return hash;
        }
}
