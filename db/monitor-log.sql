-- The log table that DBAppender and JDBCAppender write and LogViewCommand reads
CREATE TABLE IF NOT EXISTS UP_LOG_LOGTABLE (
  log_date     VARCHAR(30),
  log_category VARCHAR(200),
  log_priority VARCHAR(10),
  log_thread   VARCHAR(100),
  log_message  VARCHAR(4000)
);
-- the backup table of the "DBLog" backup (backup.xml): old rows of UP_LOG_LOGTABLE move there
CREATE TABLE IF NOT EXISTS UP_LOG_LOGTABLE_BAK LIKE UP_LOG_LOGTABLE;
-- the monitor service (conf/unieap/monitor/MonitorDefinition.xml): run parameters, resource tables, relations
CREATE TABLE IF NOT EXISTS EAP_MONITOR_SETUP (
  RESID       VARCHAR(40) PRIMARY KEY,
  ENABLED     INTEGER,
  ISCLEAR     INTEGER,
  MONTPROPS   VARCHAR(400),
  SEARCHPROPS VARCHAR(400)
);
INSERT INTO EAP_MONITOR_SETUP VALUES ('system', 1, 0, '', '');
INSERT INTO EAP_MONITOR_SETUP VALUES ('pool', 1, 0, 'dsid;size;busy;free', '');
INSERT INTO EAP_MONITOR_SETUP VALUES ('thread', 1, 0, 'name;priority;daemon', '');
INSERT INTO EAP_MONITOR_SETUP VALUES ('user', 1, 0, 'begin;end;onlinetime', 'begin;end;onlinetime');
INSERT INTO EAP_MONITOR_SETUP VALUES ('action', 1, 0, 'name;class;begin;end', 'name;class');
CREATE TABLE IF NOT EXISTS EAP_MONITOR_USER (
  SUID       VARCHAR(100),
  RESID      VARCHAR(40),
  BEGINTIME  DATETIME,
  ENDTIME    DATETIME,
  ONLINETIME BIGINT
);
CREATE TABLE IF NOT EXISTS EAP_MONITOR_RELATION (
  SUID    VARCHAR(200),
  PUID    VARCHAR(200),
  ENDTIME DATETIME
);
CREATE TABLE IF NOT EXISTS EAP_MONITOR_USER_BAK LIKE EAP_MONITOR_USER;
CREATE TABLE IF NOT EXISTS EAP_MONITOR_RELATION_BAK LIKE EAP_MONITOR_RELATION;
