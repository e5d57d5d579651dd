/*
 * Holds the mutable state for extracting one archive entry: a bounded input stream over the
 * entry's packed data, running counters and two running checksums. reset binds the destination
 * stream, and startEntry must run before read, since read dereferences dataStream and entry. read
 * pulls bytes from dataStream, folds them into crc when the entry has a checksum, and reports
 * progress to the owning Archive. When remaining reaches zero it asks ByteScanner.advance whether
 * to continue. write sends bytes to the output and folds them into checksum. Most fields are
 * public as well as exposed through getters and setters, so other classes can change any counter
 * directly.
 */
package archive.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import archive.checksum.Checksums;
import com.github.junrar.rarfile.FileHeader;
import com.github.junrar.exception.RarException;
import archive.io.EntryDataStream;
import com.github.junrar.Archive;
import archive.core.ByteScanner;

public class EntryStreamState {

    /**
     * Archive whose options, underlying stream, progress counter and checksum kind drive
     * startEntry, read and write; fixed at construction.
     */
    public final Archive owner;

    public EntryStreamState(Archive owner) {
        this.owner = owner;
    }

    /**
     * Bytes of the current entry still to be read from dataStream; set from the entry size in
     * startEntry and decremented by read.
     */
    public long remaining;
    public OutputStream output;
    public InputStream dataStream;
    public boolean skipWrite;
    public boolean skipChecksum;
    public boolean finished;
    public boolean closed;
    public boolean eof;
    public int index;
    public int flags;
    public long startOffset;
    public long bytesWritten;
    public long bytesRead;
    public long mark;
    public long position;
    /**
     * Running CRC over bytes read; it is cast to int before each update, so only its low 32 bits
     * are passed on.
     */
    public long crc;
    /**
     * Running checksum over bytes written; it is truncated to short or int before each update,
     * depending on owner.usesShortChecksum().
     */
    public long checksum;
    public long expectedCrc;
    public int mode;
    public FileHeader entry;
    public char lastByte;
    public long entryOffset;
    public long compressedSize;
    public long endOffset;

    public long getPosition() {
        return position;
    }

    public long getMark() {
        return mark;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public int getFlags() {
        return flags;
    }

    public int getIndex() {
        return index;
    }

    public long getExpectedCrc() {
        return expectedCrc;
    }

    public long getCrc() {
        return crc;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public FileHeader getEntry() {
        return entry;
    }

    public long getEntryOffset() {
        return entryOffset;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getChecksum() {
        return checksum;
    }

    /**
     * Rebinds the output stream and clears counters and flags for a new extraction; dataStream and
     * endOffset keep their previous values.
     */
    public void reset(OutputStream s) {
        this.output = s;
        this.remaining = 0;
        this.skipWrite = false;
        this.skipChecksum = false;
        this.finished = false;
        this.closed = false;
        this.eof = false;
        this.index = 0;
        this.flags = 0;
        this.startOffset = 0;
        this.bytesWritten = 0;
        this.bytesRead = 0;
        this.mark = 0;
        this.position = 0;
        // 0xFFFFFFFF is the int -1, so after widening, crc and expectedCrc hold -1L like checksum;
        // casting back to int in read gives an all-ones 32-bit starting value.
        this.crc = 0xFFFFFFFF;
        this.checksum = -1L;
        this.expectedCrc = 0xFFFFFFFF;
        this.mode = -1;
        this.entry = null;
        this.lastByte = 0;
        this.entryOffset = 0;
        this.compressedSize = 0;
    }

    /**
     * Opens a stream over the entry's data region and resets the read-side counters; the
     * write-side counters bytesWritten and checksum carry over.
     */
    public void startEntry(FileHeader entry) throws IOException {
        long zip64Offset = 0;
        // Data begins right after the entry header; this local shadows the entryOffset field,
        // which this method leaves unchanged.
        long entryOffset = entry.getHeaderOffset() + entry.getHeaderLength();
        if (owner.getOptions().isZip64()) {
            // With the zip64 option the start moves past 8 more bytes plus the extra field, e.g.
            // header at 100, length 30 and extra 12 give 130 without the option and 150 with it.
            zip64Offset = 8 + entry.getExtraLength();
        }
        zip64Offset += entryOffset;

        this.remaining = entry.getSize();
        // The stream is given start and start + size as its bounds, so it covers exactly
        // entry.getSize() bytes.
        this.dataStream = new EntryDataStream(owner.getStream(), entry, zip64Offset,
                zip64Offset + remaining);
        this.entry = entry;
        this.bytesRead = 0;
        this.mark = 0;
        this.crc = 0xFFFFFFFF;
    }

    public boolean isEof() {
        return eof;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSkipWrite() {
        return skipWrite;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEof(boolean eof) {
        this.eof = eof;
    }

    public void setExpectedCrc(long expectedCrc) {
        this.expectedCrc = expectedCrc;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public void setSkipChecksum(boolean skipChecksum) {
        this.skipChecksum = skipChecksum;
    }

    public void setEntry(FileHeader entry) {
        this.entry = entry;
    }

    public void setSkipWrite(boolean skipWrite) {
        this.skipWrite = skipWrite;
    }

    public void setEntryOffset(long entryOffset) {
        this.entryOffset = entryOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Reads up to len bytes into buf at offset and returns how many were read, or -1 once
     * ByteScanner.advance returns false; a negative read from dataStream throws EOFException
     * instead.
     */
    public int read(byte[] buf, int offset, int len) throws IOException, RarException {

        int bytesRead = 0;
        int read = 0;

        while (len > 0) {
            // Never requests more than the entry has left: with remaining 10 and len 4096, only 10
            // bytes are asked for, so the int cast cannot overflow.
            int n = len > remaining ? (int) remaining : len;
            read = dataStream.read(buf, offset, n);
            if (read < 0) {
                throw new EOFException();
            } else if (entry.hasChecksum()) {
                crc = Checksums.update((int) crc, buf, offset, read);
            }
            this.bytesRead += read;
            bytesRead += read;
            offset += read;
            len -= read;
            remaining -= read;
            this.owner.addProgress(read);
            // The loop repeats only when the entry is exhausted, has a checksum and advance
            // succeeds; otherwise one read ends the call, so the result may be shorter than len.
            if (remaining == 0 && entry.hasChecksum()) {
                if (!ByteScanner.advance(this.owner, this)) {
                    eof = true; // Last one?
                    return -1;
                }
            } else {
                break;
            }
        }
        // Returns the bytes read across all loop passes of this call.
        return read == -1 ? read : bytesRead;

    }

    /**
     * Counts and checksums every byte even when skipWrite suppresses the output, so bytesWritten
     * and checksum still cover the full data.
     */
    public void write(byte[] buf, int offset, int length) throws IOException {
        if (!skipWrite) {
            output.write(buf, offset, length);
        }
        bytesWritten += length;
        if (!skipChecksum) {
            if (owner.usesShortChecksum()) {
                // The short variant gets a copy of just the slice, starting at index 0, together
                // with its length.
                checksum = Checksums.updateShort((short) checksum,
                        Arrays.copyOfRange(buf, offset, offset + length), length);
            } else {
                checksum = Checksums.update((int) checksum, buf, offset, length);
            }
        }
    }
}
