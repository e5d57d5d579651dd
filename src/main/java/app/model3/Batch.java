/*
 * Describes a batch as an ordered list of items plus a mode, label, enabled flag and owner. The
 * mode is fixed when the Builder is created, and the other values are set through chained calls.
 * build() hands the builder to the private constructor, which copies each field across.
 */
package app.model3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Batch {
  /**
   * The mode is never checked against these values: builder(int) stores whatever int it is given.
   */
  public final static int TYPE_ONE = 1;
  public final static int TYPE_TWO = 2;
  public final static int TYPE_THREE = 3;
  public final static int TYPE_FOUR = 4;

  public final List<BatchItem> items;
  public final int mode;
  public final String label;
  public final boolean enabled;
  public final String owner;

  private Batch(Builder builder) {
    this.label = builder.label;
    this.enabled = builder.enabled;
    this.owner = builder.owner;
    // The builder's own list is taken by reference, so items added to that builder after build()
    // also appear in this batch.
    this.items = builder.items;
    this.mode = builder.mode;
  }

  /** One entry of a batch; the batch only keeps them in order. */
  public interface BatchItem {
  }

  public static Builder builder(int mode) {
    return new Builder(mode);
  }

  public static final class Builder {
    private final List<BatchItem> items = new ArrayList<>();

    private final int mode;

    public Builder(final int mode) {
      this.mode = mode;
    }

    private String label, owner;

    private boolean enabled;

    public Builder addItem(BatchItem item) {
      this.items.add(item);
      return this;
    }

    /**
     * Items are appended in the collection's iteration order, after any already added.
     */
    public Builder addItems(Collection<BatchItem> items) {
      this.items.addAll(items);
      return this;
    }

    public Batch build() {
      return new Batch(this);
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }

    public Builder setOwner(String owner) {
      this.owner = owner;
      return this;
    }
  }


}
