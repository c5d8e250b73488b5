/*
 * Keeps the page-template role map in step with organisation changes and can put back what it
 * removed. notify parses the XML update. When a person or role is deleted, it saves that id's
 * template and tree-node rows in records and deletes them. On a version import, it removes the
 * rows of each mapped id that still resolves to a role or person. undo re-inserts every saved row.
 * records is shared by both methods and grows with each notify call on the same instance, so undo
 * replays all deletions saved so far.
 */
package com.neusoft.unieap.notify;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;
import com.neusoft.unieap.util.DBAccessHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PageTemplateNotify implements OrgUpdateNotify {
	/* 记录下删除的角色数据。 */
	private List records = new ArrayList();

	public void notify(String updateInfo) throws Exception {

		XMLOperation xmlOper = new XMLOperation(updateInfo);
		Vector vecData = xmlOper.getXmlOrg().getData();

		XMLOrgData xmlOrgData = null;
		XMLOrgProperty xmlOrgProperty = null;
		String type = null;
		String method = null;
		String id = null;
		String operation = null;
		HashMap properties = new HashMap();
		// One persistence manager serves every data item of the update and is closed in the
		// finally block, also when an item fails.
		DBPersistenceManager pm = this.getPM();
		try {
			for (int i = 0; i < vecData.size(); i++) {
				xmlOrgData = (XMLOrgData) vecData.get(i);
				type = xmlOrgData.getType();
				method = xmlOrgData.getMethod();
				operation = xmlOrgData.getOperation();
				properties = xmlOrgData.getProperties();
				String sql = "";
				// Person and role deletions share one path: the person id is looked up in the same
				// ROLEID column as a role id.
				if (("person".equalsIgnoreCase(type) && method.equalsIgnoreCase("delPsnByID")) || ("role".equalsIgnoreCase(type) && method.equalsIgnoreCase("delByRoleID"))) {
					xmlOrgProperty = (XMLOrgProperty) properties.get("id");
					id = xmlOrgProperty.getValue();
					sql = "select TEMPLATEID , TREENODEID from UP_APP_TEMPLATE_ROLE_MAP where roleID = ?";
					// Yields one String[] per row, TEMPLATEID at index 0 and TREENODEID at index
					// 1; when the id has no mapping the list is empty and nothing is saved or
					// deleted.
					List rows = queryRows(pm, sql, id, new String[] { "TEMPLATEID", "TREENODEID" });
					if (!rows.isEmpty()) {
						for (int j = 0; j < rows.size(); j++) {
							// Each row is kept as its own record with its own template id, so undo
							// restores every node under the template it came from.
							TemplateRecords record = new TemplateRecords();
							record.setTemplateID(((String[]) rows.get(j))[0]);
							record.setRoleID(id);
							List nodes = new ArrayList();
							nodes.add(new String[] { ((String[]) rows.get(j))[1] });
							record.setNodes(nodes);
							records.add(record);
						}
						// The delete runs only after every row has been saved, so undo can restore
						// all of them.
						sql = "delete from UP_APP_TEMPLATE_ROLE_MAP where ROLEID = ?";
						pm.executeUpdate(sql, new Object[] { id });
					}
				} else if (type.equalsIgnoreCase("version") && operation.equalsIgnoreCase("import") && method.equalsIgnoreCase("importDataByVerID")) {
					sql = "select distinct ROLEID ,TEMPLATEID from UP_APP_TEMPLATE_ROLE_MAP";
					// Each distinct role/template pair is handled on its own. Example: rows
					// (R1,T1,N1), (R1,T1,N2), (R1,T2,N3) give pairs (R1,T1) and (R1,T2); the first
					// saves N1 and N2 and deletes two rows, the second saves N3 and deletes one.
					DataSet ds = (DataSet) pm.executeQuery(sql);
					while (ds.next()) {
						Org org = OrgFactory.getOrgFactory().getOrg();
						// Pairs whose id is found neither as a role nor as a person are left
						// untouched; only ids that still resolve are removed here.
						if (org.getRoleByID(ds.getString("ROLEID")) == null && org.getPsnByID(ds.getString("ROLEID")) == null) {
							continue;
						}
						TemplateRecords record = new TemplateRecords();
						record.setRoleID(ds.getString("ROLEID"));
						record.setTemplateID(ds.getString("TEMPLATEID"));
						sql = "select TEMPLATEID , TREENODEID from UP_APP_TEMPLATE_ROLE_MAP where ROLEID = ?";
						// The query returns the id's rows across all templates, so the loop below
						// keeps only the nodes of the current template.
						List rows = queryRows(pm, sql, record.getRoleID(), new String[] { "TEMPLATEID", "TREENODEID" });
						List nodes = new ArrayList();
						for (int j = 0; j < rows.size(); j++) {
							String[] row = (String[]) rows.get(j);
							if (row[0] != null && row[0].equals(record.getTemplateID())) {
								nodes.add(new String[] { row[1] });
							}
						}
						record.setNodes(nodes);
						records.add(record);
						sql = "delete from UP_APP_TEMPLATE_ROLE_MAP where ROLEID = ? and TEMPLATEID = ?";
						pm.executeUpdate(sql, new Object[] { record.getRoleID(), record.getTemplateID() });
					}
					// Returning here ends the call at the first import item; data items after it
					// are not examined.
					return;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			pm.close();
		}
	}

	public void undo() throws Exception {
		DBPersistenceManager pm = this.getPM();
		try {
			// Records are replayed in the order they were saved; each becomes one batch with one
			// insert per saved node, carrying the record's template and role id.
			for (int i = 0; i < records.size(); i++) {
				TemplateRecords record = (TemplateRecords) records.get(i);
				String sql = "insert into UP_APP_TEMPLATE_ROLE_MAP(TEMPLATEID,ROLEID,TREENODEID) values(?,?,?)";
				List nodes = record.getNodes();
				List params = new ArrayList();
				for (int j = 0; j < nodes.size(); j++) {
					String[] node = (String[]) nodes.get(j);
					params.add(new String[] { record.getTemplateID(), record.getRoleID(), node[0] });
				}
				pm.executeUpdateBatch(sql, params);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			pm.close();
		}
	}

	private DBPersistenceManager getPM() {
		return DBAccessHelper.getPM();
	}

	/**
	 * Binds the single string parameter, then returns one String[] per row with values read by
	 * column name in the order of columns. Closes result set, statement and connection in reverse
	 * order.
	 */
	private List queryRows(DBPersistenceManager pm, String sql, String param, String[] columns) throws Exception {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = pm.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, param);
			rs = ps.executeQuery();
			List rows = new ArrayList();
			while (rs.next()) {
				String[] row = new String[columns.length];
				for (int j = 0; j < columns.length; j++) {
					row[j] = rs.getString(columns[j]);
				}
				rows.add(row);
			}
			return rows;
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			if (con != null)
				con.close();
		}
	}

	private class TemplateRecords {
		private String templateID = null;
		private String roleID = null;
		private List nodes = null;
		private Map exts = null;

		private List getNodes() {
			return nodes;
		}

		private void setNodes(List nodes) {
			this.nodes = nodes;
		}

		private String getRoleID() {
			return roleID;
		}

		private void setRoleID(String roleID) {
			this.roleID = roleID;
		}

		private String getTemplateID() {
			return templateID;
		}

		private void setTemplateID(String templateID) {
			this.templateID = templateID;
		}

		private void setExts(Map exts) {
			this.exts = exts;
		}

		private Map getExts() {
			return exts;
		}

	}
}
