package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.annotation.RestrictTo;

import com.uber.autodispose.android.internal.MainThreadDisposable;
import com.uber.autodispose.android.internal.AutoDisposeAndroidUtil;
import io.reactivex.subjects.BehaviorSubject;
import com.uber.autodispose.android.AutoDisposeAndroidPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** This is an utility class to transform lifecycle callbacks into a {@link Observable} of lifecycle events. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LifecycleEventsObservable extends Observable<Lifecycle.Event> {
  public final BehaviorSubject<Lifecycle.Event> lifecycleRelay = BehaviorSubject.create();
  public final Lifecycle lifecycle;

  public LifecycleEventsObservable(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  /**
   * Seeds the relay with the event that leads into the current state: INITIALIZED gives ON_CREATE,
   * CREATED gives ON_START, STARTED and RESUMED give ON_RESUME, and DESTROYED or anything else
   * gives ON_DESTROY.
   */
  public void emitStateEvent() {
    // Since ON_ANY is a catch all, we don't want to send it as an event that we ever offer
    Lifecycle.Event event;
    switch (lifecycle.getCurrentState()) {
      case INITIALIZED:
        event = Lifecycle.Event.ON_CREATE;
        break;
      case CREATED:
        event = Lifecycle.Event.ON_START;
        break;
      case STARTED:
      case RESUMED:
        event = Lifecycle.Event.ON_RESUME;
        break;
      case DESTROYED:
      default:
        event = Lifecycle.Event.ON_DESTROY;
        break;
    }
    lifecycleRelay.onNext(event);
  }

  public Lifecycle.Event getValue() {
    return lifecycleRelay.getValue();
  }

  @Override public void subscribeActual(Observer<? super Lifecycle.Event> o) {
    ArchLifecycleObserver arch = new ArchLifecycleObserver(lifecycle, o, lifecycleRelay);
    // The observer receives its disposable before the thread check, so it already holds the handle
    // when onError follows.
    o.onSubscribe(arch);
    if (!AutoDisposeAndroidPlugins.onCheckMainThread(AutoDisposeAndroidUtil.MAIN_THREAD_CHECK)) {
      o.onError(
          new IllegalStateException(
              "Lifecycles can only be bound to on the main thread!"));
      return;
    }
    lifecycle.addObserver(arch);

    // Ended by user before we even got started
    if (arch.disposed.get()) {
      lifecycle.removeObserver(arch);
    }
  }

  public static final class ArchLifecycleObserver extends MainThreadDisposable implements LifecycleObserver {

    public final Lifecycle lifecycle;
    public final Observer<? super Lifecycle.Event> observer;
    public final BehaviorSubject<Lifecycle.Event> relay;

    public ArchLifecycleObserver(
        Lifecycle lifecycle,
        Observer<? super Lifecycle.Event> observer,
        BehaviorSubject<Lifecycle.Event> relay) {
      this.lifecycle = lifecycle;
      this.observer = observer;
      this.relay = relay;
    }

    /**
     * ON_ANY delivers every lifecycle event to this one method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChange(
        LifecycleOwner owner,
        Lifecycle.Event event) {
      // After disposal, events reach neither the relay nor the observer.
      if (!disposed.get()) {
        // Still allow the first event when onSubscribe to seed the current state.
        // Otherwise, we consider change events to be the only things we care about.
        if (event != Lifecycle.Event.ON_CREATE || relay.getValue() != event) {
          relay.onNext(event);
        }
        observer.onNext(event);
      }
    }

    @Override
    public void onDispose() {
      lifecycle.removeObserver(this);
    }
  }
}
