package swdl.Util;

/**
 *
 * Comparator for comparing two directory names, in descending order,
 * that identify zipfiles from which version info is extracted.
 * Sorts in the reverse order of FilesetComparator.
 */
public class FilesetComparatorDesc extends FilesetComparator  {
   
   //compare two directory names, return negative if s1 > s2, 0 if equal, positive if s1 < s2
   public int compare(String s1, String s2) {

      // Two non-matching names still compare equal.
      return(-super.compare(s1,s2));
   }

}
