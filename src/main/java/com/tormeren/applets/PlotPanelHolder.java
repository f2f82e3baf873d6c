/*
 * Lays out up to _maxPlots PlotPanels in a rows-by-columns GridLayout, tracks which panel is
 * active, and can show the active panel alone in a BorderLayout and then restore the grid.
 * _plotPanelList holds the added panels in order; a grid shows only the first rows*cols of them,
 * and the rest stay in the list out of view. PlotPanel click handlers call back into
 * setActivePanel, maximizeOrRestoreActivePane and updateDialogsAndCombos, and the last forwards to
 * the applet given to setPlotApplet. The whole holder can also be printed on one page or written
 * to a PostScript stream.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.plot.Histogram;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetailsSet;

public class PlotPanelHolder extends JPanel implements Printable {
	/**
	 * Grows only through add, and nothing here removes entries, so panels beyond the current grid
	 * keep their plots and reappear when the grid grows.
	 */
	ArrayList _plotPanelList = new ArrayList(); //PlotPanels container list
	private int _rows = 1;
	private int _cols = 1;
	private PlotPanel _activePanel;
	/**
	 * Upper bound on rows*cols accepted by setLayout and add; changed through setMax.
	 */
	private int _maxPlots = 9;
	private PlotVOApplet _plotApplet;

	public PlotPanelHolder() {
		setLayout(new GridLayout(1,1));
	}

	public PlotPanelHolder(PlotPanel panel) {
		this();
		add(panel);
	}

	/**
	 * Rejects layouts larger than _maxPlots without any change (4x3 = 12 > 9). Otherwise it takes
	 * every panel out of the container, re-adds the first rows*cols, and creates blank panels
	 * until the list has rows*cols entries: going from 1x1 with one panel to 2x2 re-adds that
	 * panel and creates three.
	 */
	public void setLayout(int rows, int cols) {
		if (rows * cols > _maxPlots) {
			return;
		}
		int oldRows = _rows;
		int oldCols = _cols;
		// The new size is stored before blank panels are created, so add already sees the new
		// grid.
		_rows = rows;
		_cols = cols;
		setLayout(new GridLayout(rows, cols));
		
		for (int i = 0; i < _plotPanelList.size(); i++) {
			PlotPanel p = (PlotPanel)_plotPanelList.get(i);
			super.remove(p);
		}

        
		//re-add the existing panels that fit into the new grid
		for (int i = 0; i < rows * cols && i < _plotPanelList.size(); i++) {
			PlotPanel pp = (PlotPanel)_plotPanelList.get(i);
            //add it to the container
            super.add(pp);
            
            //show the plotPanel's header
			pp.showHeaderPanel(true);
			pp.showNormalHeaderPanel();
			pp.showNormalBorder();
            
			pp.setPlotPanelHolder(this);
		} // for
		
        //if there is still space left in this grid, create new panels and add them
        if (_plotPanelList.size() < rows * cols) {
            for (int i = _plotPanelList.size(); i < rows * cols; i++) {
                // Goes through add, which appends the panel to the list and links it to this
                // holder; in a 1x1 grid this also makes the new panel active.
                add(new PlotPanel(this.getBackground()));
            } // for
        } // if
		
        // The active panel stays active only if it is among the visible cells; otherwise the first
        // panel takes over and the applet's dialogs are refreshed. Borders and header colors are
        // drawn only for grids with more than one cell.
        int aIdx = _plotPanelList.indexOf(_activePanel);
		if (aIdx > -1 && aIdx < rows * cols) {
			_activePanel.showActiveBorder();
			_activePanel.showActiveHeaderPanel();
		} else {			
			if (rows * cols != 1 && _activePanel != null) {
				_activePanel.showNormalBorder();
				_activePanel.showNormalHeaderPanel();
			}
			_activePanel = (PlotPanel)_plotPanelList.get(0);
			updateDialogsAndCombos();

			if (rows * cols != 1) { 
				_activePanel.showActiveBorder();
				_activePanel.showActiveHeaderPanel();
			}
		}
		
		// A single cell shows no header or border, so the plot shows its own title instead, when
		// the first panel has a plot.
		if (rows * cols == 1) {
			((PlotPanel)_plotPanelList.get(0)).showHeaderPanel(false);
			((PlotPanel)_plotPanelList.get(0)).unshowBorder();
			
			//make the plot's own title visible
			if (((PlotPanel)_plotPanelList.get(0)).getPlot() != null) {
				((PlotPanel)_plotPanelList.get(0)).getPlot().setShowTitle(true);
			}
		} else {			
			// In a multi-cell grid the first panel's header is shown again and its plot title
			// hidden, which undoes the 1x1 settings.
			PlotPanel panel = (PlotPanel)_plotPanelList.get(0);
			panel.showHeaderPanel(true);
			
			//reset the border
			if (_activePanel != panel) {
				panel.showNormalBorder();
				panel.showNormalHeaderPanel();
			}
			
			//hide the plot's own title
			if (panel.getPlot() != null) {
				panel.getPlot().setShowTitle(false);
			}
		}
		this.revalidate();
	}
	
    /**
     * Stops revalidate calls from this holder or its panels here, so a layout change revalidates
     * only this subtree.
     */
    public boolean isValidateRoot() {
        return true;
    }

    /**
     * The capacity check uses the grid size, not the list length, so more panels than cells can be
     * added while rows*cols is within _maxPlots. In a 1x1 grid the new panel becomes active with
     * no header; otherwise it gets a header in the inactive look.
     */
    public boolean add(PlotPanel plotPanel) {
		if (_rows * _cols > _maxPlots) {
			return false;
		}
		if (_rows * _cols == 1) {
			_activePanel = plotPanel;
		} else {
			plotPanel.showHeaderPanel(true);
			plotPanel.showNormalHeaderPanel();
			plotPanel.showNormalBorder();
		}
		_plotPanelList.add(plotPanel);
		super.add(plotPanel);
		plotPanel.setPlotPanelHolder(this);
		return true;
	}
	
	public void setMax(int maxPlots) {
		_maxPlots = maxPlots;
	}
	
	/**
	 * Trims the string and splits it at the first lowercase x, so " 2x3 " gives 2 rows and 3
	 * columns; without an x, substring throws StringIndexOutOfBoundsException, and parts that are
	 * not numbers throw NumberFormatException.
	 */
	public void setLayout(String rowscols) {
		String s = new String(rowscols);
		s = s.trim();
		int i = s.indexOf("x");
		setLayout(Integer.parseInt(s.substring(0, i)), Integer.parseInt(s.substring(i + 1)));
	}
	
	public PlotPanel getActivePanel() {
		return _activePanel;
	}

    /**
     * Covers every listed panel, visible or not, and skips panels with no plot or with buffering
     * off.
     */
    public void resetImageBufferForAllPlots() {
        for (int i = 0; i < _plotPanelList.size(); i++) {
            PlotBox plot = ((PlotPanel)_plotPanelList.get(i)).getPlot();
            if (plot != null && plot.isBufferingEnabled()) {
                plot.resetImageBuffer();
            }
        }
    }

    public ArrayList getPlotPanelList() {
        return _plotPanelList;
    }
	
    /**
     * Scans the visible cells in order and activates the first one that has no plot or whose plot
     * has an empty PlotDetailsSet, returning false when every visible cell holds data. Unlike
     * setActivePanel, it draws the active look even in a 1x1 grid and does not refresh the
     * applet's dialogs.
     */
    public boolean setActiveNextEmptyPanel(int plotType) {
		for (int i = 0; i < _rows * _cols; i++) {
			PlotPanel pp = (PlotPanel)_plotPanelList.get(i);
			PlotBox pnb = pp.getPlot();
            if (pnb == null) {
                // 0 gives a Plot; any other value gives a Histogram.
                if (plotType == 0) {
                    pp.add(new Plot());
                } else {
                    pp.add(new Histogram());
                }
                if (_activePanel != null) {
                    _activePanel.showNormalBorder();
                    _activePanel.showNormalHeaderPanel();
                }
                _activePanel = pp;				
                _activePanel.showActiveBorder();
                _activePanel.showActiveHeaderPanel();
                return true;
            } else {
                PlotDetailsSet pdSet = pnb.getPlotDetailsSet();
                if (pnb != null && pdSet != null && pdSet.size() == 0) {
                    //make sure the plot is of the type being added (0 plot, 1 histogram)
                    if (plotType == 0 && pnb instanceof Histogram) {
                        // An empty plot of the other type is replaced by a new one through
                        // resetPlot, while an empty plot of the right type is kept.
                        pp.resetPlot(new Plot());
                    } else if (plotType == 1 && pnb instanceof Plot) {
                        pp.resetPlot(new Histogram());
                    } // if
                    if (_activePanel != null) {
                        _activePanel.showNormalBorder();
                        _activePanel.showNormalHeaderPanel();
                    } // if
                    
                    _activePanel = pp;				
                    _activePanel.showActiveBorder();
                    _activePanel.showActiveHeaderPanel();
                    return true;
                }			
            } // if/else
		}
		return false;
	}
	
	/**
	 * Restyles the old and new active panels only in multi-cell grids; dialogs are not refreshed
	 * here, so the click handlers call updateDialogsAndCombos when the panel changes.
	 */
	public void setActivePanel(PlotPanel plotPanel) {
		if (_rows * _cols != 1 && _activePanel != null) {
			_activePanel.showNormalHeaderPanel();
			_activePanel.showNormalBorder();
		}
		_activePanel = plotPanel;
		
		if (_rows * _cols != 1) {
			_activePanel.showActiveBorder();
			_activePanel.showActiveHeaderPanel();
		}
	}
	
    /**
     * Checks only the visible cells, by identity; if several cells hold the same plot the last one
     * becomes active, and nothing changes when none does.
     */
    public void setPanelForThisPlotActive(PlotBox plot) {
        for (int i = 0; i < _rows * _cols; i++) {
            PlotPanel pp = (PlotPanel)_plotPanelList.get(i);
            if (pp.getPlot() == plot) {
                setActivePanel(pp);
            }
        }
    }

    /**
     * Shows the page setup dialog and then the print dialog; printing runs only when the print
     * dialog is confirmed, and any failure is reported in a warning dialog instead of being
     * thrown.
     */
    public void printAllPlots() {
        PrinterJob pj = PrinterJob.getPrinterJob();

        PageFormat pf = pj.pageDialog(pj.defaultPage());
        pj.setPrintable(this, pf);
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(getTopLevelAncestor(),
                                              "Printing failed:\n" +
                                              e.toString(),
                                              "Print Error",
                                              JOptionPane.WARNING_MESSAGE);
            } // try/catch
        } // if
    } // printAllPlots
    
    /**
     * Prints the whole holder on a single page, so any page index of 1 or more returns
     * NO_SUCH_PAGE. The scale fits both dimensions: a 936x648 holder on a 468x648 imageable area
     * gives min(0.5, 1.0) = 0.5. Translating before scaling keeps the margin offset in page units.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        if (g == null) {
            return NO_SUCH_PAGE;
        } // if
                                                                                                                         
        if (pageIndex >= 1) {
            return NO_SUCH_PAGE;
        } // if
        Graphics2D g2 = (Graphics2D) g;
        double scale = Math.min(pf.getImageableWidth()/getWidth(), pf.getImageableHeight()/getHeight());
        g2.translate((int) pf.getImageableX(), (int) pf.getImageableY());
        g2.scale(scale, scale);
        this.paint(g);
        return PAGE_EXISTS;
    } // print()

    /**
     * Writes the holder as PostScript to the stream through the first stream print service that
     * accepts printable documents, on A4 media; the stream is closed after the job prints, and
     * errors or the lack of a service are shown in a dialog.
     */
    public void export(FileOutputStream fos) {
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        if(factories.length > 0) {
            StreamPrintService sps = factories[0].getPrintService(fos);
            DocPrintJob job = sps.createPrintJob();
            try {
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                aset.add(MediaSizeName.ISO_A4);
                Doc doc = new SimpleDoc(this, flavor, null);
                job.print(doc, aset);
                fos.close();
            } catch(Exception e) {
                JOptionPane.showMessageDialog(this, "Problem while saving");
            } // try/catch
        } else
        {
            // no postscript services found
            JOptionPane.showMessageDialog(this, "No postscript services found");
        }
    } // export()

    /**
     * Forwards to the applet, so setPlotApplet must be called first.
     */
    public void updateDialogsAndCombos() {
		_plotApplet.updateDialogsAndCombos();
	}
	
	public void setPlotApplet(PlotVOApplet plotApplet) {
		this._plotApplet = plotApplet;
	}
	
	/**
	 * The current layout shows the state: a GridLayout means the grid is on screen, so the active
	 * panel alone fills a BorderLayout center; otherwise setLayout(_rows, _cols) rebuilds the
	 * grid. Each branch flips the active panel's icon once, and an active panel must exist.
	 */
	public void maximizeOrRestoreActivePane() {
		if (this.getLayout() instanceof GridLayout) {
			this.setLayout(new BorderLayout());
			
			//remove previous panels from their container
			for (int i = 0; i < _plotPanelList.size(); i++) {
				PlotPanel p = (PlotPanel)_plotPanelList.get(i);
				super.remove(p);
			}
			
			super.add(_activePanel, BorderLayout.CENTER); // make active panel take up large space
			_activePanel.flipMaximizeIcon();
		} else {
			this.setLayout(_rows, _cols);			
			_activePanel.flipMaximizeIcon();
		}
		this.revalidate();		
	}
	
	/**
	 * Searches the whole list, including panels outside the grid, and returns the first panel
	 * whose plot is this exact object, or null if none matches.
	 */
	public PlotPanel getPanelForPlot(PlotBox plot) {
		for (int i = 0; i < _plotPanelList.size(); i++) {
			PlotPanel pp = (PlotPanel)_plotPanelList.get(i);
			if (pp.getPlot() == plot) {
				return pp;
			}
		}
		return null;
	}
	
	public int getRows() {
		return _rows;
	}

	public int getColumns() {
		return _cols;
	}
	
	/**
	 * Covers every listed panel, visible or not; panels without a plot and plots that are not Plot
	 * instances are skipped.
	 */
	public void zoomSelectAllPlots(int mode) {
		ArrayList l = _plotPanelList;
		for (int i = 0; i < l.size(); i++) {
			PlotPanel pp = (PlotPanel)l.get(i);
			PlotBox pb = pp.getPlot();
			if (pb != null && pb instanceof Plot) {
				pb.zoomSelect(mode);
			}
		}
	}
}
