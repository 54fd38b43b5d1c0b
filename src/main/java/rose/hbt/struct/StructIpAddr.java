/*
 * Holds one IP address as a family code plus either a packed IPv4 int or 16 IPv6 bytes;
 * getIpString reads only the field that the family names.
 */
package rose.hbt.struct;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An IP address: family 0 is not set, 1 is IPv4 held in v4, 2 is IPv6 held in v6.
 */
public class StructIpAddr
{
    private byte family = 0;
    private int v4 = 0;
    private byte[] v6 = new byte[16];

    public void setFamily(byte family)
    {
        this.family = family;
    }

    public void setV4(int v4)
    {
        this.v4 = v4;
    }

    public void setV6(byte[] v6)
    {
        this.v6 = v6;
    }

    /** "" for an address never set, so a blank address reopens as a blank field. */
    public String getIpString()
    {
        switch (family)
        {
        case 1:
            return (v4 >>> 24) + "." + ((v4 >>> 16) & 0xff) + "." + ((v4 >>> 8) & 0xff) + "."
                    + (v4 & 0xff);
        case 2:
            try
            {
                return InetAddress.getByAddress(v6).getHostAddress();
            }
            catch (UnknownHostException e)
            {
                throw new IllegalStateException("IPv6 address must have 16 bytes", e);
            }
        default:
            return "";
        }
    }
}
