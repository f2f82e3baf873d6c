/*
 * Lets the user type Euler angles in radians (theta, phi, psi) to set the 3D plot's line of sight.
 * The constructor takes the Graph3D's shared Transform3D, its TransformGroup and its mouse-rotate
 * handler from the plot, then builds and shows the dialog at once. The three fields start out
 * holding the handler's current angles. Apply parses the fields and checks their ranges. It then
 * rewrites the rotation, keeps the existing translation, pushes the transform to the scene and
 * writes the angles back to the handler so the handler and the view agree.
 */
package bravirix.voplot3d.plot;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;

/**
 * This the Dialog Box implementation for getting Theta, Phi, Psi for Euler's
 * Angles to be used for specifying line of sight.
 * 
 */

public class GetEulerAnglesDialogBox extends JDialog implements ActionListener {

    private JTextField phi;

    private JTextField theta;

    private JTextField psi;

    private JButton applyButton;

    private JButton closeButton;

    private JButton helpButton;

    /**
     * Each array element appears as its own line in the message dialog, and the blank elements act
     * as spacers; the ranges given here match the checks in validateValues.
     */
    private static final String[] errorMessage = { " ", "The valid range for euler angles is : ",
            " ", " For Theta (for X-axis),  -PI/2 to PI + PI/2  ",
            " For Phi (for Y-axis),    -PI/2 to PI/2 ",
            " For Psi (for Z-axis),    -PI/2 to PI + PI/2 ", " " };

    private int _width = 200;

    private int _height = 370;

    private Plot3D _plot3D = null;

    private Graph3D _graph3d = null;

    /**
     * This is the same Transform3D instance that Graph3D uses for the transform root and hands to
     * CaptureMouseRotate, so changing it here also changes what the mouse handler works from.
     */
    private Transform3D _rotateGraph = null;

    private TransformGroup _transformRoot = null;

    private CaptureMouseRotate _myMouseRotate = null;

    public GetEulerAnglesDialogBox(Plot3D plot) {
        _plot3D = plot;
        _graph3d = _plot3D.getGraph3D();
        _rotateGraph = _graph3d.getTransform3D();
        _transformRoot = _graph3d.getTransformRoot();
        _myMouseRotate = _graph3d.getCaptureMouseRotate();
        setTitle("Specify line of sight");
        addPanel();

        // Places this dialog at the screen center.
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The size used here is the packed size from addPanel, because setSize is only called
        // afterwards.
        setLocation(((tk.getScreenSize().width - getSize().width) / 2), ((tk.getScreenSize().height - getSize().height) / 2));

        // The first argument is the width, so the dialog ends up 370 pixels wide and 200 pixels
        // high.
        setSize(_height, _width);
        setVisible(true);
    }

    /**
     * This method adds all the components in this dialog.
     *  
     */
    private void addPanel() {
        // main
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel valuesOuterPanel = new JPanel();
        JPanel values = new JPanel(new BorderLayout());
        JPanel panelPhi = new JPanel();
        JPanel panelTheta = new JPanel();
        JPanel panelPsi = new JPanel();
        JPanel buttonsPanel = new JPanel();

        // panels
        JLabel thetaLabel = new JLabel("Enter Theta  :     ");
        JLabel phiLabel = new JLabel("Enter Phi      :      ");
        JLabel psiLabel = new JLabel("Enter Psi      :      ");
        JLabel radiansLabelTheta = new JLabel(" Radians ");
        JLabel radiansLabelPhi = new JLabel(" Radians ");
        JLabel radiansLabelPsi = new JLabel(" Radians ");

        // Each field is filled with the handler's current angle rounded by
        // CaptureMouseRotate.round, so reopening the dialog shows the view as it is now.
        theta = new JTextField(new StringBuffer(String.valueOf(round(_myMouseRotate.getTheta())))
                .toString(), 8);
        phi = new JTextField(new StringBuffer(String.valueOf(round(_myMouseRotate.getPhi())))
                .toString(), 8);
        psi = new JTextField(new StringBuffer(String.valueOf(round(_myMouseRotate.getPsi())))
                .toString(), 8);

        panelTheta.add(thetaLabel);
        panelTheta.add(theta);
        panelTheta.add(radiansLabelTheta);

        panelPhi.add(phiLabel);
        panelPhi.add(phi);
        panelPhi.add(radiansLabelPhi);

        panelPsi.add(psiLabel);
        panelPsi.add(psi);
        panelPsi.add(radiansLabelPsi);

        // buttons

        applyButton = new JButton("Apply ");
        closeButton = new JButton("Close ");
        helpButton = new JButton("Help ");
        applyButton.addActionListener(this);
        closeButton.addActionListener(this);
        helpButton.addActionListener(this);
        buttonsPanel.add(applyButton);
        buttonsPanel.add(closeButton);
        buttonsPanel.add(helpButton);

        // The string constraints stack the three rows from top to bottom: theta, then phi, then
        // psi.
        values.add(panelTheta, "North");
        values.add(panelPhi, "Center");
        values.add(panelPsi, "South");

        TitledBorder title = BorderFactory.createTitledBorder(" Euler Angles ");
        values.setBorder(title);
        valuesOuterPanel.add(values);
        mainPanel.add(valuesOuterPanel, "Center");
        mainPanel.add(buttonsPanel, "South");
        getContentPane().add(mainPanel);
        // Packing here sets the dialog's size before the constructor reads getSize to center the
        // dialog.
        pack();
        setResizable(false);

    } // end of addPanel()

    /**
     * This performs the actions for the Button Panel.
     *  
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            try {
                String thetaEntered = theta.getText();
                // Text that is empty or not numeric makes this throw NumberFormatException, which
                // the catch below reports with the same range message; the text "NaN" does parse,
                // but validateValues then rejects it.
                Double thetaCoverted = new Double(thetaEntered);
                double thetaValue = thetaCoverted.doubleValue();

                String phiEntered = phi.getText();
                Double phiCoverted = new Double(phiEntered);
                double phiValue = phiCoverted.doubleValue();

                String psiEntered = psi.getText();
                Double psiCoverted = new Double(psiEntered);
                double psiValue = psiCoverted.doubleValue();

                // The dialog is hidden only when the values are valid, so after an error it stays
                // open with the user's text so it can be corrected.
                if (validateValues(thetaValue, phiValue, psiValue)) {
                    setLineOfSight(thetaValue, phiValue, psiValue);
                    setVisible(false);
                } else {
                    JOptionPane.showMessageDialog(null, errorMessage,
                            "Invalid Entry. Please check the value. ", JOptionPane.ERROR_MESSAGE);
                } // end of if
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(null, errorMessage,
                        "Invalid Entry. Please check the value. ", JOptionPane.ERROR_MESSAGE);
            } // end of catch
        } else if (e.getSource() == closeButton) {
            setVisible(false);
        } else if (e.getSource() == helpButton) {
            String[] helpMessage = {
                    " ",
                    "The current view of the graph (after rotation using mouse) can be captured using \n"
                            + "the Euler Angles (Theta, Phi, Psi). The same projection can be obtained at any \n"
                            + "stage by specifing these Euler Angles.\n",

                    " ", "Note: All angles should be specified in radians." };
            JOptionPane.showMessageDialog(null, helpMessage,
                    "Specifying Line Of Sight for 3D VOPlot ", JOptionPane.INFORMATION_MESSAGE);
        }

    } // end of actionPerformed()

    /**
     * This performs the Line Of Sight specified on the graph.
     *  
     */

    public void setLineOfSight(double thetaValue, double phiValue, double psiValue) {
        Vector3d trans = new Vector3d();

        // setEuler resets everything outside the 3x3 rotation as if to identity, so the
        // translation is read first and restored afterwards; otherwise the offset of (-0.2, -0.1,
        // -0.6) set up in Graph3D would be lost.
        _rotateGraph.get(trans);
        Vector3d euler = new Vector3d(thetaValue, phiValue, psiValue);
        _rotateGraph.setEuler(euler);
        _rotateGraph.setTranslation(trans);

        // Writing the transform while the scene is live relies on the ALLOW_TRANSFORM_WRITE
        // capability that Graph3D sets on this group.
        _transformRoot.setTransform(_rotateGraph);

        // Storing the angles in the handler lets its display and any later mouse drag start from
        // the new view instead of the old angles.
        _myMouseRotate.setTheta(thetaValue); // for use in the message window
        _myMouseRotate.setPhi(phiValue);
        _myMouseRotate.setPsi(psiValue);
        _myMouseRotate.displayThetaPhiPsi();

    } // end of setLineOfSight()

    /**
     * This validates the input values if they lie in the specified range.
     *  
     */

    public boolean validateValues(double thetaValue, double phiValue, double psiValue) {
        // Theta and psi must lie in [-PI/2, 3PI/2] (about -1.571 to 4.712) and phi in [-PI/2,
        // PI/2]; for example, theta 4.0 passes but phi 1.6 fails. NaN fails every comparison and
        // so gives false.
        if ((thetaValue >= (-Math.PI / 2)) && (thetaValue <= (3 * Math.PI / 2))
                && (phiValue >= (-Math.PI / 2)) && (phiValue <= (Math.PI / 2))
                && (psiValue >= (-Math.PI / 2)) && (psiValue <= (3 * Math.PI / 2))) {
            return true;
        }
        return false;
    } // end of validateValues

    /**
     * Uses CaptureMouseRotate's formatting, so the prefilled fields match the handler's own
     * display.
     */
    String round(double number) {
        return CaptureMouseRotate.round(number);

    } // end of round()

} // end of class GetEulerAnglesDialogBox
