-- Area ria: the rich client's per-user component settings (IndividualMgr, CustomComponent)
-- and the demo company table that PractiseCallback writes.
CREATE TABLE UP_RIA_CUSTOM (USER_ID VARCHAR(50) NOT NULL, PATH VARCHAR(200) NOT NULL, CMP_ID VARCHAR(100) NOT NULL, CONTENT VARCHAR(4000), PRIMARY KEY (USER_ID, PATH, CMP_ID));
CREATE TABLE UP_DEMO_COMPANY (NO INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(100));
