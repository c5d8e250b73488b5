/*
 * Reads and writes organization roles by turning model objects into SQL through DrmDaoSupport,
 * then turning the results back into objects. Each read method runs one query, walks the DataSet
 * with next() and copies named columns into AdministrativeRole, BusinessRole, DynamicRole,
 * DelegatedRole, User or Unit objects. Each write method fills an Object[] in placeholder order
 * and calls executeUpdate. Fixed statements are kept in static constants. Methods that take ID
 * arrays or optional filters build their SQL at call time: they append one ? per value, then cut
 * the trailing separator. Queries that outer-join one-to-many link tables return one row per link,
 * so the single-object readers take scalar fields from the first row and collect link IDs from
 * that row and every row after it.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.dao.IRoleDao;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRoleInUnit;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.DynamicCondition;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.ExclusionRole;
import com.neusoft.unieap.service.orgnization.model.ManagedBusinessRole;
import com.neusoft.unieap.service.orgnization.model.ManagedDynamicRole;
import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.UniqueConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * DRM实现Role DAO
 * </p>
 */
public class RoleDaoDrm extends BaseDaoDrm implements IRoleDao {

	/**
	 * Selects every administrative role together with its parent ID. Readers turn IS_UNIQUE into a
	 * boolean by comparing it with "1".
	 */
	private final static String ALL_ADMINROLE_SELECT_SQL = "select administra.ROLE_ID, administra.ROLE_NAME, administra.ROLE_DESCRIPTION, administra.PARENT_ROLE_ID, administra.ROLE_TIME_BEGIN, administra.ROLE_TIME_END, administra.IS_UNIQUE from UP_ORG_ADMINROLE administra ";

	/**
	 * The left outer joins keep the role row when it manages no units; that single row then
	 * carries null UNIT_ID and null unit columns. The one placeholder is the administrative role
	 * ID.
	 */
	private final static String ADMINROLE_UNIT_SELECT_SQL = "select distinct administra.ROLE_ID, manageduni.UNIT_ID, administra.ROLE_NAME, administra.ROLE_DESCRIPTION, administra.PARENT_ROLE_ID, administra.ROLE_TIME_BEGIN, administra.ROLE_TIME_END, administra.IS_UNIQUE, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.PARENT_UNIT_ID from UP_ORG_ADMINROLE administra left outer join UP_ORG_ROLE_UNIT manageduni on administra.ROLE_ID=manageduni.ROLE_ID left outer join UP_ORG_UNIT unit on manageduni.UNIT_ID=unit.UNIT_ID where administra.ROLE_ID= ? ";

	/**
	 * Reads only the unit keys linked to one administrative role, with no join to the unit table.
	 */
	private final static String MANAGED_UNIT_IDS_SELECT_SQL = "select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID= ? ";

	/**
	 * Reads only business role keys from the admin-to-business link table; BUSSROLE_IDS_SELECT_SQL
	 * further down holds the same text.
	 */
	private final static String MANAGED_BUSINESSROLE_IDS_SELECT_SQL = "select managedbus.BUSINESS_ROLE_ID from UP_ORG_ROLE_ROLE managedbus where managedbus.ADMIN_ROLE_ID= ? ";

	/**
	 * Lists the direct children of a parent role in name order. The parent column is not selected
	 * because the caller already supplies it as the placeholder.
	 */
	private final static String DIRECT_ADMINROLE_SELECT_SQL = "select administra.ROLE_ID, administra.ROLE_NAME, administra.ROLE_DESCRIPTION, administra.ROLE_TIME_BEGIN, administra.ROLE_TIME_END, administra.IS_UNIQUE from UP_ORG_ADMINROLE administra where administra.PARENT_ROLE_ID= ?  order by administra.ROLE_NAME";

	/**
	 * Counts the children of a parent role under the alias ROLE_NUMBERS, which hasDirectRoles
	 * reads.
	 */
	private final static String DIRECT_ADMINROLE_COUNT_SELECT_SQL = "select count(administra.ROLE_ID) as ROLE_NUMBERS from UP_ORG_ADMINROLE administra where administra.PARENT_ROLE_ID= ? ";

	/**
	 * Counts business roles whose name equals the placeholder exactly, so a different case or
	 * extra spaces count as a different name.
	 */
	private final static String BUSIROLE_BYNAME_COUNT_SELECT_SQL = "select count(businessro.ROLE_ID) as ROLE_NUMBERS from UP_ORG_BUSINESSROLE businessro where businessro.ROLE_NAME= ? ";

	/**
	 * Outer-joins operators and exclusions in one pass. A role with m operators and n exclusions
	 * comes back as up to m times n rows, or as one row with null USER_ID and ROLE_TWO_ID when it
	 * has neither. The distinct keyword removes only rows that repeat exactly.
	 */
	private final static String BUSINESSROLE_SELECT_SQL = "select distinct businessro.ROLE_ID, businessop.USER_ID, exclusionr.ROLE_TWO_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_BUSINESSROLE businessro left outer join UP_ORG_USER_BUSIROLE businessop on businessro.ROLE_ID=businessop.ROLE_ID left outer join UP_ORG_ROLE_EXROLE exclusionr on businessro.ROLE_ID=exclusionr.ROLE_ONE_ID where businessro.ROLE_ID= ? ";

	/**
	 * Same joins as BUSINESSROLE_SELECT_SQL, but the filter is on ROLE_NAME instead of ROLE_ID.
	 */
	private final static String BUSINESSROLE_SELECT_NAME_SQL = "select distinct businessro.ROLE_ID, businessop.USER_ID, exclusionr.ROLE_TWO_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_BUSINESSROLE businessro left outer join UP_ORG_USER_BUSIROLE businessop on businessro.ROLE_ID=businessop.ROLE_ID left outer join UP_ORG_ROLE_EXROLE exclusionr on businessro.ROLE_ID=exclusionr.ROLE_ONE_ID where businessro.ROLE_NAME= ? ";

	/**
	 * The inner join drops link rows that have no matching user. Operators are ordered by account.
	 */
	private final static String BUSINESS_OPERATORS_SELECT_SQL = "select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop inner join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID where businessop.ROLE_ID= ? order by user1.USER_ACCOUNT";

	/**
	 * Searches only the ROLE_ONE_ID side of the exclusion table, so pairs stored with the given
	 * role as ROLE_TWO_ID are not returned.
	 */
	private final static String EXCLUSION_BUSINESS_ROLE_SELECT_SQL = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_ROLE_EXROLE exclusionr inner join UP_ORG_BUSINESSROLE businessro on exclusionr.ROLE_TWO_ID=businessro.ROLE_ID where exclusionr.ROLE_ONE_ID= ? order by businessro.ROLE_NAME";

	/**
	 * Units a business role is limited to, ordered by name, with each parent kept as an ID only.
	 */
	private final static String BUSIROLE_UNIT_SELECT_SQL = "select unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.PARENT_UNIT_ID from UP_ORG_BUSIROLE_UNIT businessro inner join UP_ORG_UNIT unit on businessro.UNIT_ID=unit.UNIT_ID where businessro.ROLE_ID=? order by unit.UNIT_NAME ";

	/**
	 * Business roles linked to one administrative role through UP_ORG_ROLE_ROLE, ordered by name;
	 * used with and without paging.
	 */
	private static final String BUSINESSROLE_BY_ADMIN_ROLE_ID_SELECT_SQL = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE businessro on managedbus.BUSINESS_ROLE_ID=businessro.ROLE_ID where managedbus.ADMIN_ROLE_ID= ? order by businessro.ROLE_NAME ";

	private static final String ALL_BUSINESSROLES_SELECT_SQL = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_BUSINESSROLE businessro order by businessro.ROLE_NAME ";

	/**
	 * Counts business roles, but the count is aliased USER_NUMBERS, so getAllBusinessRolesNumbers
	 * must read that alias.
	 */
	private static final String ALL_BUSINESSROLES_NUMBERS_SELECT_SQL = "select count(businessro.ROLE_ID) as USER_NUMBERS from UP_ORG_BUSINESSROLE businessro ";

	/**
	 * The inner join to the condition table means a dynamic role with no conditions returns no
	 * rows at all.
	 */
	private static final String DYNAMIC_ROLE_SELECT_SQL = "select distinct dynamicrol.ROLE_ID, dynamicrol.ROLE_NAME, dynamicrol.ROLE_DESCRIPTION, dynamicrol.ROLE_TIME_BEGIN, dynamicrol.ROLE_TIME_END, dynamiccon.CONDITION_TYPE, dynamiccon.CONDITION_PROPERTY, dynamiccon.CONDITION_CONDITION, dynamiccon.CONDITION_VALUE, dynamiccon.CONDITION_ID from UP_ORG_DYNAMICROLE dynamicrol inner join UP_ORG_DYNAMIC_CONDITION dynamiccon on dynamicrol.ROLE_ID=dynamiccon.ROLE_ID where dynamicrol.ROLE_ID= ? ";

	/**
	 * Dynamic roles linked to an administrative role through UP_ORG_ROLE_ROLE_2; only the scalar
	 * role columns are selected.
	 */
	private static final String DYNAMIC_ROLE_BY_ADMIN_ROLE_ID_SELECT_SQL = "select dynamicrol.ROLE_ID, dynamicrol.ROLE_NAME, dynamicrol.ROLE_DESCRIPTION, dynamicrol.ROLE_TIME_BEGIN, dynamicrol.ROLE_TIME_END from UP_ORG_ROLE_ROLE_2 manageddyn inner join UP_ORG_DYNAMICROLE dynamicrol on manageddyn.DYNAMIC_ROLE_ID=dynamicrol.ROLE_ID where manageddyn.ADMIN_ROLE_ID= ?  order by dynamicrol.ROLE_NAME";

	private static final String ALL_DYNAMIC_ROLES_SELECT_SQL = "select dynamicrol.ROLE_ID, dynamicrol.ROLE_NAME, dynamicrol.ROLE_DESCRIPTION, dynamicrol.ROLE_TIME_BEGIN, dynamicrol.ROLE_TIME_END from UP_ORG_DYNAMICROLE dynamicrol order by dynamicrol.ROLE_NAME ";

	/**
	 * Users linked to an administrative role through UP_ORG_USER_ADMINROLE, ordered by account.
	 */
	private static final String ADMINISTRATORS_BY_ADMIN_ROLE_ID_SELECT_SQL = "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_ADMINROLE administra on user0.USER_ID=administra.USER_ID where administra.ROLE_ID= ? order by user0.USER_ACCOUNT";

	/**
	 * Units linked to an administrative role, with full unit columns, ordered by unit name.
	 */
	private static final String UNIT_BY_ADMIN_ROLE_ID_SELECT_SQL = "select unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.PARENT_UNIT_ID from UP_ORG_ROLE_UNIT manageduni inner join UP_ORG_UNIT unit on manageduni.UNIT_ID=unit.UNIT_ID where manageduni.ROLE_ID = ? order by unit.UNIT_NAME";

	/**
	 * Both user joins read the same table, so the trustor columns are aliased USER1_ and the
	 * trustee columns USER2_ to keep them apart in one row. The filter is on the trustor ID.
	 */
	private final static String DELEROLE_SELECT_SQL = "select delegatedr.ROLE_ID, delegatedr.ROLE_NAME, delegatedr.ROLE_DESCRIPTION, delegatedr.ROLE_TIME_BEGIN, delegatedr.ROLE_TIME_END, delegatedr.TRUSTOR_ID, delegatedr.TRUSTEE_ID, user1.USER_ACCOUNT as USER1_ACCOUNT, user1.USER_FULLNAME as USER1_FULLNAME, user1.USER_PASSWORD as USER1_PASSWORD, user1.USER_DESCRIPTION as USER1_DESCRIPTION, user2.USER_ACCOUNT as USER2_ACCOUNT, user2.USER_FULLNAME as USER2_FULLNAME, user2.USER_PASSWORD as USER2_PASSWORD, user2.USER_DESCRIPTION as USER2_DESCRIPTION from UP_ORG_DELEROLE delegatedr inner join UP_ORG_USER user1 on delegatedr.TRUSTOR_ID=user1.USER_ID inner join UP_ORG_USER user2 on delegatedr.TRUSTEE_ID=user2.USER_ID where user1.USER_ID= ? ";

	/**
	 * The first placeholder is the trustee ID and the second is a timestamp. Under SQL rules,
	 * BETWEEN with a null bound is never true, so roles with no begin or no end date are not
	 * matched.
	 */
	private static final String DELEROLE_BY_TRUSTEEID_SELECT_SQL = "select delegatedr.ROLE_ID from UP_ORG_DELEROLE delegatedr where delegatedr.TRUSTEE_ID=? and ( ? between delegatedr.ROLE_TIME_BEGIN and delegatedr.ROLE_TIME_END ) ";

	/**
	 * A trustor who belongs to several of the managed units would otherwise appear once per unit;
	 * distinct folds those duplicate rows into one.
	 */
	private static final String DELEROLE_BY_ROLE_ID_SELECT_SQL = "select distinct delegatedr.ROLE_ID, delegatedr.ROLE_NAME, delegatedr.DIMENSION_ID, delegatedr.ROLE_DESCRIPTION, delegatedr.ROLE_TIME_BEGIN, delegatedr.ROLE_TIME_END, delegatedr.TRUSTOR_ID, delegatedr.TRUSTEE_ID from UP_ORG_DELEROLE delegatedr inner join UP_ORG_USER user1 on delegatedr.TRUSTOR_ID=user1.USER_ID inner join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID= ? ) ";

	/**
	 * Unfiltered and unordered read of every delegated role, with no user join.
	 */
	private static final String ALL_DELEROLE_SELECT_SQL = "select delegatedr.ROLE_ID, delegatedr.ROLE_NAME, delegatedr.DIMENSION_ID, delegatedr.ROLE_DESCRIPTION, delegatedr.ROLE_TIME_BEGIN, delegatedr.ROLE_TIME_END, delegatedr.TRUSTOR_ID, delegatedr.TRUSTEE_ID from UP_ORG_DELEROLE delegatedr ";

	/**
	 * Same user joins and aliases as DELEROLE_SELECT_SQL, plus DIMENSION_ID, filtered by delegated
	 * role ID.
	 */
	private final static String DELEROLE_SELECT_SQL_2 = "select delegatedr.ROLE_ID, delegatedr.ROLE_NAME, delegatedr.ROLE_DESCRIPTION, delegatedr.ROLE_TIME_BEGIN, delegatedr.ROLE_TIME_END, delegatedr.TRUSTOR_ID, delegatedr.TRUSTEE_ID,  delegatedr.DIMENSION_ID, user1.USER_ACCOUNT as USER1_ACCOUNT, user1.USER_FULLNAME as USER1_FULLNAME, user1.USER_PASSWORD as USER1_PASSWORD, user1.USER_DESCRIPTION as USER1_DESCRIPTION, user2.USER_ACCOUNT as USER2_ACCOUNT, user2.USER_FULLNAME as USER2_FULLNAME, user2.USER_PASSWORD as USER2_PASSWORD, user2.USER_DESCRIPTION as USER2_DESCRIPTION from UP_ORG_DELEROLE delegatedr inner join UP_ORG_USER user1 on delegatedr.TRUSTOR_ID=user1.USER_ID inner join UP_ORG_USER user2 on delegatedr.TRUSTEE_ID=user2.USER_ID where delegatedr.ROLE_ID= ? ";

	private static final String BUSSROLE_IDS_SELECT_SQL = "select managedbus.BUSINESS_ROLE_ID from UP_ORG_ROLE_ROLE managedbus where managedbus.ADMIN_ROLE_ID= ? ";

	/**
	 * Dynamic role keys linked to one administrative role.
	 */
	private static final String DYNAMICROLE_IDS_SELECT_SQL = "select manageddyn.DYNAMIC_ROLE_ID from UP_ORG_ROLE_ROLE_2 manageddyn where manageddyn.ADMIN_ROLE_ID= ? ";

	/**
	 * Removes every administrator link of one administrative role; the role row itself stays.
	 */
	private static final String ADMINISTRATOR_DELETE_SQL = "delete from UP_ORG_USER_ADMINROLE where ROLE_ID= ? ";

	private static final String BUSINESSOPERATOR_DELETE_SQL = "delete from UP_ORG_USER_BUSIROLE where ROLE_ID= ? ";

	/**
	 * Both placeholders receive the same role ID, so a pair is removed whichever column the role
	 * was stored in.
	 */
	private static final String EXCLUSIONROLE_DELETE_SQL = "delete from UP_ORG_ROLE_EXROLE where ROLE_ONE_ID=? or ROLE_TWO_ID=? ";

	/**
	 * Clears the admin-side business role links; ROLEROLE_DELETE_SQL_2 clears the same table from
	 * the business role side.
	 */
	private static final String ROLEROLE_DELETE_SQL = "delete from UP_ORG_ROLE_ROLE where ADMIN_ROLE_ID= ? ";

	private static final String ROLEROLE_2_DELETE_SQL = "delete from UP_ORG_ROLE_ROLE_2 where ADMIN_ROLE_ID= ? ";

	private static final String ROLEUNIT_DELETE_SQL = "delete from UP_ORG_ROLE_UNIT where ROLE_ID= ? ";

	private static final String ROLEROLE_DELETE_SQL_2 = "delete from UP_ORG_ROLE_ROLE where BUSINESS_ROLE_ID= ? ";

	/**
	 * Clears admin links by dynamic role ID, the reverse of ROLEROLE_2_DELETE_SQL.
	 */
	private static final String ROLE_ROLE_2_DELETE_SQL_2 = "delete from UP_ORG_ROLE_ROLE_2 where DYNAMIC_ROLE_ID= ? ";

	/**
	 * Placeholder order is key, name, description, parent, begin, end, unique flag;
	 * saveAdministrativeRole fills parameters[0..6] in exactly this order.
	 */
	private static final String ADMINROLE_INSERT_SQL = "insert into UP_ORG_ADMINROLE (ROLE_ID, ROLE_NAME, ROLE_DESCRIPTION, PARENT_ROLE_ID, ROLE_TIME_BEGIN, ROLE_TIME_END, IS_UNIQUE) values (?, ?, ?, ?, ?, ?, ?) ";

	/**
	 * USER_NUMBERS is bound last, as a boxed Integer.
	 */
	private static final String BUSSROLE_INSERT_SQL = "insert into UP_ORG_BUSINESSROLE (ROLE_ID, ROLE_NAME, ROLE_DESCRIPTION, ROLE_TIME_BEGIN, ROLE_TIME_END, USER_NUMBERS) values (?, ?, ?, ?, ?, ?) ";

	private static final String DYNAMIC_ROLE_INSERT_SQL = "insert into UP_ORG_DYNAMICROLE (ROLE_ID, ROLE_NAME, ROLE_DESCRIPTION, ROLE_TIME_BEGIN, ROLE_TIME_END) values (?, ?, ?, ?, ?) ";

	/**
	 * Each condition row carries its own key and points back to its dynamic role through ROLE_ID,
	 * the last placeholder.
	 */
	private static final String DYNAMIC_CONDITION_INSERT_SQL = "insert into UP_ORG_DYNAMIC_CONDITION (CONDITION_ID, CONDITION_TYPE, CONDITION_PROPERTY, CONDITION_CONDITION, CONDITION_VALUE, ROLE_ID) values (?, ?, ?, ?, ?, ?) ";

	/**
	 * DIMENSION_ID is the third placeholder, between name and description, unlike its position in
	 * the select statements.
	 */
	private static final String DELEROLE_INSERT_SQL = "insert into UP_ORG_DELEROLE (ROLE_ID, ROLE_NAME,DIMENSION_ID, ROLE_DESCRIPTION, ROLE_TIME_BEGIN, ROLE_TIME_END, TRUSTOR_ID, TRUSTEE_ID) values(?, ?,?, ?, ?, ?, ?, ?)";

	private static final String ROLE_ROLE_INSERT_SQL = "insert into UP_ORG_ROLE_ROLE (ADMIN_ROLE_ID, BUSINESS_ROLE_ID) values (?, ?) ";

	private static final String ROLE_ROLE_2_INSERT_SQL = "insert into UP_ORG_ROLE_ROLE_2 (ADMIN_ROLE_ID, DYNAMIC_ROLE_ID) values (?, ?) ";

	/**
	 * Stores an exclusion pair in one direction only, ROLE_ONE_ID then ROLE_TWO_ID.
	 */
	private static final String ROLE_EXROLE_INSERT_SQL = "insert into UP_ORG_ROLE_EXROLE (ROLE_ONE_ID, ROLE_TWO_ID) values (?, ?) ";

	private static final String BUSIROLE_UNIT_INSERT_SQL = "insert into UP_ORG_BUSIROLE_UNIT (ROLE_ID, UNIT_ID) values (?, ?) ";

	/**
	 * Deletes the role row only. Link rows are removed by the separate removeX methods.
	 */
	private static final String ADMINROLE_DELETE_SQL = "delete from UP_ORG_ADMINROLE where ROLE_ID = ? ";

	private static final String BUSSROLE_DELETE_SQL = "delete from UP_ORG_BUSINESSROLE where ROLE_ID = ?";

	private static final String DYNAMIC_ROLE_DELETE_SQL = "delete from UP_ORG_DYNAMICROLE where ROLE_ID = ?";

	/**
	 * Deletes every condition row of a dynamic role. removeDynamicRole and updateDynamicRole both
	 * use it.
	 */
	private static final String DYNAMIC_CONDITION_DELETE_SQL = "delete from UP_ORG_DYNAMIC_CONDITION where ROLE_ID = ?";

	private static final String DELEROLE_DELETE_SQL = "delete from UP_ORG_DELEROLE where ROLE_ID = ? ";

	/**
	 * Deletes a single admin-to-business link identified by both keys.
	 */
	private static final String ROLE_ROLE_DELETE_SQL = "delete from UP_ORG_ROLE_ROLE where ADMIN_ROLE_ID = ? and BUSINESS_ROLE_ID = ?";

	private static final String ROLE_ROLE_2_DELETE_SQL = "delete from UP_ORG_ROLE_ROLE_2 where ADMIN_ROLE_ID = ? and DYNAMIC_ROLE_ID = ?";

	private static final String BUSIROLE_UNIT_DELETE_SQL = "delete from UP_ORG_BUSIROLE_UNIT where ROLE_ID= ? ";

	/**
	 * In every update statement the row key is the last placeholder, so each update method places
	 * getId() in the last array slot.
	 */
	private static final String ADMINROLE_UPDATE_SQL = "update UP_ORG_ADMINROLE set ROLE_NAME = ?, ROLE_DESCRIPTION = ?, PARENT_ROLE_ID = ?, ROLE_TIME_BEGIN = ?, ROLE_TIME_END = ?, IS_UNIQUE = ? where ROLE_ID = ?";

	private static final String BUSIROLE_UPDATE_SQL = "update UP_ORG_BUSINESSROLE set ROLE_NAME = ?, ROLE_DESCRIPTION = ?, ROLE_TIME_BEGIN = ?, ROLE_TIME_END = ?, USER_NUMBERS = ? where ROLE_ID = ?";

	private static final String DYNAMIC_ROLE_UPDATE_SQL = "update UP_ORG_DYNAMICROLE set ROLE_NAME = ?, ROLE_DESCRIPTION = ?, ROLE_TIME_BEGIN = ?, ROLE_TIME_END = ?  where ROLE_ID = ?";

	/**
	 * DIMENSION_ID is the second placeholder here, right after ROLE_NAME.
	 */
	private static final String DELEROLE_UPDATE_SQL = "update UP_ORG_DELEROLE set ROLE_NAME = ?,DIMENSION_ID=?, ROLE_DESCRIPTION = ?, ROLE_TIME_BEGIN = ?, ROLE_TIME_END = ?, TRUSTOR_ID = ?, TRUSTEE_ID = ? where ROLE_ID = ?";

	/**
	 * 根据行政角色ID获得该角色所管理的业务角色。
	 */
	public List getAdminedBusinessRolesByRoleID(String roleID, int firstResult, int maxResults) {
		// A negative firstResult or maxResults turns paging off and returns every managed business
		// role. For example, firstResult 20 with maxResults 10 reaches executeQuery as 21 and 10.
		com.neusoft.drm.dataexpress.DataSet dataSet = null;

		// 如果分页参数大于等于0,则按分页参数查询,否则查询当前角色所管理的所有业务角色
		if (firstResult >= 0 && maxResults >= 0) {
			// DataBase的第一条数据从 1 开始,而Java的第一条数据从 0 开始,所以要加 1
			firstResult = firstResult + 1;
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSINESSROLE_BY_ADMIN_ROLE_ID_SELECT_SQL, new Object[] { roleID }, firstResult, maxResults);
		} else {
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSINESSROLE_BY_ADMIN_ROLE_ID_SELECT_SQL, new Object[] { roleID });
		}

		List list = new ArrayList();
		// One BusinessRole is built per row. An administrative role with no links yields an empty
		// list, never null.
		while (dataSet.next()) {
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			// NumberConstraint is built from the stored USER_NUMBERS column, not from a count of
			// operator links; getBusinessRoles counts those separately.
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));

			list.add(role);
		}

		return list;
	}

	/**
	 * 根据行政角色ID获得该角色所管理的动态角色。
	 */
	public List getAdminedDynamicRolesByRoleID(String roleID) {
		// Only scalar fields are filled. Conditions are not loaded here; getDynamicRoleByRoleID
		// does that for one role.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DYNAMIC_ROLE_BY_ADMIN_ROLE_ID_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			DynamicRole role = new DynamicRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			list.add(role);
		}

		return list;
	}

	/**
	 * 根据行政角色ID获得该角色所关联的用户（行政角色管理员）。
	 */
	public List getAdministratorsByRoleID(String roleID) {
		// Each User gets the five columns as stored, password included, with no transformation.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ADMINISTRATORS_BY_ADMIN_ROLE_ID_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			User user = new User();

			user.setId(dataSet.getString("USER_ID"));
			user.setAccount(dataSet.getString("USER_ACCOUNT"));
			user.setFullName(dataSet.getString("USER_FULLNAME"));
			user.setPassword(dataSet.getString("USER_PASSWORD"));
			user.setDescription(dataSet.getString("USER_DESCRIPTION"));

			list.add(user);
		}

		return list;
	}

	/**
	 * 根据行政角色ID获得该角色所关联的单位。
	 */
	public List getAdminedUnitsByRoleID(String roleID) {
		// Units come back in name order with full scalar fields.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(UNIT_BY_ADMIN_ROLE_ID_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			Unit unit = new Unit();

			unit.setId(dataSet.getString("UNIT_ID"));
			unit.setName(dataSet.getString("UNIT_NAME"));
			unit.setDescription(dataSet.getString("UNIT_DESCRIPTION"));
			// The parent becomes a Unit holding only its ID. A null PARENT_UNIT_ID leaves
			// parentUnit unset instead of creating an empty Unit.
			if (dataSet.getString("PARENT_UNIT_ID") != null) {
				unit.setParentUnit(new Unit(dataSet.getString("PARENT_UNIT_ID")));
			}

			list.add(unit);
		}

		return list;
	}

	/**
	 * 查找结果从UP_ORG_ROLE_UNIT中来 根据行政角色ID获得该角色管理的单位主键。
	 * 
	 */
	public List getManagedUnitIDs(String roleID) {
		// Returns bare unit ID strings in database order, or an empty list when the role has none.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(MANAGED_UNIT_IDS_SELECT_SQL, new Object[] { roleID });

		List unitIDs = new ArrayList();
		while (dataSet.next()) {
			String unitID = dataSet.getString("UNIT_ID");

			unitIDs.add(unitID);
		}

		return unitIDs;
	}

	/**
	 * 查找结果从UP_ORG_ROLE_ROLE中来 根据行政角色ID获得该角色管理的业务角色。
	 * 
	 */
	public List getManagedBusinessRoleIDs(String roleID) {
		// Returns bare business role ID strings for one administrative role;
		// getBusinessRoleIDsByAdministrativeRoleID returns the same data.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(MANAGED_BUSINESSROLE_IDS_SELECT_SQL, new Object[] { roleID });

		List roleIDs = new ArrayList();
		while (dataSet.next()) {
			String businessRoleID = dataSet.getString("BUSINESS_ROLE_ID");

			roleIDs.add(businessRoleID);
		}

		return roleIDs;
	}

	/**
	 * 查找结果从UP_ORG_ROLE_UNIT中来 判断行政角色是否管理制定的一组单位主键。
	 */
	public List getManagedUnitIDs(String roleID, String[] unitIDs) {
		// 如果数组为空,则直接返回空集合
		if (unitIDs.length == 0) {
			// Returning here also keeps the trimming step below from running on a statement with
			// no comma; lastIndexOf would return -1 and substring(0, -1) would throw.
			return new ArrayList();
		}

		String sql = "select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where ( manageduni.UNIT_ID in ( ";
		// The unit IDs fill the first slots and the role ID goes last, because the role
		// placeholder follows the IN list in the final statement.
		Object[] parameters = new Object[unitIDs.length + 1];
		for (int i = 0; i < unitIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i] = unitIDs[i];
		}
		parameters[unitIDs.length] = roleID;
		// Example with unitIDs {"u1","u2"}: the text ends "in ( ?,?," and is cut at the last
		// comma, giving "in ( ?,?)) and manageduni.ROLE_ID= ? ". The parameters are u1, u2 and
		// then roleID. The result is the subset of the given IDs the role actually manages.
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(","))).append(")) ").append("and manageduni.ROLE_ID= ? ").toString();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);

		List retUnitIDs = new ArrayList();
		while (dataSet.next()) {
			String unitID = dataSet.getString("UNIT_ID");

			retUnitIDs.add(unitID);
		}

		return retUnitIDs;
	}

	/**
	 * 查找结果从UP_ORG_STATION中来 判断行政角色是否管理指定的一组岗位信息。
	 */
	public List getManagedStationIDs(String roleID, String[] stationIDs) {
		// 如果数组为空,则直接返回空集合
		if (stationIDs.length == 0) {
			// An empty array returns early for the same reason as in getManagedUnitIDs: the comma
			// trim needs at least one placeholder.
			return new ArrayList();
		}

		// A station counts as managed when its UNIT_ID is one of the role's managed units, so
		// stations are checked through their unit and not linked to the role directly.
		String sql = "select station.STATION_ID from UP_ORG_STATION station where ( station.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID=? ) ) and ( station.STATION_ID in ( ";
		Object[] parameters = new Object[stationIDs.length + 1];
		// Here the role placeholder comes before the IN list, so the role ID takes slot 0 and the
		// station IDs are shifted by one.
		parameters[0] = roleID;
		for (int i = 0; i < stationIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i + 1] = stationIDs[i];
		}
		// Example with {"s1"}: the text ends "in ( ?," and becomes "in ( ?))", closing both the IN
		// list and the outer parenthesis.
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(","))).append("))").toString();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);

		List retStationIDs = new ArrayList();
		while (dataSet.next()) {
			String stationID = dataSet.getString("STATION_ID");

			retStationIDs.add(stationID);
		}

		return retStationIDs;
	}

	/**
	 * 根据行政角色ID获得该角色的信息，按参数决定是否同时获取所管理的单位、业务角色、动态角色以及管理员。
	 */
	public AdministrativeRole getAdministrativeRoleByRoleID(String roleID, boolean managedUnits, boolean managedBusinessRoles, boolean managedDynamicRoles, boolean administrators) {
		// The select list and the from clause are built side by side. Every optional column is
		// appended with a trailing comma and space, and that separator is cut off once the list is
		// complete.
		String sql = "select distinct administra0.ROLE_ID, administra0.ROLE_NAME, administra0.ROLE_DESCRIPTION, administra0.PARENT_ROLE_ID, administra0.ROLE_TIME_BEGIN, administra0.ROLE_TIME_END, administra0.IS_UNIQUE, ";
		String sql2 = "from UP_ORG_ADMINROLE administra0 ";
		// Each flag adds one column and one left outer join. Left joins keep the role row even
		// when a link table has no rows for it, and that row then carries a null in the added
		// column.
		if (managedUnits) {
			sql = new StringBuffer(sql).append("manageduni.UNIT_ID, ").toString();
			sql2 = new StringBuffer(sql2).append("left outer join UP_ORG_ROLE_UNIT manageduni on administra0.ROLE_ID=manageduni.ROLE_ID ").toString();
		}
		if (managedBusinessRoles) {
			sql = new StringBuffer(sql).append("managedbus.BUSINESS_ROLE_ID, ").toString();
			sql2 = new StringBuffer(sql2).append("left outer join UP_ORG_ROLE_ROLE managedbus on administra0.ROLE_ID=managedbus.ADMIN_ROLE_ID ").toString();
		}
		if (managedDynamicRoles) {
			sql = new StringBuffer(sql).append("manageddyn.DYNAMIC_ROLE_ID, ").toString();
			sql2 = new StringBuffer(sql2).append("left outer join UP_ORG_ROLE_ROLE_2 manageddyn on administra0.ROLE_ID=manageddyn.ADMIN_ROLE_ID ").toString();
		}
		if (administrators) {
			sql = new StringBuffer(sql).append("administra1.USER_ID, ").toString();
			sql2 = new StringBuffer(sql2).append("left outer join UP_ORG_USER_ADMINROLE administra1 on administra0.ROLE_ID=administra1.ROLE_ID ").toString();
		}
		// Example with only managedUnits set: the list ends "IS_UNIQUE, manageduni.UNIT_ID, " and
		// is cut to "manageduni.UNIT_ID". The from clause and "where administra0.ROLE_ID= ? "
		// follow. With no flags set, the comma after IS_UNIQUE is the one removed.
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(","))).append(" ").append(sql2).append("where ").append("administra0.ROLE_ID= ? ").toString();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, new Object[] { roleID });

		// No row means no such role, and the method returns null.
		if (dataSet.next()) {
			AdministrativeRole role = new AdministrativeRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			if (dataSet.getString("PARENT_ROLE_ID") != null) {
				role.setSuperior(new AdministrativeRole(dataSet.getString("PARENT_ROLE_ID")));
			}
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			// Only the exact string "1" gives a unique constraint; "0", any other value and null
			// all give false.
			role.setUniqueConstraint(new UniqueConstraint("1".equals(dataSet.getString("IS_UNIQUE"))));
			// The flag is checked first so that a column is read only when its join was added; the
			// column is absent from the row otherwise.
			if (managedUnits && (dataSet.getString("UNIT_ID") != null)) {
				role.getManagedUnits().add(new ManagedUnit(role, new Unit(dataSet.getString("UNIT_ID"))));
			}
			if (managedBusinessRoles && (dataSet.getString("BUSINESS_ROLE_ID") != null)) {
				role.getManagedBusinessRoles().add(new ManagedBusinessRole(role, new BusinessRole(dataSet.getString("BUSINESS_ROLE_ID"))));
			}
			if (managedDynamicRoles && (dataSet.getString("DYNAMIC_ROLE_ID") != null)) {
				role.getManagedDynamicRoles().add(new ManagedDynamicRole(role, new DynamicRole(dataSet.getString("DYNAMIC_ROLE_ID"))));
			}
			if (administrators && (dataSet.getString("USER_ID") != null)) {
				role.getAdministrators().add(new Administrator(role, new User(dataSet.getString("USER_ID"))));
			}

			// Later rows add only link IDs; name, time and other scalar fields come from the first
			// row alone. When more than one flag is set the joins multiply rows, so one ID can
			// appear on several rows, and each of those rows adds another association object.
			while (dataSet.next()) {
				if (managedUnits && (dataSet.getString("UNIT_ID") != null)) {
					role.getManagedUnits().add(new ManagedUnit(role, new Unit(dataSet.getString("UNIT_ID"))));
				}
				if (managedBusinessRoles && (dataSet.getString("BUSINESS_ROLE_ID") != null)) {
					role.getManagedBusinessRoles().add(new ManagedBusinessRole(role, new BusinessRole(dataSet.getString("BUSINESS_ROLE_ID"))));
				}
				if (managedDynamicRoles && (dataSet.getString("DYNAMIC_ROLE_ID") != null)) {
					role.getManagedDynamicRoles().add(new ManagedDynamicRole(role, new DynamicRole(dataSet.getString("DYNAMIC_ROLE_ID"))));
				}
				if (administrators && (dataSet.getString("USER_ID") != null)) {
					role.getAdministrators().add(new Administrator(role, new User(dataSet.getString("USER_ID"))));
				}
			}

			return role;
		}

		return null;
	}

	/**
	 * 根据行政角色ID获得该角色的信息，包括管理的单位的信息。
	 */
	public AdministrativeRole getAdministrativeRoleWithManagedUnits(String roleID) {
		// The unit columns come from a second outer join, so full unit details arrive without
		// another query.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ADMINROLE_UNIT_SELECT_SQL, new Object[] { roleID });

		// An unknown role ID gives no row, and the method returns null.
		if (dataSet.next()) {
			AdministrativeRole role = new AdministrativeRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			if (dataSet.getString("PARENT_ROLE_ID") != null) {
				role.setSuperior(new AdministrativeRole(dataSet.getString("PARENT_ROLE_ID")));
			}
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setUniqueConstraint(new UniqueConstraint("1".equals(dataSet.getString("IS_UNIQUE"))));
			// A null UNIT_ID on the first row means the role manages no units. The outer join then
			// returns only that row, so nothing is left to read.
			if (dataSet.getString("UNIT_ID") != null) {
				Unit unit = new Unit();

				unit.setId(dataSet.getString("UNIT_ID"));
				unit.setName(dataSet.getString("UNIT_NAME"));
				unit.setDescription(dataSet.getString("UNIT_DESCRIPTION"));
				if (dataSet.getString("PARENT_UNIT_ID") != null) {
					unit.setParentUnit(new Unit(dataSet.getString("PARENT_UNIT_ID")));
				}
				role.getManagedUnits().add(new ManagedUnit(role, unit));

				// Every further row is one more managed unit of the same role, and only its unit
				// columns are read.
				while (dataSet.next()) {
					Unit unit2 = new Unit();

					unit2.setId(dataSet.getString("UNIT_ID"));
					unit2.setName(dataSet.getString("UNIT_NAME"));
					unit2.setDescription(dataSet.getString("UNIT_DESCRIPTION"));
					if (dataSet.getString("PARENT_UNIT_ID") != null) {
						unit2.setParentUnit(new Unit(dataSet.getString("PARENT_UNIT_ID")));
					}
					role.getManagedUnits().add(new ManagedUnit(role, unit2));
				}
			}

			return role;
		}

		return null;
	}

	/**
	 * 根据业务角色ID获得该业务角色的信息信息。
	 */
	public BusinessRole getBusinessRoleByRoleID(String roleID, boolean businessOperators, boolean exclusionRoles) {
		// The flags do not change the query; they only decide which joined columns are read from
		// each row.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSINESSROLE_SELECT_SQL, new Object[] { roleID });

		if (dataSet.next()) {
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));
			// The outer joins give a null USER_ID or ROLE_TWO_ID when the role has no operators or
			// no exclusions, so a null adds nothing.
			if (businessOperators && (dataSet.getString("USER_ID") != null)) {
				role.getBusinessOperators().add(new BusinessOperator(role, new User(dataSet.getString("USER_ID"))));
			}
			if (exclusionRoles && (dataSet.getString("ROLE_TWO_ID") != null)) {
				role.getExclusionRoles().add(new ExclusionRole(role, new BusinessRole(dataSet.getString("ROLE_TWO_ID"))));
			}

			// The first row already provided the scalar fields, so the remaining rows contribute
			// only operator and exclusion links.
			while (dataSet.next()) {
				if (businessOperators && (dataSet.getString("USER_ID") != null)) {
					role.getBusinessOperators().add(new BusinessOperator(role, new User(dataSet.getString("USER_ID"))));
				}
				if (exclusionRoles && (dataSet.getString("ROLE_TWO_ID") != null)) {
					role.getExclusionRoles().add(new ExclusionRole(role, new BusinessRole(dataSet.getString("ROLE_TWO_ID"))));
				}
			}

			return role;
		}

		return null;
	}

	/**
	 * 根据业务角色ID获得该角色所关联的用户（业务角色操作员）。
	 */
	public List getBusinessOperatorsByRoleID(String roleID) {
		// The result is in account order and empty when no operator links exist.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSINESS_OPERATORS_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			User user = new User();

			user.setId(dataSet.getString("USER_ID"));
			user.setAccount(dataSet.getString("USER_ACCOUNT"));
			user.setFullName(dataSet.getString("USER_FULLNAME"));
			user.setPassword(dataSet.getString("USER_PASSWORD"));
			user.setDescription(dataSet.getString("USER_DESCRIPTION"));

			list.add(user);
		}

		return list;
	}

	/**
	 * 联合查询UP_ORG_USER_BUSIROLE和UP_ORG_USER_UNIT得到结果集
	 * 根据业务角色ID获得该角色所关联的用户（业务角色操作员）。 ,其中该用户属于给定单位范围中的单位
	 * 
	 */
	public List getBusinessOperatorsByRoleIDWithUnitsConstraint(String roleID, String[] unitIDs) {
		// 如果数组为空,则直接返回空集合
		if (unitIDs.length == 0) {
			// An empty unit array returns early, before the comma trim that needs at least one
			// placeholder.
			return new ArrayList();
		}
		// The role placeholder comes before the IN list, so parameters[0] is the role ID and the
		// unit IDs follow from slot 1.
		String sql = "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_BUSIROLE businessop on user0.USER_ID=businessop.USER_ID inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in ( ";
		Object[] parameters = new Object[unitIDs.length + 1];
		parameters[0] = roleID;
		for (int i = 0; i < unitIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i + 1] = unitIDs[i];
		}
		// Example with {"u1","u2"}: the text ends "in ( ?,?))" and the parameters are roleID, u1,
		// u2.
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(","))).append("))").toString();

		// The select has no distinct, so a user who belongs to two of the listed units comes back
		// once per matching unit.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);

		List list = new ArrayList();
		while (dataSet.next()) {
			User user = new User();

			user.setId(dataSet.getString("USER_ID"));
			user.setAccount(dataSet.getString("USER_ACCOUNT"));
			user.setFullName(dataSet.getString("USER_FULLNAME"));
			user.setPassword(dataSet.getString("USER_PASSWORD"));
			user.setDescription(dataSet.getString("USER_DESCRIPTION"));

			list.add(user);
		}

		return list;
	}

	/**
	 * 查找结果从 UP_ORG_BUSIROLE_UNIT 和 UP_ORG_UNIT 中来
	 * 根据业务角色ID获得该角色允许配置的单位（行政角色所管辖的单位中的一部分）。
	 * 
	 */
	public List getBusinessRoleInUnitsByRoleID(String roleID) {

		// The inner join drops unit links whose unit row is missing. Units come back in name
		// order.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSIROLE_UNIT_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			Unit unit = new Unit();
			unit.setId(dataSet.getString("UNIT_ID"));
			unit.setName(dataSet.getString("UNIT_NAME"));
			unit.setDescription(dataSet.getString("UNIT_DESCRIPTION"));
			// The parent is a Unit that carries only its ID; a null parent column leaves
			// parentUnit unset.
			if (dataSet.getString("PARENT_UNIT_ID") != null) {
				Unit parentUnit = new Unit();
				parentUnit.setId(dataSet.getString("PARENT_UNIT_ID"));
				unit.setParentUnit(parentUnit);
			}

			list.add(unit);
		}

		return list;
	}

	/**
	 * 系统中角色间有排斥关系，联合查询UP_ORG_BUSINESSROLE和UP_ORG_ROLE_EXROLE得到结果集
	 * 根据业务角色ID获得该角色所排斥的业务角色。
	 * 
	 */
	public List getExclusionRolesByRoleID(String roleID) {
		// Only exclusions stored with this role in ROLE_ONE_ID are listed, each as a fully
		// populated BusinessRole.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(EXCLUSION_BUSINESS_ROLE_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));

			list.add(role);
		}

		return list;
	}

	/**
	 * 根据动态角色ID获得该角色的信息。
	 */
	public DynamicRole getDynamicRoleByRoleID(String roleID) {
		// Because of the inner join in DYNAMIC_ROLE_SELECT_SQL, a role with no conditions yields
		// no row and the method returns null.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DYNAMIC_ROLE_SELECT_SQL, new Object[] { roleID });

		if (dataSet.next()) {
			DynamicRole role = new DynamicRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			// The first row holds both the role fields and the first condition. The role is
			// created once and its first condition is taken from the same row.
			DynamicCondition condition = new DynamicCondition();

			condition.setId(dataSet.getString("CONDITION_ID"));
			condition.setType(dataSet.getString("CONDITION_TYPE"));
			condition.setProperty(dataSet.getString("CONDITION_PROPERTY"));
			condition.setCondition(dataSet.getString("CONDITION_CONDITION"));
			condition.setValue(dataSet.getString("CONDITION_VALUE"));

			role.getDynamicConditions().add(condition);

			// Each further row is one more condition of the same role.
			while (dataSet.next()) {
				DynamicCondition condition2 = new DynamicCondition();

				condition2.setId(dataSet.getString("CONDITION_ID"));
				condition2.setType(dataSet.getString("CONDITION_TYPE"));
				condition2.setProperty(dataSet.getString("CONDITION_PROPERTY"));
				condition2.setCondition(dataSet.getString("CONDITION_CONDITION"));
				condition2.setValue(dataSet.getString("CONDITION_VALUE"));

				role.getDynamicConditions().add(condition2);
			}

			return role;
		}

		return null;
	}

	/**
	 * 根据委托人主键获得该委托人所拥有的委托角色（该委托人授予他人的委托角色）。
	 */
	public List getDelegatedRolesByTrustorID(String trustorID) {
		// Returns every delegated role the given user granted, each with full trustor and trustee
		// details.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DELEROLE_SELECT_SQL, new Object[] { trustorID });

		List list = new ArrayList();
		while (dataSet.next()) {
			DelegatedRole role = new DelegatedRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			// The trustor columns carry the USER1_ prefix and the trustee columns the USER2_
			// prefix, matching the aliases in DELEROLE_SELECT_SQL.
			User trustor = new User();
			trustor.setId(dataSet.getString("TRUSTOR_ID"));
			trustor.setAccount(dataSet.getString("USER1_ACCOUNT"));
			trustor.setFullName(dataSet.getString("USER1_FULLNAME"));
			trustor.setPassword(dataSet.getString("USER1_PASSWORD"));
			trustor.setDescription(dataSet.getString("USER1_DESCRIPTION"));

			User trustee = new User();
			trustee.setId(dataSet.getString("TRUSTEE_ID"));
			trustee.setAccount(dataSet.getString("USER2_ACCOUNT"));
			trustee.setFullName(dataSet.getString("USER2_FULLNAME"));
			trustee.setPassword(dataSet.getString("USER2_PASSWORD"));
			trustee.setDescription(dataSet.getString("USER2_DESCRIPTION"));

			role.setTrustor(trustor);
			role.setTrustee(trustee);

			list.add(role);
		}

		return list;
	}

	/**
	 * 查找 UP_ORG_DELEROLE 结果中的主键 根据受托人主键和当前日期检索该受托人拥有的可用的委托角色（该受托人可获得的委托角色）。
	 * 
	 */
	public List getAvailableDelegatedRoleIDsByTrusteeID(String trusteeID) {
		// The current time is bound as a java.sql.Timestamp, so the BETWEEN check runs against the
		// time of the call, to the millisecond.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DELEROLE_BY_TRUSTEEID_SELECT_SQL,
				new Object[] { trusteeID, new java.sql.Timestamp(new Date().getTime()) });

		// Only role IDs are returned. An empty list means the trustee has no delegation valid at
		// this moment.
		List list = new ArrayList();
		while (dataSet.next()) {
			list.add(dataSet.getString("ROLE_ID"));
		}

		return list;
	}

	/**
	 * 根据行政角色ID获得其所管理的单位中的委托人所拥有的委托角色。
	 */
	public List getDelegatedRolesByAdministrativeRoleID(String roleID) {
		// Finds delegations whose trustor belongs to any unit the administrative role manages; the
		// managed units are resolved inside the same statement.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DELEROLE_BY_ROLE_ID_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			DelegatedRole role = new DelegatedRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			// Trustor and trustee carry only their IDs here, since no user columns are selected.
			User trustor = new User();
			trustor.setId(dataSet.getString("TRUSTOR_ID"));

			User trustee = new User();
			trustee.setId(dataSet.getString("TRUSTEE_ID"));

			role.setTrustor(trustor);
			role.setTrustee(trustee);

			list.add(role);
		}

		return list;
	}

	/**
	 * 获得所有的委托角色。
	 */
	public List getAllDelegatedRoles() {
		// No filter and no ordering, so the list is in whatever order the database returns rows.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_DELEROLE_SELECT_SQL);

		List list = new ArrayList();
		while (dataSet.next()) {
			DelegatedRole role = new DelegatedRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			// Only user IDs are available from ALL_DELEROLE_SELECT_SQL, so the users are ID-only
			// objects.
			User trustor = new User();
			trustor.setId(dataSet.getString("TRUSTOR_ID"));

			User trustee = new User();
			trustee.setId(dataSet.getString("TRUSTEE_ID"));

			role.setTrustor(trustor);
			role.setTrustee(trustee);

			list.add(role);
		}

		return list;
	}

	/**
	 * 查找结果从UP_ORG_ADMINROLE中来 根据直接上级的行政角色ID，查询该上级所包含的所有直接下级的行政角色。
	 * 
	 */
	public List getDirectAdministrativeRolesByRoleID(String roleID) {
		// The superior is not set on the children; the caller already has it as roleID.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DIRECT_ADMINROLE_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			AdministrativeRole role = new AdministrativeRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			// The unique flag is parsed the same way as elsewhere: only "1" means true.
			role.setUniqueConstraint(new UniqueConstraint("1".equals(dataSet.getString("IS_UNIQUE"))));
			list.add(role);
		}

		return list;
	}

	/**
	 * 查找结果从UP_ORG_ADMINROLE中来 判断某指定行政角色是否包含下级行政角色。
	 * 
	 */
	public boolean hasDirectRoles(String roleID) {
		// A count query returns one row. Zero children fall through to false, as does the case
		// where no row comes back.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DIRECT_ADMINROLE_COUNT_SELECT_SQL, new Object[] { roleID });

		if (dataSet.next()) {
			long roleNumbers = dataSet.getLong("ROLE_NUMBERS");
			if (roleNumbers > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 查找结果从UP_ORG_BUSINESSROLE中来 判断制定的业务角色是否已经存在。
	 */
	public boolean isBusinessRoleDuplicate(String businessRoleName) {
		// Any count above zero means a role with exactly this name already exists.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSIROLE_BYNAME_COUNT_SELECT_SQL, new Object[] { businessRoleName });

		if (dataSet.next()) {
			long roleNumbers = dataSet.getLong("ROLE_NUMBERS");
			if (roleNumbers > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * UP_ORG_USER_ADMINROLE的记录 删除指定行政角色中的所有管理员。
	 * 
	 */
	public void removeAdministrators(String roleID) {
		// Only the link rows go; the administrative role and the users stay.
		DrmDaoSupport.executeUpdate(ADMINISTRATOR_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_USER_BUSIROLE的记录 删除指定业务角色中的所有操作员。
	 * 
	 */
	public void removeBusinessOperators(String roleID) {
		// Only operator links go; the business role row and the users stay.
		DrmDaoSupport.executeUpdate(BUSINESSOPERATOR_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ROLE_EXROLE的记录 UP_ORG_ROLE_EXROLE DELETE SQL 这个SQL 不用按排斥角色判断上下顺序
	 * 删除指定业务角色中的所有排斥角色（该排斥操作在系统中定义为相互排斥）。
	 * 
	 */
	public void removeExclusionRoles(String roleID) {
		// The same ID fills both placeholders of EXCLUSIONROLE_DELETE_SQL, so pairs stored in
		// either direction are removed.
		DrmDaoSupport.executeUpdate(EXCLUSIONROLE_DELETE_SQL, new Object[] { roleID, roleID });
	}

	/**
	 * UP_ORG_ROLE_ROLE的记录 删除指定行政角色中所管理的业务角色。
	 * 
	 */
	public void removeManagedBusinessRoles(String roleID) {
		// Removes every business role link of this administrative role, but not the business roles
		// themselves.
		DrmDaoSupport.executeUpdate(ROLEROLE_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ROLE_ROLE_2的记录 删除指定行政角色中所管理的动态角色。
	 * 
	 */
	public void removeManagedDynamicRoles(String roleID) {
		// Removes every dynamic role link of this administrative role, but not the dynamic roles.
		DrmDaoSupport.executeUpdate(ROLEROLE_2_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ROLE_UNIT的记录 删除指定行政角色中所直接管理的所有单位。
	 * 
	 */
	public void removeManagedUnits(String roleID) {
		// Only the UP_ORG_ROLE_UNIT rows go; the units stay.
		DrmDaoSupport.executeUpdate(ROLEUNIT_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ADMINROLE的记录 保存一条行政角色的数据信息并返回与此相对应的主键。
	 * 
	 */
	public String saveAdministrativeRole(AdministrativeRole administrativeRole) {
		// A new key is generated for every save, so saving the same object twice inserts two rows.
		UUIDGenerator idGenerator = new UUIDGenerator();
		String roleID = (String) idGenerator.generate();

		Object[] parameters = new Object[7];

		parameters[0] = roleID;
		parameters[1] = administrativeRole.getName();

		parameters[2] = administrativeRole.getDescription();
		// The superior's ID is read with no null check, so the role passed in must carry a
		// superior.
		parameters[3] = administrativeRole.getSuperior().getId();
		parameters[4] = administrativeRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[5] = administrativeRole.getTimeConstraint().getAvailableTimeEnd();
		// The unique flag is stored as "1" or "0", the same form the readers compare against.
		parameters[6] = administrativeRole.getUniqueConstraint().isUnique() ? "1" : "0";

		DrmDaoSupport.executeUpdate(ADMINROLE_INSERT_SQL, parameters);

		// The generated key is returned but not written into administrativeRole, so callers must
		// take it from the return value.
		return roleID;
	}

	/**
	 * UP_ORG_ROLE_ROLE的记录 给一个行政角色分配业务角色。
	 * 
	 */
	public void saveManagedBusinessRole(ManagedBusinessRole managedBusinessRole) {
		// Both roles must already carry IDs. Slot 0 binds ADMIN_ROLE_ID and slot 1 binds
		// BUSINESS_ROLE_ID.
		Object[] parameters = new Object[2];

		parameters[0] = managedBusinessRole.getAdministrativeRole().getId();
		parameters[1] = managedBusinessRole.getBusinessRole().getId();

		DrmDaoSupport.executeUpdate(ROLE_ROLE_INSERT_SQL, parameters);
	}

	/**
	 * UP_ORG_ROLE_ROLE_2的记录 给一个行政角色分配动态角色。
	 * 
	 */
	public void saveManagedDynamicRole(ManagedDynamicRole managedDynamicRole) {
		// Same pattern as saveManagedBusinessRole, writing to the dynamic role link table.
		Object[] parameters = new Object[2];

		parameters[0] = managedDynamicRole.getAdministrativeRole().getId();
		parameters[1] = managedDynamicRole.getDynamicRole().getId();

		DrmDaoSupport.executeUpdate(ROLE_ROLE_2_INSERT_SQL, parameters);
	}

	/**
	 * UP_ORG_BUSINESSROLE的记录 保存一条业务角色的数据信息并返回其主键。
	 * 
	 */
	public String saveBusinessRole(BusinessRole businessRole) {
		// A key is generated here and returned; businessRole itself is not updated with it.
		UUIDGenerator idGenerator = new UUIDGenerator();
		String roleID = (String) idGenerator.generate();

		Object[] parameters = new Object[6];
		parameters[0] = roleID;
		parameters[1] = businessRole.getName();
		parameters[2] = businessRole.getDescription();
		parameters[3] = businessRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[4] = businessRole.getTimeConstraint().getAvailableTimeEnd();
		// The number constraint is stored as a boxed Integer in USER_NUMBERS.
		parameters[5] = new Integer(businessRole.getNumberConstraint().getNumbers());

		DrmDaoSupport.executeUpdate(BUSSROLE_INSERT_SQL, parameters);

		return roleID;
	}

	/**
	 * 要分别添加UP_ORG_DYNAMICROLE和UP_ORG_DYNAMIC_CONDITION的记录 保存一条动态角色的信息并返回其主键。
	 * 
	 */
	public String saveDynamicRole(DynamicRole dynamicRole) {
		// One generator supplies both the role key and each condition key.
		UUIDGenerator idGenerator = new UUIDGenerator();
		String roleID = (String) idGenerator.generate();

		Object[] parameters = new Object[5];
		parameters[0] = roleID;
		parameters[1] = dynamicRole.getName();
		parameters[2] = dynamicRole.getDescription();
		parameters[3] = dynamicRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[4] = dynamicRole.getTimeConstraint().getAvailableTimeEnd();

		// The role row is inserted before its conditions, so every condition row can point to an
		// existing role ID.
		DrmDaoSupport.executeUpdate(DYNAMIC_ROLE_INSERT_SQL, parameters);

		Iterator itor = dynamicRole.getDynamicConditions().iterator();
		while (itor.hasNext()) {
			DynamicCondition condition = (DynamicCondition) itor.next();

			Object[] parameters2 = new Object[6];
			// Each condition gets a new key of its own and is tied to the new roleID, not to any
			// ID the condition object already holds.
			parameters2[0] = (String) idGenerator.generate();
			parameters2[1] = condition.getType();
			parameters2[2] = condition.getProperty();
			parameters2[3] = condition.getCondition();
			parameters2[4] = condition.getValue();
			parameters2[5] = roleID;

			DrmDaoSupport.executeUpdate(DYNAMIC_CONDITION_INSERT_SQL, parameters2);
		}

		return roleID;
	}

	/**
	 * UP_ORG_ROLE_EXROLE的记录 保存两个业务角色的排斥关系。
	 * 
	 */
	public void saveExclusionRole(ExclusionRole exclusionRole) {
		// The pair is stored in the given direction only. getExclusionRolesByRoleID on roleTwo
		// will not see it, while removeExclusionRoles removes it from either side.
		Object[] parameters = new Object[2];

		parameters[0] = exclusionRole.getRoleOne().getId();
		parameters[1] = exclusionRole.getRoleTwo().getId();

		DrmDaoSupport.executeUpdate(ROLE_EXROLE_INSERT_SQL, parameters);
	}

	/**
	 * UP_ORG_DELEROLE的记录 保存一条委托角色的数据并返回其主键。
	 * 
	 */
	public String saveDelegatedRole(DelegatedRole delegatedRole) {
		// Like the other save methods, the key is generated here and only returned.
		UUIDGenerator idGenerator = new UUIDGenerator();
		String roleID = (String) idGenerator.generate();

		Object[] parameters = new Object[8];

		parameters[0] = roleID;
		parameters[1] = delegatedRole.getName();
		// The dimension's ID is read with no null check, so a delegated role must have a dimension
		// to be saved; updateDelegatedRole accepts a null dimension.
		parameters[2] = delegatedRole.getDimension().getId();
		parameters[3] = delegatedRole.getDescription();
		parameters[4] = delegatedRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[5] = delegatedRole.getTimeConstraint().getAvailableTimeEnd();
		// Trustor and trustee must both be set; only their IDs are stored.
		parameters[6] = delegatedRole.getTrustor().getId();
		parameters[7] = delegatedRole.getTrustee().getId();

		DrmDaoSupport.executeUpdate(DELEROLE_INSERT_SQL, parameters);

		return roleID;
	}

	/**
	 * UP_ORG_BUSIROLE_UNIT的记录 建立业务角色适用的组织单位。
	 * 
	 */
	public void saveBusinessRoleInUnit(BusinessRoleInUnit businessRoleInUnit) {
		// Adds one allowed unit for a business role; calling it once per unit builds the whole
		// set.
		Object[] parameters = new Object[2];

		parameters[0] = businessRoleInUnit.getRole().getId();
		parameters[1] = businessRoleInUnit.getUnit().getId();

		DrmDaoSupport.executeUpdate(BUSIROLE_UNIT_INSERT_SQL, parameters);
	}

	/**
	 * 删除UP_ORG_ADMINROLE的记录 删除指定的行政角色。
	 * 
	 */
	public void removeAdministrativeRole(String roleID) {

		// Only the role row is deleted. Administrators, managed units and role links are cleared
		// through their own remove methods.
		DrmDaoSupport.executeUpdate(ADMINROLE_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ROLE_ROLE的记录 删除指定的行政角色与业务角色的映射关系。
	 * 
	 */
	public void removeManagedBusinessRole(ManagedBusinessRole managedBusinessRole) {

		// Removes exactly one link, matched on both the administrative and the business role ID.
		DrmDaoSupport.executeUpdate(ROLE_ROLE_DELETE_SQL, new Object[] { managedBusinessRole.getAdministrativeRole().getId(),
				managedBusinessRole.getBusinessRole().getId() });
	}

	/**
	 * UP_ORG_ROLE_ROLE_2的记录
	 * 删除指定的行政角色与动态角色的映射关系。
	 * 
	 */
	public void removeManagedDynamicRole(ManagedDynamicRole managedDynamicRole) {

		// Removes exactly one link, matched on both the administrative and the dynamic role ID.
		DrmDaoSupport.executeUpdate(ROLE_ROLE_2_DELETE_SQL, new Object[] { managedDynamicRole.getAdministrativeRole().getId(), managedDynamicRole.getDynamicRole().getId() });
	}

	/**
	 * UP_ORG_BUSINESSROLE的记录 删除指定的业务角色。
	 * 
	 */
	public void removeBusinessRole(String roleID) {

		// Only the business role row is deleted. Operator, exclusion, unit and admin links are
		// removed by their own methods.
		DrmDaoSupport.executeUpdate(BUSSROLE_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_DYNAMICROLE和UP_ORG_DYNAMIC_CONDITION的记录
	 * 删除指定的动态角色。
	 * 
	 */
	public void removeDynamicRole(String roleID) {

		// Condition rows are deleted first, so no condition row is left pointing to a role that no
		// longer exists.
		DrmDaoSupport.executeUpdate(DYNAMIC_CONDITION_DELETE_SQL, new Object[] { roleID });

		DrmDaoSupport.executeUpdate(DYNAMIC_ROLE_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_DELEROLE的记录
	 * 删除指定委托角色。
	 * 
	 */
	public void removeDelegatedRole(String roleID) {
		// Deletes the delegation row; the trustor and trustee users are not touched.
		DrmDaoSupport.executeUpdate(DELEROLE_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_BUSIROLE_UNIT中的记录 删除指定业务角色允许配置的单位。
	 * 
	 */
	public void removeBusinessRoleInUnits(String roleID) {
		// Clears every allowed unit of the business role, for example before
		// saveBusinessRoleInUnit writes a new set.
		DrmDaoSupport.executeUpdate(BUSIROLE_UNIT_DELETE_SQL, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ADMINROLE中的记录 更新一个行政角色的信息。
	 * 
	 */
	public void updateAdministrativeRole(AdministrativeRole administrativeRole) {
		// Slots 0 to 5 follow the set clause of ADMINROLE_UPDATE_SQL and slot 6 holds the key for
		// the where clause.
		Object[] parameters = new Object[7];

		parameters[0] = administrativeRole.getName();

		parameters[1] = administrativeRole.getDescription();

		// A role without a superior writes a null PARENT_ROLE_ID, which makes it a root role in
		// DIRECT_ADMINROLE_SELECT_SQL lookups.
		parameters[2] = administrativeRole.getSuperior() == null ? null : administrativeRole.getSuperior().getId();

		parameters[3] = administrativeRole.getTimeConstraint().getAvailableTimeBegin();

		parameters[4] = administrativeRole.getTimeConstraint().getAvailableTimeEnd();

		// The unique flag is written in the same "1"/"0" form that saveAdministrativeRole uses.
		parameters[5] = administrativeRole.getUniqueConstraint().isUnique() ? "1" : "0";

		parameters[6] = administrativeRole.getId();

		DrmDaoSupport.executeUpdate(ADMINROLE_UPDATE_SQL, parameters);
	}

	/**
	 * UP_ORG_BUSINESSROLE中的记录 更新一个业务角色的基本信息。
	 * 
	 */
	public void updateBusinessRole(BusinessRole businessRole) {
		// Every column is overwritten, so fields left null on the object become null in the row.
		Object[] parameters = new Object[6];
		parameters[0] = businessRole.getName();
		parameters[1] = businessRole.getDescription();
		parameters[2] = businessRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[3] = businessRole.getTimeConstraint().getAvailableTimeEnd();
		parameters[4] = new Integer(businessRole.getNumberConstraint().getNumbers());
		parameters[5] = businessRole.getId();

		DrmDaoSupport.executeUpdate(BUSIROLE_UPDATE_SQL, parameters);
	}

	/**
	 * UP_ORG_DYNAMICROLE和UP_ORG_DYNAMIC_CONDITION中的记录 更新一个动态角色的基本信息。
	 * 
	 */
	public void updateDynamicRole(DynamicRole dynamicRole) {
		// Updates the role row first, then replaces its conditions.
		Object[] parameters = new Object[5];
		parameters[0] = dynamicRole.getName();
		parameters[1] = dynamicRole.getDescription();
		parameters[2] = dynamicRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[3] = dynamicRole.getTimeConstraint().getAvailableTimeEnd();
		parameters[4] = dynamicRole.getId();

		DrmDaoSupport.executeUpdate(DYNAMIC_ROLE_UPDATE_SQL, parameters);

		// All existing conditions are deleted and then the current ones are inserted, so condition
		// keys change on every update.
		DrmDaoSupport.executeUpdate(DYNAMIC_CONDITION_DELETE_SQL, new Object[] { dynamicRole.getId() });

		Iterator itor = dynamicRole.getDynamicConditions().iterator();

		// Each reinserted condition gets a newly generated key instead of its old one.
		UUIDGenerator idGenerator = new UUIDGenerator();
		while (itor.hasNext()) {
			DynamicCondition condition = (DynamicCondition) itor.next();

			Object[] parameters2 = new Object[6];
			parameters2[0] = (String) idGenerator.generate();

			parameters2[1] = condition.getType();
			parameters2[2] = condition.getProperty();
			parameters2[3] = condition.getCondition();
			parameters2[4] = condition.getValue();
			// The role key is read from the condition's own dynamic role, not from the dynamicRole
			// argument, so every condition must have its dynamic role set.
			parameters2[5] = condition.getDynamicRole().getId();

			DrmDaoSupport.executeUpdate(DYNAMIC_CONDITION_INSERT_SQL, parameters2);
		}
	}

	/**
	 * UP_ORG_DELEROLE中的记录 更新一条委托角色的数据。
	 * 
	 */
	public void updateDelegatedRole(DelegatedRole delegatedRole) {
		// Slots follow DELEROLE_UPDATE_SQL: name, dimension, description, begin, end, trustor,
		// trustee, and finally the key.
		Object[] parameters = new Object[8];
		parameters[0] = delegatedRole.getName();
		// A missing dimension is written as a null DIMENSION_ID rather than read through a null
		// reference.
		if(null==delegatedRole.getDimension()){
			parameters[1] =null;
			}else
		parameters[1] = delegatedRole.getDimension().getId();
		parameters[2] = delegatedRole.getDescription();
		parameters[3] = delegatedRole.getTimeConstraint().getAvailableTimeBegin();
		parameters[4] = delegatedRole.getTimeConstraint().getAvailableTimeEnd();
		parameters[5] = delegatedRole.getTrustor().getId();
		parameters[6] = delegatedRole.getTrustee().getId();
		parameters[7] = delegatedRole.getId();

		DrmDaoSupport.executeUpdate(DELEROLE_UPDATE_SQL, parameters);
	}

	/**
	 * UP_ORG_ADMINROLE中的记录 获得所有行政角色。
	 * 
	 */
	public List getAllAdministrativeRoles() {
		// No ordering is applied. The superior is built as an ID-only AdministrativeRole when
		// PARENT_ROLE_ID is present.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_ADMINROLE_SELECT_SQL);

		List administrativeRoles = new ArrayList();
		while (dataSet.next()) {
			AdministrativeRole role = new AdministrativeRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			if (dataSet.getString("PARENT_ROLE_ID") != null) {
				role.setSuperior(new AdministrativeRole(dataSet.getString("PARENT_ROLE_ID")));
			}
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setUniqueConstraint(new UniqueConstraint("1".equals(dataSet.getString("IS_UNIQUE"))));
			administrativeRoles.add(role);
		}

		return administrativeRoles;
	}

	/**
	 * 根据委托角色主键获得该委托角色的信息。
	 * 
	 */
	public DelegatedRole getDelegatedRoleByRoleID(String roleID) {
		// Both user joins are inner, so a delegation whose trustor or trustee has no user row
		// yields no row and the method returns null.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DELEROLE_SELECT_SQL_2, new Object[] { roleID });

		if (dataSet.next()) {
			DelegatedRole role = new DelegatedRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			// A Dimension is always created, even when DIMENSION_ID is null; in that case it wraps
			// a null ID.
			role.setDimension(new Dimension(dataSet.getString("DIMENSION_ID")));

			User trustor = new User();
			trustor.setId(dataSet.getString("TRUSTOR_ID"));
			trustor.setAccount(dataSet.getString("USER1_ACCOUNT"));
			trustor.setFullName(dataSet.getString("USER1_FULLNAME"));
			trustor.setPassword(dataSet.getString("USER1_PASSWORD"));
			trustor.setDescription(dataSet.getString("USER1_DESCRIPTION"));

			User trustee = new User();
			trustee.setId(dataSet.getString("TRUSTEE_ID"));
			trustee.setAccount(dataSet.getString("USER2_ACCOUNT"));
			trustee.setFullName(dataSet.getString("USER2_FULLNAME"));
			trustee.setPassword(dataSet.getString("USER2_PASSWORD"));
			trustee.setDescription(dataSet.getString("USER2_DESCRIPTION"));

			role.setTrustor(trustor);
			role.setTrustee(trustee);

			return role;
		}

		return null;
	}

	/**
	 * UP_ORG_ROLE_ROLE中的记录, 行政角色管理的业务角色 根据已分配的行政角色ID获得其管辖的业务角色。
	 * 
	 */
	public List getBusinessRoleIDsByAdministrativeRoleID(String roleID) {
		// Uses BUSSROLE_IDS_SELECT_SQL, whose text is the same as the statement in
		// getManagedBusinessRoleIDs, so both return the same IDs.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSSROLE_IDS_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			String businessRoleID = dataSet.getString("BUSINESS_ROLE_ID");

			list.add(businessRoleID);
		}

		return list;
	}

	/**
	 * UP_ORG_ROLE_ROLE_2中的记录, 行政角色管理的动态角色 根据已分配的行政角色ID获得其管辖的动态角色。
	 * 
	 */
	public List getDynamicRoleIDsByAdministrativeRoleID(String roleID) {
		// Returns dynamic role ID strings only, in database order.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(DYNAMICROLE_IDS_SELECT_SQL, new Object[] { roleID });

		List list = new ArrayList();
		while (dataSet.next()) {
			String dynamicRoleID = dataSet.getString("DYNAMIC_ROLE_ID");

			list.add(dynamicRoleID);
		}

		return list;
	}

	/**
	 * UP_ORG_ROLE_ROLE中的记录 删除指定业务角色与行政角色的映射关系。
	 * 
	 */
	public void removeManagedBusinessRolesByBusinessRoleID(String roleID) {
		// Unlinks the business role from every administrative role that manages it, for example
		// before the role is deleted.
		DrmDaoSupport.executeUpdate(ROLEROLE_DELETE_SQL_2, new Object[] { roleID });
	}

	/**
	 * UP_ORG_ROLE_ROLE_2中的记录
	 * 删除指定动态角色与行政角色的映射关系。
	 * 
	 */
	public void removeManagedDynamicRolesByDynamicRoleID(String roleID) {
		// Unlinks the dynamic role from every administrative role that manages it.
		DrmDaoSupport.executeUpdate(ROLE_ROLE_2_DELETE_SQL_2, new Object[] { roleID });
	}

	/**
	 * 
	 * <p>
	 * 根据业务排斥关系中的各个排斥集合，返回存在排斥关系的业务角色的主键的集合。
	 * </p>
	 * 
	 * @param twoBusinessRoleIDs 以逗号连接的两个业务角色主键组成的数组
	 * 
	 * @return 存在排斥关系的业务角色主键集合
	 */
	public Set getExclusionBusinessRoleIDs(String[] twoBusinessRoleIDs) {

		// 如果数组为空,则直接返回空集合
		if (twoBusinessRoleIDs.length == 0) {
			// An empty array returns early, before the comma trim that needs at least one
			// placeholder.
			return new HashSet();
		}

		// Each stored pair is rebuilt as "one,two" and compared with the input strings, so order
		// matters. "a,b" matches only a row stored with ROLE_ONE_ID a and ROLE_TWO_ID b, not one
		// stored as b then a.
		String sql = "select t.role_one_id,t.role_two_id from up_org_role_exrole t " +
						"where concat(concat(t.role_one_id,','),t.role_two_id) in (";
		// There is exactly one placeholder per input pair and no extra parameter, so the array is
		// the same length as the input.
		Object[] parameters = new Object[twoBusinessRoleIDs.length];
		for (int i = 0; i < twoBusinessRoleIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i] = twoBusinessRoleIDs[i];
		}

		// Example with {"a,b","c,d"}: the IN list becomes "in (?,?)" and is bound to "a,b" and
		// "c,d".
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(",")))
			  .append(")")
			  .toString();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);

		Set businessRoleIDs = new HashSet();
		// Both IDs of every matching row go into the set, so if rows a,b and a,c both match, the
		// result is {a,b,c}.
		while (dataSet.next()) {
			businessRoleIDs.add(dataSet.getString("role_one_id"));
			businessRoleIDs.add(dataSet.getString("role_two_id"));
		}

		return businessRoleIDs;
	}

	/**
	 * 
	 * <p>
	 * 根据业务角色集合中的各个业务角色有效期，返回不在有效期内的业务角色的主键集合，当有效期未设置时，即认为这里的业务角色有效。
	 * </p>
	 * 
	 * @param businessRoleIDs
	 * 
	 * @return 不在有效期内的业务角色主键集合
	 */
	public Set getExpiredBusinessRoleIDs(String[] businessRoleIDs) {

		// 如果数组为空,则直接返回空集合
		if (businessRoleIDs.length == 0) {
			// An empty array returns early, before the comma trim.
			return new HashSet();
		}

		// A role is expired when now is before its begin date or after its end date. A comparison
		// with a null date is neither true nor false in SQL, so roles with no dates are never
		// reported.
		String sql = "select businessro.ROLE_ID from UP_ORG_BUSINESSROLE businessro " +
						"where ( ? < businessro.ROLE_TIME_BEGIN or ? > businessro.ROLE_TIME_END ) and " +
						"( businessro.ROLE_ID in (";
		Object[] parameters = new Object[businessRoleIDs.length + 2];
		// The same instant is bound twice, once for each comparison, and the role IDs follow from
		// slot 2.
		parameters[0] = new java.sql.Timestamp(new Date().getTime());
		parameters[1] = new java.sql.Timestamp(new Date().getTime());
		for (int i = 0; i < businessRoleIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i + 2] = businessRoleIDs[i];
		}

		// Example with {"r1"}: the text ends "businessro.ROLE_ID in (?))", with parameters now,
		// now, r1.
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(",")))
			  .append("))")
			  .toString();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);

		Set expiredBusinessRoleIDs = new HashSet();
		while (dataSet.next()) {
			expiredBusinessRoleIDs.add(dataSet.getString("ROLE_ID"));
		}

		return expiredBusinessRoleIDs;
	}

	/**
	 * <p>
	 * 获取所有动态角色List集合
	 * </p>
	 */
	public List getAllDynamicRolesWithConstraint() {

		// 配置满足时间有效性约束的动态角色 SQL 语句
		String sql = "select distinct dynamicrol.ROLE_ID, dynamicrol.ROLE_NAME, dynamicrol.ROLE_DESCRIPTION, dynamicrol.ROLE_TIME_BEGIN, dynamicrol.ROLE_TIME_END, dynamiccon.CONDITION_TYPE, dynamiccon.CONDITION_PROPERTY, dynamiccon.CONDITION_CONDITION, dynamiccon.CONDITION_VALUE, dynamiccon.CONDITION_ID "
				+ "from UP_ORG_DYNAMICROLE dynamicrol inner join UP_ORG_DYNAMIC_CONDITION dynamiccon on dynamicrol.ROLE_ID=dynamiccon.ROLE_ID ";

		DataSet dataSet = null;
		// 如果某些条件已经配置（这里仅考虑动态角色的最大有效期和最小有效期）
		if (OrgnizationConfig.DYNAMICROLE_TIME_CONSTRAINT) {
			// AND binds tighter than OR in SQL, so this reads as (both dates null) or (now between
			// begin and end). A role with exactly one date set can only pass through the BETWEEN
			// branch.
			sql = new StringBuffer(sql)
			.append("where (dynamicrol.ROLE_TIME_BEGIN is null) and (dynamicrol.ROLE_TIME_END is null) or ? between dynamicrol.ROLE_TIME_BEGIN and dynamicrol.ROLE_TIME_END ")
			.toString();

			// The single placeholder is the current time, taken when the call is made.
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport
			.executeQuery(sql, new Object[] { new java.sql.Timestamp(new Date().getTime())});
        }
		// 不配置任何条件
		else {
			// Without the time setting every dynamic role that has at least one condition is read,
			// because the join is inner.
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql);
		}

		List list = new ArrayList();
		// Rows are grouped by ROLE_ID: one row per condition, so a role with three conditions
		// gives three rows but only one DynamicRole.
		Map map = new HashMap();
		while (dataSet.next()) {

			String id = dataSet.getString("ROLE_ID");
			// Only the first row seen for a role creates the object; later rows for the same role
			// just add conditions to it.
			if (!map.containsKey(id)) {
				DynamicRole role = new DynamicRole();

				role.setId(dataSet.getString("ROLE_ID"));
				role.setName(dataSet.getString("ROLE_NAME"));
				role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
				role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

				map.put(id, role);
			}

			DynamicCondition condition = new DynamicCondition();
			condition.setId(dataSet.getString("CONDITION_ID"));
			condition.setType(dataSet.getString("CONDITION_TYPE"));
			condition.setProperty(dataSet.getString("CONDITION_PROPERTY"));
			condition.setCondition(dataSet.getString("CONDITION_CONDITION"));
			condition.setValue(dataSet.getString("CONDITION_VALUE"));

			((DynamicRole) map.get(id)).getDynamicConditions().add(condition);
		}

		// The list is filled from the HashMap keys, so the order of the result is not the order in
		// which the query returned rows.
		Object[] objects = map.keySet().toArray();
		for (int i = 0; i < objects.length; i++) {
			list.add(map.get(objects[i]));
		}

		return list;
	}


	/**
	 * 获得所有的业务角色。
	 */
	public List getAllBusinessRoles(int firstResult, int maxResults) {
		com.neusoft.drm.dataexpress.DataSet dataSet = null;
		// A negative argument turns paging off. Otherwise the zero-based firstResult is shifted by
		// one, so 0 and 25 reach executeQuery as 1 and 25.
		if (firstResult >= 0 && maxResults >= 0) {
			// DataBase的第一条数据从 1 开始,而Java的第一条数据从 0 开始,所以要加 1
			firstResult = firstResult + 1;
			// The statement has no placeholders, so an empty parameter array is passed.
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_BUSINESSROLES_SELECT_SQL, new Object[] {}, firstResult, maxResults);

		} else {
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_BUSINESSROLES_SELECT_SQL, new Object[] {});
		}

		List list = new ArrayList();
		while (dataSet.next()) {
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));

			list.add(role);
		}

		return list;
	}

	/**
	 * 获得所有的业务角色条数。
	 */
	public long getAllBusinessRolesNumbers() {

		// The count is read through the USER_NUMBERS alias, although it counts business roles.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_BUSINESSROLES_NUMBERS_SELECT_SQL);
		if (dataSet.next()) {
			long userNumbers = dataSet.getLong("USER_NUMBERS");
			return userNumbers;
		}

		// A zero return covers the case where the query returns no row.
		return 0;
	}
	/**
	 * 获取指定业务角色的主键和名称。
	 */
	public List getBusinessRoleNames(String[] roleIDs){
		// 如果数组为空,则直接返回空集合
		if (roleIDs.length == 0) {
			// An empty array returns early, before the comma trim that needs at least one
			// placeholder.
			return new ArrayList();
		}

		String sql = "select businessro.ROLE_ID, businessro.ROLE_NAME from UP_ORG_BUSINESSROLE businessro where businessro.ROLE_ID in ( ";
		Object[] parameters = new Object[roleIDs.length];
		for (int i = 0; i < roleIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i] = roleIDs[i];
		}
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(",")))
			  .append(")")
			  .toString();

		// Each element is an Object[2] of {ROLE_ID, ROLE_NAME}. There is no ordering, and IDs with
		// no row are simply missing from the list.
		List roleNames = new ArrayList();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		while (dataSet.next()) {
			Object[] object = new Object[2];

			object[0] = dataSet.getString("ROLE_ID");
			object[1] = dataSet.getString("ROLE_NAME");

			roleNames.add(object);
		}

		return roleNames;

	}
	/**
	 * 获取指定的业务角色及其操作员数量。
	 */
	public List getBusinessRoles(String[] roleIDs){
		// 如果数组为空,则直接返回空集合
		if (roleIDs.length == 0) {
			return new ArrayList();
		}

		// The correlated subquery counts operator links per role and returns OPERATOR_NUMBERS,
		// which is 0 when a role has none.
		String sql = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS, (select count(businessop.ROLE_ID) from UP_ORG_USER_BUSIROLE businessop where businessro.ROLE_ID=businessop.ROLE_ID) as OPERATOR_NUMBERS from UP_ORG_BUSINESSROLE businessro where businessro.ROLE_ID in ( ";
		Object[] parameters = new Object[roleIDs.length];
		for (int i = 0; i < roleIDs.length; i++) {
			sql = new StringBuffer(sql).append("?,").toString();
			parameters[i] = roleIDs[i];
		}
		sql = new StringBuffer(sql.substring(0, sql.lastIndexOf(",")))
			  .append(")")
			  .toString();

		List roles = new ArrayList();

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		while (dataSet.next()) {
			// Each element is an Object[2] of {BusinessRole, Integer operator count}, so callers
			// must cast both entries.
			Object[] objects = new Object[2];
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));

			objects[0] = role;
			objects[1] = new Integer(dataSet.getInt("OPERATOR_NUMBERS"));

			roles.add(objects);
		}

		return roles;

	}
	/**
	 * 获得所有的动态角色。
	 */
	public List getAllDynamicRoles() {
		// Only scalar fields are filled, in name order; conditions are not loaded.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(ALL_DYNAMIC_ROLES_SELECT_SQL, new Object[] {});

		List list = new ArrayList();
		while (dataSet.next()) {
			DynamicRole role = new DynamicRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));

			list.add(role);
		}

		return list;
	}

	/**
	 * 根据当前角色主键查询当角色所管理的业务角色，并根据输入参数的组合进行模糊查询。
	 */
	public List getAdminedBusinessRolesByRoleInfo(String adminRoleID, String roleName, String description, String condition, int firstResult, int maxResults) {
		// Only the word "and", in any case, makes the filters conjunctive; null or any other value
		// joins them with "or".
		String selectCondition = "or";
		if (condition != null && condition.equalsIgnoreCase("and")) {
			selectCondition = "and";
		}
		List parameterList = new ArrayList();
		String sql = "";
		// 若主键为固定字符串 "adminRole",则查询所有业务角色信息
		if (adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")) {
			// The fixed ID "adminRole" drops the link join, so there is no admin placeholder and
			// the filters must open with "where".
			sql = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_BUSINESSROLE businessro ";
        } else {
    		sql = "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE businessro on managedbus.BUSINESS_ROLE_ID=businessro.ROLE_ID where managedbus.ADMIN_ROLE_ID= ? ";
            // The admin role ID is the first parameter because its placeholder comes first in the
            // statement.
            parameterList.add(adminRoleID);
        }
		// The filter block is added only when at least one of the name or description filters is
		// non-empty, which also guarantees one condition is appended before the trailing operator
		// is trimmed.
		if ( (roleName != null && !roleName.equalsIgnoreCase("")) || (description != null && !description.equalsIgnoreCase(""))) {
			// 若主键为固定字符串 "adminRole",则查询所有业务角色信息
			if (adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")) {
				sql = new StringBuffer(sql)
			  	.append("where (").toString();
	        } else {
	    		sql = new StringBuffer(sql)
	    		.append("and (").toString();
	        }			

			if (roleName != null && !roleName.equalsIgnoreCase("")) {
				// Each filter appends its LIKE clause followed by the joiner. The value is wrapped
				// in % on both sides, so it matches anywhere in the column.
				sql = new StringBuffer(sql).append("( businessro.ROLE_NAME like ? ) ").append(selectCondition).toString();
				parameterList.add(new StringBuffer("%").append(roleName).append("%").toString());
			}
			if (description != null && !description.equalsIgnoreCase("")) {
				sql = new StringBuffer(sql).append("( businessro.ROLE_DESCRIPTION like ? ) ").append(selectCondition).toString();
				parameterList.add(new StringBuffer("%").append(description).append("%").toString());
			}
			// Example with roleName "ab", description "cd" and condition "and" under admin "r1":
			// the text gains "and (( businessro.ROLE_NAME like ? ) and(
			// businessro.ROLE_DESCRIPTION like ? ) and". The last "and" is cut and ")" closes the
			// group. The parameters are r1, %ab% and %cd%.
			if (sql.endsWith(selectCondition))
				sql = sql.substring(0, sql.lastIndexOf(selectCondition));
			sql = new StringBuffer(sql).append(")").toString();
		}
		// The ordering is appended after the filters, so it always ends the statement.
		sql = new StringBuffer(sql).append(" order by businessro.ROLE_NAME").toString();
		// The parameter list was built in the same order as the placeholders were appended, and it
		// is copied into the array executeQuery expects.
		Object[] parameters = new Object[parameterList.size()];
		for (int i = 0; i < parameterList.size(); i++) {
			parameters[i] = parameterList.get(i);
		}

		com.neusoft.drm.dataexpress.DataSet dataSet = null;
		// Paging follows the same rule as the other paged reads: negative values mean all rows,
		// otherwise firstResult is shifted by one.
		if (firstResult >= 0 && maxResults >= 0) {
			// DataBase的第一条数据从 1 开始,而Java的第一条数据从 0 开始,所以要加 1
			firstResult = firstResult + 1;
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters, firstResult, maxResults);
		} else {
			dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		}

		List businessRoles = new ArrayList();
		BusinessRole businessRole = null;
		while (dataSet.next()) {
			businessRole = new BusinessRole();
			businessRole.setId(dataSet.getString("ROLE_ID"));
			businessRole.setName(dataSet.getString("ROLE_NAME"));
			businessRole.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			businessRole.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));
			businessRole.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			businessRoles.add(businessRole);
		}

		return businessRoles;
	}

	/**
	 * 根据当前角色主键查询当角色所管理的业务角色记录数，并根据输入参数的组合进行模糊查询。
	 */
	public long getAdminedBusinessRoleNumbersByRoleInfo(String adminRoleID, String roleName, String description, String condition) {
		// Builds the same filters as getAdminedBusinessRolesByRoleInfo, without ordering or
		// paging, so for the same arguments the count matches the total the paged list is drawn
		// from.
		String selectCondition = "or";
		if (condition != null && condition.equalsIgnoreCase("and")) {
			selectCondition = "and";
		}
		List parameterList = new ArrayList();
		String sql = "";
		// 若主键为固定字符串 "adminRole",则查询所有业务角色信息
		if (adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")) {
			// The fixed ID "adminRole" counts all business roles, so the filters that follow must
			// open with "where".
			sql = "select count(1) as BUSINESS_ROLE_NUMBERS from UP_ORG_BUSINESSROLE businessro ";
        } else {
    		sql = "select count(1) as BUSINESS_ROLE_NUMBERS from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE businessro on managedbus.BUSINESS_ROLE_ID=businessro.ROLE_ID where managedbus.ADMIN_ROLE_ID= ? ";
            parameterList.add(adminRoleID);
        }
		if ( (roleName != null && !roleName.equalsIgnoreCase("")) || (description != null && !description.equalsIgnoreCase(""))) {
			// 若主键为固定字符串 "adminRole",则查询所有业务角色信息
			if (adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")) {
				sql = new StringBuffer(sql)
			  	.append("where (").toString();
	        } else {
	    		sql = new StringBuffer(sql)
	    		.append("and (").toString();
	        }			
			if (roleName != null && !roleName.equalsIgnoreCase("")) {
				sql = new StringBuffer(sql).append("( businessro.ROLE_NAME like ? ) ").append(selectCondition).toString();
				parameterList.add(new StringBuffer("%").append(roleName).append("%").toString());
			}
			if (description != null && !description.equalsIgnoreCase("")) {
				sql = new StringBuffer(sql).append("( businessro.ROLE_DESCRIPTION like ? ) ").append(selectCondition).toString();
				parameterList.add(new StringBuffer("%").append(description).append("%").toString());
			}
			if (sql.endsWith(selectCondition))
				sql = sql.substring(0, sql.lastIndexOf(selectCondition));
			sql = new StringBuffer(sql).append(")").toString();
		}
		// The parameters are the optional admin ID followed by the %-wrapped filter values, in
		// placeholder order.
		Object[] parameters = new Object[parameterList.size()];
		for (int i = 0; i < parameterList.size(); i++) {
			parameters[i] = parameterList.get(i);
		}

		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		// A count query returns one row; zero is returned only if no row comes back.
		if (dataSet.next()) {
			long businessRoleNumbers = dataSet.getLong("BUSINESS_ROLE_NUMBERS");
			return businessRoleNumbers;
		}

		return 0;
	}

	/**
	 * 根据业务角色名称取得业务角色信息，准确的获取多对一后的对象（同一角色有多条多对一记录）。
	 */
	public BusinessRole getBusinessRoleByName(String busName, boolean businessOperators, boolean exclusionRoles) {
		// The flags decide which joined columns are read; the query is the same in every case.
		com.neusoft.drm.dataexpress.DataSet dataSet = (com.neusoft.drm.dataexpress.DataSet) DrmDaoSupport.executeQuery(BUSINESSROLE_SELECT_NAME_SQL, new Object[] { busName });

		// If several roles share the name, their rows all come back and the scalar fields are
		// taken from whichever row is first. Operators and exclusions from the later rows are
		// still added to that one object.
		if (dataSet.next()) {
			BusinessRole role = new BusinessRole();

			role.setId(dataSet.getString("ROLE_ID"));
			role.setName(dataSet.getString("ROLE_NAME"));
			role.setDescription(dataSet.getString("ROLE_DESCRIPTION"));
			role.setTimeConstraint(new TimeConstraint(dataSet.getDate("ROLE_TIME_BEGIN"), dataSet.getDate("ROLE_TIME_END")));
			role.setNumberConstraint(new NumberConstraint(dataSet.getInt("USER_NUMBERS")));
			if (businessOperators && (dataSet.getString("USER_ID") != null)) {
				role.getBusinessOperators().add(new BusinessOperator(role, new User(dataSet.getString("USER_ID"))));
			}
			if (exclusionRoles && (dataSet.getString("ROLE_TWO_ID") != null)) {
				role.getExclusionRoles().add(new ExclusionRole(role, new BusinessRole(dataSet.getString("ROLE_TWO_ID"))));
			}

			// The remaining rows add only operator and exclusion links. A null USER_ID or
			// ROLE_TWO_ID on a row comes from an outer join with no match and is skipped.
			while (dataSet.next()) {
				if (businessOperators && (dataSet.getString("USER_ID") != null)) {
					role.getBusinessOperators().add(new BusinessOperator(role, new User(dataSet.getString("USER_ID"))));
				}
				if (exclusionRoles && (dataSet.getString("ROLE_TWO_ID") != null)) {
					role.getExclusionRoles().add(new ExclusionRole(role, new BusinessRole(dataSet.getString("ROLE_TWO_ID"))));
				}
			}

			return role;
		}

		return null;
	}

}
