/*
 * A dialog panel for a Plot that edits marker styles and colors in one of two modes chosen by
 * radio buttons. In per-dataset mode it edits one dataset's first-level marker style, sub style
 * and color; in all-datasets mode one marker style is applied to every dataset. jbInit snapshots
 * the plot's current styles, colors and flags, builds the layout, fills the combo boxes and picks
 * the starting mode from the per-dataset default flags. Every handler writes straight to the plot
 * and repaints. cancel replays the snapshot.
 */
package ptolemy.plot;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class AdvancedPlotFormatter extends JPanel {
    private Plot _plot = null;

    private JPanel _centerPanel = new JPanel();

    private GridLayout _gridLayout1 = new GridLayout();

    private JLabel _datasetLabel = new JLabel();

    private JLabel _markerStyleLabel = new JLabel();

    private JLabel _colorLabel = new JLabel();

    private JComboBox _datasetsComboBox = new JComboBox();

    private JComboBox _markerStylesComboBox = new JComboBox();

    private JButton _colorChooserButton = new JButton();

    private BorderLayout _borderLayout1 = new BorderLayout();

    /**
     * The array position is the marker style number that is passed to setMarkerStyle and kept in
     * the plot's legend styles. For example, "square" at index 2 means style 2, so the order must
     * not change.
     */
    private final static String[] _markerStyles = {
        /* 0 */"filled circle",
        /* 1 */"cross",
        /* 2 */"square",
        /* 3 */"filled triangle",
        /* 4 */"diamond",
        /* 5 */"circle",
        /* 6 */"plus sign",
        /* 7 */"filled square",
        /* 8 */"triangle",
        /* 9 */"filled diamond"};

    /**
     * The array position is the number kept in the plot's first-level marker styles, and the names
     * are what setMarksStyle receives. Both combo boxes list only entries 1 to 4, so "none" is
     * never offered, though cancel can restore it by index.
     */
    private final static String[] _firstLevelMarkerStyles = {
        /* 0 */"none",
        /* 1 */"points",
        /* 2 */"dots",
        /* 3 */"various",
        /* 4 */"pixels",};

    /**
     * Cloned in jbInit. It holds one Integer per dataset, each an index into
     * _firstLevelMarkerStyles, and cancel replays it.
     */
    private Vector _originalFirstLevelMarkers;

    private Vector _legendColors;

    private Vector _legendStyles;

    /**
     * Index of the dataset being edited. It is 0 until refresh copies it from the dataset combo
     * box, where it becomes -1 if nothing is selected.
     */
    private int currentDatasetIndex = 0;

    private JLabel _firstLevelMarkersLabel = new JLabel();

    private JComboBox _firstLevelMarkersComboBox = new JComboBox();

    /**
     * One flag per dataset from the plot. The scan in jbInit uses it to choose the starting mode,
     * and cancel writes it back.
     */
    private boolean[] _originalMarksUseDefault;

    private boolean[] _originalThroughPlotFormatter;

    private JComboBox _defaultMarkersComboBox = new JComboBox();

    private JRadioButton _perDatasetRadio = new JRadioButton();

    private JRadioButton _allDatasetRadio = new JRadioButton();

    /**
     * The plot's global marks style before editing, put back by cancel.
     */
    private String _originalMarks;

    public AdvancedPlotFormatter(Plot plot) {
        super();
        _plot = plot;

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        TitledBorder titledBorder1 = new TitledBorder(BorderFactory
                .createEtchedBorder(),
                " Select marker style and color for a dataset ");
        TitledBorder titledBorder2 = new TitledBorder(BorderFactory
                .createEtchedBorder(),
                " Select marker style and color for ALL datasets");

        // All of these are read before any listener can change the plot, so cancel restores the
        // state from before the dialog opened.
        _originalMarks = _plot.getMarksStyle();
        _originalMarksUseDefault = _plot.getMarksUseDefault();
        _originalThroughPlotFormatter = _plot.getThroughPlotFomatter();
        _originalFirstLevelMarkers = (Vector) _plot
                .getFisrtLevelMarkerStyles().clone();
        _legendColors = (Vector) _plot.getLegendColors().clone();
        _legendStyles = (Vector) _plot.getLegendStyles().clone();
        setLayout(_borderLayout1);
        _centerPanel.setLayout(_gridLayout1);
        _gridLayout1.setColumns(2);
        _gridLayout1.setHgap(35);
        _gridLayout1.setRows(4);
        _gridLayout1.setVgap(20);
        _datasetLabel.setText("      Dataset :");
        _firstLevelMarkersLabel.setText("      Marker Style :");
        _markerStyleLabel.setText("      Sub Style :");
        _colorLabel.setText("      Color :");
        _datasetsComboBox.setToolTipText("Select Dataset");
        JVTUtil.usePlainFont(_datasetsComboBox);
        _datasetsComboBox.setBackground(Color.white);
        // Attached before the combo box is filled. The first entry's selection therefore runs
        // refresh while neither radio button is selected yet, and in that state refresh does
        // nothing.
        _datasetsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _datasetsComboBox_actionPerformed(e);
            }
        });
        _markerStylesComboBox.setToolTipText("Select Marker style");
        _markerStylesComboBox.setBackground(Color.white);
        _markerStylesComboBox.setMaximumRowCount(10);
        JVTUtil.usePlainFont(_markerStylesComboBox);

        _firstLevelMarkersComboBox
                .setToolTipText("Select Marker style");
        _firstLevelMarkersComboBox.setBackground(Color.white);
        _firstLevelMarkersComboBox.setMaximumRowCount(4);
        JVTUtil.usePlainFont(_firstLevelMarkersComboBox);

        _colorChooserButton.setToolTipText("Select Color");
        _colorChooserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _colorChooserButton_actionPerformed(e);
            }
        });
        // GridLayout fills row by row, so these pairs make four rows, each with a label on the
        // left and its control on the right.
        _centerPanel.add(_datasetLabel);
        _centerPanel.add(_datasetsComboBox);
        _centerPanel.add(_firstLevelMarkersLabel);
        _centerPanel.add(_firstLevelMarkersComboBox);
        _centerPanel.add(_markerStyleLabel);
        _centerPanel.add(_markerStylesComboBox);
        _centerPanel.add(_colorLabel);
        _centerPanel.add(_colorChooserButton);

        JPanel outerPanel = new JPanel();
        _centerPanel.setBorder(titledBorder1);
        add(outerPanel, BorderLayout.CENTER);

        outerPanel.setLayout(new BorderLayout());
        outerPanel.add(_centerPanel, BorderLayout.CENTER);

        JPanel somePanel = new JPanel();
        somePanel.setLayout(new FlowLayout());
        outerPanel.add(somePanel, BorderLayout.WEST);

        somePanel.add(_perDatasetRadio);

        JPanel some2Panel = new JPanel();
        add(some2Panel, BorderLayout.SOUTH);

        some2Panel.setLayout(new BorderLayout());

        JPanel defaultMarkersPanel = new JPanel();
        defaultMarkersPanel.setBorder(titledBorder2);
        some2Panel.add(defaultMarkersPanel, BorderLayout.CENTER);
        GridLayout gridLayout = new GridLayout(1, 2);
        gridLayout.setHgap(35);
        gridLayout.setVgap(20);
        defaultMarkersPanel.setLayout(gridLayout);
        JLabel markerStyleLabel = new JLabel("      Marker Style :");
        defaultMarkersPanel.add(markerStyleLabel);
        _defaultMarkersComboBox.setToolTipText("Select Marker style");
        _defaultMarkersComboBox.setBackground(Color.white);
        _defaultMarkersComboBox.setMaximumRowCount(4);
        defaultMarkersPanel.add(_defaultMarkersComboBox);

        JPanel some3Panel = new JPanel();
        some3Panel.setLayout(new FlowLayout());
        some2Panel.add(some3Panel, BorderLayout.WEST);

        some3Panel.add(_allDatasetRadio);

        // The group keeps the two modes mutually exclusive, so at most one radio button is
        // selected.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(_perDatasetRadio);
        radioGroup.add(_allDatasetRadio);
        setMaximumSize(new Dimension(320, 220));
        setPreferredSize(new Dimension(320, 220));
        // initializeMarkerStylesComboBox reads the first-level selection, so it must run after
        // initializeFirstLevelMarkersComboBox. All of these run before their listeners exist, so
        // filling the combo boxes writes nothing to the plot.
        initializeDatasetsComboBox();
        initializeFirstLevelMarkersComboBox();
        initializeMarkerStylesComboBox();
        initializeColor();
        initializeDefaultMarkersComboBox();

        int index = 0;

        // Find the first dataset that does not use the default marks.
        for (index = 0; index < (_originalMarksUseDefault.length)
                && _originalMarksUseDefault[index]; index++) {
            ;
        }

        // The scan reaches the end only when every flag is true or the array is empty. For
        // example, {true, false, true} stops at 1 and opens in per-dataset mode.
        if (index == _originalMarksUseDefault.length) {
            _allDatasetRadio.setSelected(true);
            _defaultMarkersComboBox.setEnabled(true);
            _datasetsComboBox.setEnabled(false);
            _firstLevelMarkersComboBox.setEnabled(false);
            _markerStylesComboBox.setEnabled(false);
            _colorChooserButton.setEnabled(false);
        } else {
            _perDatasetRadio.setSelected(true);
            _defaultMarkersComboBox.setEnabled(false);
            _datasetsComboBox.setEnabled(true);
            _firstLevelMarkersComboBox.setEnabled(true);
            _markerStylesComboBox.setEnabled(true);
            _colorChooserButton.setEnabled(true);
        }

        // These listeners are added only after the initial values are set, so the setup above does
        // not push changes into the plot.
        _perDatasetRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _perDatasetRadio_actionPerformed(e);
            }
        });
        _allDatasetRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _allDatasetRadio_actionPerformed(e);
            }
        });
        _defaultMarkersComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _defaultMarkersComboBox_actionPerformed(e);
            }
        });
        _firstLevelMarkersComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _firstLevelMarkerStylesComboBox_actionPerformed(e);
            }
        });
        _markerStylesComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _markerStylesComboBox_actionPerformed(e);
            }
        });
    }

    /**
     * Runs during jbInit while currentDatasetIndex is still 0, so the button shows the first
     * dataset's legend color, or black when color is off.
     */
    private void initializeColor() {
        if (_plot.getColor()) {
            Color color = (Color) _plot.getLegendColors().elementAt(
                    currentDatasetIndex);
            _colorChooserButton.setBackground(color);
        } else {
            Color color = Color.black;
            _colorChooserButton.setBackground(color);
        }
    }

    /**
     * Enables only the all-datasets control and disables the per-dataset ones. refresh then tells
     * the plot to use the default marks.
     */
    protected void _allDatasetRadio_actionPerformed(ActionEvent e) {
        boolean state = _allDatasetRadio.isSelected();
        _defaultMarkersComboBox.setEnabled(state);
        _datasetsComboBox.setEnabled(!state);
        _firstLevelMarkersComboBox.setEnabled(!state);
        _markerStylesComboBox.setEnabled(!state);
        _colorChooserButton.setEnabled(!state);
        refresh();
    }

    /**
     * Mirror of the all-datasets handler; refresh then reads the selected dataset and turns the
     * default marks off.
     */
    protected void _perDatasetRadio_actionPerformed(ActionEvent e) {
        boolean state = _perDatasetRadio.isSelected();
        _datasetsComboBox.setEnabled(state);
        _firstLevelMarkersComboBox.setEnabled(state);
        _markerStylesComboBox.setEnabled(state);
        _colorChooserButton.setEnabled(state);
        _defaultMarkersComboBox.setEnabled(!state);
        refresh();
    }

    /**
     * Lists the first-level names without "none", at positions 0 to 3. It selects the plot's
     * current global style, and once the listener is attached that selection can run the handler
     * again.
     */
    private void initializeDefaultMarkersComboBox() {
        _defaultMarkersComboBox.removeAllItems();

        for (int i = 1; i < _firstLevelMarkerStyles.length; i++) {
            _defaultMarkersComboBox.insertItemAt(_firstLevelMarkerStyles[i],
                    i - 1);
        }

        _defaultMarkersComboBox.setSelectedItem(_plot.getMarksStyle());
    }

    /**
     * removeAllItems can fire this with nothing selected, so a null selection is skipped.
     * Otherwise the style becomes the global one and is set for each dataset index up to the
     * dataset combo's item count with the flag true. The image buffer is reset only when buffering
     * is on and the panel is on screen.
     */
    protected void _defaultMarkersComboBox_actionPerformed(ActionEvent e) {
        String strMarkerStyle = (String) _defaultMarkersComboBox
                .getSelectedItem();

        if (strMarkerStyle == null) {
            return;
        }

        _plot.setMarksStyle(strMarkerStyle);

        for (int j = 0; j < _datasetsComboBox.getItemCount(); j++) {
            _plot.setMarksStyle(strMarkerStyle, j, true);
        }

        _plot.setThroughPlotFormatter(true);
        _plot.repaint();

        if (_plot.isBufferingEnabled() && isShowing()) {
            _plot.resetImageBuffer();
        }
    }

    /**
     * The stored value indexes the full array, while combo positions are shifted down by one
     * because "none" is left out. A stored 3 selects "various", which sits at combo position 2. An
     * index outside the vector, such as -1 with no datasets, is caught and printed to standard
     * output.
     */
    public void initializeFirstLevelMarkersComboBox() {
        try {
            _firstLevelMarkersComboBox.removeAllItems();

            for (int i = 1; i < _firstLevelMarkerStyles.length; i++) {
                String _strMarkerStyle = _firstLevelMarkerStyles[i];
                _firstLevelMarkersComboBox.insertItemAt(_strMarkerStyle, i - 1);
            }

            Integer style = (Integer) _plot.getFisrtLevelMarkerStyles()
                    .elementAt(currentDatasetIndex);
            _firstLevelMarkersComboBox
                    .setSelectedItem(_firstLevelMarkerStyles[style.intValue()]);
        } catch (Exception ex) {
            System.out.println("Error while firstLevel marker and style "
                    + ex.toString());
        }
    }

    /**
     * One item per legend string, in legend order, so a combo index equals the dataset index. A
     * null label becomes an empty string, and the first entry is selected.
     */
    public void initializeDatasetsComboBox() {
        Enumeration names = _plot.getLegendStrings().elements();
        boolean firstTime = true;
        int count = 0;
        String cur;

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
     * A sub style only applies to "various". For any other first-level choice, the sub-style box
     * holds that single name. For "various" it lists all of _markerStyles and selects the
     * dataset's stored legend style by index. An empty first-level box empties this one too.
     */
    public void initializeMarkerStylesComboBox() {
        if (_firstLevelMarkersComboBox.getSelectedItem() == null) {
            _markerStylesComboBox.removeAllItems();
            return;
        }

        if (!_firstLevelMarkersComboBox.getSelectedItem().equals("various")) {
            _markerStylesComboBox.removeAllItems();

            String sel = (String) _firstLevelMarkersComboBox.getSelectedItem();
            _markerStylesComboBox.insertItemAt(sel, 0);
            _markerStylesComboBox.setSelectedItem(sel);
            return;
        }

        try {
            _markerStylesComboBox.removeAllItems();

            for (int i = 0; i < _markerStyles.length; i++) {
                String _strMarkerStyleTmp = _markerStyles[i];
                _markerStylesComboBox.insertItemAt(_strMarkerStyleTmp, i);
            }

            Integer style = (Integer) _plot.getLegendStyles().elementAt(
                    currentDatasetIndex);
            _markerStylesComboBox.setSelectedItem(_markerStyles[style
                    .intValue()]);
        } catch (Exception ex) {
            System.out.println("Error while initializing marker and style "
                    + ex.toString());
        }
    }

    /**
     * Applies the selected mode to the plot as well as the controls. In all-datasets mode it
     * refills the default box and turns default marks on. In per-dataset mode it re-reads the
     * dataset index, refills both style boxes and turns default marks off. If neither radio button
     * is selected, nothing happens.
     */
    public void refresh() {
        if (_allDatasetRadio.isSelected()) {
            initializeDefaultMarkersComboBox();
            _plot.setMarksUseDefault(true);
            _plot.setThroughPlotFormatter(true);
        } else if (_perDatasetRadio.isSelected()) {
            currentDatasetIndex = _datasetsComboBox.getSelectedIndex();
            initializeFirstLevelMarkersComboBox();
            initializeMarkerStylesComboBox();
            _plot.setMarksUseDefault(false);
            _plot.setThroughPlotFormatter(true);

            if (_plot.getColor()) {
                Color color = (Color) _plot.getLegendColors().elementAt(
                        currentDatasetIndex);
                _colorChooserButton.setBackground(color);
            } else {
                Color color = Color.black;
                _colorChooserButton.setBackground(color);
            }
        }
    }

    void _datasetsComboBox_actionPerformed(ActionEvent e) {
        refresh();
    }

    /**
     * A null selection, as during refilling, is ignored. The chosen name is stored for the current
     * dataset only with the flag false. The sub-style box is then rebuilt, because its contents
     * depend on this choice.
     */
    protected void _firstLevelMarkerStylesComboBox_actionPerformed(
            ActionEvent e) {
        String strFirstLevelMarker = (String) _firstLevelMarkersComboBox
                .getSelectedItem();

        if (strFirstLevelMarker == null) {
            return;
        }

        _plot.setMarksStyle(strFirstLevelMarker, currentDatasetIndex, false);
        _plot.setThroughPlotFormatter(true, currentDatasetIndex);
        initializeMarkerStylesComboBox();
        _plot.repaint();

        if (_plot.isBufferingEnabled() && isShowing()) {
            _plot.resetImageBuffer();
        }
    }

    /**
     * Acts only under "various", where the combo position is the style number itself. For example,
     * picking "diamond" at position 4 calls setMarkerStyle(currentDatasetIndex, 4).
     */
    void _markerStylesComboBox_actionPerformed(ActionEvent e) {
        if ((_firstLevelMarkersComboBox.getSelectedIndex() != -1)
                && _firstLevelMarkersComboBox.getSelectedItem().equals(
                        "various")) {
            int markerStyle = _markerStylesComboBox.getSelectedIndex();

            if (markerStyle != -1) {
                _plot.setMarkerStyle(currentDatasetIndex, markerStyle);
                _plot.repaint();

                if (_plot.isBufferingEnabled() && isShowing()) {
                    _plot.resetImageBuffer();
                }
            }
        }
    }

    /**
     * A null from showDialog means the user cancelled, and nothing changes. Otherwise the color
     * goes to the current dataset at once, and the buffer is reset only while the panel is
     * showing.
     */
    void _colorChooserButton_actionPerformed(ActionEvent e) {
        if (_plot.getColor()) {
            JColorChooser chooser = new JColorChooser(_colorChooserButton
                    .getBackground());
            Color newColor = chooser.showDialog(this,
                    "Select dataset color", _colorChooserButton.getBackground());

            if (newColor != null) {
                _colorChooserButton.setBackground(newColor);
                _plot.setColor(currentDatasetIndex, newColor);
                _plot.repaint();

                if (_plot.isBufferingEnabled() && isShowing()) {
                    _plot.resetImageBuffer();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "'Use Color' not Enabled !");
        }
    }

    void _cancelButton_actionPerformed(ActionEvent e) {
        cancel();
    }

    /**
     * Replays the snapshot per dataset: first-level styles by name through their saved indexes,
     * then colors, then sub styles. After the repaint it restores the global style and the two
     * flag arrays. Unlike the handlers, it resets the buffer whenever buffering is on, even if the
     * panel is not showing.
     */
    public void cancel() {
        for (int j = 0; j < (_originalFirstLevelMarkers.size()); j++) {
            int style = ((Integer) (_originalFirstLevelMarkers.get(j)))
                    .intValue();
            _plot.setMarksStyle(_firstLevelMarkerStyles[style], j, false);
        }

        _plot.setLegendColors(_legendColors);

        for (int j = 0; j < (_legendColors.size()); j++) {
            _plot.setColor(j, (Color) _legendColors.elementAt(j));
        }

        _plot.setLegendStyles(_legendStyles);

        for (int i = 0; i < (_legendStyles.size()); i++) {
            _plot.setMarkerStyle(i, ((Integer) _legendStyles.elementAt(i))
                    .intValue());
        }

        _plot.repaint();
        _plot.setMarksStyle(_originalMarks);
        _plot.setMarksUseDefault(_originalMarksUseDefault);
        _plot.setThroughPlotFormatter(_originalThroughPlotFormatter);

        if (_plot.isBufferingEnabled()) {
            _plot.resetImageBuffer();
        }
    }

    public String toString() {
        return "AdvancedPlotFormatter";
    }
}
