/*
 * Pairs a host's guid with its management settings. Constructing with true also creates a
 * StructIpmiMgmtInfo(true); false leaves ipmiInfo null until setIpmiInfo is called.
 */
package rose.hbt.struct;

/**
 * A host's id with its management settings: what the dialog hands back.
 */
public class StructHbtRemoteHostIpmiMgmt
{
    private StructGuid hostGuid;
    private StructIpmiMgmtInfo ipmiInfo;

    public StructHbtRemoteHostIpmiMgmt(boolean init)
    {
        if (init)
        {
            ipmiInfo = new StructIpmiMgmtInfo(true);
        }
    }

    public void setHostGuid(StructGuid hostGuid)
    {
        this.hostGuid = hostGuid;
    }

    public StructIpmiMgmtInfo getIpmiInfo()
    {
        return ipmiInfo;
    }

    public void setIpmiInfo(StructIpmiMgmtInfo ipmiInfo)
    {
        this.ipmiInfo = ipmiInfo;
    }
}
