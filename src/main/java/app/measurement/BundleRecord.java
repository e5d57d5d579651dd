/*
 * Keeps the per-app bundle state for one appId as an in-memory record tied to a BundleStore, and
 * requires that store's transaction to pass its check during construction and during every getter,
 * setter and counter update. Each setter compares the new value with the current one and ORs the
 * result into dirty. So dirty reports whether any tracked field changed since construction or
 * since the last clearChanges. The two counters, index and deliveryIndex, are advanced together by
 * advanceIndex. Each wraps when it would pass Integer.MAX_VALUE, with an error logged through the
 * store's debugLogger.
 */
package app.measurement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Every field is public, so a direct assignment skips both the transaction guard and the dirty
 * tracking. Only the setters below keep dirty in step with the values.
 */
public final class BundleRecord {
	/**
	 * Supplies both the transaction checked by every method and the debugLogger used for overflow
	 * errors. It is fixed at construction.
	 */
	public final BundleStore storage;
	/**
	 * Checked non-empty in the constructor and never reassigned, because it is final and has no
	 * setter.
	 */
	public final String appId;
	/**
	 * Starts false. It is raised by setters when a value differs, and by incrementIndex and
	 * advanceIndex every time they run. Only clearChanges lowers it.
	 */
	public boolean dirty;
    public long startedAt;
    public long lastLogTime;
    @Nullable
    public String appInstanceId;
    @Nullable
    public String firebaseInstanceId;
    @Nullable
    public String gmpAppId;
    @Nullable
    public String adWordsId;
    public long creationTime;
    public long lastBundleTime;
    public long sessionStart;
    public long sessionEnd;
    public long count;
    public boolean enabled;
    public int uploadCount;
    public int failCount;
    /**
     * Moved forward by one on each advanceIndex call. It wraps to 0 after Integer.MAX_VALUE, but
     * setDeliveryIndex can store any long.
     */
    public long deliveryIndex;
    @Nullable
    public byte payload[];
    public boolean consentGranted;
    public boolean deferred;
    @Nullable
    public String appVersion;
    /**
     * Kept non-negative by setIndex. It is capped at Integer.MAX_VALUE by the wrap logic in
     * incrementIndex and advanceIndex, though setIndex alone puts no upper bound on it.
     */
    public long index;
    @Nullable
    public String packageName;
    public long startTime;
    @Nullable
    public String measurementId;
    public long endTime;
    public long lastUploadTime;
    public long lastDeleteTime;
    public long lastEventTime;
    public long lastInstallTime;
    public long lastAppOpenTime;
    @Nullable
    public String sessionToken;
    @Nullable
    public Boolean optOut;
    @Nullable
    public List eventNames;
    public boolean dataCollectionEnabled;
    public long minTime;
    public long maxTime;
    public int eventCount;
    @Nullable
    public Long firstOpenTime;
    @Nullable
    public Long lastOpenTime;
    @Nullable
    public String installerId;
    public String userId;
    public long sessionTimeout;
    public int version;

    /**
     * Requires a non-null store and a non-empty appId, then fails the same way as every accessor
     * if the store's transaction does not pass its check. All other fields start at Java defaults
     * (0, false, null), and dirty starts false.
     */
    @WorkerThread
    public BundleRecord(BundleStore storage, String appId) {
        Preconditions.checkNotNull(storage);
        Preconditions.checkNotEmpty(appId);
        this.storage = storage;
        this.appId = appId;
        // Each method in the class opens with this same sequence: it reads storage.transaction,
        // passes it to BundleStore.checkTransaction, then calls assertInTransaction. Getters are
        // guarded exactly like setters.
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
    }

    @WorkerThread
    public final void setLastLogTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Uses OR-assignment so an earlier change is never forgotten. With lastLogTime 5, calling
        // setLastLogTime(5) leaves dirty as it was, and setLastLogTime(7) raises it. A later
        // setLastLogTime(5) keeps dirty true even though the value is back to where it started.
        dirty |= lastLogTime != l;
        lastLogTime = l;
    }

    @WorkerThread
    public final long getStartedAt() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return startedAt;
    }

    @WorkerThread
    public final void setStartedAt(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= startedAt != l;
        startedAt = l;
    }

    @WorkerThread
    public final boolean isEnabled() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return enabled;
    }

    @WorkerThread
    public final void setEnabled(boolean z) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= enabled != z;
        enabled = z;
    }

    @WorkerThread
    public final void setIndex(long l) {
        // The argument check runs before the transaction guard. A call such as setIndex(-1)
        // therefore throws IllegalArgumentException even outside a transaction, and leaves index
        // and dirty untouched.
        Preconditions.checkArgument(l >= 0L);
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // No upper bound is enforced here. If index is set to 3000000000, the next incrementIndex
        // computes 3000000001, finds it above Integer.MAX_VALUE, logs an error and resets index to
        // 0.
        dirty |= index != l;
        index = l;
    }

    @WorkerThread
    public final long getIndex() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return index;
    }

    @WorkerThread
    public final long getSessionStart() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return sessionStart;
    }

    @WorkerThread
    public final void setSessionStart(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= sessionStart != l;
        sessionStart = l;
    }

    @WorkerThread
    public final long getSessionEnd() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return sessionEnd;
    }

    @WorkerThread
    public final void setSessionEnd(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= sessionEnd != l;
        sessionEnd = l;
    }

    /**
     * Adds one to index, falling back to 0 on overflow. It marks the record dirty on every call,
     * without comparing old and new values.
     */
    @WorkerThread
    public final void incrementIndex() {
        BundleStore bundleStore = storage;
        Transaction transaction = bundleStore.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        long l = index + 1L;
        // Comparison is done in long arithmetic, so index + 1 cannot overflow before the test.
        // With index at 2147483647 the sum is 2147483648, which fails the test, so the error is
        // logged and l becomes 0.
        if (l > 0x7fffffff) { //0x7fffffff == Integer.MAX_VALUE
            DebugLogger debugLogger = bundleStore.debugLogger;
            BundleStore.checkTransaction(debugLogger);
            // appId goes through DebugLogger.getSafeAppId before it reaches the error logger.
            debugLogger.errorLogger.error("Bundle index overflow. appId", DebugLogger.getSafeAppId(appId));
            l = 0L;
        }
        // Set unconditionally, because the new index always differs from the old one. It is either
        // old + 1 or the wrapped 0.
        dirty = true;
        index = l;
    }

    /**
     * Adds l to index and one to deliveryIndex, and handles overflow of each counter on its own.
     * The argument's sign is not checked here.
     */
    @WorkerThread
    public final void advanceIndex(long l) {
        BundleStore bundleStore = storage;
        Transaction transaction = bundleStore.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Computed in long arithmetic, so the sum of index and l is exact before the bound test.
        long l2 = index + l;
        if (l2 > 0x7fffffff) { //0x7fffffff == Integer.MAX_VALUE
            DebugLogger debugLogger = bundleStore.debugLogger;
            BundleStore.checkTransaction(debugLogger);
            debugLogger.errorLogger.error("Bundle index overflow. appId", DebugLogger.getSafeAppId(appId));
            // On overflow the index restarts at l - 1 instead of 0. With index 2147483600 and l
            // 100, the sum 2147483700 exceeds the bound, so index becomes 99.
            l2 = -1L + l;
        }
        // deliveryIndex advances by exactly one per call, whatever l is. At 2147483647 it wraps to
        // 0 and logs its own error.
        long l3 = deliveryIndex + 1L;
        if (l3 > 0x7fffffff) { //0x7fffffff == Integer.MAX_VALUE
            DebugLogger debugLogger = bundleStore.debugLogger;
            BundleStore.checkTransaction(debugLogger);
            debugLogger.errorLogger.error("Delivery index overflow. appId", DebugLogger.getSafeAppId(appId));
            l3 = 0L;
        }
        // Both new values are computed before any field is written, so the two overflow checks see
        // the counters as they were at entry.
        dirty = true;
        index = l2;
        deliveryIndex = l3;
    }

    @WorkerThread
    public final long getLastUploadTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastUploadTime;
    }

    @WorkerThread
    public final void setLastUploadTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastUploadTime != l;
        lastUploadTime = l;
    }

    @WorkerThread
    public final long getLastDeleteTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastDeleteTime;
    }

    @WorkerThread
    public final void setLastDeleteTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastDeleteTime != l;
        lastDeleteTime = l;
    }

    @WorkerThread
    public final long getLastBundleTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastBundleTime;
    }

    @WorkerThread
    public final void setLastBundleTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastBundleTime != l;
        lastBundleTime = l;
    }

    @WorkerThread
    public final long getLastEventTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastEventTime;
    }

    @WorkerThread
    public final void setLastEventTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastEventTime != l;
        lastEventTime = l;
    }

    @WorkerThread
    public final long getLastInstallTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastInstallTime;
    }

    @WorkerThread
    public final void setLastInstallTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastInstallTime != l;
        lastInstallTime = l;
    }

    @WorkerThread
    public final long getLastAppOpenTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastAppOpenTime;
    }

    @WorkerThread
    public final void setLastAppOpenTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= lastAppOpenTime != l;
        lastAppOpenTime = l;
    }

    @Nullable
    @WorkerThread
    public final String getSessionToken() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return sessionToken;
    }

    @WorkerThread
    public final boolean isDirty() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return dirty;
    }

    @WorkerThread
    public final int getUploadCount() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return uploadCount;
    }

    /**
     * Accepts any int, including negatives; only setIndex validates its argument.
     */
    @WorkerThread
    public final void setUploadCount(int i) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= uploadCount != i;
        uploadCount = i;
    }

    @WorkerThread
    public final int getFailCount() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return failCount;
    }

    @WorkerThread
    public final void setFailCount(int i) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= failCount != i;
        failCount = i;
    }

    /**
     * Stores any long without a bound check. The wrap to 0 happens only later, when advanceIndex
     * adds one past Integer.MAX_VALUE.
     */
    @WorkerThread
    public final void setDeliveryIndex(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= deliveryIndex != l;
        deliveryIndex = l;
    }

    @WorkerThread
    public final long getDeliveryIndex() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return deliveryIndex;
    }

    @WorkerThread
    public final void setUserId(String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= userId != s;
        userId = s;
    }

    @WorkerThread
    public final String getUserId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return userId;
    }

    @WorkerThread
    public final void setPayload(@Nullable byte bytes[]) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Compares array references rather than contents, and stores the caller's array itself.
        dirty |= payload != bytes;
        payload = bytes;
    }

    @Nullable
    @WorkerThread
    public final byte[] getPayload() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return payload;
    }

    @WorkerThread
    public final void setVersion(int i) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= version != i;
        version = i;
    }

    @WorkerThread
    public final int getVersion() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return version;
    }

    /**
     * Returns the current token and clears it in one guarded step. Clearing goes through
     * setSessionToken, so dirty rises only when the token was non-null.
     */
    @Nullable
    @WorkerThread
    public final String takeSessionToken() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        String s = sessionToken;
        // Routed through the setter rather than assigning the field, so the null-versus-old
        // comparison updates dirty.
        setSessionToken(null);
        return s;
    }

    @WorkerThread
    public final void setSessionToken(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Objects.equals handles null on either side. Because the non-short-circuit | is used, the
        // comparison always runs before being combined with the existing flag.
        dirty = !Objects.equals(sessionToken, s) | dirty;
        sessionToken = s;
    }

    @WorkerThread
    public final boolean isConsentGranted() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return consentGranted;
    }

    @WorkerThread
    public final void setConsentGranted(boolean z) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= consentGranted != z;
        consentGranted = z;
    }

    @Nullable
    @WorkerThread
    public final Boolean getOptOut() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return optOut;
    }

    @WorkerThread
    public final void setOptOut(@Nullable Boolean value) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // A change from null to false counts as a change, as does one from true to null. Two nulls
        // do not.
        dirty = !Objects.equals(optOut, value) | dirty;
        optOut = value;
    }

    @Nullable
    @WorkerThread
    public final List getEventNames() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return eventNames;
    }

    @WorkerThread
    public final void setEventNames(@Nullable List list) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Equal lists return early, leaving dirty and the stored list as they were. List equality
        // compares elements in order, so the same names in a different order count as a change.
        if (Objects.equals(eventNames, list)) {
            return;
        }
        dirty = true;
        if (list != null) {
            // Copies into a new ArrayList, so later changes to the caller's list do not alter the
            // stored one.
            eventNames = new ArrayList(list);
        } else {
            // A null argument clears the list. Since the early return handles null equal to null,
            // reaching here means the old value was non-null.
            eventNames = null;
        }
    }

    @WorkerThread
    public final boolean isDataCollectionEnabled() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return dataCollectionEnabled;
    }

    @WorkerThread
    public final void setDataCollectionEnabled(boolean z) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Same change test as the other boolean setters, with the operands written in the other
        // order.
        dirty = dirty | (dataCollectionEnabled != z);
        dataCollectionEnabled = z;
    }

    @WorkerThread
    public final long getMinTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return minTime;
    }

    @WorkerThread
    public final void setMinTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= minTime != l;
        minTime = l;
    }

    @WorkerThread
    public final long getMaxTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return maxTime;
    }

    @WorkerThread
    public final void setMaxTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= maxTime != l;
        maxTime = l;
    }

    @WorkerThread
    public final int getEventCount() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return eventCount;
    }

    @WorkerThread
    public final void setEventCount(int i) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= eventCount != i;
        eventCount = i;
    }

    @WorkerThread
    public final boolean isDeferred() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return deferred;
    }

    @WorkerThread
    public final void setDeferred(boolean z) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Only a real flip of deferred raises dirty; repeating the current value does not.
        dirty = dirty | (deferred != z);
        deferred = z;
    }

    @Nullable
    @WorkerThread
    public final Long getFirstOpenTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return firstOpenTime;
    }

    @WorkerThread
    public final void setFirstOpenTime(@Nullable Long time) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Boxed comparison, so replacing null with 0L counts as a change, and Long values are
        // compared by value, not identity.
        dirty = !Objects.equals(firstOpenTime, time) | dirty;
        firstOpenTime = time;
    }

    @Nullable
    @WorkerThread
    public final Long getLastOpenTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastOpenTime;
    }

    @WorkerThread
    public final void setLastOpenTime(@Nullable Long time) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(lastOpenTime, time) | dirty;
        lastOpenTime = time;
    }

    @WorkerThread
    public final long getSessionTimeout() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return sessionTimeout;
    }

    @WorkerThread
    public final void setSessionTimeout(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= sessionTimeout != l;
        sessionTimeout = l;
    }

    @Nullable
    @WorkerThread
    public final String getAppVersion() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return appVersion;
    }

    @WorkerThread
    public final void setAppVersion(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= appVersion != s;
        appVersion = s;
    }

    /**
     * Lowers dirty without touching any stored value. It is the only method that makes isDirty
     * return false again.
     */
    @WorkerThread
    public final void clearChanges() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = false;
    }

    /**
     * appId is final, yet the read is still guarded like every other accessor. Calling it outside
     * a transaction fails the same way.
     */
    @WorkerThread
    public final String getAppId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return appId;
    }

    @Nullable
    @WorkerThread
    public final String getAppInstanceId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return appInstanceId;
    }

    @WorkerThread
    public final void setAppInstanceId(@Nullable String appInstanceId) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(this.appInstanceId, appInstanceId) | dirty;
        this.appInstanceId = appInstanceId;
    }

    @Nullable
    @WorkerThread
    public final String getFirebaseInstanceId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return firebaseInstanceId;
    }

    @WorkerThread
    public final void setFirebaseInstanceId(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // TextUtils.isEmpty is true for both null and "", so the two are folded into null before
        // the comparison.
        if (true == TextUtils.isEmpty(s)) {
            s = null;
        }
        // Because of that folding, calling setFirebaseInstanceId("") while the field is null
        // leaves dirty unchanged.
        dirty = !Objects.equals(firebaseInstanceId, s) | dirty;
        firebaseInstanceId = s;
    }

    @Nullable
    @WorkerThread
    public final String getInstallerId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return installerId;
    }

    @WorkerThread
    public final void setInstallerId(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(installerId, s) | dirty;
        installerId = s;
    }

    @Nullable
    @WorkerThread
    public final String getGmpAppId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return gmpAppId;
    }

    @WorkerThread
    public final void setGmpAppId(@Nullable String gmpAppId) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(this.gmpAppId, gmpAppId) | dirty;
        this.gmpAppId = gmpAppId;
    }

    @Nullable
    @WorkerThread
    public final String getAdWordsId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return adWordsId;
    }

    @WorkerThread
    public final void setAdWordsId(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(adWordsId, s) | dirty;
        adWordsId = s;
    }

    @WorkerThread
    public final long getCreationTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return creationTime;
    }

    @WorkerThread
    public final void setCreationTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty |= creationTime != l;
        creationTime = l;
    }

    @WorkerThread
    public final long getCount() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return count;
    }

    @WorkerThread
    public final void setCount(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // count is a plain long with no bound or wrap handling, unlike index and deliveryIndex.
        dirty |= count != l;
        count = l;
    }

    @Nullable
    @WorkerThread
    public final String getPackageName() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return packageName;
    }

    @WorkerThread
    public final void setPackageName(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        dirty = !Objects.equals(packageName, s) | dirty;
        packageName = s;
    }

    @WorkerThread
    public final long getStartTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return startTime;
    }

    @WorkerThread
    public final void setStartTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // startTime is a field of its own. Setting it leaves startedAt unchanged, and setStartedAt
        // leaves startTime unchanged.
        dirty |= startTime != l;
        startTime = l;
    }

    @Nullable
    @WorkerThread
    public final String getMeasurementId() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return measurementId;
    }

    @WorkerThread
    public final void setMeasurementId(@Nullable String s) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // Like the other nullable String setters apart from setFirebaseInstanceId, an empty string
        // is stored as given and counts as different from null.
        dirty = !Objects.equals(measurementId, s) | dirty;
        measurementId = s;
    }

    @WorkerThread
    public final long getEndTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return endTime;
    }

    @WorkerThread
    public final void setEndTime(long l) {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        // endTime is set on its own; nothing here checks it against startTime.
        dirty |= endTime != l;
        endTime = l;
    }

    /**
     * Returns the value last stored by setLastLogTime. Like every getter it leaves dirty alone.
     */
    @WorkerThread
    public final long getLastLogTime() {
        Transaction transaction = storage.transaction;
        BundleStore.checkTransaction(transaction);
        transaction.assertInTransaction();
        return lastLogTime;
    }
}
