package swdl.Util;

/**
 * The Class Column.
 */
class Column {

   /** The Colum number. */
   public int m_colNum;

   /** The Colum name. */
   public String m_name;

   /** The Index. */
   public int m_index;

   /** The Mode (sort type) of Colum. */
   public int m_mode;

   /**
    * Constructor.
    * 
    * @param colNum the Colum number
    * @param name the Colum name
    * @param index the Index
    * @param mode the Mode (sort type) of Colum.
    */
   public Column(int colNum, String name, int index, int mode) {
      // Fields are public and mutable. The sort mode is stored as given, without validation.
      m_colNum = colNum;
      m_name = name;
      m_index = index;
      m_mode = mode;
   }
}
