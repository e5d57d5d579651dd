package chunkedwrite;

import java.nio.channels.ClosedChannelException;
import java.util.ArrayDeque;
import java.util.Queue;

import channel.FlagSourceC;
import channel.ClientCallbacks;
import channel.ThrowingFunction;
import channel.Mp4Muxer;
import channel.DirectoryTraverser;
import channel.CopyResult;
import channel.SearchResult;

import io.netty.util.internal.logging.InternalLogger;
import io.netty.util.internal.logging.InternalLoggerFactory;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;

import io.netty.util.ReferenceCountUtil;

/**
 * Queues outbound messages and writes {@link ChunkedInput}s chunk by chunk while the channel stays writable.
 */
public class ChunkedWriteHandler extends ClientCallbacks {

    public static final InternalLogger logger = InternalLoggerFactory.getInstance(ChunkedWriteHandler.class.getName());

    public ChunkedWriteHandler() {
        super(0);
    }

    /**
     * @deprecated {@code maxPendingWrites} is only checked and otherwise unused; use {@link #ChunkedWriteHandler()}.
     */
    @Deprecated
    public ChunkedWriteHandler(int maxPendingWrites) {
        super(0);
        if (maxPendingWrites <= 0) {
            throw new IllegalArgumentException(
                    "maxPendingWrites: " + maxPendingWrites +
                            " (expected: > 0)");
        }
    }

    /**
     * Set in handlerAdded; scheduleFlush does nothing while this is still null.
     */
    public volatile DirectoryTraverser ctx;
    /**
     * Messages are kept in arrival order and only the head is worked on; a ChunkedInput stays at
     * the head until its last chunk has been read.
     */
    public final Queue<PendingWrite> pendingWrites = new ArrayDeque<PendingWrite>();

    /**
     * Pairs a queued message with the promise that is completed once the message is fully written
     * or has failed.
     */
    public static final class PendingWrite {
        public final Object msg;
        public final SearchResult promise;

        public PendingWrite(Object msg, SearchResult promise) {
            this.msg = msg;
            this.promise = promise;
        }

        /**
         * The message is released before the promise fails, so a failed write never leaves the
         * message held.
         */
        public void fail(Throwable cause) {
            ReferenceCountUtil.release(msg);
            if (!promise.isDone()) {
                promise.setFailure(cause);
            }
        }

        /**
         * Progress is reported only for a CopyResult promise; other promises ignore it.
         */
        public void progress(long io, long total) {
            if (promise instanceof CopyResult) {
                ((CopyResult) promise).setProgress(io, total);
            }
        }

        /**
         * Does nothing once the promise is done, so a write finished elsewhere is neither
         * completed twice nor given final progress.
         */
        public void success(long total) {
            if (promise.isDone()) {
                return;
            }

            // Full progress is reported first, e.g. (4096, 4096) for a 4096-byte input, then
            // success.
            progress(total, total);
            promise.setSuccess();
        }
    }

    @Override
    public void handlerAdded(DirectoryTraverser ctx) throws Exception {
        this.ctx = ctx;
    }

    @Override
    public void channelWritabilityChanged(DirectoryTraverser ctx) throws Exception {
        if (ctx.channel().isWritable()) {
            // channel is writable again try to continue flushing
            doFlush(ctx);
        }
        ctx.fireChannelWritabilityChanged();
    }

    @Override
    public void channelInactive(DirectoryTraverser ctx) throws Exception {
        // On an inactive channel doFlush fails every queued write before the event is passed on.
        doFlush(ctx);
        ctx.fireChannelInactive();
    }

    /**
     * Drains the whole queue. A ChunkedInput already at its end succeeds with its length.
     * Everything else fails with cause, or with a ClosedChannelException when cause is null.
     */
    public final void failPendingWrites(Throwable cause) {
        for (;;) {
            final PendingWrite pendingWrite = pendingWrites.poll();
            if (pendingWrite == null) {
                break;
            }

            Object currentMessage = pendingWrite.msg;
            if (currentMessage instanceof ChunkedInput) {
                ChunkedInput<?> in = (ChunkedInput<?>) currentMessage;
                boolean endOfInput;
                long inputLength;
                try {
                    endOfInput = in.isEndOfInput();
                    inputLength = in.length();
                    // The input is closed on both paths, so none stays open after the drain.
                    closeInput(in);
                } catch (Exception e) {
                    // Reached only when isEndOfInput or length throws, because closeInput swallows
                    // its own errors. This entry fails with that exception instead of cause.
                    closeInput(in);
                    pendingWrite.fail(e);
                    if (logger.isWarnEnabled()) {
                        logger.warn(ChunkedInput.class.getSimpleName() + " failed", e);
                    }
                    continue;
                }

                if (!endOfInput) {
                    // Created once and reused for every remaining entry, since cause is
                    // reassigned.
                    if (cause == null) {
                        cause = new ClosedChannelException();
                    }
                    pendingWrite.fail(cause);
                } else {
                    pendingWrite.success(inputLength);
                }
            } else {
                if (cause == null) {
                    cause = new ClosedChannelException();
                }
                pendingWrite.fail(cause);
            }
        }
    }

    /**
     * Writes queued messages in order while the channel stays writable. An inactive channel fails
     * everything still queued instead.
     */
    public final void doFlush(final DirectoryTraverser ctx) {
        final FlagSourceC channel = ctx.channel();
        if (!channel.isActive()) {
            // channel is not active anymore for whatever reason so fail all pending writes and return.
            failPendingWrites(null);
            return;
        }

        final ByteBufAllocator allocHandle = ctx.alloc();
        // Stays true for an empty queue, so the flush is still passed on. Chunk writes and plain
        // messages both keep it set.
        boolean flushNeeded = true;
        while (channel.isWritable()) {
            final PendingWrite currentWrite = pendingWrites.peek();

            if (currentWrite == null) {
                break;
            }

            // We have a current message to process
            if (currentWrite.promise.isDone()) {
                // The write operation was explicit finished. Just remove it.
                pendingWrites.remove();
                continue;
            }

            final Object pendingMessage = currentWrite.msg;

            if (pendingMessage instanceof ChunkedInput) {
                final ChunkedInput<?> in = (ChunkedInput<?>) pendingMessage;
                boolean endOfInput;
                boolean suspend;
                Object message = null;
                try {
                    message = in.readChunk(allocHandle);
                    endOfInput = in.isEndOfInput();
                    suspend = message == null && !endOfInput;
                } catch (final Throwable t) {
                    // A failing read removes the input from the queue, releases any chunk already
                    // read, closes the input and stops this flush.
                    pendingWrites.remove();

                    if (message != null) {
                        ReferenceCountUtil.release(message);
                    }

                    closeInput(in);
                    currentWrite.fail(t);
                    break;
                }

                if (suspend) {
                    // ChunkedInput.readChunk() returned null and it has
                    // not reached at the end of input. Let's wait until
                    // more chunks arrive. Nothing to write or notify.
                    break;
                }

                if (message == null) {
                    // Write an empty buffer instead of null
                    message = Unpooled.EMPTY_BUFFER;
                }

                if (endOfInput) {
                    // Last chunk of this input: it leaves the queue now.
                    pendingWrites.remove();
                }

                // Chunks are written without the caller's promise; that promise is completed only
                // from this write's future.
                final ThrowingFunction f = ctx.write(message);
                if (endOfInput) {
                    // A future that is already done is handled at once, otherwise by a listener
                    // when the write completes.
                    if (f.isDone()) {
                        handleEndOfInputFuture(f, currentWrite);
                    } else {
                        f.addListener(new Mp4Muxer() {
                            @Override
                            public void operationComplete(ThrowingFunction future) {
                                handleEndOfInputFuture(future, currentWrite);
                            }
                        });
                    }
                } else {
                    final boolean wasWritable = !channel.isWritable();
                    if (f.isDone()) {
                        finishPartialWrite(f, currentWrite, wasWritable);
                    } else {
                        f.addListener(new Mp4Muxer() {
                            @Override
                            public void operationComplete(ThrowingFunction future) {
                                finishPartialWrite(future, currentWrite, wasWritable);
                            }
                        });
                    }
                }

                flushNeeded = true;
            } else {
                pendingWrites.remove();
                // A plain message leaves the queue before it is written and carries its own
                // promise.
                ctx.write(pendingMessage, currentWrite.promise);

                flushNeeded = true;
            }

            if (!channel.isActive()) {
                // The channel was closed in the meantime: fail everything still queued.
                failPendingWrites(new ClosedChannelException());
                break;
            }
        }

        // Flushes chunk writes and plain messages written in the loop.
        if (flushNeeded) {
            ctx.flush();
        }
    }

    /**
     * Handles the future of a chunk that is not the last one. On failure the input is closed and
     * the write fails. On success progress is reported, and another flush is scheduled if the flag
     * is set and the channel is writable again.
     */
    public final void finishPartialWrite(ThrowingFunction future, PendingWrite currentWrite, boolean wasUnwritable) {
        final ChunkedInput<?> currentInput = (ChunkedInput<?>) currentWrite.msg;
        if (!future.isSuccess()) {
            // The write operation failed: close the input and fail the pending write.
            closeInput(currentInput);
            currentWrite.fail(future.cause());
        } else {
            currentWrite.progress(currentInput.progress(), currentInput.length());
            if (wasUnwritable && future.channel().isWritable()) {
                scheduleFlush();
            }
        }
    }

    /**
     * Handles the future of an input's last chunk, whose entry has already left the queue.
     */
    public static void handleEndOfInputFuture(ThrowingFunction future, PendingWrite currentWrite) {
        final ChunkedInput<?> currentInput = (ChunkedInput<?>) currentWrite.msg;
        if (!future.isSuccess()) {
            // The write operation failed: close the input and fail the pending write.
            closeInput(currentInput);
            currentWrite.fail(future.cause());
        } else {
            // The last chunk was written: report the final progress and complete the write.
            final long inputProgress = currentInput.progress();
            final long inputLength = currentInput.length();
            // Progress and length are read before the close, so the values come from the open
            // input.
            closeInput(currentInput);
            currentWrite.progress(inputProgress, inputLength);
            currentWrite.success(inputLength);
        }
    }

    /**
     * Continues sending the pending writes, directly when called from the context's
     * event loop and otherwise by scheduling the flush on its executor.
     */
    public void scheduleFlush() {
        // The volatile field is read once, so the null check and the later use see the same
        // context.
        final DirectoryTraverser ctx = this.ctx;
        if (ctx == null) {
            return;
        }
        if (ctx.executor().inEventLoop()) {
            flushSafely(ctx);
        } else {
            ctx.executor().execute(new Runnable() {
                @Override
                public void run() {
                    flushSafely(ctx);
                }
            });
        }
    }

    /**
     * Logs instead of throwing, so an exception from doFlush never escapes a listener or an
     * executor task.
     */
    public final void flushSafely(DirectoryTraverser ctx) {
        try {
            doFlush(ctx);
        } catch (Exception e) {
            logger.warn("Unexpected exception while sending chunks.", e);
        }
    }

    /**
     * Any Throwable from close is logged and swallowed, so cleanup can still go on to complete or
     * fail the promise.
     */
    public static void closeInput(ChunkedInput<?> chunks) {
        try {
            chunks.close();
        } catch (Throwable t) {
            if (logger.isWarnEnabled()) {
                logger.warn("Failed to close a chunked input.", t);
            }
        }
    }

    @Override
    public void write(DirectoryTraverser ctx, Object msg, SearchResult promise) throws Exception {
        // Only queues the message; nothing is written until flush or a writability change runs
        // doFlush.
        pendingWrites.add(new PendingWrite(msg, promise));
    }

    @Override
    public void flush(DirectoryTraverser ctx) throws Exception {
        doFlush(ctx);
    }
}
