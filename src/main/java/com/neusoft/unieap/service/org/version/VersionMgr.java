/*
 * Declares data import from a file address with a mode, and data export by version and user; each
 * returns an int.
 */
package com.neusoft.unieap.service.org.version;

public interface VersionMgr {

	public int dataImport(String fileAddress, String mode) throws Exception;

	public int dataExport(String VesionID, String userID) throws Exception;
}
