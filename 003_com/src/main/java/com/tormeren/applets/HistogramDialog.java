/*
 * Shows a frame in which the user picks a VOTable, resource, table and column from cascading combo
 * boxes and draws a histogram of that column, either alone or overlaid on earlier ones. updatePlot
 * loads the VOTable names from the applet's button panel. fillResourceCombobox, fillTablesCombobox
 * and fillColumnsCombobox then each read counts and names from DataContainer, using the selections
 * in the combos above them. The Plot button leads through drawHistogram to drawColHist, which adds
 * a legend and a column list under the dataset counter _dataSet. Opening the frame and calling
 * _close keep the applet's histogram-dialog flag in step with the frame.
 */
package com.tormeren.applets;

import com.tormeren.data.Column;
import com.tormeren.data.ColumnList;
import com.tormeren.data.DataContainer;
import com.tormeren.ext.PlotException;
import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.plot.Histogram;
import ptolemy.plot.PlotFormatter;
import ptolemy.plot.PlotStyle;

/**
 * The frame owns its Histogram and all of its controls, and builds the layout and listeners once
 * in jbInit. The fields declared at the end of the class are initialised before the constructor
 * body runs, so _dataSet is already -1 when jbInit calls updatePlot.
 */
public class HistogramDialog extends JFrame {
    
	private PlotVOApplet _plotApplet;
	/**
	 * Public because HistogramResizeListener resets its image buffer when the frame is resized.
	 */
	public Histogram _histogramPlot; 

	private JLabel _votableLabel = new JLabel("VOTable");
    private JLabel _resourceLabel = new JLabel("Resource");
    private JLabel _tableLabel = new JLabel("Table");
    private JLabel _columnLabel = new JLabel("X:");
	private JComboBox _votableCombo = new JComboBox();
	private JComboBox _resourceCombo = new JComboBox();
	private JComboBox _tableCombo = new JComboBox();
	private JComboBox _columnCombo = new JComboBox();
	private JCheckBox _logCheckbox = new JCheckBox("Log");
	private JCheckBox _overlayCheckbox = new JCheckBox("Overlay");
	private JButton _plotButton = new JButton("Plot");
	private JButton _clearButton = new JButton();
	private JButton _printButton=new JButton();

	private JButton _closeButton = new JButton("Close");
	private JButton _fullDataRangeButton=new JButton();
	private JButton _plotPropertiesButton=new JButton();
	

	private JPanel _plotPanel = new JPanel();
	private JPanel _buttonsPanel = new JPanel();

    PlotStyle histogramPlotStyle = new PlotStyle();
    
	/**
	 * Needs pva and its _buttons panel to exist, since jbInit copies colours and VOTable names
	 * from it.
	 */
	public HistogramDialog(final PlotVOApplet pva) {
	    _plotApplet = pva;

        _histogramPlot = new Histogram(this);
        _histogramPlot.setButtonMode(4);
        _histogramPlot.setPlotType(2);
        _histogramPlot.setBufferingEnabled(true);
        
        //register in plot applet as a histogramDialog
        _plotApplet.setHistogramDialogOpen(true);
        
        //set title and icon images
        
        setTitle("Histogram");

	    // Any failure while loading the icon or building the layout is printed and construction
	    // continues, so the frame may appear without some of its controls.
	    try {
	        setIconImage(Toolkit.getDefaultToolkit().createImage(
	                getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));
	        jbInit();
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("Error displaying ProjectionPlot." + e.toString());
	    }
	    
		// Added after jbInit, by which time the frame is already visible.
		this.addComponentListener(new HistogramResizeListener(this));     	    

	}
	
	private void jbInit() throws Exception {
	    
        final Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        
	    // The frame takes the screen size divided by 1.3 and 1.2 and is centred: on a 1920x1080
	    // screen it is 1476x900, placed at (222, 90).
	    this.setSize((int)(screenSize.width/(double)1.3),(int)(screenSize.height/(double)1.2));
		this.setLocation(screenSize.width/2-this.getSize().width/2,
		                 screenSize.height/2-this.getSize().height/2);

		final Dimension frameSize=this.getSize();
		
		// Common control size, one tenth of the frame width plus 20, by 25 pixels; for a 1476-wide
		// frame that gives 167x25.
		final Dimension dim = new Dimension(frameSize.width/10+20,25);

		// setting sizes of buttons/combos/checkboxes
		_votableCombo.setPreferredSize(new Dimension(dim));
		// The remaining combos and the Plot button share one Dimension object, while the VOTable
		// combo gets its own copy.
		_resourceCombo.setPreferredSize(dim);
		_tableCombo.setPreferredSize(dim);
		_columnCombo.setPreferredSize(dim);
		_plotButton.setPreferredSize(dim);
   
	     //setting the same fonts/colors and background as for ControlPanel
	     
	     final Font ControlPanelMediumFont=new Font("Dialog", Font.PLAIN, 12);
	     final Font ControlPanelSmallFont=new Font("Dialog", Font.PLAIN, 10);
	     _votableCombo.setFont(ControlPanelMediumFont);
	     _votableLabel.setFont(ControlPanelMediumFont);
	     _resourceCombo.setFont(ControlPanelMediumFont);
	     _resourceLabel.setFont(ControlPanelMediumFont);
	     _tableCombo.setFont(ControlPanelMediumFont);
	     _tableLabel.setFont(ControlPanelMediumFont);
	     _columnCombo.setFont(ControlPanelMediumFont);
	     _columnLabel.setFont(ControlPanelSmallFont);
	     _logCheckbox.setFont(ControlPanelSmallFont);
	     _overlayCheckbox.setFont(ControlPanelSmallFont);
	     _plotButton.setFont(ControlPanelMediumFont);
	     _clearButton.setFont(ControlPanelMediumFont);
	     
	     
	     
	     // The background is read from _plotApplet._buttons here and for every panel below, so
	     // that panel must be set up before this dialog is built.
	     setBackground(_plotApplet._buttons.getBackground());
	     _histogramPlot.setBackground(_plotApplet._buttons.getBackground());
	     _buttonsPanel.setBackground(_plotApplet._buttons.getBackground());

	     _logCheckbox.setBackground(_plotApplet._buttons.getBackground());
	     _overlayCheckbox.setBackground(_plotApplet._buttons.getBackground());

	     _clearButton.setBackground(_plotApplet._buttons.getBackground());
	     _printButton.setBackground(_plotApplet._buttons.getBackground());
	     _fullDataRangeButton.setBackground(_plotApplet._buttons.getBackground());
	     _plotPropertiesButton.setBackground(_plotApplet._buttons.getBackground());	     	     	     

	     _clearButton.setBorderPainted(false);
	     _printButton.setBorderPainted(false);
	     _fullDataRangeButton.setBorderPainted(false);
	     _plotPropertiesButton.setBorderPainted(false);
	     
	     // Icons are looked up through PlotButtons' class, on the classpath under the ptolemy
	     // image folder.
	     _clearButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
	             PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.jpg"))));
	     _printButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
	             PlotButtons.class.getResource("/ptolemy/plot/smallImg/print1.gif"))));
	     _fullDataRangeButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
	             PlotButtons.class.getResource("/ptolemy/plot/smallImg/fill1.gif"))));
	     _plotPropertiesButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
	             PlotButtons.class.getResource("/ptolemy/plot/smallImg/format_on.gif"))));	     	     	     	     
	     
	     // Closing the window goes through _close, so the applet's open flag is reset and the
	     // frame is disposed.
	     this.addWindowListener(new HistogramCloseListener(this));
	    
		// ItemListener 
		
        _votableCombo.addItemListener(new ItemListener() {
			// Item events are not filtered by state, so a user's change of selection fires once
			// for the deselected item and once for the selected one. The empty-combo check drops
			// the event fired when removeAllItems clears the selection.
			public void itemStateChanged(ItemEvent e) {
				if(_votableCombo.getItemCount()>0)
				    _votableCombo_itemStateChanged();
			}
		});
							
		_resourceCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				_resourceCombo_itemstatechanged(e);
			}
		});
		_tableCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				_tableCombo_itemstatechanged(e);
			}
		});
		
		//ActionListener for Plot button
	    _plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_plotButton_actionPerformed(e);
			}
        });
	    
        //ActionListener for Clear button
	    _clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_clearButton_actionPerformed(e);
			}
        });

	    //ActionListener for Print button
	    _printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_printButton_actionPerformed(e);
			}
        });
        
	    _fullDataRangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_fullDataRangeButton_actionPerformed(e);
			}
        });	    
        
	    _closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_closeButton_actionPerformed(e);
			}
        });
	    
        //ItemListener for Log checkbox
	    _logCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				_logCheckbox_itemStateChanged(e);
			}
        });
	    
	    _plotPropertiesButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				_plotPropertiesButton_actionPerformed(e);
			}
	    });
	    
		// Using GridBagConstraints to place buttons and text fields on Button panel
		_buttonsPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        _buttonsPanel.add(_votableLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        _buttonsPanel.add(_votableCombo, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        _buttonsPanel.add(_resourceLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 4;
        _buttonsPanel.add(_resourceCombo, gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        _buttonsPanel.add(_tableLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        _buttonsPanel.add(_tableCombo, gbc);
        JPanel xLabelPanel=new JPanel();
        xLabelPanel.add(_columnLabel);
        xLabelPanel.setBackground(_plotApplet._buttons.getBackground());
        xLabelPanel.add(_logCheckbox);
        gbc.gridx = 0;
        gbc.gridy = 7;

        // NONE keeps the panel holding the X label and the Log checkbox at its preferred width
        // instead of stretching it across the column.
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets=new Insets(5, 5, 0, 5); //top, left, bottom, right
        _buttonsPanel.add(xLabelPanel,gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets=new Insets(0, 5, 0, 5); //top left bottom right
        _buttonsPanel.add(_columnCombo, gbc);
 
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.insets=new Insets(5, 5, 0, 5); //top left bottom right
        gbc.fill = GridBagConstraints.NONE;
        _buttonsPanel.add(_overlayCheckbox, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.insets=new Insets(0, 5, 0, 5); //top left bottom right
        _buttonsPanel.add(_plotButton,gbc);
        
        JPanel shortcutButtonsPanel=new JPanel();
        shortcutButtonsPanel.setBackground(_plotApplet._buttons.getBackground());
        // The four icon buttons sit in a 2x2 grid, with properties and print above and clear and
        // full range below.
        shortcutButtonsPanel.setLayout(new GridLayout(2,2));
        shortcutButtonsPanel.add(_plotPropertiesButton);
        shortcutButtonsPanel.add(_printButton);
        shortcutButtonsPanel.add(_clearButton);
        shortcutButtonsPanel.add(_fullDataRangeButton);        
        
        
        gbc.gridx = 0;
        gbc.gridy = 11;
        gbc.insets = new Insets(25, 5, 0, 5);//top left bottom right
        _buttonsPanel.add(shortcutButtonsPanel,gbc);
         
	    JPanel closeButtonPanel=new JPanel();
	    closeButtonPanel.setBackground(_plotApplet._buttons.getBackground());
	    closeButtonPanel.setLayout(new FlowLayout());
	    closeButtonPanel.add(_closeButton);
	    
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBackground(_plotApplet._buttons.getBackground());
		mainPanel.add(_histogramPlot, BorderLayout.CENTER);
		mainPanel.add(closeButtonPanel,BorderLayout.SOUTH);
		// The controls go on the right, and the plot with its Close button fills the rest.
		getContentPane().add(_buttonsPanel, BorderLayout.EAST);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

    // The frame is shown before updatePlot, which fills the combos from the data currently loaded.
    _plotApplet.setHistogramDialogOpen(true);
    setVisible(true);
	updatePlot();

	} // jbInit()

	/**
	 * The format dialog opens only when at least one column list is plotted; otherwise an error
	 * message is shown.
	 */
	protected void _plotPropertiesButton_actionPerformed(final ActionEvent e) {
		if(_histogramPlot._plottedColumnList.size()!=0)
		{
			final PlotFormatter fmt=new PlotFormatter(_histogramPlot);
			fmt.openModal();
		}
		else
		{
			JOptionPane.showMessageDialog(null, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void updatePlot()
    {
		// The names are read before the empty check but used only when DataContainer holds data;
		// each must start with "{n}" so that getVOIndex can parse it.
		String[] votableNames= _plotApplet._buttons.getItemsInVOTableCombo();

		// With no data loaded the dialog returns to its initial state: combos empty, both
		// checkboxes off, _dataSet back to -1 and the plot cleared.
		if (DataContainer.getDataCount() == 0) {
			clearComboBoxes();
			_logCheckbox.setSelected(false);
			_overlayCheckbox.setSelected(false);
            _dataSet=-1;
            _histogramPlot.clear(true);
            return;
        }	
		
		// enable the combo-box with the name of VOTable
        clearComboBoxes();
        
        for (int i = 0; i < votableNames.length; i++) {
        	_votableCombo.addItem(votableNames[i]);
			
		}
       // The explicit call is needed because the VOTable listener ignores the selection made when
       // the first item is added, so the cascade would otherwise never start.
       if(_votableCombo.getItemCount()>0)
       {	
           fillResourceCombobox();
       }   
    }
	
	public void clearComboBoxes() {
		
		_votableCombo.removeAllItems();
		_resourceCombo.removeAllItems();
		_tableCombo.removeAllItems();
		_columnCombo.removeAllItems();
    
	}
	
	//this method will be called to remove the plot (overlay if specified) when VOTable
	// is deleted.
	
	public void removeVOTable(int removeIndex)
	{
	   
		// Each plotted dataset is matched by the VOTable ID of its first column. On a match its
		// legend is removed, _dataSet drops by one and i is stepped back, so index i is examined
		// again.
		for(int i=0;i<_histogramPlot._plottedColumnList.size();i++)
		 {  
			Column column=_histogramPlot.getPlottedColumn(i).getColumn(0);
		   if(column.getVOtableID()==removeIndex)
		   {
			  _histogramPlot.removeLegend(i);
			  _dataSet--;
			  i--;		 
			  resetBuffer();
		   }
		 }
	}

	/**
	 * Resources are refilled only when there is more than one VOTable, which skips the events
	 * fired while the combo is cleared or given its first item; updatePlot starts the cascade
	 * itself.
	 */
	public void _votableCombo_itemStateChanged()
    {
          if(_votableCombo.getItemCount()>1)
          { 
             fillResourceCombobox();
          }
    }//_votableCombo_itemStateChanged()
	
	public void _resourceCombo_itemstatechanged(ItemEvent e)
    {
		 // The same more-than-one guard means that filling this combo from fillResourceCombobox
		 // does not trigger a second table fill.
		 if(_resourceCombo.getItemCount()>1)
         {
            fillTablesCombobox();
         }

    }//_resourceCombo_itemstatechanged()
	
	/**
	 * Only user changes among several tables reach fillColumnsCombobox here; the fill path calls
	 * it directly.
	 */
	public void _tableCombo_itemstatechanged(ItemEvent e)
	{   if(_tableCombo.getItemCount()>1)
	    {  
	    	fillColumnsCombobox();
	    }	
		
	}//_tableCombo_itemstatechanged()
	
	 void _plotButton_actionPerformed(ActionEvent e)
	 {
         try 
         {

             // Nothing is drawn when no data is loaded, and the image buffer is reset before each
             // draw.
             if (DataContainer.getDataCount() == 0) {
                 return;
             }
             
             _histogramPlot.resetImageBuffer();

         	    // The bin width is the field _binwidth, which is 1 unless redrawHistograms has
         	    // changed it.
         	    drawHistogram(_binwidth);
     
         }
         catch(Exception ex)
         

         {
             System.out.println("Error in action performed of plot button ..histo");
        	 ex.printStackTrace();
         }
         
	 }
	 void _clearButton_actionPerformed(ActionEvent e)
	 {
             // Setting _dataSet to -1 makes the next draw number datasets from 0 again. Unticking
             // Log fires the checkbox listener if the box was ticked.
             _histogramPlot.clear(true);
             
             //reset image...clear canvas
             _histogramPlot.resetImageBuffer();
             _dataSet=-1;
             _logCheckbox.setSelected(false);
             _histogramPlot.repaint();
		 	
	 }
	private void _printButton_actionPerformed(ActionEvent e) {
	   
	    _histogramPlot.printPlotBox();
	    
	}
	private void _fullDataRangeButton_actionPerformed(ActionEvent e) {
	    
	    if(_histogramPlot.getPlottedColumnListSize()!=0)
	    {    
        		    // Does nothing on an empty plot; otherwise the ranges are recomputed and the
        		    // range-set flag is cleared before the repaint.
        		    _histogramPlot.setRanges();
                //redraw the plot with the full range
                _histogramPlot.resetImageBuffer();
                
                if(_histogramPlot.isRangeSet())
	    	_histogramPlot.setRangeSet(false);
	        
	    	_histogramPlot.repaint();
	    }

	}

	private void _closeButton_actionPerformed(ActionEvent e) {
	    
	  _close();
	}
	
    /**
     * First stage of the cascade: rebuilds the resource list for the selected VOTable, then
     * rebuilds the tables, which in turn rebuild the columns. Any exception, including one from a
     * null array returned by getResources, is printed and stops the cascade here.
     */
    private void fillResourceCombobox() {
       
    	try {
			if (_resourceCombo.getItemCount() > 0)
				_resourceCombo.removeAllItems();

			final String[] resourceNames = getResources(getVOIndex());

			for (int resindex = 0; resindex < resourceNames.length; resindex++) {
				_resourceCombo.addItem(resourceNames[resindex]);
			}
			fillTablesCombobox();
        }
    
    	catch (Exception ex) {
			ex.printStackTrace();
        }	
    }

   /**
    * Labels are numbered from 1 while DataContainer indices start at 0: resource index 0 with ID
    * "main" becomes "{1}main", and with a null ID "{1}Resource1". The count uses voindex but the
    * IDs are fetched with getVOIndex(); fillResourceCombobox passes getVOIndex(), so the two agree
    * there. Any failure is printed and null is returned.
    */
   public String[] getResources(int voindex)
   {

       try {

           final int resourceCount = DataContainer.getResourceCount(voindex);

       	final String[] resourceNames = new String[resourceCount];

       	for (int resourceIndex = 0; resourceIndex < resourceCount; resourceIndex++) {

       		final String resourceID = DataContainer.getResourceID(
       				getVOIndex(), resourceIndex);

       		resourceNames[resourceIndex] = getLabelString(resourceIndex + 1,
                       resourceID, 1);
       	}

       	return resourceNames;
    
        } catch (Exception e) {
        	System.out.println("Error in getResources");
        	e.printStackTrace();
    	return null;
        }
   }

    /**
     * Second stage: the tables of the selected resource, then the columns. With no resource
     * selected, the index passed is -1.
     */
    private void fillTablesCombobox() {
    	try {
			if (_tableCombo.getItemCount() > 0)
				_tableCombo.removeAllItems();
           
			final String[] TableNames = getTables(getVOIndex(),getResourceComboboxIndex());
 
			for (int tableindex = 0; tableindex < TableNames.length; tableindex++) {
				_tableCombo.addItem(TableNames[tableindex]);
			}
			fillColumnsCombobox();

        } catch (Exception e) {
        		System.out.println("Error in filling Tables combo......");
        		e.printStackTrace();
        }
    }

/**
 * Labels tables the same way as getResources, with isResource 0; for example, table index 1 with a
 * null ID becomes "{2}Table2". The IDs are fetched with the current combo selections, not with the
 * arguments.
 */
public String[] getTables(int voindex,int resindex)
{

    try {

        final int tableCount = DataContainer.getTableCount(voindex,resindex);

    	final String[] tableNames = new String[tableCount];

    	for (int tableIndex = 0; tableIndex < tableCount; tableIndex++) {

    		final String tableID = DataContainer.getTableID(
    				getVOIndex(), getResourceComboboxIndex(), tableIndex);

    		tableNames[tableIndex] = getLabelString(tableIndex + 1,
                    tableID, 0);
    	}

    	return tableNames;
 
     } catch (Exception e) {
     	System.out.println("Error in getTables");
     	e.printStackTrace();
 	return null;
     }
}
    
    /**
     * Last stage of the cascade; the column combo has no item listener, so filling it triggers
     * nothing further.
     */
    private void fillColumnsCombobox() {
    	
    	try {
			if (_columnCombo.getItemCount() > 0)
				_columnCombo.removeAllItems();
           
			final String[] columnNames = getColumns();
 
			for (int columnindex = 0; columnindex < columnNames.length; columnindex++) {
				_columnCombo.addItem(columnNames[columnindex]);
			}


        } catch (Exception e) {
        		System.out.println("Error in filling Tables combo......");
        		e.printStackTrace();
        }
    }//fillColumnsCombox()
    
    /**
     * Column names are returned as plain strings with no "{n}" prefix. If getColumnCount fails,
     * null is returned; if a name lookup fails, the array comes back with its remaining entries
     * null.
     */
    public String[] getColumns()
    {
        String[] columnNames = null;
        try {
            final int columnCount = DataContainer.getColumnCount(getVOIndex(),
                    getResourceComboboxIndex(), getTableComboboxIndex());
            columnNames = new String[columnCount];
            for(int i=0; i<columnCount; i++)
                columnNames[i] = DataContainer.getColumnName(getVOIndex(), 
                        getResourceComboboxIndex(), getTableComboboxIndex(), i);
            
        } catch (Exception e) {
            
            System.out.println("Failed to get column names.\n"+e.getMessage());
        }
        return columnNames;
    } 
    
    /**
     * Reads the number between the leading character and the first "}" of the selected VOTable
     * label: "{3}sample.xml" splits to "{3", loses its first character and parses to 3. No
     * selection makes this throw a NullPointerException, and a non-numeric prefix a
     * NumberFormatException.
     */
    public int getVOIndex() {

    	int voindex = 0;

    	final String[] tempval = ((String) _votableCombo.getSelectedItem())
            .split("}");

    	final String temp = tempval[0].substring(1);

        voindex = Integer.parseInt(temp);


    	return voindex;
    }
    
    /**
     * This and the next two getters return -1 when their combo has nothing selected.
     */
    public int getResourceComboboxIndex() {
    	return _resourceCombo.getSelectedIndex();
    }
    
    public int getTableComboboxIndex() {
    	return _tableCombo.getSelectedIndex();
    }
    
    public int getColumnComboboxIndex() {
    	return _columnCombo.getSelectedIndex();    
    }
    
    /**
     * Returns null when the column combo is empty.
     */
    public String getSelectedColumn()
    {
        return (String)_columnCombo.getSelectedItem();
    }
    
    /**
     * Builds "{index}" followed by the ID, or by "Table" or "Resource" plus the index when the ID
     * is null. isResource 0 picks Table, and any other value picks Resource.
     */
    public String getLabelString(final int index,final String id, final int isResource) {

        final StringBuffer labelName = new StringBuffer();

        labelName.append('{').append(index).append('}');

        if (id == null) {

            if (isResource == 0) {
            	labelName.append("Table" + index);
            } else {
            	labelName.append("Resource" + index);
            }
        } else {
        	labelName.append(id);
        }

        return labelName.toString();
    }

    /**
     * Used by both the Close button and the window listener; the applet's flag is cleared before
     * the frame is disposed.
     */
    final void _close() {

       _plotApplet.setHistogramDialogOpen(false);
       setVisible(false);
       dispose();
       
    }
    
    public boolean isOverlaySelected() {
    		
    		return _overlayCheckbox.isSelected();
    	}
    
    /**
     * Skips the draw when overlay is on and the same column is already plotted. Before drawing,
     * _grid and _color are pushed into the plot and read back, and redraw mode is switched off so
     * that toOverlay follows the Overlay checkbox.
     */
    public void drawHistogram(double binw) throws PlotException {
 
        final ColumnList columnList = getCurrentColumnList();

        if(isAlreadyPlotted(columnList))
            return;
        
        applyPlotProperties();
        storePlotProperties();
        _redrawingHistogram = false;
        
    	drawColHist();
    	
        JVTUtil.showDefaultCursor(this);
        
    }
    
    /**
     * Stores the new bin width and enters redraw mode. In this mode drawColHist labels the x axis
     * with the bare column name, and toOverlay depends on _firstHistogram. After the loop,
     * _firstHistogram is true when _dataSet was 0, false when it was above 0, and unchanged when
     * it was -1.
     */
    public void redrawHistograms(double binw) throws PlotException{
    	
    	JVTUtil.showWaitCursor(this);

        _redrawingHistogram = true;
        _binwidth = binw;
        

        int plotCnt = _dataSet;

        for (int i = 0; i <= plotCnt; i++) {


            if (i == 0)
                _firstHistogram = true;
            else
                _firstHistogram = false;

        }
        
		JVTUtil.showDefaultCursor(this);
    }
    


    /**
     * toOverlay chooses between overlaying and replacing. Overlaying increments _dataSet and
     * appends the new x label after a comma, so "mag [mag]" followed by "flux" gives "mag [mag],
     * flux". Replacing clears the plot, resets its style and restarts at dataset 0. In both cases
     * the bin width, offset, properties and current column list are applied before the ranges are
     * recomputed.
     */
    public void drawColHist() throws PlotException {
        
       int numOfPointsPlotted = 0;
       String catName = null;
       
       String xlabel;
       if(_redrawingHistogram)
           xlabel=getSelectedColumn();
       else
           xlabel = generateLabel('x');
       String ylabel = HIST_Y_LABEL;
        
       if (toOverlay()) {
           _dataSet++;

           // When this overlay creates the second dataset, legend 0 is added again from the stored
           // column of dataset 0, because the combos now point at the new column.
           if(_dataSet==1)
           {
               String legendLabel=getLegendLabel(false);
               
               ColumnList columnList=_histogramPlot.getPlottedColumn(0);
               Column column0=columnList.getColumn(0);
               Column column1=columnList.getColumn(1);

               _histogramPlot.addLegend(0,
                       legendLabel,
                       column0.getVOtableID(),
                       column0.getResourceID(),
                       column0.getTableID(),
                       column0.getColumnID(),
                       column1.getColumnID());
           }
           
           
           // With overlay on and an empty plot, _dataSet goes from -1 to 0 and neither legend
           // block runs.
           if(_dataSet >=1)
           {
               String legendLabel=getLegendLabel(true); 
               _histogramPlot.addLegend(_dataSet, 
                       legendLabel,
                       getVOIndex(), 
                       getResourceComboboxIndex(),
                       getTableComboboxIndex(),
                       getColumnComboboxIndex(), 
                       getColumnComboboxIndex());
           }
           
           if(_histogramPlot.getXLabel()!=null)
               _histogramPlot.setXLabel(_histogramPlot.getXLabel()+", "+xlabel);
           else
        	   _histogramPlot.setXLabel(xlabel);
       
       }
       
       else {
           
          
           _dataSet = 0;
           _histogramPlot.clear(false);
           _histogramPlot.resetPlotStyle();
           
           String legendLabel=getLegendLabel(true);
           _histogramPlot.addLegend(0, 
                   legendLabel,
                   getVOIndex(), 
                   getResourceComboboxIndex(),
                   getTableComboboxIndex(),
                   getColumnComboboxIndex(), 
                   getColumnComboboxIndex());
           
           _histogramPlot.repaint();
           
           _histogramPlot.setXLabel(xlabel);

           // catName is still null at this point, so the title is set to null.
           _histogramPlot.setTitle(catName);
           
       }
       
       _histogramPlot.setYLabel(ylabel); 
       
       _histogramPlot.setBinWidth(_binwidth);
           
       // The offset is half the bin width, 0.5 for the default width of 1.
       _histogramPlot.setBinOffset(_binwidth/2);
       
       applyHistogramProperties(_histogramPlot);
       
       ColumnList columnList=getCurrentColumnList();
       
       // The list is stored under the dataset index, where isAlreadyPlotted, removeVOTable and
       // getLegendLabel read it back by position.
       _histogramPlot.addPlottedColumnList(_dataSet, columnList);
       _histogramPlot.setRanges();
       
       _histogramPlot.repaint();
               
    }
    
 /**
  * Sends the stored grid and colour settings to the plot; storePlotProperties then copies them
  * back, so the fields follow whatever the plot keeps.
  */
 public void applyPlotProperties() {
        
        
        _histogramPlot.setGrid(_grid);
        _histogramPlot.setColor(_color);
    }

    public void storePlotProperties() {
        
        
        _grid = _histogramPlot.getGrid();
        _color = _histogramPlot.getColor();
    }
    
    /**
     * Also sets the y increment from _yincrement, which no method in this class changes from
     * false.
     */
    public void applyHistogramProperties(final Histogram plot) {
        
        plot.setGrid(_grid);
        plot.setColor(_color);
        plot.setYIncremented(_yincrement);
    }
    
    /*
     * While redrawing, every histogram after the first one is overlaid;
     * otherwise the overlay checkbox decides.
     */
    
public boolean toOverlay() {
        
        
        if(_redrawingHistogram && _firstHistogram)
        {
            return false;
        }
        
        else if(_redrawingHistogram && !_firstHistogram)
            return true;
        
        else if(!_redrawingHistogram)
            return isOverlaySelected();
        
        else
            return false;
        
        
    }
    
    public boolean isLogSelected() {
    	 		
    	return _logCheckbox.isSelected();
    }
    
    
    
    /*
	 * Method generateLabel -
	 * Builds the x axis label from the selected column and its unit,
	 * wrapped in log(...) when the Log checkbox is selected.
	 * Any other axis gives an empty label.
	 */
    
    public String generateLabel(final char axis) {

		 final StringBuffer lbl = new StringBuffer();
		 
		 try {

				// For example, column "mag" with unit "mag" and Log ticked gives "log(mag [mag])",
				// and with no unit only the name. If an exception occurs partway, the partial
				// label is returned.
				if (axis == 'x') {

                    final String name=getSelectedColumn();
					if (isLogSelected()) 
					{
						lbl.append("log(").append(name);
					} 
					else 
					{
						lbl.append(name);
					}
    
					final String _xunit=DataContainer.getColumnUnit(
						                getVOIndex(),
										getResourceComboboxIndex(),
										getTableComboboxIndex(),
										getColumnComboboxIndex());
					if (_xunit != null)
                        lbl.append(" ").append("[" + _xunit + "]");

					if (isLogSelected()) 
					{
						lbl.append(")");
					}
			
				}

			} catch (Exception e) {
				System.out.println("Error in generating label....histogram");
				e.printStackTrace();
			}

		return lbl.toString();
	} // generateLabel()
    
    
    /**
     * Lets other classes adjust the dataset counter that drawColHist uses to number overlays.
     */
    public void incrementDataset() {

        _dataSet++;

    }
    
    public void decrementDataset() {
    	_dataSet--;
    }
    
/**
 * The same Column object fills both slots, because plotted lists are read as a pair at indices 0
 * and 1 by isAlreadyPlotted and drawColHist.
 */
public ColumnList getCurrentColumnList() {
        
    	ColumnList columnList=new ColumnList();
    	Column column;
        int votableID=getVOIndex();
        int resourceID=getResourceComboboxIndex();
        int tableID=getTableComboboxIndex();
        int columnID=getColumnComboboxIndex();
        
        column=new Column(votableID,resourceID,tableID,columnID);
        //add column to list
        columnList.addColumn(column);
        
        //add column to list
        columnList.addColumn(column);
        
        return columnList;
    }

    /**
     * Builds "{votable.resource.table}col:col" with resource and table shown 1-based; for example,
     * VOTable 3, resource index 0, table index 1 and column "mag" give "{3.1.2}mag:mag". With
     * currentPlot true the combos supply the values, otherwise the first column of dataset 0 does.
     * On failure the error is printed and null is returned.
     */
    private String getLegendLabel(boolean currentPlot) {
        
        StringBuffer defLabel=new StringBuffer();
        
        try {
            
            int votableId;
            int resId;
            int tableId;
            String colX;
            ColumnList columnList;
            Column column;
            String filter="";
            
            if(currentPlot)
            {
                votableId=getVOIndex();
                resId=_resourceCombo.getSelectedIndex();
                tableId=_tableCombo.getSelectedIndex();
                colX=getSelectedColumn();
            }
            else
            {
                columnList=_histogramPlot.getPlottedColumn(0);
                column=columnList.getColumn(0);
                
                votableId=column.getVOtableID();
                resId=column.getResourceID();
                tableId=column.getTableID();
                colX=DataContainer.getColumnName(votableId, resId, tableId, column.getColumnID());
            }
            
            
            defLabel.append('{');
            defLabel.append(votableId).append('.').append(resId+1).append('.').append(tableId+1);
            defLabel.append('}');
            defLabel.append(colX+":"+colX);
            
            return defLabel.toString();
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        return null;
    }

    
    void _logCheckbox_itemStateChanged(ItemEvent e) {

        try 
        {
            // An empty plot refuses the tick: the message is shown and the box is unticked, which
            // fires this listener again and returns through the same branch.
            if(_histogramPlot.getPlottedColumnListSize()==0)
            {
                if (_logCheckbox.isSelected()) 
                {
                	 JOptionPane.showMessageDialog(null, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
                 _logCheckbox.setSelected(false); 
                
                }
                return;
            }
            
            _histogramPlot.setXLog(_logCheckbox.isSelected());
            _histogramPlot.setHistogramLog(_logCheckbox.isSelected()); //It sets isHistogramLog's booleanvalue
            
            _histogramPlot.resetImageBuffer();
            _histogramPlot.clearHistogramCount();
            _histogramPlot.setXLog(false);
            
            String oldLabel=_histogramPlot.getXLabel();
            
            // Ticking wraps each comma-separated part, so "mag [mag], flux" becomes "log(mag
            // [mag]),log( flux)", with the space after the comma kept inside the bracket.
            if(_logCheckbox.isSelected())
            {
                String newLabel="";
                String token;
                StringTokenizer stk=new StringTokenizer(oldLabel,",");
                while(stk.hasMoreTokens())
                {
                    token=stk.nextToken();
                    token="log("+token+")";
                    if(stk.hasMoreTokens())
                        newLabel+=token+",";
                    else
                        newLabel+=token;
                    
                }
                _histogramPlot.setXLabel(newLabel);
            }
            else
            {
                String newLabel="";
                String token;
                // Unticking trims each part and keeps what lies after the first four characters
                // and before the last ")", so every part must already have the log(...) form.
                // "log(mag [mag]),log( flux)" gives back "mag [mag], flux".
                StringTokenizer stk=new StringTokenizer(oldLabel,",");
                while(stk.hasMoreTokens())
                {
                    token=stk.nextToken().trim();
                    token=token.substring(4,token.lastIndexOf(")"));
                    
                    if(stk.hasMoreTokens())
                        newLabel+=token+",";
                    else
                        newLabel+=token;
                    
                }
                _histogramPlot.setXLabel(newLabel);
            }
            
            _histogramPlot.repaint();
        }   
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
//...................................................................
//..........checking for already plotted list for particular plot.....
//...................................................................
  
    
    boolean isAlreadyPlotted(ColumnList columnList)
    {
        ColumnList pColumnList;
        Column plottedColumn1;
        Column plottedColumn2;
        Column cColumn1;
        Column cColumn2;
        
        //only an overlay can repeat an already plotted column
        if(!isOverlaySelected())
            return false;
        
        // Returns true as soon as one plotted dataset matches the candidate in both of its
        // columns, so the same VOTable, resource, table and column is not overlaid twice.
        for(int i=0;i<_histogramPlot._plottedColumnList.size();i++)
        {
            pColumnList=_histogramPlot.getPlottedColumn(i);
            
            //plotted column
            plottedColumn1=pColumnList.getColumn(0);
            plottedColumn2=pColumnList.getColumn(1);
            
            //column to check
            cColumn1=columnList.getColumn(0);
            cColumn2=columnList.getColumn(1);
            
            checkColumnList(plottedColumn1,cColumn1);
            
            if(checkColumnList(plottedColumn1,cColumn1) && checkColumnList(plottedColumn2,cColumn2))
                return true;
            
        }
        
        return false;
        
    }
    
  //..................................................................
  //..........checking two columns for equality.......................
  //..................................................................
        
        public boolean checkColumnList(Column column1,Column column2)
        {
            
            // Two columns are equal only when all four IDs match.
            if((column1.getVOtableID()==column2.getVOtableID()) && (column1.getResourceID()==column2.getResourceID()))
            {
                if((column1.getTableID()==column2.getTableID()) && (column1.getColumnID()==column2.getColumnID()))
                    return true;
            }
            return false;
            
        }
        
 public void resetBuffer()
 {
     _histogramPlot.resetImageBuffer();
 }



	private boolean _grid=true;
    private boolean _color=true;
    private boolean _yincrement=false;
    /**
     * Index of the last drawn dataset: -1 means none, 0 a single histogram, and higher values
     * overlays.
     */
    private int _dataSet=-1;

    /**
     * True between redrawHistograms and the next drawHistogram; it changes both the label source
     * and the rule toOverlay applies.
     */
    private boolean _redrawingHistogram = false;
    private boolean _firstHistogram = false; 
    /**
     * Width of each bin; half of it is used as the bin offset.
     */
    private double _binwidth=1;
    
    /**
     * Y axis label used for every histogram drawn here.
     */
    public static final String HIST_Y_LABEL="Data Points";
    
} // HistogramDialog
