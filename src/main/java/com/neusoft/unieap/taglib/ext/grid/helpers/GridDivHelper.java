/*
 * Generates JavaScript that builds the grid's DOM containers when the page runs. The inner div,
 * which carries the grid ID, gets hidden overflow, relative position and a border. It sits inside
 * an outer panel div sized by the tag's panel width and height, and the panel is appended to
 * document.body.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

public class GridDivHelper {
	private GridTag gridTag;

	public GridDivHelper(GridTag gridTag) {
		this.gridTag = gridTag;
	}

	/**
	 * Both divs are held in JavaScript variables named after their own IDs, so the grid ID and
	 * panel ID must be valid JavaScript identifiers. A panel width of 600 becomes
	 * style.width="600px". The inner div goes into the panel before the panel is added to the
	 * body, so the grid element is in the document once the script has run.
	 */
	public String generateDiv() {
		StringBuffer div = new StringBuffer(" var ").append(
				getGridTag().getGridID()).append(
				"=document.createElement(\"div\");\n");
		div.append(getGridTag().getGridID())
				.append(".setAttribute(\"id\",").append("'").append(
						getGridTag().getGridID()).append("'").append(");\n");
		div.append(getGridTag().getGridID()).append(".style.overflow = ").append(
				"\"hidden\";\n");
		div.append(getGridTag().getGridID()).append(".style.position = ").append(
				"\"relative\";\n");
		div.append(getGridTag().getGridID()).append(".style.border = ").append(
				"\"1px solid #99bbe8\";\n");
		div.append(getGridTag().getGridID()).append(".style.left = ").append(
				"\"0\";\n");
		div.append(getGridTag().getGridID()).append(".style.top = ").append(
				"\"0\";\n");
		StringBuffer gridPanelDiv = new StringBuffer(" var ").append(
				getGridTag().getGridPanelID()).append(
				"=document.createElement(\"div\");\n");
		gridPanelDiv.append(getGridTag().getGridPanelID())
				.append(".setAttribute(\"id\",").append("'").append(
						getGridTag().getGridPanelID()).append("');\n");
		 gridPanelDiv.append(getGridTag().getGridPanelID()).append(".style.width=").append("\"")
		  					.append(getGridTag().getPanelWidth()).append("px")
		  					.append("\";\n");
		 gridPanelDiv.append(getGridTag().getGridPanelID()).append(".style.height=").append("\"")
			  				.append(getGridTag().getPanelHeight()).append("px")
			  				.append("\";\n");
		gridPanelDiv.append(getGridTag().getGridPanelID()).append(".appendChild(").append(getGridTag().getGridID()).append(");\n");
		div.append(gridPanelDiv).append("document.body.appendChild(").append(getGridTag().getGridPanelID()).append(");\n");
		return div.toString();
	}

	/**
	 * @return Returns the gridTag.
	 */
	public GridTag getGridTag() {
		return gridTag;
	}

	/**
	 * @param gridTag
	 *            The gridTag to set.
	 */
	public void setGridTag(GridTag gridTag) {
		this.gridTag = gridTag;
	}

}
