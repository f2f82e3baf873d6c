/*
 * Builds a modal, non-resizable "About" dialog with a logo on a black strip at the left and two
 * read-only text areas on the right: a bold title above the about text. The constructor calls
 * jbInit to create and arrange the components, then packs the dialog. jbInit works out a size from
 * the screen dimensions and a centred location. The static getVOPlotInfo returns the same about
 * text without building a dialog.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * About Dialog Box for VOPlot
 */
public class AboutDialog extends JDialog {

    private JPanel _mainPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The icon is loaded from a classpath resource while the fields are initialised, so the image
     * must be packaged with the application.
     */
    private ImageIcon _VOIIcon = new ImageIcon(getClass().getResource("/ptolemy/plot/img/voi.gif"));
    private JPanel _centerPanel = new JPanel();
    private JTextArea jTextArea1 = new JTextArea();
    /**
     * Static and shared: the dialog displays this text and getVOPlotInfo returns it, so editing it
     * changes both.
     */
    private static String _aboutBoxText = "  Version 1.4 \n\n" +
            "  URL: http://voplot.example/voplot.htm \n\n" +
            "  Developed By :\n" +
            "  Example Software Ltd, Springfield and \n" +
            "  the Example Institute for Sky Studies \n" +
            "  (EISS), Springfield in collaboration with\n" +
            "  the Sample Data Centre (SDC)\n" +
            "  under the Sample Sky Programme initiative.  \n\n";
    /**
     * The two leading newlines push the title down inside the north area of the centre panel.
     */
    private static String _titleString = "\n\n" + "  VOPlot (VOTable Plotting tool)\n";
    private JPanel _logoPanel = new JPanel();
    private JLabel _VOILogoLabel = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JTextArea jTextArea2 = new JTextArea();

    /**
     * Any exception from jbInit or pack is printed and swallowed, so the caller can still get back
     * a dialog that is only partly built.
     */
    public AboutDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** return 'About' info as a string * */
    public static String getVOPlotInfo() {
        return _aboutBoxText;
    }

    /**
     * The owner is null and the title is empty here, but jbInit later replaces the title.
     */
    public AboutDialog() {
        this(null, "", true);
    }

    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // On close the dialog is hidden and disposed, so its native window resources are released.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        });
        _mainPanel.setLayout(borderLayout1);
        jTextArea1.setBackground(Color.lightGray);
        jTextArea1.setEditable(false);
        jTextArea1.setText(_aboutBoxText);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setForeground(Color.lightGray);
        // The dialog is forced to be modal whatever the constructor's modal argument was.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("About VOPlot v1.4");
        _VOILogoLabel.setForeground(Color.lightGray);
        _VOILogoLabel.setIcon(_VOIIcon);
        _logoPanel.setLayout(borderLayout2);
        _centerPanel.setLayout(borderLayout3);
        _logoPanel.setBackground(Color.black);
        _logoPanel.setForeground(Color.lightGray);
        jTextArea2.setBackground(Color.lightGray);
        // Style 1 is Font.BOLD, so the title is drawn in bold 12-point Dialog.
        jTextArea2.setFont(new java.awt.Font("Dialog", 1, 12));
        jTextArea2.setEditable(false);
        jTextArea2.setText(_titleString);
        // Layout: the logo panel goes WEST and the centre panel goes CENTER. Inside the centre
        // panel the title sits NORTH and the about text fills CENTER.
        getContentPane().add(_mainPanel);
        _mainPanel.add(_centerPanel, BorderLayout.CENTER);
        _centerPanel.add(jTextArea1, BorderLayout.CENTER);
        _centerPanel.add(jTextArea2, BorderLayout.NORTH);
        _mainPanel.add(_logoPanel, BorderLayout.WEST);
        _logoPanel.add(_VOILogoLabel, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Worked example: on a 1920x1080 screen the size is 640x540, and the next line places the
        // dialog at (960-320, 540-270) = (640, 270).
        this.setSize(screenSize.width / 3, screenSize.height / 2);
        this.setLocation(screenSize.width / 2 - this.getSize().width / 2, screenSize.height / 2 - this.getSize().height / 2);
    }
}
