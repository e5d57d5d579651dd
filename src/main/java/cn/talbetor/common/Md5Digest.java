/*
 * Computes MD5 digests of byte arrays and strings. An instance keeps the running four-word state,
 * a bit count split over two longs and a 64-byte partial block; reset loads the starting state,
 * update appends bytes and runs transform on every completed 64-byte block, and finish pads,
 * appends the length and writes the 16-byte result into digest. The instance digest methods call
 * reset, update and finish in that order and then read digest, while the static helpers build a
 * fresh instance for each call. Words live in longs, but only their low 32 bits affect the result.
 */
package cn.talbetor.common;

import text.PathBuilder;

/**
 * A class to compute the MD5 hash of a string or byte array.
 * Usage:
 * To obtain the hex hash string of a string (eg., "password")
 * Md5Digest.md5HexOfString("password");
 * or for raw array of bytes (eg., bytes = "password".getBytes()):
 * Md5Digest.md5HexOfBytes(bytes);
 */
public class Md5Digest {
    /**
     * 16进制字符
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    /**
     * 补位用字节...(完成后会增加一个1000..)具体要补多少位得具体算....
     */
    public static final byte[] PADDING = {(byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 4个32位字(也是4个状态):A,B,C,D
     */
    public long[] mState = new long[4];
    /**
     * 记录数据长度(单位是bit)
     */
    public long[] mCount = new long[2];
    /**
     * 64个字节缓冲数据..
     */
    public byte[] mBuffer = new byte[64];
    /**
     * 16个字节(128bit)的MD5计算结果.
     */
    public byte[] digest = new byte[16];


    /*
     * 每一轮都需要的十六个值x,x是从原文m中按一定顺序选取数据，由于原文中是态以512bit为单位的，而每一轮只需要32bit的数，所以循环周期就是512/32=16，最后每一轮所用的16个值就是依次从512bit中选取的
     */
    //第1轮的32bit4数ABCD的移位数
    public static final int ROUND1_SHIFT_A = 7;
    public static final int ROUND1_SHIFT_B = 12;
    public static final int ROUND1_SHIFT_C = 17;
    public static final int ROUND1_SHIFT_D = 22;

    //第2轮的32bit4数ABCD的移位数
    public static final int ROUND2_SHIFT_A = 5;
    public static final int ROUND2_SHIFT_B = 9;
    public static final int ROUND2_SHIFT_C = 14;
    public static final int ROUND2_SHIFT_D = 20;

    //第3轮的32bit4数ABCD的移位数
    public static final int ROUND3_SHIFT_A = 4;
    public static final int ROUND3_SHIFT_B = 11;
    public static final int ROUND3_SHIFT_C = 16;
    public static final int ROUND3_SHIFT_D = 23;

    //第4轮的32bit4数ABCD的移位数
    public static final int ROUND4_SHIFT_A = 6;
    public static final int ROUND4_SHIFT_B = 10;
    public static final int ROUND4_SHIFT_C = 15;
    public static final int ROUND4_SHIFT_D = 21;


    public Md5Digest() {
        reset();
    }

    /**
     * Gives the byte's unsigned value: -1 becomes 255, while 5 stays 5.
     */
    public static long toUnsignedLong(byte by) {
        if (by >= 0) {
            return by;
        }
        return by & 0xFF;
    }

    /**
     * The high nibble comes first and the digits are uppercase; the byte -89 (0xA7) gives "A7".
     * The 0x0F masks discard the sign bits added when the byte is promoted to int.
     */
    public static String toHex(byte x) {
        char[] hex = {HEX_DIGITS[(x >>> 4) & 0x0F], HEX_DIGITS[x & 0x0F]};
        return new String(hex);
    }

    /**
     * 开始计算...具体算法还得看标准....
     *
     * @param str 字符串
     * @return MD5(正好是16个字节)
     */
    static public byte[] md5Bytes(String str) {
        // A new instance per call means no hashing state is shared between calls.
        Md5Digest md5Instance = new Md5Digest();
        return md5Instance.digestBytes(str);
    }


    /**
     * 开始计算...具体算法还得看标准....
     *
     * @param dataArray 字节数组
     * @return 十六进制的MD5字符串
     */
    static public String md5HexOfBytes(byte[] dataArray) {
        Md5Digest md5Instance = new Md5Digest();
        return md5Instance.digestHex(dataArray);
    }

    /**
     * 开始计算...具体算法还得看标准....
     *
     * @param str 字符串
     * @return 十六进制的MD5字符串
     */
    static public String md5HexOfString(String str) {
        Md5Digest md5Instance = new Md5Digest();
        return md5Instance.digestHexString(str);
    }

    /**
     * 把字节转换成word(也就是32bit;即4个字节)组合....
     */
    public final void bytesToWords(long[] from, byte[] to, int len) {
        //len本来是64个字节,此处转换成16个word;一个word=4bytes;
        for (int j = 0, i = 0; i < len; i += 4) {
            // Reads bytes little-endian and stores each word in the first parameter: bytes 01 02
            // 03 04 become 0x04030201. len must be a multiple of 4, and the second array must hold
            // len bytes.
            long value1 = toUnsignedLong(to[i]);
            long value2 = toUnsignedLong(to[i + 1]) << 8;
            long value3 = toUnsignedLong(to[i + 2]) << 16;
            long value4 = toUnsignedLong(to[i + 3]) << 24;
            from[j++] = value1 | value2 | value3 | value4;
        }

    }

    /**
     * 把word(也就是4个字节)组合串平面化....
     */
    public final void wordsToBytes(byte[] dataArray, long[] src, int len) {

        // Inverse of bytesToWords. Only the low 32 bits of each long are written, low byte first,
        // so any higher bits left by the step methods are dropped.
        int i = 0;
        for (int j = 0; j < len; j += 4) {
            long temp = src[i];
            dataArray[j] = (byte) (temp & 0xFF);
            dataArray[j + 1] = (byte) ((temp >>> 8) & 0xFF);
            dataArray[j + 2] = (byte) ((temp >>> 16) & 0xFF);
            dataArray[j + 3] = (byte) ((temp >>> 24) & 0xFF);
            i++;
        }

    }

    /**
     * Bitwise choice: where b has a 1 the result takes c's bit, and where b has a 0 it takes d's
     * bit.
     */
    public final long funcF(long b, long c, long d) {
        return (b & c) | ((~b) & d);
    }

    public final long stepFF(long a, long b, long c, long d, long x, long s, long ac) {
        // The int cast keeps the low 32 bits of the sum, and the two int shifts form a left
        // rotation by s within 32 bits. Adding b as a long can carry past bit 31, which is
        // harmless because every later use either casts to int or masks to 32 bits.
        int rs = (int) (funcF(b, c, d) + x + ac + a);
        a = ((rs << s) | (rs >>> (32 - s)));
        return a + b;
    }

    /**
     * Bitwise choice: where d has a 1 the result takes b's bit, and otherwise it takes c's bit.
     */
    public final long funcG(long b, long c, long d) {
        return (b & d) | (c & (~d));
    }

    public final long stepGG(long a, long b, long c, long d, long x, long s, long ac) {
        int rs = (int) (funcG(b, c, d) + x + ac + a);
        a = ((rs << s) | (rs >>> (32 - s)));
        return a + b;
    }

    /**
     * Each result bit is 1 when an odd number of b, c and d have that bit set.
     */
    public final long funcH(long b, long c, long d) {
        return b ^ c ^ d;
    }

    public final long stepHH(long a, long b, long c, long d, long x, long s, long ac) {

        int rs = (int) ((funcH(b, c, d)) + x + ac + a);

        a = ((rs << s) | (rs >>> (32 - s)));

        return a + b;

    }

    /**
     * The ~d sets every bit above the low 32, which the int cast in stepII discards.
     */
    public final long funcI(long b, long c, long d) {

        return c ^ (b | (~d));

    }

    public final long stepII(long a, long b, long c, long d, long x, long s, long ac) {

        int rs = (int) ((funcI(b, c, d)) + x + ac + a);

        a = ((rs << s) | (rs >>> (32 - s)));

        return a + b;

    }

    public String digestHex(byte[] dataArray) {
        // Resetting first lets one instance hash several messages in turn.
        reset();
        update(dataArray, dataArray.length);
        finish();
        String value = "";
        for (int i = 0; i < 16; i++) {
            value = PathBuilder.wrap(value).append(toHex(digest[i])).toString();
        }
        return value;
    }

    public byte[] digestBytes(String str) {
        reset();
        // String.getBytes uses the platform default charset, so a non-ASCII string can give
        // different digests under different defaults.
        byte[] bytes = str.getBytes();
        update(bytes, bytes.length);
        finish();
        // Returns the instance's own digest array rather than a copy, so the next digest computed
        // on this instance overwrites what the caller holds.
        return digest;
    }

    public String digestHexString(String str) {
        reset();
        byte[] bytes = str.getBytes();
        update(bytes, bytes.length);
        finish();
        String value = "";
        for (int i = 0; i < 16; i++) {
            value = PathBuilder.wrap(value).append(toHex(digest[i])).toString();
        }
        return value;
    }

    /**
     * 补位并追加数据长度,然后输出结果;
     */
    public final void finish() {

        // The length bytes are taken before padding, because the update calls that follow also
        // advance mCount.
        byte[] data = new byte[8];
        int index, paddingLength;

        wordsToBytes(data, mCount, 8);
        // index 是余出来的字节数...mCount[0]的单位是bit..
        index = (int) (mCount[0] >>> 3) & 0x3f;
        // Pads so that the buffered data ends 8 bytes short of a block boundary. With 3 bytes
        // buffered, 53 padding bytes make 56 and the 8 length bytes fill one block. With 60 bytes
        // buffered, 60 padding bytes make 120 and the length ends a second block at 128.
        paddingLength = (index < 56) ? (56 - index) : (120 - index);

        update(PADDING, paddingLength);

        update(data, 8);

        // The four state words become the 16 result bytes, low byte of the first word first.
        wordsToBytes(digest, mState, 16);
    }

    /**
     * 初始化计算用到的状态数据.....
     */
    public final void reset() {

        // The bit count must be cleared and the state reloaded before each new message, because
        // update and transform build on whatever values these fields already hold.
        mCount[0] = mCount[1] = 0;

        mState[0] = 0x67452301L;
        mState[1] = 0xEFCDAB89L;
        mState[2] = 0x98BADCFEL;
        mState[3] = 0x10325476L;
    }

    /**
     * 在Buffer中缓存数据;
     */
    public final void copyBytes(byte[] to, byte[] from, int toOffset, int fromOffset, int bytes) {
        // Copies bytes one at a time from the given offsets; the caller must keep both ranges
        // inside their arrays.
        for (int i = 0; i < bytes; i++) {
            to[toOffset + i] = from[fromOffset + i];
        }
    }

    public final void transform(byte[] buf) {

        // The rounds work on local copies, and the copies are added back into mState at the end.
        long a = mState[0], b = mState[1], c = mState[2], d = mState[3];
        long[] x = new long[16];

        // Turns the 64-byte block into 16 little-endian words used by all 64 steps.
        bytesToWords(x, buf, 64);

        /*
         * FF
         * a=b+((a+F(b,c,d)+x[k]+ti)<<s) 式中<<s表示循环左移s位，k表示第几个数，ti表示第i个常数其数学表达式如下：ti
         * =trunc(4294967296×abs(sin(i)))
         */
        /* Round 1 */
        a = stepFF(a, b, c, d, x[0], ROUND1_SHIFT_A, 0xd76aa478L); /* 1 */
        // Each step updates one register using the other three, cycling a, d, c, b, and round 1
        // reads the words in order 0 to 15.
        d = stepFF(d, a, b, c, x[1], ROUND1_SHIFT_B, 0xe8c7b756L); /* 2 */
        c = stepFF(c, d, a, b, x[2], ROUND1_SHIFT_C, 0x242070dbL); /* 3 */
        b = stepFF(b, c, d, a, x[3], ROUND1_SHIFT_D, 0xc1bdceeeL); /* 4 */
        a = stepFF(a, b, c, d, x[4], ROUND1_SHIFT_A, 0xf57c0fafL); /* 5 */
        d = stepFF(d, a, b, c, x[5], ROUND1_SHIFT_B, 0x4787c62aL); /* 6 */
        c = stepFF(c, d, a, b, x[6], ROUND1_SHIFT_C, 0xa8304613L); /* 7 */
        b = stepFF(b, c, d, a, x[7], ROUND1_SHIFT_D, 0xfd469501L); /* 8 */
        a = stepFF(a, b, c, d, x[8], ROUND1_SHIFT_A, 0x698098d8L); /* 9 */
        d = stepFF(d, a, b, c, x[9], ROUND1_SHIFT_B, 0x8b44f7afL); /* 10 */
        c = stepFF(c, d, a, b, x[10], ROUND1_SHIFT_C, 0xffff5bb1L); /* 11 */
        b = stepFF(b, c, d, a, x[11], ROUND1_SHIFT_D, 0x895cd7beL); /* 12 */
        a = stepFF(a, b, c, d, x[12], ROUND1_SHIFT_A, 0x6b901122L); /* 13 */
        d = stepFF(d, a, b, c, x[13], ROUND1_SHIFT_B, 0xfd987193L); /* 14 */
        c = stepFF(c, d, a, b, x[14], ROUND1_SHIFT_C, 0xa679438eL); /* 15 */
        b = stepFF(b, c, d, a, x[15], ROUND1_SHIFT_D, 0x49b40821L); /* 16 */

        // GG
        // a=b+((a+G(b,c,d)+x(k)+ti)<<s)
        // G(b,c,d)=(b&d)|(c&(~d))
        /* Round 2 */
        a = stepGG(a, b, c, d, x[1], ROUND2_SHIFT_A, 0xf61e2562L); /* 17 */
        // Round 2 starts at word 1 and steps by 5 mod 16: 1, 6, 11, 0, 5 and so on.
        d = stepGG(d, a, b, c, x[6], ROUND2_SHIFT_B, 0xc040b340L); /* 18 */
        c = stepGG(c, d, a, b, x[11], ROUND2_SHIFT_C, 0x265e5a51L); /* 19 */
        b = stepGG(b, c, d, a, x[0], ROUND2_SHIFT_D, 0xe9b6c7aaL); /* 20 */
        a = stepGG(a, b, c, d, x[5], ROUND2_SHIFT_A, 0xd62f105dL); /* 21 */
        d = stepGG(d, a, b, c, x[10], ROUND2_SHIFT_B, 0x2441453L); /* 22 */
        c = stepGG(c, d, a, b, x[15], ROUND2_SHIFT_C, 0xd8a1e681L); /* 23 */
        b = stepGG(b, c, d, a, x[4], ROUND2_SHIFT_D, 0xe7d3fbc8L); /* 24 */
        a = stepGG(a, b, c, d, x[9], ROUND2_SHIFT_A, 0x21e1cde6L); /* 25 */
        d = stepGG(d, a, b, c, x[14], ROUND2_SHIFT_B, 0xc33707d6L); /* 26 */
        c = stepGG(c, d, a, b, x[3], ROUND2_SHIFT_C, 0xf4d50d87L); /* 27 */
        b = stepGG(b, c, d, a, x[8], ROUND2_SHIFT_D, 0x455a14edL); /* 28 */
        a = stepGG(a, b, c, d, x[13], ROUND2_SHIFT_A, 0xa9e3e905L); /* 29 */
        d = stepGG(d, a, b, c, x[2], ROUND2_SHIFT_B, 0xfcefa3f8L); /* 30 */
        c = stepGG(c, d, a, b, x[7], ROUND2_SHIFT_C, 0x676f02d9L); /* 31 */
        b = stepGG(b, c, d, a, x[12], ROUND2_SHIFT_D, 0x8d2a4c8aL); /* 32 */

        // HH
        // a=b+((a+H(b,c,d)+x(k)+ti)<<s)
        // H(b,c,d)=b^c^d
        /* Round 3 */
        a = stepHH(a, b, c, d, x[5], ROUND3_SHIFT_A, 0xfffa3942L); /* 33 */
        // Round 3 starts at word 5 and steps by 3 mod 16: 5, 8, 11, 14, 1 and so on.
        d = stepHH(d, a, b, c, x[8], ROUND3_SHIFT_B, 0x8771f681L); /* 34 */
        c = stepHH(c, d, a, b, x[11], ROUND3_SHIFT_C, 0x6d9d6122L); /* 35 */
        b = stepHH(b, c, d, a, x[14], ROUND3_SHIFT_D, 0xfde5380cL); /* 36 */
        a = stepHH(a, b, c, d, x[1], ROUND3_SHIFT_A, 0xa4beea44L); /* 37 */
        d = stepHH(d, a, b, c, x[4], ROUND3_SHIFT_B, 0x4bdecfa9L); /* 38 */
        c = stepHH(c, d, a, b, x[7], ROUND3_SHIFT_C, 0xf6bb4b60L); /* 39 */
        b = stepHH(b, c, d, a, x[10], ROUND3_SHIFT_D, 0xbebfbc70L); /* 40 */
        a = stepHH(a, b, c, d, x[13], ROUND3_SHIFT_A, 0x289b7ec6L); /* 41 */
        d = stepHH(d, a, b, c, x[0], ROUND3_SHIFT_B, 0xeaa127faL); /* 42 */
        c = stepHH(c, d, a, b, x[3], ROUND3_SHIFT_C, 0xd4ef3085L); /* 43 */
        b = stepHH(b, c, d, a, x[6], ROUND3_SHIFT_D, 0x04881d05L); /* 44 */
        a = stepHH(a, b, c, d, x[9], ROUND3_SHIFT_A, 0xd9d4d039L); /* 45 */
        d = stepHH(d, a, b, c, x[12], ROUND3_SHIFT_B, 0xe6db99e5L); /* 46 */
        c = stepHH(c, d, a, b, x[15], ROUND3_SHIFT_C, 0x1fa27cf8L); /* 47 */
        b = stepHH(b, c, d, a, x[2], ROUND3_SHIFT_D, 0xc4ac5665L); /* 48 */

        // II
        // a=b+((a+I(b,c,d)+x(k)+ti)<<s)
        // I(b,c,d)=c^(b|(~d))
        /* Round 4 */
        a = stepII(a, b, c, d, x[0], ROUND4_SHIFT_A, 0xf4292244L); /* 49 */
        // Round 4 starts at word 0 and steps by 7 mod 16: 0, 7, 14, 5, 12 and so on.
        d = stepII(d, a, b, c, x[7], ROUND4_SHIFT_B, 0x432aff97L); /* 50 */
        c = stepII(c, d, a, b, x[14], ROUND4_SHIFT_C, 0xab9423a7L); /* 51 */
        b = stepII(b, c, d, a, x[5], ROUND4_SHIFT_D, 0xfc93a039L); /* 52 */
        a = stepII(a, b, c, d, x[12], ROUND4_SHIFT_A, 0x655b59c3L); /* 53 */
        d = stepII(d, a, b, c, x[3], ROUND4_SHIFT_B, 0x8f0ccc92L); /* 54 */
        c = stepII(c, d, a, b, x[10], ROUND4_SHIFT_C, 0xffeff47dL); /* 55 */
        b = stepII(b, c, d, a, x[1], ROUND4_SHIFT_D, 0x85845dd1L); /* 56 */
        a = stepII(a, b, c, d, x[8], ROUND4_SHIFT_A, 0x6fa87e4fL); /* 57 */
        d = stepII(d, a, b, c, x[15], ROUND4_SHIFT_B, 0xfe2ce6e0L); /* 58 */
        c = stepII(c, d, a, b, x[6], ROUND4_SHIFT_C, 0xa3014314L); /* 59 */
        b = stepII(b, c, d, a, x[13], ROUND4_SHIFT_D, 0x4e0811a1L); /* 60 */
        a = stepII(a, b, c, d, x[4], ROUND4_SHIFT_A, 0xf7537e82L); /* 61 */
        d = stepII(d, a, b, c, x[11], ROUND4_SHIFT_B, 0xbd3af235L); /* 62 */
        c = stepII(c, d, a, b, x[2], ROUND4_SHIFT_C, 0x2ad7d2bbL); /* 63 */
        b = stepII(b, c, d, a, x[9], ROUND4_SHIFT_D, 0xeb86d391L); /* 64 */

        // Adding the block's result into the previous state chains the blocks together, so each
        // block's output depends on all earlier blocks.
        mState[0] += a;
        mState[1] += b;
        mState[2] += c;
        mState[3] += d;

    }

    /**
     * 转储数据;
     * 转储原始数据;
     */
    public final void update(byte[] srcData, int len) {

        int index, partLen, i, start;
        byte[] buffer = new byte[64];
        // The number of bytes already waiting in mBuffer: the bit count divided by 8, taken mod
        // 64.
        index = (int) (mCount[0] >>> 3) & 0x3F;
        //mCount[0] 的单位是bit..所以这里要len先变成bits,(left shift 3 => 乘以8..);
        long bits = (len << 3);

        // A sum smaller than the added amount shows the low count wrapped, so one is carried into
        // mCount[1]; the next line adds the bits of len times 8 that lie above the low 32.
        if ((mCount[0] += bits) < (bits))
            mCount[1]++;
        //>>>表示unsign,不带符号的rightshift;取len转成bit后溢出到高位的部分
        mCount[1] += (len >>> 29);

        // The number of bytes still needed to complete the block in mBuffer. With 10 bytes waiting
        // and len 100, 54 bytes complete and hash that block, no full block fits in the remaining
        // 46, and those 46 are left at the start of mBuffer.
        partLen = 64 - index;

        //每次转储64个字节..直到end
        if (len >= partLen) {
            //crop 进mBuffer......
            copyBytes(mBuffer, srcData, index, 0, partLen);
            transform(mBuffer);

            // Full blocks are copied straight from srcData through the local buffer; the i + 63 <
            // len test ensures 64 input bytes remain.
            for (i = partLen; i + 63 < len; i += 64) {
                copyBytes(buffer, srcData, 0, i, 64);
                transform(buffer);
            }

            // mBuffer was just emptied, so any leftover bytes go at its start.
            index = 0;
        } else {
            // The input does not complete a block, so all of it is appended after the bytes
            // already in mBuffer.
            i = 0;
        }
        //Here's the "residue";
        //srcData为入口数据,len为入口数据的长度;剩余的数据进入缓存;
        copyBytes(mBuffer, srcData, index, i, len - i);

    }

}
