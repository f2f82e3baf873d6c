/*
 * Moves a TransformGroup in fixed steps as keys are pressed, using Java 3D's behavior scheduling.
 * initialize records the group's starting transform and arms a key-press wakeup; each
 * processStimulus maps the key to a direction and calls translate, or restores the start transform
 * for HOME, and then re-arms the wakeup. translate keeps running offsets in _xpos, _ypos and _zpos
 * and refuses a step that would push further past the limits below.
 */
package bravirix.voplot3d.plot;

import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

/**
 * This Behavior class moves the Table left, rights, up, down,
 * etc using keyboard navigating.
 */
public class VOPlotKeyNavigatorBehavior extends Behavior {
    /**
     * Scratch transform reused by translate to read, multiply and write back the group's
     * transform.
     */
    private Transform3D _t3d = new Transform3D();
    /**
     * Captured in initialize and restored by the HOME key.
     */
    private Transform3D _init = new Transform3D();
    private TransformGroup _tGroup;
    private WakeupOnAWTEvent _wakeUpEvent;
    /**
     * Distance per key press; translate multiplies each unit direction by it.
     */
    private float _translateStep;

    /**
     * Constructor.
     *
     * @param tg   group to hold moving objects.
     * @param step step size to move at each key press.
     */
    public VOPlotKeyNavigatorBehavior(TransformGroup tg, float step) {
        _tGroup = tg;
        _wakeUpEvent = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
        _translateStep = step;
    }

    /**
     * Reset wakeup created for this behavior.
     */
    public void initialize() {
        // Java 3D wakeups fire once, so the same condition is armed here and re-armed after every
        // stimulus.
        wakeupOn(_wakeUpEvent);
        _tGroup.getTransform(_init);
    }

    /**
     * Parse the keys and performs. Also restrict moving for table too much
     */
    public void processStimulus(Enumeration criteria) {
        // Only KEY_PRESSED events are awaited, so the first event is always a KeyEvent; any later
        // events in the same batch are ignored.
        KeyEvent keyEvent = (KeyEvent) _wakeUpEvent.getAWTEvent()[0];
        int keyCode = keyEvent.getKeyCode();

        switch (keyCode) {
            case KeyEvent.VK_UP:
                translate(0, 0, 1);
                break;
            case KeyEvent.VK_DOWN:
                translate(0, 0, -1);
                break;
            case KeyEvent.VK_LEFT:
                translate(-1, 0, 0);
                break;
            case KeyEvent.VK_RIGHT:
                translate(1, 0, 0);
                break;
            case KeyEvent.VK_PAGE_UP:
                translate(0, -1, 0);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                translate(0, 1, 0);
                break;
            case KeyEvent.VK_HOME:
                // Resetting the offsets with the transform makes the limits measure from the start
                // position again.
                _tGroup.setTransform(_init);
                _xpos = 0;
                _ypos = 0;
                _zpos = 0;
                break;
        }
        // Without re-arming, the behavior would stop reacting after the first key.
        wakeupOn(_wakeUpEvent);
    }

    /**
     * Translation method.
     *
     * @param x x value.
     * @param y y value.
     * @param z z value.
     */
    private void translate(float x, float y, float z) {

        x *= _translateStep;
        y *= _translateStep;
        z *= _translateStep;

        // Limits are tested on the position before the move, so it can overshoot by up to one
        // step: with step 0.5 and _zpos 2.0, 2.0 > 2 is false, so z reaches 2.5 and only then are
        // further forward steps refused. Moves back toward the range are always allowed.
        if (_zpos > Z_MAX && z > 0) {
            return;
        } else if (_ypos > Y_MAX && y > 0) {
            return;
        } else if (_xpos > X_MAX && x > 0) {
            return;
        } else if (_zpos < Z_MIN && z < 0) {
            return;
        } else if (_ypos < Y_MIN && y < 0) {
            return;
        } else if (_xpos < X_MIN && x < 0) {
            return;
        }
        _xpos += x;
        _ypos += y;
        _zpos += z;

        Transform3D translation = new Transform3D();
        Vector3d vec = new Vector3d(x, y, z);
        translation.setTranslation(vec);
        _tGroup.getTransform(_t3d);
        // Multiplying the translation on the right applies it in the group's local frame, before
        // its existing rotation or scale.
        _t3d.mul(translation);
        _tGroup.setTransform(_t3d);
    }

    /**
     * Prints out transform3D matrix for debugging usage.
     *
     * @param t3d transform3d object.
     */
    private void printTransform3D(Transform3D t3d) {
        Matrix4d mat4d = new Matrix4d();
        t3d.get(mat4d);

        if (mat4d == null) {
            System.out.println("Matrix is null. ***");
        }
        System.out.println("\n" + round(mat4d.getElement(0, 0)) + "   "
                + round(mat4d.getElement(0, 1)) + "   "
                + round(mat4d.getElement(0, 2)) + "   "
                + round(mat4d.getElement(0, 3)));
        System.out.println(round(mat4d.getElement(1, 0)) + "   "
                + round(mat4d.getElement(1, 1)) + "   "
                + round(mat4d.getElement(1, 2)) + "   "
                + round(mat4d.getElement(1, 3)));
        System.out.println(round(mat4d.getElement(2, 0)) + "   "
                + round(mat4d.getElement(2, 1)) + "   "
                + round(mat4d.getElement(2, 2)) + "   "
                + round(mat4d.getElement(2, 3)));
        System.out.println(round(mat4d.getElement(3, 0)) + "   "
                + round(mat4d.getElement(3, 1)) + "   "
                + round(mat4d.getElement(3, 2)) + "   "
                + round(mat4d.getElement(3, 3)));
    }

    /**
     * Return the string representation of the double number.
     *
     * @param number double number.
     * @return String the string representation.
     */
    private String round(double number) {
        // Returns the full String.valueOf text without rounding the digits.
        String result = String.valueOf(number);
        return result;
    }

    /**
     * Offsets accumulated by translate, in step-scaled units, measured from the transform captured
     * in initialize.
     */
    private float _xpos = 0;
    private float _ypos = 0;
    private float _zpos = 0;

    /**
     * Bounds on those offsets; the ranges are not symmetric on the X and Y axes.
     */
    private final static float Z_MAX = +2;
    private final static float Z_MIN = -2;
    private final static float X_MIN = -2;
    private final static float X_MAX = +1.7f;
    private final static float Y_MIN = -1.6f;
    private final static float Y_MAX = 1.7f;

}
