package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.util.Date;
import java.util.Enumeration;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;

import swdl.Gui.Multisite.ILogService;
import swdl.SiteStateDB.OperationStatus;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI implements SwdlConstants, nmaMgrConstants,
                                   nmaVerConstants, nmaSwdlConstants,
                                   PnmTimerIF, ApiDeviceIF, PnmSnmpIF, WatchdogTmrIF
{

   /*
   *We have put a timer here, this timer will be monitoring an api
   *response, on its elapsation the corresponding api failure handler will
   *be called.
   */
   protected PnmTimer m_timer;
   protected int m_agentIndex; //the entry number of nmaSwdlAgent to be indexed
   protected int m_verIndex; //the entry to be used in nmaSwdlVerConfig
   protected String m_swdlIndex; //the entry to be used in nmaSwdlApiReq
   protected ApiParameters m_apiParams;
   protected ApiReport m_apiReport;
   private boolean m_changeVlanOnly = false;
   protected int m_req_id;
   private static String FILE = Thread.currentThread().getName()+" "+DefaultAPI.class.getSimpleName()+".java";
   private static boolean s_bDebug = ApplParams.instance().checkDebugFlag(32);

  /*
  * This is the api that initiates the prepare to install procedure.
  */
  public void prepToInstallAPI()
  {
     String []oids,values;
     byte []types;
     String temp;

     m_swdlIndex = String.valueOf((new Date().getTime())&0x3fffffff);
     oids = new String[1];
     values = new String[1];
     types = new byte[1];
     oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex;
     values[0] = String.valueOf(m_verIndex);
     types[0] = 2;
     temp = " prepToInstall API issued on device IP address = " + m_apiParams.getDeviceIp();
     SwdlLogger.debug(FILE, temp + " nmaSwdlAgentCmd : " + ".1.3.6.1.4.1.161.3.5.6.7.1.3"
                        + " swdl index " + m_swdlIndex + " version index " + m_verIndex);
                        //set request initiated for nmaSwdlVerIndex to indicate conf to load.
     m_apiReport.setApiString("Prepare To Install API for ");

     if( ( m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                    types, values, (PnmSnmpIF)this) ) == -1)
     {
        SwdlLogger.error(FILE,"prepToInstallAPI fail, " + m_apiParams.getDeviceIp() + " "
                         + oids + " " + types + " " + values + " " + this + ". Request Id = " + m_req_id);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
     }
     else
     {
        SwdlLogger.debug(FILE,"prepToInstallAPI, Snmp aysnc set SwdlVerIndex Request Id = " + m_req_id);

                oids = new String[1];
                values = new String[1];
                types = new byte[1];
                oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.3." + m_swdlIndex;
                values[0] = "4";
                types[0] = 2;
                if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) != -1 )
                {
                   SwdlLogger.debug(FILE,"prepToInstallAPI, Async file set cmd Request Id = " + m_req_id);
                   /* Here we set a timer that monitors this api completion.
                   */
                   oids = new String[1];
                   oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex;
                   Integer [] values2 = new Integer[1];
                   values2[0] = new Integer(5);
                    String [] values3 = null;
                    byte [] types2 = new byte[1];
                    types2[0] = 2;
                   int totalInt = calculateNumberOfIntervals(ApplParams.instance().getPrepToInstallApiDelay());

                   SwdlTimerMsg failMsg = new SwdlTimerMsg(10, oids, values2,
                                                            values3, types2);
                   SwdlTimerMsg topMsg = new SwdlTimerMsg(10, oids, values2,
                                                            values3, types2, true);
                   //the timer is below.
             m_timer = new PnmTimer(ApplParams.instance().getPrepToInstallApiDelay(), //the total interval the timer runs for
                                     totalInt,
                                     (PnmTimerIF)this, //apifailhandler
                                     topMsg, //the top message to be run at time of timer expiry
                                     failMsg,//the bottom message to be run at time of timer expiry
                                     "prepToInstallstep1"); //caller id for timer
                   failMsg.updateTimerInfo(m_timer);
                   topMsg.updateTimerInfo(m_timer);
                   m_timer.start();
                   SwdlLogger.debug(FILE,"prepToInstallAPI, timer set for prepareComplete trap.");
                }
                else
                {
                   SwdlLogger.error(FILE,"prepToInstallAPI, failed to send a set request on nmaSwdlAgentCmd. Request Id = "
                                + m_req_id);
                   m_apiReport.setTaskStatus(4);
                   m_apiReport.setApiStatus(4);
                   m_apiReport.setMsg(" Failed");
                   m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                }
     }
  }


    /**
    * This method is called when the set request
    * sent via Snmp by prepToInstallAPI is answered.
    * @param oids of the varbinds
    * @param values of the varbinds
    * @param state is the request id
    */

   protected void prepToInstallAPIResponseHandler(String[] oids,String[] values,
                            int state)
   {
      String temp = "prepToInstallAPIResponseHandler, method started for device IP address = "
                    + m_apiParams.getDeviceIp() + " for req id = " + state;
      SwdlLogger.debug(FILE,temp);
   }

   /**
   * This method is called when a set
   * request is timed out on/or there is a session error.
   * @param failCode is the faliure code returned
   * @param state is the request id
   */

   protected void prepToInstallAPIErrorHandler(int failCode,
                       int state)
   {
      String temp = "prepToInstallAPIErrorHandler for device IP address = "
                    + m_apiParams.getDeviceIp() + " Request Id = " + state + " FailCode = " + failCode;
      SwdlLogger.error(FILE,temp);

      if(m_timer != null)
      {
         SwdlLogger.warn(FILE,"prepToInstallAPIErrorHandler, cancelling the timer.");
         m_timer.stop_thread();
      }

      setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", null);

      m_apiReport.setTaskStatus(4);
      m_apiReport.setApiStatus(4);
      m_apiReport.setMsg(" Failed.");
      m_apiParams.getIpDevice().apiStateChange(m_apiReport);
   }


    /**
    * This is the snmp trap handler for the prepare to install and vlan traps.
    * @param pdub is the Snmp PDU
    */

  protected void prepToInstallAPITrapHandler(SnmpPDU  pdub)
  {
     int index;
     Enumeration enumVar;
     SnmpVarBind snmpvar;
     String temp;
     String cause;

     temp = "prepToInstallAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp()
            + " trap type = " + pdub.getSpecificType();

     SwdlLogger.debug(FILE, "prepToInstallTrapHandler,  swdlIndex = " + m_swdlIndex);
     SwdlLogger.debug(FILE,temp);

     if (pdub.getSpecificType() == 13)
     {
                clear_reqid();

                enumVar = pdub.getVariableBindings().elements();
                while (enumVar.hasMoreElements())
                {
                   snmpvar = (SnmpVarBind)enumVar.nextElement();

                   SwdlLogger.debug(FILE,"Prepare Trap, Current oid string: " + snmpvar.getObjectID().toString() +
                      " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.9.1.12");
                      //ok this is to retrieve out the nmaSwdlPrepCompleteInd so that we know which state it went for!
                   if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12") ) //index identified
                   {
                      index = ((SnmpInt)snmpvar.getVariable()).intValue();

                        switch(index)
                        {
                           case 5:

                              if(m_timer != null)
                              {
                                 SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the prepareComplete trap timer.");
                                 m_timer.stop_thread();
                              }

                              SwdlLogger.info(FILE,"prepToInstallAPITrapHandler, prepareComplete Trap received.");
                              postPrepareComplete();
                              break;

                           case 6:
                              //do nothing for now, just keep the timer running.
                              SwdlLogger.debug(FILE,"prepToInstallTrapHandler, prepareInProgress trap received.");
                              break;

                           case 7:
                              //ok here we stop the timer and report the failure..

                              if(m_timer != null)
                              {
                                 SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the prepareComplete trap timer.");
                                 m_timer.stop_thread();
                              }

                              //ok lets carry out a logging for the reason.
                              enumVar = pdub.getVariableBindings().elements();
                              cause = getCause(enumVar, ".1.3.6.1.4.1.161.3.5.6.9.1.13");
                              SwdlLogger.error(FILE,"prepToInstallTrapHandler, fail to set nmaSwdlVLanRequest for "
                                           + m_apiParams.getDeviceIp());
                              SwdlLogger.error(FILE,"Cause from swdl table is: " + cause);

                              //ok we set up the reason codes here.....
                              GeneralApiFailure gen = new GeneralApiFailure();
                              gen.setReasonErrorText(cause);
                              m_apiReport.setReasonCode(gen);
                              m_apiReport.setTaskStatus(4);
                              m_apiReport.setApiStatus(4);
                              m_apiReport.setMsg(" Failed.");
                              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                              break;

                           default:

                              SwdlLogger.error(FILE,"prepToInstallTrapHandler, unknown state received.");
                              break;
                        }

                        return;
                   }

                }
      }
      else if(pdub.getSpecificType() == 11)
      {//here we check for vLanCompleted or vLanFailed.
         clear_reqid();

         int snmpcode;
         enumVar = pdub.getVariableBindings().elements();

         while (enumVar.hasMoreElements())
         {
            snmpvar = (SnmpVarBind)enumVar.nextElement();

            SwdlLogger.debug(FILE,"Vlan Trap, current oid string: " + snmpvar.getObjectID().toString() +
                             " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4");
            if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4"))
            {// we have to find out what the code is...

               snmpcode = ((SnmpInt)snmpvar.getVariable()).intValue();

               switch(snmpcode)
               {
                  case 3:
                  {
                     int match = 0;
                     SwdlLogger.info(FILE,"prepToInstallAPITrapHandler, vLanCompleted Trap received.");
                     //ok here the status of the collective api is changed only if the vlans match.
                     //lets look for the vlan.

                        enumVar = pdub.getVariableBindings().elements();

                        while(enumVar.hasMoreElements())
                        {
                          snmpvar = (SnmpVarBind)enumVar.nextElement();
                          SwdlLogger.debug(FILE,"Vlan Trap, checking vlan, current oid string: "
                                           + snmpvar.getObjectID().toString() + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0");
                          if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0"))
                          {
                             //we have found the vlan, we should stop the timer at this point.
                             if(m_timer != null)
                             {
                                SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the timer.");
                                m_timer.stop_thread();
                             }
                             SwdlLogger.debug(FILE,"Vlan value found in trap. Agent sends " +
                                              ((SnmpInt) snmpvar.getVariable()).intValue() +
                                               " Manager expects " + m_apiParams.getNewVlan());

                             match = 1;
                             if(((SnmpInt) snmpvar.getVariable()).intValue() != m_apiParams.getNewVlan())
                             {//then somthing is wrong.....
                              SwdlLogger.error(FILE,"prepToInstallAPITrapHandler, Agent on vlan "
                                               + ((SnmpInt) snmpvar.getVariable()).intValue() +
                                               " should have gone to " + m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
                                       m_apiReport.setApiStatus(4);
                                       m_apiReport.setTaskStatus(4);
                                       m_apiReport.setMsg(" Failed.");
                             }
                             else
                             {
                                SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, vlans match new vlan is "
                                                 + m_apiParams.getNewVlan());
                                    m_apiReport.setApiStatus(2);
                                    m_apiReport.setMsg(" Successful.");
                             }
                             m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                             break;
                          }
                        }

                        if(match == 0)
                        {
                           SwdlLogger.warn(FILE,"prepToInstallAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP "
                                           + m_apiParams.getDeviceIp() + " Discard this trap!!");
                           //non match.. we discard the trap.
                        }
                     break;

                  }

                  case 4:
                     if(m_timer != null)
                     {
                        SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the timer.");
                        m_timer.stop_thread();
                     }
                     //ok lets carry out a logging for the reason.
                     enumVar = pdub.getVariableBindings().elements();
                     cause = getCause(enumVar, ".1.3.6.1.4.1.161.3.5.6.7.1.5");
                     SwdlLogger.error(FILE,"prepToInstallTrapHandler, vlanIt failed for "
                                  + m_apiParams.getDeviceIp());
                     SwdlLogger.error(FILE,"Cause from swdl table is: " + cause);

                     //ok we set up the reason codes here.....
                     GeneralApiFailure gen = new GeneralApiFailure();
                     gen.setReasonErrorText(cause);
                     m_apiReport.setReasonCode(gen);
                     m_apiReport.setTaskStatus(4);
                     m_apiReport.setApiStatus(4);
                     m_apiReport.setMsg(" Failed.");
                     m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                     break;

                  default:
                     SwdlLogger.error(FILE,"prepToInstallTrapHandler, unknown trap received.");
                  break;

               }

                  return; //only one of these values are going to be found in a trap so there is no harm in just
                          //returning from here.
            }
         }
      }
    else
     {
       SwdlLogger.error(FILE,"prepToInstallTrapHandler, unexpected trap received, trap type = " + pdub.getSpecificType());
    }
  }

    /**
    * This is the api that is called when one wishes to change the vlan of a device~ also called vlanIt
    */
   public void vlanItAPI()
   {
      String []oids;
      byte []types;
      String temp;
      String []values;
      if (m_changeVlanOnly)
      {
         oids = new String[1];
         oids[0] = ".1.3.6.1.4.1.161.3.5.10.2.0";
      }
      else
      {
         oids = new String[1];
         oids[0] = ".1.3.6.1.4.1.161.3.5.6.3.0";
      }

      values = new String[1];
      types  = new byte[1];

      values[0] = String.valueOf(m_apiParams.getNewVlan());
      types [0] = 2;

      temp = "vlanItAPI, method started on device IP address = " + m_apiParams.getDeviceIp();
      SwdlLogger.debug(FILE, temp + " nmaSwdlVlanRequest : " + m_apiParams.getNewVlan());

      m_apiReport.setApiString("VLAN It API for ");

      if( ( m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) == -1)
      {
         //ok here we report a Failed api txn
         SwdlLogger.error(FILE,"vlanItAPI, set request for nmaSwdlVLanRequest failed for "
                          + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);
         m_apiReport.setTaskStatus(4);
         m_apiReport.setApiStatus(4);
         m_apiReport.setMsg(" Failed.");
         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
      }
      else
      {
         if(false == m_changeVlanOnly)
         {
            SwdlLogger.debug(FILE,"vlanItAPI, Snmp set VlanRequest Request Id = " + m_req_id);
            if (s_bDebug)
            {
              SWDLLog.log(this, "vlanItAPI, Snmp set VlanRequest Request Id = " + m_req_id);
            }

            try
            {
               SwdlLogger.info(FILE, "vlanItApi: Sleep 5sek");
               Thread.sleep(5000);
            }
            catch (InterruptedException ex)
            {
            }

            oids = new String[1];
            values = new String[1];
            types = new byte[1];

            oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.3." + m_agentIndex;
            values[0] = "3";
            types[0] = 2;

            if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) == -1)
            {
               SwdlLogger.error(FILE,"vlanItAPI, set request for nmaSwdlAgentCmd and nmaSwdlVLanRequest failed for "
                    + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);
              m_apiReport.setTaskStatus(4);
              m_apiReport.setApiStatus(4);
              m_apiReport.setMsg(" Failed.");
              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            }
            else
            {
               SwdlLogger.debug(FILE,"vlanItAPI, Snmp SwdlAgentCmd Request Id = " + m_req_id);
               if (s_bDebug)
               {
                 SWDLLog.log(this, "vlanItAPI, Snmp SwdlAgentCmd Request Id = " + m_req_id);
               }
                       String []values3 = null;
                       types = new byte[]{2, 2, 2};
                       Integer []values2;
                       byte []types2;
                       if(m_apiParams.getVerIndex() == -1)
                       {
                          oids = new String[2];
                          values2 = new Integer[2];
                          types2= new byte[2];

                          oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex;
                          oids[1] = ".1.3.6.1.4.1.161.3.5.6.4.0";
                          values2[0] = new Integer(5);
                          values2[1] = new Integer(m_apiParams.getNewVlan());
                       }
                       else
                       {
                          oids = new String[3];
                          values2 = new Integer[3];
                          types2= new byte[3];

                          oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex;
                          oids[1] = ".1.3.6.1.4.1.161.3.5.6.4.0";
                          oids[2] = ".1.3.6.1.4.1.161.3.5.1.5.1.1." + m_apiParams.getVerIndex();
                          values2[0] = new Integer(5);
                          values2[1] = new Integer(m_apiParams.getNewVlan());
                          values2[2] = new Integer(m_apiParams.getVerIndex());
                       }
                       int totalInt = calculateNumberOfIntervals(ApplParams.instance().getVlanItApiDelay());

                       SwdlTimerMsg failMsg = new SwdlTimerMsg(12, oids, values2,
                                                                values3, types2);
                       SwdlTimerMsg topMsg = new SwdlTimerMsg(12, oids, values2,
                                                                values3, types2, true);
                       //the timer is below.
                       m_timer = new PnmTimer(ApplParams.instance().getVlanItApiDelay(), //the total interval the timer runs for
                                                  totalInt,
                                                 (PnmTimerIF)this, //apifailhandler
                                                 topMsg, //the top message to be run at time of timer expiry
                                                 failMsg, //the bottom message to be run at time of timer expiry
                                                 "vlanItAPI");//caller id for timer
                       failMsg.updateTimerInfo(m_timer);
                       topMsg.updateTimerInfo(m_timer);
                       m_timer.start();
                       SwdlLogger.debug(FILE,"vlanItAPI, timer set for restartComplete.");
                       if (s_bDebug)
                       {
                         SWDLLog.log(this, "vlanItAPI, timer set for restartComplete.");
                       }
            }

         }
      }
  }


    /**
    * this method is called when the set request is
    * sent via Snmp on the vlanItAPI
    * @param oids of the varbinds
    * @param values of the varbinds
    * @param state is the request id
    */

   protected void vlanItAPIResponseHandler(String[] oids,String[] values,
                             int state)
   {
      String temp = "vlanItAPIResponseHandler, for device IP address = " + m_apiParams.getDeviceIp() + " Request Id = " + state;
      SwdlLogger.debug(FILE,temp);

      Device devIp = m_apiParams.getIpDevice();
      if (devIp.isGeoRedundantSiteController())
      {
          // Update DB to success and inform
          devIp.m_devTask.updateStatePercent(new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS, 0),
                               "GeoRedundant Site Controller will just reset",
                               new Float(0), ILogService.LogLevel.NORMAL);
      }
      //this case it is only when it works with change vlan only.
      if(m_changeVlanOnly)
      {
         SwdlLogger.debug(FILE,"vlanItAPIResponseHandler, set request for nmaVLanRequest finished successfully");
         m_apiReport.setPercentage(100);
         m_apiReport.setApiStatus(2);
         m_apiReport.setTaskStatus(2);
         m_apiReport.setMsg(" Executed.");
         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
      }
   }

   /**
   * This method is called when a set
   * request is timed out on/or there is a session error.
   * @param failCode is the faliure code returned
   * @param state is the request id
   */

   protected void vlanItAPIErrorHandler(int failCode, int state)
   {
      String temp = "vlanItAPIErrorHandler for device IP address = " +
                    m_apiParams.getDeviceIp() + " Fail Code = " + failCode;
      SwdlLogger.error(FILE,temp);
      Device devIp = m_apiParams.getIpDevice();
      if (devIp.isGeoRedundantSiteController())
      {
          // Update DB to failure and inform
          devIp.m_devTask.updateStatePercent(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100),
                               "GeoRedundant Site Controller will just reset",
                               new Float(100), ILogService.LogLevel.ERROR);
      }

      if(m_timer != null)
      {
         SwdlLogger.debug(FILE,"vlanItAPIErrorHandler, cancelling the timer.");
         m_timer.stop_thread();
      }

      //ok lets set the nmaSwdlReason code to the reflect the error.
      setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.7.1.5." + m_agentIndex, "swdl", null);

      m_apiReport.setTaskStatus(4);
      m_apiReport.setApiStatus(4);
      m_apiReport.setMsg(" Failed.");
      m_apiParams.getIpDevice().apiStateChange(m_apiReport);
   }

}
