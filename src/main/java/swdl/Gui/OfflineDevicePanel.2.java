package swdl.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SWDLLog;

public class OfflineDevicePanel extends DevicePanel implements ActionListener

{
	private Object					m_objHandler;
	private Object[]				m_objsAttr;

	protected JComboBox				m_comboDeviceTypes	= new JComboBox();

	public OfflineDevicePanel()
	{
		this(false, false, false, false, false, false, false, false, false,
				false, false, false, false, false, false, false, false, false);
	}

	public OfflineDevicePanel(boolean diskDrive, boolean fCard,
			boolean keypad, boolean antenna, boolean genericType,
			boolean scu, boolean leapFrog, boolean reader, boolean printer,
			boolean hpdSite, boolean historyManager, boolean mcr,
			boolean robot, boolean oberon,
			boolean addInDevice, boolean sst, boolean fnm, boolean arrayConf)
	{
		setDevices(	diskDrive, fCard, keypad, antenna, genericType, scu,
					leapFrog, reader, printer, hpdSite, historyManager, mcr,
					robot, oberon, addInDevice, sst, fnm, arrayConf);
		m_comboDeviceTypes.setName("cmbDeviceTypes"); //$NON-NLS-1$
	}

	public void setDevices(boolean diskDrive, boolean fCard,
			boolean keypad, boolean antenna, boolean genericType,
			boolean scu, boolean leapFrog, boolean reader, boolean printer,
			boolean hpdSite, boolean historyManager, boolean mcr,
			boolean robot, boolean oberon,
			boolean addInDevice, boolean sst, boolean fnm, boolean arrayConf)
	{
		m_comboDeviceTypes.removeAllItems();
		Object firstItem = null;
		if (diskDrive)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(3).getDisplayName());
		}
		if (fCard)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(4).getDisplayName());
		}
		if (keypad)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(1).getDisplayName());
		}
		if (antenna)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(0).getDisplayName());
		}
		if (genericType)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(17).getDisplayName());
		}

		if (scu)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(5).getDisplayName());
		}	
		
		if (leapFrog)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(6).getDisplayName());
		}
		if (reader)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(7).getDisplayName());
		}
		if (printer)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(2).getDisplayName());
		}
		if (hpdSite)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(8).getDisplayName());
		}
		if (historyManager)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(9).getDisplayName());
		}
		if (mcr)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(10).getDisplayName());
		}
		if (robot)
		{
			DeviceType deviceT = DeviceType.instance(11);
			String displayName = deviceT != null ? deviceT.getDisplayName() : null;
			m_comboDeviceTypes.addItem(displayName);
		}
		if (oberon)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(14).getDisplayName());
		}
		
		if(addInDevice)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(15).getDisplayName());
		}
		
		if(sst)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(12).getDisplayName());
		}
		
		if(fnm)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(13).getDisplayName());
		}
		
		if(arrayConf)
		{
			m_comboDeviceTypes.addItem(DeviceType.instance(16).getDisplayName());
		}
		
		if (m_comboDeviceTypes.getItemCount() > 0)
		{
			// Make a best guess, select the DeviceType that has valid SW components available
			int selectedIndex = 0;
			SWDepot depot = SWRepos.instance().getLocalDepot();
			if( null != depot )
			{
				for( int i = 0; i < m_comboDeviceTypes.getItemCount(); i++ )
				{
					DeviceType devType = DeviceType.getInstanceByDisplayName( m_comboDeviceTypes.getItemAt(i).toString() );
					if( null != devType )
					{
						String typeOid = devType.getOid();
						if( null == typeOid ) continue;
						
						if( null != depot.getValidSWComponents(typeOid) )
						{
							selectedIndex = i;
							break;
						}
					}
				}
			}
			m_comboDeviceTypes.setSelectedIndex(selectedIndex);
			m_comboDeviceTypes.setEnabled(true);
			addElements();
		}
		else
		{
			JLabel lab = new JLabel("Warning: No device types available!"); //$NON-NLS-1$
			lab.setForeground(Color.red);
			add(lab);
		}
	}

	protected void setPanel(JPanel pnl)
	{
		pnl.setMinimumSize(new Dimension(275, 23));
		pnl.setPreferredSize(new Dimension(275, 23));
		pnl.setMaximumSize(new Dimension(275, 23));
		((FlowLayout) pnl.getLayout()).setVgap(0);
		((FlowLayout) getLayout()).setVgap(0);
		add(pnl);
	}

	protected void replacePanel(JPanel pnl)
	{
		removeAll();
		JPanel pnlBorderL = new JPanel();
		JPanel pnlBorderR = new JPanel();
		pnlBorderL.setMinimumSize(new Dimension(28, 23));
		pnlBorderL.setPreferredSize(new Dimension(28, 23));
		pnlBorderL.setMaximumSize(new Dimension(28, 23));
		pnlBorderR.setMinimumSize(new Dimension(5, 23));
		pnlBorderR.setPreferredSize(new Dimension(5, 23));
		pnlBorderR.setMaximumSize(new Dimension(5, 23));
		m_comboDeviceTypes.setPreferredSize(new Dimension(218, 21));
		m_comboDeviceTypes.setSize(218, 21);
		add(pnlBorderL);
		add(m_comboDeviceTypes);
		add(pnlBorderR);
		setPanel(pnl);
	}

	protected void createComponents()
	{
		m_comboDeviceTypes.addActionListener(this);
		int index = m_comboDeviceTypes.getSelectedIndex();
		if( index == -1 ) return;
		DeviceType dt = DeviceType.getInstanceByDisplayName(m_comboDeviceTypes.getItemAt(index).toString());

		m_devpnl = new DevicePanel(dt.getDeviceType());
		replacePanel(m_devpnl);
	}

	protected void addElements()
	{
		removeAll();
		createComponents();
		
	}

	public void resetDevice(int type)
	{
		m_iOperationType = type;
		setEvents();
		replacePanel(m_devpnl);
	}

	public void setEvents(Object objActionListener, Object[] objs)
	{
		m_objHandler = null;
		if (objActionListener instanceof PnmActiveObject) m_objHandler = objActionListener;
		m_objsAttr = objs;
		setEvents();
	}

	protected void setEvents()
	{
		if(m_devpnl!=null)
		{
			m_devpnl.setEvents(m_objHandler, m_objsAttr);
		}
	}

	public DownloadInfo getDeviceDownloadInfo(int type, DownloadInfo objDownload)
	{
		return m_devpnl.getDeviceDownloadInfo(type, objDownload);
	}

	// event listener
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_comboDeviceTypes)
		{
			int index = m_comboDeviceTypes.getSelectedIndex();
			
			if( index > -1 && index < m_comboDeviceTypes.getItemCount())
			{
			
				DeviceType dt = DeviceType.getInstanceByDisplayName(m_comboDeviceTypes.getItemAt(index).toString());
	
				if( dt.getDeviceType() != m_devpnl.getDeviceType())
				{
					if(s_bDebug)	SWDLLog.log(this, "actionPerformed(): new device type selected: getDeviceType(new:cur): (" //$NON-NLS-1$
								+ dt.getDeviceType() + ":" + m_devpnl.getDeviceType() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
					m_devpnl.setVisible(false);
	
					m_devpnl = new DevicePanel(dt.getDeviceType(), false);
	
					replacePanel(m_devpnl);
					resetDevice(m_iOperationType);
				}
			}
		}
	}
}
