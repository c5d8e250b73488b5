/*
 * Records that a user holds a station, identified by a nested Id built from the station id and the
 * user id. Two records are equal when their Ids match part by part. The Station and User
 * references play no part in equals or hashCode.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class StationedUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String stationId;

		private String userId;

		public Id() {
		}

		public Id(String stationId, String userId) {
			this.stationId = stationId;
			this.userId = userId;
		}

		public String getStationId() {
			return stationId;
		}

		public void setStationId(String stationId) {
			this.stationId = stationId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Id))
				return false;
			Id that = (Id) o;
			return eq(stationId, that.stationId)
					&& eq(userId, that.userId);
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		public int hashCode() {
			return (stationId == null ? 0 : stationId.hashCode()) + (userId == null ? 0 : userId.hashCode());
		}
	}

	/**
	 * Created up front, so the no-argument constructor still yields a non-null key whose parts are
	 * set later through setId or the Id setters.
	 */
	private Id id = new Id();

	private Station station;

	private User user;

	public StationedUser() {
	}

	public StationedUser(Station station, User user) {
		this.station = station;
		this.user = user;
		// Each id is taken from its entity at construction; passing null for either throws
		// NullPointerException.
		this.id.stationId = station.getId();
		this.id.userId = user.getId();
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Station getStation() {
		return station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int hashCode() {
		// The identity hash is used only after setId(null), since the field otherwise always holds
		// an Id.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		StationedUser other = (StationedUser) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
