package dbutil;

/**
 * A table description handed to a contract: its name and its columns in order.
 */
public interface TableHelper {

    String getTableName();

    table.BucketItem[] getColumns();
}
