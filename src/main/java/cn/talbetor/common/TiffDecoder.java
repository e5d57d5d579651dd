/*
 * Declares static native TIFF calls; only open takes an argument, a path. Loading the class first
 * loads the "tiff" library and then "tiffdecoder" through LibraryLoader.
 */
package cn.talbetor.common;

/**
 * Primitive support for tiff image files.
 */
@Deprecated
public class TiffDecoder {
	
	/**
	 * 打开文件
	 */
	public native static int nativeTiffOpen(String path);

	/**
	 * 获取位图数据
	 */
	public native static int[] nativeTiffGetBytes();

	/**
	 * 获取宽度
	 */
	public native static int nativeTiffGetWidth();

	/**
	 * 获取高度
	 */
	public native static int nativeTiffGetHeight();

	/**
	 * 获取长度
	 */
	public native static int nativeTiffGetLength();

	/**
	 * 关闭文件
	 */
	public native static void nativeTiffClose();

	static {
		LibraryLoader.loadLibraryOrSystem(null, "tiff", false);
		LibraryLoader.loadLibraryOrSystem(null, "tiffdecoder", false);
	}

}
