/*
 * Small system helpers: finding an IPv4 address of this host, and Base64 encoding and decoding
 * through BouncyCastle.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.bouncycastle.util.encoders.Base64;

/**
 * 系统工具
 */
public class SystemUtil {

    /**
     * 获取本机IP
     * 
     * @return String
     * @throws Exception
     */
    public static String getLocalhostIp() throws Exception {
        String ip = null;

        Enumeration<NetworkInterface> netInterfaces = null;

        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();

            String ipV4 = null;

            // Returns the first non-loopback IPv4 address in the order the platform lists
            // interfaces and their addresses. IPv6 addresses are skipped and interface state is
            // not checked, so on a host with several networks the choice follows that order.
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();

                Enumeration<InetAddress> ips = ni.getInetAddresses();

                while (ips.hasMoreElements()) {
                    InetAddress inet = ips.nextElement();
                    
                    if ((inet instanceof Inet4Address) 
                                && !inet.isLoopbackAddress()) {
                        ipV4 = inet.getHostAddress();
                        return ipV4;
                    }
                }
            }
        } catch (Exception e) {
            // Errors during the scan are printed and swallowed, so the fallback below still runs.
            e.printStackTrace();
        }

        // Used when no such address was found. The result can be a loopback address, and a host
        // name that cannot be resolved throws.
        InetAddress addr = InetAddress.getLocalHost();
        ip = addr.getHostAddress();
        return ip;
    }

    /**
     * BASE64转码
     * 
     * @param data
     * @return byte[]
     */
    public static byte[] encodeBase64(byte[] data) {
        // Standard Base64: every 3 input bytes become 4 output bytes, padded with =, so the 3
        // bytes of Man give TWFu.
        return Base64.encode(data);
    }

    /**
     * BASE64解码
     * 
     * @param data
     * @return byte[]
     */
    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data);
    }
}
