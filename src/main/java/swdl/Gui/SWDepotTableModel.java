/*
 * Table model listing the software components of one SWDepot. updatedata pulls the components from
 * the depot and keeps those whose NMA version table OID matches a supported type. Each kept row is
 * a Vector of strings: the component's position in the depot list, followed by its detail info.
 * Columns switched off in _columnsVisible are skipped by mapping each visible index to a storage
 * index through getVisibleColumnIndex. sortAllRowsBy reorders the stored rows in place with
 * ColumnSorter.
 */
package swdl.Gui;

import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SystemComponents.DeviceType;
import swdl.Util.FilesetComparator;
import swdl.Util.FilesetComparatorDesc;
import swdl.Util.OIDStorage;

class SWDepotTableModel extends AbstractTableModel {
    private static final long serialVersionUID = -1568905325810599094L;

    private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();

    /**
     * Six storage columns, two with blank headers and four from the resource bundle. Header index
     * i labels element i of every row vector.
     */
    private final String fileColumnNames[] =
        {new String(" "), new String(" "),
        c_res.getString("FILE.Table_header_A1"),
        c_res.getString("FILE.Table_header_A2"),
        c_res.getString("FILE.Table_header_A3"),
        c_res.getString("FILE.Table_header_A4")};

    private final int numConfig1Col = 1; // # of preceding int cols
    /**
     * With these flags the visible columns are storage indices 1 to 4, so getColumnCount returns
     * 4. Storage 0, the stored component position, and storage 5 are hidden.
     */
    private boolean _columnsVisible[] = { false, true, true, true, true, false};
    protected SWDepot _depot=null;
    private Vector<SWComponent> _swcomponents = new Vector<SWComponent>();
    protected Vector<Vector<String>> _data = new Vector<Vector<String>>();

    protected SWDepotTableModel() {
    }


    public SWDepotTableModel(SWDepot depot) {
	this();
        _depot = depot;
        updatedata();
    }

    public int getColumnCount() {
        int toReturn = 0;
        for(int i = 0; i < _columnsVisible.length; i ++)
            if(_columnsVisible[i]) toReturn ++;
        return toReturn;
    }

    public String getColumnName(int i) {
	i = getVisibleColumnIndex(i);
        return fileColumnNames[i];
    }

    /**
     * Counts visible flags until it reaches the i-th visible column. For example, visible 0 maps
     * to storage 1 and visible 3 to storage 4. An out-of-range i falls back to storage 0.
     */
    private int getVisibleColumnIndex(int i) {
        int visibleCount = 0;
        for(int j = 0; j < _columnsVisible.length; j ++) {
            if(_columnsVisible[j]) visibleCount ++;
            if(visibleCount-1 == i) return j;
        }
        return 0;
    }

    /**
     * i is the row and j is the visible column, converted to a storage index before the lookup.
     */
    public Object getValueAt(int i, int j) {
	j = getVisibleColumnIndex(j);
	return _data.elementAt(i).elementAt(j);
    }

    public SWDepot getDepot(){
        return _depot;
    }
    public int getRowCount() {
	return _data.size();
    }

    /**
     * Rebuilds every row from the depot's current component list, replacing any earlier rows.
     */
    public void updatedata() {
        _swcomponents = _depot.getSWComponents();
        _data.removeAllElements();
	Vector<SWComponent> sw = _swcomponents;
        boolean bAstroDepot = true;
        // If the depot check throws, the flag stays true and the OID filter below still applies.
        try{
            bAstroDepot = _depot.isAstroSWDepot();
        }catch(Exception e){
            // keep the default: treat it as an Astro depot
        }

        // A component gets a row only when the depot check is true and its OID matches, up to
        // MINIMUM_SYSOID_LENGTH, the OID of any DeviceType index from 0 to 17 or the one literal
        // OID. When the depot check is false, no rows are added.
        for(int i = 0; i < sw.size(); i ++) {
            SWComponent swc = sw.elementAt(i);

            // list the component only for an Astro depot and only if its
            // NMA version table OID matches one of the supported device types

            if(bAstroDepot && (OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (1).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (3).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), ".1.3.6.1.4.1.161.3.4.20",
                  OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (5).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (2).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (4).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (0).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (6).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (17).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (8).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (9).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (10).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (11).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (14).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (15).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (12).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (16).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (13).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)
                || OIDStorage.compareOIDs(swc.getNmaVerTableOID(), DeviceType.instance
                (7).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH))) {

                Vector v = new Vector();
                // Element 0 records the position in the full component list, because filtering can
                // make a row's table index differ from it.
                v.addElement(String.valueOf(i));

                v.addAll(swc.getDetailSWComponentInfo());
                _data.add(v);
            }
        }
    }

    /**
     * Looks up nRow in the full, unfiltered list returned by the depot.
     */
    public Object getComponent(int nRow) {
	return _swcomponents.get(nRow);
    }

    /**
     * colIndex is offset by one, so element colIndex+1 is compared. For example, colIndex 1
     * compares element 2. Elements 2 and 4 use the fileset comparators, and all others use natural
     * compareTo.
     */
    private class ColumnSorter implements Comparator<Vector> {
	private int colIndex;
	private boolean ascending;
	FilesetComparator comparator = new FilesetComparator();
	FilesetComparatorDesc descComparator = new FilesetComparatorDesc();

	private ColumnSorter(int colIndex, boolean ascending) {
	    this.colIndex = colIndex;
	    this.ascending = ascending;
	}

	public int compare(Vector row1, Vector row2) {
	    Object o1 = row1.get(colIndex+1);
	    Object o2 = row2.get(colIndex+1);
	    if (this.ascending) {
		if(2 != colIndex+1 && 4 != colIndex+1)
		    return ((Comparable)o1).compareTo(o2);
		else return comparator.compare((String)o1,(String)o2);
	    }
	    else {
		// For descending order, natural comparison swaps its operands, while the fileset case
		// keeps its operand order and switches to FilesetComparatorDesc.
		if(2 != colIndex+1 && 4 != colIndex+1)
		    return ((Comparable)o2).compareTo(o1);
		else return descComparator.compare((String)o1,(String)o2);
	    }
	}
    }

    /**
     * Sorts the stored rows only and fires no table event itself.
     */
    public void sortAllRowsBy(int colIndex, boolean ascending) {
	Collections.sort(_data, new ColumnSorter(colIndex, ascending));
    }
}
