/*
 * Text message whose body is a 4-byte compression flag followed by the UTF-8 text, compressed
 * through Compressor when long; getDigestPair builds it and fillBody parses it.
 */
package net.ixvevel;

import cn.talbetor.common.StringUtils2;

import app.message.BaseMsg;
import app.message.DataPair;

import compress.Compressor;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/** 用于发送较简短的纯文本内容 */
public class StringPacket extends BaseMsg
{
	/** 文本内容，使用UTF-8编码 */
	public String text;
	/** 压缩标志，1表示内容经过压缩 */
	public int compressFlag = 0;

	@Override
	public DataPair getDigestPair()
	{
		DataPair dp = new DataPair();
		try
		{
			byte[] temp = text.getBytes("UTF-8");
			compressFlag = 0;
			// The threshold applies to encoded bytes: 501 bytes are compressed, 500 are not; the
			// flag is recomputed on every encode.
			if (temp.length > 500)
			{
				compressFlag = 1;
				System.currentTimeMillis();
				temp = Compressor.compress(temp);
			}
			temp = StringUtils2.concat(StringUtils2.intToBytes(compressFlag), temp);
			dp.first.setBytes(temp);
			dp.first.setLength(temp.length);
		}
		catch (UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
		return dp;
	}

	@Override
	public void fillBody(byte[] data)
	{
		try
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			compressFlag = buffer.getInt();
			// A 4-byte body leaves text unchanged; fewer than 4 bytes makes getInt throw, and that
			// exception is not caught here.
			int len = data.length - 4;
			if (len > 0)
			{
				byte[] temp = new byte[len];
				buffer.get(temp);
				if (compressFlag == 1)
				{
					temp = Compressor.decompress(temp);
				}
				text = new String(temp, "UTF-8");
			}
		}
		catch (UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
	}

}
