package bravirix.voplot3d.plot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import bravirix.voplot3d.util.LegendIcons;
import bravirix.voplot3d.util.PointColorConstants;

/**
 * This is the class for managing the overlay of legend
 */
public class OverlayManager {

    private JPanel _legendPanel = null;

    private Vector _legendLabels = new Vector();
    
    private Dimension _iconDimension = null;
    
    /**
     * The screen width is divided by these values: 30 gives the narrow, hidden width and 7 the
     * shown width. On a 1280-wide screen that is 42 px versus 182 px. The height is always the
     * screen height / 15, for example 68 px on a 1024-high screen.
     */
    private int WIDTH_MINIMIZED = 30;
    private int WIDTH_MAXIMIZED = 7;

    public static final int MAX_LEGEND = 50;

    /**
     * Constructor to initialize the legend panel.
     */
    public OverlayManager() {
        try {
            // 50 / 2 + 2 gives 27 rows, and the first two are taken by filler panels. Because rows
            // is non-zero, GridLayout adds columns once there are more than 27 components.
            GridLayout gridLayout = new GridLayout(MAX_LEGEND / 2 + 2, 1);

            _legendPanel = new JPanel();
            _legendPanel.setLayout(gridLayout);
            _legendPanel.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);

            addInitialFillerPanels();
            

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            Dimension overlaySize = new Dimension(screenSize.width
                    / WIDTH_MINIMIZED, screenSize.height / 15);
            
            // Every legend button is sized to the "RedSphere" icon. If that entry is missing, the
            // exception is printed, _iconDimension stays null and no preferred size is set.
            ImageIcon icon = (ImageIcon) LegendIcons.ICONS.get("RedSphere");
            _iconDimension = new Dimension(icon.getIconWidth() , icon.getIconHeight());
            
            _legendPanel.setPreferredSize(overlaySize);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    /**
     * Shows the overlay Panel
     */
    public void show() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension overlaySize = new Dimension(screenSize.width
                / WIDTH_MAXIMIZED, screenSize.height / 15);
        
        _legendPanel.setPreferredSize(overlaySize);
    }

    
    /**
     * Shrinks the panel back to its narrow width and leaves only the two filler panels. Legends
     * shown afterwards are rebuilt from scratch by addLegend().
     */
    public void hide() {
        
        // removing all the components of panel, because
        // when a color map modification has been specifed
        // before the change is shown in the plot, only the
        // legend is updated and code would reach this part
        // even when no histogram/no filter is on.
        _legendPanel.removeAll();
        addInitialFillerPanels();
        _legendLabels.clear();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension overlaySize = new Dimension(screenSize.width
                / WIDTH_MINIMIZED, screenSize.height / 15);
        
        _legendPanel.setPreferredSize(overlaySize);
    }
    
    private void addInitialFillerPanels() {
        
        JPanel dummy1 = new JPanel();
        dummy1.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);
        JPanel dummy2 = new JPanel();
        dummy2.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);

        _legendPanel.add(dummy1);
        _legendPanel.add(dummy2);
    }

    
    /**
     * This method adds the legend to the legend panel.
     * 
     * @param dataset
     *            Dataset.
     * @param legend
     *            Legend.
     * @param shapeIndex - index of the shape in the Icons used for legend
     */

    public void addLegend(int dataset, String legend, int shapeIndex) {
        try {

            // when just the data table changes, the legend is set to null.
            // in this case, just return;
            if (legend == null || dataset < 0) {
                return;
            }

            legend = truncateLegend(legend);

            // if a label already exists for this dataset, only its text is
            // updated instead of creating a new legend entry.
            if (_legendLabels.size() > dataset
                    && _legendLabels.get(dataset) != null) {

                JLabel label = (JLabel) _legendLabels.get(dataset);

                label.setText(legend);
                return;
            }

            // Colours repeat in a cycle. With n colours, dataset n + 2 gets the same colour as
            // dataset 2.
            int index = dataset % (PointColorConstants.POINT_COLORS.length);
            String color = PointColorConstants.POINT_COLORS[index].name;

            // shapeIndex must be a valid index into ICON_SHAPES. Otherwise the exception is
            // printed and no legend is added.
            String shape = LegendIcons.ICON_SHAPES[shapeIndex];

            // The icon key is the colour name followed directly by the shape name.
            ImageIcon icon = (ImageIcon) LegendIcons.ICONS.get(new StringBuffer(
                    String.valueOf(color)).append(shape).toString());

            JButton button = new JButton(icon);
            button.setPreferredSize(_iconDimension);
            button.setToolTipText(legend);
            button.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);
            button.setBorderPainted(false);

            JLabel label = new JLabel(legend);
            label.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);
            label.setFont(Font.decode("Helvetica-PLAIN-10"));

            JPanel singleLegendPanel = new JPanel(new BorderLayout());
            singleLegendPanel.add(button, BorderLayout.WEST);
            singleLegendPanel.add(label, BorderLayout.CENTER);
            singleLegendPanel.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);

            _legendPanel.add(singleLegendPanel);
            
            if (_legendLabels.size() <= dataset) {
                _legendLabels.setSize(dataset + 1);
            }
            _legendLabels.set(dataset, label);
            

        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }

    } // end of addLegend()

    /**
     * This returns the Legend Panel.
     * 
     * @return legend panel
     */
    public JPanel getLegendPanel() {
        return _legendPanel;
    } // end of getLegendPanel()

    /**
     * This truncates the legend if it exceeds a particular length
     * 
     * @return truncated legend
     */
    private String truncateLegend(String legend) {
        String truncatedLegend;
        // Legends longer than 50 characters keep only their first 50. Both the label and the
        // tooltip show the shortened text.
        if (legend != null && legend.length() > 50) {
            truncatedLegend = legend.substring(0, 50);
        } else {
            truncatedLegend = legend;
        }
        return truncatedLegend;
    }// end of truncateLegend()

    /**
     * This clears the legend panel and the vector containing the labels.
     *  
     */
    public void clear() {
        // Unlike hide(), this also removes the filler panels and does not add them back.
        _legendLabels.clear();
        _legendPanel.removeAll();
    } // end of clear()

} // end of class OverlayManager
