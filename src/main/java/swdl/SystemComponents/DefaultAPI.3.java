package swdl.SystemComponents;
import java.util.Date;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimerIF;
import swdl.Swdl;
import swdl.Util.BankSelection;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

/**
 * Version-deletion and transfer API steps: they send SNMP requests, handle the
 * replies and errors, and set up the FTP and SLK transfer parameters.
 */
public class DefaultAPI
implements PnmTimerIF,PnmSnmpIF, ApiDeviceIF, WatchdogTmrIF , SwdlConstants, nmaVerConstants, nmaMgrConstants, nmaSwdlConstants
{
    
	protected int m_req_id;
    protected ApiParameters m_apiParams;
    protected ApiReport m_apiReport;
    protected int m_verIndex;
    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";
	
	protected String m_swdlIndex;

    /**
     * Starts the delete version step by requesting nmaVerNumOfEntries from the device.
     */
    public void deleteVersionAPI()
    {
        String msg;
        String[] oids = {
            ".1.3.6.1.4.1.161.3.5.1.3.0" };

        msg = "deleteVersionAPI, method started for device IP address = " + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE,msg);

        m_apiReport.setApiString("Delete Version API for ");

        m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(), oids, (byte) -96, this);
        if(m_req_id == -1)
        {
            SwdlLogger.error(FILE,"deleteVersionAPI, failed to send a get request on nmaVerNumOfEntries for "+ m_apiParams.getDeviceIp()+" Request Id = "+m_req_id);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);

        }
        else
        {
            SwdlLogger.info(FILE,"deleteVersionAPI, Request Id = "+m_req_id+" Successfully sent a get request on nmaVerNumOfEntries.");
        }
    }

    /**
     * Method to process onResponse messages from deleteVersionAPI.
     * 
     * Finds an index in the version table to send to the agent as part of the deviceTransfer stage
     * of a SW upgrade, and deletes the version at that index.
     * 
     * @param oids Array of received OIDs
     * @param values Array of received values; the first one holds the number of version entries
     * 
     * @param reqId A unique identifying value that is used to identify a given response
     */
    protected void deleteVersionAPIResponseHandler(String[] oids, String[] values, int reqId)
    {
        int presentIndex = -1, inUseIndex = -1, transferredIndex = -1, bank1Index = -1, bank2Index = -1;
        int invalidIndex = -1, sameVersionIndex = -1;

        String[] setOids;
        String msg;

        byte[] setTypes;
        String[] setValues;

        BankSelection bankSelectionMode;
        
        msg = " deleteVersionAPIResponseHandler for IP address = " + m_apiParams.getDeviceIp() + " Looking for version entry with Object Oid of "
                            + m_apiParams.getDeviceTypeOid() + " and FileSetType of " + m_apiParams.getFileSetType()+" for req id = "+reqId;
        SwdlLogger.info(FILE,msg);
        
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType())
        {
            
            bankSelectionMode = this.getSwApplicationInfo().getBankSelectionMode();
        }
        else
        {
            bankSelectionMode = BankSelection.AUTOMATIC;
        }
        
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType() && 4 == this.getSwApplicationInfo().getOpType())
        {
            m_verIndex = 2147483647;

            // This is a convertion service, therefore always transfer on a non-existent index for implementing Auto-detection of the convertion.
            msg = "Convertion: sending INVALID_INDEX on transfer. Let agent figure out where to put new version.";
            SwdlLogger.warn(FILE,msg);
        }
        else
        {
            /* Find an index (m_verIndex) to send to the agent as part of deviceTransfer stage of SW upgrade
             *   Variables used:
             *   presentIndex -- index of version in the OP_STATUS_PRESENT state with the oldest time stamp
             *   transferredIndex -- index of version in the OP_STATUS_TRANSFERRED state
             *   inUseIndex -- index of version in the OP_STATUS_INUSE state
             *   invalidIndex -- index of the first version in the OP_STATUS_INVALID state
             *   sameVersionIndex -- index of the first version with the same name
             *   bank1Index, bank2Index -- index of the first bank1 / bank2 version
             *   timeStamp -- the time stamp value of the present index
             *   m_verIndex -- an index into the versionTable
             */

            String[] getnextOids = { ".1.3.6.1.4.1.161.3.5.1.5.1.1", ".1.3.6.1.4.1.161.3.5.1.5.1.2",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.3", ".1.3.6.1.4.1.161.3.5.1.5.1.4", ".1.3.6.1.4.1.161.3.5.1.5.1.5",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.6", ".1.3.6.1.4.1.161.3.5.1.5.1.7", ".1.3.6.1.4.1.161.3.5.1.5.1.8",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.9", ".1.3.6.1.4.1.161.3.5.1.5.1.10", ".1.3.6.1.4.1.161.3.5.1.5.1.11",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.12", ".1.3.6.1.4.1.161.3.5.1.5.1.13", ".1.3.6.1.4.1.161.3.5.1.5.1.14",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.15", ".1.3.6.1.4.1.161.3.5.1.5.1.16", ".1.3.6.1.4.1.161.3.5.1.5.1.17",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.18", ".1.3.6.1.4.1.161.3.5.1.5.1.19", ".1.3.6.1.4.1.161.3.5.1.5.1.20",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.21", ".1.3.6.1.4.1.161.3.5.1.5.1.22", ".1.3.6.1.4.1.161.3.5.1.5.1.23" };
               
            String[] getnextValues = new String[23];
            Object[] objectValues = new Object[23];
            int timeStamp = (int)(new Date().getTime() / 1000);

            presentIndex = -1; 
            inUseIndex = -1; 
            transferredIndex = -1; 
            invalidIndex = -1; 
            sameVersionIndex = -1; 
            bank1Index = -1;
            bank2Index = -1;
            
            m_verIndex = -1;

            if (values == null)
            {
                msg = "Null results for IP address = " + m_apiParams.getDeviceIp() + " for req id = "+reqId;
                SwdlLogger.warn(FILE,msg); 
                return;
            }

            //get number of version's entries
            int numOfEnt = new Integer(values[0]).intValue();


            for (int row = 0; row < numOfEnt; row++)
            {
                
                /*
                 * Looping to find same version entry(sameVersionIndex) or either first invalid entry (invalidIndex),
                 * oldest present entry (presentIndex), first transfered entry (transferredIndex)
                 *  or entry in use (inUseIndex) (In that order) to store the most recent version.
                 */
                if(PnmSnmp.snmpGetNext(m_apiParams.getDeviceIp(), getnextOids, getnextValues, objectValues) != 0)
                {
                    SwdlLogger.error(FILE,"deleteVersionAPIResponseHandler, unable to send snmpGetNext request for nmaVerTable for "+ m_apiParams.getDeviceIp());
                    break;
                }

                SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, looping to find same version or either first invalid, last present, transfered or in use entry in verTable."+" Index "+row+" Number of entries: "+new Integer(values[0]).intValue());
                SwdlLogger.debug(FILE,"Oid "+(String)objectValues[3]+" FileSetType "+(Integer)objectValues[22]);

                if ((OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), objectValues[3].toString(), OIDStorage.MINIMUM_SYSOID_LENGTH)) &&
                    ((Integer)objectValues[22]).intValue() == m_apiParams.getFileSetType())
                {
                    // check if perhaps this index is for a direct (no-bank) folder
                    if (((Integer)objectValues[5]).intValue() != 1 &&
                        ((Integer)objectValues[6]).intValue() == 6)
                    {
                        // check if this is bank1 or bank2 entry
                        SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, version is "+Swdl.oct2Dis((String)objectValues[2])+"apiParams version is "+ m_apiParams.getVersion());

                        if (((Integer)objectValues[5]).intValue() == 2)
                        {
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, bank1 version entry found.");
                            if (bank1Index == -1) bank1Index = (Integer)objectValues[0];
                        }
                        else if (((Integer)objectValues[5]).intValue() == 3)
                        {
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, bank2 version entry found.");
                            if (bank2Index == -1) bank2Index = (Integer)objectValues[0];
                        }
                        
                        if (Swdl.oct2Dis((String)objectValues[2]).equals(m_apiParams.getVersion()))
                        {
                            /*
                             * Same VERSION entry found.
                             */
                            SwdlLogger.warn(FILE,"deleteVersionAPIResponseHandler, Same Version entry found.");
                            if (sameVersionIndex == -1)
                                sameVersionIndex = (Integer)objectValues[0];
                        }

                        if (((Integer)objectValues[12]).intValue() == 1)
                        {
                            /*
                             * OP_STATUS_INVALID entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_INVALID entry found.");
                            if (invalidIndex == -1)
                                invalidIndex = (Integer)objectValues[0];
                        }

                        else if (((Integer)objectValues[12]).intValue() == 2)
                        {
                            /*
                             * OP_STATUS_PRESENT entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_PRESENT entry found.");
                            if (presentIndex == -1 || timeStamp > ((Integer)objectValues[21]).intValue())
                            {
                                /* store the index of the present entry with the oldest time stamp.
                                 * timeStamp is set equal to the time indicated in the current entry 
                                 * to compare with the next present entry
                                 */
                                presentIndex = (Integer)objectValues[0];
                                timeStamp = ((Integer)objectValues[21]).intValue();
                            }
                        }
                        else if (((Integer)objectValues[12]).intValue() == 4)
                        {
                            /*
                             * VER_OP_STATUS_TRANSFERED entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, VER_OP_STATUS_TRANSFERED entry found.");
                            if (transferredIndex == -1)
                                transferredIndex = (Integer)objectValues[0];
                        }
                        else if (((Integer)objectValues[12]).intValue() == 3)
                        {
                            /*
                             * VER_OP_STATUS_INUSE entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_INUSE entry found.");
                            inUseIndex = (Integer)objectValues[0];
                        }
                    }
                }

                // Continue with current index, take value just retreived as a main index to look for more
                System.arraycopy(getnextValues, 0, getnextOids, 0, 23);
            }
            

            SwdlLogger.info(FILE,"Calculating index for bank selection mode: " + bankSelectionMode);
            
            // Try to find the right valid bank first
            if(BankSelection.BANK_1 == bankSelectionMode)
            {
                m_verIndex = bank1Index;
                SwdlLogger.debug(FILE,"Trying to use the bank1 version entry (bank1 selection mode)");
            }
            else if(BankSelection.BANK_2 == bankSelectionMode)
            {
                m_verIndex = bank2Index;
                SwdlLogger.debug(FILE,"Trying to use the bank2 version entry (bank2 selection mode)");
            }
            
            if(BankSelection.AUTOMATIC == bankSelectionMode || -1 == m_verIndex)
            {
                if(sameVersionIndex != -1)
                {
                    // We give the most priority to sameVersionIndex
                    m_verIndex = sameVersionIndex;
                    SwdlLogger.debug(FILE,"Trying to use the same name version entry");
                }

                if (m_verIndex == -1 && invalidIndex != -1)
                {
                    m_verIndex = invalidIndex;
                    SwdlLogger.debug(FILE,"Trying to use the invalid index version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = presentIndex;
                    SwdlLogger.debug(FILE,"Trying to use the oldest present version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = transferredIndex;
                    SwdlLogger.debug(FILE,"Trying to use the transfered version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = inUseIndex;
                    SwdlLogger.debug(FILE,"Trying to use the inUse version entry");
                }
            }


            if (m_verIndex == -1)
            {
                m_verIndex = 2147483647;

                msg = "Did not find an index to delete, sending INDEX_NOT_INITIALIZED on transfer. Let agent figure out where to put new version.";
                SwdlLogger.warn(FILE,msg); 
            }
            else
            {
                int snmpSet;
                setOids = new String[] { ".1.3.6.1.4.1.161.3.5.1.5.1.14." + String.valueOf(m_verIndex) };
                setTypes = new byte[]{ 2 };
                setValues = new String[]{ "2" };

                if ((snmpSet = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), setOids, setTypes, setValues)) == 0)
                {

                    SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, DELETE VERSION API was successful.");
                    m_apiReport.setApiStatus(2);
                    m_apiReport.setMsg(" Successful.");
                }
                else
                {
                    SwdlLogger.error(FILE,"deleteVersionAPIResponseHandler, unable to send a set request on nmaVerAdminStatus for "+ m_apiParams.getDeviceIp()+" SNMP failCode = " + snmpSet);
                    setReasonCode(snmpSet, ".1.3.6.1.4.1.161.3.5.1.5.1.16." + String.valueOf(m_verIndex), "version", "SNMP Set operation failed.");                    
                    m_apiReport.setTaskStatus(4);
                    m_apiReport.setApiStatus(4);
                    m_apiReport.setMsg(" Failed.");

                }
            }
        }
        int opType = 1;
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType())
        {
            opType = this.getSwApplicationInfo().getOpType();
        }
        
        SwdlLogger.info(FILE,"Chosen version index: "+
                        m_verIndex+ " for bank selection: " + bankSelectionMode + " and operation type: " +
                        opType + "[IP:" + this.m_apiParams.getDeviceIp() + "]");
        
        m_apiReport.setSWLocation(m_verIndex);
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

    /**
     * Method to process error messages from deleteVersionAPI.
     * 
     * @param failCode Error code
     * @param reqId A unique identifying value that is used to identify a given response
     */
    protected void deleteVersionAPIErrorHandler(int failCode, int reqId)
    {
        String msg;

        msg = "deleteVersionAPIErrorHandler for device IP address = " + m_apiParams.getDeviceIp() + " failCode = "+ failCode;
        SwdlLogger.error(FILE,msg);
        setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.1.5.1.16." + String.valueOf(m_verIndex), "version", null);

        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

 

    /**
     * Starts the transfer step by requesting nmaSwdlNumOfEntries from the device.
     */
    public void transferAPI()
    {
        String msg;
        String[] oids = { ".1.3.6.1.4.1.161.3.5.6.8.0" };

        msg = "transferAPI started for device IP address = " + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE,msg);

        m_apiReport.setApiString("Transfer API for ");
        m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(), oids, (byte) -96, this);

        if(m_req_id == -1)
        {
            SwdlLogger.error(FILE,"transferAPI, failed to send the get request on nmaSwdlNumOfEntries for "+ m_apiParams.getDeviceIp()+" Request Id = "+m_req_id);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        }
        else
        {
            SwdlLogger.debug( FILE, "transferAPI, Request Id = "+m_req_id+" Successfully sent a get request on nmaSwdlNumOfEntries.");
        }
    }

    /**
     * Marks the transfer as failed: the reason code is recorded, the ApiReport is updated
     * and the API state change is triggered.
     * 
     * @param failCode The Payload error code 
     * @param apiString Formatted string indicating what stage of the Send SW Upgrade the transfer is in
     * @param msg Human readable description specifying error
     */
    private void triggerApiStateChange(int failCode, String apiString, String msg)
    {
        setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", "SNMP Set operation failed.");
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        if(apiString != null)
        {
            m_apiReport.setApiString(apiString);
        }
        m_apiReport.setMsg(msg);
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

    /**
     * Sets the FTP transfer parameters for this transfer.
     * 
     * @return snmpErrCode Returns the result of the snmp set request
     */
    private int setGeneralFtpParameters()
    {
        Date date = new Date();
        int snmpErrCode;

        String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.9.1.5." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.6." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.7." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.8." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.10." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.14." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.15." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex};
        byte oidValueTypes[] = { 4, 2, 4, 2, 2, 2, 2, 2};
        String[] values = new String[] { Swdl.dis2IP(m_apiParams.getDepotIp()), String.valueOf(m_apiParams.getDepotPort()) , m_apiParams.getDepotPath(), String.valueOf(m_apiParams.getFilesetIndex()), String.valueOf(m_apiParams.getXferTotalUnit()), "1", String.valueOf((int)(date.getTime()/1000)), String.valueOf(m_verIndex)}; 

        SwdlLogger.debug(FILE,"Transferring started for ip: " + ".1.3.6.1.4.1.161.3.5.6.9.1.5" + "." + m_swdlIndex + " port: " + ".1.3.6.1.4.1.161.3.5.6.9.1.6" + "." + m_swdlIndex + " path: " + ".1.3.6.1.4.1.161.3.5.6.9.1.7" + "." + m_swdlIndex + " filesetIndex: " + ".1.3.6.1.4.1.161.3.5.6.9.1.8" + "." + m_swdlIndex + " direction: " + ".1.3.6.1.4.1.161.3.5.6.9.1.14" + "." + m_swdlIndex + " date: " + ".1.3.6.1.4.1.161.3.5.6.9.1.15" + "." + m_swdlIndex + " verIndex: " + ".1.3.6.1.4.1.161.3.5.6.9.1.2" + "." + m_swdlIndex + " swdlIndex: " + m_swdlIndex);
        SwdlLogger.debug(FILE,"With values of ip: " + m_apiParams.getDepotIp() + " port: " + String.valueOf(m_apiParams.getDepotPort()) + " path: " + m_apiParams.getDepotPath() + " filesetIndex: " + String.valueOf(m_apiParams.getFilesetIndex()) + " direction: " + "1" + " verIndex: " + String.valueOf(m_verIndex));

        snmpErrCode = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oids, oidValueTypes, values);

        return snmpErrCode;
    }

    /**
     * Sets the FTP and SLK related transfer parameters for this transfer.
     * 
     * @return snmpErrCode Returns the result of the snmp set request
     */
    private int setFtpSlkRelatedParameters()
    {
        int snmpErrCode;
        String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.9.1.18." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.19." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.20." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.21." + m_swdlIndex  };
        byte oidValueTypes[] = { 4, 2, 4, 2};
        String[] values = new String[] { Swdl.dis2IP(m_apiParams.getSlkdepotIP()), String.valueOf(m_apiParams.getSlkdepotPort()) , m_apiParams.getDepotPath(), String.valueOf(m_apiParams.get_OpType())};

        SwdlLogger.debug(FILE,"Transferring SLK started for ip: " + ".1.3.6.1.4.1.161.3.5.6.9.1.18" + "." + m_swdlIndex + " port: " + ".1.3.6.1.4.1.161.3.5.6.9.1.19" + "." + m_swdlIndex + " path: " + ".1.3.6.1.4.1.161.3.5.6.9.1.20" + "." + m_swdlIndex + " slk_op_type: " + ".1.3.6.1.4.1.161.3.5.6.9.1.21" + "." + m_swdlIndex);
        SwdlLogger.debug(FILE,"With values of ip: " + m_apiParams.getSlkdepotIP() + " port: " + String.valueOf(m_apiParams.getSlkdepotPort()) + " path: " + m_apiParams.getDepotPath() + " slk_op_type: " + String.valueOf(m_apiParams.get_OpType()));

        snmpErrCode = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oids, oidValueTypes, values);

        return snmpErrCode;
    }


}
