/*
 * Converts frames held in android.media.Image into Bitmaps. imageToBitmap copies a single-plane,
 * four-bytes-per-pixel frame into an ARGB_8888 bitmap and trims the row padding, and
 * readLatestBitmap feeds it the newest frame from an ImageReader. The two JPEG variants instead
 * repack a three-plane YUV frame into NV21 through toNv21, compress it with YuvImage and decode
 * the JPEG bytes back into a Bitmap. Each converter closes the Image once it has read it, so
 * callers must not use that Image afterwards.
 */
package recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageBitmapUtils {

    public static final String TAG = "ImageBitmapUtils";

    /**
     * public static Bitmap imageToBitmap(Image image) 将给定的图像（Image对象）转换为一个位图（Bitmap对象）
     * 首先，获取图像的宽度和高度。然后，从图像的平面数组中获取第一个平面的缓冲区和像素步幅。
     * 创建一个新的位图对象，并将第一个平面的像素数据复制到位图中。最后，裁剪位图以去除行填充，并关闭图像。
     * 最终，返回一个裁剪后的位图对象。
     *
     * */
    public static Bitmap imageToBitmap(Image image) {
        if (image == null) {
            return null;
        }
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();


        Image.Plane[] planes = image.getPlanes();  //获取图像的平面数组
        ByteBuffer buffer = planes[0].getBuffer();  //得到第一个平面的像素数据
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();

        // rowStride counts bytes per buffer row, and anything beyond pixelStride * width is
        // padding. Example: width 1080, pixelStride 4 and rowStride 4352 leave 32 bytes of
        // padding.
        int rowPadding = rowStride - pixelStride * imageWidth; //得到 图像不需要的数据宽度

        // Widening by the padding in pixels (32 / 4 = 8, so 1088 wide) lets copyPixelsFromBuffer
        // consume each padded row exactly as it lies in the buffer.
        Bitmap bitmap = Bitmap.createBitmap(
                imageWidth + rowPadding / pixelStride,
                imageHeight,
                Bitmap.Config.ARGB_8888);

        bitmap.copyPixelsFromBuffer(buffer);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight); // 通过createBitmap 做图像内容的切割，避免剩余的部分显示到屏幕

        // The pixels are already copied, so the bitmap stays valid after the image is closed.
        image.close();
        Log.i(TAG, "image data captured" + bitmap);

        return bitmap;
    }

    /**
     * public static Bitmap readLatestBitmap(ImageReader imageReader) 读取最新的图像并将其转换为位图。
     * 首先，获取最新的图像数据。如果 image 为空，则直接返回。将图像转换为位图。
     * 关闭图像。
     * 最终，返回转换后的位图。
     * */
    public static Bitmap readLatestBitmap(ImageReader imageReader){
        if(imageReader == null){
            return null;
        }

        // acquireLatestImage skips older queued frames and yields null when none is pending, which
        // reaches the caller as a null bitmap.
        Image image = imageReader.acquireLatestImage();
        if(image == null){
            return null;
        }

        return ImageBitmapUtils.imageToBitmap(image); //裁剪图片
    }

    /**
     * public static Bitmap imageToJpegBitmap(Image image) 将给定的图像（Image对象）转换为JPEG格式的位图（Bitmap对象）。
     * 首先，创建一个字节数组输出流。然后，从图像的平面数组中获取YUV格式的缓冲区数据，并将其写入字节数组输出流。
     * 使用YuvImage类将YUV数据转换为JPEG格式的数据。最终获取转换后的位图对象，并返回。
     *
     * */
    public static Bitmap imageToJpegBitmap(Image image) {
        if (image == null) {
            return null;
        }

        // 定义流对象用于存储YUV图像数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The Y samples and the interleaved V/U samples are packed without row padding and
            // handed to YuvImage as NV21. A write failure is only printed, and compression
            // continues with whatever was written.
            baos.write(toNv21(image));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // 创建YuvImage
        YuvImage yuvImage = new YuvImage(baos.toByteArray(), ImageFormat.NV21, width, height, null);
        // 调用这个方法会将jpeg数据保存在流对象中
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality is fixed at 100 here, while imageToJpegBitmapQuality follows the same path with
        // the quality supplied by the caller.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
        image.close();
        return bitmap;

    }

    /**
     * public static Bitmap imageToJpegBitmapQuality(Image image, int jpegQuality) 将给定的图像（Image对象）转换为指定质量的JPEG格式位图（Bitmap对象）。
     * 首先，创建一个字节数组输出流。然后，从图像的平面数组中获取YUV格式的缓冲区数据，并将其写入字节数组输出流。
     * 使用YuvImage类将YUV数据转换为JPEG格式的数据。根据指定的JPEG质量参数，调用YuvImage的compressToJpeg方法进行压缩，
     * 并将压缩后的数据保存到字节数组输出流中。最终获取转换后的位图对象，并返回。
     * @param jpegQuality  int 0-100
     *
     * */
    public static Bitmap imageToJpegBitmapQuality(Image image, int jpegQuality) {
        if (image == null) {
            return null;
        }

        // 定义流对象用于存储YUV图像数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(toNv21(image));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // 创建YuvImage
        YuvImage yuvImage = new YuvImage(baos.toByteArray(), ImageFormat.NV21, width, height, null);
        // 调用这个方法会将jpeg数据保存在流对象中
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // jpegQuality is passed to compressToJpeg without any check, and that call expects a value
        // from 0 to 100.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), jpegQuality, outputStream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
        image.close();
        return bitmap;

    }

    /**
     * Packs a 4:2:0 YUV image into a tightly packed NV21 array: all Y samples row by row, then V
     * and U interleaved per chroma sample. Strides are applied per plane, so padded or interleaved
     * planes are read correctly. Absolute get calls leave the buffers' positions unchanged.
     */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Chroma sizes round up so that odd dimensions keep their last column and row. Example:
        // 5x3 gives 3x2 chroma and an array of 15 + 2 * 3 * 2 = 27 bytes.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] nv21 = new byte[width * height + 2 * chromaWidth * chromaHeight];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int pos = 0;
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                nv21[pos++] = y.get(r * yRowStride + c * yPixelStride);
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();
        for (int r = 0; r < chromaHeight; r++) {
            for (int c = 0; c < chromaWidth; c++) {
                // NV21 stores V before U in each pair, so plane 2 is read as V first and plane 1
                // as U second.
                nv21[pos++] = v.get(r * vRowStride + c * vPixelStride);
                nv21[pos++] = u.get(r * uRowStride + c * uPixelStride);
            }
        }
        return nv21;
    }
}
