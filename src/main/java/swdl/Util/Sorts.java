/*
 * Sorts an Object array in place into ascending order of each element's toString() text, using
 * recursive merge sort. mergeSort copies the two halves into new arrays, sorts each half, and then
 * merge writes them back into the original array.
 */
package swdl.Util;

public class Sorts
{
    public Sorts() {}
    
    /**
     * newList must have exactly listA.length + listB.length slots. When two strings compare equal,
     * the listB element is written first, so equal keys from the second half end up ahead of those
     * from the first half.
     */
    private static void merge(Object[] listA, Object[] listB, Object[] newList)
    {
        int iA=0, iB=0, newListI=0;
        while (iA < listA.length && iB < listB.length)
        {
            if(listA[iA].toString().compareTo(listB[iB].toString()) < 0)
            {
                newList[newListI] = listA[iA];
                ++iA;
                ++newListI;
            }
            else
            {
                newList[newListI] = listB[iB];
                ++iB;
                ++newListI;
            }            
        }//end ....while iA<listA.length && iB<listB.length.....       
       
        while(iA < listA.length)
        {
            newList[newListI] = listA[iA];
            ++iA;
            ++newListI;
        }
        
        while(iB < listB.length)
        {
            newList[newListI] = listB[iB];
            ++iB;
            ++newListI;
        }
    }
    
    public static void mergeSort(Object[] myList)
    {
        if(myList.length<=1)
            return;
        
        int firstHalfLen   = 0;
        int secondHalfLen  = 0;
        // For length 5, the first half gets 2 elements and the second half gets 3. Elements must
        // be non-null, because merge calls toString() on each one.
        firstHalfLen       = myList.length/2;
        secondHalfLen      = myList.length - firstHalfLen;
        
        Object[] first  = new Object[firstHalfLen];
        Object[] second = new Object[secondHalfLen];
        
        for(int i=0; i<firstHalfLen; ++i)
            first[i] = myList[i];
        
        for(int i=0; i<secondHalfLen; ++i)
            second[i] = myList[i+firstHalfLen];
       
        mergeSort(first);
        mergeSort(second);
        merge(first, second, myList);
    }//end   ....mergeSort(Object[] myList)....
}
