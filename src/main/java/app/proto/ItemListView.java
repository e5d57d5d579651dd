package app.proto;

/**
 * A {@link BaseListView} for an {@link ItemList}.
 */
public final class ItemListView extends BaseListView {

  public final ItemList items;

  /**
   * The size is read from items once, here. A null list throws at construction.
   */
  public ItemListView(ItemList items, int firstIndex) {
    super(items.size(), firstIndex);
    this.items = items;
  }

  @Override
  public final Object get(int index) {
    return items.get(index);
  }
}
