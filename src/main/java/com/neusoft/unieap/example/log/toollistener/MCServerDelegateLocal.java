/*
 * Gives callers one shared, lazily created entry point that forwards every request unchanged to a
 * single ServerDelegateLocal built in the private constructor.
 */
package com.neusoft.unieap.example.log.toollistener;

public class MCServerDelegateLocal  {

    private static MCServerDelegateLocal client = null;

    private ServerDelegateLocal delegate = null;

    private MCServerDelegateLocal(){
       this.delegate = new ServerDelegateLocal();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MCServerDelegateLocal getInstance(){
    	if(client==null){
    		client=new MCServerDelegateLocal();
    	}
     return client;
    }

    public Object request(String type,Object obj) throws Exception{
     return delegate.request(type,obj);
    }

    public Object request(String type,String command,Object param)  throws Exception{
     return delegate.request(type,command,param);
    }
}
