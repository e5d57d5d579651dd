/*
 * Offers HmacSHA1 as hmac-sha1-96, keeping the first 12 of the 20 output bytes.
 */
package app.mac;

import common.Factory;

public class HmacSha196 extends MacBase
{
	public HmacSha196()
	{
		super("HmacSHA1", 12, 20, false);
	}

	public static class HmacSha196Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-sha1-96";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacSha196();
		}
	}
}
