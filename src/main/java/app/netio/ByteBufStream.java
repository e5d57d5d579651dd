package app.netio;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import app.buffer.BufAllocator;
import app.buffer.InputStreamBase;

import app.streams.Publisher;

import app.error.CancelledException;

import app.flow.Scalar;
import app.flow.Subscriber;

import io.reactivex.rxjava3.core.Emitter;
import app.reactive.Task;
import app.reactive.TaskStream;

/**
 * Single-value counterpart of ByteBufSource. The task's value goes through TO_BYTE_BUF, so it must
 * be a ByteBuf, ByteBufHolder or byte[].
 */
public class ByteBufStream extends TaskStream<ByteBuf, ByteBuf> {

    public ByteBufStream(Task<?> source){
        super(source.map(ByteBufSource.TO_BYTE_BUF));
    }

    public static ByteBufStream wrap(Task<?> task){
        if(task instanceof Scalar){
            return new ChunkedByteBufStream(task);
        }
        return new ByteBufStream(task);
    }

    public static ByteBufStream fromStrings(Publisher<? extends String> string, Charset charset, BufAllocator allocator){
        Objects.requireNonNull(allocator, "allocator");
        Objects.requireNonNull(charset, "charset");
        // The second mapper writes every string of a list into one buffer, in list order.
        return wrap(Task.of(SourceFactory.mapPublisherAll(string, s -> {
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
        return fromStrings(string, Charset.defaultCharset(), BufAllocator.DEFAULT);
    }

    /**
     * Wraps this stream in a task that has a ByteBufReleaser hook, with every other hook left
     * null.
     */
    public final ByteBufStream copy(){
        return wrap(Task.create(this,
                        null,
                        new ByteBufReleaser(),
                        null,
                        null
                ));
    }

    public static void emitNioBuffer(ByteBuf byteBuf, Emitter<? super ByteBuffer> subscriber){
        try {
            subscriber.onNext(byteBuf.nioBuffer());
        } catch (CancelledException e) {
            subscriber.complete();
        }
    }

    /**
     * Reading moves the reader index, so the buffer is left with no readable bytes.
     */
    public static void emitBytes(ByteBuf byteBuf, Emitter<? super byte[]> emitter){
        try {
            byte[] bytes = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(bytes);
            emitter.onNext(bytes);
        } catch (CancelledException e) {
            emitter.complete();
        }
    }

    public static void emitInputStream(ByteBuf byteBuf, Emitter<? super InputStream> subscriber){
        try {
            subscriber.onNext(new ByteBufInputStream(byteBuf));
        } catch (CancelledException e) {
            subscriber.complete();
        }
    }


    public final Task<String> asString(Charset charset) {
        Objects.requireNonNull(charset, "charset");
        return transform((byteBuf, subscriber) -> {
            try {
                subscriber.onNext(byteBuf.readCharSequence(byteBuf.readableBytes(), charset).toString());
            } catch (CancelledException e) {
                subscriber.complete();
            }
        });
    }

    public final Task<String> asString() {
        return asString(Charset.defaultCharset());
    }

    public final Task<byte[]> asByteArray(){
        return transform(new ByteArrayWriter());
    }

    public final Task<InputStream> asInputStream(){
        return transform(new InputStreamAdapter());
    }

    public final Task<ByteBuffer> asByteBuffer(){
        return transform(new NioBufferWriter2());
    }

    @Override
    public void subscribe(Subscriber<? super ByteBuf> subscriber) {
        source.subscribe(subscriber);
    }

    /**
     * Takes one extra reference on creation and gives it back on close. The compareAndSet from 0
     * to 1 ensures that repeated or concurrent close calls release only once.
     */
    public static final class ByteBufInputStream extends InputStreamBase {

        // looks up the close flag field by its name
        public static final AtomicIntegerFieldUpdater<ByteBufInputStream> releaseUpdater =
                AtomicIntegerFieldUpdater.newUpdater(ByteBufInputStream.class, "\u092f");

        public final ByteBuf buffer;
        public volatile int य;

        public ByteBufInputStream(ByteBuf buffer) {
            super(buffer.retain());
            this.buffer = buffer;
        }

        @Override
        public void close() throws IOException {
            if(releaseUpdater.compareAndSet(this, 0, 1)){
                try {
                    // The finally block releases the buffer even if super.close throws.
                    super.close();
                } finally {
                    buffer.release();
                }
            }
        }
    }

    /**
     * Marker subtype for Scalar tasks that adds no behavior.
     */
    public static final class ChunkedByteBufStream extends ByteBufStream implements Scalar {

        public ChunkedByteBufStream(Task<?> source) {
            super(source);
        }
    }
}
