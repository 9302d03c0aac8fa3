package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Util.IPPlan;

/**
 * Menu event that only switches the shared static calculation mode in IPPlan; nothing is computed
 * here.
 */
public class ComputeStandardIP extends PnmEvent
{
	public ComputeStandardIP()
	{
	}

	public ComputeStandardIP(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the Compute Standard IP event from Config FIle menu
	 */
	public void handleEvent()
	{
		// 1 selects the standard IP calculation
		IPPlan.modeOfIPCalculation = 1;
 	}
}
