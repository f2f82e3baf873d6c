/*
 * Builds the plot frame's menu bar with File, View, Functions and Help menus. Each menu item is
 * created here and stored in a field of the shared ButtonItems object, and every item is
 * registered with the one PlotButtonListener. The listener can then tell which item fired by
 * comparing it with those fields. The ButtonItems fields stay unset until this constructor has
 * run.
 */
package bravirix.voplot3d.plot;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import bravirix.voplot3d.applet.VOPlot3DApplet;

/**
 * This class handles the menu items to be displayed on the Plot Frame.
 *  
 */
public class MenuControl {

    /**
     * Constructor for MenuControl.
     * 
     * @param applet
     *            VOPlot3DApplet.
     * @param buttonItems
     *            Button Items.
     * @param plotListener
     *            listener for the menu items.
     */
    public MenuControl(VOPlot3DApplet applet, ButtonItems buttonItems,
            PlotButtonListener plotListener) {
        _applet = applet;
        _buttonItems = buttonItems;
        _menubar = new JMenuBar();
        _plotListener = plotListener;
        // Must run after _buttonItems and _plotListener are assigned, because building the menus
        // writes into the first and registers the second.
        addMenuComponents();
    } // end of constructor

    /**
     * This returns the menubar.
     * 
     * @return JMenuBar.
     *  
     */
    public JMenuBar getMenuBar() {
        return _menubar;
    } // end of getMenuBar()

    /**
     * This method adds all the Menu Components.
     *  
     */
    private void addMenuComponents() {
        // This bar replaces the one created in the constructor, and it is the bar that getMenuBar
        // returns.
        _menubar = new JMenuBar();
        // Making popups heavyweight lets menus draw above the heavyweight Canvas3D used by
        // Graph3D; lightweight popups would be hidden behind it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        addFileMenuItems();
    } // end of addMenuComponents()

    /**
     * This method adds the File, View, Functions and Help Menu Items.
     *  
     */
    private void addFileMenuItems() {
        //File Menu
        _filemenu = new JMenu("File           ");
        // Mnemonics make the menus reachable with Alt plus a key: F, V, U for Functions and H for
        // Help.
        _filemenu.setMnemonic(KeyEvent.VK_F);

        _buttonItems.loadFileMenuItem = new JMenuItem("Open");
        _buttonItems.closeVOPlotMenuItem = new JMenuItem("Exit");
        _buttonItems.closeVOPlotMenuItem.setMnemonic(KeyEvent.VK_X);

        // In the web application the File menu is left off the bar, but its items are still
        // created and given the listener, so their ButtonItems fields are never left unset.
        if (!_applet.isWebApp()) {
            _menubar.add(_filemenu);
        }
        _filemenu.add(_buttonItems.loadFileMenuItem);
        _filemenu.add(_buttonItems.closeVOPlotMenuItem);
        _buttonItems.loadFileMenuItem.addActionListener(_plotListener);
        _buttonItems.closeVOPlotMenuItem.addActionListener(_plotListener);

        // view Menu
        _viewMenu = new JMenu("View           ");
        _viewMenu.setMnemonic(KeyEvent.VK_V);

        _buttonItems.plotPropertiesMenuItem = new JMenuItem("Plot Properties");
        _buttonItems.resetGraphMenuItem = new JMenuItem("Reset Data Range");
        _buttonItems.fillGraphMenuItem = new JMenuItem("Show Full Data Range");
        _buttonItems.viewVOTableMenuItem = new JMenuItem("Data in Table Format");
        _buttonItems.viewVOTableDataMenuItem = new JMenuItem("Data in VOTable Format");
        // The line-of-sight item is how the listener comes to open the Euler-angle dialog.
        _buttonItems.lineOfSightMenuItem = new JMenuItem("Enter Line Of Sight");

        _menubar.add(_viewMenu);
        _viewMenu.add(_buttonItems.plotPropertiesMenuItem);
        _viewMenu.add(_buttonItems.resetGraphMenuItem);
        _viewMenu.add(_buttonItems.fillGraphMenuItem);
        // Separators split the View menu into three groups: range and property settings, the two
        // data views, and the line of sight.
        _viewMenu.add(new JSeparator());
        _viewMenu.add(_buttonItems.viewVOTableMenuItem);
        _viewMenu.add(_buttonItems.viewVOTableDataMenuItem);
        _viewMenu.add(new JSeparator());
        _viewMenu.add(_buttonItems.lineOfSightMenuItem);

        _buttonItems.plotPropertiesMenuItem.addActionListener(_plotListener);
        _buttonItems.resetGraphMenuItem.addActionListener(_plotListener);
        _buttonItems.fillGraphMenuItem.addActionListener(_plotListener);
        _buttonItems.viewVOTableMenuItem.addActionListener(_plotListener);
        _buttonItems.viewVOTableDataMenuItem.addActionListener(_plotListener);
        _buttonItems.lineOfSightMenuItem.addActionListener(_plotListener);

        //functions Menu
        _functionMenu = new JMenu("Functions           ");
        _functionMenu.setMnemonic(KeyEvent.VK_U);

        _buttonItems.createColumnMenuItem = new JMenuItem("Create New Columns");
        _buttonItems.createFilterMenuItem = new JMenuItem("Create Filters");
        _buttonItems.plotStatisticsMenuItem = new JMenuItem("Generate Statistics");

        _menubar.add(_functionMenu);
        _functionMenu.add(_buttonItems.createColumnMenuItem);
        _functionMenu.add(_buttonItems.createFilterMenuItem);
        _functionMenu.add(_buttonItems.plotStatisticsMenuItem);

        _buttonItems.createColumnMenuItem.addActionListener(_plotListener);
        _buttonItems.createFilterMenuItem.addActionListener(_plotListener);
        _buttonItems.plotStatisticsMenuItem.addActionListener(_plotListener);

        // help menu
        _helpMenu = new JMenu("Help           ");
        _helpMenu.setMnemonic(KeyEvent.VK_H);

        _buttonItems.aboutVOPlotMenuItem = new JMenuItem("About VOPlot");

        _menubar.add(_helpMenu);
        _helpMenu.add(_buttonItems.aboutVOPlotMenuItem);
        _buttonItems.aboutVOPlotMenuItem.addActionListener(_plotListener);

    } // end of addFileMenuItems()

    private JMenuBar _menubar = null;

    private JMenu _filemenu = null;

    private JMenu _viewMenu = null;

    private JMenu _functionMenu = null;

    private JMenu _helpMenu = null;

    private ButtonItems _buttonItems = null;

    private VOPlot3DApplet _applet = null;

    private PlotButtonListener _plotListener = null;

} // end of class MenuControl
