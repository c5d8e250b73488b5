#!/bin/bash
# Installs MariaDB (Debian package) in Oracle mode, starts it on localhost:3306,
# creates the database "unieap" and its user, and loads db/*.sql in file-name order.
# Idempotent: every run drops and reloads the database. Run as root.
set -e
cd "$(dirname "$0")"
DB=${UNIEAP_DB:-unieap}

mkdir -p /etc/mysql/mariadb.conf.d
cat > /etc/mysql/mariadb.conf.d/60-unieap.cnf <<CNF
[mysqld]
bind-address = 127.0.0.1
port = 3306
sql_mode = ORACLE
lower_case_table_names = 1
character-set-server = utf8mb4
CNF

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start || true
    for i in $(seq 1 30); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb-admin ping

mariadb -uroot <<SQL
DROP DATABASE IF EXISTS $DB;
CREATE DATABASE $DB DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'unieap'@'localhost' IDENTIFIED BY 'unieap';
CREATE USER IF NOT EXISTS 'unieap'@'127.0.0.1' IDENTIFIED BY 'unieap';
GRANT ALL ON $DB.* TO 'unieap'@'localhost';
GRANT ALL ON $DB.* TO 'unieap'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

for f in $(ls *.sql 2>/dev/null | sort); do
    echo "loading db/$f"
    mariadb -uroot "$DB" < "$f"
done
