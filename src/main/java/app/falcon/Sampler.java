package app.falcon;

public class Sampler
{

	public Sampler()
	{
	}

	public Sampler(int ignored)
	{
	}

	/**
	 * Fill values modulo 12289 from the random source in constant time. Samples of 61445 and
	 * above are marked invalid and the valid ones are moved towards the front.
	 *
	 * @param r      random source
	 * @param coeffs values to fill
	 * @param coeffsOff offset of coeffs to fill
	 * @param logDim logarithm of the number of values
	 * @param coeffs_minus space for the further samples
	 * @param coeffs_minusOff offset of coeffs_minus to fill
	 */
	public void sampleKeyPolys(SmbUploadTask r,
						short[] coeffs,
						int coeffsOff,
						final int logDim,
						short[] coeffs_minus,
						int coeffs_minusOff)
	{

		final int[] extraSamples = {0, 65, 67, 71, 77, 86, 100, 122, 154, 205, 287};

		// Holds samples past 2q; 63 covers the largest case, logDim 1: 2 + 65 - 4.
		short[] overflow = new short[63];
		int q = 1 << logDim;
		int p = q << 1;
		int g0m = extraSamples[logDim];
		int total = q + g0m;

		for (int u = 0; u < total; u++)
		{
			// random 16-bit value reduced modulo 12289, or -1 when it is 61445 or more
			byte[] taxi = new byte[2];
			r.readFully(taxi, 0, 2);
			int w = (taxi[0] & 0xFF) << 8 | taxi[1] & 0xFF;
			// Subtracts 24578 twice and 12289 once, each only when not below it, without
			// branching; e.g. 30000 gives 5422.
			int v = w - ((w - 24578 >>> 31) - 1 & 0x6002);
			v = v - ((v - 24578 >>> 31) - 1 & 0x6002);
			// 61445 is 5 * 12289, the largest such multiple in 16 bits, so accepted values stay
			// uniform; larger ones become -1.
			int generator = (w - 61445 >>> 31) - 1 | v - ((v - 12289 >>> 31) - 1 & 0x3001);

			if (u < q)
			{
				coeffs[coeffsOff + u] = (short)generator;
			}
			else if (u < p)
			{
				coeffs_minus[coeffs_minusOff + u - q] = (short)generator;
			}
			else
			{
				overflow[u - p] = (short)generator;
			}
		}

		// move each value down by the count of invalid values before it, one bit of the distance per pass
		for (int i = 1; i <= g0m; i <<= 1)
		{
			int count = 0;
			for (int u = 0; u < total; u++)
			{
				int index;
				short flag;
				int where;
				if (u < q)
				{
					index = coeffsOff + u;
					flag = coeffs[index];
					where = 1;
				}
				else if (u < p)
				{
					index = coeffs_minusOff + u - q;
					flag = coeffs_minus[index];
					where = 2;
				}
				else
				{
					index = u - p;
					flag = overflow[index];
					where = 3;
				}

				int distance = u - count;
				int mask = ((flag & 0xFFFF) >>> 15) - 1;
				count -= mask;

				if (u >= i)
				{
					int j = u - i;
					int otherIndex;
					short otherFlag;
					int otherWhere;
					if (j < q)
					{
						otherIndex = coeffsOff + u - i;
						otherFlag = coeffs[otherIndex];
						otherWhere = 1;
					}
					else if (j < p)
					{
						otherIndex = coeffs_minusOff + j - q;
						otherFlag = coeffs_minus[otherIndex];
						otherWhere = 2;
					}
					else
					{
						otherIndex = j - p;
						otherFlag = overflow[otherIndex];
						otherWhere = 3;
					}

					// swap the two values when this one is valid and its distance has bit i set
					int swap = mask & -((distance & i) + 511 >> 9);

					if (where == 1)
					{
						// XOR swap under mask: all-ones exchanges the entries, zero rewrites both
						// unchanged, so accesses do not depend on the data.
						coeffs[index] = (short)((flag ^ otherFlag) & swap ^ flag);
					}
					else if (where == 2)
					{
						coeffs_minus[index] = (short)((flag ^ otherFlag) & swap ^ flag);
					}
					else
					{
						overflow[index] = (short)((flag ^ otherFlag) & swap ^ flag);
					}

					if (otherWhere == 1)
					{
						coeffs[otherIndex] = (short)(otherFlag ^ (flag ^ otherFlag) & swap);
					}
					else if (otherWhere == 2)
					{
						coeffs_minus[otherIndex] = (short)(otherFlag ^ (flag ^ otherFlag) & swap);
					}
					else
					{
						overflow[otherIndex] = (short)(otherFlag ^ (flag ^ otherFlag) & swap);
					}
				}
			}
		}
	}

	public void sampleUniform(SmbUploadTask rand, short[] output, int off, int logDim)
	{
		int j = (1 << logDim);
		byte[] taxi = new byte[2];
		int h;
		int y;

		// Loops until 2^logDim values are accepted; how many reads that takes depends on the
		// source.
		while (j > 0)
		{
			rand.readFully(taxi, 0, 2);
			y = (taxi[0] & 0xFF) << 8 | taxi[1] & 0xFF;

			// reject values of 61445 and above so the result is uniform modulo 12289
			if (y < 61445)
			{
				// At most four subtractions, since y is below 61445 = 5 * 12289.
				while (y >= 12289)
				{
					y -= 12289;
				}
				output[off] = (short)y;
				j--;
				off++;
			}
		}
	}

	/**
	 * calculate the norm check for signing
	 *
	 * @param logDim logarithm of dimension
	 * @param f      first element
	 * @param fOff   offset in first element for data
	 * @param g      second element
	 * @param gOff   offset in second element fir data
	 * @return 1 if within the bound otherwise 0
	 */
	public int isWithinNormBound(final short[] f, final int fOff, final short[] g, final int gOff, final int logDim)
	{
		int n = 1 << logDim;
		int s = 0;
		int ng = 0;

		for (int i = 0; i < n; i++)
		{
			int z = f[fOff + i];
			s += z * z;
			// keep track of overflow through the sign bit
			ng |= s;
			z = g[gOff + i];
			s += z * z;
			ng |= s;
		}

		// Once any partial sum had its top bit set, s becomes all ones, above every bound when
		// read unsigned.
		s |= -(ng >>> 31);

		return ((s & 0xFFFFFFFFL) <= NORM_BOUNDS[logDim]) ? 1 : 0;
	}

	/**
	 * norm check continuing from an already accumulated squared norm
	 *
	 * @param s    accumulator
	 * @param obj     values to add
	 * @param objOff  offset of the values
	 * @param logDim dimension
	 * @return 1 if within the bound otherwise 0
	 */
	public int isWithinNormBoundAccum(int s, final short[] obj, final int objOff, final int logDim)
	{
		int n = 1 << logDim;
		// A starting sum with its top bit set already counts as out of bound.
		int ng = -(s >>> 31);

		for (int i = 0; i < n; i++)
		{
			// get a coefficient
			int z = obj[objOff + i];
			s += z * z;
			ng |= s;
		}

		s |= -(ng >>> 31);

		return ((s & 0xFFFFFFFFL) <= NORM_BOUNDS[logDim]) ? 1 : 0;
	}

	/**
	 * Indexed by logDim from 0 to 10; a larger logDim throws.
	 */
	public static final int[] NORM_BOUNDS = new int[]{
			0,
			101498,
			208714,
			428865,
			892039,
			1852696,
			3842630,
			7959734,
			16468416,
			34034726,
			70265242
	};
}
