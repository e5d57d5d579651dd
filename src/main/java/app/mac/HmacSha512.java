/*
 * Offers HmacSHA512 as hmac-sha2-512, with the full 64-byte output and keys cut to 64 bytes.
 */
package app.mac;

import common.Factory;

public class HmacSha512 extends MacBase
{
	public HmacSha512()
	{
		super("HmacSHA512", 64, 64, false);
	}

	public static class HmacSha512Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-sha2-512";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacSha512();
		}
	}
}
