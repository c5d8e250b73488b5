/*
 * Reads the city table once into a static map from each row's ID, as text, to a Vector of CityInfo
 * entries, and returns that cached map on later calls. getPM reopens the shared persistence
 * manager whenever it is null or closed, and getCodeMap closes it after every load.
 */
package com.neusoft.unieap.example.alternate;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;

import java.util.HashMap;
import java.util.Vector;

public class CodeCityAgent{
	private static HashMap hash = null;
	private static DBPersistenceManager _pm = null;
	
	public static synchronized HashMap getCodeMap(){
		if(hash!=null)return hash;
		HashMap hash = new HashMap();
		String sql = "select * from city";
		DataSet dset = null;

		try{
			dset = (DataSet)getPM().executeQuery(sql);
			Vector vec = null;
			while(dset.next()){
				CityInfo info = new CityInfo();
				info.setCityName(dset.getString("NAME"));
				info.setPostNo(dset.getInt("POSTNO"));
				
				String key = String.valueOf(dset.getInt("ID"));
				// Rows that share an ID collect in one Vector, so two rows with ID 7 give key "7"
				// holding two entries.
				if(hash.containsKey(key)){
					vec = (Vector)hash.get(key);
					vec.addElement(info);
					hash.put(key,vec);
				}else{
					vec = new Vector();
					vec.addElement(info);
					hash.put(key,vec);
				}
			}
			// The static cache is set only after the whole result is read. On a DrmException it
			// stays null and the partly filled map is returned without being cached.
			CodeCityAgent.hash = hash;
		}catch(DrmException e){
			System.out.println(e.getMessage());
		}finally{
			getPM().close();
		}
		return hash;
	}
	
	private static DBPersistenceManager getPM() {
		String dsId = "UNIEAP";
		if (_pm == null || _pm.isClosed())
			_pm = getManager().getDBPersistenceManager(dsId);
		return _pm;
	}
	
	private static DBPersistenceManager getDataSetPM(){
	  String dsId="UNIEAP";
	  if (_pm==null || _pm.isClosed())
	    _pm = getManager().getDataSetPersistenceManager(dsId);
	  return _pm;
	}
	
	private static DrmSysManager getManager(){
      DrmSysManager manager = DrmSysManager.getSysManager();
      return manager;
    }
}
