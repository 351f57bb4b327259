/*
 * Finds a local IP address by walking the network interfaces in the order the system reports them.
 * It skips interfaces that are down or loopback, and returns the first non-loopback address of the
 * requested family. getIpAddress is an alias.
 */
package com.dorredor.baseframe.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机网络地址
 */
public class NetworkUtils {

    /**
     * 第一个非回环地址；useIPv4 为 true 取 IPv4，否则取 IPv6；没有时为 ""
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Any exception from the interface queries ends the search, and the method then
            // returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // In IPv4 mode IPv6 addresses are passed over, and the reverse in IPv6 mode.
                    if (useIPv4 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && address instanceof Inet6Address) {
                        String host = address.getHostAddress();
                        // Strips the zone suffix, so "fe80::1%wlan0" becomes "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getIpAddress(boolean useIPv4) {
        return getIPAddress(useIPv4);
    }
}
