/*
 * JUnit tests that drive the dialog from outside. Each test builds it on the event thread, reaches
 * its private components by field name through reflection, changes them there with setText,
 * setSelectedIndex or doClick, and then asserts on labels, visibility, isCancel and getIpmi. Tests
 * that meet OK's modal error box first show the dialog, click OK asynchronously and poll the open
 * windows for the JOptionPane. After each test every window is disposed.
 */
package rose.hbt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rose.util.RoseTools;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtRemoteHostIpmiMgmt;
import rose.hbt.struct.StructIpAddr;
import rose.hbt.struct.StructIpmiMgmtInfo;
import rose.hbt.util.HbtLanguage;

public class DlgRemoteHostConfigTest
{
    /**
     * Runs c on the event thread and waits for it. The FutureTask carries the return value back,
     * and task.get rethrows anything c threw, wrapped in ExecutionException, so a failure on the
     * event thread fails the test.
     */
    private static <T> T edt(Callable<T> c) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(c);
        EventQueue.invokeAndWait(task);
        return task.get();
    }

    /**
     * Builds the dialog on the event thread without showing it, with a fresh guid each time; only
     * show makes it visible.
     */
    private static DlgRemoteHostConfig open(int vmInfo, StructHbtRemoteHostIpmiMgmt ipmi) throws Exception
    {
        return edt(() -> new DlgRemoteHostConfig(null, "node-1", new StructGuid(), vmInfo, ipmi));
    }

    /**
     * Reads a private field by name. The cast to T is unchecked, so a wrong name throws
     * NoSuchFieldException, while a wrong type fails with ClassCastException only where the caller
     * uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(DlgRemoteHostConfig d, String name) throws Exception
    {
        Field f = DlgRemoteHostConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(d);
    }

    private static String text(DlgRemoteHostConfig d, String name) throws Exception
    {
        Component c = field(d, name);
        // Only labels and text components can be read this way; any other component fails the
        // JTextComponent cast.
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
    }

    private static boolean visible(DlgRemoteHostConfig d, String name) throws Exception
    {
        return ((Component) field(d, name)).isVisible();
    }

    /**
     * setText replaces the whole text, so blanks written around a value reach the dialog as they
     * are, which the trimming checks rely on.
     */
    private static void type(DlgRemoteHostConfig d, String name, String value) throws Exception
    {
        JTextComponent c = field(d, name);
        edt(() ->
        {
            c.setText(value);
            return null;
        });
    }

    /**
     * doClick runs the listeners synchronously inside edt, so this returns only after the handler
     * has finished; a handler that opens a modal box would hold it, hence clickOkForError.
     */
    private static void click(DlgRemoteHostConfig d, String name) throws Exception
    {
        AbstractButton b = field(d, name);
        edt(() ->
        {
            b.doClick();
            return null;
        });
    }

    /**
     * Index 0 is VMware and index 1 is Physical Machine, as changesTypeAndVCenter reads back
     * through getVmInfoType.
     */
    private static void selectType(DlgRemoteHostConfig d, int index) throws Exception
    {
        JComboBox<?> cb = field(d, "cbProperties");
        edt(() ->
        {
            cb.setSelectedIndex(index);
            return null;
        });
    }

    private static void assertLabels(DlgRemoteHostConfig d, HbtLanguage ip, HbtLanguage user,
            HbtLanguage pwd) throws Exception
    {
        assertEquals(ip.tag_s, text(d, "lbMamgIp"));
        assertEquals(user.tag_s, text(d, "lbUserName"));
        assertEquals(pwd.tag_s, text(d, "lbPassword"));
    }

    /**
     * setVisible is queued and then polled for, so the test thread never waits inside setVisible
     * itself.
     */
    private static void show(DlgRemoteHostConfig d) throws Exception
    {
        EventQueue.invokeLater(() -> d.getDlg().setVisible(true));
        waitFor(() -> d.getDlg().isShowing());
    }

    /**
     * Polls every 50 ms for up to 200 tries, about ten seconds, then fails. The condition runs on
     * the test thread, not on the event thread.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            if (condition.call())
            {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Clicks OK, waits for the modal error box, closes it and returns its text. */
    private static String clickOkForError(DlgRemoteHostConfig d) throws Exception
    {
        AbstractButton ok = field(d, "btnOk");
        // invokeLater, because OK's handler shows a modal error box and does not return until the
        // box is closed; clicking through edt would leave this thread stuck in invokeAndWait.
        EventQueue.invokeLater(ok::doClick);
        // A one-slot array lets the polling lambda hand the found pane out, since a lambda may
        // only capture effectively final locals.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor(() ->
        {
            for (Window w : Window.getWindows())
            {
                // showMessageDialog puts its JOptionPane first in the box's content pane, so a
                // showing JDialog with one there is taken as the error box.
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return null != pane[0];
        });
        edt(() ->
        {
            // Disposing the box lets showMessageDialog, and with it OK's handler, return; the
            // message is then read from the pane kept in the array.
            Window box = (Window) pane[0].getTopLevelAncestor();
            box.dispose();
            return null;
        });
        return (String) pane[0].getMessage();
    }

    /**
     * Starts from StructHbtRemoteHostIpmiMgmt(true), so every string is non-null, and then
     * overwrites what the dialog reads; user, password and VM name are always the same three
     * values.
     */
    private static StructHbtRemoteHostIpmiMgmt stored(StructIpAddr ip, int vmInfo, String vmCenter, int timeout)
    {
        StructHbtRemoteHostIpmiMgmt ipmi = new StructHbtRemoteHostIpmiMgmt(true);
        StructIpmiMgmtInfo info = ipmi.getIpmiInfo();
        info.setMgmtIp(ip);
        info.setVmInfo(vmInfo);
        info.setUser("admin");
        info.setPwd("secret");
        info.setVmName("vm-7");
        info.setVmCenter(vmCenter);
        info.setResetTimeout(timeout);
        return ipmi;
    }

    /**
     * Window.getWindows lists every window this application created. Disposing them all keeps one
     * test's dialog or error box from surviving into the next.
     */
    @After
    public void closeWindows() throws Exception
    {
        edt(() ->
        {
            for (Window w : Window.getWindows())
            {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    public void opensWithNoStoredSettings() throws Exception
    {
        // Code 0 opens on Physical Machine and code 1 on VMware. The VMware case shows the VM name
        // field and the vCenter box, but the data-center field stays hidden until that box is
        // checked.
        DlgRemoteHostConfig d = open(0, null);
        assertEquals(HbtLanguage.hbtRemoteHostConf.tag_s, d.getDlg().getTitle());
        assertEquals("node-1", text(d, "tfHostName"));
        assertFalse(((Component) field(d, "tfHostName")).isEnabled());
        // getValue returns an Integer, and assertEquals(Object, Object) compares it with a boxed
        // 2, so the spinner must hold Integer rather than Long.
        assertEquals(2, ((JSpinner) field(d, "spResetTimeout")).getValue());
        assertEquals("Physical Machine", ((JComboBox<?>) field(d, "cbProperties")).getSelectedItem().toString());
        assertLabels(d, HbtLanguage.hbtIPMIMamgIp, HbtLanguage.hbtIPMIUserName, HbtLanguage.hbtIPMIPassword);
        assertFalse(visible(d, "tfVmwareName") || visible(d, "cbVCenter") || visible(d, "tfVmCenterName"));

        d = open(1, null);
        assertEquals("VMware", ((JComboBox<?>) field(d, "cbProperties")).getSelectedItem().toString());
        assertLabels(d, HbtLanguage.hbtESXiMamgIp, HbtLanguage.hbtESXIUserName, HbtLanguage.hbtESXIPassword);
        assertTrue(visible(d, "tfVmwareName") && visible(d, "cbVCenter"));
    }

    @Test
    public void opensOnStoredSettings() throws Exception
    {
        StructIpAddr v4 = new StructIpAddr();
        v4.setFamily((byte) 1);
        v4.setV4(RoseTools.ChangeIPtoInt("192.168.1.10"));
        // Stored code 1 with data center dc-1 reopens with the vCenter box checked and the vCenter
        // labels. A stored timeout of 0 leaves the spinner at 2, while the 7 further down is taken
        // as stored.
        DlgRemoteHostConfig d = open(1, stored(v4, 1, "dc-1", 0));
        assertEquals("192.168.1.10", text(d, "tfMamgIp"));
        assertEquals("admin", text(d, "tfUserName"));
        assertEquals("secret", text(d, "tfPassword"));
        assertEquals("vm-7", text(d, "tfVmwareName"));
        assertTrue(((AbstractButton) field(d, "cbVCenter")).isSelected());
        assertTrue(visible(d, "tfVmCenterName"));
        assertEquals("dc-1", text(d, "tfVmCenterName"));
        assertLabels(d, HbtLanguage.hbtMamgIp, HbtLanguage.hbtUserName, HbtLanguage.hbtPassword);
        assertEquals(2, ((JSpinner) field(d, "spResetTimeout")).getValue());

        StructIpAddr v6 = new StructIpAddr();
        v6.setFamily((byte) 2);
        v6.setV6(InetAddress.getByName("2001:db8::1").getAddress());
        d = open(0, stored(v6, 0, "", 7));
        // IPv6 text is compared as parsed addresses, because getHostAddress writes the
        // uncompressed 2001:db8:0:0:0:0:0:1, not the 2001:db8::1 that was stored.
        assertEquals(InetAddress.getByName("2001:db8::1"), InetAddress.getByName(text(d, "tfMamgIp")));
        assertEquals(7, ((JSpinner) field(d, "spResetTimeout")).getValue());
        assertFalse(((AbstractButton) field(d, "cbVCenter")).isSelected());
    }

    @Test
    public void changesTypeAndVCenter() throws Exception
    {
        DlgRemoteHostConfig d = open(1, null);
        selectType(d, 1);
        // getVmInfoType gives the combo's type, 0 or 1. getIpmi, by contrast, gives 15 for VMware
        // while the vCenter box is clear and 1 once it is checked.
        assertEquals(0, d.getVmInfoType());
        assertFalse(visible(d, "tfVmwareName") || visible(d, "cbVCenter") || visible(d, "tfVmCenterName"));
        assertLabels(d, HbtLanguage.hbtIPMIMamgIp, HbtLanguage.hbtIPMIUserName, HbtLanguage.hbtIPMIPassword);

        selectType(d, 0);
        assertEquals(1, d.getVmInfoType());
        assertTrue(visible(d, "tfVmwareName"));
        assertFalse(visible(d, "tfVmCenterName"));
        click(d, "cbVCenter");
        assertTrue(visible(d, "tfVmCenterName"));
        assertLabels(d, HbtLanguage.hbtMamgIp, HbtLanguage.hbtUserName, HbtLanguage.hbtPassword);

        // Each row holds a code passed to selectVmInfoType and the combo type it should leave.
        // Code 2 matches neither type, and the rows expect it to keep whatever was selected: 0
        // after 0, and 1 after 15.
        int[][] codeThenType = { { 0, 0 }, { 2, 0 }, { 15, 1 }, { 2, 1 }, { 0, 0 }, { 1, 1 } };
        for (int[] c : codeThenType)
        {
            edt(() ->
            {
                d.selectVmInfoType(c[0]);
                return null;
            });
            assertEquals("code " + c[0], c[1], d.getVmInfoType());
        }
    }

    @Test
    public void okValidatesBeforeClosing() throws Exception
    {
        DlgRemoteHostConfig d = open(1, null);
        show(d);
        // 300 is above 255, so isIpv4 rejects it, and without a colon it is no IPv6 literal
        // either; OK shows the address error and the dialog stays open.
        type(d, "tfMamgIp", "10.0.0.300");
        assertEquals(HbtLanguage.msgbox_ip_addr_invalid.tag_s, clickOkForError(d));
        // isCancel stays true after a refused OK; only the accepted OK below makes it false.
        assertTrue(d.isCancel());

        // The blanks around the address are accepted, so OK trims before validating. The next
        // error is the empty data center, which counts only once the vCenter box is checked.
        type(d, "tfMamgIp", " 10.0.0.30 ");
        click(d, "cbVCenter");
        assertEquals(HbtLanguage.msgbox_datacenter_cannot_be_empty.tag_s, clickOkForError(d));
        assertTrue(d.isCancel());
        assertTrue(d.getDlg().isShowing());
        // A name of blanks only still counts as empty, so the data-center name is trimmed before
        // its check too.
        type(d, "tfVmCenterName", "   ");
        assertEquals(HbtLanguage.msgbox_datacenter_cannot_be_empty.tag_s, clickOkForError(d));
        assertTrue(d.isCancel());

        type(d, "tfVmCenterName", "dc-1");
        // With both checks passed, click can go through edt: OK now closes the dialog without a
        // modal box, so doClick returns.
        click(d, "btnOk");
        assertFalse(d.isCancel());
        assertFalse(d.getDlg().isShowing());

        // Physical Machine with every field blank is accepted: neither the empty address nor the
        // hidden data-center field blocks OK.
        d = open(0, null);
        show(d);
        click(d, "btnOk");
        assertFalse(d.isCancel());
        assertFalse(d.getDlg().isShowing());
    }

    @Test
    public void cancelAfterRefusedOkReportsCancel() throws Exception
    {
        DlgRemoteHostConfig d = open(0, null);
        show(d);
        // not-an-ip has no colon and no dotted digits, so neither the IPv4 nor the IPv6 check
        // accepts it.
        type(d, "tfMamgIp", "not-an-ip");
        assertEquals(HbtLanguage.msgbox_ip_addr_invalid.tag_s, clickOkForError(d));
        click(d, "btnCancel");
        assertTrue(d.isCancel());
        assertFalse(d.getDlg().isShowing());
    }

    @Test
    public void getIpmiBuildsResultFromFields() throws Exception
    {
        DlgRemoteHostConfig d = open(1, null);
        // The user typed here is expected not to reach this first result. Every string comes back
        // "", the timeout is 0 rather than the spinner's 2, and the address is blank.
        type(d, "tfUserName", "ignored");
        StructIpmiMgmtInfo info = d.getIpmi().getIpmiInfo();
        assertEquals(15, info.getVmInfo());
        assertEquals(0, info.getResetTimeout());
        assertEquals("", info.getUser() + info.getPwd() + info.getVmName() + info.getVmCenter());
        assertEquals("", info.getMgmtIp().getIpString());

        type(d, "tfMamgIp", " 192.168.1.10 ");
        type(d, "tfUserName", " admin ");
        type(d, "tfPassword", " secret ");
        type(d, "tfVmwareName", "vm-7");
        type(d, "tfVmCenterName", "dc-1");
        JSpinner spinner = field(d, "spResetTimeout");
        edt(() ->
        {
            spinner.setValue(4);
            return null;
        });
        click(d, "cbVCenter");
        info = d.getIpmi().getIpmiInfo();
        // The address, user and password come back trimmed of the blanks typed around them.
        assertEquals("192.168.1.10", info.getMgmtIp().getIpString());
        assertEquals(1, info.getVmInfo());
        assertEquals("admin", info.getUser());
        assertEquals("secret", info.getPwd());
        assertEquals("vm-7", info.getVmName());
        assertEquals("dc-1", info.getVmCenter());
        assertEquals(4, info.getResetTimeout());

        // Clearing the vCenter box again empties the data center in the result, although
        // tfVmCenterName still holds dc-1.
        click(d, "cbVCenter");
        assertEquals("", d.getIpmi().getIpmiInfo().getVmCenter());

        // Physical Machine drops the VM name from the result, although tfVmwareName still holds
        // vm-7, and an IPv6 address is taken in its place of the IPv4 one.
        selectType(d, 1);
        type(d, "tfMamgIp", "2001:db8::1");
        info = d.getIpmi().getIpmiInfo();
        assertEquals(0, info.getVmInfo());
        assertEquals("", info.getVmName());
        assertEquals(InetAddress.getByName("2001:db8::1"), InetAddress.getByName(info.getMgmtIp().getIpString()));
    }
}
