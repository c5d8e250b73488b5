package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

public class AccountPolicyTask extends TimerTask {
	
	
	AccountPolicyDao dao = new AccountPolicyDao();
    
    ICacheManager manager = CacheConfig.manager;

    public void run() {
        this.cachLoadFromDB();
    }

    /**
     *clear the already expired beans of the region.
     *
     */
    private void clearCach() {
    	Set keys = null;
        try {
			keys = manager.listCacheKeys(AccountPolicyManager.REGIONNAME);
		} catch (CachingException e1) {
			e1.printStackTrace();
		}
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            try {
				AccountPolicyBean bean = (AccountPolicyBean) manager.peek(obj,AccountPolicyManager.REGIONNAME);
				if (bean == null) {
	                continue;
	            }
	            if (isOverTime(bean.getLoginTime())) {
	                AccountPolicyManager.getInstance().removeCachBean(bean);
	            }
	            continue;
			} catch (CachingException e) {
				e.printStackTrace();
			}
            
           
        }
    }

    /**judge whether the loginTime has already expired
     * if the elapsed time > 3 times of lockedtime..then return true!
     * @param loginTime
     * @return
     */
    private boolean isOverTime(Date loginTime) {
        if (loginTime == null) {
            return false;
        }

        long interval = (new Date()).getTime() - loginTime.getTime();

        if (interval > AccountPolicyConfig.lockedTime*60*3*1000) {
            return true;
        } else {
            return false;
        }

    }
    
    
    //load the account policy beans from the db into the cache

    private void cachLoadFromDB() {
        String select = "select * from EAP_LOGIN_ACCOUNTLIST";

        ValueDataSet dset = null;
        try {
			dset = dao.queryAccountPolicyFromDB(select);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dset == null) {
			return;
		}
		while (dset.next()) {
            // construct bean from db query.
            String accountKey = dset.getString("accountKey");
            String userName = dset.getString("username");
            String address = dset.getString("address");
            Date loginTime = dset.getDate("loginTime");
            int failCount = dset.getInt("failCount");
            int state = dset.getInt("state");
            String sessionId = dset.getString("sessionId");
            AccountPolicyBean bean = new AccountPolicyBean(accountKey,userName,
                    address,loginTime,failCount,state,sessionId);
            if (state == AccountPolicyManager.ACCOUNT_LOCKED_ONLY) {
                // in this status this bean only need to put in the Region  of the Account.
                if(this.isOverTime(loginTime)){
                    AccountPolicyManager.getInstance().removeRegionCachBean(bean);
                    dao.deleteBeanFromDB(bean);
                }else{
                try {
					manager.putCacheObject(accountKey,bean,AccountPolicyManager.REGIONNAME);
				} catch (CachingException e) {
					e.printStackTrace();
				}
                }
            } else if (state == AccountPolicyManager.IP_ACCOUNT_LOCKED) {
                // in this status the bean need to put in the group locking  of region of Account.
                AccountPolicyManager.getInstance().putGroupCachBean(bean,AccountPolicyManager.GROUPNAME_LOCKING);
            } else if (AccountPolicyConfig.isAccountKicked && state == 4) {
                // in this status the bean need to put in the group login  of region of Account.
                AccountPolicyManager.getInstance().putLoginGroupCachBean(bean);
            }
        }
    }

    

}
