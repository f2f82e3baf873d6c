package bravirix.voplot3d.plot;

/**
 * One data point of a Plot3D dataset, in data units; Plot3D scales it onto the unit cube when it
 * draws.
 */
public class PlotPoint {

	public double x;
	public double y;
	public double z;

	/**
	 * Plot3D.addPoint passes only non-null, finite values.
	 */
	public PlotPoint(Double x, Double y, Double z) {
		this.x = x.doubleValue();
		this.y = y.doubleValue();
		this.z = z.doubleValue();
	}
}
