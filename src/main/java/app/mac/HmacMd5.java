/*
 * Offers HmacMD5 as hmac-md5, with the full 16-byte output and keys cut to 16 bytes.
 */
package app.mac;

import common.Factory;

public class HmacMd5 extends MacBase
{
	public HmacMd5()
	{
		super("HmacMD5", 16, 16, false);
	}

	public static class HmacMd5Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-md5";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacMd5();
		}
	}
}
