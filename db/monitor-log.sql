-- area monitor-log: the log table that DBAppender and JDBCAppender write and LogViewCommand reads
CREATE TABLE IF NOT EXISTS UP_LOG_LOGTABLE (
  log_date     VARCHAR(30),
  log_category VARCHAR(200),
  log_priority VARCHAR(10),
  log_thread   VARCHAR(100),
  log_message  VARCHAR(4000)
);
