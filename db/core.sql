-- The table that the Swing database viewer (DBView) opens by default.
CREATE TABLE ROLES (ROLE_ID VARCHAR(32) PRIMARY KEY NOT NULL, ROLE_NAME VARCHAR(128) COMMENT 'role name',
  ROLE_DESCRIPTION VARCHAR(255));
