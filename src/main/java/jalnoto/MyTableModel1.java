package jalnoto;

/**
 * Table model of the cone search results (metadata and example rows), holding Integer and String
 * cells.
 */
public class MyTableModel1 extends MyTableModel {

	/**
	 * @param mode 2: a read-only preview, the only mode used
	 */
	public MyTableModel1(int mode) {
	}
}
