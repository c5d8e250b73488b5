/*
 * Saves write-back employees by handing the store named empDataStore to a fresh WriteBackApplogic
 * and returning its DataCenter.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria33demo.action.server.pojo.applogic.WriteBackApplogic;
import com.neusoft.unieap.service.exception.AppException;

public class WriteBackInteractionImpl extends InteractionObjectBase implements IWriteBackInteraction{
	public IDataCenter save(IDataCenter paramDC) throws AppException {
		// Each call creates a new WriteBackApplogic, so no applogic state carries over between
		// saves.
		IDataStore store = paramDC.getDataStore("empDataStore");
		return new WriteBackApplogic().save(store);
	}
}
