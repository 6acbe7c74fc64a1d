package com.example.testsingleton;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Lays the rows each test needs in the MariaDB database that settings.properties names. */
class Db {

    static Connection connection() {
        return SingletonConnection.getConnection();
    }

    static PreparedStatement prepare(String sql, Object... params) throws Exception {
        PreparedStatement stmt = connection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) stmt.setObject(i + 1, params[i]);
        return stmt;
    }

    static void exec(String sql, Object... params) throws Exception {
        try (PreparedStatement stmt = prepare(sql, params)) {
            stmt.execute();
        }
    }

    static Object value(String sql, Object... params) throws Exception {
        try (PreparedStatement stmt = prepare(sql, params)) {
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the table renamed away, so that the app's statements on it fail. */
    static void without(String table, Step step) throws Exception {
        exec("RENAME TABLE " + table + " TO " + table + "_AWAY");
        try {
            step.run();
        } finally {
            exec("RENAME TABLE " + table + "_AWAY TO " + table);
        }
    }

    static BigDecimal quantity(String key) throws Exception {
        return (BigDecimal) value("SELECT QUANTITASDI FROM ARKSDI WHERE NRDISPOSIZIONESDI='D001' AND KEYSDI=?", key);
    }

    /**
     * Two dispositions of ditta 030 with status CO and their client; D001 has one open order line
     * (order O00001, ART1 BLU CF1, 100 to ship), D002 another. Boxes: 00000001 free and matching
     * (12.5 kg), 00000002 of another order, 00000003 of another article, 00000004 free and
     * matching (95 kg).
     */
    static void sample() throws Exception {
        for (String table : new String[]{"ARKTDI", "ARKSDI", "ARKORD", "ARKCLI", "ARKSCC"}) exec("DELETE FROM " + table);
        exec("INSERT INTO ARKCLI VALUES ('030','C00001','001','Rossi Spa','Via Roma 1, Prato')");
        for (String[] d : new String[][]{{"D001", "O00001"}, {"D002", "O00002"}}) {
            exec("INSERT INTO ARKTDI VALUES ('030',?,'2026-12-01','C00001','CO','F','001','000000')", d[0]);
            exec("INSERT INTO ARKORD VALUES ('030',?,'001','C00001','ART1','BLU','CF1','0','C',' ')", d[1]);
            exec("INSERT INTO ARKSDI (DITTA,NRDISPOSIZIONESDI,NUMORDINESDI,PROGRESSIVOORSDI,PROGRESSIVOSDI,KEYSDI,REPARTOSDI,MARCHESDI,PREZZOSDI,QUANTITASDI)"
                    + " VALUES ('030',?,?,'001','001','99999999','F',' ',4.5,100)", d[0], d[1]);
        }
        box("00000001", "ART1", "000000", 12.5);
        box("00000002", "ART1", "O77777", 10);
        box("00000003", "ART2", "000000", 10);
        box("00000004", "ART1", "000000", 95);
    }

    static void box(String key, String article, String order, double kg) throws Exception {
        exec("INSERT INTO ARKSCC VALUES ('030',?,?,?,'BLU','P1','CF1',?,'C00001','001',?,0.8,'MAG',7,'T1','001')",
                key, key.substring(2), article, order, kg);
    }
}
