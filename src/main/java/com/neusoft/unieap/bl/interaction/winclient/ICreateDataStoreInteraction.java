/*
 * Request/response contract for creating a DataStore, implemented by CreateDataStoreInteraction.
 */
package com.neusoft.unieap.bl.interaction.winclient;

import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public interface ICreateDataStoreInteraction {
	ResponseEnvelope create(RequestEnvelope rqev);
}
