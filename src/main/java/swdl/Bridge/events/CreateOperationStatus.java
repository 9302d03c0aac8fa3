/*
 * Reports the outcome of creating an operation: attribute 0 is the operation id and attribute 1 a
 * flag, where 0 means failure and 1 success.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Util.SwdlLogger;

/**
 * This class handles the status of an operation creation
 */
public class CreateOperationStatus extends PnmEvent
{
	private final String FILE = getClass().getSimpleName() + ".java";

	public CreateOperationStatus()
	{
	}

	public CreateOperationStatus(String name, Object[] data)
	{
		super(name, data);
	}

	public void handleEvent()
	{

		Object[] attribs = getAttributeValues();

		Integer opId = (Integer) attribs[0];
		int flag = ((Integer) attribs[1]).intValue();

		switch (flag)
		{
			case 0 :
			{
				// On failure attribute 2 holds a reason code, turned into text by
				// EventManager.getReasonText and passed to the operation's multisite adapter as a
				// build failure.
				Integer ret = (Integer) attribs[2];
				MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opId);

				String failSSpropMsg = "Operation Creation Failed. Operation " + opId + ": " + EventManager.getReasonText(ret);
				SwdlLogger.error(FILE, failSSpropMsg);
				adapter.handleSSBuildFailure(failSSpropMsg);
				break;
			}
	
			case 1 :
			{
				SwdlLogger.info(FILE, "Operation is sucessfully created, operation id: " + opId);
				break;
			}
		}
	}
}
