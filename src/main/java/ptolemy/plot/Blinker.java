package ptolemy.plot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

//////////////////////////////////////////////////////////////////////////
////  Blinker
/**
A class that blinks an indicated region on a window by drawing a red
rectangle in XOR mode for one second.
*/

public class Blinker extends Canvas implements Runnable {

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /** Construct a Blinker object taking and into account a valid
    Graphics object (g), X, Y, width and height of the object to
    be blinked.
    @param g A valid Graphics object.
    @param x X position of the object.
    @param y Y position of the object.
    @param width Width of the object.
    @param height Height of the object.
    */
    public Blinker(Graphics g, int x, int y, int width, int height) {
        // This Graphics is drawn on from a separate thread, up to a second after blink() returns.
        this.g = g;
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }

    /** Blink the object passed to the Blinker constructor.
     */
    public void blink() {
        // At most one blink runs at a time; a pending one is stopped before the next starts.
        if (thread != null) {
            thread.interrupt();
        }

        thread = new Thread(this);
        thread.start();
    }

    /** Draw a rectangle on the object by using a XORMode and repaint
     * 1 second later.
     */
    public void run() {
        try {
            // The Graphics is left in XOR mode after this method and is never reset to paint mode.
            g.setXORMode(Color.orange);
            g.setColor(Color.red);
            g.drawRect(_x, _y, _width, _height);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Cut short by a newer blink; still erase this rectangle.
            }
            g.drawRect(_x, _y, _width, _height);
            paint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                         variables                         ////
    private Graphics g;
    int _x;
    int _y;
    int _width;
    int _height;
    Thread thread;
}
