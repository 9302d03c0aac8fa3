/*
 * Supplies the device-group text for a log row that describes a batch of channels, looking up each
 * channel number in the site state of one operation. The two row methods first pick a separator,
 * '; ' for CSV or '<br>' for HTML. They then hand off to the superclass, which calls back into
 * getDevicesGroupDescription.
 */
package swdl.Util;

import com.google.common.base.Joiner;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import swdl.SiteStateDB.Channel;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;

public class ChannelsInstallationInformation extends DevicesGroupInstallationInformation {

	private static final Joiner LIST_OF_CHANNELS_JOINER = Joiner.on("; ");
	private static final Joiner LIST_OF_CHANNELS_HTML_JOINER = Joiner.on("<br>");
	private List<Integer> listOfChannels;
	private int operationId;
	private Joiner joiner;

	public ChannelsInstallationInformation(int operationId, List<Integer> listOfChannels) {
		this.operationId = operationId;
		this.listOfChannels = listOfChannels;
	}

	@Override
	public Enumeration<String> toHTMLRow() {
		// Must be set before super.toHTMLRow, because the superclass builds the row by calling
		// getDevicesGroupDescription, which reads joiner.
		joiner = LIST_OF_CHANNELS_HTML_JOINER;
		return super.toHTMLRow();
	}

	@Override
	public Enumeration<String> toCsvRow() {
		joiner = LIST_OF_CHANNELS_JOINER;
		return super.toCsvRow();
	}

	@Override
	protected String getDevicesGroupDescription() {
		SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(operationId);
		List<String> channels = new LinkedList<String>();
		for (Integer channel : listOfChannels) {
			Channel channelFromSiteStateDb = siteStateMgr.getChannelFromSiteStateDb(channel);
			// Channels missing from the site state are left out, so a list where every channel is
			// missing gives an empty description.
			if (null != channelFromSiteStateDb) {
				channels.add("Channel " + channelFromSiteStateDb.getChannelId() + "(Active: " + channelFromSiteStateDb.getIsActiveChannel()
						+ "; Control Capable: " + channelFromSiteStateDb.getIsControlCapable() + "; Voice Capable: "
						+ channelFromSiteStateDb.getIsVoiceChannel() + ", Control: " + channelFromSiteStateDb.getIsControlChannel() + ")");
			}
		}
		return joiner.join(channels);
	}

}
