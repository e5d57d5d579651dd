/*
 * Callback that takes BucketItem values one at a time through accept.
 */
package app.collect;

import bucket.BucketItem;

public interface ItemListener
{
	void accept(BucketItem items);
}
