/*
 * Holds one radio system, created lazily on the first call to instance(), together with its zones,
 * which are keyed by each zone's instance id. Subsystems are reached through their zone, using a
 * composite key built from the zone and subsystem numbers.
 */
package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;

import swdl.Util.SwdlLogger;

public class RadioSystem
{
   protected int m_rsId;
   protected String m_rsAlias;
   /**
    * Stays null until instance() is first called.
    */
   protected static RadioSystem c_instance = null;
   protected Hashtable<String, Zone> m_zones;
   protected static final int DEFAULT_RADIOSYSTEM_ID = 0;
   protected static final String DEFAULT_RADIOSYSTEM_ALIAS = "RadioSystem";

   // filename for log messages
   protected static String FILE = "RadioSystem.java";

   public static RadioSystem instance()
   {
      if (c_instance == null)
      {
         SwdlLogger.warn(FILE, "Instantiating new RadioSystem object");
         // Since this is a singleton class, call the constructor to create it.
         c_instance = new RadioSystem(DEFAULT_RADIOSYSTEM_ID, DEFAULT_RADIOSYSTEM_ALIAS);
      }

      return c_instance;
   }
   
   /**
    * Helper method used to get a zone representing a specific instance id
    */
   public Zone getZone(String zoneInstanceId) 
   {
      // Returns null when no zone has that instance id.
      return m_zones.get(zoneInstanceId);
   }

   protected RadioSystem(int rsId, String rsAlias)
   {
      SwdlLogger.warn(FILE, "Constructing RadioSystem with id of " + rsId + " and alias of " + rsAlias);
      this.m_rsId = rsId;
      this.m_rsAlias = rsAlias;

      m_zones = new Hashtable<String, Zone>();
   }

   public void addZone (Zone zone)
   {
      // The zone's instance id must be set first; a null key makes Hashtable throw
      // NullPointerException. A zone with an existing id replaces the earlier one.
      m_zones.put(zone.getInstanceId(), zone);
   }

   public void removeZone(Zone zone)
   {
      m_zones.remove(zone.getInstanceId());
   }

   public Enumeration getAllZones ()
   {
      return (m_zones.elements());
   }

   public int getRsId()
   {
      return m_rsId;
   }

   public void setRsId(int rsId)
   {
      this.m_rsId = rsId;
   }

   public String getRsAlias()
   {
      return m_rsAlias;
   }

   public void setRsAlias(String rsAlias)
   {
      this.m_rsAlias = rsAlias;
   }
   
   /**
    * Finds the zone by the decimal text of zoneId, so it only works for zones whose instance id is
    * that text. It then looks up the subsystem key "zone.id": zoneId 3 and id 7 look up zone "3",
    * then subsystem "3.7". Returns null if either lookup fails.
    */
   public SubSystem getSubSystem(int zoneId, int id)
   {
      SubSystem subSystem = null;
      Zone zone = m_zones.get(String.valueOf(zoneId));
      
      if (zone != null)
      {
         subSystem = zone.getSubSystem(String.valueOf(zoneId) + "." + String.valueOf(id));
      }
      
      return (subSystem);
   }

   public String toString()
   {
      return ("RadioSystem: Id=" + m_rsId + ", Alias=" + m_rsAlias);
   }
}
