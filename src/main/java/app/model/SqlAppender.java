/*
 * Appends two strings to a caller's builder, then executes the builder's whole contents.
 */
package app.model;

import org.greenrobot.greendao.database.Database;

public final class SqlAppender {

    public static void appendStatement(StringBuilder sb, String a, String b, Database db) {
        sb.append(a);
        sb.append(b);
        // Executes everything in sb, including any text the caller had already put there.
        db.execSQL(sb.toString());
    }
}
