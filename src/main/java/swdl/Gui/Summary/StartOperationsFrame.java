package swdl.Gui.Summary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pnm.ui.ImageFactory;

/**
 * The Start All Operations window: lists the systems whose operation can be started, with the operation and a
 * failsoft warning, and starts the operations of the systems the user keeps checked.
 */
public class StartOperationsFrame extends JFrame {

	private static final long serialVersionUID = -1783394573216870213L;

	private static final int START_IDX = 0;
	private static final int SYSTEMKEY_IDX = 4;

	private final DefaultTableModel _model = new DefaultTableModel(new Object[][] {}, new String[] { "Start", "Name",
			"Operation", "Warning", "_systemkey" }) {
		private static final long serialVersionUID = 2291306553862591723L;

		@Override
		public Class<?> getColumnClass(int column) {
			return START_IDX == column ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return START_IDX == column;
		}
	};

	public StartOperationsFrame() {
		setTitle("Start All Operations");
		setIconImage(ImageFactory.getImage("sw_download_256.png").getImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JTable table = new JTable(_model);
		table.removeColumn(table.getColumnModel().getColumn(SYSTEMKEY_IDX));
		table.getColumnModel().getColumn(START_IDX).setMaxWidth(50);
		table.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 150));

		JButton startButton = new JButton("Start");
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startSelectedOperations();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(cancelButton);

		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Adds a system, checked.
	 * 
	 * @param systemKey
	 *            the key of the system
	 * @param operation
	 *            the operation chosen for it
	 * @param failsoft
	 *            whether the operation puts the site into failsoft
	 */
	public void addRow(String systemKey, String operation, boolean failsoft) {
		_model.addRow(new Object[] { Boolean.TRUE, SummaryAdapter.parseSystemKey(systemKey), operation,
				failsoft ? "Site will go into failsoft during the install" : "", systemKey });
	}

	private void startSelectedOperations() {
		List<String> systemKeys = new ArrayList<String>();
		for (int row = 0; row < _model.getRowCount(); row++) {
			if (Boolean.TRUE.equals(_model.getValueAt(row, START_IDX))) {
				systemKeys.add((String) _model.getValueAt(row, SYSTEMKEY_IDX));
			}
		}
		dispose();
		SummaryAdapter.getInstance().startOperations(systemKeys);
	}
}
