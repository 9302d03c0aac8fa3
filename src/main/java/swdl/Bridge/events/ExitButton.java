package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.Multisite.MultisiteManager;

/**
 * File → Exit: asks the operator to confirm and ends the program.
 */
public class ExitButton extends PnmEvent
{
    public ExitButton()
    {
        super();
    }

    public ExitButton(String eventName, Object[] attributes)
    {
        super(eventName, attributes);
    }

    @Override
    public void handleEvent()
    {
        MultisiteManager.getMultisiteManager().confirmExitApplication();
    }
}
