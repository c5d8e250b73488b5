/*
 * Reads and writes the organization module's role data through Spring's HibernateTemplate:
 * administrative roles and what they manage (units, business roles, dynamic roles,
 * administrators), business roles with their operators and exclusions, dynamic roles and delegated
 * roles. Most lookups are HQL with bound parameters. Variable-length ID arrays become an "in
 * (?,?,...)" list with one placeholder per ID, and an empty array returns an empty collection
 * before any query is built. Link rows are cleared with bulk HQL deletes keyed on a role ID, while
 * entities go through the save, update, load and remove helpers of BaseDaoHibernate. One exclusion
 * lookup and two business role searches use native SQL, and the static Class fields are lazily
 * filled caches shared by every instance.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.dao.IRoleDao;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRoleInUnit;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.ExclusionRole;
import com.neusoft.unieap.service.orgnization.model.ManagedBusinessRole;
import com.neusoft.unieap.service.orgnization.model.ManagedDynamicRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Holds no per-instance state; each method makes its own HibernateTemplate call, and only the
 * static Class caches are shared between calls and instances.
 */
public class RoleDaoHibernate extends BaseDaoHibernate implements IRoleDao{

	/**
	 * Fetch-joins the managed-unit links and each link's unit so the returned role has them
	 * loaded. The distinct collapses the repeated role rows that the collection join produces, so
	 * a found role gives one element; zero results, or any other count, return null.
	 */
	public AdministrativeRole getAdministrativeRoleWithManagedUnits(String roleID){
		String queryString = "select distinct role from AdministrativeRole role " +
				"left join fetch role.managedUnits managedUnits left join fetch managedUnits.unit unit where role.id = ?";
		List roleLists = getHibernateTemplate().find(queryString, roleID);
		if(roleLists.size() == 1)
    		return (AdministrativeRole)roleLists.get(0);
		else
			return null;
	}
	
	/**
	 * Reads unit IDs straight from the link's composite key, so no Unit entity is loaded; a role
	 * that manages nothing gives an empty list.
	 */
	public List getManagedUnitIDs(String roleID) {
		String queryString = "select managedUnit.id.unitId from ManagedUnit managedUnit where managedUnit.id.roleId = ? ";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Returns the IDs of the business roles linked to this administrative role through
	 * ManagedBusinessRole rows.
	 */
	public List getManagedBusinessRoleIDs(String roleID) {
		String queryString = "select managedBusinessRole.businessRole.id from ManagedBusinessRole managedBusinessRole where managedBusinessRole.administrativeRole.id = ? ";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Filters the given unit IDs down to those the role manages. Example: roleID "R1" and unitIDs
	 * {"u1","u2"} build "... in ( ?,?) and managedUnit.role.id = ?" with parameters
	 * {"u1","u2","R1"}, and the result holds only the IDs linked to R1. The empty-array guard
	 * matters: the prefix holds no comma, so with no placeholders lastIndexOf would give -1 and
	 * substring would throw.
	 */
	public List getManagedUnitIDs(final String roleID,String[] unitIDs) {
		if(unitIDs.length == 0)
			return new ArrayList();
		
		String queryString = "select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.unit.id in ( ";
			
		// one bound parameter per unit ID
		for(int i = 0; i<unitIDs.length; i++){
			// Each pass appends "?,", so n IDs leave n placeholders and one trailing comma.
			queryString = new StringBuffer(queryString).append("?,").toString();
		}
		// Cuts from the last comma onward, which removes only the trailing one left by the loop.
		queryString = queryString.substring(0,queryString.lastIndexOf(","));
		queryString = new StringBuffer(queryString).append(") and managedUnit.role.id = ?").toString();
		
		// Parameter order must follow placeholder order: the IDs fill the in list first and the
		// role ID binds the final ?.
		Object[] parameters = new Object[unitIDs.length + 1];
		System.arraycopy(unitIDs, 0, parameters, 0, unitIDs.length);
		parameters[unitIDs.length] = roleID;
		return getHibernateTemplate().find(queryString, parameters);
	}
	
	/**
	 * Returns the given station IDs whose station sits in a unit the role manages; the subquery
	 * yields the role's managed unit IDs. An empty array returns an empty list before the query is
	 * built, for the same substring reason as getManagedUnitIDs.
	 */
	public List getManagedStationIDs(final String roleID,String[] stationIDs) {
		if(stationIDs.length == 0)
			return new ArrayList();
		
		String queryString = "select station.id from Station station where station.inWhatUnit.id in ( select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id = ? ) and station.id in ( ";
			
		// one bound parameter per station ID
		for(int i = 0; i<stationIDs.length; i++){
			queryString = new StringBuffer(queryString).append("?,").toString();
		}
		queryString = queryString.substring(0,queryString.lastIndexOf(","));
		queryString = new StringBuffer(queryString).append(")").toString();
				
		// Here the role ID comes first because the subquery's ? precedes the in list, so the
		// station IDs shift by one: {"s1","s2"} gives {roleID,"s1","s2"}.
		Object[] parameters = new Object[stationIDs.length + 1];
		parameters[0] = roleID;
		System.arraycopy(stationIDs, 0, parameters, 1, stationIDs.length);
		return getHibernateTemplate().find(queryString, parameters);
	}

	/**
	 * True when at least one administrative role names this role as its superior, that is, when it
	 * has direct subordinates.
	 */
	public boolean hasDirectRoles(final String roleID) {

		Long roles = (Long)getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "select count(role) from AdministrativeRole role where role.superior.id = :roleID";
				return session.createQuery(queryString).setString("roleID", roleID).uniqueResult();
			}
		});
		
		if(roles>0){
			return true;
		}
		else
			return false;
	}
	
  /**
   * Compares names by exact equality; true when one or more business roles already carry this
   * name.
   */
  public boolean isBusinessRoleDuplicate(final String businessRoleName){
	  
	  Long roles = (Long)getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "select count(role) from BusinessRole role where role.name = :businessRoleName";
				return session.createQuery(queryString).setString("businessRoleName", businessRoleName).uniqueResult();
			}
		});
	  if(roles > 0){
	      return true;
	  }
	  else return false;
	}

	/**
	 * Bulk HQL delete of every Administrator link for the role; it runs directly in the database
	 * and does not change entities already loaded in the session.
	 */
	public void removeAdministrators(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete Administrator administrator where administrator.id.roleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}
	
	/**
	 * Clears the links from this administrative role to the business roles it manages, keyed on
	 * the administrative side of the composite ID; removeManagedBusinessRolesByBusinessRoleID
	 * clears the same table from the business side.
	 */
	public void removeManagedBusinessRoles(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ManagedBusinessRole managedBusinessRole where managedBusinessRole.id.administrativeRoleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}

	/**
	 * Clears this administrative role's links to dynamic roles, keyed on the administrative side;
	 * removeManagedDynamicRolesByDynamicRoleID works from the dynamic side.
	 */
	public void removeManagedDynamicRoles(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ManagedDynamicRole managedDynamicRole where managedDynamicRole.id.administrativeRoleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}

	/**
	 * Deletes only the role's managed-unit links; the Unit rows themselves stay.
	 */
	public void removeManagedUnits(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ManagedUnit managedUnit where managedUnit.id.roleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}
	
	/**
	 * Deletes every BusinessOperator link for the role, detaching all of its users from it.
	 */
	public void removeBusinessOperators(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete BusinessOperator businessOperator where businessOperator.id.roleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}
	
	/**
	 * A role can sit on either side of an exclusion pair, so both key columns are matched; the
	 * single named parameter is bound once and used twice.
	 */
	public void removeExclusionRoles(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ExclusionRole exclusionRole where exclusionRole.id.roleOneId = :roleID or exclusionRole.id.roleTwoId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}

	/**
	 * Deletes the links that place this business role in units.
	 */
	public void removeBusinessRoleInUnits(final String roleID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.id.roleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});

	}
	
	/**
	 * Returns immediate subordinates only, sorted by name; deeper levels need further calls with
	 * each child's ID.
	 */
	public List getDirectAdministrativeRolesByRoleID(String roleID) {
		
		String queryString = "from AdministrativeRole administrativeRole where administrativeRole.superior.id = ? order by administrativeRole.name";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Each true flag adds a left join fetch for that collection, so the caller picks which
	 * associations arrive loaded, and left joins keep a role whose chosen collections are empty.
	 * With managedUnits and administrators true the query reads "select distinct role from
	 * AdministrativeRole role left join fetch role.managedUnits left join fetch
	 * role.administrators where role.id = ?". No match leaves the list empty and get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public AdministrativeRole getAdministrativeRoleByRoleID(String roleID, boolean managedUnits, boolean managedBusinessRoles, boolean managedDynamicRoles, boolean administrators){
		
		String queryString = "select distinct role from AdministrativeRole role ";
		
		if(managedUnits)
			queryString = new StringBuffer(queryString).append("left join fetch role.managedUnits ").toString();
		if(managedBusinessRoles)
			queryString = new StringBuffer(queryString).append("left join fetch role.managedBusinessRoles ").toString();
		if(managedDynamicRoles)
			queryString = new StringBuffer(queryString).append("left join fetch role.managedDynamicRoles ").toString();
		if(administrators)
			queryString = new StringBuffer(queryString).append("left join fetch role.administrators ").toString();
		queryString = new StringBuffer(queryString).append("where role.id = ?").toString();
		
		return (AdministrativeRole)getHibernateTemplate().find(queryString, roleID).get(0);	
	}
	
	/**
	 * Builds the query from its flags the same way as the administrative lookup, here for
	 * operators and exclusion pairs; an unknown ID makes get(0) throw.
	 */
	public BusinessRole getBusinessRoleByRoleID(String roleID, boolean businessOperators, boolean exclusionRoles){
		
		String queryString = "select distinct role from BusinessRole role ";
		
		if(businessOperators)
			queryString = new StringBuffer(queryString).append("left join fetch role.businessOperators ").toString();
		if(exclusionRoles)
			queryString = new StringBuffer(queryString).append("left join fetch role.exclusionRoles ").toString();
		queryString = new StringBuffer(queryString).append("where role.id = ?").toString();
		
		return (BusinessRole)getHibernateTemplate().find(queryString, roleID).get(0);	
	}
	
	/**
	 * Returns User entities rather than link rows, ordered by account.
	 */
	public List getBusinessOperatorsByRoleID(String roleID){
		
		String queryString = "select businessOperator.user from BusinessOperator businessOperator where businessOperator.role.id = ? order by businessOperator.user.account";
		return getHibernateTemplate().find(queryString, roleID); 
	}
	
	/**
	 * Returns users who operate the role and belong to at least one listed unit. A user in two
	 * listed units matches two join rows and, with no distinct in the select, appears twice. An
	 * empty unit array returns an empty list without opening the callback.
	 */
	public List getBusinessOperatorsByRoleIDWithUnitsConstraint(final String roleID, final String[] unitIDs){
		if(unitIDs.length == 0)
			return new ArrayList();

		return (List)getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "select user from User user join user.businessOperators businessOperator join user.userInUnits userInUnit where businessOperator.role.id = ? and userInUnit.unit.id in ( ";
		
				// one bound parameter per unit ID
				for(int i=0; i<unitIDs.length; i++){
					queryString = new StringBuffer(queryString).append("?,").toString();
				}
				queryString = queryString.substring(0,queryString.lastIndexOf(","));
				queryString = new StringBuffer(queryString).append(") ").toString();
				// The role ID binds the first ?, then the unit IDs fill the in list in array
				// order.
				Object[] parameters = new Object[unitIDs.length + 1];
				parameters[0] = roleID;
				System.arraycopy(unitIDs, 0, parameters, 1, unitIDs.length);
				return getHibernateTemplate().find(queryString, parameters);
			}
		});
	}
	
	/**
	 * Returns the Unit entities this business role is placed in, sorted by unit name.
	 */
	public List getBusinessRoleInUnitsByRoleID(String roleID){
		
		String queryString = "select businessRoleInUnit.unit from BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.role.id = ? order by businessRoleInUnit.unit.name";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Reads only pairs where this role is roleOne and returns the other side, so pairs stored with
	 * this role as roleTwo are not part of the result; removeExclusionRoles, by contrast, matches
	 * both sides.
	 */
	public List getExclusionRolesByRoleID(String roleID){
		
		String queryString = "select exclusionRole.roleTwo from ExclusionRole exclusionRole where exclusionRole.roleOne.id = ? order by exclusionRole.roleTwo.name";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * The inner join fetch means a dynamic role with no conditions does not match, so get(0)
	 * throws for it just as for an unknown ID; distinct removes the per-condition duplicate rows.
	 */
	public DynamicRole getDynamicRoleByRoleID(String roleID){
		
		return (DynamicRole)getHibernateTemplate().find("select distinct dynamicRole from DynamicRole dynamicRole join fetch dynamicRole.dynamicConditions where dynamicRole.id = ? ", roleID).get(0);
	}
	
	/**
	 * Paged list of the business roles this administrative role manages, sorted by name. A
	 * negative firstResult or maxResults leaves that bound unset, so (-1, -1) returns every row,
	 * while (20, 10) returns rows 21 to 30.
	 */
	public List getAdminedBusinessRolesByRoleID(final String roleID, final int firstResult, final int maxResults){
		
		return (List)getHibernateTemplate().execute(new HibernateCallback() {
		      public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	String queryString = "select managedBusinessRole.businessRole from ManagedBusinessRole managedBusinessRole where managedBusinessRole.administrativeRole.id = :roleID ";
		    	queryString = new StringBuffer(queryString).append(" order by managedBusinessRole.businessRole.name").toString();
				Query query = session.createQuery(queryString).setParameter("roleID", roleID);
				if(firstResult >= 0)
					query.setFirstResult(firstResult);
				if(maxResults >= 0)
					query.setMaxResults(maxResults);
				return query.list();
		      }
		    });

	}
	
	/**
	 * Unpaged list of the dynamic roles this administrative role manages, sorted by name.
	 */
	public List getAdminedDynamicRolesByRoleID(String roleID){
		
		String queryString = "select managedDynamicRole.dynamicRole from ManagedDynamicRole managedDynamicRole where managedDynamicRole.administrativeRole.id =? order by managedDynamicRole.dynamicRole.name";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Users linked to the role through Administrator rows, in no set order.
	 */
	public List getAdministratorsByRoleID(String roleID) {
		String queryString = "select user from User user join user.administrators administrator where administrator.role.id = ? ";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Unit entities the role manages, sorted by name; getManagedUnitIDs returns just their IDs.
	 */
	public List getAdminedUnitsByRoleID(String roleID){
		
		String queryString = "select managedUnit.unit from ManagedUnit managedUnit where managedUnit.role.id = ? order by managedUnit.unit.name";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Fetch-joins trustor and trustee so both are loaded with each DelegatedRole; with no select
	 * clause the fetch joins add nothing to the result, which holds DelegatedRole entities.
	 */
	public List getDelegatedRolesByTrustorID(String trustorID){
		String queryString = "from DelegatedRole delegatedRole join fetch delegatedRole.trustor trustor join fetch delegatedRole.trustee turstee where trustor.id = ?";
		return getHibernateTemplate().find(queryString,trustorID);
	}

	/**
	 * Delegations to this trustee that are in force now: the current Date binds the second ?, and
	 * between includes both ends, so a window ending exactly now still counts. Under SQL null
	 * rules a null begin or end never satisfies between, so such delegations are left out.
	 */
	public List getAvailableDelegatedRoleIDsByTrusteeID(String trusteeID){
		
		String queryString = "select delegatedRole.id from DelegatedRole delegatedRole where delegatedRole.trustee.id = ? and ? between delegatedRole.timeConstraint.availableTimeBegin and delegatedRole.timeConstraint.availableTimeEnd ";
		return getHibernateTemplate().find(queryString, new Object[]{trusteeID, new Date()});
	}
	
	/**
	 * Delegations whose trustor belongs to any unit the administrative role manages; distinct
	 * keeps a trustor in several managed units from repeating the same delegation.
	 */
	public List getDelegatedRolesByAdministrativeRoleID(String roleID){
	  
	    String queryString = "select distinct delegatedRole from DelegatedRole delegatedRole join delegatedRole.trustor.userInUnits userInUnit where userInUnit.unit.id in ( select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id = ? )";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Every DelegatedRole, unfiltered and unordered.
	 */
	public List getAllDelegatedRoles(){
		
		String queryString = "from DelegatedRole delegatedRole ";
		return getHibernateTemplate().find(queryString);
	}
	
	
	
	
	/**
	 * Saves through saveObject and casts the returned identifier to String, so the entity's
	 * identifier has to be a String or the cast throws ClassCastException.
	 */
	public String saveAdministrativeRole(AdministrativeRole administrativeRole) {
        return (String)saveObject(administrativeRole);
	}	
	/**
	 * Link entities are saved without returning their identifier.
	 */
	public void saveManagedBusinessRole(ManagedBusinessRole managedBusinessRole) {	
        saveObject(managedBusinessRole);
		
	}	
	public void saveManagedDynamicRole(ManagedDynamicRole managedDynamicRole) {	
        saveObject(managedDynamicRole);
	}

	public String saveBusinessRole(BusinessRole businessRole) {
        return (String)saveObject(businessRole);
	}

	public String saveDynamicRole(DynamicRole dynamicRole) {
        return (String)saveObject(dynamicRole);
	}
	
	public void saveExclusionRole(ExclusionRole exclusionRole) {
        saveObject(exclusionRole);
	}
	
	public String saveDelegatedRole(DelegatedRole delegatedRole) {
        return (String)saveObject(delegatedRole);
	}
	
	public void saveBusinessRoleInUnit(BusinessRoleInUnit businessRoleInUnit) {
        saveObject(businessRoleInUnit);
	}
	
	/**
	 * Lazily resolved Class for AdministrativeRole, stored statically after the first lookup and
	 * shared by all instances.
	 */
	private static Class administrativeRoleClass;

	/**
	 * Resolves the class on first use, rethrowing ClassNotFoundException as NoClassDefFoundError,
	 * then loads the role by ID through loadObject and hands the result to removeObject.
	 */
	public void removeAdministrativeRole(String roleID) {
		Class roleClass = administrativeRoleClass;
        if (roleClass == null) {
            try {
                roleClass = Class.forName("com.neusoft.unieap.service.orgnization.model.AdministrativeRole");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            administrativeRoleClass = roleClass;
        }
        removeObject(loadObject(roleClass, roleID));
	}
	
	public void removeManagedBusinessRole(ManagedBusinessRole managedBusinessRole) {
        removeObject(managedBusinessRole);
	}
	
	public void removeManagedDynamicRole(ManagedDynamicRole managedDynamicRole) {
        removeObject(managedDynamicRole);
	}
	
	/**
	 * Lazy class cache for BusinessRole; removeBusinessRole and getAdminedBusinessRolesByRoleInfo
	 * both fill and read it.
	 */
	private static Class businessRoleClass;

	/**
	 * Same resolve, load and remove steps as removeAdministrativeRole, applied to a business role.
	 */
	public void removeBusinessRole(String roleID) {
		Class roleClass = businessRoleClass;
        if (roleClass == null) {
            try {
                roleClass = Class.forName("com.neusoft.unieap.service.orgnization.model.BusinessRole");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            businessRoleClass = roleClass;
        }
        removeObject(loadObject(roleClass, roleID));
	}

	/**
	 * Lazy class cache for DynamicRole, filled on the first removeDynamicRole call.
	 */
	private static Class dynamicRoleClass;

	/**
	 * Same resolve, load and remove steps, applied to a dynamic role.
	 */
	public void removeDynamicRole(String roleID) {
		Class roleClass = dynamicRoleClass;
        if (roleClass == null) {
            try {
                roleClass = Class.forName("com.neusoft.unieap.service.orgnization.model.DynamicRole");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dynamicRoleClass = roleClass;
        }
        removeObject(loadObject(roleClass, roleID));
	}
	
	/**
	 * Lazy class cache for DelegatedRole, filled on the first removeDelegatedRole call.
	 */
	private static Class delegatedRoleClass;

	/**
	 * Same resolve, load and remove steps, applied to a delegated role.
	 */
	public void removeDelegatedRole(String roleID) {
		Class roleClass = delegatedRoleClass;
        if (roleClass == null) {
            try {
                roleClass = Class.forName("com.neusoft.unieap.service.orgnization.model.DelegatedRole");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            delegatedRoleClass = roleClass;
        }
        removeObject(loadObject(roleClass, roleID));
	}
	
	/**
	 * Passes the entity as given to updateObject.
	 */
	public void updateAdministrativeRole(AdministrativeRole administrativeRole) {
        updateObject(administrativeRole);
	}

	public void updateBusinessRole(BusinessRole businessRole) {
        updateObject(businessRole);
	}

	public void updateDynamicRole(DynamicRole dynamicRole) {
        updateObject(dynamicRole);
	}
	
	public void updateDelegatedRole(DelegatedRole delegatedRole) {
        updateObject(delegatedRole);
	}
	
	/**
	 * Every administrative role, unordered and with no collections fetched.
	 */
	public List getAllAdministrativeRoles(){
		return getHibernateTemplate().find("from AdministrativeRole");
	}
	
	/**
	 * Loads one delegation with trustor and trustee fetched; an unknown ID leaves the list empty
	 * and get(0) throws.
	 */
	public DelegatedRole getDelegatedRoleByRoleID(String roleID){
		return (DelegatedRole)getHibernateTemplate().find("from DelegatedRole delegatedRole join fetch delegatedRole.trustor join fetch delegatedRole.trustee where delegatedRole.id = ?", roleID).get(0);
	}
	
	/**
	 * Reads business role IDs from the composite key of ManagedBusinessRole rows.
	 */
	public List getBusinessRoleIDsByAdministrativeRoleID(String roleID){
		
		String queryString = "select managedBusinessRole.id.businessRoleId from ManagedBusinessRole managedBusinessRole where managedBusinessRole.id.administrativeRoleId = ? ";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Reads dynamic role IDs from the composite key of ManagedDynamicRole rows.
	 */
	public List getDynamicRoleIDsByAdministrativeRoleID(String roleID){
		
		String queryString = "select managedDynamicRole.id.dynamicRoleId from ManagedDynamicRole managedDynamicRole where managedDynamicRole.id.administrativeRoleId = ? ";
		return getHibernateTemplate().find(queryString, roleID);
	}
	
	/**
	 * Clears every administrative role's link to this business role, the reverse direction of
	 * removeManagedBusinessRoles.
	 */
	public void removeManagedBusinessRolesByBusinessRoleID(final String roleID){
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ManagedBusinessRole managedBusinessRole where managedBusinessRole.id.businessRoleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});
	}
	
	/**
	 * Clears every administrative role's link to this dynamic role, the reverse direction of
	 * removeManagedDynamicRoles.
	 */
	public void removeManagedDynamicRolesByDynamicRoleID(final String roleID){
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete ManagedDynamicRole managedDynamicRole where managedDynamicRole.id.dynamicRoleId = :roleID";
				session.createQuery(queryString).setString("roleID", roleID).executeUpdate();
				return null;
			}
		});
	}
	
	/**
	 * Takes strings of the form "roleOneId,roleTwoId" and returns every role ID that appears in a
	 * stored exclusion pair matching one of them. Example: {"A,B"} matches a row with role_one_id
	 * A and role_two_id B, and the set becomes {A, B}; a row stored as B then A does not match
	 * "A,B". The match runs in native SQL over a concatenation of the two columns, on the
	 * session's JDBC connection.
	 */
	public Set getExclusionBusinessRoleIDs(final String[] twoBusinessRoleIDs){
		
		if(twoBusinessRoleIDs.length ==0)
			return new HashSet();
		
		return (Set)getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = session.connection();
				// each entry is a "roleOneId,roleTwoId" pair
				String sql = "select t.role_one_id,t.role_two_id from up_org_role_exrole t where concat(concat(t.role_one_id,','),t.role_two_id) in (";
				// One ? per pair string; the trim below cuts the trailing comma left by the last
				// pass.
				for(int i=0; i<twoBusinessRoleIDs.length; i++){
					sql = new StringBuffer(sql).append("?,").toString();
				}
				sql = sql.substring(0,sql.lastIndexOf(","));
				sql = new StringBuffer(sql).append(")").toString();
				PreparedStatement stmt = conn.prepareStatement(sql);
				// JDBC parameter indexes start at 1, so pair i binds placeholder i + 1.
				for(int i=0; i<twoBusinessRoleIDs.length; i++){
					stmt.setString(i + 1, twoBusinessRoleIDs[i]);
				}
				ResultSet resultSet = stmt.executeQuery();
				// A set, so an ID shared by several matched pairs appears once.
				Set businessRoleIDs = new HashSet();
				while (resultSet.next()) {
					businessRoleIDs.add(resultSet.getString("role_one_id"));
					businessRoleIDs.add(resultSet.getString("role_two_id"));
				}
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				return businessRoleIDs;
			}
		});
	}
	
	/**
	 * Returns the given business role IDs whose time window excludes now: now before
	 * availableTimeBegin or after availableTimeEnd. Under SQL null rules a null bound satisfies
	 * neither comparison, so a role with both bounds null is never reported.
	 */
	public Set getExpiredBusinessRoleIDs(String[] businessRoleIDs){
		
		if(businessRoleIDs.length == 0)
			return new HashSet();
		
		String queryString = "select businessRole.id from BusinessRole businessRole where (? < businessRole.timeConstraint.availableTimeBegin or ? > businessRole.timeConstraint.availableTimeEnd) and businessRole.id in (";  

		// one bound parameter per business role ID
		for(int i=0; i<businessRoleIDs.length; i++){
			queryString = new StringBuffer(queryString).append("?,").toString();
		}
		queryString = queryString.substring(0,queryString.lastIndexOf(","));
		queryString = new StringBuffer(queryString).append(")").toString();
		
		// A current Date binds each of the two leading ?, then the role IDs fill the in list from
		// index 2; {"b1"} gives {now, now, "b1"}.
		Object[] parameters = new Object[businessRoleIDs.length + 2];
		parameters[0] = new Date();
		parameters[1] = new Date();
		System.arraycopy(businessRoleIDs, 0, parameters, 2, businessRoleIDs.length);
		Set expiredBusinessRoleIDs = new HashSet();
		expiredBusinessRoleIDs.addAll((getHibernateTemplate().find(queryString, parameters)));
		
		return expiredBusinessRoleIDs;
	}
	
	/**
	 * Returns dynamic roles with their conditions fetched; the inner join fetch drops roles with
	 * no conditions. When OrgnizationConfig.DYNAMICROLE_TIME_CONSTRAINT is set, only roles with
	 * neither bound set, or whose window includes now, are kept; otherwise every role that has a
	 * condition is returned.
	 */
	public List getAllDynamicRolesWithConstraint(){
		
		String queryString = "select distinct dynamicRole from DynamicRole dynamicRole join fetch dynamicRole.dynamicConditions ";
		if(OrgnizationConfig.DYNAMICROLE_TIME_CONSTRAINT){
			queryString = new StringBuffer(queryString).append("where (dynamicRole.timeConstraint.availableTimeBegin is null and dynamicRole.timeConstraint.availableTimeEnd is null) or ? between dynamicRole.timeConstraint.availableTimeBegin and dynamicRole.timeConstraint.availableTimeEnd").toString();
			return getHibernateTemplate().find(queryString, new Object[]{new Date()});
		}
		else{
			return getHibernateTemplate().find(queryString);
		}
	}
	
	/**
	 * Paged list of all business roles by name; a negative argument leaves that bound unset, as in
	 * getAdminedBusinessRolesByRoleID.
	 */
	public List getAllBusinessRoles(final int firstResult, final int maxResults){
		
		return (List)getHibernateTemplate().execute(new HibernateCallback() {
		      public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	String queryString = "from BusinessRole businessRole order by businessRole.name ";
		    	Query query = session.createQuery(queryString);
				if(firstResult >= 0)
					query.setFirstResult(firstResult);
				if(maxResults >= 0)
					query.setMaxResults(maxResults);
				return query.list();
		      }
		    });
	}
	
	/**
	 * Total number of business roles, with no filter, the unpaged size behind getAllBusinessRoles.
	 */
	public long getAllBusinessRolesNumbers(){
		
		Long numbers = (Long)getHibernateTemplate().execute(new HibernateCallback() {
		      public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	String queryString = "select count(businessRole) from BusinessRole businessRole ";
				return session.createQuery(queryString).uniqueResult();
		      }
		    });
		return numbers.longValue();
	}
	
	/**
	 * Rows come back as Object[] pairs {id, name} for the given IDs; IDs with no role are simply
	 * absent, and an empty array returns an empty list.
	 */
	public List getBusinessRoleNames(String[] roleIDs){
	
		if(roleIDs.length == 0)
			return new ArrayList();
	
		String queryString = "select role.id,role.name from BusinessRole role where role.id in ( " ;
		// one bound parameter per role ID
		for(int i=0;i<roleIDs.length;i++){
			queryString = new StringBuffer(queryString).append("?,").toString();
		}
		queryString = queryString.substring(0,queryString.lastIndexOf(","));
		queryString = new StringBuffer(queryString).append(")").toString();
		
		// The String[] serves directly as the positional parameter array, one element per
		// placeholder.
		return getHibernateTemplate().find(queryString, (Object[])roleIDs);
	}

	/**
	 * Each row is an Object[] holding a BusinessRole and the size of its businessOperators
	 * collection, which HQL's .size turns into a count subquery.
	 */
	public List getBusinessRoles(String[] roleIDs){
		
		if(roleIDs.length == 0)
			return new ArrayList();
	
		String queryString = "select role,role.businessOperators.size from BusinessRole role where role.id in ( " ;
		// one bound parameter per role ID
		for(int i=0;i<roleIDs.length;i++){
			queryString = new StringBuffer(queryString).append("?,").toString();
		}
		queryString = queryString.substring(0,queryString.lastIndexOf(","));
		queryString = new StringBuffer(queryString).append(")").toString();
		
		return getHibernateTemplate().find(queryString, (Object[])roleIDs);//得到list形式的数组
	}
	
	/**
	 * All dynamic roles sorted by name, without their conditions fetched.
	 */
	public List getAllDynamicRoles(){
	
		return (List)getHibernateTemplate().execute(new HibernateCallback() {
		  public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	String queryString = "from DynamicRole dynamicRole order by dynamicRole.name ";
				return session.createQuery(queryString).list();
		    }
		  });
	}
	
    /**
     * Native SQL search of business roles, paged like getAdminedBusinessRolesByRoleID. An
     * adminRoleID equal to "adminRole" in any case searches every business role; any other value
     * restricts the search to roles linked to that ID in UP_ORG_ROLE_ROLE. Non-empty roleName and
     * description become substring like filters, joined by "and" when condition says so and by
     * "or" otherwise.
     */
    public List getAdminedBusinessRolesByRoleInfo(final String adminRoleID, final String roleName, final String description, final String condition, final int firstResult, final int maxResults){
		
    	return (List)getHibernateTemplate().execute(new HibernateCallback() {
   		     public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	
   		    	    String selectCondition = "or";
		    	    if(condition != null && condition.equalsIgnoreCase("and"))
		    	    	selectCondition = "and";
		    	   	
		    	    String hql = "";
		    	    List parameterList = new ArrayList();
		    	    
		            if(adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")){
		           	
		    	    	hql = "select {businessro.*} from UP_ORG_BUSINESSROLE businessro ";
		    	    	
		    	    }else{
		    	    	
		    	    	// This branch already has a where clause, so later filters open with
		    	    	// "and", and the admin role ID becomes the first parameter.
		    	    	hql = "select {businessro.*} from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE businessro on managedbus.BUSINESS_ROLE_ID=businessro.ROLE_ID where managedbus.ADMIN_ROLE_ID= ? ";
		    	    	parameterList.add(adminRoleID);
		    	    }
		    	    
		    	    // Example: adminRoleID "R1", roleName "fin", empty description and null
		    	    // condition build "and (( businessro.ROLE_NAME like ? ) or"; the trailing "or"
		    	    // is cut and the group closed, giving "and (( businessro.ROLE_NAME like ? ) )"
		    	    // with parameters {"R1", "%fin%"}.
		    	    if((roleName != null && !roleName.equalsIgnoreCase("")) || (description != null && !description.equalsIgnoreCase(""))){
		    	    	
		    	    	if(adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole"))
		    	    		hql = new StringBuffer(hql).append("where (").toString();
		    	    	else
		    	    		hql = new StringBuffer(hql).append("and (").toString();
		    	    	
		    	    	if(roleName != null && !roleName.equalsIgnoreCase("")){   		    	    		
		    	    		hql = new StringBuffer(hql).append("( businessro.ROLE_NAME like ? ) ").append(selectCondition).toString();
		    	    		parameterList.add(new StringBuffer("%").append(roleName).append("%").toString());
		    	    	}
		    	    	
		    	    	if(description != null && !description.equalsIgnoreCase("")){    	    		
		    	    		hql = new StringBuffer(hql).append("( businessro.ROLE_DESCRIPTION like ? ) ").append(selectCondition).toString();
		    	    		parameterList.add(new StringBuffer("%").append(description).append("%").toString());
		    	    	}
		    	    	
		    	    	// Each filter ends with the connector, so the last one is cut here;
		    	    	// lastIndexOf finds that trailing copy because nothing follows it.
		    	    	if(hql.endsWith(selectCondition))
		    	    		hql = hql.substring(0, hql.lastIndexOf(selectCondition));
		    	    	hql = new StringBuffer(hql).append(")").toString();
		    	    }
		    	    
		    	    hql = new StringBuffer(hql).append(" order by businessro.ROLE_NAME").toString();
		    	    org.hibernate.Query query=null;
		    	    
		    	    // The {businessro.*} placeholder with addEntity under the same alias lets
		    	    // Hibernate map the selected columns onto BusinessRole entities.
		    	    SQLQuery sqlQuery = session.createSQLQuery(hql);
		    	    Class roleClass = businessRoleClass;
			        if (roleClass == null) {
			            try {
			                roleClass = Class.forName("com.neusoft.unieap.service.orgnization.model.BusinessRole");
			            } catch (ClassNotFoundException e) {
			                throw new NoClassDefFoundError(e.getMessage());
			            }
			            businessRoleClass = roleClass;
			        }
			        query=sqlQuery.addEntity("businessro", roleClass);
		    	    
		    	    // Every parameter, admin role ID and like patterns alike, is bound as a string
		    	    // in list order.
		    	    Object[] objects=new Object[parameterList.size()];
		    	    Type[] types=new Type[parameterList.size()];
		    	    for(int i=0;i<parameterList.size();i++){
		    	    	objects[i]=parameterList.get(i);
		    	    	types[i]=Hibernate.STRING;
		    	    }
		    	    
					query.setParameters(objects, types);
				
					if(firstResult >= 0)
						query.setFirstResult(firstResult);
					if(maxResults >= 0)
						query.setMaxResults(maxResults);
					return query.list();
		    	     
   		      }
        });

	}
    
    /**
     * Counts the rows that getAdminedBusinessRolesByRoleInfo would return before paging, building
     * the same filters from the same arguments; both builders have to stay in step for page totals
     * to match the listed rows.
     */
    public long getAdminedBusinessRoleNumbersByRoleInfo(final String adminRoleID,final String roleName,final String description, final String condition){
    	
    	Long  numbers = (Long)getHibernateTemplate().execute(new HibernateCallback() {
		      public Object doInHibernate(Session session) throws HibernateException, SQLException {
		    	 
		        	long retVal = 0;
		        	
	        	    String selectCondition = "or";
		    	    if(condition != null && condition.equalsIgnoreCase("and"))
		    	    	selectCondition = "and";
	        	    
		    	    String hql = "";
		    	    List parameterList = new ArrayList();
		    	    
		            if(adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole")){
		           	
		    	    	hql = "select count(distinct businessro.ROLE_ID) from UP_ORG_BUSINESSROLE businessro ";
		    	    	
		    	    }else{
		    	    	
		    	    	hql = "select count(distinct businessro.ROLE_ID) from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE businessro on managedbus.BUSINESS_ROLE_ID=businessro.ROLE_ID where managedbus.ADMIN_ROLE_ID= ? ";
		    	    	parameterList.add(adminRoleID);
		    	    }
		    	    
		    	    if((roleName != null && !roleName.equalsIgnoreCase("")) || (description != null && !description.equalsIgnoreCase(""))){
		    	    	
		    	    	if(adminRoleID != null && adminRoleID.equalsIgnoreCase("adminRole"))
		    	    		hql = new StringBuffer(hql).append("where (").toString();
		    	    	else
		    	    		hql = new StringBuffer(hql).append("and (").toString();
		    	    	
		    	    	if(roleName != null && !roleName.equalsIgnoreCase("")){   		    	    		
		    	    		hql = new StringBuffer(hql).append("( businessro.ROLE_NAME like ? ) ").append(selectCondition).toString();
		    	    		parameterList.add(new StringBuffer("%").append(roleName).append("%").toString());
		    	    	}
		    	    	
		    	    	if(description != null && !description.equalsIgnoreCase("")){    	    		
		    	    		hql = new StringBuffer(hql).append("( businessro.ROLE_DESCRIPTION like ? ) ").append(selectCondition).toString();
		    	    		parameterList.add(new StringBuffer("%").append(description).append("%").toString());
		    	    	}
		    	    	
		    	    	if(hql.endsWith(selectCondition))
		    	    		hql = hql.substring(0, hql.lastIndexOf(selectCondition));
		    	    	hql = new StringBuffer(hql).append(")").toString();
		    	    }
		    	    
		    	    org.hibernate.Query query=session.createSQLQuery(hql);
		    	    
		    	    Object[] objects=new Object[parameterList.size()];
		    	    Type[] types=new Type[parameterList.size()];
		    	    for(int i=0;i<parameterList.size();i++){
		    	    	objects[i]=parameterList.get(i);
		    	    	types[i]=Hibernate.STRING;
		    	    }
		    	    
					query.setParameters(objects, types);
					
					// A native scalar's Java type depends on the database column type, so the
					// count is read as Number and widened to long.
					retVal = retVal + ((Number)query.uniqueResult()).longValue();
					
					return new Long(retVal);
					
		    	    
		    }
		});
		
		return numbers.longValue(); 
    	
    }
    //根据business名从DB中查询
    public BusinessRole getBusinessRoleByName(String busName, boolean businessOperators, boolean exclusionRoles) {
    // Takes the same fetch options as getBusinessRoleByRoleID but matches on the exact name; an
    // unknown name makes get(0) throw, and when several roles share the name only the first row is
    // returned.
    String queryString = "select distinct role from BusinessRole role ";
		
		if(businessOperators)
			queryString = new StringBuffer(queryString).append("left join fetch role.businessOperators ").toString();
		if(exclusionRoles)
			queryString = new StringBuffer(queryString).append("left join fetch role.exclusionRoles ").toString();
		queryString = new StringBuffer(queryString).append("where role.name = ?").toString();
		
		return (BusinessRole)getHibernateTemplate().find(queryString, busName).get(0);	    
    }
    

}
