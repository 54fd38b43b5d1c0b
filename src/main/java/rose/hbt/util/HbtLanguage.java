/*
 * Fixed English texts for the dialog's title, labels, buttons and error messages, one constant per
 * text. The test compares component texts with these same constants, so editing a text here needs
 * no test change.
 */
package rose.hbt.util;

/**
 * The console's texts, read as HbtLanguage.X.tag_s.
 */
public enum HbtLanguage
{
    hbtVmware("VMware"),
    hbtPhysicalMachine("Physical Machine"),
    hbtHostName("Host Name"),
    hbtType("Type"),
    hbtVmwareName("VM Name"),
    hbtResetTimeout("Reset Timeout"),
    hbtOk("OK"),
    hbtCancel("Cancel"),
    hbtRemoteHostConf("Remote Host Configuration"),
    hbtMamgIp("vCenter Address"),
    hbtUserName("vCenter User"),
    hbtPassword("vCenter Password"),
    hbtESXiMamgIp("ESXi Address"),
    hbtESXIUserName("ESXi User"),
    hbtESXIPassword("ESXi Password"),
    hbtIPMIMamgIp("IPMI Address"),
    hbtIPMIUserName("IPMI User"),
    hbtIPMIPassword("IPMI Password"),
    msgbox_ip_addr_invalid("The management address is not a valid IP address."),
    msgbox_datacenter_cannot_be_empty("The data center name cannot be empty.");

    public final String tag_s;

    HbtLanguage(String tag_s)
    {
        this.tag_s = tag_s;
    }
}
