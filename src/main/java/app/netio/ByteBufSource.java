/*
 * Wraps a Flux of Netty ByteBufs, adding ways to build one (from strings, arbitrary publishers, or
 * a file read in chunks) and to consume it (as strings, byte arrays, NIO buffers, input streams,
 * or one composite buffer). Every factory ends in wrap, which picks the Fuseable subtype when the
 * source is Fuseable. The conversions run through transform with emitter callbacks built on the
 * static emit helpers, each of which completes the emitter instead of failing when the buffer was
 * already released. Subscription goes straight to the wrapped source, so the class adds no
 * per-element logic of its own.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.CompositeByteBuf;

import org.reactivestreams.Publisher;

import reactor.util.Logger;
import reactor.util.Loggers;

import io.netty.util.IllegalReferenceCountException;

import reactor.core.Fuseable;
import reactor.core.CoreSubscriber;

import reactor.core.publisher.FluxOperator;
import reactor.core.publisher.MonoContextWrite;
import io.reactivex.rxjava3.core.Emitter;
import reactor.core.publisher.Operators;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class ByteBufSource extends FluxOperator<ByteBuf, ByteBuf> {

    /**
     * The default per-read chunk is 512 × 1024 = 524288 bytes; a 1,200,000-byte file read with it
     * needs at least three chunks, since two hold only 1,048,576.
     */
    public final static int DEFAULT_CHUNK_SIZE = 512 * 1024;

    public final static Logger log = Loggers.getLogger(ByteBufSource.class);
    /**
     * This shared stateless converter is used by fromPublisher and by the ByteBufStream
     * constructor.
     */
    public final static Function<Object, ByteBuf> TO_BYTE_BUF = new ByteBufConverter();

    public final ByteBufAllocator allocator;

    public ByteBufSource(Flux<ByteBuf> source, ByteBufAllocator allocator) {
        super(source);
        this.allocator = allocator;
    }

    public final ByteBufStream asStream(){
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Releases one reference only while the count is positive, so an already released buffer is
     * skipped. If another release lands between the check and release(), the resulting
     * IllegalReferenceCountException is swallowed and logged only at debug level.
     */
    public static void releaseIfReadable(ByteBuf buf){
        if(buf.refCnt() > 0){
            try {
                buf.release();
            } catch (IllegalReferenceCountException e) {
                if(log.isDebugEnabled()){
                    log.debug("", e);
                }
            }
        }
    }

    /**
     * Emits the readable region as an NIO ByteBuffer without moving the reader index; Netty may
     * share the memory or copy it.
     */
    public static void emitBuffer(ByteBuf byteBuf, Emitter<? super ByteBuffer> subscriber){
        try {
            subscriber.onNext(byteBuf.nioBuffer());
        } catch (IllegalReferenceCountException e) {
            subscriber.onComplete();
        }
    }

    /**
     * Copies every readable byte into a new array and advances the reader index by that count. A
     * buffer with 10 readable bytes yields a 10-byte array and is left with none.
     */
    public static void emitBytes(ByteBuf byteBuf, Emitter<? super byte[]> subscriber){
        try {
            byte[] bytes = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(bytes);
            subscriber.onNext(bytes);
        } catch (IllegalReferenceCountException e) {
            subscriber.onComplete();
        }
    }

    /**
     * The emitted stream retains the buffer for itself and releases that reference when it is
     * closed.
     */
    public static void emitInputStream(ByteBuf byteBuf, Emitter<? super InputStream> subscriber){
        try {
            subscriber.onNext(new ByteBufStream.ByteBufInputStream(byteBuf));
        } catch (IllegalReferenceCountException e) {
            subscriber.onComplete();
        }
    }

    /**
     * Allocates a fresh buffer on each call and fills it with at most chunkSize bytes from the
     * channel's current position. A negative count from writeBytes marks end of file: the empty
     * buffer is released and the emitter completes. A filled buffer is emitted without being
     * released here. On IOException the buffer is released and the error emitted. In every case
     * the same channel is returned.
     */
    public static FileChannel readChunk(ByteBufAllocator allocator, int chunkSize, FileChannel channel, Emitter<? super ByteBuf> subscriber){
        ByteBuf buf = allocator.buffer();
        try {
            int read = buf.writeBytes(channel, chunkSize);
            if(read < 0){
                buf.release();
                subscriber.onComplete();
            }else{
                subscriber.onNext(buf);
            }
        } catch (IOException e) {
            buf.release();
            subscriber.onError(e);
        }
        return channel;
    }

    public final ByteBufSource copy(){
        // The result goes back through wrap, so a Fuseable result still gets the chunked subtype.
        return wrap(doFinally(new ByteBufReleaser()), allocator);
    }

    public final ByteBufStream asStream2(){
        // Mono.defer delays collectToStream until subscription, so each subscriber gets its own
        // composite buffer instead of one allocated when asStream2 is called.
        return new ToMonoMapper().apply(Mono.defer(() -> collectToStream(this)));
    }

    @Override
    public void subscribe(CoreSubscriber<? super ByteBuf> subscriber) {
        // The subscriber is passed on unchanged; nothing sits between the source and it.
        source.subscribe(subscriber);
    }

    public final Flux<String> asString(Charset charset) {
        Objects.requireNonNull(charset, "charset");
        return transform((byteBuf, subscriber) -> {
            try {
                // Decodes all readable bytes in the given charset and advances the reader index
                // past them; a released buffer completes the output instead.
                subscriber.onNext(byteBuf.readCharSequence(byteBuf.readableBytes(), charset).toString());
            } catch (IllegalReferenceCountException e) {
                subscriber.complete();
            }
        });
    }

    public final Flux<String> asString() {
        // The platform default charset can differ between machines, so output from this overload
        // is not the same everywhere.
        return asString(Charset.defaultCharset());
    }

    public final Flux<byte[]> asByteArray(){
        return transform(new BytesEmitter());
    }

    public final Flux<ByteBuffer> asByteBuffer(){
        return transform(new NioBufferWriter());
    }

    public final Flux<InputStream> asInputStream(){
        return transform(new InputStreamWriter());
    }

    public static Mono<?> collectToStream(ByteBufSource source){
        // One composite buffer is allocated per call; the collected buffers are added to it and it
        // is emitted as a single value.
        CompositeByteBuf compositeBuffer = source.allocator.compositeBuffer();
        // buffers dropped before collection are released through the discard hook
        return new MonoContextWrite<>(source.doFinally(new ByteBufReleaser()).toTask(),
                        Operators.discardAdapter(ByteBuf.class, new BufferReleaser()))
                .transform((bufs, emitter) -> {
                    // An empty batch skips adding. Passing true makes the added components' bytes
                    // readable through the composite.
                    if(!bufs.isEmpty()){
                        try {
                            compositeBuffer.addComponents(true, bufs);
                        } catch (IllegalReferenceCountException e) {
                            // A released component makes addComponents throw; the error is only
                            // logged, and control goes on to the readability check.
                            if(log.isDebugEnabled()){
                                log.debug("", e);
                            }
                        }
                    }
                    // Emits only when bytes are present, so a source of nothing but empty buffers
                    // completes with no value.
                    if(compositeBuffer.isReadable()){
                        emitter.onNext(compositeBuffer);
                    }else{
                        emitter.complete();
                    }
                })
                .doOnDispose(v -> releaseIfReadable(compositeBuffer));
    }

    public static ByteBufSource wrap(Flux<ByteBuf> source, ByteBufAllocator allocator){
        // The chunked subtype adds only the Fuseable marker, so a fused source stays marked after
        // wrapping.
        if(source instanceof Fuseable){
            return new ChunkedByteBufSource(source, allocator);
        }
        return new ByteBufSource(source, allocator);
    }

    public static ByteBuf toByteBuf(Object obj){
        // A ByteBuf passes through as is, and a holder yields its content with no retain, so the
        // caller shares the holder's reference. A byte[] is wrapped without copying. Any other
        // type throws IllegalArgumentException, and a null argument throws NullPointerException
        // while that message is being built.
        if(obj instanceof ByteBuf){
            return (ByteBuf)obj;
        }else if(obj instanceof ByteBufHolder){
            return ((ByteBufHolder)obj).content();
        }else if(obj instanceof byte[]){
            return Unpooled.wrappedBuffer((byte[])obj);
        }else{
            throw new IllegalArgumentException("Object " + obj + " of type " + obj.getClass() + " cannot be converted to ByteBuf");
        }
    }

    public static ByteBufSource fromStrings(Publisher<? extends String> string, Charset charset, ByteBufAllocator allocator){
        Objects.requireNonNull(allocator, "allocator");
        Objects.requireNonNull(charset, "charset");
        return wrap(Flux.wrap(SourceFactory.mapPublisher(string, s -> {
            // Each string is encoded into its own new buffer, so n strings give n buffers.
            ByteBuf buf = allocator.buffer();
            buf.writeCharSequence(s, charset);
            return buf;
        })), allocator);
    }

    public static ByteBufSource fromStrings(Publisher<? extends String> string){
        return fromStrings(string, Charset.defaultCharset(), ByteBufAllocator.DEFAULT);
    }

    public static ByteBufSource fromPublisher(Publisher<?> publisher, ByteBufAllocator allocator){
        Objects.requireNonNull(allocator, "allocator");
        // An element of an unsupported type makes TO_BYTE_BUF throw IllegalArgumentException when
        // it is mapped.
        return wrap(Flux.wrap(SourceFactory.mapPublisher(publisher, TO_BYTE_BUF)), allocator);
    }

    public static ByteBufSource fromPublisher(Publisher<?> publisher){
        return fromPublisher(publisher, ByteBufAllocator.DEFAULT);
    }

    public static ByteBufSource fromPath(Path path, ByteBufAllocator allocator){
        return fromPath(path, DEFAULT_CHUNK_SIZE, allocator);
    }

    public static ByteBufSource fromPath(Path path, int chunkSize){
        return fromPath(path, chunkSize, ByteBufAllocator.DEFAULT);
    }

    public static ByteBufSource fromPath(Path path){
        return fromPath(path, DEFAULT_CHUNK_SIZE);
    }

    /**
     * @param chunkSize the maximum amount of bytes to read per element
     */
    public static ByteBufSource fromPath(Path path, int chunkSize, ByteBufAllocator allocator){
        Objects.requireNonNull(path, "path");
        Objects.requireNonNull(allocator, "allocator");
        // Rejects 0 and negative sizes before the source is built.
        if(chunkSize < 1){
            throw new IllegalArgumentException("chunk size must be strictly positive, was: " + chunkSize);
        }
        // The lambda delays FileChannel.open until the supplier is called, and FileChunkReader
        // reads each chunk from that channel.
        return wrap(Flux.resource(() -> FileChannel.open(path), new FileChunkReader(allocator, chunkSize), SourceFactory.CLOSER), allocator);
    }

    /**
     * Adds nothing but the Fuseable marker interface.
     */
    public static final class ChunkedByteBufSource extends ByteBufSource implements Fuseable {

        public ChunkedByteBufSource(Flux<ByteBuf> source, ByteBufAllocator allocator) {
            super(source, allocator);
        }
    }
}
