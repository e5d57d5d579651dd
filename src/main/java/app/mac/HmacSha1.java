/*
 * Offers HmacSHA1 as hmac-sha1, with the full 20-byte output and keys cut to 20 bytes.
 */
package app.mac;

import common.Factory;

public class HmacSha1 extends MacBase
{
	public HmacSha1()
	{
		super("HmacSHA1", 20, 20, false);
	}

	public static class HmacSha1Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-sha1";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacSha1();
		}
	}
}
