/*
 * A timer task that, on each run, reloads the saved login-policy rows from the database into the
 * shared cache, routing each row by its state into the plain region, the locking group or the
 * login group that AccountPolicyOperator reads. Rows in state 1 that are older than three lock
 * periods are deleted instead of being cached.
 */
package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.logging.LogFactory;

public class AccountPolicyTask extends TimerTask {

    /**
     * Taken from the same sources as AccountPolicyOperator's dao and manager, so the task fills
     * the very cache and table the operator consults at login.
     */
    IAccountPolicyDao dao = AccountPolicyManager.getDao();

    ICacheManager manager = CacheConfig.manager;

    /**
     * Constructor
     * 
     */
    public AccountPolicyTask() {
        super();
    }

    /*
     * 如果与服务器当前时间大于三个锁定时间，则将用户从 UP_LOGIN_ACCOUNTLIST 表中删除。
     */
    public void run() {
        // load from db to cach
        cachLoadFromDB();
    }

    private void clearCach() {

        Set keys = null;
        try {
            keys = manager.listCacheKeys(AccountPolicyOperator.REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }

        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {

            Object obj = iterator.next();

            try {
                AccountPolicyBean bean = (AccountPolicyBean) manager.peek(obj,
                        AccountPolicyOperator.REGIONNAME);
                if (bean == null)
                    continue;

                // 如果与服务器当前时间大于三个锁定时间，则将用户从 UP_LOGIN_ACCOUNTLIST 表中删除。
                if (this.isOverTime(bean.getLoginTime())) {
                    AccountPolicyManager.getOperatorInstance()
                            .removeCachBean(bean);
                }
            } catch (CachingException e) {
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            }

        }

    }

    /**
     * Runs a select over every column of every row in the login table, then builds one bean per
     * row, keeping the stored loginTime and failCount so that lock windows count from the saved
     * time rather than restarting.
     */
    private void cachLoadFromDB() {
        // select all db data.
        String select = "select * from " + IAccountPolicyDao.LOGIN_TABLENAME;

        ValueDataSet dset = null;

        try {
            dset = (ValueDataSet) dao.queryAccountPolicyFromDB(select);
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }

        // query failed, nothing to load
        if (dset == null) {
            // A failed query is logged above and leaves dset null, so the cache is left as it was.
            return;
        }

        while (dset.next()) {

            String accountKey = dset.getString("accountKey");
            String userName = dset.getString("username");
            String address = dset.getString("address");
            Timestamp loginTime = dset.getTimestamp("loginTime");
            int failCount = dset.getInt("failCount");
            int state = dset.getInt("state");
            String sessionId = dset.getString("sessionId");

            // new a bean form db
            AccountPolicyBean bean = new AccountPolicyBean(accountKey, userName,
                    address, loginTime, failCount, state, sessionId);

            // put into cach correspond to different state
            if (state == AccountPolicyOperator.ACCOUNT_LOCKED_ONLY) {
                // 如果与服务器当前时间大于三个锁定时间，则将用户从 UP_LOGIN_ACCOUNTLIST 表中删除。
                if (this.isOverTime(loginTime)) {
                    // State 1 rows older than three lock periods are removed from the region cache
                    // and the table; newer ones are cached under accountKey, where
                    // unsuccessfulAuthentication finds them through isPresent.
                    AccountPolicyOperator.getInstance().removeRegionCachBean(
                            bean);
                    dao.deleteBeanFromDB(bean);
                } else {
                    // put db data to cach
                    try {
                        manager.putCacheObject(accountKey, bean,
                                AccountPolicyOperator.REGIONNAME);
                    } catch (CachingException e) {
                        LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
                    }
                }
            } else if (state == AccountPolicyOperator.IP_ACCOUNT_LOCKED) {
                // State 3 is the value checkLockAndUpdate sets on lock, so these rows go to the
                // locking group that isLockedForCurrentLogin scans.
                AccountPolicyManager.getOperatorInstance().putGroupCachBean(
                        bean, AccountPolicyOperator.GROUPNAME_LOCKING);
            } else if (AccountPolicyConfig.isAccountKicked == true
                    && state == 4) {
                // State 4 marks a successful login. It is cached by account in the login group
                // only when kicking is enabled, which mirrors successfulAuthentication. Rows in
                // any other state are not cached.
                AccountPolicyManager.getOperatorInstance().putLoginGroupCachBean(bean);
            }

        }

    }

    /**
     * @param loginTime
     * @return
     */
    private boolean isOverTime(java.util.Date loginTime) {

        // A row with no login time is never treated as expired.
        if (loginTime == null)
            return false;

        long interval = new Date().getTime() - loginTime.getTime();

        // The limit is three lock periods in milliseconds; for example, lockedTime 10 gives
        // 10*60*3*1000 = 1,800,000 ms, which is 30 minutes.
        if (interval > AccountPolicyConfig.lockedTime * 60 * 3 * 1000) {
            return true;
        } else {
            return false;
        }
    }

}
