#!/bin/bash
# Starts the MariaDB server that stands in for the company's ERP database (unless one already
# answers) and lays the database that settings.properties names, empty, with the app's schema.
set -euo pipefail
cd "$(dirname "$0")"
if ! mariadb-admin --protocol=socket ping --silent 2>/dev/null; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin --protocol=socket ping --silent 2>/dev/null && break
        sleep 0.5
    done
fi
mariadb -e "DROP DATABASE IF EXISTS erp; CREATE DATABASE erp;
    CREATE USER IF NOT EXISTS 'erp'@'%' IDENTIFIED BY 'erp'; GRANT ALL ON erp.* TO 'erp'@'%';"
mariadb erp < src/main/sql/schema.sql
