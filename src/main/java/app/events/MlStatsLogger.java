/*
 * Builds model log events and hands them, through their builders, to a ModelCallback. The
 * constructor captures app details and the optional module version. It also starts two background
 * lookups on MLTaskExecutor: one asks LibraryVersion about modelName and one gets the user
 * language. Later calls use those results when present and otherwise compute them on the current
 * thread. The async entry points defer the work to zzh.zza, and every path ends in createLogEvent,
 * which adds the system language tags cached process-wide by getSystemLanguageTags.
 */
package app.events;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.HashMap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.mlkit.common.model.RemoteModel;
import androidx.core.os.LocaleListCompat;
import androidx.core.os.ConfigurationCompat;
import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.zzh;

public final class MlStatsLogger {

    public final String modelName;

    public final SharedPrefManager modelSource;

    public final ModelCallback logger;

    public final String packageName;

    public final String appVersion;

    /**
     * Background result of LibraryVersion.getVersion for modelName; read only through
     * getModelLanguageTag.
     */
    public final Task languageCode;

    /**
     * Background result of modelSource.getUserLanguage; createLogEvent calls modelSource directly
     * when no result is present yet.
     */
    public final Task userLanguage;

    public final int dynamiteVersion;

    /**
     * Shared by every instance and filled on the first call to getSystemLanguageTags, which writes
     * it under the class lock.
     */
    @Nullable
    public static Charsets cachedLanguageList;

    /**
     * Maps a model name to an optional module name. For example, modelName
     * "optional-module-barcode" sends "com.google.android.gms.vision.barcode" to DynamiteModule.ԩ,
     * and any other name gives -1.
     */
    public static final AccountInfoResult optionalModuleMap = AccountInfoResult.of("optional-module-barcode", "com.google.android.gms.vision.barcode");

    public MlStatsLogger(Context context, SharedPrefManager modelSource, ModelCallback logger, String modelName) {
        new HashMap<>();
        new HashMap<>();
        this.packageName = context.getPackageName();
        this.appVersion = CommonUtils.getAppVersion(context);
        this.modelSource = modelSource;
        this.logger = logger;
        Bootstrap.init();
        this.modelName = modelName;
        // The lambda reads this.modelName when it runs, so the assignment on the line above must
        // come before this scheduling.
        this.languageCode = MLTaskExecutor.getInstance().scheduleCallable(() -> LibraryVersion.getInstance().getVersion(this.modelName));
        this.userLanguage = MLTaskExecutor.getInstance().scheduleCallable(modelSource::getUserLanguage);
        AccountInfoResult moduleMap = optionalModuleMap;
        // version of the optional module backing this model, or -1 if there is none
        this.dynamiteVersion = moduleMap.containsKey(modelName) ? DynamiteModule.ԩ(context, (String) moduleMap.get(modelName)) : -1;
    }

    @NonNull
    public static synchronized Charsets getSystemLanguageTags() {
        // Every call after the first returns the same cached object, so the device locales are
        // read only once per process.
        if (cachedLanguageList != null) {
            return cachedLanguageList;
        } else {
            // System Resources give the device locales rather than this app's, so the result does
            // not depend on any one instance and can be cached statically.
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            AppHolder builder = new AppHolder(4);
            for (int i = 0; i < localeList.locales.size(); ++i) {
                builder.add(CommonUtils.languageTagFromLocale(localeList.locales.get(i)));
            }
            // An empty locale list still builds and caches a result, so the lookup is never
            // retried.
            cachedLanguageList = builder.build();
            return cachedLanguageList;
        }
    }

    /**
     * Sets the event type, attaches a new ModelLogEvent built from the builder's model name and
     * the given tag, then passes the builder to logger. The cast means only LogEventBuilderImpl
     * builders are accepted; others throw ClassCastException.
     */
    public final void logDownloadEvent(LogEventBuilder builder, LogEventType eventType, String languageTag) {
        builder.setEventType(eventType);
        LogEventBuilderImpl eventBuilder = (LogEventBuilderImpl) builder;
        eventBuilder.modelLogEvent = this.createLogEvent(eventBuilder.getModelName(), languageTag);
        this.logger.onResult(builder);
    }

    /**
     * Always uses the MODEL_DOWNLOAD type. The log event takes the logging data's schema version,
     * and the tag from getModelLanguageTag, which may do its lookup on this thread.
     */
    public final void logModelDownloadEvent(LogEventBuilder builder, RemoteModelLoggingData modelLoggingData, RemoteModel conditions) {
        builder.setEventType(LogEventType.MODEL_DOWNLOAD);
        ModelLogEvent modelLogEvent = this.createLogEvent(modelLoggingData.getTfliteSchemaVersion(), this.getModelLanguageTag());
        LogEventBuilderImpl eventBuilder = (LogEventBuilderImpl) builder;
        eventBuilder.modelLogEvent = modelLogEvent;
        // Model details come from the conditions, modelSource and logging data, and are stored
        // before logger sees the builder.
        ModelOptions modelOptions = RemoteModelUtils.createModelInfo(conditions, this.modelSource, modelLoggingData);
        eventBuilder.modelDetails.options = modelOptions;
        this.logger.onResult(builder);
    }

    /**
     * The tag is read on the caller's thread before the hand-off, so only building and logging run
     * on zzh.zza.
     */
    public final void logEventAsync(LogEventBuilder builder, LogEventType eventType) {
        String languageTag = this.getModelLanguageTag();
        zzh.zza.execute(() -> {
            this.logDownloadEvent(builder, eventType, languageTag);
        });
    }

    /**
     * Records a failed download: FAILED status, DOWNLOAD_FAILED error, the model type from
     * conditions and the given failureStatusCode, then logs it off the calling thread.
     */
    public final void logDownloadFailure(LogEventBuilder builder, RemoteModel conditions, boolean shouldLogExactDownloadTime, int failureStatusCode) {
        RemoteModelLoggingOptionsBuilder loggerOptionsBuilder = RemoteModelLoggingData.builder();
        loggerOptionsBuilder.setShouldLogExactDownloadTime(false);
        loggerOptionsBuilder.setModelType(conditions.getModelType());
        loggerOptionsBuilder.setDownloadStatus(DownloadStatus.FAILED);
        loggerOptionsBuilder.setErrorCode(ErrorCode.DOWNLOAD_FAILED);
        loggerOptionsBuilder.setFailureStatusCode(failureStatusCode);
        RemoteModelLoggingData loggerOptions = loggerOptionsBuilder.build();
        this.logLoggingOptionsAsync(builder, conditions, loggerOptions);
    }

    /**
     * Same route as logDownloadFailure, but the error, type, status and exact-time flag all come
     * from the caller, and no failure status code is set here.
     */
    public final void logDownloadResult(LogEventBuilder builder, RemoteModel conditions, ErrorCode errorCode, boolean shouldLogExactDownloadTime, ModelType modelType, DownloadStatus status) {
        RemoteModelLoggingOptionsBuilder loggerOptionsBuilder = RemoteModelLoggingData.builder();
        loggerOptionsBuilder.setShouldLogExactDownloadTime(shouldLogExactDownloadTime);
        loggerOptionsBuilder.setModelType(modelType);
        loggerOptionsBuilder.setErrorCode(errorCode);
        loggerOptionsBuilder.setDownloadStatus(status);
        RemoteModelLoggingData loggerOptions = loggerOptionsBuilder.build();
        this.logLoggingOptionsAsync(builder, conditions, loggerOptions);
    }

    /**
     * Unlike logEventAsync, getModelLanguageTag runs later, on the executor thread, inside
     * logModelDownloadEvent.
     */
    public final void logLoggingOptionsAsync(LogEventBuilder builder, RemoteModel conditions, RemoteModelLoggingData loggerOptions) {
        zzh.zza.execute(() -> {
            this.logModelDownloadEvent(builder, loggerOptions, conditions);
        });
    }

    /**
     * Combines the per-instance package, app version and dynamite version with the shared system
     * tags. Enabled is always TRUE and the event code is always 10.
     */
    public final ModelLogEvent createLogEvent(String tfliteSchemaVersion, String languageCode) {
        ModelLogEvent modelLogEvent = new ModelLogEvent(0);
        modelLogEvent.packageName = this.packageName;
        modelLogEvent.appVersion = this.appVersion;
        modelLogEvent.defaultLanguageTags = getSystemLanguageTags();
        modelLogEvent.enabled = Boolean.TRUE;
        modelLogEvent.tfliteSchemaVersion = tfliteSchemaVersion;
        modelLogEvent.languageTag = languageCode;
        // Falls back to a direct modelSource call when the background lookup has not produced a
        // value yet.
        modelLogEvent.userLanguage = this.userLanguage.isPresent() ? (String) this.userLanguage.get() : this.modelSource.getUserLanguage();
        modelLogEvent.setEventCode(10);
        modelLogEvent.dynamiteVersion = this.dynamiteVersion;
        return modelLogEvent;
    }

    /**
     * Called on the caller's thread by logEventAsync and on the executor thread by
     * logModelDownloadEvent.
     */
    @CheckResult
    public final String getModelLanguageTag() {
        // Uses the background result when it is present. Otherwise it asks LibraryVersion on this
        // thread for the tag of modelName.
        return this.languageCode.isPresent() ? (String) this.languageCode.get() : LibraryVersion.getInstance().getVersion(this.modelName);
    }
}
