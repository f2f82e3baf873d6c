package bravirix.voplot3d.data;

import java.util.Vector;

import javax.vecmath.Point3d;

/**
 * Stub class to populate the Plot Data.
 * For now populate some random coord values between 0 and 1 - 
 * finally it populate Vector of plot coordinates
 *
 */
public class PlotData {

Vector _rows = new Vector();
private static final int MAX_NUM_RECORDS = 100;

	public PlotData(){
	// 20 free points, then 100 on each plane, giving 220 points in all.
	for (int i = 0; i < 20; i++){

	float xcoord = (float)Math.random();
	float ycoord = (float)Math.random();
	float zcoord = (float)Math.random();	
	java.lang.Object obj = new Point3d(xcoord, ycoord, zcoord);
	_rows.add( obj );	
	}

	addPointsInPlane1();
	addPointsInPlane2();
	}
	
	public Vector getData(){
	return _rows;
	}
	
	public Point3d getData(int index){
	if (index < 0 || index >= _rows.size()){
		return null;
	}
	
	return (Point3d)_rows.get(index);
	}

	public int getNumOfPoints(){
	return _rows.size();
	}

	//Add Points lying on a surface defined by below
	// plane = x + y + z - 1 (0  <= x <= 1, 0 <= y <= 1)
	private void addPointsInPlane1(){
	int i=0;
	while(i < MAX_NUM_RECORDS){
	float xcoord = (float)Math.random();
	float ycoord = (float)Math.random();
	float zcoord = 1 - ( xcoord + ycoord );
	// Draws outside 0 < z < 1 are discarded without counting, which keeps points inside the unit
	// cube; about half the draws are rejected.
	if (zcoord <= 0 || zcoord >= 1)
		continue;
	i++;
	_rows.add( new Point3d(xcoord, ycoord, zcoord) );
	}	
	}
	
	//Add Points lying on a surface defined by below
	// plane =  y = 0.75 (0  <= x <= 1, 0 <= z <= 1)
	private void addPointsInPlane2(){
	int i = 0;
	while(i < MAX_NUM_RECORDS){
	float xcoord = (float)Math.random();
	float ycoord = 0.75f;
	float zcoord = (float)Math.random();	
	i++;
	_rows.add( new Point3d( xcoord, ycoord, zcoord ) );
	}	
	}	
}
