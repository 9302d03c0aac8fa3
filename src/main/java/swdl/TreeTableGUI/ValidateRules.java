/*
 * Turns per-device status values in a site tree into summary cells and decides whether a software
 * download may start. The summary methods (primelanSummary, lanSummary, siteSummary) route each
 * column by name to a helper that folds many child values into one string on a node. As a side
 * effect they add message codes to m_vmsgStatus and set flags such as mixed and
 * nonResponsiveRDMFound. translateCell rewrites one device cell from a raw update.
 * updateWindowDisplay then reads the summarized root, the flags and the selection given to
 * updateOpSelection, and sets the start, button and checkbox state. Each exit from
 * updateWindowDisplay posts that state through sendState, so the summaries must be computed before
 * it runs.
 */
package swdl.TreeTableGUI;

import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLButtonDisplayEvent;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.SiteSWDL;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.Util.ApplParams;
import swdl.Util.PortManager;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/**
 * Keeps per-operation state between calls, so one instance should serve one operation's tree;
 * summary calls feed flags and messages that updateWindowDisplay reads later.
 */
public class ValidateRules implements ValidateRulesIF
{
   /**
    * Built once, when the class is initialised, so the prefix is the name of whichever thread
    * first loaded the class, not the thread that is logging.
    */
   public static final String FILE = Thread.currentThread().getName()
      + " ValidateRules.java";

   /**
    * Column names checked for a leading "Fail" on the root in updateWindowDisplay and
    * re-summarized one by one in updateRemovedSubsitesNodes.
    */
   protected String [] m_colNames;
   /**
    * Result of the last updateWindowDisplay run; sendState copies it into the posted ButtonsState
    * and requests a trap port when it is true.
    */
   protected boolean m_startOperation = false;
   /**
    * Checkbox label sent with the state; null hides it, the override text offers an override, and
    * the empty string is set once the user has accepted the override.
    */
   protected String m_optionCheckbox = null;
   protected String m_optionButton = null;
   protected ValidateMessage m_vmsgStatus;
   protected DownloadInfo m_downloadInfo;
   /**
    * Read once from application parameters; when true, split VLANs produce an override checkbox
    * instead of a hard stop, and site VLAN summaries say "Critical: Split" instead of "Warning".
    */
   protected boolean m_overrideConfigured = false;
   /**
    * Subsite LAN ids whose communication summary is exactly "Fail"; contactSiteSummary rebuilds it
    * on each call, and it stays null when there are none.
    */
   protected Vector<Integer> m_invalidSubsites = null;
   /**
    * Set by transferSiteSummary when a LAN summary is "Critical: Mismatch"; updateWindowDisplay
    * uses it to add message 9 when no fileset is selected.
    */
   boolean mixed = false;
   /**
    * Set by transferLanSummary when a "Clear" value lacks a trailing "*"; transferSiteSummary
    * reads it and nothing in this class resets it to false.
    */
   boolean onlyClearCapableFound = false;
   /**
    * Set by transferSiteSummary when every LAN is "Success: Clear" and onlyClearCapableFound is
    * still false; updateWindowDisplay then adds message 10.
    */
   boolean allClearButSecureCapable = false;
   /**
    * Set by contactLanSummary when an RDM device under a LAN reports a failure;
    * updateWindowDisplay then blocks the start and adds message 11.
    */
   boolean nonResponsiveRDMFound = false;
   /**
    * Tags every SWDLButtonDisplayEvent this instance posts, so listeners can tell which operation
    * the state belongs to.
    */
   private Integer _operationId;

   public ValidateRules(String [] colList, Integer operationId)
   {
      // Unboxed and reboxed into the Integer field; a null operationId throws NullPointerException
      // here.
      _operationId = operationId.intValue();

      m_colNames = colList;
      m_overrideConfigured = ApplParams.instance().
      getEnableSplitVLanOverride();
      // Created before any summary runs, because every summary and updateWindowDisplay add or
      // remove codes on this message set.
      m_vmsgStatus = new ValidateMessage();
   }
   
   /*
    * Method to determine what lan summary to create
    */
   @Override
   public ObjectNode primelanSummary(ObjectNode node, String columnName,
      Vector<VersionPack> firstPacks, Vector<VersionPack> secondPacks)
   {
      // Prime LAN values come in as VersionPack vectors, unlike lanSummary, which takes raw value
      // vectors; the version column keeps the packs, while VLAN and transfer mode only need the
      // plain values.
      SwdlLogger.debug(FILE, "ValidateRules: starting primelanSummary for node "
         + node.getId());

      // Column names must match exactly; any unknown name falls to the last branch and returns the
      // node unchanged.
      if (columnName.equals("VLAN"))
      {
         // Need to convert prime Vector Vectors to one simple Vector
         Vector<Object> l_vector = new Vector<Object>();
         // Both lists are flattened into one vector, so the VLAN vote counts the first and second
         // groups alike.
         l_vector = appendToList(l_vector, firstPacks);
         l_vector = appendToList(l_vector, secondPacks);

         return vLanLanSummary(node, l_vector);
      }
      else if (columnName.equals("Communication Status"))
      {
         // Communication status keeps the two groups apart because a failure in the first group
         // gives "Fail", while "Fail - Highest Channel" is only checked in the second group.
         return contactPrimeLanSummary(node, firstPacks, secondPacks);
      }
      else if (columnName.equals("Running Version (Index)") ||
         columnName.equals("Alternate Version (Index)"))
      {
         return versionPrimeLanSummary(node, firstPacks, secondPacks, columnName);
      }
      else if (columnName.equals("Transfer Mode"))
      {
         // Need to convert prime Vector Vectors to one simple Vector
         Vector<Object> l_vector = new Vector<Object>();
         l_vector = appendToList(l_vector, firstPacks);
         l_vector = appendToList(l_vector, secondPacks);

         return transferLanSummary(node, l_vector);
      }
      else
      {
         return node;
      }
   }

   /**
    * Appends each pack's getVersion() to list in order and returns the same vector it was given,
    * so the caller's reassignment is only for chaining.
    */
   private Vector<Object> appendToList(Vector<Object> list, Vector<VersionPack> src)
   {
      for(VersionPack pack: src)
      {
         list.add(pack.getVersion());
      }
      return list;
   }

   /*
    * Method to determine which lan summary to create
    */
   @Override
   public ObjectNode lanSummary(ObjectNode node, String columnName, Vector allVersions,
      Vector slaveVersions)
   {
      // Same routing as primelanSummary, but the inputs are raw values; every column except the
      // version column merges both vectors before summarizing.
      SwdlLogger.debug(FILE, "ValidateRules: starting lanSummary for node "
         + node.getId());

      if (columnName.equals("VLAN"))
      {
         Vector<Object> l_vector = new Vector<Object>();
         l_vector.addAll(allVersions);
         l_vector.addAll(slaveVersions);
         
         return vLanLanSummary(node, l_vector);
      }
      else if (columnName.equals("Communication Status"))
      {
         Vector<Object> l_vector = new Vector<Object>();
         l_vector.addAll(allVersions);
         l_vector.addAll(slaveVersions);
         
         return contactLanSummary(node, l_vector);
      }
      else if (columnName.equals("Running Version (Index)") ||
         columnName.equals("Alternate Version (Index)"))
      {
         return versionLanSummary(node, allVersions, slaveVersions, 
            columnName);
      }
      else if (columnName.equals("Transfer Mode"))
      {
         Vector<Object> l_vector = new Vector<Object>();
         l_vector.addAll(allVersions);
         l_vector.addAll(slaveVersions);

         return transferLanSummary(node, l_vector);
      }
      else
      {
         return node;
      }
   }

   /*
    * Method to determine what site summary to create
    */
   @Override
   public ObjectNode siteSummary(ObjectNode node, String columnName, Vector values)
   {
      // Site level: values holds one already-summarized string or Version per LAN child, in child
      // order, with the prime LAN first where contactSiteSummary relies on positions.
      SwdlLogger.debug(FILE, "ValidateRules: starting siteSummary for node "
         + node.getId());
      if (columnName.equals("VLAN"))
      {
         return vLanSiteSummary(node, values);
      }
      else if (columnName.equals("Communication Status"))
      {
         return contactSiteSummary(node, values);
      }
      else if (columnName.equals("Running Version (Index)") ||
         columnName.equals("Alternate Version (Index)"))
      {
         return versionSiteSummary(node, values, columnName);
      }
      else if (columnName.equals("Transfer Mode"))
      {
         return transferSiteSummary(node, values);
      }
      else
      {
         return node;
      }
   }

   /*
    * Method to translate a cell after updated has been received
    */
   @Override
   public ObjectNode translateCell(ObjectNode node, Hashtable values)
   {
      // Each key present in values is applied in a fixed order: VLAN, both version columns,
      // communication status, then transfer mode. A contact failure can therefore overwrite a VLAN
      // or version set earlier in the same call.
      SwdlLogger.debug(FILE, "ValidateRules: starting translateCell for node "
                     + node.getId());
      // The VLAN value must be an Integer and the contact and transfer values Strings, or the
      // casts throw ClassCastException.
      if (values.containsKey("VLAN"))
         node = translateVLan(node, (Integer) values.get("VLAN"));
      if (values.containsKey("Running Version (Index)"))
         node = translateVersion(node, values.get("Running Version (Index)"),
                     "Running Version (Index)");
      if (values.containsKey("Alternate Version (Index)"))
         node = translateVersion(node, values.get("Alternate Version (Index)"),
                     "Alternate Version (Index)");
      if (values.containsKey("Communication Status"))
         node = translateContact(node, (String) values.get("Communication Status"));
      if (values.containsKey("Transfer Mode"))
         node = translateTransferMode(node, (String) values.get("Transfer Mode"));
      return node;
   }


   public boolean getstartOperation()
   {
      return m_startOperation;
   }


   /**
    * Returns the accumulated message codes and the trap message as one display string, the same
    * text sendState puts in ButtonsState.
    */
   public String getdisplaymessage()
   {
      return m_vmsgStatus.toString();
   }


   public String getoptionCheckbox()
   {
      return m_optionCheckbox;
   }


   public String getoptionButton()
   {
      return m_optionButton;
   }

   /*
    * Method to update the window after cell has been updated
    */

   @Override
   public ObjectNode updateWindowDisplay(ObjectNode rootNode, Integer operationId)
   {
      // Decides the start, option button and option checkbox state from the summarized tree. It
      // works as a chain of checks, and each check can end the run by calling sendState and
      // returning. The order matters: hard failures are checked before the accepted-override
      // shortcut, so accepting an override never bypasses them.
      SwdlLogger.debug(FILE, "ValidateRules: starting updateWindowDisplay for node "
         + rootNode.getId());

      // Collects the addresses of prime LAN comparators whose status starts with "Fail - Highest
      // Channel"; the next call checks whether those failures are tolerable.
      Vector<String> v_failedComparators = findFailedComparators(rootNode);
      boolean b_oneRedundantFail = 
         isOnlyOneRedundantComparatorFailed(rootNode, v_failedComparators, operationId);
      // Inverted on purpose: from here on, true means the worst two-comparator channel does not
      // have exactly one failure. The prime LAN highest-channel check further down blocks only in
      // that case.
      b_oneRedundantFail = !b_oneRedundantFail;
      
      // Reset to a permissive default; each early exit below turns the start off again before it
      // posts.
      m_startOperation = true;
      m_optionButton = null;
      m_optionCheckbox = null;

      // Assumes the root already has a String "Transfer Mode" summary; any value other than the
      // two success strings is passed on as the display status "Mismatch".
      String status = (String) rootNode.getValue("Transfer Mode");
      String mode = "";
      if (!status.equals("Success: Secure") && !status.equals("Success: Clear"))
      {
         mode = "Mismatch";
      }

      // Counts selected filesets, meaning those with a non-empty version. With no download info or
      // a count of zero there is nothing to download, so the start is always disabled.
      int count = 0;

      if (m_downloadInfo != null)
      {
         for (int fcount = 0; fcount < m_downloadInfo.getCount(); fcount++)
         {
            if (m_downloadInfo.getVersionOfFileset(fcount) != null
                        && !m_downloadInfo.getVersionOfFileset(fcount).equals(""))
            {
               count++;
            }
         }
      }

      if (m_downloadInfo == null || count == 0)
      {
         m_startOperation = false;
         m_optionCheckbox = null;
         m_optionButton = null;
         // Codes 9 and 10 come from the transfer-mode flags set during summarizing; 9 takes
         // precedence, and code 11 is cleared because the RDM check below is not reached on this
         // path.
         if (mixed)
            m_vmsgStatus.add(9);
         else if (allClearButSecureCapable)
            m_vmsgStatus.add(10);
         m_vmsgStatus.remove(11);
         sendState("");
         return rootNode;
      }

      // Clears codes 1 and 9 before the detailed checks, so they do not linger from an earlier run
      // that had no selection.
      m_vmsgStatus.remove(1);
      m_vmsgStatus.remove(9);

      String l_option = "";

      // Any root summary column beginning with "Fail" disables the start outright, with no
      // override offered.
      for (int i = 0; i < m_colNames.length; i++)
      {
         if (rootNode.getValue(m_colNames[i]).toString().startsWith("Fail"))
         {
            m_startOperation = false;
            m_optionCheckbox = null;
            m_optionButton = null;
            sendState("");
            return rootNode;
         }
      }

      // Child 0 of the root is the prime LAN node; if its communication summary is exactly "Fail",
      // the start is blocked.
      if (((ObjectNode) rootNode.getChildAt(0)).getValue(
                  "Communication Status").equals("Fail"))
      {
         m_startOperation = false;
         m_optionCheckbox = null;
         m_optionButton = null;
         sendState("");
         return rootNode;
      }

      boolean noSubsites = false;
      boolean allSubsitesFail = true;
      boolean atLeastOneSubsiteWarning = false;
      int communicatingSubsites = 0;

      // Checking if we are in a subsite or not

      Enumeration sysEnum = rootNode.children();
      // Skips the prime LAN node; if nothing follows, the site has no subsites and the subsite
      // checks below are skipped.
      sysEnum.nextElement();
      if (!sysEnum.hasMoreElements()) // there are no subsites
      {
         noSubsites = true;
      }

      // Only enabled subsites count, so subsites disabled by updateRemovedSubsitesNodes neither
      // fail nor communicate. With every subsite disabled, allSubsitesFail stays true.
      while (sysEnum.hasMoreElements())
      {
         ObjectNode childNode = (ObjectNode) sysEnum.nextElement();

         if (childNode.isEnabled())
         {
            if (childNode.getValue("Communication Status").equals("Fail"))
            {
               atLeastOneSubsiteWarning = true;
            }
            else
            {
               allSubsitesFail = false;
               communicatingSubsites++;
            }
         }
      }

      // When subsites exist but none communicates, code 3 is added. The start is blocked only if a
      // selected fileset targets a device type found under a subsite LAN; a prime-only download
      // can still go ahead.
      if (!noSubsites && (allSubsitesFail || communicatingSubsites == 0))
      {
         m_vmsgStatus.add(3);

         for (int i = 0; i < m_downloadInfo.getCount(); i++)
         {
            if (isLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
            {
               if (m_downloadInfo.getVersionOfFileset(i) != null
                           && !m_downloadInfo.getVersionOfFileset(i).equals(""))
               {
                  m_startOperation = false;
                  m_optionCheckbox = null;
                  m_optionButton = null;
                  sendState("");
                  return rootNode;
               }
            }
         }
      }
      
      // Set by contactLanSummary; a failing RDM blocks the start even when an override has been
      // accepted, because this check comes first.
      if(nonResponsiveRDMFound)
      {
         m_vmsgStatus.add(11);
         
         m_startOperation = false;
         m_optionCheckbox = null;
         m_optionButton = null;
         sendState("");
         return rootNode;
      }

      if (!noSubsites)
      {
         // Re-enables the root, disables the subsites the user chose to remove and recomputes the
         // site summaries before the remaining checks read them.
         rootNode = updateRemovedSubsitesNodes(rootNode, m_downloadInfo.getRemovedSubsites());
      }

      // Depends on allValuesEqual in ObjectNode; when it holds, the operation starts with no
      // options shown and the transfer display status is passed along.
      if (rootNode.allValuesEqual("Success"))
      {
         m_startOperation = true;
         sendState(mode);
         return rootNode;
      }
      else if (((String) ((ObjectNode) rootNode.getChildAt(0)).getValue("VLAN")).startsWith("Split"))
      {
         // A split prime LAN VLAN matters only when a selected fileset targets a prime LAN device
         // type. With the override configured, break leaves the fileset loop, keeps the start off
         // and offers the checkbox, and the checks below still run.
         for (int i = 0; i < m_downloadInfo.getCount(); i++)
         {
            if (isPrimeLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
            {
               if (m_downloadInfo.getVersionOfFileset(i) != null
                           && !m_downloadInfo.getVersionOfFileset(i).equals(""))
               {
                  m_startOperation = false;
                  if (m_overrideConfigured)
                  {
                     m_optionCheckbox = "Override restriction - WARNING: Operation may FAIL";
                     break;
                  }
                  else
                  {
                     m_optionCheckbox = null;
                     m_optionButton = null;
                     sendState("");
                     return rootNode;
                  }
               }
            }
         }

      }

      // Checks whether an enabled subsite has a split VLAN

      Enumeration childEnum = rootNode.children();

      // Same split-VLAN rule for each enabled subsite, here tested against subsite LAN device
      // types. The break leaves only the inner fileset loop, so later subsites are checked again
      // and set the same checkbox.
      childEnum.nextElement(); // eliminate prime lan node;
      while (childEnum.hasMoreElements())
      {
         ObjectNode childNode = (ObjectNode) childEnum.nextElement();
         if (childNode.isEnabled() && ((String) childNode.getValue("VLAN")).startsWith("Split"))
         {
            for (int i = 0; i < m_downloadInfo.getCount(); i++)
            {
               if (isLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
               {
                  if (m_downloadInfo.getVersionOfFileset(i) != null
                              && !m_downloadInfo.getVersionOfFileset(i).equals(""))
                  {
                     m_startOperation = false;
                     if (m_overrideConfigured)
                     {
                        m_optionCheckbox = "Override restriction - WARNING: Operation may FAIL";
                        break;
                     }
                     else
                     {
                        m_optionCheckbox = null;
                        m_optionButton = null;
                        sendState("");
                        return rootNode;
                     }
                  }
               }
            }
         }
      }

      // Stays true unless a selected fileset targets a subsite LAN device; it decides whether code
      // 2 can be dropped below.
      boolean noLanFilesetFound = true;

      // Some subsites fail to communicate and a subsite LAN fileset is selected. If no subsites
      // are marked as removed yet, the user is offered a button to remove them and the start is
      // blocked. Once removals exist, the loop just breaks and the checks go on.
      if (!noSubsites && atLeastOneSubsiteWarning)
      {
         for (int i = 0; i < m_downloadInfo.getCount(); i++)
         {
            if (isLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
            {
               if (m_downloadInfo.getVersionOfFileset(i) != null
                           && !m_downloadInfo.getVersionOfFileset(i).equals(""))
               {
                  noLanFilesetFound = false;
                  if (m_downloadInfo.getRemovedSubsites() == null
                              || m_downloadInfo.getRemovedSubsites().size() == 0)
                  {
                     m_startOperation = false;
                     m_optionButton = "Remove all Astro-TAC Receive Only subsites";
                     m_vmsgStatus.add(2);
                     sendState("");
                     return rootNode;
                  }
                  break;
               }
            }
         }
         if (noLanFilesetFound)
         {
            m_vmsgStatus.remove(2);
         }
      }// end if

      // The user's acceptance of the override starts the operation. It comes after the hard
      // failures above, so only the checkbox-level restrictions below are bypassed.
      if (m_downloadInfo.getAcceptOverride())
      {// User has accepted override so start operation
         m_startOperation = true;
         m_optionCheckbox = "";
         sendState(mode);
         return rootNode;
      }

      // Cast to String; the prime LAN communication summary must be set by now, or startsWith
      // below throws.
      String cstatus = (String) ((ObjectNode) rootNode.getChildAt(0)).getValue(
                  "Communication Status");

      // A highest-channel failure on the prime LAN, with a prime LAN fileset selected, offers the
      // override only when the inverted flag is true. For example, two two-comparator channels
      // with one failed comparator each give a worst count of 1, so the flag is false and this
      // check passes.
      if (cstatus.startsWith("Fail - Highest Channel"))
      {
         for (int i = 0; i < m_downloadInfo.getCount(); i++)
         {
            if (isPrimeLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
            {
               if (m_downloadInfo.getVersionOfFileset(i) != null
                           && !m_downloadInfo.getVersionOfFileset(i).equals(""))
               {
            	   if(true == b_oneRedundantFail)
            	   {
            		   m_startOperation = false;
            		   m_optionCheckbox = "Override restriction - WARNING: Operation may FAIL";

            		   sendState("");
            		   return rootNode;
            	   }
               }
            }
         }
      }

      // A highest-channel failure on any subsite blocks the start behind the override checkbox
      // when a subsite LAN fileset is selected. Unlike the prime LAN check, there is no redundancy
      // exemption and enabled state is not checked.
      childEnum = rootNode.children();

      childEnum.nextElement(); // eliminate prime lan node;
      while (childEnum.hasMoreElements())
      {
         ObjectNode childNode = (ObjectNode) childEnum.nextElement();
         cstatus = (String) childNode.getValue("Communication Status");
         if (cstatus.startsWith("Fail - Highest Channel"))
         {
            for (int i = 0; i < m_downloadInfo.getCount(); i++)
            {
               if (isLanDevice(rootNode, m_downloadInfo.getDeviceType(i)))
               {
                  if (m_downloadInfo.getVersionOfFileset(i) != null
                              && !m_downloadInfo.getVersionOfFileset(i).equals(""))
                  {
                     m_startOperation = false;
                     m_optionCheckbox = "Override restriction - WARNING: Operation may FAIL";
                     sendState("");
                     return rootNode;
                  }
               }
            }
         }
      }
      
      // Reached only when no check blocked. m_startOperation may already be false here, for
      // example after a split VLAN with the override configured, and the checkbox text set then is
      // what gets sent.
      sendState(mode);
      return rootNode;
   }

   /*
    * Method to refresh nodes to original state if subsites have been deleted
    */

   public ObjectNode updateRemovedSubsitesNodes(ObjectNode rootNode, Vector<Integer> subsiteLanList)
   {
      // The root is always re-enabled first; with a null or empty list the method returns before
      // disabling anything or recomputing summaries.
      rootNode.setEnabled(true);
      if (subsiteLanList == null || subsiteLanList.size() == 0) return rootNode;

      // For each removed LAN id, the non-prime children are scanned for the first one whose id
      // suffix after the first "-" parses to that number. For example, the id "Lan-3" gives 3. An
      // id without "-" is parsed whole, since indexOf returns -1.
      for (int i = 0; i < subsiteLanList.size(); i++)
      {
         boolean found = false;
         Enumeration enu = rootNode.children();
         enu.nextElement();
         while (enu.hasMoreElements() && !found)
         {
            ObjectNode node = (ObjectNode) enu.nextElement();
            try
            {
               String id = node.getId();
               Integer lanID = new Integer(id.substring(id.indexOf("-") + 1));
               if (lanID.intValue() == subsiteLanList.get(i).intValue())
               {
                  // The child is fetched again by id through getChild, and that node is the one
                  // disabled.
                  ObjectNode prNode = (ObjectNode) rootNode.getChild(id);
                  // setting node as disabled
                  prNode.setEnabled(false);
                  found = true;
               }
            }
            catch (Exception ex)
            {
               // this should never happen
               SwdlLogger.warn(FILE, "Unexpected subsite lan ID.  "
                  + "Cannot remove subsite with ID " + node.getId());
            }
         }
      }

      // now update summaries
      for (int i = 0; i < m_colNames.length; i++)
      {
         // Rebuilds every column's site summary from the enabled children only, so disabled
         // subsites no longer affect the root.
         Vector values = new Vector();
         // iterate through children
         Enumeration enu = rootNode.children();
         while (enu.hasMoreElements())
         {
            ObjectNode node = (ObjectNode) enu.nextElement();
            if (node.isEnabled()) values.addElement(node.getValue(m_colNames[i]));
            // Called once per child with the growing vector; only the last call, which sees all
            // enabled values, decides the final root value, but each call can still add message
            // codes.
            rootNode = siteSummary(rootNode, m_colNames[i], values);
         }
      }

      // Code 2 is cleared once removals have been applied; contactSiteSummary adds it back if a
      // failing subsite is still enabled.
      m_vmsgStatus.remove(2);
      return rootNode;

   }


   @Override
   public void updateOpSelection(DownloadInfo downloadInfo)
   {
      // Must be called before updateWindowDisplay can allow a start; while it is null, that method
      // always disables the start.
      m_downloadInfo = downloadInfo;
   }

   /*
    * Method to collect all VLAN values and produce a summary value
    */
   protected ObjectNode vLanLanSummary(ObjectNode node, Vector values)
   {
      // Votes over VLAN strings, counting numbers 1 and 2 in vlans[1] and vlans[2], and any other
      // text except "Pending..." in vlans[0]. A numeric value must be 0, 1 or 2 to fit the three
      // counters. The string "0" is counted with the unavailable values.
      SwdlLogger.debug(FILE, "ValidateRules: starting vLanLanSummary method "
         + "for node " + node.getId());

      boolean pending = false;
      boolean split = false;

      int majority = -1;
      int majoritySize = 0;
      int notCounted = 0;

      int[] vlans = new int[3];

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();
         int value;
         try
         {
            value = Integer.valueOf(s).intValue();
            vlans[value]++;
         }
         catch (NumberFormatException nfe)
         {
            if (s.equals("Pending..."))
            {
               pending = true;
            }
            else
            {
               vlans[0]++;
            }

         }
      }

      // Also true for an empty vector, since 0 equals 0, so a LAN with no values reads "Not
      // Available".
      if (vlans[0] == values.size()) // All responses had a N/A VLAN
      {
         node.setValue("VLAN", "Not Available");
      }
      else
      {
         // VLAN 1 is the starting candidate. A later non-zero count marks a split only if an
         // earlier count was non-zero, and it takes the majority only if it is strictly larger.
         // For example, "1","1","2" gives counts [0,2,1], a split with majority 1, and the value
         // "Split (1)". Two "2"s with no 1 give "Success (2)".
         majoritySize = vlans[1];
         majority = 1;
         for (int i = 2; i < vlans.length; i++)
         {
            if (vlans[i] != 0)
            {
               if (majoritySize != 0) split = true;
               if (vlans[i] > majoritySize)
               {
                  majoritySize = vlans[i];
                  majority = i;
               }
            }
         }

         // While any device is still pending, the node keeps its previous VLAN value and code 4 is
         // not added.
         if (pending)
         {
            return node;
         }

         if (split)
         {
            node.setValue("VLAN", "Split (" + Integer.toString(majority) + ")");
            m_vmsgStatus.add(4);
         }
         else
         {
            node.setValue("VLAN", "Success (" + Integer.toString(majority) + ")");
         }
      }

      return node;

   }


   /*
    * Method to collect all lan VLAN summaries and produce a site summary value
    */
   protected ObjectNode vLanSiteSummary(ObjectNode node, Vector values)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting vLanSiteSummary method "
         + "for node " + node.getId());

      // Scans the LAN VLAN summaries in order and stops at the first "Split" or "Pending...". A
      // split before a pending value sets the split text, while a pending value before a split
      // leaves the node unchanged.
      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();
         if (s.startsWith("Split"))
         {
            if (m_overrideConfigured) // add extra warning
            {
               node.setValue("VLAN", "Critical: Split");
            }
            else
            {
               node.setValue("VLAN", "Warning");
            }
            return node;
         }
         if (s.equals("Pending..."))
         {
            return node;
         }
      }
      // Only "Success" is written here: numbers and "Not Available" at LAN level do not lower the
      // site result.
      node.setValue("VLAN", "Success");
      return node;
   }


   /*
    * Method to collect all contact statuses and produce a summary PrimeLan value
    */
   protected ObjectNode contactPrimeLanSummary(ObjectNode node, Vector<VersionPack> allValues, 
      Vector<VersionPack> slaveValues)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting contactPrimeLanSummary method "
         + "for node " + node.getId());

      // fail is raised only by the first group, where any "Fail" prefix, even "Fail - Highest
      // Channel", counts as a hard failure. The second group separates highest-channel failures
      // from other failures, which only raise warning.
      boolean pending = false;
      boolean fail = false;
      boolean highest = false;
      boolean warning = false;

      Enumeration enu = allValues.elements();
      while (enu.hasMoreElements())
      {
         VersionPack pack = (VersionPack) enu.nextElement();
         String s = (String) pack.getVersion();
         if (s.startsWith("Fail"))
         {
            fail = true;
            warning = true;
         }
         else if (s.startsWith("Pending..."))
            pending = true;
      }

      enu = slaveValues.elements();
      while (enu.hasMoreElements())
      {
         VersionPack pack = (VersionPack) enu.nextElement();
         String s = (String) pack.getVersion();

         if (s.startsWith("Fail - Highest Channel"))
            highest = true;
         else if (s.startsWith("Fail"))
            warning = true;
         else if (s.startsWith("Pending..."))
            pending = true;
      }

      // Any pending value leaves the node's previous status in place and adds no message code.
      if (pending)
         return node;

      // Precedence is fail (code 5), then highest channel (6), then warning (7), then success.
      if (fail)
      {
         node.setValue("Communication Status", "Fail");
         m_vmsgStatus.add(5);
      }
      else if (highest)
      {
         node.setValue("Communication Status", "Fail - Highest Channel");
         m_vmsgStatus.add(6);
      }
      else if (warning)
      {
         node.setValue("Communication Status", "Warning");
         m_vmsgStatus.add(7);
      }
      else
      {
         node.setValue("Communication Status", "Success");
      }
      return node;
   }


   /*
    * Method to collect all versions and produce a summary PrimeLan value
    */
   @SuppressWarnings("unchecked")
   protected ObjectNode versionPrimeLanSummary(ObjectNode node, Vector<VersionPack> allValues,
      Vector<VersionPack> slaveValues, String columnName)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting versionPrimeLanSummary method "
         + "for node " + node.getId());

      VersionSummary vs = new VersionSummary();

      vs.addValues(allValues);
      vs.addValues(slaveValues);

      String summaryValue = vs.calculatePrimeLanNodeValue();

      // Note: this means we have more than one version in VersionSummary
      if (summaryValue != null)
      {
         vs.refineIncludingProxy(allValues, slaveValues, columnName);
         summaryValue = vs.calculatePrimeLanNodeValue();
      }

      if (summaryValue != null)
      {
         node.setValue(columnName, summaryValue);
      }

      Enumeration enu = vs.getPrimeLanWarnings();
      while (enu.hasMoreElements())
      {
         Integer warning = (Integer) enu.nextElement();
         m_vmsgStatus.add(warning.intValue());
      }

      return node;
   }


   /*
    * Method to collect all contact status values and produce a summary value
    */
   protected ObjectNode contactLanSummary(ObjectNode node, Vector values)
   {
      // Summarizes one LAN's contact values, merged from both groups by lanSummary.
      SwdlLogger.warn(FILE, "ValidateRules: starting contactLanSummary method "
         + "for node " + node.getId());

      boolean pending = false;
      // success starts true and is cleared by any value that is neither pending nor a failure. So
      // it stays true only when every counted value failed. The branch further down then writes
      // "Fail", not "Success". An empty vector leaves it true and also gives "Fail".
      boolean success = true;
      boolean highest = false;
      boolean warning = false;

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();
         if (s.startsWith("Pending..."))
         {
            pending = true;
            continue;
         }
         else if (s.startsWith("Fail - Highest Channel"))
         {
            highest = true;
            if (s.startsWith("Fail - Highest Channel"))
               success = success && true;
            else
               success = false;
            continue;
         }
         else if (s.startsWith("Fail"))
         {
            warning = true;
            if (s.startsWith("Fail"))
               success = success && true;
            else
               success = false;
            continue;
         }
         success = false;
      }

      // Unlike the prime LAN version, pending writes "Pending..." and returns before the RDM scan
      // below.
      if (pending)
      {
         node.setValue("Communication Status", "Pending...");
         return node;
      }

      // Precedence: all failed gives "Fail"; otherwise a highest-channel failure gives code 6, any
      // other failure gives code 7 and "Warning", and none gives "Success".
      if (success)
      {
         node.setValue("Communication Status", "Fail");
      }
      else if (highest)
      {
         node.setValue("Communication Status", "Fail - Highest Channel");
         m_vmsgStatus.add(6);
      }
      else if (warning)
      {
         node.setValue("Communication Status", "Warning");
         m_vmsgStatus.add(7);
      }
      else
      {
         node.setValue("Communication Status", "Success");
      }
      
      //Check for NonCommRdm
      Enumeration siteEnum = node.children();
      // Looks at the LAN node's direct children for an RDM device whose own status starts with
      // "Fail"; finding one sets the flag that makes updateWindowDisplay block the start.
      while(siteEnum.hasMoreElements())
      {
         ObjectNode deviceNode = (ObjectNode) siteEnum.nextElement();
         if(deviceNode.getdeviceType() == DeviceType.RDM)
         {
            if(((String)deviceNode.getValue("Communication Status")).startsWith("Fail"))
            {
               nonResponsiveRDMFound = true;
            }
         }
      }
      return node;

   }


   /*
    * Method to collect all transfer mode values and produce a summary value
    */
   protected ObjectNode transferLanSummary(ObjectNode node, Vector values)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting transferLanSummary method "
         + "for node " + node.getId());

      // Tallies secure and clear values: "Secure" must match exactly, while "Clear" is a prefix
      // and may carry a trailing "*". "Disabled" and "Pending..." are tracked apart, and any other
      // text is ignored.
      boolean pending = false;
      boolean disabled = false;

      int clearSecurecount = 0;
      int securecount = 0;
      int clearcount = 0;

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();
         if (s.startsWith("Disabled"))
         {
            disabled = true;
         }
         else if (s.startsWith("Pending..."))
         {
            pending = true;
         }
         else if (s.equals("Secure"))
         {
            securecount++;
         }
         else if (s.startsWith("Clear"))
         {
            clearcount++;
            // A clear value without the "*" suffix sets the shared onlyClearCapableFound flag,
            // which later decides whether an all-clear site raises allClearButSecureCapable.
            if (!s.endsWith("*"))
            {
               onlyClearCapableFound = true;
            }
         }
      }

      if (pending)
      {
         node.setValue("Transfer Mode", "Pending...");
         return node;
      }

      // Precedence after pending: a disabled device or a clear/secure mix gives "Critical:
      // Mismatch", then all secure, then all clear, else "Not Available", which covers empty input
      // or only unrecognised text.
      if (disabled || (clearcount > 0 && securecount > 0))
      {
         node.setValue("Transfer Mode", "Critical: Mismatch");
      }
      else if (securecount > 0 && clearcount == 0)
      {
         node.setValue("Transfer Mode", "Success: Secure");
      }
      else if (clearcount > 0 && securecount == 0)
      {
         node.setValue("Transfer Mode", "Success: Clear");
      }
      else
      {
         node.setValue("Transfer Mode", "Not Available");
      }
      return node;
   }


   /*
    * Method to collect all versions and produce a Lan summary value
    */
   @SuppressWarnings("unchecked")
   protected ObjectNode versionLanSummary(ObjectNode node, Vector allValues,
      Vector slaveValues, String columnName)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting versionLanSummary method "
         + "for node " + node.getId());

      // Works like versionPrimeLanSummary, but uses the LAN node calculation and the refine
      // overload without a column name, and reports the LAN-level warnings.
      VersionSummary vs = new VersionSummary();

      vs.addValues(allValues);
      vs.addValues(slaveValues);

      // A non-null result means the collected values hold more than one version, so the result is
      // refined against the raw vectors and calculated again before it is stored.
      String summaryValue = vs.calculateLanNodeValue();

      // Note: this means we have more than one version in VersionSummary
      if (summaryValue != null)
      {
         vs.refineIncludingProxy(allValues, slaveValues);
         summaryValue = vs.calculateLanNodeValue();
      }

      // A null result after refinement leaves the node's current value unchanged; the warnings are
      // still reported.
      if (summaryValue != null)
      {
         node.setValue(columnName, summaryValue);
      }

      Enumeration enu = vs.getLanWarnings();
      while (enu.hasMoreElements())
      {
         Integer warning = (Integer) enu.nextElement();
         m_vmsgStatus.add(warning.intValue());
      }
      return node;
   }


   /*
    * Method to collect all contactLan statuses and produce a site summary value
    */
   protected ObjectNode contactSiteSummary(ObjectNode node, Vector values)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting contactSiteSummary method "
         + "for node " + node.getId());

      boolean pending = false;
      boolean warning = false;

      // pos mirrors the child index of node, so values must arrive in child order with the prime
      // LAN at position 0, which is never added to the invalid list.
      int pos = 0;
      // Rebuilt on every call, so subsites that recover drop out of the list sent by sendState.
      m_invalidSubsites = null;

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();

         // Both a "Fail" prefix and "Warning" only lower the site result to "Warning"; the site
         // summary never reads "Fail".
         if (s.startsWith("Fail") || s.startsWith("Warning"))
         {
            warning = true;
         }
         // Only an exact "Fail" marks a subsite invalid; "Fail - Highest Channel" and "Warning" do
         // not.
         if (s.equals("Fail") && pos > 0) // pos>0 means not prime lan
         {
            if (m_invalidSubsites == null) m_invalidSubsites = new Vector<Integer>();

            ObjectNode subsiteNode = (ObjectNode) node.getChildAt(pos);

            String id = subsiteNode.getId();
            // The subsite LAN id is the text after the first "-" in the child's id, as in
            // updateRemovedSubsitesNodes.
            String lanId = id.substring(id.indexOf("-") + 1);

            try
            {
               Integer subsiteId = new Integer(lanId);

               m_invalidSubsites.add(subsiteId);
            }
            catch (Exception ex)
            {
               SwdlLogger.warn(FILE, new String("Unexpected subsite lan ID "
                  + "caused an error.  Cannot set invalid subsite with ID " + lanId));
            }
         }
         if (s.equals("Pending...")) pending = true;
         pos++;
      }

      // Code 2 is added even when the site summary is still pending, because this runs before the
      // pending return.
      if (null != m_invalidSubsites) m_vmsgStatus.add(2);

      if (pending)
      {
         return node;
      }

      if (warning)
      {
         node.setValue("Communication Status", "Warning");
      }
      else
      {
         node.setValue("Communication Status", "Success");
      }
      return node;
   }


   /*
    * Method to collect all lan transfer modes and produce a site summary value
    */
   protected ObjectNode transferSiteSummary(ObjectNode node, Vector values)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting transferSiteSummary method "
         + "for node " + node.getId());

      boolean pending = false;
      boolean disabled = false;

      // Both shared flags are reset on every site summary, so they describe only the latest call;
      // onlyClearCapableFound is not reset here.
      mixed = false;
      allClearButSecureCapable = false;

      int securecount = 0;
      int clearcount = 0;

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         String s = (String) enu.nextElement();
         if (s.startsWith("Disabled"))
         {
            disabled = true;
         }
         else if (s.startsWith("Pending..."))
         {
            pending = true;
         }
         else if (s.equals("Success: Secure"))
         {
            securecount++;
         }
         else if (s.equals("Success: Clear"))
         {
            clearcount++;
         }
         else if (s.equals("Critical: Mismatch"))
         {
            mixed = true;
         }
      }

      if (pending)
      {
         node.setValue("Transfer Mode", "Pending...");
         return node;
      }

      // A LAN-level mismatch marks the whole site as mismatched, as does one LAN all secure and
      // another all clear.
      if (disabled || mixed || (clearcount > 0 && securecount > 0))
      {
         node.setValue("Transfer Mode", "Critical: Mismatch");
      }
      else if (securecount > 0 && clearcount == 0)
      {
         node.setValue("Transfer Mode", "Success: Secure");
      }
      else if (clearcount > 0 && securecount == 0)
      {
         node.setValue("Transfer Mode", "Success: Clear");
         // All LANs are clear, and no clear value lacking "*" has been seen by transferLanSummary.
         // This raises the flag behind message code 10.
         if (!onlyClearCapableFound)
         {
            allClearButSecureCapable = true;
         }
      }
      else
      {
         node.setValue("Transfer Mode", "Not Available");
      }
      return node;
   }


   /*
    * Method to collect all versions and produce a site summary value
    */
   protected ObjectNode versionSiteSummary(ObjectNode node, Vector values,
      String columnName)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting versionSiteSummary method "
         + "for node " + node.getId());

      // Each value must be a Version, or the cast throws. Flags collect across all values, and the
      // outcome's priority is pending, then warning, then not available, then success.
      boolean pending = false;
      boolean warning = false;
      boolean notAvailable = false;

      Enumeration enu = values.elements();
      while (enu.hasMoreElements())
      {
         Version curVersion = (Version) enu.nextElement();
         if (curVersion.contains("Warning"))
         {
            warning = true;
         }
         else if (curVersion.contains("Pending..."))
         {
            pending = true;
         }
         else if (curVersion.contains("Not Available"))
         {
            notAvailable = true;
         }
      }

      // Pending leaves the previous value untouched, even if a warning was also seen.
      if (pending)
         return node;
      else if (warning)
      {
         node.setValue(columnName, "Warning: Mismatch");
      }
      else if (notAvailable)
      {
         node.setValue(columnName, "Warning");
      }
      else
         node.setValue(columnName, "Success");

      return node;
   }


   /*
    * Method used to translate vlan value
    */
   protected ObjectNode translateVLan(ObjectNode node, Integer vlanState)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting translateVLan method "
         + "for node " + node.getId());

      if (node == null || node.getValue("VLAN") == null)
      {
         SwdlLogger.warn(FILE, "ValidateRules: translateVLan - incorrect node value");
         throw new IllegalArgumentException();
      }

      // A cell already "Not Available", for example after a contact failure, keeps that value and
      // ignores later VLAN updates. Otherwise the failure code maps to "Not Available" and any
      // other number is stored as text for vLanLanSummary to parse.
      if (!node.getValue("VLAN").equals("Not Available"))
      {
         if (vlanState.intValue() == VLAN_FAIL.intValue())
         {
            node.setValue("VLAN", "Not Available");
         }
         else
         {
            node.setValue("VLAN", vlanState.toString());
         }
      }
      return node;
   }


   /*
    * Method used to translate ContactRequest
    */
   protected ObjectNode translateContact(ObjectNode node, String contactState)
   {
      SwdlLogger.warn(FILE, "ValidateRules: starting translateContact method "
         + "for node " + node.getId());

      // Suffix appended to every status set below, a colon and space followed by the node's
      // address, for example "Contacted: " plus the address.
      String nodeIPAsString = (":") + " " + node.getIPAddress();

      // Cancel timer on this IP device
      SwdlPendingTimer.instance().updateTimers(node.getIPAddress(), null);

      // Any reply not starting with "Contacted", including a wrong-application-type reply, takes
      // the failure branch and clears VLAN and both versions, so later translate calls for those
      // columns are ignored.
      if (contactState.startsWith("Contacted"))
      {
         node.setValue("Communication Status", "Contacted" + nodeIPAsString);
      }
      else
      {
         // Proxy nodes fail as "Fail - Highest Channel", which contact summaries and
         // updateWindowDisplay treat apart from a plain "Fail".
         if (node.isProxy())
            node.setValue("Communication Status", "Fail - Highest Channel"
               + nodeIPAsString);
         else
            node.setValue("Communication Status", "Fail" + nodeIPAsString);
         // if not communicating., make version and VLAN n/a
         node.setValue("VLAN", "Not Available");
         node.setValue("Running Version (Index)", "Not Available");
         node.setValue("Alternate Version (Index)", "Not Available");
      }

      // Keeps the status text before the first ':' and inserts the wrong-type note before the
      // address. For example, a plain failure becomes "Fail - Wrong Application Type" followed by
      // the address suffix.
      if (contactState.startsWith(" - Wrong Application Type"))
      {
         String value = (String) node.getValue("Communication Status");
         String result = value.substring(0, value.indexOf(':'));

         node.setValue("Communication Status", result + " - Wrong Application Type"
            + nodeIPAsString);
      }

      return node;
   }


   /*
    * Method used to translate versions
    */
   protected ObjectNode translateVersion(ObjectNode node, Object versionstate,
      String columnName)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting translateVersion method "
         + "for node " + node.getId());

      if (node == null || node.getValue(columnName) == null)
      {
         SwdlLogger.warn(FILE, "ValidateRules: translateVersion - incorrect node value");
         throw new IllegalArgumentException();
      }
      // Like translateVLan, a "Not Available" cell is left alone. A state whose text is "Fail" is
      // stored as a String, and anything else is stored as the object given, which later summaries
      // may read back as a Version.
      if (!node.getValue(columnName).equals("Not Available"))
      {
         if (versionstate.toString().equals("Fail"))
         {
            node.setValue(columnName, "Fail");
         }
         else
         {
            node.setValue(columnName, versionstate);
         }
      }
      return node;
   }


   /*
    * Method used to translate transferMode info
    */
   protected ObjectNode translateTransferMode(ObjectNode node, Object transfer)
   {
      SwdlLogger.debug(FILE, "ValidateRules: starting translateTransferMode method "
         + "for node " + node.getId());

      if (node == null || node.getValue("Transfer Mode") == null)
      {
         SwdlLogger.warn(FILE, "ValidateRules: translateVersion - incorrect node value");
         throw new IllegalArgumentException();
      }
      // A cell already "Not Available" keeps that value; otherwise the raw transfer value is
      // stored for transferLanSummary to classify.
      if (!node.getValue("Transfer Mode").equals("Not Available"))
      {
         node.setValue("Transfer Mode", transfer);
      }
      return node;
   }


   protected void sendState(String displayStatus)
   {
      // The trap port is only looked up when a start is allowed, and its message replaces the
      // previous one before the display text is built below.
      if (m_startOperation)
      {
         retTrapPort();
      }

      // Packages the current decision with the message text and invalid-subsite list, and hands it
      // to the discriminator as an event tagged with this instance's operation id.
      ButtonsState bstate = new ButtonsState();

      bstate.setStartOperation(new Boolean(m_startOperation));
      bstate.setOptionButton(m_optionButton);
      bstate.setOptionCheckbox(m_optionCheckbox);
      bstate.setDisplayMessage(getdisplaymessage());
      bstate.setInvalidSubsites(m_invalidSubsites);
      SwdlLogger.debug(FILE, new String("Sending rules state with: startOperation "
         + bstate.getStartOperation().toString() + " option button "
         + bstate.getOptionButton() + " option checkbox " + bstate.getOptionCheckbox()
         + " display Message " + bstate.getDisplayMessage()));
      DiscriminatorCtrl.instance().addEvent(
         new SWDLButtonDisplayEvent(bstate, displayStatus, _operationId));
   }


   protected boolean isPrimeLanDevice(ObjectNode siteNode, int deviceType)
   {
      // Looks only at the direct children of the prime LAN node, child 0, for a matching device
      // type.
      ObjectNode sysNode = (ObjectNode) siteNode.getChildAt(0);
      Enumeration enu = sysNode.children();
      while (enu.hasMoreElements())
      {
         ObjectNode chan = (ObjectNode) enu.nextElement();
         if (deviceType == chan.getdeviceType())
            return true;
      }
      return false;
   }


   protected boolean isLanDevice(ObjectNode siteNode, int deviceType)
   {
      // Skips the prime LAN and searches the children of every other LAN child, enabled or not, so
      // a match in a disabled subsite still counts.
      Enumeration enu = siteNode.children();
      enu.nextElement();
      while (enu.hasMoreElements())
      {
         ObjectNode sysNode = (ObjectNode) enu.nextElement();
         Enumeration chEnu = sysNode.children();
         while (chEnu.hasMoreElements())
         {
            ObjectNode chan = (ObjectNode) chEnu.nextElement();
            if (deviceType == chan.getdeviceType())
               return true;
         }
      }
      return false;
   }


   protected int retTrapPort()
   {
      // Returned as is when no port could be obtained, so callers see -100 after a
      // SocketException.
      int urp = -100;
      String msg = "";

      PortManager pm = new PortManager();

      try
      {
         urp = pm.retTrapPort();

         msg = "The Software Download Manager is able to receive SNMP Traps.\n"
            + "It will register for traps on UDP port: " + urp;

         SwdlLogger.info(FILE, msg);
      }
      catch (SocketException uspe)
      {
         msg = "WARNING: The Software Download Manager is not able to receive SNMP "
            + "Traps.\nIt will poll for status.\n\nMore Information:\n" + "   "
            + uspe.getMessage() + "\n";

         SwdlLogger.warn(FILE, msg);
      }

      // The old trap message is removed under its key before the new one is added, so only one
      // trap message stays in the display.
      m_vmsgStatus.remove("Msg_Trap");
      m_vmsgStatus.add("Msg_Trap", msg);

      return urp;
   }

   protected Vector<String> findFailedComparators(ObjectNode rootNode)
   {
      /* return the ip address of the comparators who have failed               */
      /* comparator device types have value 2                                   */
      /* the failed status is defined as starting with "Fail - Highest Channel" */
      
      Enumeration enu = ((ObjectNode) rootNode.getChildAt(0)).children(); // retrieving the prime lan
      // Holds the addresses reported by getIPAddress; they are later compared with each device's
      // getIpAddressNoDNS string, so they match only if both give the same form.
      Vector<String> v_failedComparators = new Vector<String>();
      while (enu.hasMoreElements()) 
      {
         ObjectNode node = (ObjectNode) enu.nextElement();
         if(node.getdeviceType() == DeviceType.COMPARATOR)
         {
            String s_ipAddress = node.getIPAddress();
            String s_status = (String) node.getValue("Communication Status");
            if(s_status.startsWith("Fail - Highest Channel"))
            {
               v_failedComparators.add(s_ipAddress);
            }
         }
      }
      return v_failedComparators;
   }

   
   protected boolean isOnlyOneRedundantComparatorFailed(ObjectNode rootNode, 
      Vector<String> v_failedComparators, Integer operationId)
   {
      /* this method will scan through the channels and identify if there */
      /* are any "extra" channels or joint channels and if an failed      */
      /* comparator is found within one of these channels, the operation  */
      /* will be showed as disabled (until override selected)             */

      /* this nested loop counts failed and total comparators for each    */
      /* channel and if there is a "redundant" channel and only one 
         comparator has failed in that channel,                           */
      /* then no error will be displayed                                  */
      
      boolean b_result = false;
      // Reads the zone, site and subsite of the operation from its multisite adapter, then walks
      // the channels of that site held in the state database.
      SiteSWDL m_site_swdl = MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSiteMode();
      int i_zone_id = m_site_swdl.getZoneId();
      int i_site_id = m_site_swdl.getSiteId();
      int i_subsite_id = m_site_swdl.getSubsiteId();
      int i_maxFailures = 0;


         Enumeration enu = SiteStateDB.getInstance().getSite(i_zone_id, 
            i_site_id, i_subsite_id).getSubSystem().getAllChannels();
         while(enu.hasMoreElements())
         {
            Channel channel = (Channel) enu.nextElement();
            int i_numberFailuresInThisRow = 0;
            int i_numberDevicesInThisRow = 0;
            Enumeration devs = channel.getAllDevices();
            while(devs.hasMoreElements())
            {
               IPDevice dev = (IPDevice) devs.nextElement();
               String s_ipAddress = dev.getIpAddressNoDNS();
               if(dev.getDevType() == DeviceType.COMPARATOR)
               {
                  if(v_failedComparators.contains(s_ipAddress))
                  {
                     i_numberFailuresInThisRow++;
                  }
                  i_numberDevicesInThisRow++;
               }
            }
            // Only channels with exactly two comparators count as redundant; the rest do not
            // affect the result. i_maxFailures keeps the highest failure count over those
            // channels.
            if(2 == i_numberDevicesInThisRow)
            {
               // identified a redundant row, we want to determine the row with the 
               // most number of failed
               // this will be used in the decision mechanism to override the display
               // of a failure (only disable in the case of >1 failures in the
               // same row)
               i_maxFailures = i_numberFailuresInThisRow > i_maxFailures ? 
                  i_numberFailuresInThisRow : i_maxFailures;
            }
         }
      
      // True only when the worst redundant channel has exactly one failed comparator. For example,
      // counts 1 and 0 give true, a count of 2 gives false, and no redundant channel or no
      // failures give 0 and false.
      if(i_maxFailures == 1)
      {
         b_result = true;
      }
      
      
      
      return b_result;
   }
}
