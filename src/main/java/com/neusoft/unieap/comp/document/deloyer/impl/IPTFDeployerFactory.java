/*
 * Builds one factory eagerly and keeps one shared IPTFDeployerImpl in it, so every getIPTFDeployer
 * call returns that same deployer.
 */
package com.neusoft.unieap.comp.document.deloyer.impl;

import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;

public class IPTFDeployerFactory {
	private static IPTFDeployerFactory instance  = new IPTFDeployerFactory() ;
	private IPTFDeployerImpl deployer = new IPTFDeployerImpl() ;
	private IPTFDeployerFactory(){	
	}
	
	public static IPTFDeployerFactory newInstance(){
		return instance ;
	}
	public IPTFDeployer getIPTFDeployer(){
		return deployer ;
	}
}
