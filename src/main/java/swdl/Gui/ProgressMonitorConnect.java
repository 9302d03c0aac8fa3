package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import swdl.Callbacks.ProgressCbIF;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlPendingTimer;

public class ProgressMonitorConnect extends JPanel implements ActionListener
{
	private static final long serialVersionUID = -2937504215758240553L;

	public static final int ONE_SECOND = 1000;

	private ProgressMonitor m_progressMonitor;
	private Timer m_timer;
	private JButton m_btnStart;
	private ProgressCbIF m_task;
	private int m_iProgress;

	private static JFrame s_frame;

	public ProgressMonitorConnect(ProgressCbIF task)
	{
		super(new BorderLayout());
		// Record the passed task
		m_task = task;

		// create a hidden start button
		m_btnStart = new JButton("Start");
		m_btnStart.setActionCommand("start");
		m_btnStart.addActionListener(this);
		m_btnStart.setVisible(false);
		// Tick once per second
		m_timer = new Timer(ONE_SECOND, new TimerListener());
		// doClick runs actionPerformed at once on this thread, building the progress monitor and
		// starting the timer, so m_timer must exist before this line. It works even though the
		// button is hidden.
		m_btnStart.doClick(); // Start the progress monitor and the timer
	}

	class TimerListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// Set the progress
			m_progressMonitor.setProgress(m_iProgress++);			
			
			Integer secondsLeft = new Integer(m_progressMonitor.getMaximum() - m_iProgress);
			
			String message = "Timeout in " + secondsLeft + " seconds."; //$NON-NLS-1$ //$NON-NLS-2$
			if( (null!=message))
				m_progressMonitor.setNote(message);
			
			// verify if the user has cancelled the progmon or if task has completed
			if (m_progressMonitor.isCanceled() || m_task.isDone())
			{
				// close pending threads/timers
				m_task.stop();
				Toolkit.getDefaultToolkit().beep();
				m_timer.stop();
				if( m_progressMonitor.isCanceled() )
				{
					s_frame.dispose();
					SwdlPendingTimer.instance().stopTimers();
				}
				m_progressMonitor.close();
			}
		}
	}

	/**
	 * Handle the start button action.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// build the progress message
		String type = m_task.getSSInfo().getSubsystemType().toString();
		String zone = Integer.toString(m_task.getSSInfo().getZoneId());
		String site = Integer.toString(m_task.getSSInfo().getSiteId());
		String note = "Connecting to the " + type + " zone " + zone + " site " + site;

		// Only HPDSITE subsystems carry a subsite in the note.
		if(m_task.getSSInfo().getSubsystemType() == SubSystemType.HPDSITE)
		{
			String subsite = Integer.toString(m_task.getSSInfo().getSubsiteId());
			note += " subsite "+subsite;
		}
		
		note += "...";
		
		// The maximum is the task length and progress advances one step per tick, so the length
		// counts seconds.
		m_progressMonitor = new ProgressMonitor(MultisiteManager.getMultisiteManager(), note, "", 0, m_task
			.getLengthOfTask());
	
		m_progressMonitor.setProgress(0);

		// Swing waits two seconds before deciding whether to pop up the dialog, so a task that
		// finishes sooner never shows it.
		m_progressMonitor.setMillisToDecideToPopup(2 * ONE_SECOND);

		m_btnStart.setEnabled(false);
		m_timer.start();
	}

	private static void createAndShowGUI(ProgressCbIF task)
	{
		// Create and set up the window.
		s_frame = new JFrame("ProgressMonitorConnect");
		s_frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Add content to the window.
		JComponent log = new ProgressMonitorConnect(task);
		log.setOpaque(true);
		s_frame.setContentPane(log);

		// Lay out the window; it is never shown, only the progress monitor is
		s_frame.pack();
	}

	/**
	 * This may be called from any thread; the frame, panel and timer are built on the
	 * event-dispatch thread.
	 */
	public static void invoke(final ProgressCbIF task)
	{
		// Schedule a job for the event-dispatching thread:
		// creating this application's GUI.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				createAndShowGUI(task);
			}
		});
	}
}
