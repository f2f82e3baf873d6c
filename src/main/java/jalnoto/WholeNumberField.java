package jalnoto;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
	 * a JTextfield which can recieve whole number values only
	 * test It as follows
	 * <pre>
	 * import javax.swing.*;
	 *public class Start
	 *{
	 *public static void main(String args[])
	 *{
	 *JFrame jf = new JFrame();
	 *
	 *JTextField jt = new WholeNumberField(3,2);
	 *jf.getContentPane().add(jt);
	 *jf.pack();
	 *jf.setVisible(true);
	 *}
	 *}
	 *
	 * </pre>*
	 */
public class WholeNumberField extends JTextField {
    /** used to beep on invalid input */
    private Toolkit toolkit;
    /** parses and formats integer values only */
    private NumberFormat integerFormatter;

    /**
	     * constructor setting default value and field width
	     * @param value default value
	     * @param columns field width
	     */
    public WholeNumberField(int value, int columns) {
        super(columns);
        // The document is created inside super(columns) before this field is set, so no text may
        // be inserted before this line.
        toolkit = Toolkit.getDefaultToolkit();
        // US grouping uses commas, which the document rejects. setValue(1234) therefore shows
        // "1234" after one beep, and a negative value loses its minus sign.
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);
        setValue(value);
    }

    /**
	     * function for getting value of the field as int
	     * @return int the value
	     */
    public int getValue() {
        int retVal = 0;
        try {
            // Empty text fails to parse, beeps and returns 0. Values outside the int range, such as
            // "3000000000", also beep and return 0.
            Number parsed = integerFormatter.parse(getText());
            if (parsed instanceof Long && parsed.longValue() == parsed.intValue()) retVal = parsed.intValue();
            else toolkit.beep();
        } catch (ParseException e) {
            toolkit.beep();
        }
        return retVal;
    }

    /**
	     * function for setting value of the field through int parameter
	     * @param value the value to show
	     */
    public void setValue(int value) {
        setText(integerFormatter.format(value));
    }

    /**
	     * creates the document which accepts digits only and beeps on any other character
	     * @return the digit-only document
	     */
    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }

    /**
	     * subclass of PlainDocument implementing the key checker
	     */
    protected static class WholeNumberDocument extends PlainDocument {
        /** reference to the caller object*/
        private final WholeNumberField owner;

        /**
		     * constructor
		     * @param owner caller object referece
		     */
        protected WholeNumberDocument(WholeNumberField owner) {
            this.owner = owner;
        }

        /**
		     * function implementing the key checker
		     */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            int j = 0;

            for (int i = 0; i < result.length; i++) {
                // Character.isDigit also accepts digits from non-Latin scripts.
                if (Character.isDigit(source[i])) result[j++] = source[i];
                else {
                    owner.toolkit.beep();
                    System.err.println("insertString: " + source[i]);
                }
            }
            // Only the accepted characters are inserted, in their original order. Pasting "1a2"
            // inserts "12" with one beep.
            super.insertString(offs, new String(result, 0, j), a);
        }
    }
}
