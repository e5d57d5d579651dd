/*
 * Base for transfer screens. It turns protocol messages into chat list items, and it records the
 * file items it creates in the sendingFiles and receivedFiles maps, keyed by UUID. It asks the
 * user to turn on WiFi when it is off. checkWifiEnabled looks up the WifiManager once and stores
 * it. When it cannot turn WiFi on by itself, it calls showWifiDialog. The companion object holds
 * mode and SSID-prefix constants, helpers that left-pad encoded numbers to fixed widths, and
 * checks of strings against a character set.
 */
package com.tellevo.file.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import app.message.BaseMsg
import app.ui2.LinkItem
import app.ui2.MediaItem
import app.ui2.NoteItem
import app.ui2.TextItem2
import app.ui2.TextItem3
import app.ui2.TypeSixItem
import cn.talbetor.common.Base62Codec
import cn.talbetor.common.VersionUtils
import com.tellevo.file.R
import net.ixvevel.ByeMsg
import packet.DismissGroupMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.NullBodyPacket
import net.ixvevel.TransferMsg
import androidx.appcompat.app.AlertDialog
import java.math.BigInteger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class BaseTransferFragment : NetworkObserverFragment() {
    /**
     * Set to true in showWifiDialog just before the WiFi panel is launched, which happens only on
     * Android 10 or later.
     */
    var pendingWifiSettings:Boolean=false
    var wifiManager:WifiManager?=null
    /**
     * Filled by createChatItem with TypeSixItem entries. An item whose uuid is null is never
     * added, and a repeated uuid replaces the earlier entry.
     */
    val sendingFiles:ConcurrentHashMap<UUID, TypeSixItem> =ConcurrentHashMap()
    /**
     * Filled by createChatItem with MediaItem entries, under the same null and duplicate rules as
     * sendingFiles.
     */
    val receivedFiles:ConcurrentHashMap<UUID, MediaItem> =ConcurrentHashMap()
    var touchX:Float=0.0f
    var touchY:Float=0.0f
    val messages:ArrayList<TextItem3> =ArrayList()
    val messageIds:MutableSet<Long> =ConcurrentHashMap.newKeySet()
    val chatAdapter:ChatAdapter =ChatAdapter(messages)

    val tetherSettingsIntent:Intent
        get(){
            val intent:Intent =Intent()
            intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component =ComponentName("com.android.settings","com.android.settings.Settings\$TetherSettingsActivity")
            return intent
        }

    /**
     * Returns null for any message type not matched. The TransferMsg-with-send branch must stay
     * above the plain TransferMsg branch, or it would never be reached. A null userName is joined
     * as the text "null", so a ByeMsg from a null user reads "null quit".
     */
    fun createChatItem(msg:BaseMsg, userName:String?,send:Boolean):TextItem3?{
        return when{
            msg is DismissGroupMsg->{
                NoteItem().apply {
                    text3 =userName +" dismissed the group"
                }
            }
            msg is ByeMsg->{
                NoteItem().apply {
                    text3 =userName +" quit"
                }
            }
            msg is NullBodyPacket->{
                NoteItem().apply {
                    text3 =userName +" has joined the group"
                }
            }
            // When send is true, builds a MediaItem and registers it in receivedFiles. Otherwise
            // the next branch builds a TypeSixItem and registers it in sendingFiles.
            msg is TransferMsg&&send->{
                MediaItem().apply {
                    text =userName
                    uuid =msg.uuid
                    title =msg.name
                    timestamp =msg.timestamp
                    count =msg.count
                    uuid?.let{
                        receivedFiles[it] =this
                    }
                }
            }
            msg is TransferMsg->{
                TypeSixItem().apply {
                    text =userName
                    uuid =msg.uuid
                    title =msg.name
                    timestamp =msg.timestamp
                    count =msg.count
                    uuid?.let{
                        sendingFiles[it] =this
                    }
                }
            }
            msg is FileRequestMsg->{
                // When send is true, the request becomes a plain TextItem2. Otherwise it becomes a
                // LinkItem. Both carry the sender name and the message text.
                val textItem:TextItem2 =when(send){
                    true->{
                        TextItem2()
                    }
                    else->LinkItem()
                }
                textItem.text =userName
                textItem.text2 =msg.msg
                textItem
            }
            else->null
        }
    }

    fun showWifiDialog(){
        activity?.let{activity->
            val builder =AlertDialog.Builder(activity,R.style.RoundShapeTheme)
            builder.setIcon(R.drawable.ic_info)
            builder.setTitle(" ")
            builder.setMessage("Please turn on WiFi")
            // On versions below Android 10, the OK button only closes the dialog, and
            // pendingWifiSettings stays unchanged.
            builder.setPositiveButton(R.string.ok){dialog, which ->
                if(VersionUtils.isAndroidQOrLater()){
                    pendingWifiSettings =true
                    activity.startActivity(Intent(Settings.Panel.ACTION_WIFI))
                }
                dialog.dismiss()
            }
            builder.show()
        }
    }

    fun checkWifiEnabled(){
        if (null ==wifiManager){
            // Read from the application context and stored in the field, so later calls reuse it.
            wifiManager =activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        wifiManager?.let{wifiManager ->
            if (!wifiManager.isWifiEnabled){
                // From Android 10 apps can no longer toggle WiFi, so the user is asked instead.
                when(VersionUtils.isAndroidQOrLater()){
                    true ->showWifiDialog()
                    false ->{
                        // setWifiEnabled returns false when the toggle was refused. In that case
                        // the user is asked instead.
                        if (!wifiManager.setWifiEnabled(true)){
                            showWifiDialog()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The count matches the three MODE constants, which are numbered 0 to 2.
         */
        const val ITEM_COUNT:Int =3
        const val MODE_SEND :Int=0
        const val MODE_SHARE:Int=1
        const val MODE_RECEIVE :Int =2
        const val ANDROID_SHARE_NAME:String="AndroidShare"
        const val ANDROID_SHARE_PREFIX:String="AndroidShare_"
        const val VERSION_PREFIX:String ="V"
        const val FV_PREFIX:String="FV"

        const val DIRECT_QT_SSID_PREFIX:String ="DIRECT-QT"
        const val DIRECT_FV_SSID_PREFIX:String="DIRECT-FV"

        /**
         * Lower case only, so isValidPreSharedKey rejects any upper-case letter.
         */
        const val ALPHANUMERIC_CHARS:String="0123456789abcdefghijklmnopqrstuvwxyz" // base36
        const val DECIMAL_DIGITS="0123456789"

        // Encodes the decimal number with Base62Codec, left-padded with '0' to at least 3 characters.
        fun formatDecimal3(decimal4Or5:String):String{
            // BigInteger throws NumberFormatException for input that is not a decimal number. A
            // result longer than 3 characters is returned as it is, without trimming.
            var value:String=Base62Codec.encode(BigInteger(decimal4Or5))
            if (value.length<3){
                val toAppend:Int =3-value.length
                repeat (toAppend){
                    value="0"+value
                }
            }
            return value
        }

        // Hex string left-padded with '0' to at least 5 characters.
        fun toHex5(decimal4Or5:Int):String{
            // For example, 255 gives "ff", which is padded to "000ff". A negative value gives its
            // 8-digit unsigned form, such as "ffffffff" for -1, with no padding needed.
            var value:String=Integer.toHexString(decimal4Or5)
            if (value.length<5){
                val toAppend:Int=5-value.length
                repeat (toAppend){
                    value="0"+value
                }
            }
            return value
        }

        // Hex string left-padded with '0' to at least 3 characters.
        fun toHex3(max4095:Int):String{
            // For example, 10 gives "a", which becomes "00a". 4096 gives "1000", four characters,
            // which is not trimmed.
            var value:String=Integer.toHexString(max4095)
            if (value.length<3){
                val toAppend:Int=3-value.length
                repeat (toAppend) {
                    value = "0"+value
                }
            }
            return value
        }

        // Encodes the hex number with Base62Codec, left-padded with '0' to at least 9 characters.
        fun hexToDecimal9(hex12:String):String{
            // Parsing accepts either letter case and throws on characters that are not hex.
            var value:String= Base62Codec.encode(BigInteger(hex12, 16))
            if (value.length<9){
                val toAppend = 9 - value.length
                repeat(toAppend){
                    value = "0"+value
                }
            }
            return value
        }

        fun isNumeric(name:String?):Boolean{
            // Null or empty input is rejected. After that, only ASCII 0 to 9 passes, so "0042" is
            // true while "-1" and "1.5" are false. There is no length limit.
            if (TextUtils.isEmpty(name)) {
                return false
            }
            name?.let{
                for (element in it){
                    if (!DECIMAL_DIGITS.contains(element)){
                        return false
                    }
                }
            }
            return true
        }

        fun isValidPreSharedKey(preSharedKey:String?):Boolean{
            // Null or empty input is rejected. After that, every character must be in
            // ALPHANUMERIC_CHARS, so "abc123" is true and "Abc" is false.
            if(TextUtils.isEmpty(preSharedKey)){
                return false;
            }
            preSharedKey?.let{
                for (element in it) {
                    if (!ALPHANUMERIC_CHARS.contains(element)) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
