/*
 * Maps rows of UP_ORG_DIMENSION, and their unit links in UP_ORG_DIMENSION_UNIT, to model objects,
 * running each statement through DrmDaoSupport. Reads walk the DataSet returned by executeQuery
 * and copy columns by name. The default flag is stored as 'T' or 'F' and converted to and from a
 * boolean in each direction. Inserts generate the key with UUIDGenerator. getDefaultDimension
 * returns only the first 'T' row, so the row it picks depends on the query's row order when
 * several rows are flagged; setNoDefaultDimension resets the flag on every row.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.IDimensionDao;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the do-nothing IBaseDao methods from BaseDaoDrm, so dimension persistence must go
 * through the SQL methods below.
 */
public class DimensionDaoDrm extends BaseDaoDrm implements IDimensionDao {
	private static String DIMENSION_SELECT_SQL = "select dimension.DIMENSION_ID, dimension.DIMENSION_NAME, dimension.DIMENSION_DESCRIPTION, "
		+ "dimension.DEFAULT_DIMENSION from UP_ORG_DIMENSION dimension";
	
	private static String DIMENSION_BYID_SELECT_SQL = "select dimension.DIMENSION_ID, dimension.DIMENSION_NAME, dimension.DIMENSION_DESCRIPTION, "
		+ "dimension.DEFAULT_DIMENSION from UP_ORG_DIMENSION dimension where dimension.DIMENSION_ID= ? ";	
	
	/**
	 * The count is aliased unit_numbers because hasUnits reads the result column by that name.
	 */
	private static String UNIT_NUMBERS_SELECT_SQL = "select count(multidimen.DIMENSION_ID) as unit_numbers from UP_ORG_DIMENSION_UNIT multidimen where multidimen.DIMENSION_ID=? ";
	/**
	 * DIMENSION_ID comes last so it lines up with the generated ID, which saveDimension places
	 * last in its parameter array.
	 */
	private static String DIMENSION_INSERT_SQL = "insert into UP_ORG_DIMENSION (DIMENSION_NAME, DIMENSION_DESCRIPTION, DEFAULT_DIMENSION, DIMENSION_ID) "
		+ "values (?, ?, ?, ?) ";
	
	/**
	 * The parameter order is name, description, flag, then the key for the where clause;
	 * updateDimension passes its values in this order.
	 */
	private static String DIMENSION_UPDATE_SQL = "update UP_ORG_DIMENSION set DIMENSION_NAME=?, DIMENSION_DESCRIPTION=?, DEFAULT_DIMENSION=? "
		+ "where DIMENSION_ID=?";
	private static String DIMENSION_DELETE_SQL = "delete from UP_ORG_DIMENSION where DIMENSION_ID = ? ";
	
	/**
	 * This matches an uppercase 'T' exactly, while the Java readers below accept either case.
	 */
	private static String DEFAULT_DIMENSION_SELECT_SQL = "select dimension.DIMENSION_ID, dimension.DIMENSION_NAME, dimension.DIMENSION_DESCRIPTION, "
		+ "dimension.DEFAULT_DIMENSION from UP_ORG_DIMENSION dimension where dimension.DEFAULT_DIMENSION='T' ";
	
	private static String DIMENTSION_UNIT_SELECT_SQL = "select multidimen.UNIT_ID, multidimen.DIMENSION_ID, multidimen.PARENT_UNIT_ID, multidimen.ALIAS_NAME "
		+ "from UP_ORG_DIMENSION_UNIT multidimen where multidimen.DIMENSION_ID= ? ";
	
	/**
	 * With no where clause, this sets every dimension row to 'F'.
	 */
	private static String NO_DEFAULT_DIMENSION_SQL = "update UP_ORG_DIMENSION set DEFAULT_DIMENSION='F' ";
	
	/**
	 * Returns one Dimension for each row in the table, in the order the query yields, or an empty
	 * list when there are none.
	 */
	public List getAllDimensions() {
		DataSet dataSet = (DataSet) DrmDaoSupport
			.executeQuery(DIMENSION_SELECT_SQL);
		List list = new ArrayList();
		while (dataSet.next()) {
			Dimension dimension = new Dimension();
			dimension.setId(dataSet.getString("DIMENSION_ID"));
			dimension.setName(dataSet.getString("DIMENSION_NAME"));
			dimension.setDescription(dataSet.getString("DIMENSION_DESCRIPTION"));
			String defaultDimension = dataSet.getString("DEFAULT_DIMENSION");
			// "T" or "t" gives true, and any other stored value gives false.
			if (defaultDimension.equalsIgnoreCase("T")) {
				dimension.setDefaultDimension(true);
			} else {
				dimension.setDefaultDimension(false);
			}
			list.add(dimension);
		}
		return list;
	}
	
	/**
	 * The count query yields a single row. For example, 3 mapping rows give true and 0 give false;
	 * the false return also covers a missing row.
	 */
	public boolean hasUnits(String dimensionID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
															   UNIT_NUMBERS_SELECT_SQL, 
															   new Object[] { dimensionID });
		if (dataSet.next()) {
			long unitNumbers = dataSet.getLong("unit_numbers");
			if (unitNumbers > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * dimensionID is assigned inside the array, before the insert runs, so the returned ID is the
	 * key that was stored.
	 */
	public String saveDimension(Dimension dimension) {
		String dimensionID = "";
		UUIDGenerator idGenerator = new UUIDGenerator();
		DrmDaoSupport
			.executeUpdate(
						   DIMENSION_INSERT_SQL,
						   new Object[] {
								   dimension.getName(),
								   dimension.getDescription(),
								   (dimension.isDefaultDimension() ? new String("T")
										   : new String("F")),
								   dimensionID = (String) idGenerator.generate() });
		return dimensionID;
	}
	
	/**
	 * Matches on getId(), so an ID that is in no row updates nothing.
	 */
	public void updateDimension(Dimension dimension) {
		DrmDaoSupport
			.executeUpdate(DIMENSION_UPDATE_SQL,
						   new Object[] {
								   dimension.getName(),
								   dimension.getDescription(),
								   (dimension.isDefaultDimension() ? new String("T")
										   : new String("F")),
								   dimension.getId() });
	}
	
	/**
	 * Returns null when no row has this ID; otherwise only the first row is mapped.
	 */
	public Dimension getDimensionByID(String dimensionID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
															   DIMENSION_BYID_SELECT_SQL, 
															   new Object[] { dimensionID });
		if (dataSet.next()) {
			Dimension dimension = new Dimension();
			dimension.setId(dataSet.getString("DIMENSION_ID"));
			dimension.setName(dataSet.getString("DIMENSION_NAME"));
			dimension.setDescription(dataSet.getString("DIMENSION_DESCRIPTION"));
			String defaultDimension = dataSet.getString("DEFAULT_DIMENSION");
			if (defaultDimension.equalsIgnoreCase("T")) {
				dimension.setDefaultDimension(true);
			} else {
				dimension.setDefaultDimension(false);
			}
			return dimension;
		}
		return null;
	}

	/**
	 * Deletes only the dimension row; UP_ORG_DIMENSION_UNIT is not touched here, and hasUnits
	 * tells whether mapping rows exist.
	 */
	public void removeDimension(String dimensionID) {
		DrmDaoSupport.executeUpdate(DIMENSION_DELETE_SQL,
									new Object[] { dimensionID });
	}
	
	/**
	 * Returns the first row whose flag is 'T', or null when no dimension is the default.
	 */
	public Dimension getDefaultDimension() {
		DataSet dataSet = (DataSet) DrmDaoSupport
			.executeQuery(DEFAULT_DIMENSION_SELECT_SQL);
		if (dataSet.next()) {
			Dimension dimension = new Dimension();
			dimension.setId(dataSet.getString("DIMENSION_ID"));
			dimension.setName(dataSet.getString("DIMENSION_NAME"));
			dimension.setDescription(dataSet.getString("DIMENSION_DESCRIPTION"));
			String defaultDimension = dataSet.getString("DEFAULT_DIMENSION");
			if (defaultDimension.equalsIgnoreCase("T")) {
				dimension.setDefaultDimension(true);
			} else {
				dimension.setDefaultDimension(false);
			}
			return dimension;
		}
		return null;
	}	
	
	/**
	 * Each entry gets a Dimension, a Unit and a parent Unit built from IDs alone, with no names
	 * loaded. Its composite Id is built from UNIT_ID, then DIMENSION_ID.
	 */
	public List getMultidimensionalUnitsByDimensionID(String dimensionID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
															   DIMENTSION_UNIT_SELECT_SQL, 
															   new Object[] { dimensionID });
		List list = new ArrayList();
		while (dataSet.next()) {
			MultidimensionalUnit multidimensionalUnit = new MultidimensionalUnit();
			multidimensionalUnit.setDimension(new Dimension(
															dataSet.getString("DIMENSION_ID")));
			multidimensionalUnit.setUnit(new Unit(dataSet
				.getString("UNIT_ID")));
			multidimensionalUnit.setParentUnit(new Unit(dataSet
				.getString("PARENT_UNIT_ID")));
			multidimensionalUnit.setAliasName(dataSet.getString("ALIAS_NAME"));
			multidimensionalUnit.setId(new MultidimensionalUnit.Id(dataSet
				.getString("UNIT_ID"), dataSet.getString("DIMENSION_ID")));
			list.add(multidimensionalUnit);
		}
		return list;
	}	
	
	/**
	 * Sets every row to 'F', so afterwards no dimension is the default.
	 */
	public void setNoDefaultDimension() {
		DrmDaoSupport.executeUpdate(NO_DEFAULT_DIMENSION_SQL);
	}
}
