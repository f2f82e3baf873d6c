/*
 * Keeps an ordered list of PlotDetails addressed by position. Its iterator delegates to the list's
 * own iterator, so remove through it deletes from the set.
 */
package ptolemy.plot;

import java.util.ArrayList;
import java.util.Iterator;

public class PlotDetailsSet {

	private ArrayList _plotDetailSet = new ArrayList();
	class PlotDetailIterator implements Iterator {
		/**
		 * Captured when the iterator is created; once clear swaps in a new list, an existing
		 * iterator keeps walking the old one.
		 */
		private Iterator _ite = _plotDetailSet.iterator();

		public PlotDetailIterator() {

		}
		/**
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			return _ite.hasNext();
		}

		/**
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			return _ite.next();
		}

		public void remove() {
			_ite.remove();
		}
	}
	
	/**
	 * The index must already exist; the new PlotDetails has empty point sets and filter index -1.
	 */
	public void resetPlotDetailElement(int index){
		_plotDetailSet.set(index,new PlotDetails());
	}
	public int size() {
		return _plotDetailSet.size();
	}
	
	public void addPlotDetail(PlotDetails pd) {
		_plotDetailSet.add(pd);
	}
	
	public Iterator iterator() {
		return new PlotDetailIterator();
	}
	
	public PlotDetails getPlotDetails(int index) {
		if(_plotDetailSet!=null)
			return (PlotDetails)_plotDetailSet.get(index);
		else
			return null;
	}
	
	public void setPlotDetails(PlotDetails pd, int index) {
		if(_plotDetailSet != null) {
			_plotDetailSet.set(index, pd);
		}
	}
	/**
	 * Replaces the list rather than emptying it, so objects already handed out by iterators are
	 * unaffected.
	 */
	public void clear() {
		_plotDetailSet = new ArrayList();
	}
	
	public void removePlotDetails(int index) {
		_plotDetailSet.remove(index);
	}
}
