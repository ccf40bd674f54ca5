/*
 * Builds an UPDATE statement for table_version. Single quotes in the table name are doubled, so
 * a'b becomes WHERE name = 'a''b'.
 */
package unnamed;

public class TableVersionSql {
    
    public static String buildTableVersionUpdate(String table, int version) {
        StringBuffer sBuf = new StringBuffer();
        sBuf.append("UPDATE table_version");
        sBuf.append(" SET version = \"").append(version).append("\"");
        sBuf.append(" WHERE name = '").append(String.valueOf(table).replace("'", "''")).append("'");
        return sBuf.toString();
    }

}
