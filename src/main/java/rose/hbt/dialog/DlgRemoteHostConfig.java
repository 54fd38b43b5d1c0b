/*
 * Builds and runs a modal dialog that edits a remote host's management settings: management IP,
 * user, password, reset timeout, and whether the host is a virtual machine (combo tag 1) or a
 * physical machine (tag 0), optionally with a vCenter data center. The constructor lays out the
 * widgets, wires the listeners, fills the fields from an existing StructHbtRemoteHostIpmiMgmt,
 * selects the type and calls adjustVisible, which shows or hides the VM-only rows and relabels the
 * credential fields. The caller shows getDlg(); after it closes, the caller checks isCancel() and
 * reads getIpmi(), which builds a fresh struct from the current field contents.
 */
package rose.hbt.dialog;

import com.rose.swing.RSpinner;
import com.rose.util.RoseString;
import com.rose.util.RoseTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtRemoteHostIpmiMgmt;
import rose.hbt.struct.StructIpAddr;
import rose.hbt.struct.StructIpmiMgmtInfo;
import rose.hbt.util.HbtComponentFactory;
import rose.hbt.util.HbtLanguage;
import rose.hbt.util.HbtObject;

public class DlgRemoteHostConfig
{
    private JDialog dlg = null;
    private JLabel lbHostName = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbResetTimeout = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbUnit = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbProperties = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbVCenter = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbMamgIp = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbUserName = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbPassword = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbVmwareName = (JLabel) HbtComponentFactory.getComponent(JLabel.class);
    private JLabel lbVmCenterName = (JLabel) HbtComponentFactory.getComponent(JLabel.class);

    private JTextField tfHostName = (JTextField) HbtComponentFactory.getComponent(JTextField.class);
    private RSpinner spResetTimeout = (RSpinner) HbtComponentFactory
            .getUserDefineComponent(HbtComponentFactory.USER_DEFINE_SPINNER);
    private JComboBox cbProperties = (JComboBox) HbtComponentFactory.getComponent(JComboBox.class);
    private JCheckBox cbVCenter = (JCheckBox) HbtComponentFactory.getComponent(JCheckBox.class);
    private JTextField tfMamgIp = (JTextField) HbtComponentFactory.getComponent(JTextField.class);
    private JTextField tfUserName = (JTextField) HbtComponentFactory.getComponent(JTextField.class);
    private JPasswordField tfPassword = (JPasswordField) HbtComponentFactory.getComponent(JPasswordField.class);
    private JTextField tfVmwareName = (JTextField) HbtComponentFactory.getComponent(JTextField.class);
    private JTextField tfVmCenterName = (JTextField) HbtComponentFactory.getComponent(JTextField.class);
    
    private JButton btnOk = (JButton) HbtComponentFactory.getComponent(JButton.class);
    private JButton btnCancel = (JButton) HbtComponentFactory.getComponent(JButton.class);
    /**
     * Starts true, so closing the window through its frame counts as a cancel; only a validated OK
     * in btnOk_ActionListener sets it false.
     */
    private boolean isCancel = true;
    /**
     * Kept unchanged from the constructor and copied into every struct that getIpmi returns.
     */
    private StructGuid guid = null; 

    public DlgRemoteHostConfig(Window w, String text, StructGuid guid, int vmInfo,
    		StructHbtRemoteHostIpmiMgmt ipmi)
    {
    	// initComponent must run first because it creates dlg, which the Cancel and OK handlers
    	// dispose.
    	initComponent(w);
        initEvent();
        this.guid = guid;
    	tfHostName.setText(text);
    	// The combo model is empty here, so adding the first item also selects it, and the item
    	// listener already wired by initEvent refreshes the layout; the VM type is therefore the
    	// default until selectVmInfoType changes it.
    	cbProperties.addItem(new HbtObject(HbtLanguage.hbtVmware.tag_s, 1));
    	cbProperties.addItem(new HbtObject(HbtLanguage.hbtPhysicalMachine.tag_s, 0));
    	
    	if (null != ipmi)
    	{
    		StructIpmiMgmtInfo ipmiInfo = ipmi.getIpmiInfo();
    		tfMamgIp.setText(ipmiInfo.getMgmtIp().getIpString());
    		tfUserName.setText(ipmiInfo.getUser());
    		tfPassword.setText(ipmiInfo.getPwd());
    		tfVmwareName.setText(ipmiInfo.getVmName());
    		// The checkbox is ticked only when RoseString.IsNull rejects the stored data center
    		// name, so an existing data center makes the data center row visible.
    		cbVCenter.setSelected(!RoseString.IsNull(ipmiInfo.getVmCenter()));
    		tfVmCenterName.setText(ipmiInfo.getVmCenter());
    		// A stored timeout of 0 is shown as 2, the same default that initComponent sets; for
    		// example, a stored 5 shows 5, and a stored 0 shows 2.
    		spResetTimeout.setValue(0 == ipmiInfo.getResetTimeout() ? 2
	    			: ipmiInfo.getResetTimeout());
    	}
    	selectVmInfoType(vmInfo);
    	adjustVisible();
    }

    private void initEvent()
    {
        // One listener serves both buttons and the checkbox and dispatches on the event source.
        SymActionLitener aAction = new SymActionLitener();
        btnOk.addActionListener(aAction);
        btnCancel.addActionListener(aAction);
        cbVCenter.addActionListener(aAction);
        cbProperties.addItemListener(new SymItemListener());
    }

    public JDialog getDlg()
    {
        return dlg;
    }

    private void initComponent(Window w)
    {
        // The factory creates the dialog with w as its owner.
        dlg = (JDialog) HbtComponentFactory.getComponent(JDialog.class, new Object[] { w });
        dlg.setLayout(new GridBagLayout());
        
        lbVCenter.setText("aa");
        cbVCenter.setText("vCenter");
        cbVCenter.setVisible(true);
        cbVCenter.setSelected(false);

        /**************** Set MultiLanguage **********************************/
        lbHostName.setText(HbtLanguage.hbtHostName.tag_s);
        lbProperties.setText(HbtLanguage.hbtType.tag_s);
        lbVmwareName.setText(HbtLanguage.hbtVmwareName.tag_s);
        lbResetTimeout.setText(HbtLanguage.hbtResetTimeout.tag_s);
        lbVmCenterName.setText("DataCenter");
        lbUnit.setText("min");
        
        tfHostName.setEnabled(false);
        // The spinner accepts 1 to 10 and starts at 2; lbUnit shows the unit beside it.
        spResetTimeout.setMinimumNum(1);
        spResetTimeout.setMaximumNum(10);
        spResetTimeout.setValue(2);
        // The width of 0 leaves the width to the HORIZONTAL fill in column 1; only the height of
        // 28 matters.
        spResetTimeout.setPreferredSize(new Dimension(0, 28));
        
        JPanel pnlBody = (JPanel) HbtComponentFactory.getComponent(JPanel.class);
        pnlBody.setLayout(new GridBagLayout());
        // Labels go in column 0 and fields in column 1, with one row per setting from 0 to 8; only
        // row 1 uses column 2, for the unit label.
        pnlBody.add(lbHostName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfHostName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbResetTimeout, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(spResetTimeout, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbUnit, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        pnlBody.add(lbProperties, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(cbProperties, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // The checkbox sits in row 3, column 1, without a label, and is shown only for the VM
        // type.
        pnlBody.add(cbVCenter, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 0), 0, 0));
        pnlBody.add(lbMamgIp, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfMamgIp, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbUserName, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfUserName, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbPassword, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfPassword, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbVmwareName, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfVmwareName, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        pnlBody.add(lbVmCenterName, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlBody.add(tfVmCenterName, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));

        dlg.add(pnlBody, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));

        // panel occupy extra space.
        dlg.add((JPanel) HbtComponentFactory.getComponent(JPanel.class), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The button row is row 2 of the dialog, below the filler panel, so the buttons stay at
        // the bottom as the dialog grows.
        JPanel plBtnBox = (JPanel) HbtComponentFactory.getComponent(JPanel.class);
        plBtnBox.setLayout(new GridBagLayout());
        dlg.add(plBtnBox, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));

        // This empty panel in column 0 takes all the extra width (weightx 1.0), which pushes OK
        // and Cancel to the right edge.
        plBtnBox.add((JPanel) HbtComponentFactory.getComponent(JPanel.class), new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        plBtnBox.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        plBtnBox.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

        btnOk.setMaximumSize(new Dimension(240, 25));
        btnOk.setMinimumSize(new Dimension(78, 25));
        btnOk.setPreferredSize(new Dimension(88, 25));
        btnCancel.setMaximumSize(new Dimension(240, 25));
        btnCancel.setMinimumSize(new Dimension(78, 25));
        btnCancel.setPreferredSize(new Dimension(88, 25));

        btnOk.setText(HbtLanguage.hbtOk.tag_s);
        btnCancel.setText(HbtLanguage.hbtCancel.tag_s);

        // Pressing Enter fires OK, so Enter goes through the same validation.
        dlg.getRootPane().setDefaultButton(btnOk);
        dlg.setMinimumSize(new Dimension(475, 400));
        dlg.setTitle(HbtLanguage.hbtRemoteHostConf.tag_s);

        // Because the dialog is modal, the caller's setVisible(true) blocks until dispose, so
        // isCancel and getIpmi give final values only after it returns.
        dlg.setModal(true);
        RoseTools.toCenter(dlg);
    }
    
    /**
     * Maps a stored type code to a combo row: 0 selects row 1 (physical, tag 0); 1 or 15 selects
     * row 0 (VM, tag 1); 2 and any other value keep the current selection. For example, 15 selects
     * the VM row.
     */
    public void selectVmInfoType(int vmInfo)
    {
    	switch(vmInfo)
    	{
    	case 0:
    		cbProperties.setSelectedIndex(1);
    		break;
    	case 1:
    	case 15:
    		cbProperties.setSelectedIndex(0);
    		break;
    	case 2:
    	default:
    		break;
    	}
    	// Selecting a row that is already selected fires no item event, so the handler is called
    	// with null to force the visibility and label refresh.
    	cbProperties_itemStateChanged(null);
    }
    
    /**
     * Returns the tag of the selected row, or 15 when nothing is selected.
     */
    public int getVmInfoType()
    {
    	HbtObject obj = (HbtObject)cbProperties.getSelectedItem();
    	if (null != obj)
    	{
    		return obj.tag_i;
    	}
    	return 15;
    }

    public boolean isCancel()
    {
        return isCancel;
    }
    
    /**
     * Sets the three credential labels: tag 1 with vCenter ticked uses the plain IP, user and
     * password texts; tag 1 without it uses the hbtESXi texts; any other value uses the IPMI
     * texts.
     */
    public void initMultiLanguage(int vmInfo, boolean isVCenter)
    {
    	switch (vmInfo)
    	{
    	case 1:
    		if (isVCenter)
    		{
    			lbMamgIp.setText(HbtLanguage.hbtMamgIp.tag_s);
                lbUserName.setText(HbtLanguage.hbtUserName.tag_s);
                lbPassword.setText(HbtLanguage.hbtPassword.tag_s);
    		}
    		else
    		{
                lbMamgIp.setText(HbtLanguage.hbtESXiMamgIp.tag_s);
                lbUserName.setText(HbtLanguage.hbtESXIUserName.tag_s);
                lbPassword.setText(HbtLanguage.hbtESXIPassword.tag_s);
    		}
    		break;
    	default:
            lbMamgIp.setText(HbtLanguage.hbtIPMIMamgIp.tag_s);
            lbUserName.setText(HbtLanguage.hbtIPMIUserName.tag_s);
            lbPassword.setText(HbtLanguage.hbtIPMIPassword.tag_s);
    	}
    }
    
    /**
     * Reads the type from the combo rather than from a parameter, so it can be called from any
     * event; the checkbox state survives while the checkbox is hidden, so switching back to VM
     * restores the data center row.
     */
    private void adjustVisible()
    {
    	HbtObject obj = (HbtObject)cbProperties.getSelectedItem();
    	int vmInfo = 15;
    	if (null != obj)
    	{
    		vmInfo = obj.tag_i;
    	}
    	
    	boolean isVm = (1 == vmInfo);
    	lbVmwareName.setVisible(isVm);
    	tfVmwareName.setVisible(isVm);
    	cbVCenter.setVisible(isVm);
    	
    	boolean isSelected = cbVCenter.isSelected();
    	// The data center row needs both the VM type and the ticked checkbox.
    	lbVmCenterName.setVisible(isVm && isSelected);
    	tfVmCenterName.setVisible(isVm && isSelected);
    	
    	initMultiLanguage(vmInfo, isSelected);
    }

    /**
     * A selection change fires DESELECTED for the old row and SELECTED for the new one; DESELECTED
     * is ignored so each change refreshes once, and a null event always refreshes.
     */
    void cbProperties_itemStateChanged(ItemEvent e)
    {
    	if (null != e)
    	{
    		if (e.getStateChange() == ItemEvent.DESELECTED)
    		{
    			return;
    		}
    	}
    	
    	adjustVisible();
    }

    public void btnOk_ActionListener()
    {
        // A blank IP is allowed and means no management settings; a non-blank IP must pass
        // isValidIPAddress, or an error is shown and the dialog stays open because the method
        // returns before dispose.
        if (!RoseString.IsNull(tfMamgIp.getText().trim()) && !RoseTools.isValidIPAddress(tfMamgIp.getText().trim()))
        {
            HbtComponentFactory.showErrorDialog(HbtLanguage.msgbox_ip_addr_invalid.tag_s);
            return;
        }
        
        // A vCenter setup needs a data center name.
        if (!RoseString.IsNull(tfMamgIp.getText().trim()) && cbVCenter.isSelected() &&
        		1 == getVmInfoType())
        {
        	if (RoseString.IsNull(tfVmCenterName.getText().trim()))
        	{
        		HbtComponentFactory
                    .showErrorDialog(HbtLanguage.msgbox_datacenter_cannot_be_empty.tag_s);
        		return;
        	}
        }

        // This is reached only when both checks pass, so isCancel becomes false only for accepted
        // input.
        isCancel = false;
        dlg.dispose();
    }

    /**
     * Forwards only events from cbProperties.
     */
    private class SymItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();
            if (source == cbProperties)
            {
            	cbProperties_itemStateChanged(e);
            }
        }
    }
    
    public void cbVCenter_ActionListener()
    {
    	adjustVisible();
    }

    class SymActionLitener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if (source == btnOk)
            {
                btnOk_ActionListener();
            }
            else if (source == btnCancel)
            {
                // Cancel sets isCancel back to true and closes the dialog, so a caller that reads
                // getIpmi anyway still gets the field contents.
                isCancel = true;
                dlg.dispose();
            }
            else if (source == cbVCenter)
            {
            	cbVCenter_ActionListener();
            }
        }
    }
    
    public StructHbtRemoteHostIpmiMgmt getIpmi()
    {
    	// A new struct is built on every call from the current fields; nothing is kept from the
    	// struct passed to the constructor except guid.
    	StructHbtRemoteHostIpmiMgmt ipmi = new StructHbtRemoteHostIpmiMgmt(true);
    	StructIpmiMgmtInfo ipmiInfo = new StructIpmiMgmtInfo(true);
    	String ip = tfMamgIp.getText().trim();
    	StructIpAddr ipAddr = new StructIpAddr();
    	
    	ipmi.setIpmiInfo(ipmiInfo);
    	ipmi.setHostGuid(guid);
    	
    	// A blank IP clears the record: bSet false, type 15 and a timeout of 0, which the
    	// constructor later shows as 2.
    	if (RoseString.IsNull(ip))
    	{
    		ipmiInfo.setbSet(false);
    		
    		ipmiInfo.setVmInfo(15);
            ipmiInfo.setUser("");
            ipmiInfo.setPwd("");
            ipmiInfo.setVmName("");
            ipmiInfo.setVmCenter("");
            ipmiInfo.setResetTimeout(0);
    	}
    	else
    	{
    		ipmiInfo.setbSet(true);
    		
            ipmiInfo.setVmInfo(getVmInfoType());
            ipmiInfo.setUser(tfUserName.getText().trim());
            ipmiInfo.setPwd(tfPassword.getText().trim());
            
            // The VM name is set only for tag 1, and the data center only for tag 1 with the
            // checkbox ticked; otherwise these fields keep whatever StructIpmiMgmtInfo(true) gave
            // them.
            boolean isVm = (1 == getVmInfoType());
            if (isVm)
            {
            	ipmiInfo.setVmName(tfVmwareName.getText().trim());
            }
            if (1 == getVmInfoType() && cbVCenter.isSelected())
            {
            	ipmiInfo.setVmCenter(tfVmCenterName.getText().trim());
            }
            
            // The spinner value is converted through its string form; for example, a value of 3
            // becomes the int 3.
            ipmiInfo.setResetTimeout(Integer.parseInt(spResetTimeout.getValue().toString()));
            
            // IPv4 is stored as family 1 with the address as an int; IPv6 is stored as family 2 in
            // a 16-byte array filled by str2ip6. An IP that matches neither keeps the
            // default-constructed StructIpAddr.
            if (RoseTools.isIpv4(ip))
            {
        		ipAddr.setFamily((byte) 1);
        		ipAddr.setV4(RoseTools.ChangeIPtoInt(ip));
        	}
        	else if (RoseTools.isIpv6(ip))
        	{
        		ipAddr.setFamily((byte) 2);
        		byte[] b = new byte[16];
        		RoseTools.str2ip6(ip, b);
        		ipAddr.setV6(b);
        	}
    	}
    	// Set on both paths, so a blank IP still yields a non-null address, the
    	// default-constructed one.
    	ipmiInfo.setMgmtIp(ipAddr);
    	
    	return ipmi;
    }
}
