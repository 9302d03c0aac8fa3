package swdl.Util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Comparator for comparing two directory names that identify zipfiles from
 * which version info is extracted.
 *
 * Names are parsed as NAME_tMM.mm.fff, where t is 'D' or 'R', MM the major,
 * mm the minor and fff the micro version; anything after the micro version
 * is ignored. Names that don't match this format sort before names that do.
 */
public class FilesetComparator implements Comparator<String> {
   /**
    * Capturing-group numbers of the pattern in compare.
    */
   private static int NAME_IDX = 1;
   private static int TYPE_IDX = 2;
   private static int MAJOR_IDX = 3;
   private static int MINOR_IDX = 4;
   private static int MICRO_IDX = 5;

   private static Map<String, String> deviceNameMappings = new HashMap<String, String>();

   private static String CONV_BR_OLD = "ConvRptrBR";
   private static String CONV_BR_NEW = "CONVBR";

   // set up device name mappings between device names in directory names
   // and the device names understood by the downloader.
   static
   {
       // Old and new directory names for the same device then compare as one name.
       deviceNameMappings.put(CONV_BR_OLD, CONV_BR_NEW);
   }

   /**
    * Converts version letters to their type value
    * @param minStr String representing version of minor number.
    * @return Integer representing version of minor number.
    */
   private Integer versionToInteger(String minStr){
     Integer type = 0;

     // B to E map to 11 to 14. Two digits are parsed whole, and anything else uses the first
     // character only. So "C" and "12" are equal, and "7a" gives 7.
     switch(minStr.charAt(0)){
       case 'B':
         type = 11;
         break;
       case 'C':
         type = 12;
         break;
       case 'D':
         type = 13;
         break;
       case 'E':
         type = 14;
         break;
       default:
         // Handle two-digit minor versions
         if (minStr.charAt(0) >= '0' && minStr.charAt(0) <= '9'
             && minStr.length() > 1 && minStr.charAt(1) >= '0' && minStr.charAt(1) <= '9') {
           type = Integer.valueOf(minStr);
         } else
           type = Character.getNumericValue(minStr.charAt(0));
         break;
     }

     return type;
   }
   // Map two-digit minor versions ending in 0 or 8 to their single-digit form.
   private Integer fixMinorVersion(Integer minor){

     // This runs only when two minors differ. For example, 48 against 5 becomes 4 against 5, so 48
     // sorts lower.
     switch(minor.intValue()){
       case 40: case 48: minor = 4; break;
       case 50: case 58: minor = 5; break;
       case 60: case 68: minor = 6; break;
       case 70: case 78: minor = 7; break;
       case 80: case 88: minor = 8; break;
       case 90: case 98: minor = 9; break;
     }

     return minor;
   }

   //compare two directory names, return negative if s1 < s2, 0 if equal, positive if s1 > s2
   public int compare(String s1, String s2) {

      // don't care what build type is
      Pattern p = Pattern.compile("([A-Za-z0-9]*)_([DR])([0-9]{1,2})\\.([a-zA-Z0-9]{1,2})\\.([0-9]{2,3}).*");

      Matcher s1Matcher = p.matcher(s1);
      Matcher s2Matcher = p.matcher(s2);

      Boolean s1Match = s1Matcher.matches();
      Boolean s2Match = s2Matcher.matches();

      int retVal;
      if (s1Match && s2Match)
      { // both names matched the format
      	String s1name = mapDeviceName(s1Matcher.group(NAME_IDX));
          String s1type = s1Matcher.group(TYPE_IDX);
          Integer s1major = Integer.valueOf(s1Matcher.group(MAJOR_IDX));
          Integer s1minor = versionToInteger(s1Matcher.group(MINOR_IDX));
          Integer s1min = Integer.valueOf(s1Matcher.group(MICRO_IDX));
          String s2name = mapDeviceName(s2Matcher.group(NAME_IDX));
          String s2type = s2Matcher.group(TYPE_IDX);
          Integer s2major = Integer.valueOf(s2Matcher.group(MAJOR_IDX));
          Integer s2minor = versionToInteger(s2Matcher.group(MINOR_IDX));
          Integer s2min = Integer.valueOf(s2Matcher.group(MICRO_IDX));

          // Keys in order: name, major, minor, type, micro. Type therefore ranks below minor, and
          // D sorts before R.
          if (s1name.equals(s2name)){
            if (s1major.equals(s2major)){
              if (s1minor.equals(s2minor)){
               // same Name, major, minor; compare type, then min
                if (s1type.equals(s2type)){
                  // same Name,major, minor,type - use min
                  retVal = s1min.compareTo(s2min);
                }
                else{
                  // same Name, major, minor - use type
                  retVal = s1type.compareToIgnoreCase(s2type);
                }
              }
              else{
                 // same name and major - use minor
                 s1minor = fixMinorVersion(s1minor);
                 s2minor = fixMinorVersion(s2minor);
                retVal = s1minor.compareTo(s2minor);
              }
            }
            else{
              // same name, use major
              retVal = s1major.compareTo(s2major);
            }
          }
          else{
             // different names - use name
             retVal = s1name.compareToIgnoreCase(s2name);
          }
      }
      else{
         // At least one of the match comparisons failed - just use that
         retVal = s1Match.compareTo(s2Match);
      }

        return(retVal);
   }

   private static String mapDeviceName(String devName)
   {
   	String mappedName = devName;
   	if (deviceNameMappings.containsKey(devName))
   	{
   		mappedName = deviceNameMappings.get(devName);
   	}
   	return mappedName;
   }
}
