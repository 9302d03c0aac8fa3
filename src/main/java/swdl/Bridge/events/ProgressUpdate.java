/*
 * Passes a progress update to the multisite adapter of the operation whose Integer id is attribute
 * 0. The whole event is handed over, so the adapter reads the rest of the attributes itself.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;

public class ProgressUpdate extends PnmEvent {

    public ProgressUpdate() {
        super();
    }

    public ProgressUpdate( String eventName,  Object[] attributes) {
        super(eventName, attributes );
    }

    public void handleEvent() {
        Integer thisOpId = (Integer)(this.getAttributeValues())[0];
        MultisiteAdapter myAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(thisOpId.intValue());
        myAdapter.progressUpdate(this);
    }
}
