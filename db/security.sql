-- Permissions, account policy, audit, data filters and resource management.
CREATE TABLE UP_SECURITY_PERMISSION (ROLE_ID VARCHAR(64) NOT NULL, PERMISSION_ID VARCHAR(64) NOT NULL,
  RESOURCE_ID VARCHAR(255) NOT NULL, RESOURCETYPE_ID VARCHAR(32) NOT NULL, EXT_DESC VARCHAR(255),
  PRIMARY KEY (ROLE_ID, PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID));
CREATE TABLE UP_LOGIN_ACCOUNTLIST (accountKey VARCHAR(128) PRIMARY KEY, username VARCHAR(64), address VARCHAR(64),
  loginTime TIMESTAMP NULL, failCount INT, state INT, sessionId VARCHAR(128));
CREATE TABLE UP_LOGIN_ACCOUNT_BACKUP (accountKey VARCHAR(128), username VARCHAR(64), address VARCHAR(64),
  loginTime TIMESTAMP NULL, failCount INT, state INT, sessionId VARCHAR(128));
CREATE TABLE UP_SECURITY_AUDIT (AUDIT_ID VARCHAR(64) PRIMARY KEY, AUDIT_ACCOUNT VARCHAR(64), AUDIT_TIME TIMESTAMP NULL,
  AUDIT_MESSAGE VARCHAR(1024), AUDIT_IP VARCHAR(64));
CREATE TABLE UP_SECURITY_DATA_FILTER (FILTER_ID VARCHAR(64) NOT NULL, DSID VARCHAR(64), TABLE_NAME VARCHAR(64),
  COL_NAME VARCHAR(64), FILTER_FLAG CHAR(1), FILTER_DESC VARCHAR(255), OPER_ID VARCHAR(64), COL_VALUE VARCHAR(255),
  UNIT_ID VARCHAR(64));
CREATE TABLE UP_SECURITY_DATA_FILTER_VALUE (FILTER_ID VARCHAR(64) NOT NULL, OPER_TYPE VARCHAR(32), COL_VALUE VARCHAR(255),
  UNIT_ID VARCHAR(64));
CREATE TABLE UP_SECURITY_DATA_FILTER_EXP (FILTER_ID VARCHAR(64) PRIMARY KEY, DSID VARCHAR(64), TABLE_NAME VARCHAR(64),
  FILTER_EXP VARCHAR(1024), FILTER_FLAG CHAR(1), FILTER_DESC VARCHAR(255));
CREATE TABLE UP_RES_CATEGORY (CATEGORY_ID VARCHAR(64) PRIMARY KEY, CATEGORY_NAME VARCHAR(128), CATEGORY_DESCRIPTION VARCHAR(255));
CREATE TABLE UP_RES_DIM_CATEGORY (DIMENSION_ID VARCHAR(64) NOT NULL, CATEGORY_ID VARCHAR(64) NOT NULL,
  PARENT_CATEGORY_ID VARCHAR(64) NOT NULL, PRIMARY KEY (DIMENSION_ID, CATEGORY_ID, PARENT_CATEGORY_ID));
CREATE TABLE UP_RES_PAGE (PAGE_RES_ID VARCHAR(64) PRIMARY KEY, URL VARCHAR(255), SECURITY_ID VARCHAR(255),
  APP_NAME VARCHAR(64), MENU_NAME VARCHAR(128), INPUT_TYPE VARCHAR(32), DESCRIPTION VARCHAR(255));
-- The earlier name of UP_SECURITY_PERMISSION, which PageSecurityNotify's snapshot reads.
CREATE VIEW SEC_ROLE_PERMISSION_RESOURCE AS SELECT * FROM UP_SECURITY_PERMISSION;
-- The earlier data security tables (service/security/data: DataPrivCommand, ChangeApply, VecHelper).
CREATE TABLE s_data_filter (filter_id VARCHAR(64) NOT NULL, col_name VARCHAR(64), filter_desc VARCHAR(255), filter_flag CHAR(1));
CREATE TABLE s_data_filter_tab_list (filter_id VARCHAR(64) NOT NULL, table_name VARCHAR(64), dsid VARCHAR(64));
CREATE TABLE s_data_filter_value (filter_id VARCHAR(64) NOT NULL, col_value VARCHAR(255), oper_type VARCHAR(32));
CREATE TABLE s_data_filter_psn_map (filter_id VARCHAR(64) NOT NULL, psn_id VARCHAR(64) NOT NULL);
CREATE TABLE s_data_filter_role_map (filter_id VARCHAR(64) NOT NULL, role_id VARCHAR(64) NOT NULL);
-- A filter's table and column under the person or role it is granted to (ChangeApply checks new grants against them).
CREATE VIEW v_psn_data_filter_col AS
  SELECT g.psn_id, f.filter_id, f.col_name, t.table_name, f.filter_flag
  FROM s_data_filter f JOIN s_data_filter_tab_list t ON t.filter_id = f.filter_id
  JOIN (SELECT filter_id, psn_id FROM s_data_filter_psn_map UNION SELECT filter_id, role_id FROM s_data_filter_role_map) g
  ON g.filter_id = f.filter_id;
-- A filter's values under each person it applies to, directly or through a role (DataFilterImpl).
CREATE VIEW v_psn_data_filter_value AS
  SELECT g.psn_id, f.filter_id, f.col_name, v.col_value, v.oper_type
  FROM s_data_filter f JOIN s_data_filter_value v ON v.filter_id = f.filter_id
  JOIN (SELECT filter_id, psn_id FROM s_data_filter_psn_map
        UNION SELECT r.filter_id, p.PSN_ID FROM s_data_filter_role_map r JOIN ORG_ROLE_PSN_MAP p ON p.ROLE_ID = r.role_id) g
  ON g.filter_id = f.filter_id;
