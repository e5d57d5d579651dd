/*
 * Pairs two ShaDigest values and serializes them as first's digest followed by second's.
 */
package app.message;

import cn.talbetor.common.StringUtils2;

import digest.ShaDigest;

public class DataPair {
	/**
	 * EMPTY is a single shared, mutable instance returned by getInstance, so calling a setter on
	 * it changes what every caller of getInstance sees.
	 */
	public static final DataPair EMPTY = new DataPair();

	public ShaDigest first;
	public ShaDigest second;


	public static DataPair getInstance() {
		return EMPTY;
	}

	public DataPair() {
		this.first = new ShaDigest();
		this.second = new ShaDigest();
	}

	public ShaDigest getFirst() {
		return first;
	}

	public ShaDigest getSecond() {
		return second;
	}

	public void setFirst(ShaDigest first) {
		this.first = first;
	}

	public void setSecond(ShaDigest second) {
		this.second = second;
	}

	public byte[] toBytes() {
		return StringUtils2.concat(first.getDigest(), second.getDigest());
	}
}
