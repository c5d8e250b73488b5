/*
 * Places a unit within a dimension, along with its parent unit, an alias name and, optionally, a
 * superior station. It is keyed by the pair of unit id and dimension id. Because equality and
 * hashing use only that key, a unit counts as one entry per dimension no matter which parent,
 * alias or station it carries. The constructors copy the ids from the given unit and dimension
 * into the key, but the later setters for unit and dimension do not refresh it.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class MultidimensionalUnit implements Serializable {

	private static final long serialVersionUID = -3118454391540400649L;

	/**
	 * Composite key of unit id and dimension id.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = -736286649846986638L;

		private String unitId;

		private String dimensionId;

		public Id() {

		}

		public Id(String unitId, String dimensionId) {
			this.unitId = unitId;
			this.dimensionId = dimensionId;
		}

		public String getDimensionId() {
			return dimensionId;
		}

		public void setDimensionId(String dimensionId) {
			this.dimensionId = dimensionId;
		}

		public String getUnitId() {
			return unitId;
		}

		public void setUnitId(String unitId) {
			this.unitId = unitId;
		}

		/**
		 * This instance's unitId and dimensionId must both be set. A null or non-Id argument
		 * yields false.
		 */
		public boolean equals(Object o) {

			if (o != null && o instanceof Id) {

				Id that = (Id) o;

				if (this.unitId.equals(that.unitId)
						&& this.dimensionId.equals(that.dimensionId))

					return true;

				else

					return false;

			} else {

				return false;

			}
		}

		/**
		 * The sum of the two id hashes, consistent with equals.
		 */
		public int hashCode() {

			return this.unitId.hashCode() + this.dimensionId.hashCode();
		}
	}

	public MultidimensionalUnit() {

	}

	/**
	 * The dimension and unit must be non-null because their ids are read. The parentUnit and
	 * aliasName are only stored and may be null. The superior station stays null.
	 */
	public MultidimensionalUnit(Dimension dimension, Unit unit,
			Unit parentUnit, String aliasName) {

		this.dimension = dimension;
		this.unit = unit;
		this.parentUnit = parentUnit;
		this.aliasName = aliasName;
		this.id.dimensionId = dimension.getId();
		this.id.unitId = unit.getId();
	}

	/**
	 * Same as the four-argument form, and also records the superior station, which may be null.
	 */
	public MultidimensionalUnit(Dimension dimension, Unit unit,
			Unit parentUnit, String aliasName, Station superiorStation) {

		this.dimension = dimension;
		this.unit = unit;
		this.parentUnit = parentUnit;
		this.aliasName = aliasName;
		this.id.dimensionId = dimension.getId();
		this.id.unitId = unit.getId();
		this.superiorStation = superiorStation;
	}

	/**
	 * Declared below the constructors, but field initializers run before any constructor body, so
	 * id is already non-null when the constructors write into it.
	 */
	private Id id = new Id();

	private Unit parentUnit;

	private String aliasName;

	private Unit unit;

	private Dimension dimension;
	
	private Station superiorStation;

	public Station getSuperiorStation() {
		return superiorStation;
	}

	public void setSuperiorStation(Station superiorStation) {
		this.superiorStation = superiorStation;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public Id getId() {
		return id;
	}

	/**
	 * Passing null is allowed. hashCode then gives 31, and two instances with null ids are equal.
	 */
	public void setId(Id id) {
		this.id = id;
	}

	public Unit getParentUnit() {
		return parentUnit;
	}

	public void setParentUnit(Unit parentUnit) {
		this.parentUnit = parentUnit;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Equal only when both objects are exactly this class and their ids match, or both ids are
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final MultidimensionalUnit other = (MultidimensionalUnit) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
