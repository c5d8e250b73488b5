package com.neusoft.unieap.transaction;

/**
 * 事务集成关键角色。<br/>
 * 
 * 该角色的职责：<br/>
 * 1、外部系统是否开启业务事务。 <br/>
 * 2、根据外部系统获得业务连接。<br/>
 */
public abstract class BizTransIntegrationPoint extends Object implements
		BuisnessTransaction {

}
