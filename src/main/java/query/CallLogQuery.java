package query;

import java.util.ArrayList;

/**
 * Builds the selection, selection arguments and sort order of a ContentResolver query or delete.
 * Conditions are joined with AND; openParen/closeParen group them. An empty builder gives null
 * for all three, so the provider's defaults apply.
 */
public class CallLogQuery {
    private final StringBuilder selection = new StringBuilder();
    private final ArrayList<String> selectionArgs = new ArrayList<>();
    private final StringBuilder sortOrder = new StringBuilder();
    private boolean needsAnd;

    public void openParen() {
        and();
        selection.append('(');
        needsAnd = false;
    }

    public void closeParen() {
        selection.append(')');
        needsAnd = true;
    }

    public void addEquals(String column, Object value) {
        addCondition(column, "=", value);
    }

    public void addLessThan(String column, Object value, boolean orEqual) {
        addCondition(column, orEqual ? "<=" : "<", value);
    }

    public void addGreaterThan(String column, Object value, boolean orEqual) {
        addCondition(column, orEqual ? ">=" : ">", value);
    }

    public void orderBy(String column, boolean ascending) {
        if (sortOrder.length() > 0) {
            sortOrder.append(',');
        }
        sortOrder.append(column).append(ascending ? " ASC" : " DESC");
    }

    private void addCondition(String column, String operator, Object value) {
        and();
        selection.append(column).append(operator).append('?');
        selectionArgs.add(String.valueOf(value));
        needsAnd = true;
    }

    private void and() {
        if (needsAnd) {
            selection.append(" AND ");
        }
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }

    public String getSortOrder() {
        return sortOrder.length() == 0 ? null : sortOrder.toString();
    }
}
