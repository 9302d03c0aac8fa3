/*
 * Models one zone of a radio system and holds its subsystems, keyed by each subsystem's instance
 * id. The instance id isn't set by either constructor and must be given through setInstanceId
 * before the zone is added to RadioSystem.
 */
package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;

import swdl.Util.SwdlLogger;

public class Zone
{
   protected int m_zoneId;
   protected String m_instanceId;
   protected String m_zoneAlias;
   /**
    * Only set through setRadioSystem; RadioSystem.addZone doesn't fill it in.
    */
   protected RadioSystem m_radioSystem;
    
   protected Hashtable<String, SubSystem> m_subsystems;

   // filename for log messages
   protected static String FILE = "Zone.java";

   public  Zone(int zoneId, String zoneAlias)
   {
      SwdlLogger.warn(FILE, "Constructing Zone with id of " + zoneId + " and alias of " + zoneAlias);
      this.m_zoneId = zoneId;
      this.m_zoneAlias = zoneAlias;

      m_subsystems = new Hashtable<String, SubSystem>();
   }

   /**
    * Leaves the id at 0 and both the alias and the instance id null.
    */
   protected Zone()
   {
      m_subsystems = new Hashtable<String, SubSystem>();
   }

   public Enumeration getAllSubSystems()
   {
      return m_subsystems.elements();
   }

   public SubSystem getSubSystem(String subsystemInstanceId)
   {
      // Returns null when no subsystem has that key.
      return m_subsystems.get(subsystemInstanceId);
   }
   
   public void addSubSystem(SubSystem subsystem)
   {
      // A subsystem with an existing instance id replaces the earlier one; a null id throws
      // NullPointerException.
      m_subsystems.put(subsystem.getInstanceId(), subsystem);
   }

   public void removeSubSystem(SubSystem subsystem)
   {
      m_subsystems.remove(subsystem.getInstanceId());
   }

   public int getZoneId()
   {
      return m_zoneId;
   }

   public void setZoneId(int zoneId)
   {
      this.m_zoneId = zoneId;
   }

   public String getInstanceId()
   {
      return m_instanceId;
   }

   /**
    * Set this before RadioSystem.addZone, since the zone is keyed by it there; changing it later
    * doesn't re-key the zone.
    */
   public void setInstanceId(String instanceId)
   {
      this.m_instanceId = instanceId;
   }

   public String getZoneAlias()
   {
      return m_zoneAlias;
   }

   public void setZoneAlias(String zoneAlias)
   {
      this.m_zoneAlias = zoneAlias;
   }

   public RadioSystem getRadioSystem()
   {
      return m_radioSystem;
   }

   public void setRadioSystem(RadioSystem radioSystem)
   {
      this.m_radioSystem = radioSystem;
   }

   public String toString()
   {
      return ("Zone: Id=" + m_zoneId + ", Alias=" + m_zoneAlias + ", Instance Id=" + m_instanceId);
   }

}
