/*
 * Builds a Swing menu bar with one menu holding a check-box item per column name taken from the
 * window, each preset from the window's checked-state array, and reports every toggle back to that
 * window. If the state array is shorter than the names, the exception is printed and the bar comes
 * back without its menu.
 */
package jalnoto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

//Menu bar listing the registry columns; each column can be unchecked if not needed

public class JalnoToWindowMenubar implements ActionListener {
	private JMenuBar _menubar;
	private JalnoToWindow _jalnoToWindow;
	private JCheckBoxMenuItem[] _columnCheckbox;

	public JalnoToWindowMenubar(JalnoToWindow csw) {
		try {
			_jalnoToWindow = csw;
			String[] columnNames = _jalnoToWindow.getColumnNames();
			boolean[] columnsChecked = _jalnoToWindow.getRegistryColumnsCheckedState();
			_menubar = new JMenuBar();

			JMenu fileMenu = new JMenu(" Columns" );
			_columnCheckbox = new JCheckBoxMenuItem[columnNames.length];

			for(int i=0; i < columnNames.length; i++) {
				_columnCheckbox[i] = new JCheckBoxMenuItem(columnNames[i]);
				if (columnsChecked[i]) _columnCheckbox[i].setSelected(true);
				new JMenu();
				fileMenu.add(_columnCheckbox[i]);
				_columnCheckbox[i].addActionListener(this);
			}

			_menubar.add(fileMenu);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public JMenuBar getMenuBar() {
		return _menubar;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Matches the event source by identity; an item's array position equals its column index,
		// so the window receives that index with the item's new state.
		for(int index = 0; index < _columnCheckbox.length; index++) {
			if(e.getSource() == _columnCheckbox[index]){
				_jalnoToWindow.updateRegistryColumnState(index,_columnCheckbox[index].isSelected());
				}
			}
	}
}
