package api2;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.zabv;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;

import java.util.Collections;
import java.util.Set;

import androidx.annotation.MainThread;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.wrappers.AttributionSourceWrapper;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.BaseGmsClient;
import androidx.core.content.ContextCompat;
import androidx.annotation.Keep;
import com.google.android.gms.common.api.internal.zaae;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import app.apiclient.SignInClient;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

/**
 * Base class for API implementations.
 *
 * <p>Requests are queued with the read, write and best-effort write methods, either as an
 * {@link BaseImplementation.ApiMethodImpl} or as a {@link TaskApiCall} that yields a {@link Task}.
 *
 * @param <O> The {@link Api.ApiOptions} used to configure the API.
 */
public abstract class GoogleApi<O extends Api.ApiOptions> implements CreateFolderResult<O> {

	@Deprecated
	@Keep
	public GoogleApi(@NonNull Activity activity, @NonNull Api<O> api, @NonNull O apiOption, @NonNull StatusExceptionMapper exceptionMapper) {
		// Deprecated activity form: the looper is pinned to the activity's main looper, and the
		// mapper is checked non-null by setExceptionMapper.
		this(activity, activity, api, apiOption, new Settings.Builder(0).setExceptionMapper(exceptionMapper).setLooper(activity.getMainLooper()).build());
	}

	@Keep
	@MainThread
	public GoogleApi(@NonNull Activity activity, @NonNull Api<O> api, @NonNull O apiOption, @NonNull Settings settings) {
		this(activity, activity, api, apiOption, settings);
	}

	public GoogleApi(@NonNull Context context, @Nullable Activity activity, Api api, Api.ApiOptions apiOption, Settings settings) {
		Preconditions.checkNotNull(context, "Null context is not permitted.");
		Preconditions.checkNotNull(api, "Api must not be null.");
		Preconditions.checkNotNull(settings, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");
		// Only the application context is kept, so the instance never holds on to the activity or
		// context passed in.
		Context applicationContext = context.getApplicationContext();
		Preconditions.checkNotNull(applicationContext, "The provided context did not have an application context.");
		this.appContext = applicationContext;

		String id;
		// The attribution tag is read only on API 30 and above. On older releases it stays null,
		// and createClient then sets no tag.
		if (Build.VERSION.SDK_INT >= 30) {
			id = ContextCompat.getAttributionTag(context);
		} else {
			id = null;
		}
		this.attributionTag = id;

		AttributionSourceWrapper contextAttributionSource = null;
		// The attribution source exists only on API 31 and above. On API 30 createClient falls
		// back to the tag alone.
		if (Build.VERSION.SDK_INT >= 31) {
			contextAttributionSource = new AttributionSourceWrapper(context.getAttributionSource());
		}
		this.attributionSource = contextAttributionSource;
		this.api = api;
		this.options = apiOption;
		this.looper = settings.looper;
		// The attribution tag is part of the key. It must be worked out first, and it is null
		// below API 30.
		this.apiKey = new ApiKey<>(api, apiOption, id);
		this.clientHolder = new zabv(this);
		this.apiManager = GoogleApiManager.getInstance(this.appContext);
		// Each instance takes the next value of the manager's counter, so instances sharing one
		// manager get distinct ids.
		this.instanceId = this.apiManager.instanceIdCounter.getAndIncrement();
		this.exceptionMapper = settings.exceptionMapper;
		// zaae.zad runs only for a non-null activity that is not a GoogleApiActivity,
		// and only on the main thread. Constructing the instance on any other thread skips the
		// attach without an error.
		if (activity != null && !(activity instanceof GoogleApiActivity) && Looper.myLooper() == Looper.getMainLooper()) {
			zaae.zad(activity, this.apiManager, this.apiKey);
		}
		// Registration with the manager hands out this instance, so it stays last, after every
		// final field has been assigned.
		this.apiManager.register(this);
	}

	@Deprecated
	@Keep
	public GoogleApi(@NonNull Context context, @NonNull Api<O> api, @NonNull O apiOption, @NonNull StatusExceptionMapper exceptionMapper) {
		// No looper is set here, so Settings.Builder.build fills in the main looper.
		this(context, null, api, apiOption, new Settings.Builder(0).setExceptionMapper(exceptionMapper).build());
	}

	@Keep
	public GoogleApi(@NonNull Context context, @NonNull Api<O> api, @NonNull O apiOption, @NonNull Settings settings) {
		this(context, null, api, apiOption, settings);
	}

	@Override
	@NonNull
	public final ApiKey<O> getApiKey() {
		return this.apiKey;
	}

	@Keep
	@NonNull
	public ClientCallbacks getClientHolder() {
		return this.clientHolder;
	}

	@Keep
	@NonNull
	public ClientSettings.Builder createClientSettingsBuilder() {
		ClientSettings.Builder builder = new ClientSettings.Builder();
		Account account = null;
		boolean implHasGoogleAccount = this.options instanceof Api.ApiOptions.HasGoogleSignInAccountOptions;
		GoogleSignInAccount googleSignInAccount;
		// A Google sign-in account takes priority. If the options offer one but it is null, the
		// HasAccountOptions branch is still tried.
		if (implHasGoogleAccount && (googleSignInAccount = ((Api.ApiOptions.HasGoogleSignInAccountOptions) this.options).getGoogleSignInAccount()) != null) {
			account = googleSignInAccount.getAccount();
		} else if (this.options instanceof Api.ApiOptions.HasAccountOptions) {
			account = ((Api.ApiOptions.HasAccountOptions) this.options).getAccount();
		}
		builder.account = account;
		Set scopes = Collections.emptySet();
		// Scopes come only from a sign-in account. With no sign-in account, or a null one, the set
		// stays empty.
		if (implHasGoogleAccount) {
			GoogleSignInAccount googleSignInAcc = ((Api.ApiOptions.HasGoogleSignInAccountOptions) this.options).getGoogleSignInAccount();
			if (googleSignInAcc == null) {
				scopes = Collections.emptySet();
			} else {
				scopes = googleSignInAcc.getGrantedScopes();
			}
		}
		builder.setScopes(scopes);
		// The recorded class name is that of the application context, not of this API class.
		builder.callingClassName = this.appContext.getClass().getName();
		builder.packageName = this.appContext.getPackageName();
		return builder;
	}

	/**
	 * Asks the {@link GoogleApiManager} to disconnect this API.
	 */
	@Keep
	@NonNull
	public Task<Boolean> disconnectService() {
		return this.apiManager.disconnect(this);
	}

	/**
	 * Queues a best-effort write.
	 *
	 * @param apiMethodImpl An {@link BaseImplementation.ApiMethodImpl} that describes the operation to perform.
	 * @return The original {@code apiMethodImpl} instance passed in.
	 */
	@Keep
	@NonNull
	public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doBestEffortWrite(@NonNull T apiMethodImpl) {
		// Action type 2 marks a best-effort write. Reads use 0 and writes use 1.
		enqueueTask(2, apiMethodImpl);
		return apiMethodImpl;
	}

	/**
	 * Similar to {@link #doBestEffortWrite(BaseImplementation.ApiMethodImpl)}.
	 *
	 * @param runner An {@link TaskApiCall} that describes the operation to perform.
	 * @return The task of the queued call.
	 */
	@Keep
	@NonNull
	public <TResult, A extends Api.AnyClient> Task<TResult> doBestEffortWriteAsync(@NonNull TaskApiCall<A, TResult> runner) {
		return enqueueTaskAsync(2, runner);
	}

	/**
	 * Queues a read.
	 *
	 * @param apiMethodImpl An {@link BaseImplementation.ApiMethodImpl} that describes the operation to perform.
	 * @return The original {@code apiMethodImpl} instance passed in.
	 */
	@Keep
	@NonNull
	public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doRead(@NonNull T apiMethodImpl) {
		// Action type 0 marks a read.
		enqueueTask(0, apiMethodImpl);
		return apiMethodImpl;
	}

	/**
	 * Similar to {@link #doRead(BaseImplementation.ApiMethodImpl)}.
	 *
	 * @param runner An {@link TaskApiCall} that describes the operation to perform.
	 * @return The task of the queued call.
	 */
	@Keep
	@NonNull
	public <TResult, A extends Api.AnyClient> Task<TResult> doReadAsync(@NonNull TaskApiCall<A, TResult> runner) {
		return enqueueTaskAsync(0, runner);
	}

	/**
	 * Registers a listener through a register and an unregister method built on the same listener holder.
	 *
	 * @param registerListenerMethod An {@link RegisterListenerMethod} that registers the listener.
	 * @param unregisterListenerMethod An {@link UnregisterListenerMethod} that removes the listener.
	 */
	@Deprecated
	@Keep
	@NonNull
	public <A extends Api.AnyClient, T extends RegisterListenerMethod<A, ?>, U extends UnregisterListenerMethod<A, ?>> Task<Void> registerListener(@NonNull T registerListenerMethod, @NonNull U unregisterListenerMethod) {
		Preconditions.checkNotNull(registerListenerMethod);
		Preconditions.checkNotNull(unregisterListenerMethod);
		Preconditions.checkNotNull(registerListenerMethod.getListenerKey(), "Listener has already been released.");
		Preconditions.checkNotNull(unregisterListenerMethod.getListenerKey(), "Listener has already been released.");
		// Both methods must share one listener key. Keys from different ListenerHolders are
		// rejected with IllegalArgumentException-style argument checking.
		Preconditions.checkArgument(Objects.equal(registerListenerMethod.getListenerKey(), unregisterListenerMethod.getListenerKey()), "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
		FileType fileType = FileType.DEFAULT;
		return this.apiManager.registerListener(this, registerListenerMethod, unregisterListenerMethod, fileType);
	}

	/**
	 * Registers the register and unregister methods held by the given {@link RegistrationMethods}.
	 *
	 * @param RegistrationListener A {@link RegistrationMethods} holding both methods and the unregister runnable.
	 */
	@Keep
	@NonNull
	public <A extends Api.AnyClient> Task<Void> unregisterListener(@NonNull RegistrationMethods<A, ?> RegistrationListener) {
		Preconditions.checkNotNull(RegistrationListener);
		// Both keys must still be present. A released listener fails here before anything reaches
		// the manager.
		Preconditions.checkNotNull(RegistrationListener.registerMethod.getListenerKey(), "Listener has already been released.");
		UnregisterListenerMethod unregisterMethod = RegistrationListener.unregisterMethod;
		Preconditions.checkNotNull(unregisterMethod.getListenerKey(), "Listener has already been released.");
		RegisterListenerMethod<A, ?> registerMethod = RegistrationListener.registerMethod;
		Runnable runnable = RegistrationListener.unregisterRunnable;
		// The manager's registerListener receives both methods and the registration's unregister
		// runnable.
		return this.apiManager.registerListener(this, registerMethod, unregisterMethod, runnable);
	}

	@Keep
	@NonNull
	public Task<Boolean> removeListener(@NonNull ListenerHolder.ListenerKey<?> listenerKey) {
		// Equivalent to removeListenerForCode with code 0.
		return removeListenerForCode(listenerKey, 0);
	}

	/**
	 * @param callbackCode Code handed on to the manager together with the key.
	 */
	@Keep
	@NonNull
	public Task<Boolean> removeListenerForCode(@NonNull ListenerHolder.ListenerKey<?> listenerKey, int callbackCode) {
		Preconditions.checkNotNull(listenerKey, "Listener key cannot be null.");
		return this.apiManager.removeListener(this, listenerKey, callbackCode);
	}

	/**
	 * Queues a write.
	 *
	 * @param apiMethodImpl An {@link BaseImplementation.ApiMethodImpl} that describes the operation to perform.
	 * @return The original {@code apiMethodImpl} instance passed in.
	 */
	@Keep
	@NonNull
	public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doWrite(@NonNull T apiMethodImpl) {
		// Action type 1 marks a write.
		enqueueTask(1, apiMethodImpl);
		return apiMethodImpl;
	}

	/**
	 * Similar to {@link #doWrite(BaseImplementation.ApiMethodImpl)}.
	 *
	 * @param runner An {@link TaskApiCall} that describes the operation to perform.
	 * @return The task of the queued call.
	 */
	@Keep
	@NonNull
	public <TResult, A extends Api.AnyClient> Task<TResult> doWriteAsync(@NonNull TaskApiCall<A, TResult> runner) {
		return enqueueTaskAsync(1, runner);
	}

	/**
	 * Returns {@code null} here; subclasses may supply their own tag.
	 */
	@Nullable
	public String getAttributionTagOverride(@NonNull Context context) {
		return null;
	}

	@Keep
	@NonNull
	public O getApiOptions() {
		// The cast is unchecked. It relies on the constructors having been given options of type
		// O, and a mismatch surfaces only where the caller uses the result.
		return (O) this.options;
	}

	@Keep
	@NonNull
	public Context getApplicationContext() {
		return this.appContext;
	}

	/**
	 * Attribution tag of the context this instance was created with, or {@code null} below API 30.
	 */
	@Keep
	@Nullable
	public String getAttributionTag() {
		return this.attributionTag;
	}

	/**
	 * Same value as {@link #getAttributionTag()}.
	 */
	@Deprecated
	@Keep
	@Nullable
	public String getAttributionTagLegacy() {
		return this.attributionTag;
	}

	@Keep
	@NonNull
	public Looper getLooper() {
		return this.looper;
	}

	@Keep
	@NonNull
	public <L> ListenerHolder<L> createListenerHolder(@NonNull L listener, @NonNull String listenerKey) {
		// Listener holders are bound to this instance's looper, which comes from Settings and is
		// the main looper by default.
		return ListenerHolders.createListenerHolder(listener, this.looper, listenerKey);
	}

	@CheckResult
	public final Api.Client createClient(Looper looper, ConnectionCallbacks connectionCallbacks) {
		// A fresh ClientSettings is built on every call, so account and scope changes in the
		// options are picked up each time.
		ClientSettings clientSettings = createClientSettingsBuilder().build();
		Api.MessageListener clientBuilder = this.api.clientBuilder;
		// The Api must carry a client builder, otherwise this throws before any client is built.
		Preconditions.checkNotNull(clientBuilder);
		Api.Client buildClient = clientBuilder.buildClient(this.appContext, looper, clientSettings, this.options, connectionCallbacks, connectionCallbacks);
		// An attribution source, when present, wins over the tag. The tag is used only when there
		// is no source, and it is applied only to BaseGmsClient or NonGmsServiceBrokerClient.
		if (this.attributionSource != null && buildClient instanceof BaseGmsClient) {
			((BaseGmsClient) buildClient).setAttributionSource(this.attributionSource);
		} else if (this.attributionSource != null && (buildClient instanceof NonGmsServiceBrokerClient)) {
			((NonGmsServiceBrokerClient) buildClient).attributionSource = this.attributionSource;
		} else {
			// Without an attribution source, fall back to the attribution tag
			String attributionTagOverride = getAttributionTag();
			if (attributionTagOverride != null && (buildClient instanceof BaseGmsClient)) {
				((BaseGmsClient) buildClient).setAttributionTag(attributionTagOverride);
			}
			if (attributionTagOverride != null && (buildClient instanceof NonGmsServiceBrokerClient)) {
				((NonGmsServiceBrokerClient) buildClient).attributionTag = attributionTagOverride;
			}
		}
		return buildClient;
	}

	public final int getInstanceId() {
		return this.instanceId;
	}

	public final SignInClient createClientHelper(Context context, Handler handler) {
		ClientSettings build = createClientSettingsBuilder().build();
		return new SignInClient(context, handler, build);
	}

	public final BaseImplementation.ApiMethodImpl enqueueTask(int actionType, @NonNull BaseImplementation.ApiMethodImpl apiMethodImpl) {
		// The call is prepared before it is handed to the manager, never after.
		apiMethodImpl.prepare();
		this.apiManager.enqueue(this, actionType, apiMethodImpl);
		return apiMethodImpl;
	}

	public final Task enqueueTaskAsync(int actionType, @NonNull TaskApiCall apiCall) {
		// The returned task belongs to this callback. The manager completes it, and failures pass
		// through this instance's exception mapper.
		TaskCompletionSource callback = new TaskCompletionSource<>();
		StatusExceptionMapper exceptionMapper = this.exceptionMapper;
		this.apiManager.enqueueAsync(this, actionType, apiCall, callback, exceptionMapper);
		return callback.task;
	}

	/**
	 * All state is final and assigned once in the main constructor.
	 */
	public final Context appContext;
	@Nullable
	public final String attributionTag;
	@Nullable
	public final AttributionSourceWrapper attributionSource;
	public final Api api;
	public final Api.ApiOptions options;
	public final Looper looper;
	public final ApiKey apiKey;
	public final ClientCallbacks clientHolder;
	@NonNull
	public final GoogleApiManager apiManager;
	public final int instanceId;
	public final StatusExceptionMapper exceptionMapper;

	@Keep
	public static class Settings {

		@Keep
		@NonNull
		public static final Settings DEFAULT_SETTINGS = new Builder(0).build();
		@NonNull
		public final StatusExceptionMapper exceptionMapper;
		@NonNull
		public final Looper looper;

		@Keep
		public Settings(StatusExceptionMapper exceptionMapper, Account account, Looper looper) {
			this.exceptionMapper = exceptionMapper;
			this.looper = looper;
		}

		public Settings(StatusExceptionMapper exceptionMapper, Account account, Looper looper, byte[] bytes) {
			this(exceptionMapper, null, looper);
		}

		/**
		 * A builder for creating new {@link Settings}.
		 */
		@Keep
		public static class Builder {

			public StatusExceptionMapper exceptionMapper;
			public Looper looper;

			@Keep
			public Builder() {
			}

			public Builder(int unused) {
			}

			/**
			 * Sets the {@link StatusExceptionMapper}; if not set, a {@link ApiExceptionMapper} is used.
			 */
			@Keep
			@NonNull
			public Builder setExceptionMapper(@NonNull StatusExceptionMapper exceptionMapper) {
				Preconditions.checkNotNull(exceptionMapper, "StatusExceptionMapper must not be null.");
				this.exceptionMapper = exceptionMapper;
				return this;
			}

			/**
			 * Sets the {@link Looper}.
			 *
			 * <p>If not set, {@link Looper#getMainLooper()} will be used.</p>
			 */
			@Keep
			@NonNull
			public Builder setLooper(@NonNull Looper looper) {
				Preconditions.checkNotNull(looper, "Looper must not be null.");
				this.looper = looper;
				return this;
			}

			/**
			 * Builds a {@link Settings}, filling in defaults for unset values.
			 */
			@Keep
			@NonNull
			public Settings build() {
				// Defaults are written back into the builder's fields. A reused builder therefore
				// keeps them, and later builds share the same mapper instance.
				if (this.exceptionMapper == null) {
					this.exceptionMapper = new ApiExceptionMapper(0);
				}
				if (this.looper == null) {
					this.looper = Looper.getMainLooper();
				}
				return new Settings(this.exceptionMapper, null, this.looper);
			}
		}
	}
}
