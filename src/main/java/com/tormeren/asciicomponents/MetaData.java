/*
 * When the converter is in ASCII mode, the constructor asks the shared converter in Controller to
 * detect data types, fetch or build the per-table metadata, and produce preview rows. It then
 * stacks, for each table, an editable metadata grid and a preview grid in one scrolling column.
 * The editable grids are kept so that on OK every cell can be read back into MetadataTableRow
 * objects and handed to the converter, before Controller.setData and Controller.setAsciiReaderInfo
 * run in that order. Back swaps in a new AsciiDelimiter panel. Controller.start must already have
 * set Controller.asciiToVO.
 */
package com.tormeren.asciicomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jalnoto.WholeNumberField;

/**
 * Panel that shows the metadata and a preview of the data of each table.
 * The user can edit the metadata, then either finish the conversion or
 * go back to the delimiter panel.
 */
public class MetaData extends JPanel {

        private  JPanel metaDataPanel = new JPanel();
        private JPanel tablePanel = null;

        /**
         * Both arrays come from the converter, and index i in them and in _allMetadataTables
         * refers to the same table.
         */
        private MetadataTable _metadata[] = null;
        private TableData _tabData[] = null;
        private JButton btnMetadataOk= new JButton("OK");
        private JButton btnMetadataBack= new JButton("Back");

	//stores tables for fetching values entered
	private JTable _allMetadataTables[] = null;

        private JPanel buttonPanel = new JPanel();

  	/**
    * The constructor for this class. It instantiates the GUI components
    * and initializes layouts and listeners if necessary
   */
  public MetaData() {
	        try {
			// In any other mode _metadata and _tabData stay null, so addTables throws on
			// _metadata.length, prints the trace and leaves the table area empty.
			if (Controller.conversionFlag == Controller.ASCII) {
					// An existing metadata set on the converter is reused; it is built with
					// setTableMetaData and read again only when getMetaData returns null.
					Controller.asciiToVO.findDataType();
					_metadata = Controller.asciiToVO.getMetaData();					
					if ( _metadata == null ) {
						Controller.asciiToVO.setTableMetaData();
						_metadata = Controller.asciiToVO.getMetaData();
					}
					Controller.asciiToVO.generateDataForDisplay();
					_tabData = Controller.asciiToVO.getDataForDisplay();
			}

	               	metaDataPanel.setLayout(new BoxLayout(metaDataPanel,BoxLayout.Y_AXIS));
        	        metaDataPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			metaDataPanel.setPreferredSize(new Dimension(500,500));
			tablePanel = new JPanel();
			// The outer scroll pane wraps tablePanel so that any number of tables can be stacked
			// vertically and scrolled.
			JScrollPane scroll = new JScrollPane(tablePanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll.setPreferredSize(new Dimension(600,500));
			tablePanel.setLayout(new BoxLayout(tablePanel,BoxLayout.Y_AXIS));
			tablePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			metaDataPanel.add(scroll);
			buttonPanel.add(btnMetadataBack);
			buttonPanel.add(btnMetadataOk);
			metaDataPanel.add(buttonPanel);
			add(metaDataPanel);
			// addTables relies on tablePanel, _metadata and _tabData set above, and the listeners
			// are attached only after the grids exist.
			addTables();
        	        addActionListeners();
		} catch (Exception e) {
		e.printStackTrace();
		}
  }

	/**
	 * Both buttons use the same listener class, which tells them apart by action command.
	 */
	private void addActionListeners() {
		btnMetadataOk.setActionCommand("ok");
                btnMetadataOk.addActionListener(new MetaDataListener());
		btnMetadataBack.setActionCommand("back");
                btnMetadataBack.addActionListener(new MetaDataListener());
	}

	private void addTables() {
		try {
			// The array is sized to the metadata count so that setTableMetadata can fetch grid i
			// for table i.
			_allMetadataTables = new JTable[_metadata.length];
			for (int i=0; i < _metadata.length ; i++ ) {
				JLabel heading = new JLabel();
		                heading.setBackground(new Color(255, 255, 204));
                		heading.setForeground(new Color(49, 101, 49));
		                heading.setFont(new Font("Arial", Font.BOLD,13));
                		heading.setText("Table "+(i+1)+" Metadata");
                		JPanel headPanel = new JPanel();
				headPanel.add(heading);
				tablePanel.add(headPanel);
				MetadataTable singleTable = _metadata[i];
				// The metadata grid has getNoOfFields rows and 8 columns, in the order given by
				// colNames.
				MyTableModel tabModel = new MyTableModel(1);
				tabModel.initiallize(singleTable.getNoOfFields(),8);
				String[] colNames = {"ColNo.","Column Name","DataType","Width","Precision","ArraySize","Unit","Ucd"};
				tabModel.setColNames(colNames);
				JTable table = new JTable(tabModel);
				_allMetadataTables[i] =	table;
				MetadataTableRow allRows[] = singleTable.getRows();
				// These names become the preview grid's column headers, and a null column name
				// leaves a null header.
				String[] actColNames = new String[allRows.length];
				for ( int j = 0; j < allRows.length; j++) {
					MetadataTableRow singleRow = allRows[j];
					// The column number is always written, while the other cells are filled only
					// when a value exists and otherwise stay null.
					table.setValueAt(new Integer(singleRow.getColNo()),j,0);
					if (singleRow.getColName() != null) {
						actColNames[j] = singleRow.getColName();
						table.setValueAt(new String(singleRow.getColName()),j,1);
					}
					if (singleRow.getDataType() != null) {
						table.setValueAt(new String(singleRow.getDataType()),
														 j, 2);
					}
					// Width, precision and array size are stored as strings but shown as Integer,
					// so the integer editor handles them. A null or empty string leaves the cell
					// empty, and a non-numeric string throws NumberFormatException, which is
					// caught below and stops the remaining tables.
					if (singleRow.getWidth() != null && singleRow.getWidth().length() != 0) {
						table.setValueAt(new Integer(Integer.parseInt(singleRow.getWidth())),j,3);
					}
					if (singleRow.getPrecision() != null && singleRow.getPrecision().length() != 0) {
						table.setValueAt(new Integer(Integer.parseInt(singleRow.getPrecision())),j,4);
					}
					if (singleRow.getArraySize() != null && singleRow.getArraySize().length() != 0) {
						table.setValueAt(new Integer(Integer.parseInt(singleRow.getArraySize())),j,5);
					}
					if (singleRow.getUnit() != null) {
						table.setValueAt(new String(singleRow.getUnit()),j,6);
					}
					if (singleRow.getUcd() != null) {
						table.setValueAt(new String(singleRow.getUcd()),j,7);
					}
				}
				table.setPreferredScrollableViewportSize(new Dimension(600,200));
				JScrollPane tableScrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
				tableScrollPane.setPreferredSize(new Dimension(100,100));
				setUpIntegerEditor(table);
				tablePanel.add(tableScrollPane);
				heading = new JLabel();
                                heading.setBackground(new Color(255, 255, 204));
                                heading.setForeground(new Color(49, 101, 49));
                                heading.setFont(new Font("Arial", Font.BOLD,13));
                                heading.setText("Table "+(i+1)+" Data");
                                headPanel = new JPanel();
                                headPanel.add(heading);
                                tablePanel.add(headPanel);
				// The preview for table i comes from _tabData[i]. Its row count is 0 when no
				// converter is set.
				TableData singleTableData = _tabData[i];
				MyTableModel tabDataModel = new MyTableModel(2);
				int noOfDisplayRows =0;
				AsciiToVo av = Controller.asciiToVO;
				if (Controller.asciiToVO != null) {
					noOfDisplayRows = Controller.asciiToVO.getNoOfDisplayRows();
				}
				tabDataModel.initiallize(noOfDisplayRows,allRows.length);
				tabDataModel.setColNames(actColNames);
				table = new JTable(tabDataModel);
				TableDataRow allRow[] = singleTableData.getTableData();
				// The column count is taken from the first preview row.
				int noOfCols = allRow[0].getNoOfCols();
				// For example, 5 columns get 600/5 = 120 px each, while 12 columns give 50, which
				// is raised to 64, so together they need 768 px and the horizontal scroll bar is
				// used. AUTO_RESIZE_OFF keeps these preferred widths.
				int colWidth = 600/noOfCols;
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				for (int k = 0; k< noOfCols; k++) {
					TableColumn tabColumn = table.getColumnModel().getColumn(k);
					if (colWidth < 64) {
						tabColumn.setPreferredWidth(64);
					} else {
						tabColumn.setPreferredWidth(colWidth);
					}
				}
				// Only the first noOfDisplayRows rows are copied, and null cells stay blank.
				for (int j = 0; j < noOfDisplayRows; j++) {
					String data[] = allRow[j].getData();
					for (int k = 0; k< noOfCols; k++) {
						if (data[k] != null ) {
                                                	table.setValueAt(new String(data[k]),j,k);
						}
                                        }
				}
				table.setPreferredScrollableViewportSize(new Dimension(300,250));
				tableScrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
				tableScrollPane.setPreferredSize(new Dimension(100,100));
				setUpIntegerEditor(table);
				tablePanel.add(tableScrollPane);
				// A fixed 50 px gap separates one table's block from the next.
				tablePanel.add(Box.createRigidArea(new Dimension(0,50)));
			}
		}catch (Exception e ) {
			e.printStackTrace();
		}
	}

    	/**
    	 * Builds an editor for the columns the table model reports as Integer. getCellEditorValue
    	 * turns the field's value into an Integer, so edited cells still hold Integer and the
    	 * casts in setTableMetadata hold.
    	 */
    	private void setUpIntegerEditor(JTable table) {
			final WholeNumberField integerField = new WholeNumberField(0, 5);
        		integerField.setHorizontalAlignment(SwingConstants.RIGHT);
	
			DefaultCellEditor integerEditor =
            			new DefaultCellEditor(integerField) {
                			public Object getCellEditorValue() {
                    				return new Integer(integerField.getValue());
                			}
            			};

        		//Set up number editor for the "Integer" column.
        		table.setDefaultEditor(Integer.class, integerEditor);
    	}

	/**
	 * Reads every metadata grid back into a new MetadataTableRow array, which replaces the table's
	 * rows, then stores the whole set on the converter. Cells are cast per column (Integer for 0
	 * and 3 to 5, String otherwise). An empty width, precision or array size cell leaves that
	 * field unset.
	 */
	private void setTableMetadata() {
		for (int i=0; i < _metadata.length ; i++ ) {
			MetadataTable singleTable = _metadata[i];
			JTable table = _allMetadataTables[i];
			MyTableModel tabModel = (MyTableModel)table.getModel();
			MetadataTableRow allRows[] = new MetadataTableRow[singleTable.getNoOfFields()];
			for ( int j = 0; j < allRows.length; j++) {
				MetadataTableRow singleRow = new MetadataTableRow();
				singleRow.setColNo(((Integer) table.getValueAt(j,0)).intValue());
				singleRow.setColName((String)table.getValueAt(j,1));
				singleRow.setDataType((String)table.getValueAt(j,2));
				if (table.getValueAt(j,3) != null) {
					singleRow.setWidth(((Integer) table.getValueAt(j,3)).toString());
				}
				if (table.getValueAt(j,4) != null) {
					singleRow.setPrecision(((Integer) table.getValueAt(j,4)).toString());
				}
				if (table.getValueAt(j,5) != null) {
					singleRow.setArraySize(((Integer) table.getValueAt(j,5)).toString());
				}
				singleRow.setUnit((String)table.getValueAt(j,6));
				singleRow.setUcd((String)table.getValueAt(j,7));
				allRows[j] = singleRow;
			}
			singleTable.setRows(allRows);
			_metadata[i] = singleTable;
		}
		if (Controller.asciiToVO != null) {
			Controller.asciiToVO.setMetaData(_metadata);
		}
	}

	// Handles the OK and Back buttons.
    	class MetaDataListener implements ActionListener {
        	/**
        	 * On OK the flag is set, the edited metadata goes to the converter, Controller.setData
        	 * passes line numbers and delimiter to the reader, and setAsciiReaderInfo starts the
        	 * reader and disposes the dialog.
        	 */
        	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand())){
			Controller.asciiPluginScreensOver = true;
			setTableMetadata();
			Controller.setData();
			Controller.setAsciiReaderInfo();
                } else if ("back".equals(e.getActionCommand())){
				// Back builds a fresh delimiter panel, and edits made in these grids are not
				// stored.
				Controller.getNextAsciiPanel(new AsciiDelimiter());
		}
          }
    	}
}
