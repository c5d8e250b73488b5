-- The data runtime's (udolink/drm) own tables.
-- The sequence table DBSequenceGeneratorImpl takes ids from (JdbcLogin's default names);
-- the platform's getDBSequenceCreateTableSQL creates the same table when it is missing.
CREATE TABLE SEQUENCE_GENERATOR (SEQUENCE_ID VARCHAR(30) PRIMARY KEY NOT NULL, SEQUENCE_VALUE INTEGER);
