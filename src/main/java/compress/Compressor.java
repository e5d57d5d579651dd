package compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/** 消息体的压缩与解压：zip (deflate) 和 bzip2。 */
public class Compressor {

	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (OutputStream os = new DeflaterOutputStream(out)) {
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) {
		try (InputStream is = new InflaterInputStream(new ByteArrayInputStream(data))) {
			return readAll(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static byte[] bzip2Compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (OutputStream os = new BZip2CompressorOutputStream(out)) {
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public static byte[] bzip2Decompress(byte[] data) {
		try (InputStream is = new BZip2CompressorInputStream(new ByteArrayInputStream(data))) {
			return readAll(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
