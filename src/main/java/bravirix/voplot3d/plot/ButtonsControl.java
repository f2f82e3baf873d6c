/*
 * Builds the vertical control column of the 3D plot applet: rotation angle readouts, a column
 * selector and log checkbox for each axis, a filter selector, an overlay checkbox, a Plot button
 * and a grid of icon buttons. Every widget comes from the shared ButtonItems object passed in;
 * this class only lays the widgets out, styles them and wires them up. Clicks on the buttons and
 * the X/Y/Z column combo boxes go to the one PlotButtonListener. Toggling a log checkbox calls
 * that listener's addDataIntoPlot, and hovering writes help text to the applet's status bar.
 * Widget sizes are derived once from the screen size read in the constructor.
 */
package bravirix.voplot3d.plot;

import com.tormeren.utils.JVTUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import bravirix.voplot3d.applet.VOPlot3DApplet;

// Panel to store  all button items

public class ButtonsControl extends JPanel {

  /**
   * The builders read _buttonItems, _applet, _plotListener and the screen size, so all of them
   * must be assigned before addButtonItems runs. If addButtonItems ran first, the sizes would come
   * from the default 0 values, for example 0/10 = 0.
   */
  public ButtonsControl(VOPlot3DApplet applet, ButtonItems buttonItems, PlotButtonListener plotListener){

	    // _bgcolor already holds its value here because field initializers run before the
	    // constructor body.
	    setBackground(_bgcolor);
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      _buttonItems = buttonItems;
	   _applet = applet;



	   //Getting Screen width and Height
	   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The screen size is read only once. Later widget sizes divide these values, so on a
      // 1280x1024 screen the combo boxes and the Plot button become 128x36 pixels.
      _screenWidth = (int)screenSize.getWidth();
      _screenHeight =(int)screenSize.getHeight();


      _plotListener = plotListener;


		// Any exception while building is printed and swallowed, so construction still succeeds
		// but the panel may be only partly filled.
		try {                 //addButtonItems method add buttonItems into panel
        addButtonItems();
      }
      catch(Exception e) {
        e.printStackTrace();
      }

  }

  //Add buttonItems into Panel
  private void addButtonItems()    {

     // All sub-panels are built first and then added in this order, which is their top-to-bottom
     // order on screen because this panel uses a vertical BoxLayout.
     JPanel anglePanel  = addAngles();
	  JPanel axesPanel   = addAxes();
	  JPanel filterPanel = addFilter();
	  JPanel overlayPanel =  addOverlay();
 	  JPanel plotPanel	 = addPlot();

 	  JPanel buttonPanel = addButtons();


	  add(anglePanel);
	  add(axesPanel);
	  add(filterPanel);
	  add(overlayPanel);
	  add(plotPanel);
     add(buttonPanel);


	  // Leaves a fixed 100-pixel gap at the bottom of the column, below the icon buttons.
	  add(Box.createVerticalStrut(100));
  }


  /**
   * Returns a GridBag panel that holds the icon buttons two per row. Before placing them, it
   * attaches icons, tooltips, borders, hover help and action listeners.
   */
  private JPanel addButtons()   {

     JPanel panel = new JPanel();
     panel.setBackground(_bgcolor);
     panel.setLayout(new GridBagLayout());
     GridBagConstraints c = new GridBagConstraints();
     // Insets of 9 pixels on every side leave 18 pixels between neighbouring buttons.
     c.insets = new Insets(9,9,9,9);

     //Setting Icon and ToolTipText to the button Items
     try  {
	     // Icons load from the classpath under /voplot3d_images, and ImageIcon waits for each
	     // image to load, so icon sizes are known right away. If any step in this try block
	     // throws, the remaining icons, tooltips and listeners are skipped and the error is only
	     // printed.
	     _buttonItems.newColumnButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage((ButtonsControl.class).
                                                                            getResource("/voplot3d_images/trans.gif"))));
        _buttonItems.newFilterButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/filter.gif"))));
        _buttonItems.plotProperties.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/format.gif"))));
        _buttonItems.plotStatistics.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/stat.gif"))));
        _buttonItems.resetData.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/reset.gif"))));
        _buttonItems.fillData.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/fill.gif"))));

        _buttonItems.viewVOTableButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/data.gif"))));
 	     _buttonItems.viewVOTableDataButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ButtonsControl.class.
                                                                            getResource("/voplot3d_images/votable.gif"))));

        //Setting ToolTip Text
        setButtonToolTips();

        //Setting Border
        setButtonBorder();

        //For help messages on status bar
        addButtonMouseListener();

		  //Setting ActionListeners
		  addButtonActionListner(_buttonItems.newColumnButton);
		  addButtonActionListner(_buttonItems.plotProperties);
		  addButtonActionListner(_buttonItems.newFilterButton);
		  addButtonActionListner(_buttonItems.plotStatistics);
		  addButtonActionListner(_buttonItems.viewVOTableButton);
		  addButtonActionListner(_buttonItems.viewVOTableDataButton);
	     addButtonActionListner(_buttonItems.fillData);
	     addButtonActionListner(_buttonItems.resetData);

    }
    catch(Exception ex) {
      ex.printStackTrace();
    }



   // The new-column icon's size becomes the preferred size of the other buttons, so the buttons
   // all match that image. getIcon() is used here outside the try, so the first setIcon above must
   // have succeeded.
   Dimension d = new Dimension(_buttonItems.newColumnButton.getIcon().getIconWidth(), _buttonItems.newColumnButton.getIcon().getIconHeight());

	_buttonItems.newColumnButton.setPreferredSize(d);
	_buttonItems.newFilterButton.setPreferredSize(d);
	_buttonItems.plotProperties.setPreferredSize(d);
	_buttonItems.plotStatistics.setPreferredSize(d);
	_buttonItems.viewVOTableButton.setPreferredSize(d);
	_buttonItems.fillData.setPreferredSize(d);
	_buttonItems.resetData.setPreferredSize(d);



   // A gridwidth of 2 followed by REMAINDER places two buttons per row and then ends the row. The
   // rows are: new column and new filter, properties and statistics, reset and fill, then the two
   // VOTable view buttons.
   c.gridwidth = 2;
	panel.add(_buttonItems.newColumnButton, c);
	c.gridwidth = GridBagConstraints.REMAINDER;
	panel.add(_buttonItems.newFilterButton, c);

	c.gridwidth = 2;
	panel.add(_buttonItems.plotProperties, c);
	c.gridwidth = GridBagConstraints.REMAINDER;
	panel.add(_buttonItems.plotStatistics, c);

	c.gridwidth = 2;
	panel.add(_buttonItems.resetData, c);
   c.gridwidth = GridBagConstraints.REMAINDER;
	panel.add(_buttonItems.fillData, c);

	c.gridwidth = 2;
	panel.add(_buttonItems.viewVOTableButton, c);
	panel.add(_buttonItems.viewVOTableDataButton, c);

	return panel;
  }


  //Creating MouseListener for Buttons and CheckBox to provide Help
  private void addButtonMouseListener()   {
//	CheckBox
  	_buttonItems.logX.addMouseListener(new MouseAdapter()  {
  	   public void mouseEntered(MouseEvent e){
  		   _applet.setStatusBarMessage("Takes log of X column.");
  		}
  		public void mouseExited(MouseEvent e)  {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.logY.addMouseListener(new MouseAdapter()  {
  	   public void mouseEntered(MouseEvent e){
  		   _applet.setStatusBarMessage("Takes log of Y column.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.logZ.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e){
  		   _applet.setStatusBarMessage("Takes log of Z column.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.overlay.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e){
  		   _applet.setStatusBarMessage("To overlay plot.");
  		}
  		public void mouseExited(MouseEvent e)    {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

//	Buttons
  	_buttonItems.newColumnButton.addMouseListener(new MouseAdapter()     {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Create new columns.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});


  	_buttonItems.newFilterButton.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   	 {
  		   _applet.setStatusBarMessage("Create new Filters.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});


  	_buttonItems.plotProperties.addMouseListener(new MouseAdapter()    {
  	   public void mouseEntered(MouseEvent e)    {
  		   _applet.setStatusBarMessage("Change Plot Properties");
  		}
  		public void mouseExited(MouseEvent e)    {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.plotStatistics.addMouseListener(new MouseAdapter()    {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Apply statistical functions on the plotted data.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.viewVOTableButton.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("View plot data in table format.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.plotColumnsButton.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Draw scatter plot based on the selected X,Y and Z columns.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.viewVOTableDataButton.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("View plot data in VOTable format.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.fillData.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Show complete range of data for overlaid data.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});

  	_buttonItems.resetData.addMouseListener(new MouseAdapter()   {
  	   public void mouseEntered(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Reset X, Y and Z axis ranges.");
  		}
  		public void mouseExited(MouseEvent e)   {
  		   _applet.setStatusBarMessage("Use Mouse to Rotate Graph, Use Keyboard arrow keys for Zoom-In and Zoom-Out");
  		}
  	});
  }

   /**
    * Tooltips are shown by Swing on hover and are separate from the status-bar help set in
    * addButtonMouseListener.
    */
   private void setButtonToolTips() {

    	_buttonItems.newColumnButton.setToolTipText("Create New Columns");
      _buttonItems.newFilterButton.setToolTipText("Create New Filters");
     	_buttonItems.plotProperties.setToolTipText("Format Plot");
     	_buttonItems.plotStatistics.setToolTipText("Statistics For The Plot");
     	_buttonItems.viewVOTableButton.setToolTipText("Data In Table Format");
     	_buttonItems.viewVOTableDataButton.setToolTipText("Data In VOTable Format");
     	_buttonItems.fillData.setToolTipText("Show full range of data.");
     	_buttonItems.resetData.setToolTipText("Reset axes ranges.");

     	_buttonItems.viewVOTableButton.setToolTipText("Data In Table Format");
   }

   /**
    * Removing the borders leaves each button drawn as just its icon, which fits the icon-sized
    * preferred size set in addButtons.
    */
   private void setButtonBorder()  {
    	  _buttonItems.newColumnButton.setBorder(null);
     	  _buttonItems.newFilterButton.setBorder(null);
     	  _buttonItems.plotProperties.setBorder(null);
     	  _buttonItems.plotStatistics.setBorder(null);
     	  _buttonItems.viewVOTableButton.setBorder(null);
     	  _buttonItems.viewVOTableDataButton.setBorder(null);
     	  _buttonItems.fillData.setBorder(null);
     	  _buttonItems.resetData.setBorder(null);
    }

  //Adding PlotButtonListener to the button
  private JButton addButtonActionListner(JButton addButton)  {

     // Each call adds another registration, so calling this twice for one button would make the
     // listener fire twice per click. The value returned is the argument itself.
     addButton.addActionListener(_plotListener);

     return addButton;
  }



  //Adding plot button into panel
  private JPanel addPlot() {

	 // The Plot button is placed alone in a panel using the default flow layout.
	 JPanel panel = new JPanel();
	 panel.setBackground(_bgcolor);

	 JVTUtil.usePlainFont(_buttonItems.plotColumnsButton);
    _buttonItems.plotColumnsButton.setText("Plot");

    // Integer division truncates: on a 1280x1024 screen, 1280/10 = 128 and 1024/28 = 36 (36.57
    // rounded down). The X/Y/Z column combos and the filter combo use the same size.
    Dimension dim = new Dimension(_screenWidth/BUTTON_WIDTH_PERCENT, _screenHeight/BUTTON_HEIGHT_PERCENT);
    _buttonItems.plotColumnsButton.setPreferredSize(dim);

	panel.add(_buttonItems.plotColumnsButton);
   // The Plot button sends its action events to the same shared listener as the icon buttons and
   // column combo boxes.
   _buttonItems.plotColumnsButton.addActionListener(_plotListener);

    return panel;
  }


//Adding Overlay checkBox into the panel
  private JPanel addOverlay() {

	 // The checkbox is added before a separate "Overlay" label, so the box appears to the left of
	 // its text in the panel's default flow layout.
	 JPanel panel = new JPanel();
	 panel.setBackground(_bgcolor);


    JLabel overlay = new JLabel(new String("Overlay"));
    JVTUtil.usePlainFont(overlay);

    _buttonItems.overlay.setBackground(_bgcolor);
    panel.add(_buttonItems.overlay);
    panel.add(overlay);

	return panel;
  }

//Adding Axes (i.e. X,Y and Z) label, checkBox and ComboBox into Panel
  private JPanel addAxes() {

    // Stacks the three axis blocks vertically in X, Y, Z order.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBackground(_bgcolor);



    JPanel XInfo = addAxis('x');
    JPanel YInfo = addAxis('y');
    JPanel ZInfo = addAxis('z');

	  panel.add(XInfo);
	  panel.add(YInfo);
	  panel.add(ZInfo);

	return panel;
  }


  //Adding Labels and ComboBox for every Axes
  private JPanel addAxis(char axis)  {

   	// Stacks one axis's label row above its combo row. The axis character is expected to be 'x',
   	// 'y' or 'z', like in the two helpers called below.
   	JPanel panel = new JPanel();
	 panel.setBackground(_bgcolor);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

	 GridBagConstraints c = new GridBagConstraints();
	 c.insets = new Insets(0,0,0,0);
	 c.ipadx = 0;
	 c.ipady = 0;

    JPanel label = addAxisLabel(axis);
    JPanel combo = addAxisCombo(axis);

	 c.gridwidth = GridBagConstraints.REMAINDER;
	 c.fill = GridBagConstraints.HORIZONTAL;

	 panel.add(label);
	 panel.add(combo);

	 return panel;
  }


  //Add labels and checkBox for every Axes
  private JPanel addAxisLabel(char axis)  {

    // The row holds the axis name, the log checkbox and then a "Log" label, left-aligned with
    // 5-pixel horizontal and 2-pixel vertical gaps.
    JPanel panel = getFlowPanel(FlowLayout.LEFT, 5, 2);
    panel.setBackground(_bgcolor);

    JLabel label = new JLabel( );

	 // For any character other than 'x', 'y' or 'z', the label stays empty and the second switch
	 // adds no checkbox, leaving only the "Log" label in the row.
	 switch (axis)  {
		 case ('x'):
			  label.setText("X Axis");
			  break;
		 case ('y'):
			  label.setText("Y Axis");
			  break;
		 case ('z'):
			  label.setText("Z Axis");
			  break;
    }

	 JVTUtil.usePlainFont(label);

    JLabel log = new JLabel(new String("Log"));
    JVTUtil.usePlainFont(log);

	 panel.add(label);


	 switch (axis)  {
	   case ('x'):
	      _buttonItems.logX.setBackground(_bgcolor);
			panel.add(_buttonItems.logX);
         // The item listener fires on both check and uncheck, so every toggle replots through
         // addDataIntoPlot. Calling addAxisLabel again for the same axis would add a second
         // listener, and each toggle would then replot twice.
         _buttonItems.logX.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
              _logX_itemStateChanged(e);
            }
          });
			break;

		case ('y'):
   	   _buttonItems.logY.setBackground(_bgcolor);
			panel.add(_buttonItems.logY);
	      _buttonItems.logY.addItemListener(new java.awt.event.ItemListener() {
           public void itemStateChanged(ItemEvent e) {
             _logY_itemStateChanged(e);
           }
         });
			break;

		case ('z'):
	      _buttonItems.logZ.setBackground(_bgcolor);
			panel.add(_buttonItems.logZ);
	      _buttonItems.logZ.addItemListener(new java.awt.event.ItemListener() {
           public void itemStateChanged(ItemEvent e) {
             _logZ_itemStateChanged(e);
           }
         });
			break;
		}
    panel.add(log);
    return panel;
  }


  private JPanel addAxisCombo(char axis)   {


    // ComboPanel fixes its minimum and maximum size to its preferred size, so the vertical
    // BoxLayout above does not stretch the combo row.
    JPanel panel = new ComboPanel();
    panel.setBackground(_bgcolor);

    // Uses the same screen-derived size as the Plot button, for example 128x36 on a 1280x1024
    // screen.
    Dimension dim = new Dimension(_screenWidth/BUTTON_WIDTH_PERCENT, _screenHeight/BUTTON_HEIGHT_PERCENT);

	 switch (axis)  {
		case ('x'):
				  _buttonItems.xColumnComboBox.setPreferredSize(dim);
				  JVTUtil.usePlainFont(_buttonItems.xColumnComboBox);
              // Choosing a column fires an action event to the shared plot listener.
              _buttonItems.xColumnComboBox.addActionListener(_plotListener);
              panel.add(_buttonItems.xColumnComboBox);
              break;
		case ('y'):
				  _buttonItems.yColumnComboBox.setPreferredSize(dim);
				  JVTUtil.usePlainFont(_buttonItems.yColumnComboBox);
              _buttonItems.yColumnComboBox.addActionListener(_plotListener);
              panel.add(_buttonItems.yColumnComboBox);
	           break;
       case ('z'):
       	     _buttonItems.zColumnComboBox.setPreferredSize(dim);
          	 JVTUtil.usePlainFont(_buttonItems.zColumnComboBox);
            	 _buttonItems.zColumnComboBox.addActionListener(_plotListener);
              panel.add(_buttonItems.zColumnComboBox);
	           break;
	 }

	 return panel;
  }

  //Adding Angles (i.e. Theta, Phi and Psi values) into the panel
  private JPanel addAngles()  {

    // The angles use three nested panels. The outer panel's default flow layout keeps the bordered
    // inner panel at its preferred size instead of stretching it. The inner panel draws the line
    // border, and the innermost 3-row, 1-column grid stacks theta, phi and psi.
    JPanel outerPanel = new JPanel();
   outerPanel.setBackground(_bgcolor);

   JPanel innerPanel = new JPanel();

    innerPanel.setBackground(_bgcolor);
   // Each float component of 0.7 maps to about 179 out of 255 for red, green and blue alike, which
   // gives a neutral grey border.
   Color panel_Border_Color = new Color(0.7f,0.7f,0.7f);
	 innerPanel.setBorder(BorderFactory.createLineBorder(panel_Border_Color));

   JPanel panel = new JPanel();
    panel.setBackground(_bgcolor);
    panel.setLayout(new GridLayout(3,1));

    JPanel thetaPanel = addTheta();
    JPanel phiPanel = addPhi();
    JPanel psiPanel = addPsi();

  	 panel.add(thetaPanel);
    panel.add(phiPanel);
    panel.add(psiPanel);

    innerPanel.add(panel);
    outerPanel.add(innerPanel);

	 return outerPanel;
  }

  //Adding filter items into the panel
  private JPanel addFilter()   {

    JPanel panel = getFlowPanel(FlowLayout.LEFT, 5, 2);
    panel.setBackground(_bgcolor);
   	// This BoxLayout replaces the FlowLayout from getFlowPanel, so the filter label row sits above
   	// the combo row.
   	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

	 JPanel FilterLabelPanel = addFilterLabel();
	 JPanel FilterComboPanel = addFilterCombo();

    panel.add(FilterLabelPanel);
	  panel.add(FilterComboPanel);

	 return panel;
   }

   //Adding Theta label and value into Panel
	private JPanel addTheta() {

	 // GridLayout(0, 2) gives as many rows as needed with two columns: the label on the left and
	 // the value component on the right.
	 JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.setBackground(_bgcolor);

    JLabel theta = new JLabel("Theta : ");
    JVTUtil.usePlainFont(theta);

  	 // A Swing component can have only one parent, so each shared ButtonItems widget must be added
  	 // by exactly one builder in this class.
  	 JVTUtil.usePlainFont(_buttonItems.thetaValue);
	  panel.add(theta);
    panel.add(_buttonItems.thetaValue);

	 return panel;

   }

   //Adding Phi label and value into Panel
	private JPanel addPhi() {

	 JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.setBackground(_bgcolor);

   JLabel phi = new JLabel("Phi     :  ");
   JVTUtil.usePlainFont(phi);

	JVTUtil.usePlainFont(_buttonItems.phiValue);
	panel.add(phi);
   panel.add(_buttonItems.phiValue);

	 return panel;

   }

   //Adding Psi label and value into Panel
	private JPanel addPsi() {

	 JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.setBackground(_bgcolor);

    JLabel psi = new JLabel("Psi     :  ");
    JVTUtil.usePlainFont(psi);

  	 JVTUtil.usePlainFont(_buttonItems.psiValue);
	  panel.add(psi);
    panel.add(_buttonItems.psiValue);

	 return panel;

   }

   //Adding filter label
	private JPanel addFilterLabel()   {
    JPanel panel = getFlowPanel(FlowLayout.LEFT, 5, 2);
    panel.setBackground(_bgcolor);

    JLabel filter = new JLabel(new String("Filter"));
    JVTUtil.usePlainFont(filter);

	 panel.add(filter);
    return panel;
  }

  //Adding filter combo box
  private JPanel addFilterCombo()   {

    JPanel panel = new ComboPanel();
    panel.setBackground(_bgcolor);

    Dimension dim = new Dimension(_screenWidth/BUTTON_WIDTH_PERCENT, _screenHeight/BUTTON_HEIGHT_PERCENT);

 	 _buttonItems.userFilterComboBox.setPreferredSize(dim);
    JVTUtil.usePlainFont(_buttonItems.userFilterComboBox);
  	 // "None" is appended each time this runs, which is once per ButtonsControl built on this
  	 // ButtonItems.
  	 _buttonItems.userFilterComboBox.addItem("None");

	 panel.add(_buttonItems.userFilterComboBox);

    return panel;

  }

  /**
   * The event is ignored, so both check and uncheck trigger the same full replot. The Y and Z
   * handlers below behave the same way.
   */
  void _logX_itemStateChanged(ItemEvent e)   {
    _plotListener.addDataIntoPlot();
  }

  void _logY_itemStateChanged(ItemEvent e)  {
     _plotListener.addDataIntoPlot();
  }

  void _logZ_itemStateChanged(ItemEvent e)    {
    	_plotListener.addDataIntoPlot();
  }

  /**
   * Creates a panel with a FlowLayout using the given alignment and horizontal and vertical gaps.
   */
  private JPanel getFlowPanel(int align, int hgap, int vgap)    {
   	JPanel panel = new JPanel(new FlowLayout(align, hgap, vgap));
    	return panel;
   }


  //Instance Variables

  private ButtonItems _buttonItems = null;
  /**
   * This field has package access, unlike the private fields, and the hover listeners use it to
   * write status-bar messages.
   */
  VOPlot3DApplet _applet = null;

  /**
   * One background colour is applied to this panel, its sub-panels and the checkboxes, so the
   * whole column shares it.
   */
  private Color _bgcolor = UIConstants.BACKGROUND_APPLET_COLOR;
  /**
   * Captured once in the constructor, so later changes to the screen resolution do not resize the
   * widgets.
   */
  private int _screenWidth, _screenHeight;


  /**
   * Panel used for combo rows: a left-aligned flow with 5-pixel and 2-pixel gaps, whose size is
   * pinned to its preferred size.
   */
  class ComboPanel extends JPanel {
    public ComboPanel()   {
      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

    }

    /**
     * Returning the preferred size as both the minimum and maximum makes a BoxLayout parent treat
     * this row as fixed in size.
     */
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    public Dimension getMaximumSize() {
      return getPreferredSize();
    }
  }

  /**
   * Used as divisors of the screen width and height in addPlot, addAxisCombo and addFilterCombo.
   * Because they are static and not final, changing one affects every instance built afterwards.
   */
  private static int BUTTON_WIDTH_PERCENT = 10;
  private static int BUTTON_HEIGHT_PERCENT = 28;
  /**
   * The one listener shared by all icon buttons, the Plot button and the X/Y/Z column combos. It
   * is assigned in the constructor before any builder runs.
   */
  private PlotButtonListener _plotListener = null;
}
