/*
 * Describes a station: its id, name and description, a superior station, the unit it belongs to,
 * and an untyped extended-info map. It also holds sets of stationed users and exclusion stations,
 * plus optional time and number constraints. The map and both sets start empty, and the getters
 * hand back the live collections, so callers add to and remove from them in place. Equality and
 * hashing combine id, owning unit, name and superior, so two stations match only if their whole
 * superior chains match too.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Station implements Serializable {

	private static final long serialVersionUID = -4669618005633867400L;

	private String id;
	
	private String name;

	private String description;

	private Station superior;

	/**
	 * Raw map with no declared key or value types, so entries are unchecked.
	 */
	private Map extendedInfo = new HashMap();
	
	private Unit inWhatUnit;
	
	private Set stationedUsers = new HashSet();
	
	private TimeConstraint timeConstraint;

	/**
	 * 岗位级的互斥。
	 */
	private Set exclusionStations = new HashSet();
	
	private NumberConstraint numberConstraint;
	
	public NumberConstraint getNumberConstraint() {
		return numberConstraint;
	}

	public void setNumberConstraint(NumberConstraint numberConstraint) {
		this.numberConstraint = numberConstraint;
	}

	public TimeConstraint getTimeConstraint() {
		return timeConstraint;
	}

	public void setTimeConstraint(TimeConstraint timeConstraint) {
		this.timeConstraint = timeConstraint;
	}

	public Set getExclusionStations() {
		return exclusionStations;
	}

	/**
	 * Replaces the set outright. Passing null makes the getter return null instead of an empty
	 * set.
	 */
	public void setExclusionStations(Set exclusionStations) {
		this.exclusionStations = exclusionStations;
	}

	public Station() {

	}

	public Station(String id) {
		this.id = id;
	}

	public Set getStationedUsers() {
		return stationedUsers;
	}

	public void setStationedUsers(Set stationedUsers) {
		this.stationedUsers = stationedUsers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map getExtendedInfo() {
		return extendedInfo;
	}

	public void setExtendedInfo(Map extendedInfo) {
		this.extendedInfo = extendedInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Unit getInWhatUnit() {
		return inWhatUnit;
	}

	public void setInWhatUnit(Unit inWhatUnit) {
		this.inWhatUnit = inWhatUnit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Station getSuperior() {
		return superior;
	}

	public void setSuperior(Station superior) {
		this.superior = superior;
	}

	/**
	 * Mixes four fields with the factor 31, treating null as 0. superior.hashCode recurses up the
	 * chain until a station with no superior is reached. Changing any of these four fields while
	 * the station sits in a hash-based collection moves its hash.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		result = PRIME * result
				+ ((inWhatUnit == null) ? 0 : inWhatUnit.hashCode());
		result = PRIME * result + ((name == null) ? 0 : name.hashCode());
		result = PRIME * result + ((superior == null) ? 0 : superior.hashCode());
		return result;
	}

	/**
	 * Compares the same four fields as hashCode, keeping the two consistent. The superior
	 * comparison recurses through each level of the chain.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Station other = (Station) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (inWhatUnit == null) {
			if (other.inWhatUnit != null)
				return false;
		} else if (!inWhatUnit.equals(other.inWhatUnit))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (superior == null) {
			if (other.superior != null)
				return false;
		} else if (!superior.equals(other.superior))
			return false;
		return true;
	}
	
	
}
