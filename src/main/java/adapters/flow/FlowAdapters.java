/*
 * Bridges java.util.concurrent.Flow and Reactive Streams in both directions by wrapping:
 * asFlowable turns a Flow.Publisher into a Flux, and asPublisher turns a Reactive Streams
 * Publisher into a Flow.Publisher. Each subscribe builds a fresh subscriber wrapper and hands it
 * to the wrapped publisher. When that publisher calls onSubscribe, the wrapper stores the upstream
 * subscription and passes itself on as the subscription. Items, completion and errors then go down
 * unchanged, while request and cancel go up to the stored subscription.
 */
package adapters.flow;

import java.util.concurrent.Flow;

import reactor.core.CoreSubscriber;
import reactor.core.Scannable;

import reactor.core.publisher.Flux;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * Static methods that convert between {@link Flow} publishers and subscribers
 * and the reactive types used by the rest of the program.
 */
public abstract class FlowAdapters {

    /**
     * Nothing is subscribed here; the Flow publisher is reached only when the returned Flux is
     * subscribed, once per subscriber.
     */
    public static <T> Flux<T> asFlowable(final Flow.Publisher<T> publisher) {
        return new FlowableAdapter<>(publisher);
    }


    public static <T> Flow.Publisher<T> asPublisher(final Publisher<T> source) {
        return new PublisherAdapter<>(source);
    }

    /**
     * Wraps a Flow.Subscriber so a reactive source can drive it. The source sees a CoreSubscriber,
     * and the Flow subscriber sees a Flow.Subscription that forwards to the source's subscription.
     */
    public static class ReactiveSubscriber<T> implements CoreSubscriber<T>, Flow.Subscription {
        public final Flow.Subscriber<? super T> subscriber;
        /**
         * Null until onSubscribe runs, so request and cancel work only after that call.
         */
        public Subscription subscription;

        public ReactiveSubscriber(Flow.Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void cancel() {
            subscription.cancel();
        }

        @Override
        public void onComplete() {
            subscriber.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            subscriber.onError(t);
        }

        @Override
        public void onNext(T item) {
            subscriber.onNext(item);
        }

        /**
         * Demand passes through as given: request(3) from the Flow subscriber becomes request(3)
         * upstream, with no buffering.
         */
        @Override
        public void request(long n) {
            subscription.request(n);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Stored before forwarding because the Flow subscriber may call request from inside
            // its own onSubscribe, and that call reads this field.
            this.subscription = subscription;
            subscriber.onSubscribe(this);
        }
    }

    /**
     * Mirror of ReactiveSubscriber: a Flow publisher drives it, and the Reactive Streams
     * subscriber gets this object as its Subscription.
     */
    public static class FlowSubscriber<T> implements Flow.Subscriber<T>, Subscription {
        public final Subscriber<? super T> reactiveSubscriber;
        public Flow.Subscription subscription;

        public FlowSubscriber(Subscriber<? super T> subscriber) {
            reactiveSubscriber = subscriber;
        }

        @Override
        public void cancel() {
            subscription.cancel();
        }

        @Override
        public void onComplete() {
            reactiveSubscriber.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            reactiveSubscriber.onError(t);
        }

        @Override
        public void onNext(T item) {
            reactiveSubscriber.onNext(item);
        }

        @Override
        public void onSubscribe(Flow.Subscription subscription) {
            this.subscription = subscription;
            reactiveSubscriber.onSubscribe(this);
        }

        @Override
        public void request(long n) {
            subscription.request(n);
        }
    }

    public static class FlowableAdapter<T> extends Flux<T> implements Scannable {
        public final Flow.Publisher<T> publisher;

        public FlowableAdapter(Flow.Publisher<T> publisher) {
            this.publisher = publisher;
        }

        /** This adapter exposes no attributes. */
        @Override
        public Object scanUnsafe(Scannable.Attr key) {
            return null;
        }

        @Override
        public void subscribe(CoreSubscriber<? super T> subscriber) {
            // A CoreSubscriber is a Reactive Streams Subscriber, so it is wrapped as is; each
            // subscriber gets its own FlowSubscriber and its own subscription field.
            publisher.subscribe(new FlowSubscriber<>(subscriber));
        }
    }

    public static class PublisherAdapter<T> implements Flow.Publisher<T> {
        public final Publisher<T> source;

        public PublisherAdapter(Publisher<T> source) {
            this.source = source;
        }

        @Override
        public void subscribe(Flow.Subscriber<? super T> subscriber) {
            source.subscribe(new ReactiveSubscriber<>(subscriber));
        }
    }
}
