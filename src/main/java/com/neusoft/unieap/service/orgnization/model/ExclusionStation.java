/*
 * Models an exclusion between two stations as a pair that can be stored. A nested Id holds the two
 * station ids as a composite key, and the outer object also keeps references to both Station
 * objects. The outer equals and hashCode go only through that Id. Two pairs naming the same
 * stations in the same order are therefore equal, whatever Station instances they hold.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * Two stations that one user may not hold together.
 */
public class ExclusionStation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String stationOneId;

		private String stationTwoId;

		public Id() {
		}

		public Id(String stationOneId, String stationTwoId) {
			this.stationOneId = stationOneId;
			this.stationTwoId = stationTwoId;
		}

		public String getStationOneId() {
			return stationOneId;
		}

		public void setStationOneId(String stationOneId) {
			this.stationOneId = stationOneId;
		}

		public String getStationTwoId() {
			return stationTwoId;
		}

		public void setStationTwoId(String stationTwoId) {
			this.stationTwoId = stationTwoId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Id))
				return false;
			Id that = (Id) o;
			return eq(stationOneId, that.stationOneId)
					&& eq(stationTwoId, that.stationTwoId);
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		public int hashCode() {
			// Adding the two hashes makes the result independent of order, so Id("a","b") and
			// Id("b","a") hash alike. Equals still tells them apart because it compares the parts
			// position by position.
			return (stationOneId == null ? 0 : stationOneId.hashCode()) + (stationTwoId == null ? 0 : stationTwoId.hashCode());
		}
	}

	/**
	 * Starts with both parts null, so two instances from the no-argument constructor compare equal
	 * and both hash to 0.
	 */
	private Id id = new Id();

	private Station stationOne;

	private Station stationTwo;

	public ExclusionStation() {
	}

	public ExclusionStation(Station stationOne, Station stationTwo) {
		this.stationOne = stationOne;
		this.stationTwo = stationTwo;
		// The key is copied from the stations' ids here. A null station throws
		// NullPointerException, and later setStationOne or setStationTwo calls leave the key as it
		// was.
		this.id.stationOneId = stationOne.getId();
		this.id.stationTwoId = stationTwo.getId();
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Station getStationOne() {
		return stationOne;
	}

	public void setStationOne(Station stationOne) {
		this.stationOne = stationOne;
	}

	public Station getStationTwo() {
		return stationTwo;
	}

	public void setStationTwo(Station stationTwo) {
		this.stationTwo = stationTwo;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ExclusionStation other = (ExclusionStation) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
