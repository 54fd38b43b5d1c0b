// Stand-in for the maker's shared utility library (com.rose.util), which is not to be had:
// window centring and IP address parsing, with only the members the dialog calls.
package com.rose.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class RoseTools
{
    public static void toCenter(Window w)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = w.getSize();
        w.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }

    public static boolean isIpv4(String ip)
    {
        if (null == ip || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
        {
            return false;
        }
        for (String part : ip.split("\\."))
        {
            if (Integer.parseInt(part) > 255)
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isIpv6(String ip)
    {
        return null != parseIpv6(ip);
    }

    public static boolean isValidIPAddress(String ip)
    {
        return isIpv4(ip) || isIpv6(ip);
    }

    public static int ChangeIPtoInt(String ip)
    {
        int v4 = 0;
        for (String part : ip.split("\\."))
        {
            v4 = (v4 << 8) | Integer.parseInt(part);
        }
        return v4;
    }

    /** Fills b with the 16 bytes of the address in network order. */
    public static void str2ip6(String ip, byte[] b)
    {
        InetAddress addr = parseIpv6(ip);
        if (null == addr)
        {
            throw new IllegalArgumentException("Not an IPv6 address: " + ip);
        }
        System.arraycopy(addr.getAddress(), 0, b, 0, 16);
    }

    private static InetAddress parseIpv6(String ip)
    {
        // Only hex digits, colons and dots, with a colon: InetAddress then parses it as a
        // literal and never looks a name up.
        if (null == ip || !ip.matches("[0-9a-fA-F:][0-9a-fA-F:.]*") || ip.indexOf(':') < 0)
        {
            return null;
        }
        try
        {
            InetAddress addr = InetAddress.getByName(ip);
            return addr instanceof Inet6Address ? addr : null;
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }
}
