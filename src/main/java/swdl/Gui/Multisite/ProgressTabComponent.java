/*
 * Builds the header shown on each operation tab: the tab's title and a small close button, over a
 * progress bar that a JLayer paints behind them. The title is read from the owning JTabbedPane
 * every time the label asks for its text, so renaming a tab needs only updateTitle.
 * startInvalidated starts a 5 ms Swing timer whose ticks bounce a position between 0 and 100 for
 * an animated drawing until stopInvalidated; otherwise the stored OperationStatus is painted as it
 * is. Clicking the close button removes the tab and passes its index to
 * MultisiteManager.deleteTab, but only when the operation is idle, not queued and not animating.
 */
package swdl.Gui.Multisite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.plaf.LayerUI;
import javax.swing.plaf.basic.BasicButtonUI;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Gui.ProgressPainter;
import swdl.Gui.Summary.DisconnectEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.Util.ApplParams;

/**
 * Component to be used as tabComponent; Contains a JLabel to show the text and
 * a JButton to close the tab it belongs to
 */
public class ProgressTabComponent extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Used to find this header's own tab index each time it is needed.
     */
    private final JTabbedPane pane;
    /**
     * Not opaque, so the progress painted by the layer stays visible behind the label and button.
     */
    private final JPanel background;

    private JLabel titleLabel;
    /**
     * Read by ProgressUI.paint on every repaint.
     */
    private OperationStatus _progress = new OperationStatus();
    
    private ProgressUI uiLayer;
    
    
    JButton closeButton = null;
    
    // To draw progress
    private class ProgressUI extends LayerUI<JComponent> implements ActionListener
    {
        private static final long serialVersionUID = 1L;
        /**
         * _timer stays null until the first startInvalidated; _position runs 0..100 and _step is
         * +1 or -1.
         */
        private Timer _timer;
        private boolean _isRunning = false;
        private int _position = 0;
        private int _step = 1;

        @Override
        public void paint(Graphics g, JComponent c)
        {
            // The progress is drawn first and super.paint then draws the wrapped panel on top of
            // it.
            if(_isRunning)
            {
                ProgressPainter painter = new ProgressPainter(g, c);
                painter.paintProgress(_progress, _position);
            }
            else
            {
                ProgressPainter painter = new ProgressPainter(g, c);
                painter.paintProgress(_progress);
            }
            super.paint(g, c);
        }

        public void stopInvalidated()
        {
            // Later paints use the static form of the progress.
            _isRunning = false;
            _timer.stop();
        }


        public void startInvalidated()
        {
            // Prevents a second timer while one is already running.
            if(_isRunning)
                return ;
            
            _position = 0;
            _step = 1;
            // Fires on the Swing event thread every 5 ms.
            _timer = new Timer(5, this);
            _timer.start();
            _isRunning = true;
            
        } 
        
        public void actionPerformed(ActionEvent e)
        {
            // LayerUI passes the event to each JLayer using this UI, which calls
            // applyPropertyChange; the old and new values differ, so the event is not dropped as
            // unchanged.
            firePropertyChange("tick",0,1);
        }

        @Override
        public void applyPropertyChange(PropertyChangeEvent pce, JLayer l)
        {
            if ("tick".equals(pce.getPropertyName())) 
            {
                // Bounces the position: 0, 1, ..., 100, 99, ..., 0, 1, ..., about 100 ticks per
                // sweep.
                if(100 == _position)
                {
                    _step = -1;
                }
                else if(0 == _position)
                {
                    _step = 1;
                }
                _position += _step;
                // LayerUI has no repaint(), so this repaints the enclosing header.
                repaint();
            }
            
        }
    }

    public void setProgress(OperationStatus progress)
    {
        // Does not repaint; MultisiteManager repaints after calling it.
        _progress = progress; 
    }
    
    public OperationStatus getProgress()
    {
        return _progress;
    }
    
    public void updateTitle()
    {
        // Makes the label refresh its text, which comes from the pane's title.
        titleLabel.updateUI();
    }
    
    public void updateProgress(OperationStatus progress)
    {
        _progress = progress;
        // Unlike setProgress, this also refreshes the component through updateUI.
        updateUI();
    }
    
    public void startInvalidated()
    {
        uiLayer.startInvalidated();
    }

    public void stopInvalidated()
    {
        uiLayer.stopInvalidated();
    }
    
    public ProgressTabComponent(final JTabbedPane pane)
    {
        // Zero gaps keep the header as tight as a normal tab title.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        background = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Checked before the label is built, because its getText uses pane.
        if (pane == null)
        {
            throw new NullPointerException("TabbedPane is null");
        }
        this.pane = pane;
        background.setOpaque(false);

        titleLabel = new JLabel()
        {
            private static final long serialVersionUID = 1L;

            public String getText()
            {
                // Returns null until the header is installed on a tab.
                int i = pane.indexOfTabComponent(ProgressTabComponent.this);
                if (i != -1)
                {
                    return pane.getTitleAt(i);
                }
                return null;
            }
        };

        // The 5-pixel right border spaces the title from the close button.
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        background.add(titleLabel);
        closeButton = new TabButton();
        closeButton.setName("btnCloseTab");
        background.add(closeButton);
        
        background.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        
        uiLayer = new ProgressUI();
        // Only the JLayer is added to this panel; it wraps background and paints through uiLayer.
        add(new JLayer<JComponent>(background, uiLayer));
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }
    
    /**
     * The 17 x 17 close button. Its border shows only while the mouse is over it, and a click goes
     * through buttonMouseListener to closeTab.
     */
    private class TabButton extends JButton implements ActionListener{
        private static final long serialVersionUID = 1L;
        
        public TabButton() { 
            int size = 17;
            setPreferredSize(new Dimension(size, size));
            setToolTipText("Press to close the tab");
            // Make the button looks the same for all Laf's 
            setUI(new BasicButtonUI());
            // Make it transparent
            setContentAreaFilled(false);
            // No need to be focusable
            setFocusable(false);
            // The etched border is hidden until buttonMouseListener shows it on hover.
            setBorder(BorderFactory.createEtchedBorder());
            setBorderPainted(false);
            // Making nice rollover effect
            // we use the same listener for all buttons
            addMouseListener(buttonMouseListener);
            setRolloverEnabled(true);
        }
        
        protected void closeTab()
        {
            // Finds this header's current index, since tabs before it may have been closed.
            int i = pane.indexOfTabComponent(ProgressTabComponent.this);
            if (i != -1)
            {
                // The tab index is also the vector index in MultisiteManager, so this yields the
                // tab's operation id.
                Integer currentOpId = MultisiteManager.getMultisiteManager().getOperationId(i);
                MultisiteAdapter currentAdapter = MultisiteAdapterFactory
                        .getMultiSiteAdapter(currentOpId);
                // Refuses to close while the adapter reports work, the animation runs, or
                // SiteStateDB still queues the id.
                if (!currentAdapter.isOperationInProgress()
                        && !uiLayer._isRunning
                        && !SiteStateDB.getInstance().isOperationIdInQueue(currentOpId))
                {

                    // Disconnect site in summary panel
                    SummaryAdapter.getInstance().handleEvent(new DisconnectEvent(
                            currentAdapter.getSWDLMode()
                                    .getSystemIdentificator(), "" + currentOpId));

                    // Remove tab
                    pane.remove(i);
                    
                    // Runs after pane.remove, since deleteTab computes the new selection from the
                    // already reduced tab count.
                    MultisiteManager.getMultisiteManager().deleteTab(i);
                    ValidateDataController currentTreeController  = currentAdapter.getTreeController();
                    
                    if (null != currentTreeController)
                    {
                        currentTreeController.deregister();
                    }
                    // deregister call back                
                    DiscriminatorCtrl.instance().deregisterStatusCb(currentAdapter);
                    
                    // If connected, remove SNMP objects and the site state database object
                    if(currentAdapter.getGuiMode().isConnected())
                    {
                        // SNMP objects and the site state entry are removed only for a connected
                        // tab.
                        currentAdapter.removeSnmpObjects();
                        currentAdapter.removeCurrentSiteStateDbObject();
                    }

                    // If not in expert mode and no site is connected, enable IP resolution menu
                    if ((0 == ApplParams.instance().getExpertMode())
                            && !SiteStateDB.getInstance().isAnySiteConnected())
                    {
                        // The IP resolution menu is re-enabled only in non-expert mode and only
                        // once no site at all remains connected.
                        MultisiteManager.getMultisiteManager().setIPResolutionMenuItemsEnabled(true);
                    }
                }
                else
                {
                    // The tab stays open and the user is told why.
                    JOptionPane.showMessageDialog(this,
                            "Cannot close the tab now.\nSWDL operation is in progress");
                }
            }
        }
        
        public void actionPerformed(ActionEvent e)
        {
            closeTab();
        }
        
        /**
         * Left empty so that a look-and-feel change does not replace the BasicButtonUI set in the
         * constructor.
         */
        public void updateUI() {
        }
        
        /**
         * Draws an X inset by 6 pixels: at 17 x 17 the lines run from (6,6) to (10,10) and from
         * (10,6) to (6,10), shifted by 1 while pressed and drawn in magenta on rollover.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            
            // shift the image for pressed buttons
            if (getModel().isPressed()) {
                g2.translate(1, 1);
            }
            g2.setStroke(new BasicStroke(2));
            g2.setColor(Color.BLACK);
            if (getModel().isRollover()) {
                g2.setColor(Color.MAGENTA);
            }
            int delta = 6;
            g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
            g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
            g2.dispose();
        }
        

    }

    /**
     * One static listener is shared by all tab buttons; its click handler is what closes the tab.
     */
    private final static MouseListener buttonMouseListener = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(true);
            }
        }
        
        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
            }
        }
        
        public void mouseClicked(MouseEvent e)
        {
            Component component = e.getComponent();
            // Only TabButton clicks close a tab; other buttons just get the hover border.
            if(component instanceof TabButton)
            {
                TabButton b = (TabButton) component;
                b.closeTab();
            }
                
            
        }
    };
}
