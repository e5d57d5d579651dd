/*
 * Offers HmacMD5 as hmac-md5-96, keeping the first 12 of the 16 output bytes.
 */
package app.mac;

import common.Factory;

public class HmacMd596 extends MacBase
{
	public HmacMd596()
	{
		super("HmacMD5", 12, 16, false);
	}

	public static class HmacMd596Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-md5-96";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacMd596();
		}
	}
}
