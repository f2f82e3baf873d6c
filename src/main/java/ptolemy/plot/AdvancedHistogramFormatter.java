/*
 * A dialog panel for recoloring the datasets of a PlotBox one at a time. Construction snapshots
 * the plot's legend colors, fills a dataset combo box from the legend strings and lays out a
 * two-by-two grid of labels and controls. Picking a dataset runs refresh, which shows that
 * dataset's color on the button. Pressing the button opens a color chooser and writes the choice
 * straight into the plot. cancel puts the snapshot back.
 */
package ptolemy.plot;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class AdvancedHistogramFormatter extends JPanel {
    private PlotBox _plot = null;

    private JPanel _centerPanel = new JPanel();

    private GridLayout _gridLayout1 = new GridLayout();

    private JLabel _datasetLabel = new JLabel();

    private JLabel _colorLabel = new JLabel();

    private JComboBox _datasetsComboBox = new JComboBox();

    private JButton _colorChooserButton = new JButton();

    private BorderLayout _borderLayout1 = new BorderLayout();

    /**
     * Taken in jbInit before any edit. It is a separate Vector from the plot's, so later color
     * changes made through the plot leave it as it was for cancel.
     */
    private Vector _legendColors;

    private Vector _legendStyles;

    /**
     * Set only by refresh from the combo box, so it is -1 while the combo box holds no datasets.
     */
    private int _currentDatasetIndex = 0;

    /**
     * Any exception from jbInit is printed and swallowed, so the panel can come back only partly
     * built.
     */
    public AdvancedHistogramFormatter(PlotBox plot) {
        _plot = plot;

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Must be the first step so the snapshot holds the colors from before this panel made any
        // change.
        _legendColors = (Vector) _plot.getLegendColors().clone();

        setLayout(_borderLayout1);

        _centerPanel.setMaximumSize(new Dimension(292, 100));
        _centerPanel.setMinimumSize(new Dimension(292, 100));
        _centerPanel.setPreferredSize(new Dimension(292, 100));
        _centerPanel.setLayout(_gridLayout1);
        _gridLayout1.setColumns(2);
        _gridLayout1.setHgap(30);
        _gridLayout1.setRows(2);
        _gridLayout1.setVgap(25);
        _datasetLabel.setText("           Dataset :");
        _colorLabel.setText("           Color :");
        _datasetsComboBox.setToolTipText("Select Dataset");
        JVTUtil.usePlainFont(_datasetsComboBox);
        _datasetsComboBox.setBackground(Color.white);
        _datasetsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _datasetsComboBox_actionPerformed(e);
            }
        });
        _colorChooserButton.setToolTipText("Select Color");
        _colorChooserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _colorChooserButton_actionPerformed(e);
            }
        });
        // The listener is attached before filling, so selecting the first entry already runs
        // refresh. The refresh call at the end still sets the button to black when there are no
        // datasets.
        _initializeDatasetsComboBox();

        TitledBorder titledBorder1 = new TitledBorder(BorderFactory
                .createEtchedBorder(), " Select color ");
        setMaximumSize(new Dimension(292, 100));
        setMinimumSize(new Dimension(292, 100));
        setPreferredSize(new Dimension(292, 100));
        add(_centerPanel, BorderLayout.CENTER);
        setBorder(titledBorder1);
        _centerPanel.add(_datasetLabel, null);
        _centerPanel.add(_datasetsComboBox, null);
        _centerPanel.add(_colorLabel, null);
        _centerPanel.add(_colorChooserButton, null);
        refresh();
    }

    /**
     * Items go in at increasing positions in legend order, so a combo index is also the dataset
     * index the plot uses. A null legend shows as an empty string, and only the first entry is
     * selected.
     */
    private void _initializeDatasetsComboBox() {
        Enumeration names = _plot.getLegendStrings().elements();
        String cur;
        boolean firstTime = true;
        int count = 0;
        while (names.hasMoreElements()) {
            cur = (String) names.nextElement();
            if (cur == null) cur = "";
            _datasetsComboBox.insertItemAt(cur, count);

            if (firstTime) {
                _datasetsComboBox.setSelectedItem(cur);
                firstTime = false;
            }

            count++;
        }
    }

    /**
     * With color enabled and a dataset selected, the button takes that dataset's legend color:
     * choosing the third entry gives index 2 and getLegendColors().elementAt(2). In every other
     * case the button shows black.
     */
    public void refresh() {
        _currentDatasetIndex = _datasetsComboBox.getSelectedIndex();

        if (_plot.getColor() && _currentDatasetIndex >= 0) {
            Color color = (Color) _plot.getLegendColors().elementAt(
                    _currentDatasetIndex);
            _colorChooserButton.setBackground(color);
        } else {
            Color color = Color.black;
            _colorChooserButton.setBackground(color);
        }
    }

    void _datasetsComboBox_actionPerformed(ActionEvent e) {
        refresh();
    }

    /**
     * showDialog returns null when the user cancels, and then nothing changes. Otherwise the color
     * is shown on the button, stored in the plot at the current dataset index and repainted at
     * once.
     */
    void _colorChooserButton_actionPerformed(ActionEvent e) {
        if (_plot.getColor()) {
            JColorChooser chooser = new JColorChooser(_colorChooserButton
                    .getBackground());
            Color newColor = chooser.showDialog(this,
                    "Select dataset color", _colorChooserButton.getBackground());

            if (newColor != null) {
                _colorChooserButton.setBackground(newColor);
                _plot.setColor(_currentDatasetIndex, newColor);
                _plot.repaint();
            }
        } else {
            JOptionPane.showMessageDialog(this, "'Use Color' not Enabled !");
        }
    }

    /**
     * Hands the saved vector back and also sets each dataset's color by index from it, so both
     * paths in the plot hold the snapshot before the repaint.
     */
    public void cancel() {
        _plot.setLegendColors(_legendColors);

        for (int j = 0; j < (_legendColors.size()); j++) {
            _plot.setColor(j, (Color) _legendColors.elementAt(j));
        }

        _plot.repaint();
    }

    public String toString() {
        return "AdvancedHistogramFormatter";
    }

}
