/*
 * Read-only three-column Swing table model headed by columnNames. Rows are built from the first
 * three elements of an Object array, and both clear and addProperty fire a whole-table refresh.
 */
package com.solvefen.encode.ui.model;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class FilePacketTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	private String[] columnNames = {"序号","磁盘","文件名"};

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	@Override
	public boolean isCellEditable(int row,int column){  
        return false;  
    }

	public void clear() {
		dataVector.clear();
		fireTableDataChanged();
	}
	
	/**
	 * The array needs at least three elements, and any after index 2 are ignored.
	 */
	public void addProperty(Object [] property) {
		Vector<Object> rowData = new Vector<>();
		rowData.add(property[0]);
		rowData.add(property[1]);
		rowData.add(property[2]);
		dataVector.add(rowData);
		fireTableDataChanged();
	}

}
