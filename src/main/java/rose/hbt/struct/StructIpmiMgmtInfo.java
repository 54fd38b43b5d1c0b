/*
 * Holds one remote host's management settings as plain fields behind getters and setters, with no
 * checks on what is set. With init false, all strings and mgmtIp stay null and both ints stay 0,
 * so such an instance needs every field set before the dialog or getIpString reads it.
 */
package rose.hbt.struct;

/**
 * A remote host's management settings. With init true the strings start as "" and the address
 * as a new StructIpAddr, so a fresh struct can be handed to the dialog.
 */
public class StructIpmiMgmtInfo
{
    private boolean bSet;
    /**
     * Host type code: the test reads 0 as Physical Machine, and 1 and 15 as VMware, with 1 when a
     * vCenter is used.
     */
    private int vmInfo;
    private String user;
    private String pwd;
    private String vmName;
    private String vmCenter;
    private int resetTimeout;
    private StructIpAddr mgmtIp;

    public StructIpmiMgmtInfo(boolean init)
    {
        if (init)
        {
            user = "";
            pwd = "";
            vmName = "";
            vmCenter = "";
            // A new StructIpAddr has family 0, so getIpString gives "" and the dialog's address
            // field opens blank.
            mgmtIp = new StructIpAddr();
        }
    }

    public void setbSet(boolean bSet)
    {
        this.bSet = bSet;
    }

    public int getVmInfo()
    {
        return vmInfo;
    }

    public void setVmInfo(int vmInfo)
    {
        this.vmInfo = vmInfo;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public String getVmName()
    {
        return vmName;
    }

    public void setVmName(String vmName)
    {
        this.vmName = vmName;
    }

    public String getVmCenter()
    {
        return vmCenter;
    }

    public void setVmCenter(String vmCenter)
    {
        this.vmCenter = vmCenter;
    }

    public int getResetTimeout()
    {
        return resetTimeout;
    }

    public void setResetTimeout(int resetTimeout)
    {
        this.resetTimeout = resetTimeout;
    }

    public StructIpAddr getMgmtIp()
    {
        return mgmtIp;
    }

    public void setMgmtIp(StructIpAddr mgmtIp)
    {
        this.mgmtIp = mgmtIp;
    }
}
