/*
 * Adds PLASTIC hub controls to the applet's interoperability menu and keeps them in step with the
 * hub's list of registered applications. The constructor builds the menus and starts hub
 * registration on a background thread. Once registered, hubStarted enables the menus and fills the
 * AppTableModel, and the model's insert and delete events drive tableChanged, which adds or
 * removes one "Send VOTable to" item and one "Show Objects in" item per application. The two maps
 * per menu link items and app ids both ways. actionPerformed turns menu clicks into register,
 * unregister, send or show requests.
 */
package com.tormeren.plastichelper;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.plasticclient.NotificationListener;
import com.tormeren.plasticclient.PlasticAppHelper;
import com.tormeren.utils.TableSorter;
import com.tormeren.votable.DataInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;

public class PlasticMenuUpdater implements ActionListener,
		NotificationListener, TableModelListener {
	private static final String PLASTIC_NAME = "VOPlot";

	private static final String VOPLOT_LOGO_URL = "http://plotter.example/voplotlogo.gif";

	private PlotButtons _pb;

	private PlasticAppHelper _plasticAppHelper;

	/**
	 * True between a successful registration (hubStarted) and hubDown; applicationGoingDown reads
	 * it to decide whether to unregister.
	 */
	private boolean _hubStarted;

	private PlotVOApplet _pva;

	private JMenuItem _registerWithPlasticHub;

	private JMenuItem _unregisterWithPlasticHub;

	private JMenuItem _showRegisteredPlasticApplications;

	private JMenuItem _broadcastVOTableMenuItem;

	private JMenu _sendVOTableMenu;

	private JMenu _showObjectsMenu;

	private JMenuItem _broadcastShowObjectsMenuItem;

	AppTableModel _appTableModel;

	JTable _infoTable;

	/**
	 * Maps each per-application "Send VOTable to" item to its app id, so actionPerformed can tell
	 * which application a click targets.
	 */
	private HashMap _sendVotableMenuAppIDMap = new HashMap();

	/**
	 * Reverse of the map above, from app id to its send item; tableChanged keeps both in step when
	 * rows are deleted.
	 */
	private HashMap _appIDSendVOTableMenuMap = new HashMap();

	/**
	 * Maps each per-application "Show Objects in" item to its app id; the "All" item is absent, so
	 * a lookup for it yields null.
	 */
	private HashMap _showObjectsMenuAppIdMap = new HashMap();

	private HashMap _appIDShowObjectsMenuMap = new HashMap();

	private PlotterPlasticApp _plotterPlasticApp;

	private PlasticController _plasticController;

	/**
	 * Set while a registration runs, so a menu click and the startup thread cannot register twice
	 * at the same time.
	 */
	private boolean _registeringWithHub;

	public PlasticMenuUpdater(PlotVOApplet pva, PlotButtons pb,
			PlasticController pc) {
		_pva = pva;
		_pb = pb;
		_plasticController = pc;
		// adding new menu items to the visual component
		// they are adding to only interoperablity menu - since this feature
		// comes from plastic
		// if any plastic related feature in plastic related has to be added, then it has to
		// added to interoperability menu
		JMenu interopMenu = _pb.getInteropMenu();
		_registerWithPlasticHub = new JMenuItem("Register with plastic hub");
		_unregisterWithPlasticHub = new JMenuItem("Unregister with plastic hub");
		_showRegisteredPlasticApplications = new JMenuItem(
				"Show registered plastic applications");

		interopMenu.add(_registerWithPlasticHub);
		interopMenu.add(_unregisterWithPlasticHub);
		interopMenu.add(_showRegisteredPlasticApplications);

		_registerWithPlasticHub.addActionListener(this);
		_unregisterWithPlasticHub.addActionListener(this);
		_showRegisteredPlasticApplications.addActionListener(this);

		_broadcastVOTableMenuItem = new JMenuItem("All");
		_broadcastVOTableMenuItem.addActionListener(this);

		_sendVOTableMenu = new JMenu("Send VOTable to");
		_sendVOTableMenu.add(_broadcastVOTableMenuItem);
		interopMenu.add(_sendVOTableMenu);

		_broadcastShowObjectsMenuItem = new JMenuItem("All");
		_broadcastShowObjectsMenuItem.addActionListener(this);
		_showObjectsMenu = new JMenu("Show Objects in");
		_showObjectsMenu.add(_broadcastShowObjectsMenuItem);

		interopMenu.add(_showObjectsMenu);

		// Only the register item starts enabled; the hub menus stay disabled until hubStarted runs
		// after a successful registration.
		enableDisableAllMenus(false);

		_plasticAppHelper = new PlasticAppHelper();
		_plasticController.setPlasticAppHelper(_plasticAppHelper);
		try {
			// a new tablemodel to store application info
			_appTableModel = new AppTableModel(_plasticAppHelper);
			_appTableModel.addTableModelListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// register with the hub, using a separate thread (do not want
		// the registering to the hub to be a part of the application launch)
		Thread myThread = new Thread(new Runnable() {

			public void run() {
				try {
					registerWithHub();
				} catch (Exception e) {
					System.err.println("[PLASTIC] Error while registering with plastic hub");
				}					
			}
		});
		// Registration runs off the constructing thread so a slow or absent hub does not delay the
		// applet; any failure is only logged to stderr.
		myThread.start();			
	}

	private void registerWithHub() throws SecurityException,
			FileNotFoundException, IOException, XmlRpcException {
		// Check and set happen under one lock, and the flag is cleared in finally, so a failed
		// attempt still lets the user retry from the menu.
		synchronized (this) {
			if (_registeringWithHub)
				return;
			_registeringWithHub = true;
		}
		try {
			// The current time in milliseconds is appended to the IVORN, so each registration uses
			// a different identifier.
			_plotterPlasticApp = new PlotterPlasticApp(_pva,
					"ivo://plotter.example/voplot" + System.currentTimeMillis(), PLASTIC_NAME,
					VOPLOT_LOGO_URL);
			_plasticAppHelper.addNotificationListener(this);
			_plasticAppHelper.registerWithHub(_plotterPlasticApp);
			// Reached only if registerWithHub did not throw, so the menus are enabled only after a
			// successful registration.
			hubStarted();
		} finally {
			synchronized (this) {
				_registeringWithHub = false;
			}
		}
	}

	/*
	 * enables the hub related menu items when b is true and the register
	 * item otherwise
	 */
	private void enableDisableAllMenus(boolean b) {
		_registerWithPlasticHub.setEnabled(!b);
		_unregisterWithPlasticHub.setEnabled(b);
		_showRegisteredPlasticApplications.setEnabled(b);
		_sendVOTableMenu.setEnabled(b);
		_showObjectsMenu.setEnabled(b);
	}

	/*
	 * gets called when a new app is registering with hub when hub is already
	 * running. newID is the id of the new application
	 */
	public void applicationRegistered(String newID) {
		try {
			_appTableModel.addNewApplication(newID);
		} catch (Exception e) {
			System.err.println("[PLASTIC] Error: new app registration: "
					+ e.getMessage());
		}
	}

	/**
	 * Builds one send item and one show item for an application at the same menu index. Items that
	 * cannot be used are hidden rather than left out, so that menu positions always match table
	 * rows plus one, which tableChanged's delete branch relies on.
	 */
	private void updateMenu(String newID, String newName, List supportedMessages,
			int menuItemIndex) {
		JMenuItem menuItem = new JMenuItem(newName);
		_sendVotableMenuAppIDMap.put(menuItem, newID);
		_appIDSendVOTableMenuMap.put(newID, menuItem);
		_sendVOTableMenu.add(menuItem, menuItemIndex);
		menuItem.addActionListener(this);
		// Hidden for this applet's own id, or when the application lacks either of the two VOTable
		// load messages.
		if ((newID.equals(_plasticAppHelper.getAppID()))
				|| !supportedMessages.contains(PlotterPlasticAppConstants.LOAD_VOTABLE)
				|| !supportedMessages.contains(PlotterPlasticAppConstants.LOAD_VOTABLE_URL))
			menuItem.setVisible(false);

		menuItem = new JMenuItem(newName);
		_showObjectsMenuAppIdMap.put(menuItem, newID);
		_appIDShowObjectsMenuMap.put(newID, menuItem);
		_showObjectsMenu.add(menuItem, menuItemIndex);
		menuItem.addActionListener(this);
		// The show item needs only SHOW_OBJECTS support, so an application may appear in one menu
		// and not in the other.
		if (newID.equals(_plasticAppHelper.getAppID())
				|| !supportedMessages.contains(PlotterPlasticAppConstants.SHOW_OBJECTS))
			menuItem.setVisible(false);
	}

	public void applicationUnregistered(String appID) {
		_appTableModel.remove(appID);
	}

	/**
	 * Disables the menus and clears both the controller's PLASTIC state and the application table,
	 * so later clicks cannot target applications from the old hub session.
	 */
	public void hubDown() {
		_hubStarted = false;
		enableDisableAllMenus(false);
		_plasticController.clearPlasticStructures();
		_appTableModel.clear();
	}

	public void hubStarted() {
		_hubStarted = true;
		enableDisableAllMenus(true);
		try {
			// Any row insert events raised while the table is populated reach tableChanged, which
			// builds the per-application menu items.
			_appTableModel.populate();
		} catch (Exception e) {
			System.err.println("[PLASTIC] Error: " + e.getMessage());
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (_registerWithPlasticHub == e.getSource()) {
			try {
				registerWithHub();
			} catch (SecurityException e1) {				
				JOptionPane
						.showMessageDialog(
								_pb,
								"No enough access rights to read user.home property or user home directory");
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(_pb,
						"Could not register to the  plastic hub");
			} catch (XmlRpcException e1) {
				JOptionPane.showMessageDialog(_pb,
						"Could not register to the  plastic hub");
			}
		} else if (_unregisterWithPlasticHub == e.getSource()) {
			try {
				_plasticAppHelper.unregisterWithHub();
			} catch (XmlRpcException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(_pb, "Unregistering failed");
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(_pb, "Unregistering failed");
			} finally {
				// Runs in finally, so the menus and tables are reset even when the unregister call
				// fails.
				hubDown();
			}
		} else if (_showRegisteredPlasticApplications == e.getSource()) {
			// The table is built once, over a TableSorter wrapping the shared model, and reused
			// every time the dialog opens, so it reflects later model changes.
			if (_infoTable == null) {
				TableSorter sorter = new TableSorter(_appTableModel);
				_infoTable = new JTable(sorter);
				_infoTable.setPreferredScrollableViewportSize(new Dimension(
						300, 200));

				TableColumnModel columnModel = _infoTable.getColumnModel();
				for (int i = 0; i < columnModel.getColumnCount(); ++i) {					
					columnModel.getColumn(i).setPreferredWidth(150);
				}
				_infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
			JDialog dialog = new JDialog((JFrame) SwingUtilities
					.getAncestorOfClass(JFrame.class, _pb));
			dialog.setModal(true);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setLocationRelativeTo(_pb);

			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(
					new JScrollPane(_infoTable,
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));

			dialog.pack();

			// Makes the packed size at least 200 in each direction; for example, a packed 320x180
			// dialog becomes 320x200.
			int width = dialog.getWidth() < 200 ? 200 : dialog.getWidth();
			int height = dialog.getHeight() < 200 ? 200 : dialog.getHeight();
			dialog.setSize(width, height);
			Point p = dialog.getLocation();
			// setLocationRelativeTo ran before pack, while the dialog had no size, so its top-left
			// corner sits at the centre of _pb; shifting it by half the final size centres the
			// dialog there.
			dialog.setLocation(p.x - width / 2, p.y - height / 2);
			dialog.show();
		} else if (_broadcastVOTableMenuItem == e.getSource()) {
			try {
				// Writes the current VOTable and returns its URI, which is sent to receivers and
				// later recorded per receiver in the controller's file-receiver map.
				String fileURI = _plasticController.writeVOTable();
				System.out.println(fileURI);

				AsyncCallback replyHandler = new AsyncCallback() {

					public void handleResult(Object result, URL url,
							String method) {
						// The reply maps each receiver id to its answer, and only receivers that
						// answered Boolean.TRUE are recorded as holding the file.
						Map map = (Map) result;
						Iterator mapKeySetIterator = map.keySet().iterator();
						while (mapKeySetIterator.hasNext()) {
							String receiverId = (String) mapKeySetIterator
									.next();
							if (map.get(receiverId).equals(Boolean.TRUE))
								_plasticController.putInFileReceiverMap(
										fileURI, receiverId);
						}
					}

					public void handleError(Exception exception, URL url,
							String method) {
						System.err
								.println("[PLASTIC ] Exception while sending the votable: "
										+ exception.getMessage());
						if (exception instanceof IOException) {
							IOException ioe = (IOException) exception;
						} else if (exception instanceof XmlRpcException) {
							XmlRpcException xre = (XmlRpcException) exception;
						}
					}
				};
				broadcastVOTable(fileURI, replyHandler);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(_pb,
						"Error while broadcasting file");
			}
		} else {
			// With no VOTable loaded, clicks on per-application send and show items do nothing;
			// the two "All" items do not pass through this check in the same way, since the send
			// "All" item is handled above.
			if (DataInterface.getVOTableListSize() == 0)
				return;
			Object eventSource = e.getSource();
			String appIdForCheck = (String) _sendVotableMenuAppIDMap
					.get(eventSource);
			// A null id means the click came from the show-objects menu, whose items are never
			// keys in the send map.
			if (appIdForCheck != null) {
				try {
					final String appId = appIdForCheck;
					String fileURI = _plasticController.writeVOTable();
					System.out.println(fileURI);

					AsyncCallback replyHandler = new AsyncCallback() {
						public void handleError(Exception ex, URL url,
								String method) {
							System.err
									.println("[PLASTIC ] Exception while sending the votable: "
											+ ex.getMessage());
							if (ex instanceof IOException) {
								IOException ioe = (IOException) ex;
							} else if (ex instanceof XmlRpcException) {
								XmlRpcException xre = (XmlRpcException) ex;
							}
						}

						public void handleResult(Object result, URL url,
								String method) {
							Map map = (Map) result;
							// The request goes to a single receiver, so only that app id's entry
							// in the reply is checked.
							if (map.get(appId).equals(Boolean.TRUE))
								_plasticController.putInFileReceiverMap(fileURI,
										appId);
						}
					};
					sendVOTable(appId, fileURI, replyHandler);
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(_pb,
							"Error while broadcasting file");
				}
			} else {
				try {
					String appId = (String) _showObjectsMenuAppIdMap
							.get(eventSource);
					AsyncCallback replyHandler = new AsyncCallback() {

						public void handleError(Exception ex, URL url,
								String method) {
							System.err
									.println("[PLASTIC ] Exception while sending show objects message: "
											+ ex.getMessage());
							if (ex instanceof IOException) {
								IOException ioe = (IOException) ex;
							} else if (ex instanceof XmlRpcException) {
								XmlRpcException xre = (XmlRpcException) ex;
							}
						}

						public void handleResult(Object result, URL url,
								String method) {
						}

					};
					// A null id here means the show-objects "All" item was clicked, so the
					// selected objects go to every application instead of one.
					if (appId == null)

						_plasticController.showSelectedObjectsInOtherApps(_pva.plot());
					else
						_plasticController.showSelectedObjectsInOtherApps(appId,
								_pva.plot());
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(_pb,
							"Error while broadcasting file");
				}
			}
		}
	}

	/**
	 * Unregisters only when a hub session is active; failures are logged and not rethrown, so
	 * shutdown goes on.
	 */
	public void applicationGoingDown() {
		if (_hubStarted) {
			// try to unregister
			try {
				_plasticAppHelper.unregisterWithHub();
			} catch (XmlRpcException e) {
				System.err.println("Error while unregistering with plastic: "
						+ e.getMessage());
			} catch (IOException e) {
				System.err.println("Error while unregistering with plastic: "
						+ e.getMessage());
			}
		}
	}

	public void broadcastVOTable(String fileURL, AsyncCallback replyHandler)

	{
		// The URI is sent twice, as the URL and as the table id; PlotterPlasticApp.loadVOTable
		// reads the second argument as the id when exactly two are given.
		Vector methodArgs = new Vector();
		methodArgs.add(fileURL);
		methodArgs.add(new String(fileURL));

		_plasticAppHelper.request(PlotterPlasticAppConstants.LOAD_VOTABLE_URL, methodArgs,
				replyHandler);
	}

	public void sendVOTable(String appId, String fileURI,
			AsyncCallback replyHandler) throws XmlRpcException, IOException {
		Vector methodArgs = new Vector();
		methodArgs.add(fileURI);
		methodArgs.add(new String(fileURI));
		Vector receiverLIst = new Vector();
		receiverLIst.add(appId);
		// Same arguments as broadcastVOTable, but sent only to the one-element receiver list
		// holding appId.
		_plasticAppHelper.requestToSubset(receiverLIst,
				PlotterPlasticAppConstants.LOAD_VOTABLE_URL, methodArgs, replyHandler);
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getType() == TableModelEvent.INSERT) {
			// update the send votable and show objects menus
			for (int i = e.getFirstRow(); i < e.getLastRow() + 1; i++) {
				AppInfo appInfo = _appTableModel.get(i);
				// first menu item is all - which was
				// created before
				updateMenu(appInfo.getId(), appInfo.getName(), appInfo
						.getSupportedMessages(), i + 1);
			}
		} else if (e.getType() == TableModelEvent.DELETE) {
			for (int i = e.getFirstRow(); i < e.getLastRow() + 1; i++) {
				// first menu item is all
				// so add 1
				int menuItemIndex = e.getFirstRow() + 1;
				JMenuItem menuItem = (JMenuItem) _sendVOTableMenu
						.getMenuComponent(menuItemIndex);
				_sendVOTableMenu.remove(menuItem);
				// remove appid mapping
				String appId = (String) _sendVotableMenuAppIDMap
						.remove(menuItem);
				_appIDSendVOTableMenuMap.remove(appId);

				menuItem = (JMenuItem) _showObjectsMenu
						.getMenuComponent(menuItemIndex);
				_showObjectsMenu.remove(menuItem);
				appId = (String) _showObjectsMenuAppIdMap.remove(menuItem);
				_appIDShowObjectsMenuMap.remove(appId);
			}
		}
	}
	
}
