/*
 * Offers HmacSHA256 as hmac-sha2-256, with the full 32-byte output and keys cut to 32 bytes.
 */
package app.mac;

import common.Factory;

public class HmacSha256 extends MacBase
{
	public HmacSha256()
	{
		super("HmacSHA256", 32, 32, false);
	}

	public static class HmacSha256Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-sha2-256";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacSha256();
		}
	}
}
