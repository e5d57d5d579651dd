package table;

/**
 * One column of a provider table: its position, name and SQL type.
 */
public interface BucketItem {

    int getIndex();

    String getName();

    String getType();
}
