package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccountPolicyManager {

    private Log log = LogFactory.getLog("AccountPolicyManager");

    private static AccountPolicyManager apm = null;

    ICacheManager manager = CacheConfig.manager;

    IAccountPolicyDao dao = getDao();

    /**
     * The cache region that holds the account policy information.
     */
    public static final String REGIONNAME = "accountPolicy";

    /**
     * Group of the region that holds the locked beans.
     */
    public static final String GROUPNAME_LOCKING = "locking";

    /**
     * Group of the region that holds the logged-in beans, keyed by account.
     */
    public static final String GROUPNAME_LOGIN = "login";

    /**
     *no lock
     */
    public static final int UNLOCKED = 0;

    /**
     * just cach Lock the account;
     */
    public static final int ACCOUNT_LOCKED_ONLY = 1;

    /**
     * just cach Lock the IP;
     */
    public static final int IP_LOCKED_ONLY = 2;

    /**
     * cach lock both account and IP,
     */
    public static final int IP_ACCOUNT_LOCKED = 3;

    private AccountPolicyManager() {
    }

    public static AccountPolicyManager getInstance() {
        if (apm == null) {
            apm = new AccountPolicyManager();
        }
        return apm;
    }

    /**
     * the dao named by AccountPolicyConfig.daoClass, else AccountPolicyDao
     */
    public static IAccountPolicyDao getDao() {
        return (IAccountPolicyDao) newInstance(AccountPolicyConfig.daoClass,
                AccountPolicyDao.class);
    }

    /**
     * the operator named by AccountPolicyConfig.operatorClass, else the AccountPolicyOperator singleton
     */
    public static AccountPolicyOperator getOperatorInstance() {
        if (AccountPolicyConfig.operatorClass == null
                || AccountPolicyConfig.operatorClass.trim().length() == 0) {
            return AccountPolicyOperator.getInstance();
        }
        return (AccountPolicyOperator) newInstance(
                AccountPolicyConfig.operatorClass, AccountPolicyOperator.class);
    }

    /**
     * the timer task named by AccountPolicyConfig.timerTaskClass, else AccountPolicyTask
     */
    public static TimerTask getTimerTask() {
        return (TimerTask) newInstance(AccountPolicyConfig.timerTaskClass,
                AccountPolicyTask.class);
    }

    private static Object newInstance(String className, Class defaultClass) {
        try {
            if (className == null || className.trim().length() == 0) {
                return defaultClass.newInstance();
            }
            return Class.forName(className.trim()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(className + ": " + e.getMessage());
        }
    }

    /**check whether the current login of this account has been kicked by another login.
     * @param username  account
     * @param address  client address
     * @param sessionId  current session id
     * @return true if there is no login record or it belongs to another session
     */
    public boolean isKickedForCurrentLogin(String username, String address,
            String sessionId) {
        if (username == null || username.trim().length() == 0) {
            return false;
        }
        AccountPolicyBean bean = null;
        try {
            bean = (AccountPolicyBean) manager.peek(username, GROUPNAME_LOGIN,
                    REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return true;
        }

        if (bean.getSessionID() != null && bean.getSessionID().equals(sessionId)) {
            return false;
        }
        bean.setState(5);
        bean.setCauser(address);
        dao.insertNewLockRecord(bean);
        log.info(new StringBuffer("Login Kicked:[").append(username)
                .append("_").append(address).append("]").toString());
        return true;
    }

    /**
     * Checks, according to the current policy, whether the address and/or
     * account is locked. Locked beans whose locked time has expired are
     * removed from the group locking and from the DB.
     */
    public boolean isLockedForCurrentLogin(String address, String account) {
        if (account == null) {
            return false;
        }
        if (getCurrentPolicy() == IP_ACCOUNT_LOCKED) {
            String key = new StringBuffer(String.valueOf(address)).append("_")
                    .append(account).toString();
            AccountPolicyBean bean = null;
            try {
                bean = (AccountPolicyBean) manager.peek(key, GROUPNAME_LOCKING,
                        REGIONNAME);
            } catch (CachingException e) {
                e.printStackTrace();
            }
            if (bean != null) {
                if (isFailInLockedTime(bean)) {
                    return true;
                } else {
                    removeGroupCachBean(bean, GROUPNAME_LOCKING);
                    deleteBeanFromDB(bean);
                }

            }

            return false;
        } else if (getCurrentPolicy() == ACCOUNT_LOCKED_ONLY) {
            Set keyset = null;
            try {
                keyset = manager.listCacheKeys(GROUPNAME_LOCKING, REGIONNAME);
            } catch (CachingException e) {
                e.printStackTrace();
            }
            if (keyset == null || keyset.isEmpty()) {
                return false;
            }
            Iterator iterator = keyset.iterator();
            while (iterator.hasNext()) {
                Object keyobj = iterator.next();
                AccountPolicyBean bean = null;
                try {
                    bean = (AccountPolicyBean) manager.peek(keyobj,
                            GROUPNAME_LOCKING, REGIONNAME);
                } catch (CachingException e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    continue;
                }
                if (bean.getAccount().equals(account)) {
                    if (isFailInLockedTime(bean)) {
                        return true;
                    } else {
                        iterator.remove();
                        removeGroupCachBean(bean, GROUPNAME_LOCKING);
                        deleteBeanFromDB(bean);
                        continue;
                    }
                }
            }
            return false;
        } else if (getCurrentPolicy() == IP_LOCKED_ONLY) {
            Set keyset = null;
            try {
                keyset = manager.listCacheKeys(GROUPNAME_LOCKING, REGIONNAME);
            } catch (CachingException e) {
                e.printStackTrace();
            }
            if (keyset == null || keyset.isEmpty()) {
                return false;
            }
            Iterator iterator = keyset.iterator();
            while (iterator.hasNext()) {
                Object keyobj = iterator.next();
                AccountPolicyBean bean = null;
                try {
                    bean = (AccountPolicyBean) manager.peek(keyobj,
                            GROUPNAME_LOCKING, REGIONNAME);
                } catch (CachingException e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    continue;
                }
                if (bean.getAddress().equals(address)) {
                    if (isFailInLockedTime(bean)) {
                        return true;
                    } else {
                        iterator.remove();
                        removeGroupCachBean(bean, GROUPNAME_LOCKING);
                        deleteBeanFromDB(bean);
                        continue;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * if success this method will be called; deletes the address-account bean
     * from the Region of accountPolicy and the DB, then creates a login bean;
     * if isAccountKicked: deletes the old login info from the DB, puts the
     * login bean into the group login and makes it persistent. Finally a login
     * record is inserted.
     */
    public void successfulAuthentication(HttpServletRequest request) {
        if (AccountPolicyManager.getInstance().getCurrentPolicy() == UNLOCKED) {
            return;
        }
        String username = request.getParameter("j_username");
        String password = request.getParameter("j_password");
        String add = request.getRemoteAddr();
        String sessionID = request.getSession().getId();
        if (username == null) {
            username = "";
        }
        if (password == null) {
            password = "";
        }
        if (add == null) {
            add = "";
        }
        String accountKey = new StringBuffer(String.valueOf(add)).append("_")
                .append(username).toString();
        AccountPolicyBean bean = null;
        AccountPolicyBean loginBean = null;
        try {
            bean = (AccountPolicyBean) manager.peek(accountKey, REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
        if (bean != null) {
            removeRegionCachBean(bean);
            deleteBeanFromDB(bean);
        }
        loginBean = new AccountPolicyBean(accountKey, username, add, UNLOCKED,
                sessionID);
        loginBean.setState(4);
        if (AccountPolicyConfig.isAccountKicked) {
            deleteLoginBeanFromDB(loginBean.getAccount());
            putLoginGroupCachBean(loginBean);
            makePersistenceToDB(loginBean);
        }
        this.dao.insertNewLockRecord(loginBean);

        log.info(new StringBuffer("Login Succeed:[").append(accountKey).append(
                "]").toString());
    }

    /**
     * Records a failed login. Nothing is recorded if no person exists for the
     * account. If a bean is present and its last failure is within the locked
     * time and it is not locked, the fail count is increased and the bean may
     * get locked; otherwise the fail count is reset to 1. A new bean is put
     * into the region when none is present.
     */
    public void unsuccessfulAuthentication(HttpServletRequest request) {
        if (AccountPolicyManager.getInstance().getCurrentPolicy() == UNLOCKED) {
            return;
        }
        if (request == null) {
            return;
        }
        String username = request.getParameter("j_username");
        Person ps = null;
        try {
            Org org = OrgFactory.getOrgFactory().getOrg();
            ps = org.getPsnByAccount(username);
        } catch (Exception e) {
            ps = null;
        }

        if (ps == null) {
            return;
        }

        String password = request.getParameter("j_password");
        String add = request.getRemoteAddr();
        String sessionID = request.getSession().getId();

        if (username == null) {
            username = "";
        }
        if (password == null) {
            password = "";
        }
        if (add == null) {
            add = "";
        }
        String accountKey = new StringBuffer(String.valueOf(add)).append("_")
                .append(username).toString();
        boolean isKeyPresent = false;
        try {
            isKeyPresent = manager.isPresent(accountKey, REGIONNAME);
            if(isKeyPresent){
                AccountPolicyBean bean = (AccountPolicyBean) manager.peek(accountKey,
                        REGIONNAME);
                if (this.isFailInLockedTime(bean) && bean.getState() != IP_ACCOUNT_LOCKED) {
                    this.updateFailCount(bean);
                    this.checkLockAndUpdate(bean);
                    this.makePersistenceToDB(bean);
                } else {
                    bean.setFailCount(1);
                    bean.setSessionID(sessionID);
                    bean.setLoginTime(new Date());
                    this.makePersistenceToDB(bean);
                }
            }else {
                AccountPolicyBean bean = new AccountPolicyBean(accountKey,
                        username, add, 1, sessionID);
                manager.putCacheObject(accountKey, bean, REGIONNAME);
                this.makePersistenceToDB(bean);
            }
            
            
        } catch (CachingException e) {
            e.printStackTrace();
        }

        log.info(new StringBuffer("Login failed:[").append(accountKey).append(
                "]").toString());
        return;

    }

    /**
     *judge whether the bean's login time is still within the locked time.
     *
     * @param bean
     * @return
     */
    private boolean isFailInLockedTime(AccountPolicyBean bean) {
        Date loginTime = bean.getLoginTime();
        long interval = (new Date()).getTime() - loginTime.getTime();
        if (interval <= AccountPolicyConfig.lockedTime * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * increase the bean's failCount by one and set its login time to now
     */
    private void updateFailCount(AccountPolicyBean bean) {
        bean.addFailCount();
        bean.setLoginTime(new Date());
    }

    public void putLoginGroupCachBean(AccountPolicyBean bean) {
        try {
            manager.putCacheObject(bean.getAccount(), bean,
                    AccountPolicyManager.GROUPNAME_LOGIN, REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
    }

    /**
     * put the bean into the group
     * @param bean
     * @param groupname
     */
    public void putGroupCachBean(AccountPolicyBean bean, String groupname) {
        try {
            manager.putCacheObject(bean.getKey(), bean, groupname, REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
    }

    /**
     * remove the key from the Regin of account
     * @param bean
     */
    public void removeRegionCachBean(AccountPolicyBean bean) {
        try {
            manager.removeCacheObject(bean.getKey(), REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
    }

    /**
     * remove the key from the given group
     * @param bean
     */
    public void removeGroupCachBean(AccountPolicyBean bean, String groupname) {
        try {
            manager.removeCacheObject(bean.getKey(), groupname, REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
    }

    public void removeLoginGroupCachBean(AccountPolicyBean bean,
            String groupname) {
        try {
            manager.removeCacheObject(bean.getAccount(), groupname, REGIONNAME);
        } catch (CachingException e) {
            e.printStackTrace();
        }
    }

    public void removeCachBean(AccountPolicyBean bean) {

        removeRegionCachBean(bean);
        removeGroupCachBean(bean, GROUPNAME_LOCKING);
    }

    /**
     * store the bean into the DB if isloadFromDB is true
     * 
     */
    private void makePersistenceToDB(AccountPolicyBean bean) {
        if (AccountPolicyConfig.isloadFromDB) {
            dao.makePersistenceToDB(bean);
        }
    }

    /**
     * delete the bean from the DB if isloadFromDB is true
     */
    private void deleteBeanFromDB(AccountPolicyBean bean) {
        if (AccountPolicyConfig.isloadFromDB) {
            dao.deleteBeanFromDB(bean);
        }
    }

    /**
     * delete the login bean of the account from the DB if isloadFromDB is true
     */
    private void deleteLoginBeanFromDB(String account) {
        if (AccountPolicyConfig.isloadFromDB) {
            dao.deleteLoginBeanFromDB(account);
        }
    }

    /**
     *if the bean is locked, move it from the region to the group locking
     * with the locked state and record the lock
     * @param bean
     */
    private void checkLockAndUpdate(AccountPolicyBean bean) {
        if (this.isLocked(bean)) {
            this.removeRegionCachBean(bean);
            bean.setState(IP_ACCOUNT_LOCKED);
            bean.setCauser(bean.getAddress());
            this.putGroupCachBean(bean, GROUPNAME_LOCKING);
            this.dao.insertNewLockRecord(bean);
            log.info(new StringBuffer("Login Locked:[").append(bean.getKey()).append("]").toString());
        }
    }

    /**
     *if the fail count reaches the configured failCount then return true
     * @param bean
     * @return
     */
    private boolean isLocked(AccountPolicyBean bean) {
        int currentCount = bean.getFailCount();
        if (currentCount >= AccountPolicyConfig.failCount) {
            return true;
        }
        return false;
    }

    public int getCurrentPolicy() {
        if (AccountPolicyConfig.isAccountLocked
                && AccountPolicyConfig.isIPLocked) {
            return IP_ACCOUNT_LOCKED;
        } else if (AccountPolicyConfig.isAccountLocked) {
            return ACCOUNT_LOCKED_ONLY;
        } else if (AccountPolicyConfig.isIPLocked) {
            return IP_LOCKED_ONLY;
        } else {
            return UNLOCKED;
        }
    }

}
