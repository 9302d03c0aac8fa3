/*
 * Holds one status code as an int from UNKNOWN to RUNNING, with a predicate and a display name for
 * each code. setValue maps any code outside the accepted set to UNKNOWN.
 */
package swdl.Util;

import java.io.Serializable;

public class StatusType implements Serializable {
	public final static int UNKNOWN = 0 ;
	public final static int SUCCESS = 1;
	public final static int FAILED  = 2;

	public final static int CANCELLED = 3;
	public final static int NOT_STARTED = 4 ;
	public final static int RUNNING  = 5;

	protected int _value = UNKNOWN;

	/**
	 * UNKNOWN itself is not listed, so isInRange(0) is false, but setValue(0) still ends up at
	 * UNKNOWN through the fallback.
	 */
	protected boolean isInRange(int value){
		switch(value){
			case SUCCESS : return true;
			case FAILED : return true;
			case CANCELLED : return true;
			case NOT_STARTED : return true;
			case RUNNING : return true;
			default : return false;
		}
	}

	// testing and debugging
	public String toString(){
		switch(_value){
			case UNKNOWN : return "Unknown";
			case SUCCESS : return "Success";
			case FAILED : return "Failed";
			case CANCELLED : return "Cancelled";
			case NOT_STARTED : return "Not Started";
			case RUNNING : return "Running";
			// _value is protected, so only a direct write from a subclass or same-package code can
			// leave a code outside 0..5 that reaches this case.
			default : return "ERROR!";
		}
	}

	public void setValue(int value){
		if(isInRange(value))
			_value = value;
		else
			_value = UNKNOWN;
	}

	public int getValue(){
		return _value;
	}

	public boolean isFailed(){ return _value == FAILED ; }
	public boolean isSuccess(){ return _value == SUCCESS ; }
	public boolean isUnknown(){ return _value == UNKNOWN ; }
	public boolean isCancelled(){ return _value == CANCELLED ; }
	public boolean isNotStarted(){ return _value == NOT_STARTED ; }
	public boolean isRunning(){ return _value == RUNNING ; }

}
