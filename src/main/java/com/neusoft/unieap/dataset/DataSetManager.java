package com.neusoft.unieap.dataset;

/**
 * Where the report data sets are configured: the unidataset folder and the project path.
 */
public class DataSetManager {
	private static DataSetManager instance = new DataSetManager();

	private String confPath;
	private String projectPath;

	private DataSetManager() {
	}

	public static DataSetManager getInstance() {
		return instance;
	}

	public String getConfPath() {
		return confPath;
	}

	public void setConfPath(String confPath) {
		this.confPath = confPath;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}
}
