/*
 * Abstract base for a message exchanged over a stream: it keeps the shared header fields, writes
 * them with toBytes and reads them back with readHeader and readBody. toBytes stamps sendTime and
 * emits version, type, id and sendTime followed by sha's digest. readHeader reads those four longs
 * in the same order as 8-byte values, then reads an 8-byte length and skips that many bytes.
 * readBody then reads a length-prefixed body followed by one more 8-byte length. Subclasses supply
 * fillBody and getDigestPair, and compareTo orders messages by type and then by segment number.
 */
package app.message;

import android.os.SystemClock;
import android.util.Log;

import cn.talbetor.common.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import net.ixvevel.SegmentPacket;

import digest.ShaDigest;

/**
 * 传送的消息的抽象类
 */
public abstract class BaseMsg implements Comparable<BaseMsg> {
	public static final String TAG = "BaseMsg";

	public static final int TYPE_NONE = 0;
	public static final int TYPE_ACK = 1;
	public static final int TYPE_HEADER = 2;
	public static final int TYPE_BODY = 3;

	public static final String SHA1_ALGORITHM = "SHA-1";
	public static final String SHA256_ALGORITHM = "SHA-256";
	public static final String SHA512_ALGORITHM = "SHA-512";

	public static final String MD5_ALGORITHM = "MD5";
	public static final String MD5_DIGEST = "MD5";
	public static final String UTF8_CHARSET = "UTF-8";

	/**
	 * Shared by every instance and read with getAndIncrement by both nextId and assignId, so ids
	 * are unique within the process and start at 0. The constructor does not draw one, so id stays
	 * 0 until assignId or readHeader sets it.
	 */
	public static final AtomicLong ID_COUNTER = new AtomicLong(0);

	public long type;

	public long id;

	/**
	 * startTime comes from SystemClock.elapsedRealtime while sendTime comes from
	 * System.currentTimeMillis in toBytes, so the two are on different clocks and cannot be
	 * subtracted from each other.
	 */
	public long startTime;

	public long sendTime;

	public long bodyLength;
	public long headerLength;

	public long extraLength;

	public long bodyCrc;
	public long headerCrc;
	public ShaDigest sha;
	public boolean send;
	public String userName;
	public long version;

	public static long nextId() {
		return ID_COUNTER.getAndIncrement();
	}

	public BaseMsg() {
		this.sha = new ShaDigest();
		send = false;
		userName = null;
		version = 0;
		startTime = SystemClock.elapsedRealtime();
		sendTime = 0;
		bodyLength = 0;
		headerLength = 0;
		extraLength = 0;
		bodyCrc = 0;
		headerCrc = 0;
	}

	@Override
	public int compareTo(BaseMsg another) {
		// Messages of different types order by their type difference; for example, type 3 against
		// type 1 gives 2, so the lower type sorts first. With equal types, only two SegmentPackets
		// sharing a uuid are ordered, by segment number, and every other equal-type pair compares
		// as 0.
		long cmp;
		if (type == another.type) {
			if (this instanceof SegmentPacket && another instanceof SegmentPacket) {
				SegmentPacket s1 = (SegmentPacket)this;
				SegmentPacket s2 = (SegmentPacket)another;
				if (s1.getUuid().equals(s2.getUuid())) {
					cmp = s1.getSegmentNo() - s2.getSegmentNo();
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			cmp = (type - another.type);
		}
		return (int)cmp;
	}

	public abstract DataPair getDigestPair();

	public long getStartTime() {
		return startTime;
	}

	public long getId() {
		return id;
	}

	public long getSendTime() {
		return sendTime;
	}

	public long getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public long getVersion() {
		return version;
	}

	public byte[] toBytes() {
		// Overwrites sendTime with the wall-clock time on every call, so two calls yield different
		// bytes and the stored sendTime reflects the last serialization.
		sendTime = System.currentTimeMillis();
		byte[] data = StringUtils2.concat(StringUtils2.longToBytes(version), StringUtils2.longToBytes(type));
		data = StringUtils2.concat(data, StringUtils2.longToBytes(id));
		data = StringUtils2.concat(data, StringUtils2.longToBytes(sendTime));
		data = StringUtils2.concat(data, sha.getDigest());
		return data;
	}

	public abstract void fillBody(byte[] data);

	public boolean isSend() {
		return send;
	}

	public byte[] readBody(InputStream is) throws IOException {
		byte[] lenBuf = new byte[8];
		readFully(is, lenBuf);
		long len = StringUtils2.bytesToLong(lenBuf);
		Log.e(TAG, "parseBody len: " + len);
		byte[] body = null;
		// A length of zero or below reads nothing and returns null. A length too large for a Java
		// array is consumed and discarded so the stream stays aligned, and also returns null.
		if (len > 0) {
			if (len <= Integer.MAX_VALUE) {
				body = readBytes(is, len);
			} else {
				skipBytes(is, len);
			}
		}
		// The second 8-byte value is read and only logged; no bytes after it are consumed here.
		readFully(is, lenBuf);
		len = StringUtils2.bytesToLong(lenBuf);
		Log.e(TAG, "sha len: " + len);
		return body;
	}

	/**
	 * Reads in chunks of at most 8192 bytes. If the stream ends early the result is shorter than
	 * len; for example, len 10000 with only 9000 bytes available returns 9000 bytes.
	 */
	private static byte[] readBytes(InputStream is, long len) throws IOException {
		byte[] buf = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream((int)Math.min(len, buf.length));
		long remaining = len;
		while (remaining > 0) {
			int n = is.read(buf, 0, (int)Math.min(remaining, buf.length));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * If the stream ends before buf is full, the loop stops quietly and the unfilled tail keeps
	 * whatever buf held before, which for the reused 8-byte buffers is the previous field's bytes.
	 */
	private static void readFully(InputStream is, byte[] buf) throws IOException {
		int off = 0;
		while (off < buf.length) {
			int n = is.read(buf, off, buf.length - off);
			if (n < 0) {
				break;
			}
			off += n;
		}
	}

	private static void skipBytes(InputStream is, long len) throws IOException {
		byte[] buf = new byte[8192];
		long remaining = len;
		while (remaining > 0) {
			int n = is.read(buf, 0, (int)Math.min(remaining, buf.length));
			if (n < 0) {
				break;
			}
			remaining -= n;
		}
	}

	public void assignId() {
		this.id = ID_COUNTER.getAndIncrement();
	}

	public void resetStartTime() {
		startTime = SystemClock.elapsedRealtime();
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public void readHeader(InputStream is) throws IOException {
		byte[] lenBuf = new byte[8]; // long

		readFully(is, lenBuf);
		version = StringUtils2.bytesToLong(lenBuf);

		readFully(is, lenBuf);
		type = StringUtils2.bytesToLong(lenBuf);

		readFully(is, lenBuf);
		id = StringUtils2.bytesToLong(lenBuf);

		readFully(is, lenBuf);
		sendTime = StringUtils2.bytesToLong(lenBuf);
		Log.e(TAG, sendTime + "");

		readFully(is, lenBuf);
		long len = StringUtils2.bytesToLong(lenBuf);
		if (len != 0) {
			Log.e(TAG, "header sha len: " + len);
		}

		if (len > 0) {
			skipBytes(is, len);

		}
	}

	public void readMessage(InputStream is) throws IOException {
		readHeader(is);
		readBody(is);
	}
}
