package swdl.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

/**
 * Accepts a file if its Crc32BitAdd checksum matches the stored value, or else if its
 * ZeroSum32BitAdd total is zero.
 */
public class FileIntegrityChecker {
      
   private static final long ZEROSUM_EXPECTED_VALUE = 0l; 
   private static final long DEF_CHECKSUM_OFFSET = 0l;

   //Generate checksum of the file using the given algorithm
   public Long generateChecksum(String filename, long offset, Checksum sum) throws IOException {      

      long expectedChecksum;
      // Stays null if the file is missing, the offset is past its end, or reading fails.
      Long result = null;
      CheckedInputStream cis = null;

      try {
         // Compute checksum
         cis = new CheckedInputStream(new FileInputStream(filename), sum);
      } catch (FileNotFoundException e) {
         SWDLLog.log("CRC generation - cannot find file: " + filename);
      }
        
      if (cis != null) {
         try {  
            byte[] tempBuf = new byte[128];

            // skip the first offset bytes
            if (cis.skip(offset) != offset) {
               throw new IOException("CRC generation - offset larger than file size for file: " 
                                    + filename );
            }
            
            // CheckedInputStream.skip reads and checksums the skipped bytes, so the reset keeps
            // them out of the result.
            sum.reset();
            while (cis.read(tempBuf) >= 0) {}
             
            expectedChecksum = cis.getChecksum().getValue();
            result = new Long(expectedChecksum); 
           
         } catch (IOException e) {
            SWDLLog.log("CRC generation - file read error for file: " + filename 
                        + ". Problem: " + e.getMessage() );
         } finally {
            cis.close(); 
         }
           
      } 
      return result;
   }
   
   /**
    * offset must not be null; it is unboxed below.
    */
   public boolean verifyChecksum(String fname, Long expected, Long offset) {
      
      if (expected == null) { //if no checksum exists, declare this file is invalid.
         return false; 
      }
      
      //check to see if the checksum is CRC32
      Long result = null; 
      
      try {
         result = generateChecksum(fname, offset.longValue(), new Crc32BitAdd()); 
      } catch (IOException e) {
         SWDLLog.log("CRC generation error occured. Problem: " + e.getMessage() );
      }    
       
      if (expected.equals(result) )   //if CRC32 is okay, returns true. 
         return true;     
      
      //CRC32 fails. Continue to check if it has ZeroSum. It has an empty file if the file
      //length is zero and the checksum is not zero.
      Long fileSize = new Long(0); 
      File fFile = new File(fname); 
      try {                  
         fileSize = Long.valueOf(fFile.length() ); //Get the file size in bytes      
      } catch (Exception e) {
         SWDLLog.log("File size measurement error occured. Problem: " + e.getMessage() );
      }      
      // A zero-length file, or one whose length cannot be read, fails here when a non-zero
      // checksum was expected.
      if (DEF_CHECKSUM_OFFSET != expected.longValue() && DEF_CHECKSUM_OFFSET == fileSize.longValue() ) {
         return false;
      }
      
      //Calculate zero sum
      try {
         result = generateChecksum(fname, offset.longValue(), new ZeroSum32BitAdd());
      } catch (IOException e) {
         SWDLLog.log("ZeroSum generation error occured. Problem: " + e.getMessage() );
      }   
   
      // The zero-sum path ignores the expected value entirely.
      if (result != null && result.equals(Long.valueOf(ZEROSUM_EXPECTED_VALUE) ) ) { //result will be null if file not found 
         return true;   
      } else {         
         return false;
      }
   }
   
   public boolean verifyChecksum(String fname, Long expected) {
      
      return verifyChecksum(fname, expected, Long.valueOf(DEF_CHECKSUM_OFFSET) );     
   }

}
