/*
 * Gathers each item passed to accept into one list, in arrival order.
 */
package app.collect;

import java.util.ArrayList;
import java.util.List;

import bucket.BucketItem;

public class ItemCollector implements ItemListener
{
	public List<BucketItem> items = new ArrayList<>();

	@Override
	public void accept(BucketItem items)
	{
		this.items.add(items);
	}

	public List<BucketItem> getItems()
	{
		// Returns the live list itself, not a copy.
		return items;
	}
}
