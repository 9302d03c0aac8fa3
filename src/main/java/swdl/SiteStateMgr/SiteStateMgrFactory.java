package swdl.SiteStateMgr;

import java.util.concurrent.ConcurrentHashMap;

public class SiteStateMgrFactory
{

	private static ConcurrentHashMap<Integer,SiteStateMgr> siteStateMgrs =new ConcurrentHashMap<Integer,SiteStateMgr>();
	
	/**
	 * Synchronized so the lookup and the put form one step. Two callers asking for a new siteId
	 * always get the same manager.
	 */
	public synchronized static  SiteStateMgr getSiteStateMgr(int siteId)
	{
		SiteStateMgr sm = siteStateMgrs.get(siteId);
		if(null == sm)
		{
			//create a new site state manager for the siteId provided
			sm = new SiteStateMgr(siteId);
			//add the site state manager to our list
			siteStateMgrs.put(siteId,sm);
		}
		return sm;
	}
	
	/**
	 * Remove the site state manager for 'siteId' if found
	 * @param siteId the id for the site state manager
	 */
	public synchronized static void removeSiteStateMgr(int siteId)
	{
		// An unknown siteId is a no-op. A known manager is cleaned before it leaves the map.
		SiteStateMgr sm = siteStateMgrs.get(siteId);
		if(null != sm)
		{
			//reset the manager to clean up any variables along the way
			sm.clean();
			
			//remove this entry from the collection which hold the site state managers
			siteStateMgrs.remove(siteId);
		}
		
	}
	
}
