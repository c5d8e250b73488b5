/*
 * Struts action that echoes a posted JSON datacenter back to the client with an added SHA-1 digest
 * parameter. The body is read whole as UTF-8, then escaped with Escape.escape and lower-cased
 * before hashing. The hex digest is attached as "digest" to a DataCenter built from the unmodified
 * body.
 */
package com.neusoft.unieap.ria33demo.action.integration.encrypt;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.util.Digest;
import com.neusoft.unieap.ria.util.Escape;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 消息数字签名加密解密Demo
 * 
 */
public class EncryptAction extends EAPDispatchAction {

	
	public ActionForward encrypt(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		String jsonRequest="";
		String line = null;
		StringBuffer buf = new StringBuffer("");
		InputStream is = request.getInputStream();
		//读取输入流
	    try{
	        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	        // readLine drops line terminators, so a body made of the two lines 'a' and 'b' is both
	        // hashed and parsed as 'ab'.
	        while((line = br.readLine()) != null){
	            buf.append(line);
	        }
	    }catch (IOException e){
	        e.printStackTrace();
	        // A read failure is rethrown as a DataCenterException with the parse-input code, and
	        // the stream is still closed in finally.
	        throw new DataCenterException(DataCenterException.PARSEINPUTERRORCODE,"解析输入流异常");
	    }finally{
	    	if(is!=null){
			    try{
			     is.close();
			    }catch (Exception e) {
				    e.printStackTrace();
			    }
			}
       }	
	    jsonRequest=buf.toString();
	    // The digest covers this escaped, lower-cased form rather than the raw body, so anyone
	    // checking it must apply the same two steps in the same order.
	    String encodeStr=Escape.escape(jsonRequest).toLowerCase();
		
		MessageDigest algorithm = null;
	    try {
	    	algorithm = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			 e.printStackTrace();
	         throw new DataCenterException(DataCenterException.DIGESTERROR,"非法摘要算法");
		}
		// getBytes with no argument encodes the text with the platform default charset.
		algorithm.update(encodeStr.getBytes());
		byte[] digest = algorithm.digest();
		String actionDigest = Digest.byte2hex(digest);		
		
        // The DataCenter is built from the original body, not from the escaped text that was
        // hashed.
        JSONObject obj = JSONObject.fromObject(jsonRequest);
        DataCenter dc=new DataCenter(obj);   
		//把摘要加入datacenter返回	
		dc.addParameter("digest",actionDigest);	
        DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}
	
	


	
}
