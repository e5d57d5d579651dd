/*
 * Message type 40 with no encoded body: the body field is never serialized or filled here.
 */
package net.ixvevel;

import app.message.BaseMsg;
import app.message.DataPair;

/**
 * 没有消息体编码的包，可携带另一个消息。
 */
public class EmptyPacket extends BaseMsg
{
	public BaseMsg body;

	public EmptyPacket()
	{
		type = 40L;
	}

	@Override
	public DataPair getDigestPair()
	{
		return null;
	}

	@Override
	public void fillBody(byte[] data)
	{
	}
}
