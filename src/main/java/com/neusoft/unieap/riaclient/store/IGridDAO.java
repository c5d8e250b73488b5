/*
 * Grid data-access contract: each operation maps a request envelope to a response envelope for
 * loading rows, statistics, the first row or metadata, or for saving, and may throw EAPException.
 */
package com.neusoft.unieap.riaclient.store;

import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public interface IGridDAO {

	public ResponseEnvelope load(RequestEnvelope req) throws EAPException;
	
	public ResponseEnvelope loadStatistics(RequestEnvelope req) throws EAPException;
	
	public ResponseEnvelope save(RequestEnvelope req) throws EAPException;
	
	public ResponseEnvelope loadFristRow(RequestEnvelope req) throws EAPException;
	
	public ResponseEnvelope loadMetadata(RequestEnvelope req) throws EAPException;
}
