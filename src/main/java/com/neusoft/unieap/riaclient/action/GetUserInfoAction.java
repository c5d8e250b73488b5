/*
 * Answers a request for the logged-in user's identity: it reads the current user from the
 * organization context, resolves that user's units through the unitService bean, and writes a JSON
 * envelope straight to the response. The envelope carries the full name, the user id and the unit
 * names joined by "&", with app code 0. Any exception instead produces an envelope with app code 1
 * and an error detail message. The method returns null, so Struts performs no forward once the
 * body is written.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.util.ResponseEnvelope;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetUserInfoAction extends EAPDispatchAction {
	
	public ActionForward getUserInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception{
		try{
			
			IUnitService unitService = (IUnitService)OrgnizationConfig.ctx.getBean("unitService");
	        User user = OrgnizationContextHolder.getContext().getCurrentUser();
	        // A null current user or a null unit set throws here and ends in the catch block,
	        // which reports app code 1.
	        Set userUnits = user.getUserInUnits();
	        String[] unitIDs;
	        if(!userUnits.isEmpty()){
	            Iterator iter = userUnits.iterator();
	            // The array is sized to the set, so the loop fills every slot in iteration order.
	            // A user with no units gets an empty array, and the service call below is skipped.
	            unitIDs = new String[userUnits.size()];
	            for(int i = 0; iter.hasNext(); i++){
	            	unitIDs[i] = ((UserInUnit)iter.next()).getUnit().getId();
	            }
	
	        } else{
	            unitIDs = new String[0];
	        }
	        String result = "";
	        
	        if(unitIDs.length != 0){
	            List units = unitService.getUnitsByUnitIDs(unitIDs);
	            for(int i = 0; i < units.size(); i++){
	                Unit unit = (Unit)units.get(i);
	                // Only the last name gets no separator: units named A, B and C give A&B&C, and
	                // a user without units is sent an empty orgs value.
	                if(i == units.size() - 1)
	                    result = (new StringBuffer(String.valueOf(result))).append(unit.getName()).toString();
	                else
	                    result = (new StringBuffer(String.valueOf(result))).append(unit.getName()).append("&").toString();
	            }
	        }
	        ResponseEnvelope rsev = new ResponseEnvelope();
	        rsev.getBody().addParameter("userName", user.getFullName());
	        rsev.getBody().addParameter("userId", user.getId());
	        rsev.getBody().addParameter("orgs", result);
	        rsev.getHeader().setAppCode(0);
	        String json = DataCenterUtil.unwrapped(rsev);
			RiaUtil.writerJsonText2Page(response, json);
			return null;
		
		}catch(Exception e){
			// Failures are turned into an error envelope instead of being rethrown, so the client
			// still gets JSON it can inspect.
			ResponseEnvelope rsev = new ResponseEnvelope();
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setDetailMsg("取当前用户信息出错");
    		String json = DataCenterUtil.unwrapped(rsev); 
    		RiaUtil.writerJsonText2Page(response, json);
    		return null;
		}
      
        
    }

}
