/*
 * Offers HMACRIPEMD160 as hmac-ripemd160, with the full 20-byte output and keys cut to 20 bytes.
 */
package app.mac;

import common.Factory;

public class HmacRipemd160 extends MacBase
{
	public HmacRipemd160()
	{
		super("HMACRIPEMD160", 20, 20, false);
	}

	public static class HmacRipemd160Factory implements Factory.Named<HmacAlgorithm>
	{
		@Override
		public String getName()
		{
			return "hmac-ripemd160";
		}

		@Override
		public HmacAlgorithm create()
		{
			// Fresh instance per call; call init before update or doFinal.
			return new HmacRipemd160();
		}
	}
}
