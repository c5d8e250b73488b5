/*
 * Application-logic contract that builds a DataStore from a dataset name; the interaction layer
 * calls it.
 */
package com.neusoft.unieap.bl.applogic.winclient;

import com.neusoft.unieap.util.datastore.DataStore;

public interface ICreateDataStoreApplogic {
	/**
	 * @EAPMethodDecl(inTypes: [java.lang.String] outTypes: [com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore create(String datasetName);
}
