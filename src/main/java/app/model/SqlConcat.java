/*
 * Joins three strings in order and executes the result as one SQL statement on db.
 */
package app.model;

import org.greenrobot.greendao.database.Database;

public final class SqlConcat {

    public static void concatStatement(String a, String b, String c, Database db) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        db.execSQL(sb.toString());
    }
}
