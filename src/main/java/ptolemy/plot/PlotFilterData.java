/*
 * Holds one named array of boolean filter flags and serializes it by hand, writing the array and
 * then the name, and reading them back in that same order.
 */
package ptolemy.plot;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlotFilterData implements Serializable {

	
	private boolean[] data;
	
	private String name;
	
	/**
	 * Keeps the caller's array reference, replacing any earlier name and data.
	 */
	public void addFilterData(String filterName , boolean[] filterData){
		data = filterData;
		name = filterName;
	
	}
	
	public boolean[] getFilterData(){
		return data;
	}
	
	public String getFilterName(){
		return name;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
//		 Write the filter data and its name
		out.writeObject(data);
		out.writeObject(name);
	}


	/**
	 * Reads must follow the write order, since the stream holds the two objects by position only.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
//		 Read the filter data and its name
		  data = (boolean[]) in.readObject();
		  name = (String) in.readObject();
	 
	}
}
