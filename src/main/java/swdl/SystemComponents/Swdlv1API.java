/*
 * Drives a device through the prepare, go and vlan steps of a software download over SNMP, and
 * turns the device's traps into API results. prepToInstallAPI writes a new row index, version
 * index and requested vlan to the agent, sends an asynchronous set and starts a PnmTimer that
 * polls the row's state column. The three trap handlers then read each trap's specific type and
 * the state values in its varbinds, stop that timer when they see a final state, and pass the
 * shared m_apiReport to the device's apiStateChange. Failures set both task and API status to 4
 * with " Failed."; successes set API status 2. Failure states reported by the agent can also
 * attach a GeneralApiFailure whose text is the cause read from the trap, and version and vlan
 * values in restart or versioned traps are checked against m_apiParams before success is reported.
 */
package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;

import pnm.util.PnmSnmp;
import pnm.util.PnmTimer;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
* Swdlv1API issues the SWDL SNMP requests for a device and handles the SWDL related SNMP traps,
* reporting each API's result to the device's state machine.
*/
public final class Swdlv1API extends DefaultAPI {
  /**
   * Static, so it is evaluated once when the class is initialized. It therefore carries the name
   * of the thread that caused class initialization, not the thread doing later logging, and it
   * prefixes every log line written by this class.
   */
  protected static String FILE = Thread.currentThread().getName() + " Swdlv1API.java";
  /**
   * Starts with no version index, agent index or row index (-1, -1, null); prepToInstallAPI fills
   * m_swdlIndex. The single ApiReport created here is mutated by the API and trap handlers and
   * handed to the device, so status fields set in one call stay set until a later call overwrites
   * them.
   */
  public Swdlv1API() {
    SwdlLogger.warn(FILE,"Swdlv1API, constructor invoked");
    m_verIndex = -1;
    m_agentIndex = -1;
    m_swdlIndex = null;
    m_apiReport = new ApiReport();
  }
  
  /**
   * Reads m_apiParams, so parameters must be assigned before this is called. An extra blank string
   * is concatenated, so the output has two spaces before the address.
   */
  @Override
  public String toString() {
    return "Swdlv1API for Device IP Address: " + " " + m_apiParams.getDeviceIp();
  }
      
  /**
   * Starts the prepare-to-install step in two SNMP stages. A set via snmpSet writes the version
   * index into column 2 of a new row and the requested vlan into a scalar. Only if that returns 0
   * does snmpAsyncSet write 4 into column 3 of the same row, with this object as listener. A timer
   * is then armed to poll column 12 of the row for the value 5. A failed send is reported at once
   * with task and API status 4; success is reported later by prepToInstallAPITrapHandler.
   */
  @Override
  public void prepToInstallAPI() {
    Date date = new Date();
    long time = date.getTime();
    // The row index comes from the clock. Masking with 0x3fffffff keeps the low 30 bits of the
    // millisecond time, so the index always lies between 0 and 1073741823 and stays a positive
    // integer; for example, a time of 0x40000005 gives 5. The value wraps every 2^30 ms, and two
    // calls in the same millisecond get the same index.
    m_swdlIndex = String.valueOf(time&0x3fffffff);
  
    // OIDs, values and type codes are paired by position: the row's column 2 gets m_verIndex and
    // the second OID gets the new vlan, both sent with type code 2.
    String oidsval[] = {".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.3.0"};
    String valuesValue[] = {String.valueOf(m_verIndex), String.valueOf(m_apiParams.getNewVlan())};
    byte valuesType[] = {2, 2};
    
    String temp = "Swdlv1API, prepToInstall API issued on device IP address = " + m_apiParams.getDeviceIp(); 
    SwdlLogger.warn(FILE, temp + " nmaSwdlAgentCmd : " + ".1.3.6.1.4.1.161.3.5.6.7.1.3" + " swdl index " + m_swdlIndex +
    " version index " + m_verIndex + " request vlan index " + String.valueOf(m_apiParams.getNewVlan()));
    m_apiReport.setApiString("Prepare To Install API for ");
    
    // m_req_id is overwritten by each request. A return of 0 from this first set is the only
    // result treated as success here.
    if((m_req_id = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oidsval, valuesType, valuesValue)) == 0) {
      SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPI, Snmpset Request Id = " + m_req_id);
      String oidsval2[] = {".1.3.6.1.4.1.161.3.5.6.9.1.3." + m_swdlIndex};
      String valuesValue2[] = {"4"};
      byte valuesType2[] = {2};
      // Any result other than -1 is taken as a sent request. From this point the prepare outcome
      // is left to the timer and to prepToInstallAPITrapHandler, so nothing is reported on this
      // path.
      if((m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oidsval2, valuesType2, valuesValue2, this)) != -1) {
        SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPI, File Set request id = " + m_req_id);    
        String oidrep1[] = {".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex};
        // The expected value 5 for column 12 is the state that prepToInstallAPITrapHandler logs as
        // prepareComplete. No string values are expected, hence the null array.
        Integer valuecrq[] = {new Integer(5)};        
        String value1crq[] = null;
        byte valuesType3[] = {2};
        // The interval count is derived from the same configured prepare delay that is handed to
        // the timer, so both come from one setting.
        int noIntervals = calculateNumberOfIntervals(ApplParams.instance().getPrepToInstallApiDelay());
        // Both payloads watch the same OID and expected value and differ only in the trailing true
        // flag of the second. The PnmTimer constructor receives payLoadPrepStep2 before
        // payLoadPrepStep1.
        SwdlTimerMsg payLoadPrepStep1 = new SwdlTimerMsg(10,
                  oidrep1, valuecrq, value1crq, valuesType3);
        SwdlTimerMsg payLoadPrepStep2 = new SwdlTimerMsg(10,
                  oidrep1, valuecrq, value1crq, valuesType3, true);                
        m_timer = new PnmTimer(ApplParams.instance().getPrepToInstallApiDelay(), noIntervals, this, payLoadPrepStep2, payLoadPrepStep1, "prepToInstallstep1");
        // The payloads are built before the timer exists, so each is given the timer afterwards.
        // start is called only after both hold it.
        payLoadPrepStep1.updateTimerInfo(m_timer);
        payLoadPrepStep2.updateTimerInfo(m_timer);
        m_timer.start();        
        SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPI, timer set for prepareComplete trap.");
      }
      else {
        SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPI, failed to send a set request on nmaSwdlAgentCmd. Request id = " + 
        m_req_id);
        // The async set failed: task and API status both become 4 and the device is told
        // immediately, since no timer was started to report later.
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
      }    
    }
    else{
      SwdlLogger.warn(FILE, "Swdlv1API, prepToInstall API fail, " + m_apiParams.getDeviceIp() + " " + oidsval + " " + 
        valuesType + " " + valuesValue + " " + this);
      // The first set failed: the column 3 write and the timer are both skipped, and the failure
      // is reported straight away.
      m_apiReport.setTaskStatus(4);
      m_apiReport.setApiStatus(4);
      m_apiReport.setMsg(" Failed");
      m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }          
  }

  /**
   * Handles traps while the prepare result is awaited. Type 13 carries the row state in column 12,
   * type 11 the vlan status under the ...7.1.4 prefix, and other types are only logged. In each
   * branch the first varbind matching its prefix decides, and every case returns, so later
   * matching varbinds in the same trap are ignored. A trap with no matching varbind does nothing
   * after clear_reqid.
   */
  @Override
  protected void prepToInstallAPITrapHandler(SnmpPDU pdu) {
    String string1;
    SnmpInt value1;
    SnmpVarBind trapVb;
    Enumeration enum2;
    Enumeration enum4;
    Enumeration enum5;
    SnmpVarBind vb;
    string1 = "Swdlv1API, prepToInstallAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp() + 
                " trap type = " + pdu.getSpecificType();
    SwdlLogger.warn(FILE, string1);
    // clear_reqid runs as soon as the trap type matches, before the state is known, including for
    // the in-progress state.
    if(pdu.getSpecificType() == 13) {
      clear_reqid();
      for(enum4 = pdu.getVariableBindings().elements(); enum4.hasMoreElements();) {
        trapVb = (SnmpVarBind)enum4.nextElement();
        SwdlLogger.warn(FILE, "Prepare Trap, Current oid string: " + trapVb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.9.1.12");
        // Only the column prefix is compared; the row index that follows it is not checked against
        // m_swdlIndex.
        if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12")){
          value1 = (SnmpInt)trapVb.getVariable();
          switch(value1.intValue()) {
          // State 5 (logged as prepareComplete) ends the prepare. The polling timer is stopped
          // before the report, and only the API status is set to 2, so the task status keeps its
          // previous value.
          case 5:
            if(m_timer != null) {
              SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, cancelling the timer.");
              m_timer.stop_thread();              
            }
            SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, prepareComplete Trap received.");
            m_apiReport.setApiStatus(2);
            m_apiReport.setMsg(" Successful.");       
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
          // In progress: returns without stopping the timer, which keeps polling.
          case 6:
            SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallTrapHandler, prepareInProgress trap received.");
            return;
          // State 7 is a failure. The cause text is read from column 13 of the trap and attached
          // as a GeneralApiFailure before both statuses become 4.
          case 7:
            if(m_timer != null) {
              SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, cancelling the timer.");
              m_timer.stop_thread();
            }
            
            String cause = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.9.1.13");
            SwdlLogger.error(FILE, "Swdlv1API, prepToInstallTrapHandler, fail to set nmaSwdlVLanRequest for " + m_apiParams.getDeviceIp());
            SwdlLogger.error(FILE, "Cause from swdl table is: " + cause);
            GeneralApiFailure reasonCode = new GeneralApiFailure();            
            reasonCode.setReasonErrorText(cause);
            m_apiReport.setReasonCode(reasonCode);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");       
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
          // Unknown states are only logged; the timer is left running.
          default:
            SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallTrapHandler, unknown state received. State:" + value1.intValue());

            return;
            }
        }        
      }
      return;
    }
    // Optional vlan trap: the first status varbind under ...7.1.4 decides. By the log texts, 3
    // means the vlan change completed and 4 that it failed.
    if(pdu.getSpecificType() == 11) {
      SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, optional vLan Trap received.");
      clear_reqid();
      for(enum5 = pdu.getVariableBindings().elements(); enum5.hasMoreElements();) {
        vb = (SnmpVarBind)enum5.nextElement();
        SwdlLogger.warn(FILE, "Vlan Trap, current oid string: " + vb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4");
        if(!vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4"))
          continue;
      
        value1 =  (SnmpInt)vb.getVariable();
        switch(value1.intValue()) {
        case 3:
          SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, vLanCompleted Trap received.");
          boolean nmaIsThere = false;
          // For status 3 the whole varbind list is scanned again for the actual-vlan scalar. Only
          // a mismatch with the requested vlan produces a report. A match is just logged, and the
          // timer keeps waiting for the type 13 trap.
          for(enum2 = pdu.getVariableBindings().elements(); enum2.hasMoreElements();) {
            trapVb = (SnmpVarBind)enum2.nextElement();
            SwdlLogger.warn(FILE, "Vlan Trap, checking vlan, current oid string: " + trapVb.getObjectID().toString() + 
              " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0");   
            if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
              SwdlLogger.warn(FILE, "Vlan value found in trap. Agent sends " + ((SnmpInt)trapVb.getVariable()).intValue() + 
                " Manager expects " + m_apiParams.getNewVlan());
              nmaIsThere = true;
              value1 = (SnmpInt)trapVb.getVariable();
              // For example, if the agent reports vlan 20 while m_apiParams asks for 30, the timer
              // is stopped and both statuses become 4, with no reason code attached.
              if(value1.intValue() != m_apiParams.getNewVlan()) {
                if(m_timer != null) {
                  SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, cancelling the timer.");
                  m_timer.stop_thread();                  
                }
                SwdlLogger.error(FILE, "Swdlv1API, prepToInstallAPITrapHandler, Agent on vlan " + 
                  value1.intValue() + " should have gone to " + 
                  m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
                m_apiReport.setApiStatus(4);
                m_apiReport.setTaskStatus(4);                
                m_apiReport.setMsg(" Failed.");       
                m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                // This break leaves only the rescan loop; the return that follows it ends the
                // handler.
                break;
              }
              SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, vlans match new vlan is " + 
                m_apiParams.getNewVlan());
              break;
            }
          
        }

          // Without the actual-vlan value the trap cannot be checked, so it is dropped with no
          // report and the timer keeps running.
          if(!nmaIsThere) {
            SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP " + 
              m_apiParams.getDeviceIp() + " Discard this trap!!");
          }
          return; 
        // Status 4: the cause comes from ...7.1.5, not from the row's column 13, and is attached
        // as the reason text.
        case 4:
          if(m_timer != null) {
            SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallAPITrapHandler, cancelling the timer.");
            m_timer.stop_thread();            
          }
          String causeResponse = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.7.1.5");         
          SwdlLogger.error(FILE, "Swdlv1API, prepToInstallTrapHandler, vlanIt" + " failed for " + 
            m_apiParams.getDeviceIp());
          SwdlLogger.error(FILE, "Cause from swdl table is: " + causeResponse);
          GeneralApiFailure reasonCode = new GeneralApiFailure();            
          reasonCode.setReasonErrorText(causeResponse);
          m_apiReport.setReasonCode(reasonCode);
          m_apiReport.setTaskStatus(4);
          m_apiReport.setApiStatus(4);
          m_apiReport.setMsg(" Failed.");       
          m_apiParams.getIpDevice().apiStateChange(m_apiReport);
          return;
        
        default:
          SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallTrapHandler, unknown state in vlan trap received. State=" + 
            value1.intValue());
          return;
        }          
      }           
      return;
    }
    SwdlLogger.warn(FILE, "Swdlv1API, prepToInstallTrapHandler, unexpected trap received, trap type = " + 
        pdu.getSpecificType()); 
  }

    @Override
    protected void postPrepareComplete() {
	m_fromPostPrepare = true;
    }
  
  
   
  /**
   * Handles traps after the go step. Type 15 carries the restart state in column 12, type 11 the
   * vlan status and type 12 a versioned report; other types are only logged. Only a type 15 trap
   * in restart-complete state whose values match m_apiParams reports success. The type 11 and type
   * 12 branches can only report failure.
   */
  @Override
  protected void goAPITrapHandler(SnmpPDU pdu) {
    String string1;
    SnmpInt value1;
    SnmpVarBind trapVb;
    Enumeration enum2;
    Enumeration enum3;
    Enumeration enum4;
    Enumeration enum5;
    SnmpVarBind vb;
    string1 = "SwdlV1API, goAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp() + 
                " trap type = " + pdu.getSpecificType();
    SwdlLogger.warn(FILE, string1);
    // clear_reqid runs before the state is read, as in the prepare handler. The first varbind
    // under column 12 decides, and every case returns.
    if(pdu.getSpecificType() == 15) {
      SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, checking restart trap");
      clear_reqid();
      for(enum2 = pdu.getVariableBindings().elements(); enum2.hasMoreElements();) {
        trapVb = (SnmpVarBind)enum2.nextElement();
        SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, current oid string: " + trapVb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.9.1.12");
        if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12")){
          value1 = (SnmpInt)trapVb.getVariable();
          switch(value1.intValue()) {
          // Restart in progress: no report, and the timer keeps running.
          case 11:
            SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, restartInProgress trap received.");
            return;
          // Restart complete: stop the timer, possibly park the heartbeat timer and drop trap
          // registration, then check the values the agent sent.
          case 12:
            if(m_timer != null) {
              SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
              m_timer.stop_thread();              
            }
            SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, restartComplete trap received.");
            // When the finish step is not to be performed, the device's heartbeat timer is stored
            // in c_unfinishedHBTimer if that is null. Otherwise it goes into c_unfinishedHBTimer2,
            // which is overwritten each time, so these two fields hold at most two timers.
            if(!m_apiParams.getPerformFinish()) {
              if(c_unfinishedHBTimer == null) {
                c_unfinishedHBTimer = m_heartBeatTimer;
              } else {
                c_unfinishedHBTimer2 = m_heartBeatTimer;
              }
              SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, Setting up unfinished HeartBeat Timer. "+
              "unfinished heartbeat is "+c_unfinishedHBTimer.toString()+
	    	" heartbeat timer is "+m_heartBeatTimer.toString());
              // Trap registration is dropped before the values are checked, so it stays dropped
              // even if the check below fails. A failed host-name lookup is only logged, and
              // processing continues.
              try {
                SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, de-registering for traps.");
                PnmSnmp.deregisterForTraps(this, InetAddress.getByName(m_apiParams.getDeviceIp()));
              }
              catch(UnknownHostException unknownhostexception) {
                SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, exception on deregisterForTraps caught, exception = " + 
                  unknownhostexception);
              }
            }
            // Each seen flag records whether that varbind was present; absent values are not an
            // error. The first mismatch stops the scan with nmaOK set to false.
            boolean nmaOK = true;
		int incommingVerIdSeen = 0;
		int incommingVerStrSeen = 0;
		int incommingVlanSeen = 0; // use for optional vars in trap
            for(enum3 = pdu.getVariableBindings().elements(); enum3.hasMoreElements();) {
              vb = (SnmpVarBind)enum3.nextElement();
              SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, checking, current oid string: " + vb.getObjectID().toString() + 
                " comparing it with " + ".1.3.6.1.4.1.161.3.5.1.5.1.1" + " or " + ".1.3.6.1.4.1.161.3.5.1.5.1.3" +
                " or " + ".1.3.6.1.4.1.161.3.5.6.4.0");
		// The version index is judged by isVerIndexOK rather than by plain equality; expVerIdx
		// appears only in the log.
		if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
			incommingVerIdSeen = 1;
		    value1 = (SnmpInt)vb.getVariable();		    
		    int agentVerIdx = value1.intValue();
		    int expVerIdx = m_apiParams.getVerIndex();
		    if(!isVerIndexOK(agentVerIdx)){
			  SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, "+
				"Agent VerIndex " + agentVerIdx + " should got " + expVerIdx + 
		  		" for IP " + m_apiParams.getDeviceIp());
			  nmaOK = false;
			  break ;
		    }
		    SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, "+
				"versions match new version is " + expVerIdx);
			
		  }
              // The version string must equal m_apiParams.getVersion() exactly, case included,
              // since String.equals is used.
              if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.3")) {
			  incommingVerStrSeen = 1;
		    String agentVerStr = ((SnmpString)vb.getVariable()).toString();
                if(!agentVerStr.equals(m_apiParams.getVersion())) {
                  SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, "+
				"Agent VersionString " + agentVerStr + 
                    " should got " + m_apiParams.getVersion() + " for IP " + 
                    m_apiParams.getDeviceIp());
                  nmaOK = false;
                  break;
                }
                SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, version is " + 
                  m_apiParams.getVersion());
              }
              // The actual vlan must equal the requested new vlan.
              if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
			   incommingVlanSeen = 1;
			   value1 = (SnmpInt)vb.getVariable();
			   int agentVlanNo = value1.intValue();
                if(agentVlanNo != m_apiParams.getNewVlan()) {
                  SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, Agent on vlan " + 
                    ((SnmpInt)vb.getVariable()).intValue() + " should have gone to " + 
                    m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
                  nmaOK = false;
                  break;
                }
                SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, vlans match new vlan is " + 
                  m_apiParams.getNewVlan());
              }
            }

            // Any mismatch fails both task and API status. No reason code is attached, because the
            // agent sent no cause.
            if(!nmaOK) {
              SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, restart trap fail checking in " + 
                m_apiParams.getDeviceIp());
              if(m_timer != null) {
                SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
                m_timer.stop_thread();                
              }
              m_apiReport.setApiStatus(4);
              m_apiReport.setTaskStatus(4);                
              m_apiReport.setMsg(" Failed.");       
              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
              return;
            }

               // A trap with none of the three values still counts as success; it is only logged
               // as the default form.
               if(incommingVerIdSeen == 0 
		    && incommingVerStrSeen == 0
		    && incommingVlanSeen == 0) {
			SwdlLogger.warn(FILE, "Got a default api restartComplete trap");
		    }	 
		   SwdlLogger.warn(FILE, "goAPITrapHandler, RestartComplete trap checked and seems work fine");
            // Success sets only the API status to 2; the task status keeps whatever value it
            // already held.
            m_apiReport.setApiStatus(2);
            m_apiReport.setMsg(" Successful.");       
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
          // Restart incomplete: the cause from column 13 becomes the reason text, and both
          // statuses become 4.
          case 13:
            if(m_timer != null) {
              SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
              m_timer.stop_thread();              
            }
            String cause = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.9.1.13");        
	     SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, restart" + " incomplete trap received for " + m_apiParams.getDeviceIp());
           SwdlLogger.error(FILE, "Cause from swdl table is: " + cause);
            GeneralApiFailure reasonCode = new GeneralApiFailure();            
            reasonCode.setReasonErrorText(cause);
            m_apiReport.setReasonCode(reasonCode);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");       
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
          default:
            SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, unknown state received. State:" + value1.intValue());
            return;
          }
        }
      }
      return;
    }
    // Vlan trap during go: handled as in the prepare handler, except that status 4 logs the cause
    // but attaches no reason code to the report.
    if(pdu.getSpecificType() == 11) {
      SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, optional vlan trap received");
      clear_reqid();
      for(enum4 = pdu.getVariableBindings().elements(); enum4.hasMoreElements();) {
        vb = (SnmpVarBind)enum4.nextElement();
        SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, current oid string: " + vb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4");
        if(!vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4")){
          continue;
        }    
        value1 = (SnmpInt)vb.getVariable();
        switch(value1.intValue()) {
        case 3:
          SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, vLanCompleted trap received.");
          boolean nmaIsThere = false;
          for(enum5 = pdu.getVariableBindings().elements(); enum5.hasMoreElements();) {
            trapVb = (SnmpVarBind)enum5.nextElement();
            SwdlLogger.warn(FILE, "Optional Vlan Trap, checking vlan, current oid string: " + trapVb.getObjectID().toString() + 
              " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0");
            // A matching vlan is only logged; the go result still comes from the type 15 trap.
            if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
              nmaIsThere = true;
              value1 = (SnmpInt)trapVb.getVariable();
              if(value1.intValue() != m_apiParams.getNewVlan()) {
                if(m_timer != null) {
                  SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
                  m_timer.stop_thread();                  
                }
                SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, Agent on vlan " + 
                  value1.intValue() + " should have gone to " + 
                  m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
                m_apiReport.setApiStatus(4);
                m_apiReport.setTaskStatus(4);                
                m_apiReport.setMsg(" Failed.");       
                m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                break;
              }
              SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, vlans match new vlan is " + 
                m_apiParams.getNewVlan());
              break;
            }
          }

          if(!nmaIsThere) {
            SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP " + 
              m_apiParams.getDeviceIp() + " Discard this trap!!!");
          }

          return;        
        case 4:
          if(m_timer != null) {
            SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
            m_timer.stop_thread();            
          }
          String causeResponse = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.7.1.5");          
          SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, vlan" + " incomplete trap received for " + 
          m_apiParams.getDeviceIp());
          SwdlLogger.error(FILE, "Cause from swdl table is: " + causeResponse);
          m_apiReport.setApiStatus(4);
          m_apiReport.setTaskStatus(4);                
          m_apiReport.setMsg(" Failed.");       
          m_apiParams.getIpDevice().apiStateChange(m_apiReport);       
          return;
        default:
          SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, unknown state in vlan trap received. State=" + 
            value1.intValue());
          return;
        }
      }
      return;
    }
    // Versioned trap: runs the same three checks as the restart branch. A full pass only logs,
    // sends no report and leaves the timer running; only a mismatch ends the API as failed.
    if(pdu.getSpecificType() == 12) {
      SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, optional versioned trap received.");
      clear_reqid();
      boolean inMibOK = true;
	int incommingVerIdSeen = 0;
	int incommingVerStrSeen = 0;
	int incommingVlanSeen = 0; // use for optional vars in trap
      for(enum3 = pdu.getVariableBindings().elements(); enum3.hasMoreElements();) {
        vb = (SnmpVarBind)enum3.nextElement();
        SwdlLogger.warn(FILE, "Version Trap, checking current oid string: " + vb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.1.5.1.1" + " or " + ".1.3.6.1.4.1.161.3.5.1.5.1.3" +
          " or " + ".1.3.6.1.4.1.161.3.5.6.4.0");
            
        if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
	    	incommingVerIdSeen = 1;
	    	SwdlLogger.warn(FILE, "Version Trap, showing " + ((SnmpInt)vb.getVariable()).intValue() + 
	      " expecting " + m_apiParams.getVerIndex());
	      	value1 = (SnmpInt)vb.getVariable();
	      	int agentVerIdx = value1.intValue();
	      	int expVerIdx = m_apiParams.getVerIndex();
	      	if(!isVerIndexOK(agentVerIdx)){
	       		inMibOK = false;
	       		SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, Agent running version " + 
	         		agentVerIdx + " should be running " + expVerIdx + 
	         		" for IP " + m_apiParams.getDeviceIp());
	       		break ;
	      	}
	      	SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, versions match new version index is " +
	        expVerIdx);
        }
        if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.3")) {
	    	incommingVerStrSeen = 1;
	    	if(!((SnmpString)vb.getVariable()).toString().equals(m_apiParams.getVersion())) {
	      		SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, Agent VersionString " + ((SnmpString)vb.getVariable()).toString() + 
	        		" should got " + m_apiParams.getVersion() + " for IP " + 
	        		m_apiParams.getDeviceIp());
	       		inMibOK = false;
	       		break;
	      	}
	      	SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, version is " + 
	        m_apiParams.getVersion());
        }
        if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
		incommingVlanSeen = 1;
	    	value1 = (SnmpInt)vb.getVariable();
	    	if(value1.intValue() != m_apiParams.getNewVlan()) {
	      		SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, Agent on vlan " + 
		        	((SnmpInt)vb.getVariable()).intValue() + " should have gone to " + 
		        	m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
		     	inMibOK = false;
		      	break;
	    	}
	      	SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, vlans match new vlan is " + 
	        	m_apiParams.getNewVlan());
        }            
      }

	if(!inMibOK) {
		SwdlLogger.error(FILE, "SwdlV1API, goAPITrapHandler, MIB checking failed on " + 
        		m_apiParams.getDeviceIp());
		if(m_timer != null) {
			SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, cancelling the timer.");
			m_timer.stop_thread();                  
		}
		m_apiReport.setApiStatus(4);
		m_apiReport.setTaskStatus(4);                
		m_apiReport.setMsg(" Failed.");       
		m_apiParams.getIpDevice().apiStateChange(m_apiReport);
		return;	
	}
	
	// For example, a trap carrying only a version index that isVerIndexOK accepts leaves the flags
	// at 1, 0 and 0 and is logged as the default form. Every combination that passes is accepted.
	if(incommingVerIdSeen > 0 
		&& incommingVerStrSeen == 0
		&& incommingVlanSeen == 0) {
		SwdlLogger.warn(FILE, "Got a default api versioned trap");
	}	
	SwdlLogger.warn(FILE, "goAPITrapHandler, Versioned trap checked and seems work fine");
	  
      return;
    }
    SwdlLogger.warn(FILE, "SwdlV1API, goAPITrapHandler, unexpected trap received, trap type = " + 
        pdu.getSpecificType());         

  }

   
   
  /**
   * Handles traps during the vlan step. Type 12 is acted on only when it names this API's agent
   * index. Type 11 can report vlan failures. Types 13, 14 and 15 report prepare, install or
   * restart failures and check a restart-complete trap. Any other type is only logged.
   */
  @Override
  protected void vlanItAPITrapHandler(SnmpPDU pdu) {
    String string1;
    SnmpInt value1;
    SnmpVarBind trapVb;
    Enumeration enum2;
    Enumeration enum3;
    Enumeration enum4;
    Enumeration enum5;
    SnmpVarBind vb;
    string1 = "SwdlV1API, vlanItAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp() + 
                " trap type = " + pdu.getSpecificType();
    // Set only when a varbind under ...7.1.1 equals m_agentIndex, and the first loop stops as soon
    // as it is set. Without a match, the second loop skips every status varbind, so a type 12 trap
    // for another agent causes nothing beyond clear_reqid. With m_agentIndex still at its
    // constructor value of -1, only an index of -1 would match.
    boolean agentInTrap = false;
    if(pdu.getSpecificType() == 12) {
      clear_reqid();
      for(enum2 = pdu.getVariableBindings().elements(); enum2.hasMoreElements() && !agentInTrap;) {
        trapVb = (SnmpVarBind)enum2.nextElement();
        SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, current oid string: " + trapVb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.1");
        if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.1")){  	
	      value1 = (SnmpInt)trapVb.getVariable();
	      SwdlLogger.warn(FILE, "Agent index looking for is " 
	      			+ m_agentIndex + " Agent index on trap is "+ value1.intValue());
          if(m_agentIndex == value1.intValue()) {
            agentInTrap = true;
            SwdlLogger.warn(FILE, "Agent index on trap matches, index = " + m_agentIndex);
          }
        }
      }

      // Status varbinds under ...7.1.4 are read only after the agent index matched. The first such
      // varbind decides, and every case returns.
      for(enum4 = pdu.getVariableBindings().elements(); enum4.hasMoreElements();) {
        trapVb = (SnmpVarBind)enum4.nextElement();
        SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, current oid string: " + trapVb.getObjectID().toString() + 
          " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4" + 
          " Found agentIndex is " + agentInTrap); 
        if(trapVb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4") && agentInTrap){
          value1 = (SnmpInt)trapVb.getVariable();
          switch(value1.intValue()) {
          // Status 5 (logged as versioned): the timer is stopped first, then the trap's values are
          // checked unless no version index is set.
          case 5:
            if(m_timer != null) {
              SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, cancelling the timer.");
              m_timer.stop_thread();
            }
            SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, versioned trap received.");
            // A version index of -1 skips every check. The report below is then sent with whatever
            // statuses m_apiReport already holds, because nothing is set on this path.
            if(m_apiParams.getVerIndex() == -1) {
              SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, " + "VerIndex may not be initialized, VerIndex=" + m_apiParams.getVerIndex() +
              "This device don't have its S/W upgraded personally so no need to check the content of the trap.");
            }
            else {
		boolean result = true; // result of our check on the trap
		int incommingVerIdSeen = 0;
		int incommingVerStrSeen = 0;
		int incommingVlanSeen = 0; // use for optional vars in trap
              for(enum5 = pdu.getVariableBindings().elements(); enum5.hasMoreElements();) {
                vb = (SnmpVarBind)enum5.nextElement();
                  SwdlLogger.warn(FILE, "Version Trap, checking, current oid string: " + vb.getObjectID().toString() + 
                  " comparing it with " + ".1.3.6.1.4.1.161.3.5.1.5.1.1" + " or " + ".1.3.6.1.4.1.161.3.5.1.5.1.3" + " or " + ".1.3.6.1.4.1.161.3.5.6.4.0");
                // These are the same three checks as in goAPITrapHandler: isVerIndexOK for the
                // index, exact equality for the string and the vlan. The first mismatch breaks out
                // of the scan.
                if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
	    		incommingVerIdSeen = 1;
	    		value1 = (SnmpInt)vb.getVariable();
	    		int agentVerIndex = value1.intValue();
	    		int expectingVer = m_apiParams.getVerIndex();
                	SwdlLogger.warn(FILE, "Version Trap checking VerIndex" + 
                		", showing " + agentVerIndex + " expecting " + expectingVer);
                 	if(!isVerIndexOK(agentVerIndex)){
                  		SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent running version " + 
                    		agentVerIndex + " should be running " + expectingVer + 
                    		" for IP " + m_apiParams.getDeviceIp());
                  		result = false;
                  		break ;
                  	}	
		      	SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, versions match new version is "
          			+ expectingVer);
	        }
	        if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.3")) {
          		incommingVerStrSeen = 1;
          		SwdlLogger.warn(FILE, "Version Trap checking VerVersionString" + ", showing -" + 
            		((SnmpString)vb.getVariable()).toString() + "- expecting -" + m_apiParams.getVersion() + "-");
				String agentVer = ((SnmpString)vb.getVariable()).toString();
          		if(!agentVer.equals(m_apiParams.getVersion())) {
                		SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent running version " + 
					agentVer + " should be running " + m_apiParams.getVersion() + 
					" for IP " + m_apiParams.getDeviceIp());
                		result = false;
                		break;
          		}
          		SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, versions match is " + 
            			m_apiParams.getVersion());
                }
	        if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
	            incommingVlanSeen = 1;
	            SwdlLogger.warn(FILE, "Version Trap checking VlanActual" + ", showing " + 
	              ((SnmpInt)vb.getVariable()).intValue() + " expecting " + m_apiParams.getNewVlan());
	            value1 = (SnmpInt)vb.getVariable();
		    int agentCurrentVlan = value1.intValue();
	            if(value1.intValue() != m_apiParams.getNewVlan()) {
	              SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent on vlan " + 
	                agentCurrentVlan + " should have gone to " + m_apiParams.getNewVlan() + 
	                " for IP " + m_apiParams.getDeviceIp());
	              result = false;           
	              break;
	            }
	            else
	              SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, vlans match new vlan is  " + 
	                m_apiParams.getNewVlan());
          	}
            }
            // Failure sets both statuses to 4 and success sets API status 2. In either case, the
            // single apiStateChange call after this block sends the report.
            if(!result) {
		SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, version trap fail checking. IP "+
              			m_apiParams.getDeviceIp());
              m_apiReport.setApiStatus(4);
              m_apiReport.setTaskStatus(4);                
              m_apiReport.setMsg(" Failed.");       
            }
	    else {
	  	if(incommingVerIdSeen > 0 
			&& incommingVerStrSeen == 0
			&& incommingVlanSeen == 0) {
			SwdlLogger.warn(FILE, "Got a default api versioned trap");
	  	}	
	      	SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, Everything in version trap checked and seems work fine");
              m_apiReport.setApiStatus(2);
              m_apiReport.setMsg(" Successful.");       
            }
            }
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
          default:
            SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, unknown state in versioned trap received. State=" + 
              value1.intValue());
            return;
          }
        }
      }
      return;
    }
     // getVarBind looks up the status varbind. If it is missing, statusValue stays at 1, which
     // matches neither 3 nor 4, so the trap is ignored apart from clear_reqid.
     if(pdu.getSpecificType() == 11) {
      SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, optional vlan trap received.");
      clear_reqid();
      int statusValue = 1;
      vb = getVarBind(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.7.1.4");
      if(vb != null) {
        value1 = (SnmpInt)vb.getVariable();
        statusValue = value1.intValue();
      }
      // Status 3: a vlan mismatch stops the timer and fails the API. A match is only logged and
      // the timer keeps running. Without the actual-vlan value the trap is discarded.
      if(statusValue == 3) {
        boolean nmaIsThere = false;
        for(enum5 = pdu.getVariableBindings().elements(); enum5.hasMoreElements();) {
          vb = (SnmpVarBind)enum5.nextElement();
          SwdlLogger.warn(FILE, "Optional Vlan Trap, checking vlaned state, current oid string: " + vb.getObjectID().toString() + 
            " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0");
          if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
            nmaIsThere = true;
            value1 = (SnmpInt)vb.getVariable();
            SwdlLogger.warn(FILE, "Vlan value found in trap. Agent sends " + value1.intValue()+ 
              " Manager expects " + m_apiParams.getNewVlan()); 
            if(value1.intValue() != m_apiParams.getNewVlan()) {
              if(m_timer != null) {
                SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, cancelling the timer."); 
                m_timer.stop_thread();                
              }
              SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent on vlan " + 
                value1.intValue() + " should have gone to " + 
                m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
              m_apiReport.setApiStatus(4);
              m_apiReport.setTaskStatus(4);                
              m_apiReport.setMsg(" Failed.");       
              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            }
            else {
              SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, vlans match new vlan is " + 
                m_apiParams.getNewVlan());
            }
            break;
          }
        }

        if(!nmaIsThere) {
          SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP " + 
            m_apiParams.getDeviceIp() + " Discard this trap!!");
        }
      }
      // Status 4: the timer is stopped and the cause from ...7.1.5 is attached as the reason
      // before both statuses become 4.
      if(statusValue == 4) {
        if(m_timer != null) {
          SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, cancelling the timer.");
          m_timer.stop_thread();
        }
        String temp = "SwdlV1API, vlanItAPITrapHandler, vlan " + "failed trap received";
        String cause = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.7.1.5");        
        SwdlLogger.error(FILE, temp);
        SwdlLogger.error(FILE, "Cause from trap is: " + cause);
        GeneralApiFailure reasonCode = new GeneralApiFailure();            
        reasonCode.setReasonErrorText(cause);
        m_apiReport.setReasonCode(reasonCode);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");       
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);        
      }
      return;
    }
    // Row-state traps: getVarBind reads column 12, and a missing varbind leaves statusValue at 1,
    // which none of the checks below match. Only states 7, 10, 13 and 12 lead to any action.
    if(pdu.getSpecificType() == 13 || pdu.getSpecificType() == 14 || pdu.getSpecificType() == 15) {
      SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, optional trap received, trap type = " + pdu.getSpecificType());
      clear_reqid();       
      int statusValue = 1;
      vb = getVarBind(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.9.1.12");
      if(vb != null) {
        value1 = (SnmpInt)vb.getVariable();
        statusValue = value1.intValue();
      }
      if(statusValue == 7 || statusValue == 10 || statusValue == 13){ // prepare, install or restart incomplete
        if(m_timer != null) {
          SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, cancelling the timer.");
          m_timer.stop_thread();
        }
        // The message names the failed step by state: 7 prepare, 10 install, 13 restart. The same
        // column 13 cause is logged at error and warn level and attached as the reason.
        String temp = "";
        if(statusValue == 7)
          temp = "SwdlV1API, vlanItAPITrapHandler, prepare" + " incomplete trap received";
        else if(statusValue == 10)
          temp = "SwdlV1API, vlanItAPITrapHandler, install" + " incomplete trap received";
        else if(statusValue == 13)
          temp = "SwdlV1API, vlanItAPITrapHandler, restart" + " incomplete trap received";        
        String cause = getCause(pdu.getVariableBindings().elements(), ".1.3.6.1.4.1.161.3.5.6.9.1.13");        
        SwdlLogger.error(FILE, temp);
        SwdlLogger.error(FILE, "Cause from trap is: " + cause);
	   SwdlLogger.warn(FILE, temp+". Cause from trap is: " + cause);	
        GeneralApiFailure reasonCode = new GeneralApiFailure();            
        reasonCode.setReasonErrorText(cause);
        m_apiReport.setReasonCode(reasonCode);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");       
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);        
      }
      // Restart complete during the vlan step: checked only when a version index is set, and never
      // reported as success. Only a mismatch sends a report.
      if(statusValue == 12) { // restart complete
        SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, Optional restart complete trap received");
        if(m_apiParams.getVerIndex() == -1) {
          SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, " + 
            "VerIndex may not be initialized. No need to check, VerIndex=" + 
            m_apiParams.getVerIndex());
        }
        else {
          boolean nmaOK = true;
	  int incommingVerIdSeen = 0;
	  int incommingVerStrSeen = 0;
	  int incommingVlanSeen = 0; // use for optional vars in trap
	  
          for(enum3 = pdu.getVariableBindings().elements(); enum3.hasMoreElements();) {
            vb = (SnmpVarBind)enum3.nextElement();
            SwdlLogger.warn(FILE, "Optional Restart trap, checking current oid string: " + vb.getObjectID().toString() + 
              " comparing it with " + ".1.3.6.1.4.1.161.3.5.1.5.1.1" + " or " + ".1.3.6.1.4.1.161.3.5.1.5.1.3" +
              " or " + ".1.3.6.1.4.1.161.3.5.6.4.0");
            if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
	    		incommingVerIdSeen = 1;
		    	value1 = (SnmpInt)vb.getVariable();
		      	int agentVersion = value1.intValue();
	      		int expectingVer = m_apiParams.getVerIndex();
	      		if(!isVerIndexOK(agentVersion)){
	              		SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent VerIndex " + 
	                		agentVersion + " should got " + 
	                		expectingVer + 
	                		" for IP " + m_apiParams.getDeviceIp());
	              		nmaOK = false;
	              		break ;
	      		}
	       	      	SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, versions match new version is " +
                			 expectingVer);
            }
            if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.3")) { 
            	incommingVerStrSeen = 1;
              	SnmpString verString = (SnmpString)vb.getVariable();
              	if(!verString.toString().equals(m_apiParams.getVersion())) {
                	SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent VersionString " + 
                  	verString.toString() + " should got " + m_apiParams.getVersion() + 
                  	" for IP " + m_apiParams.getDeviceIp());
			SwdlLogger.warn(FILE, "nmaVerVersionString doesn't matched.  Expected "+m_apiParams.getVersion() 
				+". Got "+verString.toString());	
                 	nmaOK = false;
                 	break;
              	}
             	SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, version is " + 
               	 m_apiParams.getVersion());
            }
            if(vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
	    		incommingVlanSeen = 1;
		     	value1 = (SnmpInt)vb.getVariable();
	      		if(value1.intValue() != m_apiParams.getNewVlan()) {
		        	SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, Agent on vlan " + 
		         		value1.intValue() + " should have gone to " + 
		          		m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
				SwdlLogger.warn(FILE, "nmaSwdlVLanActual doesn't matched.  Expected "+m_apiParams.getNewVlan()
					+". Got "+value1.intValue());	
		        	nmaOK = false;
		        	break;
	      		}
	      		SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, vlans match new vlan is " + 
		        	m_apiParams.getNewVlan());
            }            
          }

		// A mismatch stops the timer and sets both statuses to 4 without a reason code.
		if(nmaOK == false) {
	  		SwdlLogger.error(FILE, "SwdlV1API, vlanItAPITrapHandler, restart trap fail checking in " + 
         			 m_apiParams.getDeviceIp());
	  		SwdlLogger.warn(FILE, "restart trap fail in checking varbinds for " +  m_apiParams.getDeviceIp());
	  		if(m_timer != null) {
            			SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, cancelling the timer.");
            			m_timer.stop_thread();
          		}
	  		m_apiReport.setApiStatus(4);
	  		m_apiReport.setTaskStatus(4);                
	  		m_apiReport.setMsg(" Failed.");       
	  		m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	 		return;
		}
		
	
		// With none of the three values present, the trap is accepted with only a log line. With
		// all three it is logged as fully checked; with only some it is logged as discarded. None
		// of these branches sends a report or stops the timer.
		if(incommingVerIdSeen == 0 
		    && incommingVerStrSeen == 0
		    && incommingVlanSeen == 0) {
			SwdlLogger.warn(FILE, "Got a default api restartComplete trap");
			return;
		    }
		    
		if(incommingVerIdSeen > 0
			&& incommingVerStrSeen > 0
			&& incommingVlanSeen > 0) {
	    			SwdlLogger.warn(FILE, 
	    			"SwdlV1API, vlanItAPITrapHandler, Everything checked in optional restartComplete trap and seems work fine");						
			}
			else {
				SwdlLogger.warn(FILE, "One of the varbind is missing. This is an optional trap so discard trap");
			}
		  
        }
      }
    }
    else {
      // Reached only for types other than 11 through 15, because the type 11 and type 12 branches
      // return before this chain.
      SwdlLogger.warn(FILE, "SwdlV1API, vlanItAPITrapHandler, unexpected trap received, trap type = " + 
          pdu.getSpecificType());
    }
  }
}
