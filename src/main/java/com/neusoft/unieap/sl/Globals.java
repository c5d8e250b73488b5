/*
 * Cache region and group names shared by the service lookup code.
 */
package com.neusoft.unieap.sl;

import java.io.Serializable;

/**
 * 服务定位常量类
 * 
 */

public class Globals implements Serializable {

	public static final String UINEAP_REGION = "UNIEAP";

	public static final String EAPSERVICE_GROUP = "EAPServices";

}
