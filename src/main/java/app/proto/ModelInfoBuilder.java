package app.proto;

/**
 * Builder for {@link ModelInfo} instances.
 */
public final class ModelInfoBuilder {

  /**
   * Fields are public, so direct writes skip the masking in setMaxCount. Boxed fields stay null
   * until set.
   */
  public String name;
  public String version;
  public String path;
  public String hash;
  public String url;
  public ItemList items;
  public Integer maxCount;
  public Boolean enabled;
  public Boolean quantized;
  public Boolean verbose;
  public Integer minCount;

  public ModelInfoBuilder() {}

  public ModelInfoBuilder(int unused) {}

  /** Sets the value for the name field. */
  public final ModelInfoBuilder setName(String name) {
    // Setters store the argument as given and return this for chaining. setMaxCount is the only
    // setter that changes the value.
    this.name = name;
    return this;
  }

  /** Sets the value for the version field. */
  public final ModelInfoBuilder setVersion(String version) {
    this.version = version;
    return this;
  }

  /** Sets the value for the path field. */
  public final ModelInfoBuilder setPath(String path) {
    this.path = path;
    return this;
  }

  /** Sets the value for the hash field. */
  public final ModelInfoBuilder setHash(String hash) {
    this.hash = hash;
    return this;
  }

  /** Sets the value for the url field. */
  public final ModelInfoBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  /** Sets the value for the items field. */
  public final ModelInfoBuilder setItems(ItemList items) {
    this.items = items;
    return this;
  }

  /** Sets the value for the maxCount field. */
  public final ModelInfoBuilder setMaxCount(Integer maxCount) {
    // Clears the sign bit, so the stored value is never negative.
    this.maxCount = maxCount.intValue() & 0x7fffffff;
    // maxCount now holds the masked value. For example, -1 is stored as 2147483647, -5 as
    // 2147483643, and Integer.MIN_VALUE as 0. A null argument has already thrown
    // NullPointerException from intValue().
    return this;
  }

  /** Sets the value for the enabled field. */
  public final ModelInfoBuilder setEnabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  /** Sets the value for the quantized field. */
  public final ModelInfoBuilder setQuantized(Boolean quantized) {
    this.quantized = quantized;
    return this;
  }

  /** Sets the value for the verbose field. */
  public final ModelInfoBuilder setVerbose(Boolean verbose) {
    this.verbose = verbose;
    return this;
  }

  /** Sets the value for the minCount field. */
  public final ModelInfoBuilder setMinCount(Integer minCount) {
    // Unlike maxCount, this value is stored unmasked, so a negative number or null is kept as
    // passed.
    this.minCount = minCount;
    return this;
  }

  /** Builds a new {@link ModelInfo}. */
  public final ModelInfo build() {
    // Each call creates a new ModelInfo and leaves the builder unchanged, so the builder can be
    // reused for later builds.
    return new ModelInfo(this, null);
  }

  /**
   * These static accessors return fields exactly as stored, with null for any field never set.
   */
  public static String getName(ModelInfoBuilder builder) {
    return builder.name;
  }

  public static String getVersion(ModelInfoBuilder builder) {
    return builder.version;
  }

  public static String getPath(ModelInfoBuilder builder) {
    return builder.path;
  }

  public static String getHash(ModelInfoBuilder builder) {
    return builder.hash;
  }

  public static String getUrl(ModelInfoBuilder builder) {
    return builder.url;
  }

  public static ItemList getItems(ModelInfoBuilder builder) {
    return builder.items;
  }

  public static Integer getMaxCount(ModelInfoBuilder builder) {
    return builder.maxCount;
  }

  public static Boolean getEnabled(ModelInfoBuilder builder) {
    return builder.enabled;
  }

  public static Boolean getQuantized(ModelInfoBuilder builder) {
    return builder.quantized;
  }

  public static Boolean getVerbose(ModelInfoBuilder builder) {
    return builder.verbose;
  }

  public static Integer getMinCount(ModelInfoBuilder builder) {
    return builder.minCount;
  }
}
