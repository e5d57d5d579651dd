/*
 * Holds model settings copied once from a ModelMetadataBuilder into final fields. Each of the
 * eleven getters returns one field unchanged and carries a @ProtoField annotation giving that
 * value a tag number, such as 1 for modelName and 8 for config. The class has no setters, so the
 * fields keep the values the builder had at construction.
 */
package app.ml;

import androidx.annotation.Nullable;

public final class ModelMetadata {
    public final Boolean useCache;

    public final String modelName;

    public final ModelConfig config;

    public final Integer timeoutSeconds;

    public final String languageCode;

    public final Integer maxRetries;

    public final Boolean allowDownload;

    public final Boolean wifiOnly;

    public final String sourceUrl;

    public final String filePath;

    public final String checksum;

    /**
     * Reads every builder field once here, so later changes to the builder do not reach this
     * object; object references such as config are shared rather than copied, and the token is
     * unused.
     */
    public ModelMetadata(ModelMetadataBuilder builder, ConstructionToken token) {
        this.modelName = builder.modelName;
        this.languageCode = builder.languageCode;
        this.sourceUrl = builder.sourceUrl;
        this.checksum = builder.checksum;
        this.config = builder.config;
        this.filePath = builder.filePath;
        this.useCache = builder.useCache;
        this.allowDownload = builder.allowDownload;
        this.wifiOnly = builder.wifiOnly;
        this.maxRetries = builder.maxRetries;
        this.timeoutSeconds = builder.timeoutSeconds;
    }

    /**
     * Getters are not declared in tag order, so the annotation, not position in the file, gives
     * each value's tag number.
     */
    @ProtoField(tag = 8)
    @Nullable
    public final ModelConfig getConfig() {
        return this.config;
    }

    @ProtoField(tag = 10)
    @Nullable
    public final Boolean getUseCache() {
        return this.useCache;
    }

    @ProtoField(tag = 12)
    @Nullable
    public final Boolean getWifiOnly() {
        return this.wifiOnly;
    }

    @ProtoField(tag = 11)
    @Nullable
    public final Boolean getAllowDownload() {
        return this.allowDownload;
    }

    @ProtoField(tag = 13)
    @Nullable
    public final Integer getMaxRetries() {
        return this.maxRetries;
    }

    @ProtoField(tag = 14)
    @Nullable
    public final Integer getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    @ProtoField(tag = 1)
    @Nullable
    public final String getModelName() {
        return this.modelName;
    }

    @ProtoField(tag = 2)
    @Nullable
    public final String getLanguageCode() {
        return this.languageCode;
    }

    @ProtoField(tag = 9)
    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @ProtoField(tag = 4)
    @Nullable
    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    @ProtoField(tag = 5)
    @Nullable
    public final String getChecksum() {
        return this.checksum;
    }
}
