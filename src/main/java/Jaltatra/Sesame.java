package Jaltatra;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for Java RMI: every method declares RemoteException, which callers get when the
 * remote call itself fails, apart from whatever text the resolver answers.
 */
public interface Sesame extends Remote {

    /**
     * Resolves an object name.
     *
     * @param destination name of the service to query
     * @param objectName object name entered as a String (e.g. "M31")
     * @return the resolver's answer
     * @throws RemoteException
     */
    String sesame(java.lang.String destination, java.lang.String objectName) throws RemoteException;

    String sesame(java.lang.String destination, java.lang.String objectName, boolean xmlformat) throws RemoteException;

    String sesame(java.lang.String destination, java.lang.String objectName, boolean xmlformat, java.lang.String extraParams) throws RemoteException;

    String sesameXML(java.lang.String objectName) throws RemoteException;

    String sesame(java.lang.String objectName) throws RemoteException;

    String getAvailability() throws RemoteException;
}
