/*
 * Looks up "m31" through the Sesame web service's generated locator and prints the returned
 * string, or any caught exception, to standard output.
 */
package jalnoto;

import Jaltatra.SesameService;
import Jaltatra.SesameServiceLocator;

public class Client {
	

	public Client(){
		try {
			SesameServiceLocator locator = new SesameServiceLocator();
			SesameService ss = locator.getSesame();
			String result = ss.sesame("m31", "x");
			System.out.println(result);
		} catch (Exception e){
			System.out.println("Sesame XML WS client : "+e);
		}
	}

	public static void main(String[] args) throws Exception {
		new Client();
	}
}
