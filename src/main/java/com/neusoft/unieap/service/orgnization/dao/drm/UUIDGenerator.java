package com.neusoft.unieap.service.orgnization.dao.drm;

import java.io.Serializable;
import java.util.UUID;

/**
 * Makes the primary keys of the rows the drm DAOs insert.
 */
public class UUIDGenerator {

	/**
	 * A new random UUID as 32 hex digits.
	 */
	public Serializable generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
