package app.event;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app-wide Rx event bus. {@link #post} hands an event to every current subscriber of
 * {@link #toObservable}/{@link #ofType}/{@link #observe} for the event's class; an event posted
 * while nobody listens for its class is dropped.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus instance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return bus.ofType(type);
    }
}
