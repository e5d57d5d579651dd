/*
 * Reads the kernel ARP table at /proc/net/arp and can sweep a /24 subnet before reading it. Each
 * reader trims a line and parses fixed-width columns: the IP from characters 0–17, the flags from
 * 29–32 and the hardware address from 41–63. Lines shorter than 63 characters and any line
 * containing "IP" in any case, such as the header, are skipped. scanSubnet creates and starts one
 * HistoryRecorder per host. getHotspotClients runs that sweep, pauses 600 ms, then reads the
 * table. readArpEntries and readArpDevices return the same parsed rows, as maps or as DeviceInfo
 * objects.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.VersionUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import text.PathBuilder;
import app.io.IoUtil;
import network.NetworkChecker;

/**
 * 读取arp缓存
 **/
public class ArpUtil {

    /**
     * Log tag constant; readArpEntries logs under the literal tag "scanner" instead of this one.
     */
    public static final String TAG = "ARPUtil";

    /**
     * Uses host0 true, so the device's own address is left out of the sweep.
     */
    public static void scanNetwork(String deviceIp) {
        scanSubnet(deviceIp, true);
    }

    /**
     * The prefix is everything up to and including the last dot, followed by 1 to 254; for example
     * a.b.c.7 gives a.b.c.1 to a.b.c.254. With host0 true the host equal to deviceIp is skipped,
     * leaving 253; with false all 254 are used. Null or empty deviceIp does nothing. An address
     * with no dot gives an empty prefix, so the hosts become "1" to "254".
     */
    public static void scanSubnet(String deviceIp, boolean host0) {
        if (!TextUtils.isEmpty(deviceIp)) {
            String subnet = deviceIp.substring(0, deviceIp.lastIndexOf(".") + 1); // subnet = "192.168.2."
            for (int i = 1; i < 255; i++) {
                String host = PathBuilder.of( subnet ).append( String.valueOf(i) ).toString();
                // host="192.168.2.ii"
                if (host0 && host.equals(deviceIp)) {
                    continue;
                }
                // One HistoryRecorder is created and started per host, one after another, with no
                // wait between them.
                HistoryRecorder historyRecorder = new HistoryRecorder(host);
                historyRecorder.start();
            }
        }
    }

    /**
     * @return one map per ARP entry, with the keys arp, ip, mac and flag
     */
    public static List<Map<String, String>> readArpEntries() {
        // Raw types are used here, but every element added is a HashMap of String to String, which
        // matches the declared return type.
        List arpEntries = new ArrayList();
        BufferedReader br = null;
        try {
            // A failure to open or read the file is printed and the rows gathered so far are
            // returned, so the result is never null, only possibly empty.
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while (null != (line = br.readLine())) {
                // The inner catch swallows an error on one malformed row so the remaining rows are
                // still read.
                try {
                    line = line.trim();
                    // A row must reach column 63 to hold the whole hardware address; the
                    // case-insensitive "IP" check drops the header row.
                    if (line.length() < 63) continue;
                    if (line.toUpperCase(Locale.US).contains("IP")) continue;
                    // Basic sanity check
                    String mac = line.substring(41, 63).trim();
                    String ip = line.substring(0, 17).trim();
                    String flag = line.substring(29, 32).trim();

                    // Rows whose hardware address is all zeros are dropped and never appear in the
                    // result.
                    if (mac.contains("00:00:00:00:00:00")) continue;

                    // The "arp" value is a display string of the form "ip: A | mac: M | flag: F";
                    // the same three values are also stored under their own keys.
                    String content = "ip: " + ip + " | mac: " + mac + " | flag: " + flag;
                    Log.e("scanner", "readArp: mac= " + mac + " ; ip= " + ip + " ;flag= " + flag);
                    Map map = new HashMap();
                    /*
                    * IP address         HW type     Flags       HW address            Mask     Device
                    * */
                    map.put("arp", content);
                    map.put("ip", ip);
                    map.put("mac", mac);
                    map.put("flag", flag);
                    arpEntries.add(map);
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on every path, whether parsing finished, failed or the open itself threw, in
            // which case br is still null.
            IoUtil.close(br);
        }
        return arpEntries;
    }

    /**
     * @return one DeviceInfo per ARP entry, with ip, mac and flag set
     */
    public static List<DeviceInfo> readArpDevices() {
        // Same parsing and filtering as readArpEntries, without logging; name and hasCIFS stay at
        // their defaults of null and false.
        List<DeviceInfo> arpEntries = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while (null != (line = br.readLine())) {
                try {
                    line = line.trim();
                    if (line.length() < 63) continue;
                    if (line.toUpperCase(Locale.US).contains("IP")) continue;
                    // Basic sanity check
                    String mac = line.substring(41, 63).trim();
                    String ip = line.substring(0, 17).trim();
                    String flag = line.substring(29, 32).trim();
                    if (mac.contains("00:00:00:00:00:00")) continue;

                    DeviceInfo device = new DeviceInfo();
                    device.ip = ip;
                    device.mac = mac;
                    device.flag = flag;
                    arpEntries.add(device);
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            IoUtil.close(br);
        }
        return arpEntries;
    }

    /**
     * Returns null when context is null or NetworkChecker reports no connection, and a non-null
     * set otherwise. When VersionUtils.isModernAndroid() is false, the set holds only the .1
     * address of the fixed prefix and ARP is never read.
     */
    public static Set<String> getHotspotClients(Context context) {
        if (context == null) return null;
        NetworkChecker networkChecker = new NetworkChecker(context);
        if (!networkChecker.isConnected()) return null;
        Set<String> hotspotClients = new HashSet<>();

        if (!VersionUtils.isModernAndroid()) {
            hotspotClients.add("192.168.43.1");
            return hotspotClients;
        }

        // host0 is false, so all 254 hosts are swept, including the address passed in. If the
        // following sleep is interrupted, the trace is printed and the table is read at once.
        scanSubnet("192.168.43.1", false);

        /**
         * IP address HW type Flags HW address Mask Device
         **/
        BufferedReader br = null;
        // ipSets gets every non-empty IP in the table, inside the prefix or not, while count
        // counts rows rather than distinct IPs inside the prefix. Unlike the two readers, rows
        // with an all-zero hardware address are not dropped here.
        HashSet<String> ipSets = new HashSet<String>(256);
        int count = 0;
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while (null != (line = br.readLine())) {
                try {
                    line = line.trim();
                    if (line.length() < 63) continue;
                    if (line.toUpperCase(Locale.US).contains("IP")) continue;
                    // Basic sanity check
                    String mac = line.substring(41, 63).trim();
                    String ip = line.substring(0, 17).trim();
                    String flag = line.substring(29, 32).trim();
                    if (!TextUtils.isEmpty(ip)) {
                        if (ip.startsWith("192.168.43.")) {
                            count++;
                        }
                        ipSets.add(ip);
                    }

                } catch (Exception ignore) { }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(br);
        }
        // With more than one such entry, the result is every address from .1 to .254 that has an
        // ARP entry. For example, ARP holding .1 and .5 yields those two. Otherwise the set is
        // empty.
        if (count > 1) {
            // Only prefix addresses .1 to .254 are copied, so IPs outside the prefix in ipSets
            // never reach the result.
            for (int i = 1; i < 255; i++) {
                String ip = "192.168.43." + i;
                if(ipSets.contains(ip)) {
                    hotspotClients.add(ip);
                }
            }
        }

        return hotspotClients;
    }

    /**
     * Plain holder for one ARP row. The readers here set ip, mac and flag; name and hasCIFS are
     * not set anywhere in this class.
     */
    public static class DeviceInfo {
        public String name;
        public String ip;
        public String flag;
        public String mac;
        public boolean hasCIFS;

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "name='" + name + '\'' +
                    ", ip='" + ip + '\'' +
                    ", flag='" + flag + '\'' +
                    ", mac='" + mac + '\'' +
                    ", hasCIFS=" + hasCIFS +
                    '}';
        }
    }
}
