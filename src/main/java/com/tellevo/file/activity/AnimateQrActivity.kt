/*
 * Reads a file under 2 MiB, splits it into RaptorQ packets with OpenRQ and plays them as a looping
 * sequence of QR codes. Each pass starts with a code holding the prefix and the FEC parameters,
 * then shows one code per packet, 160 ms apart. onCreate encodes on the main thread, then starts a
 * worker thread that runs playQrLoop. Each frame is rendered on that thread and only the bitmap is
 * posted to the UI thread. onDestroy clears isPlaying, which ends the loop.
 */
package com.tellevo.file.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import cn.talbetor.common.BytesUtils
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BaseActivity
import app.ui.binding.ActivityAnimateQrBinding
import net.fec.openrq.EncodingPacket
import net.fec.openrq.OpenRQ
import net.fec.openrq.parameters.FECParameters
import net.fec.openrq.parameters.ParameterChecker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.EnumMap
import kotlin.math.max
import kotlin.math.min
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder

class AnimateQrActivity : BaseActivity() {
    companion object {
        const val PROTOCOL_PREFIX: String = "folderv://"
        const val EXTRA_PATH: String = "path"
        const val TAG: String = "AnimateQrAct"
        var handler: Handler = Handler()

        /**
         * Opens the player for the given file path; the path is its only input.
         */
        fun start(context: Context, path: String) {
            val intent = Intent(context, AnimateQrActivity::class.java)
            intent.putExtra(EXTRA_PATH, path)
            context.startActivity(intent)
        }

        /**
         * Runs on the worker thread; isPlaying is read only at the top of each pass, so after
         * onDestroy the rest of the current pass still plays, e.g. up to 41 frames × 0.16 s ≈ 6.6
         * s for 40 packets.
         */
        private fun playQrLoop(activity: AnimateQrActivity, pkgs: Set<EncodingPacket>) {
            while (activity.isPlaying) {
                //显示信息包
                activity.showQrCode(activity.qrContent)
                try {
                    Thread.sleep(activity.frameIntervalMs)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                //循环显示所有的数据包
                for (encodingPacket in pkgs) {
                    // The packet bytes become a string, which showQrCode writes into the code as
                    // ISO-8859-1.
                    activity.showQrCode(BytesUtils.bytesToString(encodingPacket.asArray()))
                    try {
                        Thread.sleep(activity.frameIntervalMs)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }

        /**
         * Reached only through runOnUiThread, because views may be touched only on the UI thread.
         */
        private fun setQrBitmap(activity: AnimateQrActivity, bitmap: Bitmap) {
            activity.binding.qrImageView.setImageBitmap(bitmap)
            activity.binding.qrImageView.visibility = View.VISIBLE
        }
    }

    private lateinit var binding: ActivityAnimateQrBinding
    private var qrContent: String = ""
    /**
     * 160 ms per frame gives 1000 / 160 = 6.25 codes per second.
     */
    private val frameIntervalMs: Long = 160
    /**
     * Upper bound on source block size passed to FECParameters.deriveParameters.
     */
    private val maxBlockLength: Long = 5L * 1024 * 1024
    /**
     * Symbol size in bytes; it sets how much file data each packet, and so each QR frame, carries.
     */
    private val symbolSize: Int = 360

    private val maxDataLength: Long =
        net.fec.openrq.parameters.ParameterChecker.maxAllowedDataLength(
            symbolSize, maxBlockLength
        )

    /**
     * Shared with the worker thread and set to false in onDestroy.
     */
    private var isPlaying: Boolean = true
    private var filePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        binding = ActivityAnimateQrBinding.inflate(LayoutInflater.from(this), null, false)

        setContentView(binding.rootLayout)

        intent?.apply {
            filePath = getStringExtra(EXTRA_PATH)
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath!!)
                // Missing paths, directories and files of 2,097,152 bytes or more are skipped,
                // which leaves the screen without codes.
                if (file.exists() && file.isFile && file.length() < 1024L * 1024 * 2) {
                    val enStream: InputStream = FileInputStream(file)
                    // use closes the stream once encodeFile has read all of it, before playback
                    // starts.
                    startAnimation(enStream.use { encodeFile(it) })
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        isPlaying = false
    }

    private fun encodeFile(enStream: InputStream): Set<EncodingPacket> {
        //将文件中所有内容读取到内存
        val buffer = ByteArray(1024)
        var len: Int
        val baos = ByteArrayOutputStream()
        // read returns -1 at end of stream, which ends the loop; the whole file ends up in memory.
        while ((enStream.read(buffer).also { len = it }) > 0) {
            baos.write(buffer, 0, len)
        }
        val sourceData = baos.toByteArray()

        val defaultParams = FECParameters.deriveParameters(
            sourceData.size.toLong(), symbolSize, maxBlockLength
        )
        // The serialized FEC parameters (data length, symbol size, block split) follow the prefix
        // and form the first frame of each pass.
        qrContent = PROTOCOL_PREFIX + BytesUtils.bytesToString(defaultParams.asArray())
        val encoder = OpenRQ.newEncoder(sourceData, defaultParams)
        // HashSet iteration follows hash order, not insertion order, so packets play in that
        // order, the same order on every pass.
        val dataPackets = HashSet<EncodingPacket>()
        for (sourceBlock in encoder.sourceBlockIterable()) {
            //预设的源块大小
            val blockNumber = sourceBlock.sourceBlockNumber()
            val nDataSymbols = sourceBlock.numberOfSourceSymbols()
            //预设的修复块大小
            val prMax = ParameterChecker.numRepairSymbolsPerBlock(nDataSymbols)
            Log.e(TAG, "prMax:$prMax")
            //预设的修复块大小
            val nRepairSymbols = 5
            //判断源块大小和修复块大小
            var isFullData = false
            val nTotalSymbols = nDataSymbols + nRepairSymbols
            // Example: 20 source symbols give 25 in total; if 25 ≤ prMax, only the 25 repair
            // packets are kept, otherwise the 20 source packets are added too, 45 in all.
            if (nTotalSymbols <= prMax) {
                isFullData = true
            }

            //生成指定数量的修复包Repair Packet
            for (repairPacket in sourceBlock.repairPacketsIterable(nTotalSymbols)) {
                dataPackets.add(repairPacket)
            }

            //策略决定: 如果需要传输的总问题包（源+修复）数量大于 源包数量的预设修复数量(prMax)
            // 添加源数据包到结果中
            if (!isFullData) {
                //生成所有的源包Source Packet
                for (sourcePacket in sourceBlock.sourcePacketsIterable()) {
                    val message = sourcePacket.symbolType().name
                    val payload = sourcePacket.asArray()
                    // Logs each source payload as ISO-8859-1 text at error level.
                    Log.e(TAG, "$message: ${String(payload, Charsets.ISO_8859_1)}")
                    dataPackets.add(sourcePacket)
                }
            }
        }
        return dataPackets
    }

    private fun startAnimation(pkgs: Set<EncodingPacket>) {
        // Shows the frame count (packets plus the parameter frame), the frames per second and the
        // seconds per pass; 10 packets give "11  FPS:6.25  1.76".
        binding.qrTextView.text = (pkgs.size + 1).toString() + "  FPS:" + 1000.0 / frameIntervalMs + "  " +
              ((pkgs.size + 1) / (1000.0 / frameIntervalMs)).toString()
        // Playback runs off the main thread because it sleeps between frames.
        Thread { playQrLoop(this@AnimateQrActivity, pkgs) }.start()

    }

    private fun showQrCode(content: String) {
        try {
            val map: MutableMap<EncodeHintType, Any?> =
                EnumMap(EncodeHintType::class.java)
            // ISO-8859-1 maps chars 0–255 one to one onto bytes, so such strings go into the code
            // as raw bytes.
            map.put(
                EncodeHintType.CHARACTER_SET,
                "ISO-8859-1"
            )
            map.put(
                EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.M
            )
            val qrWriter = BarcodeEncoder()
            val qrPx = StringUtils2.getScreenSize(this@AnimateQrActivity)
            // The code's side is the shorter screen dimension but at least 256 px: 1080×2340 gives
            // 1080, and 200×300 gives 256.
            val qrSize = max(256, min(qrPx.x.toDouble(), qrPx.y.toDouble()).toInt())
            // 生成二维码矩阵
            val bitMatrix = qrWriter.encodeBitmap(
                content, BarcodeFormat.QR_CODE,
                qrSize,
                qrSize, map
            )
            runOnUiThread(Runnable { setQrBitmap(this@AnimateQrActivity, bitMatrix) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
