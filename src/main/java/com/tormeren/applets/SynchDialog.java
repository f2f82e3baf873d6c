/*
 * Shows a modal dialog with one check box per plot panel in the holder's grid, so the user can
 * choose which plots receive the active plot's selected points. Each check box has a
 * PlotCheckBoxItemListener that adds or removes its panel in _selectedPlotPanels, and the All
 * Plots box ticks or unticks every enabled check box. Pressing OK runs synchronizePlots, which
 * copies the active plot's selected points into each chosen plot, matching them by VOTable,
 * resource and table IDs. It then merges the active plot's own selections per table before the
 * dialog is disposed.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import ptolemy.plot.Histogram;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;

public class SynchDialog extends JDialog
{
    private PlotVOApplet _pva;
    /**
     * Source of the PlotPanelHolder; jbInit and synchronizePlots both read the panel list and
     * active panel through it.
     */
    private PlotButtons _buttons;
    private JButton _okButton = new JButton();
    private JButton _cancelButton = new JButton();
    /**
     * One check box per shown plot, in the holder's panel-list order, so index i belongs to panel
     * i of that list.
     */
    private JCheckBox _plotCheckBoxes[];
    /**
     * Panels whose check box is ticked, added and removed by PlotCheckBoxItemListener and read by
     * synchronizePlots; being a HashSet, ticking the same panel again keeps a single entry.
     */
    public HashSet _selectedPlotPanels = new HashSet();
    private JCheckBox _allPlotsCheckBox;
    /**
     * True only while a single check box is unticking All Plots, so that the All Plots listener
     * does not also untick every other box.
     */
    private boolean _clearingAllPlots = false;

    //Construct the dialog
    public SynchDialog(PlotVOApplet pva, PlotButtons buttons)
    {
        try
        {
            _pva = pva;
            // Must be set before jbInit, which reaches the panel holder through _buttons.
            _buttons = buttons;
            jbInit();
            // This size and the position below replace the screen-based size and screen-centred
            // location that jbInit just applied.
            Dimension d = new Dimension(300, 200);
            setSize(d);

            Point point = new Point();
            PlotPanelHolder panelHolder = buttons.getPlotPanelHolder();
            Point pvaLoc = pva.getLocation();
            Rectangle bounds = panelHolder.getBounds();
            // Centres the 300x200 dialog over the panel holder, offset by the applet's location:
            // with the applet at (100, 50) and holder bounds (0, 0, 600, 400), x = 100 + 0 + 300 -
            // 150 = 250 and y = 50 + 0 + 200 - 100 = 150.
            point.x = pvaLoc.x+bounds.x + bounds.width / 2 - d.width / 2;
            point.y = pvaLoc.y+bounds.y + bounds.height / 2 - d.height / 2;
            // Replaces the DO_NOTHING_ON_CLOSE set in jbInit, so closing the window disposes it
            // like Cancel, without synchronizing anything.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setLocation(point);
            // The dialog is modal, so this call blocks until OK, Cancel or the close box disposes
            // it.
            setVisible(true);
        }
        catch(Exception e)
        {
            // Any failure while building the dialog is only printed; the constructor still returns
            // normally.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JPanel panel3 = new JPanel();
        GridLayout gridLayout = new GridLayout();
        Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(115, 114, 105),new Color(165, 163, 151));
        TitledBorder border1Titled = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Select Window ");

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Select plots to be Synchronized");
        _okButton.setText("   OK   ");
        _okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _okButton_actionPerformed(e);
            }
        });
        _cancelButton.setText("Cancel");
        _cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _cancelButton_actionPerformed(e);
            }
        });

        JPanel selectPlotPanel = new JPanel();
        selectPlotPanel.setLayout(gridLayout);
        
        // Get the list of plot panels from the button frame
        PlotPanelHolder pph = _buttons.getPlotPanelHolder();
        ArrayList ppList = pph.getPlotPanelList(); 
        String plotName;
        PlotBox pp;
        // With a non-zero row count, GridLayout derives the column count from the number of
        // components, so the two cells added per plot (check box, then label) widen each row.
        gridLayout.setColumns(pph.getColumns());
        gridLayout.setRows(pph.getRows());
        
        // Calculate the number of checkboxes -- less than or equal to the grid size
        int nCheckBoxes=0;
        // Only as many boxes as the grid has cells: with 2 rows, 2 columns and 5 panels, 4 boxes
        // are made; with 3 panels, 3 are made.
        int gridSize = pph.getRows() * pph.getColumns();
        if (gridSize < ppList.size())
        	nCheckBoxes = gridSize;
        else
        	nCheckBoxes = ppList.size();
        _plotCheckBoxes = new JCheckBox[nCheckBoxes];
        
        for(int i=0; i < nCheckBoxes; i++)
        {
            _plotCheckBoxes[i] = new JCheckBox();
            // Labels number plots from 1 in panel-list order: Plot1, Plot2, and so on.
            plotName = "Plot"+((Integer)(i+1)).toString();
            JLabel textLabel = new JLabel(plotName);
            textLabel.setHorizontalAlignment(JLabel.LEFT);
            _plotCheckBoxes[i].setHorizontalAlignment(SwingConstants.RIGHT);
            selectPlotPanel.add(_plotCheckBoxes[i]);
            selectPlotPanel.add(textLabel);
            PlotPanel plotPanel = (PlotPanel) ppList.get(i);
            pp = plotPanel.getPlot();
            // Empty slots and histograms are not synchronized, so their boxes are disabled; the
            // item listener is still attached to them.
            if(pp == null || pp instanceof Histogram)
            {
                _plotCheckBoxes[i].setEnabled(false);
            }

            // The active plot is the source of the points, so it is outlined and labelled in blue
            // and its box cannot be ticked.
            if(plotPanel == pph.getActivePanel())
            {
                textLabel.setForeground(Color.BLUE);
                _plotCheckBoxes[i].setBorder(BorderFactory.createLineBorder(Color.BLUE));
                _plotCheckBoxes[i].setEnabled(false);
            }

            _plotCheckBoxes[i].addItemListener(new PlotCheckBoxItemListener(plotPanel));
        }
        
        
        JPanel panel3_1 = new JPanel();
        panel3_1.setBorder(border1Titled);
        panel3_1.setLayout(new BorderLayout());
        panel3_1.add(selectPlotPanel, BorderLayout.CENTER);

        JPanel allPlotsPanel = new JPanel();
        _allPlotsCheckBox = new JCheckBox("All Plots");

        _allPlotsCheckBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Ticking All Plots ticks every enabled box, and each of those fires its own
                // listener, which adds its panel; disabled boxes (empty, histogram, active) stay
                // as they are.
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    for(int i=0; i < _plotCheckBoxes.length; i++)
                    {
                        if(_plotCheckBoxes[i].isEnabled())
                        {
                            _plotCheckBoxes[i].setSelected(true);
                        }
                    }
                }
                else if(!_clearingAllPlots)
                {
                    // Unticking All Plots by hand clears every enabled box; when the untick comes
                    // from a single box being cleared, _clearingAllPlots skips this branch so the
                    // other ticks stay.
                    for(int i=0; i < _plotCheckBoxes.length; i++)
                    {
                        if(_plotCheckBoxes[i].isEnabled())
                        {
                            _plotCheckBoxes[i].setSelected(false);
                        }
                    }
                }
            }
        });

        allPlotsPanel.add(_allPlotsCheckBox);
        panel3_1.add(allPlotsPanel, BorderLayout.SOUTH);
        getContentPane().add(panel3_1, BorderLayout.CENTER);
        getContentPane().add(panel3, BorderLayout.SOUTH);
        panel3.add(_okButton, null);
        panel3.add(_cancelButton, null);


        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(d.width/5, d.height/4);
        setLocation( d.width/2 - getSize().width/2, d.height/2 - getSize().height/2);
    }

    /**
     * OK applies the synchronization before closing; Cancel only closes.
     */
    void _okButton_actionPerformed(ActionEvent e)
    {
        synchronizePlots();
        dispose();
    }

    void _cancelButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    /**
     * Requires the holder to have an active panel with a non-null plot, since both are
     * dereferenced directly. Walks the whole panel list, not just the panels that got check boxes,
     * and acts on those found in _selectedPlotPanels.
     */
    public void synchronizePlots()
    {
        // Get the list of plot panels from the button frame
        PlotPanelHolder pph = _buttons.getPlotPanelHolder();
        ArrayList ppList = pph.getPlotPanelList(); 

        // Get active plot panel and plot box        
        PlotPanel activePlotPanel = pph.getActivePanel();
        PlotBox defaultPlotBox = activePlotPanel.getPlot();
        PlotDetailsSet defaultPlotDetailsSet = defaultPlotBox.getPlotDetailsSet();

        // Synchronize the selected plots based on the selected points in the default plot
        for (int i=0; i<ppList.size(); i++)
        {
        	PlotPanel plotPanel = (PlotPanel) ppList.get(i);
        	// For every selected window that is not the active window
            if (_selectedPlotPanels.contains(plotPanel) && (plotPanel != activePlotPanel)) {
            	PlotBox resultPlotBox = plotPanel.getPlot();
            	// Histograms are not synchronized
            	if (resultPlotBox!=null && !(resultPlotBox instanceof Histogram)) {
	            	PlotDetailsSet resultRawPlotDetailsSet = resultPlotBox.getPlotDetailsSet();
	            	
		            // Clear the selected points (if any) in that plot 
		            for (int j=0; j<resultRawPlotDetailsSet.size(); j++)
		            {
		            	PlotDetails resultPlotDetails = resultRawPlotDetailsSet.getPlotDetails(j);
		            	// Key of the target's table; PlotDataIndex.equals decides which of the
		            	// active plot's details count as the same table.
		            	PlotDataIndex ppdi = new PlotDataIndex(resultPlotDetails.getVOTableID(),resultPlotDetails.getResourceID(),resultPlotDetails.getTableID());
		            	// The target's old selection is dropped first, so afterwards it holds only
		            	// points copied from the active plot.
		            	resultPlotDetails.getSelectedPoints().clear();
		
		            	// Then copy in the selected points of the default plot's details for the same table
			            for (int k=0; k<defaultPlotDetailsSet.size(); k++)
			            {
			            	PlotDetails defaultPlotDetails = defaultPlotDetailsSet.getPlotDetails(k);
			            	PlotDataIndex defaultppdi = new PlotDataIndex(defaultPlotDetails.getVOTableID(),defaultPlotDetails.getResourceID(),defaultPlotDetails.getTableID());
		            		// Every matching details of the active plot adds its points, so two
		            		// active details on one table give the target the union of both.
		            		if (defaultppdi.equals(ppdi))
		            			resultPlotDetails.getSelectedPoints().addAll((HashSet)(defaultPlotDetails.getSelectedPoints().clone()));
		            	}
		            }
	            }
	            
	            // Redraws each processed target, and also resets its image buffer when buffering
	            // is enabled.
	            resultPlotBox.repaint();
	            if (resultPlotBox.isBufferingEnabled()) resultPlotBox.resetImageBuffer();
            }
        }

       	// For the active plot, merge the selected points of details that share the same table
        if (_selectedPlotPanels.size() > 0) {
        	// The new selected points per table will be the union of all the selected points
        	HashMap pointsInAllTables = new HashMap();
            // The merge runs only when at least one panel was chosen. The map is keyed by
            // PlotDataIndex, so its equals and hashCode define which details share a table.
            for (int k=0; k<defaultPlotDetailsSet.size(); k++)
            {
            	PlotDetails defaultPlotDetails = defaultPlotDetailsSet.getPlotDetails(k);
            	PlotDataIndex defaultppdi = new PlotDataIndex(defaultPlotDetails.getVOTableID(),defaultPlotDetails.getResourceID(),defaultPlotDetails.getTableID());
            	HashSet pointSet = (HashSet)pointsInAllTables.get(defaultppdi);
            	if (pointSet==null) {
            		pointSet = new HashSet();
            		// The first details seen for a table puts its own selected-point set object
            		// into the map; later details for the same table add their points into that
            		// object. Example: details A {1, 2} and B {2, 3} on one table leave A's set as
            		// {1, 2, 3}.
            		pointsInAllTables.put(defaultppdi,defaultPlotDetails.getSelectedPoints());
            	}
            	pointSet.addAll(defaultPlotDetails.getSelectedPoints());
            }
            
            // Every details is then given the merged set for its table, so in the example both A
            // and B receive the same {1, 2, 3} set object.
            for (int k=0; k<defaultPlotDetailsSet.size(); k++)
            {
            	PlotDetails defaultPlotDetails = defaultPlotDetailsSet.getPlotDetails(k);
            	defaultPlotDetails.setSelectedPoints((HashSet)pointsInAllTables.get(new PlotDataIndex(defaultPlotDetails.getVOTableID(),defaultPlotDetails.getResourceID(),defaultPlotDetails.getTableID())));
            }

            // And repaint it
            if (defaultPlotBox.isBufferingEnabled()) defaultPlotBox.resetImageBuffer();
            defaultPlotBox.repaint();
        }
    }

    /**
     * One listener per check box, bound to that box's panel: ticking adds the panel to
     * _selectedPlotPanels and unticking removes it.
     */
    public class PlotCheckBoxItemListener implements ItemListener
    {
        PlotPanel _pp;

        public PlotCheckBoxItemListener(PlotPanel pp)
        {
            _pp = pp;
        }

        public void itemStateChanged(ItemEvent e)
        {
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                _selectedPlotPanels.add(_pp);
            }
            else
            {
                _selectedPlotPanels.remove(_pp);
                // The flag brackets the untick of All Plots so that its listener leaves the other
                // boxes alone; clearing one plot thus only shows that not every plot is ticked.
                _clearingAllPlots = true;
                _allPlotsCheckBox.setSelected(false);
                _clearingAllPlots = false;
            }
        }
    }
}
