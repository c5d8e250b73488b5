package com.neusoft.unieap.sl.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes one service call: which service and operation to run, its positional arguments, and
 * how to reach it (class, Spring bean id, EJB home/remote/JNDI, or web-service endpoint).
 */
public class EAPServiceVO implements Serializable{
	private String name;
	private String operationName;
	private List parameterInputs;
	private String type;
	private String className;
	private String businessObjectID;
	private String homeInterface;
	private String remoteInterface;
	private String jndi;
	private String webServicesEndpoint;
	private String url;
	private String initialContextFactory;

	
	public String getBusinessObjectID() {
		return businessObjectID;
	}
	public void setBusinessObjectID(String businessObjectID) {
		this.businessObjectID = businessObjectID;
	}
	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * @return Returns the homeInterface.
	 */
	public String getHomeInterface() {
		return homeInterface;
	}
	/**
	 * @param homeInterface The homeInterface to set.
	 */
	public void setHomeInterface(String homeInterface) {
		this.homeInterface = homeInterface;
	}
	/**
	 * @return Returns the initialContextFactory.
	 */
	public String getInitialContextFactory() {
		return initialContextFactory;
	}
	/**
	 * @param initialContextFactory The initialContextFactory to set.
	 */
	public void setInitialContextFactory(String initialContextFactory) {
		this.initialContextFactory = initialContextFactory;
	}
	/**
	 * @return Returns the jndi.
	 */
	public String getJndi() {
		return jndi;
	}
	/**
	 * @param jndi The jndi to set.
	 */
	public void setJndi(String jndi) {
		this.jndi = jndi;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the operationName.
	 */
	public String getOperationName() {
		return operationName;
	}
	/**
	 * @param operationName The operationName to set.
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	/**
	 * @return Returns the parameterInputs.
	 */
	public List getParameterInputs() {
		return parameterInputs;
	}
	/**
	 * @param parameterInputs The parameterInputs to set.
	 */
	public void setParameterInputs(List parameterInputs) {
		this.parameterInputs = parameterInputs;
	}
	/**
	 * @return Returns the remoteInterface.
	 */
	public String getRemoteInterface() {
		return remoteInterface;
	}
	/**
	 * @param remoteInterface The remoteInterface to set.
	 */
	public void setRemoteInterface(String remoteInterface) {
		this.remoteInterface = remoteInterface;
	}
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return Returns the webServicesEndpoint.
	 */
	public String getWebServicesEndpoint() {
		return webServicesEndpoint;
	}
	/**
	 * @param webServicesEndpoint The webServicesEndpoint to set.
	 */
	public void setWebServicesEndpoint(String webServicesEndpoint) {
		this.webServicesEndpoint = webServicesEndpoint;
	}

	public EAPServiceVO() {
		super();
	}
	
	/**
	 * The key is not stored; only the value is appended. Argument position is the order of the add
	 * calls, and the providers match parameters by that position. The list is created on the first
	 * add.
	 */
	public void addRequestInput( String key, String value){
		if(parameterInputs==null){
			parameterInputs= new ArrayList();
		}
		parameterInputs.add( value);
	}
	/**
	 * Primitive overloads box the value and go through the Object overload.
	 * JavaBeanProvider.isTypeMatched accepts each of these wrappers for the matching primitive
	 * parameter.
	 */
	public void addRequestInput( String key, int value){
		this.addRequestInput( key, new Integer(value) );
	}
	public void addRequestInput( String key, boolean value){
		this.addRequestInput( key, new Boolean(value) );
	}
	public void addRequestInput( String key, byte value){
		this.addRequestInput( key, new Byte(value) );
	}
	public void addRequestInput( String key, double value){
		this.addRequestInput( key, new Double(value) );
	}
	public void addRequestInput( String key, float value){
		this.addRequestInput( key, new Float(value) );
	}
	public void addRequestInput( String key, long value){
		this.addRequestInput( key, new Long(value) );
	}
	public void addRequestInput( String key, Object value){
		if(parameterInputs==null){
			parameterInputs= new ArrayList();
		}
		parameterInputs.add( value);
	}
	
	/**
	 * String fields become "" rather than null. JavaBeanProvider only falls back to className when
	 * businessObjectID is null, so a reset descriptor takes the bean-id path. The inputs list is
	 * dropped, so the next add starts a new list.
	 */
	public void reset(){
		setBusinessObjectID( "");
		setClassName( "");
		setHomeInterface( "");
		setInitialContextFactory( "");
		setJndi( "");
		setName( "");
		setOperationName( "");
		setParameterInputs( null);
		setRemoteInterface( "");
		setType( "");
		setUrl( "");
		setWebServicesEndpoint( "");
	}

}
