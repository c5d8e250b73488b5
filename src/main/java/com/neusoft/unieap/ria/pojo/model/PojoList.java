package com.neusoft.unieap.ria.pojo.model;

import com.neusoft.unieap.ria.impl.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * The POJOs of one data store sorted by what to do with them: insert (new rows), update
 * (modified rows) or delete.
 */
public class PojoList {
	private String pojoName;
	private List insertedPojo = new ArrayList();
	private List modifiedPojo = new ArrayList();
	private List deletedPojo = new ArrayList();

	public PojoList(String pojoName) {
		this.pojoName = pojoName;
	}

	public String getPojoName() {
		return pojoName;
	}

	/**
	 * Unchanged rows are left out.
	 */
	public void addPojo(PojoEntity entity) {
		if (entity.getStatus() == Row.NEW)
			insertedPojo.add(entity);
		else if (entity.getStatus() == Row.MODIFIED)
			modifiedPojo.add(entity);
	}

	/**
	 * A row that was new on the client was never saved, so there is nothing to delete.
	 */
	public void deletePojo(PojoEntity entity) {
		if (entity.getStatus() != Row.NEW)
			deletedPojo.add(entity);
	}

	public List getInsertedPojo() {
		return insertedPojo;
	}

	public List getModifiedPojo() {
		return modifiedPojo;
	}

	public List getDeletedPojo() {
		return deletedPojo;
	}
}
