/*
 * Text message of type 28; encoding and compression come unchanged from StringPacket.
 */
package net.ixvevel;

/** 表示信息文本的包 */
public class InfoPacket extends StringPacket
{
	public InfoPacket()
	{
		this.type = 28L;
	}

	public InfoPacket(String text)
	{
		this.type = 28L;
		this.text = text;
	}

	public String getInfo()
	{
		return text;
	}
}
