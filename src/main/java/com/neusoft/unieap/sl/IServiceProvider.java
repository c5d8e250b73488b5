/*
 * Contract for providers that run a service call described by EAPServiceVO.
 */
package com.neusoft.unieap.sl;

import com.neusoft.unieap.sl.domain.EAPServiceVO;

import java.io.Serializable;

/**
 * 服务提供接口
 * 
 */
public interface IServiceProvider extends Serializable{

	public Object invoke(EAPServiceVO eapServiceVO) throws Exception;

}
