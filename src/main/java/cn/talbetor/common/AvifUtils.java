/*
 * Decodes an AVIF file at a path into a Bitmap. The whole file is read into memory and copied into
 * a ByteBuffer. AvifDecoder.getInfo then reads its size and bit depth, and the image is decoded
 * into a new bitmap of that size. A non-AVIF header, a failed decode or any exception yields null;
 * for an exception the stack trace is printed.
 */
package cn.talbetor.common;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nullable;

import app.copy.ByteBufferOutputStream;
import org.aomedia.avif.android.AvifDecoder;
import org.apache.commons.io.IOUtils;

/**
 * avif 工具类
 *
 */
public class AvifUtils {
	/**
	 * 标签
	 */
	public static final String TAG = "AvifUtils";

	/**
	 * 图像解码
	 *
	 * @param path 文件路径
	 * @return 图片
	 */
	@Nullable
	public static Bitmap decode(String path) {

		Bitmap bitmap = null;
		try {
			byte[] rawData;
			try (InputStream inputStream = new FileInputStream(path)) {
				rawData = IOUtils.toByteArray(inputStream);
			}
			ByteBufferOutputStream outputStream = new ByteBufferOutputStream(rawData.length);
			outputStream.write(rawData);
			ByteBuffer avifBytes = outputStream.toByteBuffer();
			AvifDecoder.Info info = new AvifDecoder.Info();
			// getInfo both checks the header and fills width, height and depth, so it must run
			// before the bitmap can be created.
			if (!AvifDecoder.getInfo(avifBytes, avifBytes.remaining(), info)) {
				// Not an Avif
				Log.e(TAG, "Requested to decode byte buffer which cannot be handled by AvifDecoder");
				return null;
			}

			Bitmap.Config config;
			// Depth 8 fits ARGB_8888; any other depth, such as 10, gets half-float RGBA_F16, which
			// holds more than 8 bits per channel.
			if (info.depth == 8) {
				config = Bitmap.Config.ARGB_8888;
			} else {
				config = Bitmap.Config.RGBA_F16;
			}
			Bitmap decoded = Bitmap.createBitmap(info.width, info.height, config);
			boolean successed = AvifDecoder.decode(avifBytes, avifBytes.remaining(), decoded);
			if (!successed) {
				return null;
			}
			if (decoded == null) {
				return decoded;
			}
			bitmap = decoded;
			Log.v(TAG, "Avif: " + bitmap.getWidth() + "x" + bitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
