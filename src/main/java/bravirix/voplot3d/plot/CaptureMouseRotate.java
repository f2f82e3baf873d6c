/*
 * A MouseRotate behaviour that reports the view's orientation as three Euler angles in radians. It
 * computes them once from the starting transform in the constructor, and again each time the
 * behaviour reports a changed transform. Each time it extracts the 3x3 rotation matrix, derives
 * theta, phi and psi, stores them, and writes them rounded into the shared ButtonItems labels.
 */
package bravirix.voplot3d.plot;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;

import java.text.DecimalFormat;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;

public class CaptureMouseRotate extends MouseRotate{
   
  private double _theta = 0.0;
  private double _phi   = 0.0;
  private double _psi   = 0.0;
  
  private ButtonItems _buttonItems = null;
  
  // display the theta, phi, Psi values in plot panel
  //Constructor
  CaptureMouseRotate(ButtonItems buttonItem, Transform3D transform){
	  _buttonItems = buttonItem;
	  
	  Matrix3d mat3d = new Matrix3d();
	  transform.get(mat3d);
	 
	  // Calculate the Euler angles
	  calculateEulerAngles(mat3d);
	  displayThetaPhiPsi();
  }
	  
  public void transformChanged(Transform3D transform) {
	  // The transform sent as parameter is used to calculate the Euler angles.
	  Matrix3d mat3d = new Matrix3d();
	  transform.get(mat3d);
	  
	  // Calculate the Euler angles
	  calculateEulerAngles(mat3d);
	  displayThetaPhiPsi();
  }
  
  //calculate the euler angles
  public void calculateEulerAngles(Matrix3d mat3d) {
	  // phi = asin(-m20) lies in [-π/2, π/2], but atan only returns (-π/2, π/2), so π is added
	  // back when the sign test shows the other half-turn. Example: m22 = -1, m21 = 0 and phi = 0
	  // give atan(0) = 0, but -1·cos(0) < 0, so theta becomes π and is shown as "3.14". The
	  // identity matrix gives 0 for all three angles, and m22 = m21 = 0 gives 0/0 = NaN.
	  double phi   = Math.asin(-mat3d.m20);
	  double theta = Math.atan(mat3d.m21/mat3d.m22);
	  double psi   = Math.atan(mat3d.m10/mat3d.m00);
	  double newTheta = theta;
	  double newPhi = phi;
	  double newPsi = psi;
		  
	  // if m22
	  if((mat3d.m22*Math.cos(phi)) < 0.0)
		  newTheta = Math.PI + theta;
		  
	  // if m00
	  if((mat3d.m00*Math.cos(phi)) < 0.0)
		  newPsi =  Math.PI + psi;
		  
	  setTheta(newTheta);
	  setPhi(newPhi);
	  setPsi(newPsi);
	  
  }
  
  public void setTheta(double newTheta) {
	  _theta = newTheta;
  }
  
  public double getTheta() {
	  return _theta;
  }
  
  public void setPhi(double newPhi) {
	  _phi = newPhi;
  }
  
  public double getPhi() {
	  return _phi;
  }
  
  public void setPsi(double newPsi) {
	  _psi = newPsi;
  }
  
  public double getPsi() {
	  return _psi;
  }
  
  public void displayThetaPhiPsi() {
	  _buttonItems.thetaValue.setText(round(getTheta()));
	  _buttonItems.phiValue.setText(round(getPhi()));
	  _buttonItems.psiValue.setText(round(getPsi()));
  }

  /**
   * The "0.00" pattern always shows two decimals and rounds half-even, so 1.5708 becomes "1.57".
   * NaN is checked first so the label shows "NaN" literally.
   */
  public static String round(double number) {
		if (Double.isNaN(number))
			return "NaN";
		
		DecimalFormat fmt1 = new DecimalFormat("0.00"); 
		return fmt1.format(number);
	} // round()
	
}
