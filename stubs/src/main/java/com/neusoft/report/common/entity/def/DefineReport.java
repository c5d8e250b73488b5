/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

import java.util.ArrayList;
import java.util.List;

public class DefineReport extends DefineEntity {
	private DefinePageSetup pageSetup;
	private DefineParameters parameters;
	private List repositories = new ArrayList();
	private DefineLayout layout;

	public void setPageSetup(DefinePageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	public void setParameters(DefineParameters parameters) {
		this.parameters = parameters;
	}

	public void addRepository(DefineRepository repository) {
		repositories.add(repository);
	}

	public void setLayout(DefineLayout layout) {
		this.layout = layout;
	}

	public DefineLayout getLayout() {
		return layout;
	}
}
