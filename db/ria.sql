-- Area ria: the rich client's per-user component settings (IndividualMgr, CustomComponent)
-- and the demo company table that PractiseCallback writes.
CREATE TABLE UP_RIA_CUSTOM (USER_ID VARCHAR(50) NOT NULL, PATH VARCHAR(200) NOT NULL, CMP_ID VARCHAR(100) NOT NULL, CONTENT VARCHAR(4000), PRIMARY KEY (USER_ID, PATH, CMP_ID));
CREATE TABLE UP_DEMO_COMPANY (NO INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(100));

-- The rich-client upload demos (TestFileInput / Upload_DownLoad_File uploadWithBlob): the uploaded
-- file goes into PIC of the row with the posted key.
CREATE TABLE UP_DEMO_EMP_WITHBLOB (EMPNO INTEGER NOT NULL PRIMARY KEY, PIC LONGBLOB);
INSERT INTO UP_DEMO_EMP_WITHBLOB (EMPNO) VALUES (7369);
CREATE TABLE UP_DEMO_FORM_FILEINPUT (ID VARCHAR(40) NOT NULL PRIMARY KEY, PIC LONGBLOB);
INSERT INTO UP_DEMO_FORM_FILEINPUT (ID) VALUES ('1');

-- The lazy tree demo's nodes (DataSet tree_test, DCGet4TreeLazyLoad.getTrueData: the children of a node).
CREATE TABLE TREE_TEST (ID VARCHAR(40) NOT NULL PRIMARY KEY, LABEL VARCHAR(100), PARENTID VARCHAR(40), LEAF BOOLEAN);
INSERT INTO TREE_TEST VALUES ('1001', '01', 'unieap_ria_tree_id_for_root', FALSE);
INSERT INTO TREE_TEST VALUES ('1002', '02', 'unieap_ria_tree_id_for_root', TRUE);
INSERT INTO TREE_TEST VALUES ('10011', '01-01', '1001', TRUE);
INSERT INTO TREE_TEST VALUES ('10012', '01-02', '1001', TRUE);
