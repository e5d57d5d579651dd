/*
 * Single-value counterpart of ByteBufSource: it wraps a Mono whose value is mapped to a ByteBuf
 * through TO_BYTE_BUF and can turn it into a string, byte array, NIO buffer or input stream. wrap
 * keeps a Fuseable source marked by choosing the ChunkedByteBufStream subtype. The emit helpers
 * feed transform and complete instead of failing when the buffer was already released. The nested
 * ByteBufInputStream pairs a retain at construction with a single release on its first close.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;

import org.reactivestreams.Publisher;

import io.netty.util.IllegalReferenceCountException;

import reactor.core.Fuseable;
import reactor.core.CoreSubscriber;

import io.reactivex.rxjava3.core.Emitter;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoOperator;

public class ByteBufStream extends MonoOperator<ByteBuf, ByteBuf> {

    public ByteBufStream(Mono<?> source){
        // Because of this mapping, a Mono of ByteBuf, ByteBufHolder or byte[] is accepted, while
        // any other value type fails with IllegalArgumentException when mapped.
        super(source.map(ByteBufSource.TO_BYTE_BUF));
    }

    public static ByteBufStream wrap(Mono<?> task){
        if(task instanceof Fuseable){
            return new ChunkedByteBufStream(task);
        }
        return new ByteBufStream(task);
    }

    public static ByteBufStream fromStrings(Publisher<? extends String> string, Charset charset, ByteBufAllocator allocator){
        Objects.requireNonNull(allocator, "allocator");
        Objects.requireNonNull(charset, "charset");
        // The first function encodes a single string into its own buffer. The second writes every
        // string of a list into one buffer in list order, so ["ab", "c"] becomes one buffer
        // holding the encoding of "abc".
        return wrap(Mono.of(SourceFactory.mapPublisherAll(string, s -> {
            ByteBuf buf = allocator.buffer();
            buf.writeCharSequence(s, charset);
            return buf;
        }, list -> {
            ByteBuf buf = allocator.buffer();
            for(String s : list){
                buf.writeCharSequence(s, charset);
            }
            return buf;
        })));
    }

    public static ByteBufStream fromStrings(Publisher<? extends String> string){
        return fromStrings(string, Charset.defaultCharset(), ByteBufAllocator.DEFAULT);
    }

    public final ByteBufStream copy(){
        return wrap(Mono.create(this,
                        null,
                        new ByteBufReleaser(),
                        null,
                        null
                ));
    }

    public static void emitNioBuffer(ByteBuf byteBuf, Emitter<? super ByteBuffer> subscriber){
        try {
            subscriber.onNext(byteBuf.nioBuffer());
        } catch (IllegalReferenceCountException e) {
            subscriber.onComplete();
        }
    }

    public static void emitBytes(ByteBuf byteBuf, Emitter<? super byte[]> emitter){
        try {
            // The reader index advances by the copied count, so a second call on the same buffer
            // emits an empty array.
            byte[] bytes = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(bytes);
            emitter.onNext(bytes);
        } catch (IllegalReferenceCountException e) {
            emitter.onComplete();
        }
    }

    public static void emitInputStream(ByteBuf byteBuf, Emitter<? super InputStream> subscriber){
        try {
            // This is Netty's own ByteBufInputStream, not the nested class below, so that class's
            // retain and its single release on close do not apply here.
            subscriber.onNext(new ByteBufInputStream(byteBuf));
        } catch (IllegalReferenceCountException e) {
            subscriber.onComplete();
        }
    }


    public final Mono<String> asString(Charset charset) {
        Objects.requireNonNull(charset, "charset");
        return transform((byteBuf, subscriber) -> {
            try {
                // Consumes all readable bytes, so the buffer is left with none after decoding.
                subscriber.onNext(byteBuf.readCharSequence(byteBuf.readableBytes(), charset).toString());
            } catch (IllegalReferenceCountException e) {
                subscriber.complete();
            }
        });
    }

    public final Mono<String> asString() {
        return asString(Charset.defaultCharset());
    }

    public final Mono<byte[]> asByteArray(){
        return transform(new ByteArrayWriter());
    }

    public final Mono<InputStream> asInputStream(){
        return transform(new InputStreamAdapter());
    }

    public final Mono<ByteBuffer> asByteBuffer(){
        return transform(new NioBufferWriter2());
    }

    @Override
    public void subscribe(CoreSubscriber<? super ByteBuf> subscriber) {
        source.subscribe(subscriber);
    }

    /**
     * An input stream that holds its own reference to the buffer: the constructor retains it and
     * the first close releases it.
     */
    public static final class ByteBufInputStream extends io.netty.buffer.ByteBufInputStream {

        // looks up the close flag field by its name
        public static final AtomicIntegerFieldUpdater<ByteBufInputStream> releaseUpdater =
                AtomicIntegerFieldUpdater.newUpdater(ByteBufInputStream.class, "\u092f");

        public final ByteBuf buffer;
        public volatile int य;

        public ByteBufInputStream(ByteBuf buffer) {
            // retain() returns the same buffer with its count raised by one, for example from 1 to
            // 2, so the stream stays readable even after the producer releases its own reference.
            super(buffer.retain());
            this.buffer = buffer;
        }

        @Override
        public void close() throws IOException {
            // The compare-and-set from 0 to 1 succeeds only on the first close, so repeated or
            // concurrent closes release the buffer once. The finally block releases it even if
            // super.close() throws.
            if(releaseUpdater.compareAndSet(this, 0, 1)){
                try {
                    super.close();
                } finally {
                    buffer.release();
                }
            }
        }
    }

    /**
     * Adds only the Fuseable marker interface.
     */
    public static final class ChunkedByteBufStream extends ByteBufStream implements Fuseable {

        public ChunkedByteBufStream(Mono<?> source) {
            super(source);
        }
    }
}
