/*
 * File segment message, type 1001, holding a digest, compression mode, segment number, byte offset
 * and payload. load fills these from a raw buffer and compresses by the mode already set.
 * getDigestPair writes them in a fixed order that fillBody reads back, and getDecodedPayload
 * undoes compression on receipt.
 */
package net.ixvevel;

import android.util.Log;

import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.UuidUtils;

import app.message.DataPair;

import compress.Compressor;
import digest.ShaDigest;

import java.nio.ByteBuffer;
import java.util.UUID;

/** 表示发送文件的段的消息 */
public class SegmentPacket extends DigestPacket
{
	/** 无压缩 */
	public static final int NO_COMPRESS = 0;
	/** zip压缩 */
	public static final int ZIP = 1;
	/** bzip2压缩 */
	public static final int BZIP2 = 3;
	/** 传输的偏移,相对于0 */
	public long offset;
	/** 压缩模式 */
	public int compressMode = NO_COMPRESS;
	/** 段的序号，从0开始递增 */
	public long segmentNo = 0;
	/** 数据负荷 */
	public ShaDigest payload = new ShaDigest();

	public SegmentPacket()
	{
		type = 1001L;
	}

	/**
	 * Field initialisers run first, so compressMode is NO_COMPRESS here and the payload is stored
	 * uncompressed.
	 */
	public SegmentPacket(UUID digest, byte[] data, int length, int offset, long sn)
	{
		type = 1001L;
		this.load(digest, data, length, offset, sn);
	}

	@Override
	public DataPair getDigestPair()
	{
		// Layout: encoded digest, 4-byte mode, 8-byte segment number, 8-byte offset, encoded
		// payload; fillBody reads them in this order.
		byte[] temp = null;
		temp = StringUtils2.concat(digest.encode(), StringUtils2.intToBytes(compressMode));
		temp = StringUtils2.concat(temp, StringUtils2.longToBytes(segmentNo));
		temp = StringUtils2.concat(temp, StringUtils2.longToBytes(offset));
		temp = StringUtils2.concat(temp, payload.encode());
		DataPair dp = new DataPair();
		dp.first.setBytes(temp);
		dp.first.setLength(temp.length);
		return dp;
	}

	@Override
	public void fillBody(byte[] data)
	{
		try
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			digest.readFrom(buffer);
			compressMode = buffer.getInt();
			segmentNo = buffer.getLong();
			offset = buffer.getLong();
			payload.readFrom(buffer);
		}
		catch (Exception ex)
		{
			reset();
			throw new IllegalArgumentException("malformed segment body", ex);
		}
	}

	public void enableCompression()
	{
		compressMode = ZIP;
	}

	/**
	 * Uses the stored, possibly compressed, payload length; e.g. offset 4096 plus an uncompressed
	 * 1024-byte payload gives 5120.
	 */
	public long getSegmentEnd()
	{
		return offset + payload.getLength();
	}

	public byte[] getDecodedPayload()
	{
		byte[] raw = payload.getBytes();
		// Any mode other than ZIP or BZIP2 returns the stored bytes unchanged.
		switch (compressMode)
		{
		case ZIP:
			return Compressor.decompress(raw);
		case BZIP2:
			return Compressor.bzip2Decompress(raw);
		default:
			return raw;
		}
	}

	/**
	 * @return the payload
	 */
	public ShaDigest getPayload()
	{
		return payload;
	}

	public long getSegmentNo()
	{
		return segmentNo;
	}

	/**
	 * @param digest
	 *            此包的摘要值
	 * @param data
	 *            数据负荷
	 * @param length
	 *            数据负荷的有效长度
	 * @param offset
	 *            当前段数据相对于文件起始处的偏移量
	 * @param sn
	 *            段编号
	 */
	public void load(UUID digest, byte[] data, final int length, int offset, long sn)
	{
		byte[] temp = null;
		temp = UuidUtils.uuidToBytes(digest);
		// The digest is replaced only when the UUID yields a non-empty array.
		if (temp != null && temp.length > 0)
		{
			this.digest.setBytes(temp);
			this.digest.setLength(temp.length);
		}
		this.offset = offset;
		segmentNo = sn;
		final int cap = data.length;
		// Copies the first length bytes only when 0 < length <= data.length. Otherwise
		// uncompressed mode sets the length but keeps the old bytes, and compressed modes leave
		// the payload untouched.
		if (length > 0 && length <= cap)
		{
			temp = new byte[length];
			System.arraycopy(data, 0, temp, 0, length);
		}
		else
		{
			temp = null;
		}
		// compressMode must be set before load, since it picks how the payload is stored here.
		switch (compressMode)
		{
		case NO_COMPRESS:
			payload.setLength(length);
			if (temp != null)
			{
				payload.setBytes(temp);
			}
			break;
		case ZIP:
			if (temp != null)
			{
				byte[] z = Compressor.compress(temp);
				final int len2 = z.length;
				payload.setLength(len2);
				if (len2 > 0)
				{
					payload.setBytes(z);
				}
			}
			break;
		case BZIP2:
			if (temp != null)
			{
				byte[] z = Compressor.bzip2Compress(temp);
				// Logs the compressed size as a percentage of the input, e.g. 1000 bytes
				// compressed to 250 gives 25.0%.
				Log.e("bzip2", (z.length * 100f / temp.length) + "%");
				final int len2 = z.length;
				payload.setLength(len2);
				if (len2 > 0)
				{
					payload.setBytes(z);
				}
			}
			break;
		}
	}

	public void resetMode()
	{
		compressMode = NO_COMPRESS;
	}

	/** 重置压缩模式并清空摘要和数据负荷 */
	public void reset()
	{
		this.resetMode();
		digest.setLength(0);
		digest.setBytes(null);
		payload.setLength(0);
		payload.setBytes(null);
	}
}
