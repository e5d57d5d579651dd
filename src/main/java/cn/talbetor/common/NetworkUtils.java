/*
 * Walks the device's network interfaces through java.net.NetworkInterface to list or pick local IP
 * addresses, format a hardware address, or build a diagnostic text dump. Small standalone helpers
 * cover hex text, socket-address IPs, UTF-8 bytes and reading a text file. The address methods
 * share one pattern: skip loopback addresses, treat a host address containing ':' as IPv6, and
 * drop any '%' zone suffix. They catch every Throwable, so a failure returns what was gathered so
 * far, or an empty value, instead of throwing. No state is kept, and the methods can be called in
 * any order.
 */
package cn.talbetor.common;

import android.system.VmSocketAddress;

import app.net.HexUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NetworkUtils {
    /**
     * Writes two uppercase, zero-padded hex digits per byte, so {0x0A, (byte) 0xFF} gives 0AFF.
     * Masking with 0xFF turns negative bytes into 128..255 before formatting, and an empty array
     * gives an empty string.
     */
    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        for (byte b : buf) {
            int value = b & 0xFF;
            if (value < 0x10)
                result.append("0");
            result.append(Integer.toHexString(value).toUpperCase());
        }
        return result.toString();
    }

    /**
     * Returns every non-loopback address, IPv4 first and then IPv6, each in interface enumeration
     * order. The LinkedHashSet keeps that order and drops repeats, and IPv6 link-local addresses
     * are left out.
     */
    public static Set<Ip> getLocalAddresses() {
        Set<Ip> ipv4 = new LinkedHashSet<>();
        Set<Ip> ipv6 = new LinkedHashSet<>();
        try {
            List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfs) {
                List<InetAddress> addrs = Collections.list(interf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (sAddr == null)
                            continue;
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4)
                            ipv4.add(new Ip(sAddr, false));
                        else {
                            // Zone removal and uppercasing apply only to the link-local test; the
                            // stored string keeps its original form. Example: fe80::1%wlan0 is
                            // tested as FE80::1 and skipped.
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            if (!(delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase()).startsWith("FE80::"))
                                ipv6.add(new Ip(sAddr, true));
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Addresses found before the failure are still returned.
            ex.printStackTrace();
        }
        // Appending the IPv6 set after the IPv4 set is what puts every IPv4 address first.
        if (!ipv6.isEmpty())
            ipv4.addAll(ipv6);
        return ipv4;
    }

    /**
     * Does the same walk as getLocalAddresses but returns plain strings. With includeIPv6 false,
     * only IPv4 addresses come back.
     */
    public static Set<String> getIpAddressStrings(boolean includeIPv6) {
        Set<String> ipv4 = new LinkedHashSet<>();
        Set<String> ipv6 = new LinkedHashSet<>();
        try {
            List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfs) {
                List<InetAddress> addrs = Collections.list(interf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (sAddr == null)
                            continue;
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4)
                            ipv4.add(sAddr);
                        else if (includeIPv6) {
                            // Unlike getLocalAddresses, the normalized text is what gets stored,
                            // so 2001:db8::1%eth0 is kept as 2001:DB8::1.
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            if (delim >= 0)
                                sAddr = sAddr.substring(0, delim);
                            sAddr = sAddr.toUpperCase();
                            if (!sAddr.startsWith("FE80::"))
                                ipv6.add(sAddr);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (!ipv6.isEmpty())
            ipv4.addAll(ipv6);
        return ipv4;
    }

    /**
     * Builds a readable report: for each interface, its flags and hardware address, then one block
     * per address. getHostName and getCanonicalHostName may do reverse DNS lookups, so this call
     * can block. A failure part way through returns the report built up to that point.
     */
    public static String dumpNetworkInterfaces() {
        StringBuilder dump = new StringBuilder();
        try {
            List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            dump.append("NetworkInterfaces:").append(interfs.size()).append('\n').append('\n');
            for (NetworkInterface inf : interfs) {
                dump.append('#').append(inf.getIndex()).append(',')
                        .append(inf.getName()).append(',')
                        .append(inf.getDisplayName()).append(',')
                        .append("isLoopback:").append(inf.isLoopback()).append(',')
                        .append("isPointToPoint:").append(inf.isPointToPoint()).append(',')
                        .append("isPointToPoint:").append(inf.isPointToPoint()).append(',')
                        .append("isUp:").append(inf.isUp()).append(',')
                        .append("isVirtual:").append(inf.isVirtual()).append(',')
                        .append("HardwareAddress:").append(HexUtil.bytesToHex(inf.getHardwareAddress())).append('\n').append('\n');
                List<InetAddress> addrs = Collections.list(inf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (addr == null)
                        continue;
                    dump.append("HostAddress:").append(addr.getHostAddress()).append('\n')
                            .append(addr.getHostName()).append(',')
                            .append(addr.getCanonicalHostName()).append(',')
                            .append("isLoopbackAddress:").append(addr.isLoopbackAddress()).append(',')
                            .append("isMulticastAddress:").append(addr.isMulticastAddress()).append(',')
                            .append("isAnyLocalAddress:").append(addr.isAnyLocalAddress()).append(',')
                            .append("isLinkLocalAddress:").append(addr.isLinkLocalAddress()).append(',')
                            .append("isMCLinkLocal:").append(addr.isMCLinkLocal()).append(',')
                            .append("isMCGlobal:").append(addr.isMCGlobal()).append(',')
                            .append("isSiteLocalAddress:").append(addr.isSiteLocalAddress()).append(',')
                            .append("isMCNodeLocal:").append(addr.isMCNodeLocal()).append(',')
                            .append("isMCOrgLocal:").append(addr.isMCOrgLocal()).append(',')
                            .append("isMCSiteLocal:").append(addr.isMCSiteLocal()).append(',')
                            .append("Class:").append(addr.getClass().getName()).append(',')
                            .append("Address:").append(HexUtil.bytesToHex(addr.getAddress())).append('\n').append('\n');
                }
                dump.append('\n').append('\n').append('\n');
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return dump.toString();
    }

    /**
     * Returns the first non-loopback address of the requested family in enumeration order, or ""
     * if there is none or enumeration fails. For IPv6, the zone suffix is dropped and the text
     * uppercased, and link-local addresses are not filtered out here.
     */
    public static String getFirstIpAddress(boolean ipv4) {
        try {
            List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfs) {
                List<InetAddress> addrs = Collections.list(interf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (sAddr == null)
                            continue;
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (ipv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * With a name, the first interface whose name matches (ignoring case) is used; with null, the
     * first enumerated interface is used. Only that one interface is examined, so if it has no
     * hardware address the result is "" and later interfaces are not tried.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfs) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                // Formatter prints a Byte with %X as unsigned, so (byte) 0xAB gives AB. The bytes
                // {0x02, 0x00, 0xAB} build 02:00:AB:, and the trailing colon is removed below.
                for (byte aMac : mac)
                    buf.append(String.format("%02X:", aMac));
                // An empty hardware address leaves the buffer empty and yields "".
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * For a resolved InetSocketAddress, returns the textual IP. An unresolved one has a null
     * address, matches neither branch and yields null. Other address types give their toString()
     * only when VersionUtils.supportsVmSocket() is true and the address is a VmSocketAddress.
     */
    public static String getIpFromSocketAddress(SocketAddress addr) {
        if (addr instanceof InetSocketAddress) {
            InetAddress inetAddress = ((InetSocketAddress) addr).getAddress();
            if (inetAddress instanceof Inet4Address)
                return ((Inet4Address) inetAddress).getHostAddress();
            else if (inetAddress instanceof Inet6Address)
                return ((Inet6Address) inetAddress).getHostAddress();
        } else if (VersionUtils.supportsVmSocket()) {
            if (addr instanceof VmSocketAddress)
                return addr.toString();
        }
        return null;
    }

    /**
     * UTF-8 is a standard charset, so in practice the catch only turns a null argument's
     * NullPointerException into a null result.
     */
    public static byte[] getUtf8Bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Reads the whole file into memory. A leading UTF-8 byte order mark is removed and the rest is
     * decoded as UTF-8; without a mark, the platform default charset is used. An empty file gives
     * "". A missing file throws from the stream constructor, before the try, so there is nothing
     * to close.
     */
    public static String readTextFile(String filename) throws IOException {
        final int BUFF_LEN = 1024;
        int file_length = 0;
        boolean utf8_bom_removed = false;
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filename), BUFF_LEN);
        try {
            byte[] byteArray;
            {
                ByteArrayOutputStream outBuff = new ByteArrayOutputStream(BUFF_LEN);
                byte[] inBuff = new byte[BUFF_LEN];
                int l;
                while ((l = bis.read(inBuff)) != -1) {
                    // file_length is 0 only for the first chunk, so the mark is looked for only at
                    // the start of the file. Example: bytes EF BB BF 41 42 arrive with l = 5, and
                    // only bytes 3..4 are kept. If the first read is shorter than 3 bytes, the
                    // unread slots still hold their initial zeros and cannot match.
                    if ((file_length == 0) &&
                            (inBuff[0] == (byte) 0xef) &&
                            (inBuff[1] == (byte) 0xbb) &&
                            (inBuff[2] == (byte) 0xbf)) { // strip UTF-8 BOM
                        outBuff.write(inBuff, 3, l - 3);
                        utf8_bom_removed = true;
                    } else
                        outBuff.write(inBuff, 0, l);
                    // Counts raw bytes, including any removed mark. It is used only to tell the
                    // first chunk apart.
                    file_length += l;
                }
                byteArray = outBuff.toByteArray();
            }
            return utf8_bom_removed ? new String(byteArray, "UTF-8") : new String(byteArray);
        } finally {
            // Close errors are ignored so they never replace the result or an exception already
            // being thrown.
            try {
                bis.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
