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

    private final String[] fileColumnNames = { " ", " ", c_res.getString("FILE.Table_header_A1"), c_res
            .getString("FILE.Table_header_A2"), c_res.getString("FILE.Table_header_A3"),
            c_res.getString("FILE.Table_header_A4") };

    private final int numConfig1Col = 1;

    private boolean[] _columnsVisible = { false, true, true, true, true, false };

    protected SWDepot _depot = null;

    private Vector<SWComponent> _swcomponents = new Vector<SWComponent>();

    protected Vector<Vector<String>> _data = new Vector<Vector<String>>();

    protected SWDepotTableModel() {
        super();
    }

    public SWDepotTableModel(SWDepot depot) {
        this();
        _depot = depot;
        updatedata();
    }

    public int getColumnCount() {
        int visibleCol = 0;
        for (int i = 0; i < _columnsVisible.length; i++) {
            if (_columnsVisible[i]) {
                visibleCol++;
            }
        }
        return visibleCol;
    }

    public String getColumnName(int columnIndex) {
        int actualColumnIndex = getVisibleColumnIndex(columnIndex);
        return fileColumnNames[actualColumnIndex];
    }

    // maps a visible column index to its index among all columns; 0 if there is no such column
    private int getVisibleColumnIndex(int columnIndex) {
        int currentVisibleColumnIndex = 0;
        for (int actualColumnIndex = 0; actualColumnIndex < _columnsVisible.length; actualColumnIndex++) {
            if (_columnsVisible[actualColumnIndex]) {
                currentVisibleColumnIndex++;
            }
            if (currentVisibleColumnIndex - 1 == columnIndex) {
                return actualColumnIndex;
            }
        }
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        int actualColumnIndex = getVisibleColumnIndex(columnIndex);
        return _data.elementAt(rowIndex).elementAt(actualColumnIndex);
    }

    public SWDepot getDepot() {
        return _depot;
    }

    public int getRowCount() {
        return _data.size();
    }

    public void updatedata() {
        _swcomponents = _depot.getSWComponents();
        _data.removeAllElements();
        Vector temp = _swcomponents;

        boolean isAstroSWDepot = true;
        try {
            isAstroSWDepot = _depot.isAstroSWDepot();
        }
        catch (Exception ne) {
            // ignore any exception here, but continue
        }

        for (int i = 0; i < temp.size(); i++) {
            SWComponent component = (SWComponent) temp.elementAt(i);

            // only components of the known device types are shown
            if (isAstroSWDepot
                    && (OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(1).getOid(),
                            OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(3).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), ".1.3.6.1.4.1.161.3.4.20",
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(5).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(2).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(4).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(0).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(6).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(17).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(8).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(9).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(10).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(11).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(14).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(15).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(12).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(16).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(13).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)
                            || OIDStorage.compareOIDs(component.getNmaVerTableOID(), DeviceType.instance(7).getOid(),
                                    OIDStorage.MINIMUM_SYSOID_LENGTH)))

            {
                Vector row = new Vector();
                row.addElement(String.valueOf(i));
                row.addAll(component.getDetailSWComponentInfo());
                _data.add(row);
            }

        }
    }

    public Object getComponent(int index) {
        return _swcomponents.get(index);
    }

    public void sortAllRowsBy(int colIndex, boolean ascending) {
        Collections.sort(_data, new ColumnSorter(colIndex, ascending));
    }

    private class ColumnSorter implements Comparator<Vector> {
        private int colIndex;

        private boolean ascending;

        FilesetComparator comparator = new FilesetComparator();

        FilesetComparatorDesc descComparator = new FilesetComparatorDesc();

        private ColumnSorter(int colIndex, boolean ascending) {
            this.colIndex = colIndex;
            this.ascending = ascending;
        }

        public int compare(Vector a, Vector b) {
            int actualIndex = colIndex + 1;
            Object o1 = (Object) a.get(actualIndex);
            Object o2 = (Object) b.get(actualIndex);

            if (ascending) {
                if (2 == actualIndex || 4 == actualIndex) {
                    return comparator.compare((String) o1, (String) o2);
                }
                return ((Comparable) o1).compareTo(o2);
            }
            else {
                if (2 == actualIndex || 4 == actualIndex) {
                    return descComparator.compare((String) o1, (String) o2);
                }
                return ((Comparable) o2).compareTo(o1);
            }
        }
    }
}
