/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

import java.util.ArrayList;
import java.util.List;

public class DefineRepository extends DefineEntity {
	private List fields = new ArrayList();

	public void addRepositoryField(DefineRepositoryField field) {
		fields.add(field);
	}

	public List getFields() {
		return fields;
	}
}
