/*
 * Runs the remote host dialog in a loop on the Swing event thread. Each pass builds a dialog from
 * the host name (the first argument, or "node-1"), one guid kept for the whole run, the current
 * type code and the last saved settings. It shows the dialog and exits on Cancel. After OK, the
 * settings read back through getIpmi are printed, password included, and become the stored
 * settings for the next pass.
 */
import java.awt.EventQueue;

import rose.hbt.dialog.DlgRemoteHostConfig;
import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtRemoteHostIpmiMgmt;
import rose.hbt.struct.StructIpmiMgmtInfo;

/**
 * Opens the dialog as the console does: first with no stored settings, then again on each
 * result that OK saved, until Cancel.
 */
public class RemoteHostConfigExample
{
    public static void main(String[] args)
    {
        final String host = args.length > 0 ? args[0] : "node-1";
        EventQueue.invokeLater(() ->
        {
            StructGuid guid = new StructGuid();
            int vmInfo = 15;
            StructHbtRemoteHostIpmiMgmt saved = null;
            while (true)
            {
                DlgRemoteHostConfig dlg = new DlgRemoteHostConfig(null, host, guid, vmInfo, saved);
                dlg.getDlg().setVisible(true);
                if (dlg.isCancel())
                {
                    System.out.println("cancelled");
                    System.exit(0);
                }
                saved = dlg.getIpmi();
                StructIpmiMgmtInfo info = saved.getIpmiInfo();
                // Carrying the saved code forward reopens the next dialog on the type just saved
                // rather than on the starting 15.
                vmInfo = info.getVmInfo();
                System.out.println("saved: ip=" + info.getMgmtIp().getIpString() + " type=" + vmInfo
                        + " user=" + info.getUser() + " password=" + info.getPwd() + " vm="
                        + info.getVmName() + " datacenter=" + info.getVmCenter() + " timeout="
                        + info.getResetTimeout());
            }
        });
    }
}
