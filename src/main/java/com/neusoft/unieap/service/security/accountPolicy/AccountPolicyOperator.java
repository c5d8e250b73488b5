package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IUserService;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tracks login failures, lockouts and single-session logins in the cache region REGIONNAME.
 * Pending failures sit at region level under "address_username". Locked beans sit in the group
 * GROUPNAME_LOCKING under the same key. Successful logins sit in the group GROUPNAME_LOGIN under
 * the account alone. Bean state 3 marks a lock, 4 a successful login and 5 a kicked one.
 */
public class AccountPolicyOperator {

    // log
    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    // cache region name of accountPolicy
    public static final String REGIONNAME = "accountPolicy";

    // cache group name of locking
    public static final String GROUPNAME_LOCKING = "locking";

    // cache group name of user_login
    public static final String GROUPNAME_LOGIN = "login";

    // straggies for locked policy
    // no locked.
    public static final int UNLOCKED = 0;

    // only locked account.
    public static final int ACCOUNT_LOCKED_ONLY = 1;

    // only locked ip
    public static final int IP_LOCKED_ONLY = 2;

    // both locked account and ip
    public static final int IP_ACCOUNT_LOCKED = 3;

    // singleton
    private static AccountPolicyOperator apm = null;

    // cache manager
    ICacheManager manager = CacheConfig.manager;

    // dao
    IAccountPolicyDao dao = AccountPolicyManager.getDao();

    /**
     * Get the singleton instance.
     */
    public static AccountPolicyOperator getInstance() {
        if (apm == null)
            apm = new AccountPolicyOperator();
        return apm;
    }

    /**
     * 验证两次登录请求是否唯一
     * 
     * @param username
     * @param address
     * @param sessionId
     * @return 是否需要踢掉本次登录用户
     */
    public boolean isKickedForCurrentLogin(String username, String address,
            String sessionId) {
        AccountPolicyBean bean = null;

        // Blank user names are never kicked.
        if (username == null || username.trim().length() == 0) {
            return false;
        }

        // get loginBean if exsit
        try {
            // The login group is keyed by account only, so one stored session per account is
            // compared, whatever the address.
            bean = (AccountPolicyBean) manager.peek(username,
                    GROUPNAME_LOGIN, REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }

        // not exist
        if (bean == null) {
            return false;
        }

        // same session
        if (bean.getSessionID() != null && bean.getSessionID().equals(sessionId)) {
            // 第一次登录
            return false;
        }

        // set the login bean
        bean.setState(5);
        // Reaching here means the stored session differs from the current one, which includes
        // either session ID being null. The current request is the one kicked, recorded as state 5
        // with its address as causer.
        bean.setCauser(address);

        // persistence
        dao.insertNewLockRecord(bean);

        // kick out
        log.info(new StringBuffer("Login Kicked:[").append(
                username).append("_").append(address).append("]").toString());

        return true;

    }

    /**
     * 验证当前登录请求是否被锁定
     * 
     * @param address
     * @param account
     * @return 是否为锁定用户
     */
    public boolean isLockedForCurrentLogin(String address, String account) {
        AccountPolicyBean bean = null;
        Set keyset = null;

        // A null account is never locked. Which beans can block a login depends on
        // getCurrentPolicy(); under UNLOCKED nothing is checked.
        if (account == null) {
            return false;
        }

        // if IP-account locked
        if (getCurrentPolicy() == IP_ACCOUNT_LOCKED) {

            // Under the combined policy only the exact "address_account" key is looked up.
            // String.valueOf turns a null address into the text "null".
            String key = new StringBuffer(String.valueOf(address)).append("_").append(
                    account).toString();

            // get bean if exist
            try {
                bean = (AccountPolicyBean) manager.peek(key,
                        GROUPNAME_LOCKING, REGIONNAME);
            } catch (CachingException e) {
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            }

            // An expired lock is removed from the locking group and the table when first seen, so
            // it never blocks again.
            if (bean != null) {
                // fail in locked time, not agree to login
                if (isFailInLockedTime(bean)) {
                    return true;
                }
                // fail out of locked time, delete bean
                removeGroupCachBean(bean, GROUPNAME_LOCKING);
                deleteBeanFromDB(bean);
            }

            return false;
        } else
        // if only account locked
        if (getCurrentPolicy() == ACCOUNT_LOCKED_ONLY) {
            // get the ip_account list with same account
            try {
                // The key includes the address, so no direct lookup is possible here. Every locked
                // bean is scanned and matched on account alone, so a lock from any address blocks
                // this account.
                keyset = manager.listCacheKeys(GROUPNAME_LOCKING, REGIONNAME);
            } catch (CachingException e) {
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            }

            // no bean exist
            if (keyset == null || keyset.isEmpty()) {
                return false;
            }

            // judge the status one by one
            Iterator iterator = keyset.iterator();
            while (iterator.hasNext()) {
                Object keyobj = iterator.next();

                // get the value of the key
                bean = null;
                try {
                    bean = (AccountPolicyBean) manager.peek(keyobj,
                            GROUPNAME_LOCKING, REGIONNAME);
                } catch (CachingException e) {
                    LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
                }

                if (bean == null || !bean.getAccount().equals(account)) {
                    continue;
                }

                // The first bean still inside its lock period ends the scan with true. Expired
                // beans met before it are dropped from the key set, the cache and the table; those
                // after it are left for a later call.
                if (isFailInLockedTime(bean)) {
                    // find in locked time
                    return true;
                } else {
                    // not find in locked time
                    // delete from cach and database
                    iterator.remove();
                    removeGroupCachBean(bean, GROUPNAME_LOCKING);
                    deleteBeanFromDB(bean);
                }
            }

            return false;
        } else
        // if only ip locked
        if (getCurrentPolicy() == IP_LOCKED_ONLY) {
            // get the ip_account list with same address
            try {
                // Same scan as the account-only policy but matched on address, so a lock on any
                // account from this address blocks every account from it.
                keyset = manager.listCacheKeys(GROUPNAME_LOCKING, REGIONNAME);
            } catch (CachingException e) {
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            }

            // no bean exist
            if (keyset == null || keyset.isEmpty()) {
                return false;
            }

            // judge the status one by one
            Iterator iterator = keyset.iterator();
            while (iterator.hasNext()) {
                Object keyobj = iterator.next();

                // get the value of the key
                bean = null;
                try {
                    bean = (AccountPolicyBean) manager.peek(keyobj,
                            GROUPNAME_LOCKING, REGIONNAME);
                } catch (CachingException e) {
                    LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
                }

                if (bean == null || !bean.getAddress().equals(address)) {
                    continue;
                }

                if (isFailInLockedTime(bean)) {
                    // find in locked time
                    return true;
                } else {
                    // not find in locked time
                    // delete from cach and database
                    iterator.remove();
                    removeGroupCachBean(bean, GROUPNAME_LOCKING);
                    deleteBeanFromDB(bean);
                }
            }

            return false;
        } else {
            // unlocked policy
            return false;
        }
    }

    /**
     * 用户成功登陆记录
     * 
     * @param request
     */
    public void successfulAuthentication(HttpServletRequest request) {
        AccountPolicyBean bean = null;
        AccountPolicyBean loginBean = null;

        // if unlocked and no kicked function,do nothing.
        // if no kicked out function then no need to cach and db
        if (AccountPolicyOperator.getInstance().getCurrentPolicy() == UNLOCKED
                && !AccountPolicyConfig.isAccountKicked) {
            // With no lock policy and no kicking, nothing is recorded, not even the login record.
            return;
        }

        // get login info.
        String username = request.getParameter("j_username");
        String password = request.getParameter("j_password");
        String add = request.getRemoteAddr();
        String sessionID = request.getSession().getId();

        // get account policy info
        if (username == null)
            username = "";
        if (password == null)
            password = "";
        if (add == null)
            add = "";
        // Null parameters and a null remote address become empty strings, so the key is always
        // "address_username"; a user u with no address gives "_u".
        String accountKey = new StringBuffer(add).append("_").append(
                username).toString();

        // get pre-login bean
        try {
            // Only the region-level failure bean is looked up; a bean already in the locking group
            // is left as it is.
            bean = (AccountPolicyBean) manager.peek(accountKey, REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }

        // if exist cach or db data,delete
        if (bean != null) {
            // Dropping it restarts the failure count after a successful login. The login bean that
            // follows has state 4 and failure count 0. With kicking on, it is stored under the
            // account, so isKickedForCurrentLogin kicks any other session of that account. The
            // login record is written whether or not the table is used.
            removeRegionCachBean(bean);
            deleteBeanFromDB(bean);
        }

        // make the real login bean
        loginBean = new AccountPolicyBean(accountKey, username, add, 0,
                sessionID);
        // state == 4
        loginBean.setState(4);

        // need to kick?
        // if need kick out function ,then put into cach
        if (AccountPolicyConfig.isAccountKicked) {
            // delete pre-bean from db
            deleteLoginBeanFromDB(loginBean.getAccount());
            // put into cach
            putLoginGroupCachBean(loginBean);
            // put into db
            makePersistenceToDB(loginBean);
        }

        // add a record
        dao.insertNewLockRecord(loginBean);

        // successful login
        log.info(new StringBuffer("Login Succeed:[").append(accountKey).append(
                "]").toString());
    }

    /**
     * 用户登陆失败处理
     * 
     * @param request
     */
    public void unsuccessfulAuthentication(HttpServletRequest request) {

        AccountPolicyBean bean = null;

        // if unlocked
        if (AccountPolicyOperator.getInstance().getCurrentPolicy() == UNLOCKED) {
            return;
        }

        // if no request
        if (request == null) {
            return;
        }

        // Only names known to the user store are counted (see isValiadUserName); failures for
        // other names never lock anything.
        String username = request.getParameter("j_username");

        // validUser
        if (!this.isValiadUserName(username)) {
            return;
        }
        // get login info
        String password = request.getParameter("j_password");
        String add = request.getRemoteAddr();
        String sessionID = request.getSession().getId();

        if (username == null)
            username = "";
        if (password == null)
            password = "";
        if (add == null)
            add = "";
        String accountKey = new StringBuffer(add).append("_").append(
                username).toString();

        // whether the key exist in cach
        boolean isKeyPresent = false;
        try {
            // Each failure within lockedTime of the previous one adds to the count. With failCount
            // 3 and lockedTime 30, three failures at most 30 minutes apart lock the key. A failure
            // after a 31-minute gap starts again at 1.
            isKeyPresent = manager.isPresent(accountKey, REGIONNAME);

            // exist in cach then update it, otherwise create a bean and add to cach
            if (isKeyPresent) {

                // get bean form cach
                bean = (AccountPolicyBean) manager.peek(accountKey, REGIONNAME);

                // whether the cach data is in locked time.
                if (this.isFailInLockedTime(bean)
                        && bean.getState() != IP_ACCOUNT_LOCKED) {
                    // in locked time,fail count must be < lockcount

                    // update cach data fail count
                    updateFailCount(bean);

                    // if fail count is up to lockcount, remove cach,put bean
                    // from region to group && add a new log && state = 3
                    checkLockAndUpdate(bean);

                    // Written after checkLockAndUpdate, so a locked bean reaches the table with
                    // state 3, which AccountPolicyTask reloads into the locking group.
                    makePersistenceToDB(bean);
                } else {
                    // Outside the lock period, or already locked, the bean starts over as the
                    // first failure of a new window.
                    bean.setFailCount(1);
                    bean.setSessionID(sessionID);
                    bean.setLoginTime(new Timestamp(new Date().getTime()));
                    makePersistenceToDB(bean);
                }
            } else {
                // new bean initialize:
                bean = new AccountPolicyBean(accountKey, username, add, 1,
                        sessionID);

                // put bean to cach
                manager.putCacheObject(accountKey, bean, REGIONNAME);

                // write to db
                makePersistenceToDB(bean);
            }
        } catch (CachingException e) {
            // A cache failure is only logged, and the attempt may then go uncounted.
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }

        // failed login
        log.info(new StringBuffer("Login failed:[").append(accountKey)
                .append("]").toString());
    }

    /**
     * 验证用户名是否合法
     * 
     * @param username
     */
    public boolean isValiadUserName(String username) {

        Person ps = null;
        User user = null;

        // Looks the user up in the organization service when that is enabled, otherwise in the Org
        // factory, where any exception counts as an unknown user.
        if (OrgnizationConfig.isEnabled) {
            IUserService userService = (IUserService) OrgnizationConfig.ctx
                    .getBean("userService");
            user = userService.getUserByAccount(username);
            if (user == null)
                return false;
        } else {
            Org org = null;
            try {
                org = OrgFactory.getOrgFactory().getOrg();
                ps = org.getPsnByAccount(username);
            } catch (Exception e) {
                ps = null;
            }
            if (ps == null)
                return false;
        }

        return true;
    }

    /**
     * @param bean
     * @return 账号锁定状态
     */
    private boolean isFailInLockedTime(AccountPolicyBean bean) {

        // True while at most lockedTime minutes have passed since the bean's login time;
        // lockedTime 30 allows up to 1,800,000 ms, bound included.
        Date loginTime = bean.getLoginTime();
        long interval = new Date().getTime() - loginTime.getTime();

        if (interval <= AccountPolicyConfig.lockedTime * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * change params of bean like failCount and loginTime when login failed
     * 
     * @param bean
     */
    private void updateFailCount(AccountPolicyBean bean) {
        bean.addFailCount();
        // Moving the time forward measures the lock period from the latest failure, not the first.
        bean.setLoginTime(new Timestamp(new Date().getTime()));
    }

    /**
     * @param bean
     */
    public void putLoginGroupCachBean(AccountPolicyBean bean) {
        try {
            // Keyed by account alone, unlike the other groups, so one login bean per account
            // across all addresses.
            manager.putCacheObject(bean.getAccount(), bean, GROUPNAME_LOGIN,
                    REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * put bean to cach correspond to different group
     * 
     * @param bean
     * @param groupName
     */
    public void putGroupCachBean(AccountPolicyBean bean, String groupName) {
        try {
            manager.putCacheObject(bean.getKey(), bean, groupName, REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * remove bean from cach
     * 
     * @param bean
     */
    public void removeRegionCachBean(AccountPolicyBean bean) {
        try {
            manager.removeCacheObject(bean.getKey(), REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * remove bean from group
     * 
     * @param bean
     * @param groupName
     */
    public void removeGroupCachBean(AccountPolicyBean bean, String groupName) {
        try {
            manager.removeCacheObject(bean.getKey(), groupName, REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * remove group cach bean by login group
     * 
     * @param bean
     * @param groupName
     */
    public void removeLoginGroupCachBean(AccountPolicyBean bean, String groupName) {
        try {
            // Uses the account as key, matching how putLoginGroupCachBean stores login beans.
            manager.removeCacheObject(bean.getAccount(), groupName, REGIONNAME);
        } catch (CachingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * 清除cach中的用户数据
     * 
     * @param bean
     */
    public void removeCachBean(AccountPolicyBean bean) {
        // Clears both places a failure key can sit: region level and the locking group. The login
        // group is untouched.
        removeRegionCachBean(bean);
        removeGroupCachBean(bean, GROUPNAME_LOCKING);
    }

    /**
     * write down bean to db
     * 
     * @param bean
     */
    private void makePersistenceToDB(AccountPolicyBean bean) {
        // Table writes and deletes happen only when isloadFromDB is set; the cache is updated
        // either way.
        if (AccountPolicyConfig.isloadFromDB)
            dao.makePersistenceToDB(bean);
    }

    private void deleteBeanFromDB(AccountPolicyBean bean) {
        if (AccountPolicyConfig.isloadFromDB)
            dao.deleteBeanFromDB(bean);
    }

    private void deleteLoginBeanFromDB(String account) {
        if (AccountPolicyConfig.isloadFromDB)
            dao.deleteLoginBeanFromDB(account);
    }

    private void checkLockAndUpdate(AccountPolicyBean bean) {
        // Moves the bean from region level to the locking group under the same key. From then on
        // isLockedForCurrentLogin sees it, and a later failure for this key starts a new region
        // bean.
        if (this.isLocked(bean)) {
            // swap cach regsion to group in cach
            removeRegionCachBean(bean);

            // set state value,this step shows lock state
            bean.setState(IP_ACCOUNT_LOCKED);
            // causer
            bean.setCauser(bean.getAddress());
            // put locked bean to group
            putGroupCachBean(bean, GROUPNAME_LOCKING);
            // add a new lock recoder
            dao.insertNewLockRecord(bean);
            // log info
            log.info(new StringBuffer("Login Locked:[").append(bean.getKey())
                    .append("]").toString());
        }
    }

    private boolean isLocked(AccountPolicyBean bean) {
        int currentCount = bean.getFailCount();
        // Locks on reaching the limit: with failCount 3, the third counted failure locks.
        if (currentCount >= AccountPolicyConfig.failCount) {
            // current fail count is up to max fail count
            return true;
        }
        return false;
    }

    /**
     * Both flags give IP_ACCOUNT_LOCKED, so the account-only and ip-only checks run only when
     * exactly one flag is set.
     */
    public int getCurrentPolicy() {
        // both account and ip locked
        if (AccountPolicyConfig.isAccountLocked
                && AccountPolicyConfig.isIPLocked) {
            return IP_ACCOUNT_LOCKED;
        }
        if (AccountPolicyConfig.isAccountLocked) {
            return ACCOUNT_LOCKED_ONLY;
        }
        if (AccountPolicyConfig.isIPLocked) {
            return IP_LOCKED_ONLY;
        }
        return UNLOCKED;
    }

}
