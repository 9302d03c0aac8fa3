package swdl.Operations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;

/**
 * <p>Title: OperationsManager.java</p>
 * <p>Description: Singleton class that handles all operations</p>
 */
public class OperationsManager
{
    protected static final String FILE = "OperationsManager.java";

    /**
     * Created on the first call to instance().
     */
    private static OperationsManager _instance = null;

    /**
     * Set by cancelAllOperations so that finalize does not cancel a second time.
     */
    private boolean _cancelAllDone = false;

    // Last used operation Id
    private AtomicInteger lastOperationId = new AtomicInteger(0);

    //Vector that holds all active operations
    public Vector<Operation> active = new Vector<Operation>();

    //Vector that holds all finished operations
    public Vector<Operation> notActive = new Vector<Operation>();

    /*
     * constructor to prevent instantiation from outside
     */
    protected OperationsManager()
    {
    }

    /**
     * Writes the header of the operation's log.
     *
     * @param op     the operation to store
     */
    protected void storeOperation(Operation op)
    {
    	// Writes only the log header. The operation file is written later, by saveOperation.
    	op.log.logHeader();
    }

    /**
     * Adds the operation to the active operations.
     *
     * @param op : the operation to add
     */
    protected void addOpToActive(Operation op)
    {
       this.active.addElement(op);
    }
    
    /**
    * Adds the operation to the finished operations.
    *
    * @param op the operation to add
    */
   protected void addOpToNotActive(Operation op)
   {
      this.notActive.addElement(op);
   }

       /**
        * Get <code>OperationsManager</code> instance.
        * @return <code>OperationsManager</code> the only instance
        */
       public static OperationsManager instance()
       {
        if (_instance == null)
        	_instance = new OperationsManager();

        return _instance;
       }


    /**
     * On first use reads all operation Ids from the log path, then returns the next Operation id.
     * Note a operation Id is never recycled.
     * @return
     *   - int The next new operation Id.
     */
    synchronized public int getNextOpId() throws Exception
    {
        // 0 means not yet seeded, so the log path is scanned only while the value is 0; after the
        // first increment it is at least 1. The method is synchronized so concurrent callers never
        // get the same id.
        if (0 == lastOperationId.get() )
        {      	
           // Grab all OP Ids
           Vector opIds = getOperationIds();
           // Ascending sort, so lastElement is the highest id. Saved ids 3, 12, 7 give 12, and the
           // next id is 13.
           Collections.sort(opIds);
           if (0 != opIds.size() )
           {
             //Continue from the highest existing Op Id
             lastOperationId.set(((Integer) opIds.lastElement()).intValue() );
           }
        }
        // Return next available Op Id.
        return lastOperationId.incrementAndGet();        
    }

    /**
     * Gets all saved Operation ids
     *
     * @return Vector     A vector containing all Operation IDs, an empty
     *                    vector if no Operation IDs exist
     * @exception Exception  Throws Exception if the log path is not a directory
     */
    public Vector<Integer> getOperationIds() throws Exception
    {
        String opId;
        Vector v = new Vector();
        // A missing directory is not an error and yields an empty vector, so ids then start at 1.
        File dir = new File(ApplParams.instance().getLogPath());

       if(dir.exists())
       {
           //Is the pathname for a directory?
           if( !dir.isDirectory())
           {
               Exception e = new Exception("Path to operation: " + dir.toString() + " is not a directory");
               SWDLLog.logError(e.getMessage());
               throw e;
           }

           //loop through all files in the directory and get their operation id
           String [] files = dir.list();
           for (int i=0; i < files.length; i++)
           {
               // Files whose middle part is not an integer, including names shorter than prefix
               // plus suffix, are skipped with a warning.
               opId = getOpId(files[i]);
               try
               {
                   v.addElement(new Integer(Integer.parseInt(opId)) );
               }
               catch(NumberFormatException nfe)
               {
                   SwdlLogger.warn(FILE,"Exception when parsing Operation Id: " + nfe.getMessage() );
               }
           }
       }//end dir.exists()
        
        return v;
    }

    /**
     * Extract the Operation ID from a file name
     * @param name of the file containing the opertion information.
     * @return   String  OperationID
     */
    private String getOpId(String name)
    {
        String s = new String();
        String front = ApplParams.instance().getOperationFilePrefix();
        String end = ApplParams.instance().getOperationFileSuffix();

        //Get a substring that starts from the index
        //where the front (prefix) of the OpState file ends
        //and that ends where the suffix of the file begins
        try
        {
            // Only the lengths of prefix and suffix are used, and the name is not checked to start
            // or end with them. With prefix length 2 and suffix length 4, a 9-character name gives
            // characters 2 to 4. A name shorter than both together throws and yields the empty
            // string.
            s = name.substring(front.length(), name.length()-end.length() );
        }
        catch(IndexOutOfBoundsException lie)
        {
            SwdlLogger.warn(FILE,"getOpId() given filename : " + name + "Got excpetion from substring(), returning :" + s);
        }
        SwdlLogger.debug(FILE,"getOpId() given filename : " + name + " returning :" + s);
        return s;

    }


    /**
     * Constructs a complete file name (absolute file path) given an
     * operation id.  The complete file name is the log path + file prefix
     * + opId + file suffix

     * @param opId
     * @return  the absolute file name
     */
    private String constructOpFilename(int opId)
    {
        // No separator is inserted between log path and prefix, so getLogPath() must end with one
        // for the file to go inside the directory. The layout must match what getOpId strips.
        return ApplParams.instance().getLogPath()  +
        ApplParams.instance().getOperationFilePrefix() +
        opId +
        ApplParams.instance().getOperationFileSuffix();
    }


    /**
     * Saves an Operation by
     * constructing a complete file name and serializing
     * the operation into that file.
     *
 * @param operation
 */
    void saveOperation(Operation operation)
    {
        FileOutputStream outputStream;

        String oPath = constructOpFilename(operation.getOpId());
        ObjectOutputStream out = null;
        try
        {
            // Overwrites any existing file for this id. Failures are only logged, and the caller
            // is not told.
            outputStream = new FileOutputStream(oPath);
            out = new ObjectOutputStream(outputStream);
            out.writeObject(operation);
            out.flush();
            SwdlLogger.debug(FILE,"Finished operation stored successfully in: " + oPath);
        }
        catch(Exception e)
        {
            SWDLLog.logError(" - Finished operation couldn't be stored in file: " + oPath + ". Reason: " + e);
		}
        finally
        {
            try
            {
                if (out != null)
                {
                    // Closing the ObjectOutputStream also closes the FileOutputStream under it.
                    out.close();
                }
            }
            catch (IOException e1)
            {
                SwdlLogger.error( FILE, "Unable to close outputStream" );
            }
        }
    }

    /**
     * Adds an operation to the handler by putting it in active list and starts it
     *
 * @param op
     * @return Returns true if the operation is running after start otherwise false
     */
    public boolean addOperation(Operation op)
    {
        // The log header is written and the operation is listed as active before its thread
        // starts, because run() removes itself from active by id when it ends.
        storeOperation(op);

        this.addOpToActive(op);

        op.setName("Operation");
        op.start();

        // Read right after start(), so a very short operation may already have left 5 and give
        // false.
        if(op.getOpStatus().getValue() == 5)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Cancels all active operations
     *
     * @return Returns true if all operations were cancelled otherwise false
     */
    public synchronized boolean cancelAllOperations()
    {
       Operation operation;
       int opId;
       int nrActives = this.active.size();
       boolean success = true;
       int nrCancelOk = 0;
       int nrCancelFailed = 0;

       SwdlLogger.debug(FILE,"Cancel of all active operations starting...");

       // Set before the loop, so finalize skips its own cancel however the loop turns out.
       _cancelAllDone = true;

       // Uses the size taken on entry. With no active operations, the result is true.
       for(int i=0; i<nrActives; i++)
       {
          operation = this.active.elementAt(i);
          if(operation != null)
          {
             opId = operation.getOpId();
             SwdlLogger.debug(FILE,"Cancel Operation ID: " + opId);
            if(!operation.cancel())
            {
              ++nrCancelFailed;
              success = false;
              SWDLLog.logError("Cancel Operation failed, operation ID = " + opId);
            }
            else
            {
              ++nrCancelOk;
            }
          }
       }
       if((nrCancelOk > 0) || (nrCancelFailed > 0))
       {
         SwdlLogger.debug( FILE, "Cancelled operations: Success=" + nrCancelOk +
                           ", Failed=" + nrCancelFailed);
       }
       else
       {
          SwdlLogger.debug(FILE,"Cancel: No active operations found");
       }
       return success;
    }

    /**
     * Cancels the operations on a specific operation
     *
     * @param opId is the ID of the operation to cancel
     * @return Returns true if the operation was cancelled otherwise false
     */
    public boolean cancelOp(int opId){
       boolean success = false;
       boolean opExists = false;
       int nrActives = this.active.size();
       Operation operation = null;
       int i=0;
       // Stops at the first matching id, and finished operations are not searched. Returns false
       // both when no active operation has the id and when its cancel() fails.
       while((i<nrActives) && (!opExists))
       {
          operation = this.active.elementAt(i);
          if(operation.getOpId() == opId)
          {
             opExists = true;
          }
          ++i;
       }
       if(opExists == true)
       {
          success = operation.cancel();
          if(success == true)
          {
             return true;
          }
          else
          {
             return false;
          }
       }
       else
       {
          return false;
       }
    }

    /**
     * Deletes an operation
     *
     * @param opId
     * @return Returns true if the operation was deleted otherwise false
     */
    public boolean deleteOp(int opId)
    {
       boolean success = false;
       boolean found = false;
       int i = 0;
       int foundIndex = 0;

       Operation operation = null;
       int nrNotActives = this.notActive.size();

       SwdlLogger.debug( FILE, "Attempt delete of operation with ID: " + opId +
                         " notActiveSize: " + nrNotActives);

       while((i<nrNotActives) && (found == false))
       {
          operation = this.notActive.elementAt(i);
          if(operation != null)
          {
             if(operation.getOpId() == opId)
             {
                foundIndex = i;
                found = true;
                SwdlLogger.debug( FILE, "Operation delete: operation with ID:" + opId +
                                  " found, index: " + foundIndex);
             }
          }
          ++i;
       }
       if(found == true) //operation was found
       {
          if(foundIndex < nrNotActives)
          {
             SwdlLogger.debug( FILE, "Operation delete: remove element with index: " +
                               foundIndex);
             // Removed from the list before the files are deleted. Returns true even when a file
             // delete fails, which is only logged.
             this.notActive.removeElementAt(foundIndex);
             String file2delete =  constructOpFilename(opId);
             deleteFile(file2delete); // Remove OPerationFile

             String logFileName = OpLog.getlogFileAndPathname(opId);
             deleteFile(logFileName); // remove LOG-file
             return true;
          }
          else
          {
        	 SWDLLog.logError( "Failed Delete (not found in 'notActive' queue) - operation ID:" + opId +
                                   ", index: " +
                                   foundIndex);
             return false;
          }
       }
       else //operation was not found
       {   
    	  SWDLLog.logError( "Failed Delete (not found in 'notActive' queue) - operation ID:" + opId +
                                ", index: " +
                                foundIndex);
          return false;
       }
    }
    /**
     * deleteFile
     *
     * @param fname
     * @return boolean
     */
    public boolean deleteFile(String fname)
    {
       File logFile = new File(fname);
       // File.canWrite is also false for a file that does not exist, so a missing file is logged
       // as a failure and returns false.
       if(logFile.canWrite())
       {
          if(logFile.delete())
          {
             SwdlLogger.debug(FILE,"Delete Operation: file delete OK! - fileame: " + fname);
             return true;
          }
          else
          {
        	 SWDLLog.logError("Delete Operation: file delete failed! - fileame: " + fname);
             return false;
          }
       }
       else
       {
    	  SWDLLog.logError("Delete Operation: file delete failed! (no write access) - fileame: " + fname);
          return false;
       }
    }

   /**
     * Gets all Operations
     *
     * @return Returns the vector containing all active and finished operations
     */
    public Vector<Operation> getAllOpIF()
    {
        //loop actives
        //loop notActives
        //return vector

        Vector<Operation> v = new Vector<Operation>();
        // Builds a new vector on each call, active operations first and then finished ones.
        // Changing it leaves both lists unchanged.
        int nrActives = this.active.size();
        for(int i=0; i<nrActives; i++)
        {
            v.addElement(this.active.elementAt(i));
        }
        int nrNotActives = this.notActive.size();
        for(int i=0; i<nrNotActives; i++)
        {
            v.addElement(this.notActive.elementAt(i));
        }
        return v;
    }

	protected void finalize()
    {
      // Skipped once cancelAllOperations has run. Afterwards it waits 2 seconds so operation
      // threads can end.
      if(!_cancelAllDone)
      {
    	SWDLLog.log("Cancel all operations...");
        this.cancelAllOperations();
        //Wait 2 sec. to let operation threads finish (if any alive)
        try
        {
        	Thread.sleep(2 * 1000);
        }
        catch (InterruptedException e)
        {
        }
      }
    }

    /**
     * find operation by operation id
     * @param opId the operation id
     * @return <code>Operation</code> the found operation
     */
    public Operation findOperation(int opId)
    {
        Operation op = null;
        boolean found = false;

        // Searches active operations before finished ones and returns the first match, or null
        // when no operation has opId.
        Enumeration<Operation> e = this.getAllOpIF().elements();
        while(e.hasMoreElements() && !found)
        {
        	Operation o = e.nextElement();
            if(o.getOpId() == opId)
            {
                found = true;
                op = o;
            }
        }

        return op;
    }
}
