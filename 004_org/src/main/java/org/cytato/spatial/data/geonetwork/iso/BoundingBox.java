/*
 * Holds a box as four Double edges and renders them in east, south, west, north order, either as
 * an array or as a comma-joined string.
 */
package org.cytato.spatial.data.geonetwork.iso;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"north","south","west","east"})))
public class BoundingBox {

	public static final BoundingBox WORLD_EXTENT = new BoundingBox(90d,-90d,180d,-180d);
	
	private Double north=90d,south=-90d,west=180d,east=-180d;
	
	public double[] toArray(){
		// A null edge throws NullPointerException on unboxing here, while toString prints it as
		// null.
		return new double[] {east,south,west,north};
	}
	
	public String toString(){
		return east+","+south+","+west+","+north;
	}
	
}
