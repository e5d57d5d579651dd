/*
 * Decodes a TIFF file into a Bitmap that fits a share of the heap. A first pass reads only the
 * width and height. Then, if the pixel count exceeds one sixth of max memory at 4 bytes per pixel,
 * a sample size is chosen before the full decode. A missing file or any decode failure returns
 * null.
 */
package tiff

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import app.copy.FileUtil2
import cn.talbetor.common.BitmapSaver
import java.io.File
import kotlin.math.sqrt
import org.beyka.tiffbitmapfactory.TiffBitmapFactory
import org.beyka.tiffbitmapfactory.exceptions.CantOpenFileException
import org.beyka.tiffbitmapfactory.exceptions.DecodeTiffException
import org.beyka.tiffbitmapfactory.exceptions.NotEnoughtMemoryException

class TiffUtils {
    companion object {
        const val TAG = "TiffUtils"

        fun decodeSampled(path: String): Bitmap? {
            if (!FileUtil2.fileExists(path)) {
                return null
            }
            val file = File(path)
            val mTiffImageDimension = Point()
            mTiffImageDimension.x = 0
            mTiffImageDimension.y = 0
            try {
                val opt = TiffBitmapFactory.Options()
                // This 100 MB budget applies only to the bounds pass; it is replaced by
                // reqDecodeSize before the real decode.
                opt.inAvailableMemory = 100 * 1024 * 1024L
                // First pass only reads the image bounds
                opt.inJustDecodeBounds = true
                opt.inSampleSize = 1
                try {
                    // Failures here are only printed; the code then reads whatever outWidth and
                    // outHeight hold, and the full decode still runs.
                    TiffBitmapFactory.decodeFile(file, opt)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                mTiffImageDimension.x = opt.outWidth
                mTiffImageDimension.y = opt.outHeight
                Log.i(TAG,"$path: ${mTiffImageDimension.x} x ${mTiffImageDimension.y}")
                opt.inJustDecodeBounds = false
                opt.inSampleSize = 1
                val maxMemory = Runtime.getRuntime().maxMemory()
                val reqDecodeSize = maxMemory / 6
                // Example: a 256 MB max heap gives reqDecodeSize 44739242 bytes and a budget of
                // 11184810 pixels at 4 bytes each.
                val reqPixelsCount = reqDecodeSize / 4
                // y is widened to Long before multiplying, so large images cannot overflow Int.
                val numPixels = mTiffImageDimension.x * mTiffImageDimension.y.toLong()
                opt.inAvailableMemory = reqDecodeSize
                // Downsample when the full image would not fit into the decode budget
                if (numPixels > reqPixelsCount) {
                    // The target edge is the square root of the pixel budget, but never below
                    // 1024; the 256 MB example gives 3344.
                    val reqEdge = Math.max(1024.0, sqrt(reqPixelsCount.toDouble())).toInt()
                    val sampleSize0 = BitmapSaver.calculateSampleSize(mTiffImageDimension.x, mTiffImageDimension.y, reqEdge, reqEdge)
                    Log.i(TAG, "sampleSize0: $sampleSize0")

                    // The larger of the width and height ratios to the target edge, e.g. a 10000 x
                    // 8000 image against 3344 gives about 2.99, truncated to 2 by toInt.
                    val scale = (mTiffImageDimension.x.toFloat() / reqEdge.toFloat())
                        .coerceAtLeast(mTiffImageDimension.y.toFloat() / reqEdge)
                    val sampleSize1 = BitmapSaver.calculateSampleSizeForEdge(scale.toInt())

                    Log.i(TAG, "reqEdge: $reqEdge sampleSize1: $sampleSize1")

                    // The larger of the two sample sizes is used.
                    opt.inSampleSize = sampleSize0.coerceAtLeast(sampleSize1)
                }
                // When the image is within budget, inSampleSize stays 1 and it is decoded at full
                // size.
                return TiffBitmapFactory.decodeFile(file, opt)
            } catch (e: CantOpenFileException) {
                e.printStackTrace()
            } catch (e: DecodeTiffException) {
                e.printStackTrace()
            } catch (e: NotEnoughtMemoryException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return null
        }
    }
}
