-- A sample table of employees for typed SQL (the data windows' DataSet "emp" is UP_DEMO_EMP,
-- db/examples.sql).
CREATE TABLE EMP (ENAME VARCHAR(20) PRIMARY KEY NOT NULL, DEPTNO VARCHAR(2));
INSERT INTO EMP VALUES ('ALLEN', '10');
INSERT INTO EMP VALUES ('BLAKE', '20');
INSERT INTO EMP VALUES ('CLARK', '10');
-- the departments of the older data window demo.dept (the root of the multi data window deptEmp)
CREATE TABLE DEPT (DEPTNO VARCHAR(2) PRIMARY KEY NOT NULL, DNAME VARCHAR(20));
INSERT INTO DEPT VALUES ('10', 'SALES');
INSERT INTO DEPT VALUES ('20', 'RESEARCH');
