package swdl.SiteStateDB;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class represents the TransferInstall operation.
 * It inherits from Operation and adds the type and the
 * software components to the TransferInstall object.
 */
public class TransferInstallOperation extends Operation {
    
	/**
	 * The set keeps each component once, going by its equals and hashCode. Its iteration order is
	 * not defined.
	 */
	public HashSet<SoftwareComponent> softwareComponent;
    protected Iterator<SoftwareComponent> softwareComponentIt;
    public String type;
    
    
    /**
     * Leaves type null until setType is called.
     */
    public TransferInstallOperation() {
        this.softwareComponent = new HashSet<SoftwareComponent>();    
    }
    
    public TransferInstallOperation(String type) {
    	
    	this.type=type;
   	   this.softwareComponent = new HashSet<SoftwareComponent>();    
       
    }

    public HashSet<SoftwareComponent> getSoftwareComponent() {
		return softwareComponent;
	}

	/**
	 * Keeps the given set itself, not a copy, so later add and remove calls change the caller's
	 * set too.
	 */
	public void setSoftwareComponent(HashSet<SoftwareComponent> softwareComponent) {
		this.softwareComponent = softwareComponent;
	}
	
	public void addSoftwareComponent(SoftwareComponent softwareComponent) {
		this.softwareComponent.add(softwareComponent);
	}

	public void removeSoftwareComponent(SoftwareComponent softwareComponent) {
		this.softwareComponent.remove(softwareComponent);
	}
	
	/**
	 * Returns the software component whose device type matches this operation's name.
	 */
	public SoftwareComponent getSoftwareComponent(String deviceId) {
		
		SoftwareComponent swc=null;
			
		
			  // If several components match, which one comes back depends on the set's iteration
			  // order. Returns null when the set is empty or nothing matches.
			  softwareComponentIt=softwareComponent.iterator();
		     
		    
		       while(softwareComponentIt.hasNext()){
		    	   
		    	   swc=softwareComponentIt.next();
		    	   //get this SoftwareComponent
		    	   if(name.equals(swc.getTypeOfDevice())){
		    		   return swc;
		    	   }
		       }
		
		return null;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
