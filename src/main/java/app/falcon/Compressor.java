package app.falcon;

/**
 * compressed, mod-q and signed bit-packed encodings of polynomial coefficients
 */
public class Compressor
{
	public final byte[] bitWidthsLow;
	public final byte[] bitWidthsMid;
	public final byte[] bitWidthsHigh;


	public Compressor()
	{
		this.bitWidthsLow = new byte[]{0, 8, 8, 8, 8, 8, 7, 7, 6, 6, 5};
		this.bitWidthsMid = new byte[]{0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
		this.bitWidthsHigh = new byte[]{0, 10, 11, 11, 12, 12, 12, 12, 12, 12, 12};
	}

	/**
	 * decompress signature values as encoded
	 *
	 * @param x       where to write out to
	 * @param xOff    offset in x
	 * @param logDim  log of the signature dimension
	 * @param input   where values are from
	 * @param inPos   position in the input
	 * @param inLimit maximum number of input bytes to read
	 * @return # of bytes used in input or 0 on an error
	 */
	public int decompress(short[] x, int xOff, final int logDim, final byte[] input, int inPos, final int inLimit)
	{
		int n, u, v, w, sign, high, p, acc, accBits;

		n = 1 << logDim;
		u = 0;
		p = 0;
		acc = 0;
		accBits = 0;
		while (u < n)
		{
			// Running out of input before all n values are read fails with 0 instead of reading
			// past inLimit.
			if (p >= inLimit)
			{
				return 0;
			}

			acc = (acc << 8) | (input[inPos + p] & 0xFF);
			p++;

			// The low 8 bits of w are the sign bit and the 7 low magnitude bits of the next value.
			w = acc >>> accBits;

			sign = w & 128;
			// keep magnitude
			high = w & 127;
			// Each 0 bit adds 128 to the magnitude until a 1 bit ends the run; e.g. bits 0 0 1 add
			// 256.
			do
			{
				if (accBits == 0)
				{
					if (p >= inLimit)
					{
						return 0;
					}

					acc = (acc << 8) | (input[inPos + p] & 0xFF);
					p++;
					accBits = 8;
				}

				accBits--;
				if (((acc >>> accBits) & 1) != 0)
				{
					break;
				}

				high += 128;
				// Magnitudes above 2047 are rejected, the same range compress accepts.
				if (high > 2047)
				{
					return 0;
				}

			} while (true);

			// invalid encoding, no sign
			if (sign != 0 && high == 0)
			{
				return 0;
			}

			v = xOff + u;
			if (sign != 0)
			{
				x[v] = (short)(-high);
			}
			else
			{
				x[v] = (short)(high);
			}

			u++;
		}

		// invalid padding
		if (((acc & ((1 << accBits) - 1)) != 0))
		{
			return 0;
		}

		// Returns bytes consumed, which can be below inLimit; it is never 0 on success since at
		// least one byte is read.
		return p;
	}

	/**
	 * compress an signature value with a fixed encoding
	 *
	 * @param input output array, may be NULL to simply obtain max length
	 * @param inPos position to start at in output array
	 * @param inLimit maximum number of bytes to write into output array
	 * @param x      input signature value
	 * @param xOff   offset in input value for values
	 * @param logDim logarithm of the number of values
	 * @return number of written bytes
	 */
	public int compress(byte[] input, int inPos, int inLimit, final short[] x, int xOff, final int logDim)
	{
		int n, u, v, p, acc, accBits;

		n = 1 << logDim;
		for (u = 0; u < n; u++)
		{
			// A range failure returns before anything is written; a short output buffer can still
			// fail after partial writes.
			if ((x[xOff + u] < -2047) || (x[xOff + u] > 2047))
			{
				// invalid data
				return 0;
			}
		}

		p = 0;
		acc = 0;
		accBits = 0;
		for (u = 0; u < n; u++)
		{
			acc <<= 1;
			v = x[xOff + u];
			if (v < 0)
			{
				v = -v;
				acc |= 1;
			}

			// low 7 bits, then the high part in unary terminated by a 1 bit
			accBits += 8;
			// Example v = 300: sign 0, low bits 44, high = 3, giving bits 0 0101100 001, 11 in
			// all.
			int high = (v >>> 7) + 1;
			acc = (((acc << 7) | (v & 127)) << high) | 1;
			// At most 7 pending plus 8 plus 16 unary bits, 31 in all, are live in acc, so no
			// unwritten bit is lost.
			accBits += high;

			while (accBits >= 8)
			{
				accBits -= 8;
				// With null output only the length is counted and inLimit is not checked.
				if (input != null)
				{
					if (p >= inLimit)
					{
						return 0;
					}

					input[inPos + p] = (byte)(acc >>> accBits);
				}
				p++;
			}
		}

		if (accBits > 0)
		{
			if (input != null)
			{
				if (p >= inLimit)
				{
					return 0;
				}
				// The last bits are left-aligned and zero-padded, which decompress's padding check
				// requires.
				input[inPos + p] = (byte)((acc << (8 - accBits)));
			}

			p++;
		}

		return p;

	}

	public int unpackModQ(short[] t, int tIdx, final int logN, final byte[] bytes, final int offset,
						  final int maxInLen)
	{
		int n = 1 << logN;
		// 14 bits per value rounded up to bytes; e.g. n = 512 gives 896 bytes.
		final int encLen = (((n * 14) + 7) >> 3);
		if (encLen > maxInLen)
		{
			return 0;
		}

		int accBits = 0;
		int acc = 0;
		int p = 0;
		int s = 0;

		while (p < n)
		{
			acc = (acc << 8) | (bytes[offset + s++] & 0xFF);
			accBits += 8;

			if (accBits >= 14)
			{
				accBits -= 14;
				int w = (acc >>> accBits) & 0x3FFF;

				// Values must be below 12289 even though 14 bits can hold up to 16383.
				if (w >= 12289)
				{
					// invalid encoding
					return 0;
				}
				t[tIdx + p++] = (short)w;
			}
		}

		if ((acc & ((1 << accBits) - 1)) != 0)
		{
			// invalid pad
			return 0;
		}
		// Equals the bytes read, since reading stops once the n-th value is complete.
		return encLen;
	}

	/**
	 * packs a set of values of mod q into the encoded values
	 *
	 * @param output output array or <code>null</code> to simply return required length
	 * @param outputPos location in output array
	 * @param outputLen max size of output it can fill
	 * @param input to encode
	 * @param inputPos position in input array to start
	 * @param logDim logarithm size of input to encode
	 * @return length of output
	 */
	public int packModQ(byte[] output, int outputPos, final int outputLen, final short[] input, int inputPos, final int logDim)
	{
		int n = 1 << logDim;
		for (int i = 0; i < n; i++)
		{
			// Masking with 0xFFFF reads entries as unsigned, so negative entries count as 32768 or
			// more and are rejected.
			if ((((int)input[inputPos + i]) & 0xFFFF) >= 12289)
			{
				return 0;
			}
		}
		final int outLen = (((n * 14) + 7) >> 3);

		// With null output the length is returned without checking outputLen.
		if (output != null)
		{
			if (outLen > outputLen)
			{
				return 0;
			}
			int outAcc = 0;
			int outAccLen = 0;

			for (int u = 0; u < n; u++)
			{
				outAcc = (outAcc << 14) | (input[inputPos + u] & 0xFFFF);
				outAccLen += 14;
				while (outAccLen >= 8)
				{
					outAccLen -= 8;
					output[outputPos++] = (byte)(outAcc >> outAccLen);
				}
			}

			if (outAccLen > 0)
			{
				// Leftover bits are left-aligned with zero padding, which unpackModQ checks.
				output[outputPos] = (byte)(outAcc << (8 - outAccLen));
			}
		}

		return outLen;
	}

	/**
	 * packs a set of signed values into bitWidth bits each
	 *
	 * @param output output array or <code>null</code> to simply return required length
	 * @param outputPos location in output array
	 * @param outputLen max size of output it can fill
	 * @param input to encode
	 * @param inputPos position in input array to start
	 * @param logDim logarithm size of input to encode
	 * @param bitWidth number of bits to pack values into
	 * @return length of output
	 */
	public int packSigned(byte[] output, int outputPos, final int outputLen, final short[] input, int inputPos, final int logDim, final int bitWidth)
	{
		int n = 1 << logDim;

		// The range is symmetric; e.g. bitWidth 6 allows -31 to 31, and -32 is never written,
		// matching unpackSigned's rejection.
		int maxv = (1 << (bitWidth - 1)) - 1;
		int minv = -maxv;
		for (int u = 0; u < n; u++)
		{
			if ((input[inputPos + u] < minv) || (input[inputPos + u] > maxv))
			{
				return 0;
			}
		}

		int outputLength = ((n * bitWidth) + 7) >> 3;
		if (output != null)
		{
			if (outputLength > outputLen)
			{
				return 0;
			}

			int mask = (1 << bitWidth) - 1;
			int acc = 0;
			int accBits = 0;
			for (int u = 0; u < n; u++)
			{
				// The mask keeps the two's-complement low bitWidth bits; e.g. -3 in 6 bits is
				// 111101.
				acc = (acc << bitWidth) | (input[inputPos + u] & 0xFFF & mask);
				accBits += bitWidth;

				while (accBits >= 8)
				{
					accBits -= 8;
					output[outputPos++] = (byte)(acc >> accBits);
				}
			}
			if (accBits > 0)
			{
				output[outputPos] = (byte)(acc << (8 - accBits));
			}
		}

		return outputLength;
	}

	/**
	 * unpack a set of values with the signed bit width flag
	 *
	 * @param x       decoding array
	 * @param xOff    position in decoding array
	 * @param logN    logarithm size of input
	 * @param bitW    number of bits to pack into
	 * @param input   input to encode
	 * @param inPos   position in input
	 * @param inLimit maximum possible size of input
	 * @return number of bytes read
	 */
	public int unpackSigned(short[] x, int xOff, final int logN, final int bitW, final byte[] input, int inPos, final int inLimit)
	{
		int n = 1 << logN;
		final int len = ((n * bitW) + 7) >> 3;
		if (len > inLimit)
		{
			return 0;
		}

		int v = 0;
		int y;
		int u = 0;
		int acc = 0;
		int accBits = 0;
		final int mask_0 = (1 << (bitW - 1));
		final int mask_1 = (1 << bitW) - 1;


		while (u < n)
		{
			acc = (acc << 8) | (input[inPos++] & 0xFF);
			accBits += 8;

			while (accBits >= bitW)
			{
				// Stops once n values are out; bits still in acc are padding and must be zero.
				if (u >= n)
				{
					break;
				}

				accBits -= bitW;
				v = (acc >>> accBits) & mask_1;

				// sign-extend the bitW-bit value
				y = (v |
						((~(v & mask_0)) + 1));

				// Example with bitW 6: raw 111101 extends to -3; raw 100000 gives -32, which is
				// refused.
				if (y == (-mask_0))
				{
					// the value -mask_0 is not allowed
					return 0;
				}

				x[xOff + u++] = (short)(y | (~(y & mask_0)) + 1);
			}
		}

		// invalid pad
		if ((acc & ((1 << accBits) - 1)) != 0)
		{
			return 0;
		}

		return len;
	}

	public int unpackSignedBytes(byte[] x, int xOff, final int logN, final int bitW, final byte[] input, int inPos, final int inLimit)
	{
		int n = 1 << logN;
		final int len = ((n * bitW) + 7) >> 3;
		if (len > inLimit)
		{
			return 0;
		}

		int v;
		int u = 0;
		int acc = 0;
		int accBits = 0;
		final int mask_0 = (1 << (bitW - 1));
		final int mask_1 = (1 << bitW) - 1;


		while (u < n)
		{
			acc = (acc << 8) | (input[inPos++] & 0xFF);
			accBits += 8;

			while (accBits >= bitW)
			{
				if (u >= n)
				{
					break;
				}

				accBits -= bitW;
				v = (acc >>> accBits) & mask_1;

				int y = (v |
						((~(v & mask_0)) + 1));

				if (y == (-mask_0))
				{
					// the value -mask_0 is not allowed
					return 0;
				}

				// The value fits a byte only when bitW is at most 8.
				x[xOff + u++] = (byte)y;
			}
		}

		// invalid pad
		if ((acc & ((1 << accBits) - 1)) != 0)
		{
			return 0;
		}

		return len;
	}

	public int packSignedBytes(byte[] output, int outPos, final int outLimit, byte[] input, int inPos, final int logDim, final int bitW)
	{
		int n = 1 << logDim;

		int maxv = (1 << (bitW - 1)) - 1;
		int minv = -maxv;
		for (int u = 0; u < n; u++)
		{
			if ((input[inPos + u] < minv) || (input[inPos + u] > maxv))
			{
				return 0;
			}
		}

		int outputLength = ((n * bitW) + 7) >> 3;
		if (output != null)
		{
			if (outputLength > outLimit)
			{
				return 0;
			}

			int mask = (1 << bitW) - 1;
			int acc = 0;
			int accBits = 0;
			for (int u = 0; u < n; u++)
			{
				// The sign-extended byte is cut to its two's-complement low bitW bits.
				acc = (acc << bitW) | (input[inPos + u] & 0xFFFF & mask);
				accBits += bitW;

				while (accBits >= 8)
				{
					accBits -= 8;
					output[outPos++] = (byte)(acc >>> accBits);
				}
			}
			if (accBits > 0)
			{
				output[outPos] = (byte)(acc << (8 - accBits));
			}
		}

		return outputLength;
	}
}
