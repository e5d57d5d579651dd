/*
 * Lists the volumes of attached USB mass-storage devices and lets the user pick one to open.
 * onCreate first shows the volumes returned by Whale.getUsbVolumes(). It then registers
 * usbReceiver for permission, attach and detach broadcasts and calls discoverDevice.
 * discoverDevice either reads volumes at once or asks for USB permission, whose answer comes back
 * through usbReceiver into loadVolumes. loadVolumes rebuilds volumeMap, updateAdapter shows it,
 * and tapping an entry posts the chosen volume on EventBus and closes the screen.
 */
package app.bridge

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.Whale
import com.tellevo.file.file.OtgFileProvider
import com.tellevo.file.otg.OtgAdapter
import com.readystatesoftware.systembartint.SystemBarTintManager
import java.io.IOException
import app.ui.binding.OtgBinding
import divider.DividerDecoration
import drawer.DrawerConfig
import drawer.DrawerGravity
import app.event.EventBus
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.FileSystem
import usb.UsbVolumeInfo

class OtgActivity : RequestActivity2() {

    private var binding: OtgBinding? = null
    private var actionBar: ActionBar? = null
    private var tintManager: SystemBarTintManager? = null
    var pageTitle: String? = "USB"
    private val tag = "OtgActivity"
    private val enabled: Boolean = false
    /**
     * Keys run from 0 upward across all devices and partitions in read order, so two devices with
     * 2 and 1 partitions give keys 0, 1 and 2. onCreate replaces this map with Whale's, so it may
     * become null; each use here checks for null first.
     */
    var volumeMap: SparseArray<UsbVolumeInfo>? = SparseArray()
    var currentVolume: FileSystem? = null
    /**
     * The permission broadcast only reaches usbReceiver because this same action string is used
     * both in the IntentFilter and in the PendingIntent's Intent.
     */
    val usbPermissionAction = "com.tellevo.mjdev.libaums.USB_PERMISSION"
    var devices: Array<UsbMassStorageDevice>? = null
    /**
     * -1 means no device has been chosen yet; discoverDevice sets it to 0 whenever at least one
     * device is found.
     */
    var selectedIndex: Int = -1
    var adapter: OtgAdapter? = OtgAdapter(null)
    private var drawerConfig: DrawerConfig? = null

    private val usbReceiver = object : BroadcastReceiver() {

        // A permission broadcast reloads volumes only when the grant extra is true; a denial
        // leaves the list as it was.
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice;
            device.let {

                when (intent.action) {
                    usbPermissionAction -> {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            loadVolumes(true)
                        }
                    }
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        Log.d(tag, "USB device attached")
                        discoverDevice(true);
                    }
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        Log.d(tag, "USB device detached")
                        // The previously selected device is closed before discoverDevice replaces
                        // the devices array with a fresh lookup.
                        if (selectedIndex != -1) {
                            devices?.get(selectedIndex)
                                    ?.close()
                        }
                        discoverDevice(true);
                    }
                }
            }
        }

    }


    /**
     * Both request callbacks are empty, so request results and errors are ignored by this screen.
     */
    override fun handleRequestError(request: Request?, resultData: Bundle?, resultCode: Int) {
    }

    override fun handleFinishedRequest(request: Request?, resultData: Bundle?) {
    }


    private fun discoverDevice(fromReceiver: Boolean) {

        Log.e(tag, "discoverDevice fromReceiver: " + fromReceiver)
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager;
        // If the lookup throws, devices keeps its previous value, or null on the first call, and
        // the emptiness check below decides what happens next.
        try {
            devices = UsbMassStorageDevice.getMassStorageDevices(this);
        } catch (ignore: Exception) {
        }
        if (devices?.isNotEmpty() == true) {
            selectedIndex = 0;
            // The permission check uses the device from the intent that started the activity, not
            // from a broadcast. Without that extra, permission is requested every time.
            val usbDevice = getIntent().getParcelableExtra<UsbDevice?>(UsbManager.EXTRA_DEVICE);

            var needsPermission = usbDevice == null || !usbManager.hasPermission(usbDevice);
            if (!needsPermission) {
                Log.d(tag, "received usb device via intent");
                loadVolumes(fromReceiver)
            } else {
                val intent = Intent(usbPermissionAction);
                intent.setPackage(packageName)
                // FLAG_MUTABLE exists from API 31, where a mutability flag is required; the
                // system fills in the grant and device extras.
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                // Each request uses request code 0 and the same action.
                val pi = PendingIntent.getBroadcast(this, 0, intent, flags);
                // Permission is requested for the first discovered device only. The answer arrives
                // later, asynchronously, in usbReceiver.
                usbManager.requestPermission(devices!![selectedIndex].usbDevice, pi)
            }
        } else {
            Log.w(tag, "no device found!")
        }
    }

    private fun loadVolumes(fromReceiver: Boolean) {
        // The map is cleared before rebuilding, so volumes of removed devices disappear even when
        // no device is left.
        volumeMap?.clear();

        if (devices?.isNotEmpty() == true) {
            var key = 0
            for (device in devices!!) {
                device?.let {
                    // A failing device is reported and skipped; the others are still read.
                    try {
                        // init has to run before partitions is read.
                        device.init()
                        device.partitions.forEachIndexed { index, partition ->
                            val partitionLabel = partition.getVolumeLabel();
                            // After the loop, currentVolume holds the file system of the last
                            // partition read.
                            currentVolume = partition.getFileSystem();
                            val volumeLabel = currentVolume!!.volumeLabel
                            Log.e(tag, "VolumeLabel " + index + " : " + volumeLabel);
                            val capacity: Long? = currentVolume?.capacity
                            val occupied: Long? = currentVolume?.occupiedSpace
                            val free: Long? = currentVolume?.freeSpace
                            val chunk = currentVolume?.chunkSize
                            val type = currentVolume?.let {
                                2;
                            };
                            Log.d(tag, "Capacity: " + formatSize(capacity!!));
                            Log.d(tag, "Occupied Space: " + formatSize(occupied!!));
                            Log.d(tag, "Free Space: " + formatSize(free!!));
                            Log.d(tag, "Chunk size: " + formatSize(chunk!!.toLong()));
                            val volume = UsbVolumeInfo()
                            volume.partitionLabel = partitionLabel
                            volume.volumeLabel = volumeLabel
                            volume.fileSystem = currentVolume
                            volume.capacity = capacity
                            volume.occupiedSpace = occupied
                            volume.freeSpace = free
                            volume.chunkSize = chunk
                            volume.type = type!!
                            // Post-increment keeps numbering across devices instead of restarting
                            // at 0 for each one.
                            volumeMap?.put(key++, volume);
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // This runs even with no devices, so the cleared map yields an empty list.
        updateAdapter();
    }


    /**
     * Converts a byte count into a display string through FileUtil, using this activity as
     * context.
     */
    private fun formatSize(size: Long): String {
        return FileUtil.formatSizeWithBytes(this@OtgActivity, size);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated without a parent, and its root becomes the content view.
        binding = OtgBinding.inflate(layoutInflater, null, false)
        setContentView(binding!!.root)

        // The drawer settings are built here and kept in drawerConfig.
        val drawerBuilder = DrawerConfig.Builder()
        drawerBuilder.config.gravity = DrawerGravity.LEFT
        drawerBuilder.config.primaryColor = getColor(R.color.primary)
        drawerBuilder.config.velocityThreshold = 2400f
        drawerBuilder.config.scrimColor = Color.BLACK
        drawerBuilder.config.scrimStartAlpha = 0.8f
        drawerBuilder.config.scrimEndAlpha = 0f
        drawerBuilder.config.touchSize = StringUtils2.dpToPx(resources, 32).toFloat()
        drawerConfig = drawerBuilder.config
        // The resource title is overridden by pageTitle whenever pageTitle is non-empty, which
        // holds for its default "USB".
        binding?.toolbar?.setTitle(R.string.frag_documents)
        if (!TextUtils.isEmpty(pageTitle)) {
            binding?.toolbar?.setTitle(pageTitle)
        }

        actionBar = supportActionBar
        setSupportActionBar(binding?.toolbar)
        val mDrawerToggle: ActionBarDrawerToggle.Delegate? =
            drawerToggleDelegate
        // The up indicator is set on the toolbar only when a drawer toggle delegate exists.
        if (mDrawerToggle != null) {
            binding?.toolbar?.navigationIcon = mDrawerToggle.getThemeUpIndicator()
        }

        binding?.listContainer?.remoteList?.layoutManager = LinearLayoutManager(this)
        binding?.listContainer?.remoteList?.addItemDecoration(
            DividerDecoration.Builder(this)
                .color(R.color.line)
                .size(1)
                .margin(0, 0)
                .build()
        )
        // Volumes already known to Whale are shown at once, before device discovery runs.
        volumeMap = Whale.getUsbVolumes()
        updateAdapter()
        val filter = IntentFilter(usbPermissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registering before discoverDevice ensures a permission result cannot arrive while no
        // receiver is listening.
        AppUtil.registerReceiver(this, usbReceiver, filter, true);
        discoverDevice(false);
    }

    override fun onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed.
        usbReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home closes the activity but still passes the item to super.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * SparseArray.valueAt walks keys in ascending order, so the list keeps the read order of
     * loadVolumes.
     */
    fun updateAdapter() {
        val list: MutableList<UsbVolumeInfo> = mutableListOf()
        val count: Int = volumeMap?.size() ?: 0
        for (i in 0 until count) {
            list.add(volumeMap!!.valueAt(i))
        }
        // Each call sets the listener again. A click hands the volume at that position to an
        // OtgFileProvider event as its root.
        adapter?.setOnItemClickListener { _, _, position ->
            val event = OtgFileProvider()
            event.root = adapter?.getItem(position)
            EventBus.getInstance().post(event)
            // The activity closes right after posting, leaving the handling of the chosen volume
            // to the event's receivers.
            finish()
        }
        binding?.listContainer?.remoteList?.adapter = adapter
        adapter?.setNewData(list)
    }

}
