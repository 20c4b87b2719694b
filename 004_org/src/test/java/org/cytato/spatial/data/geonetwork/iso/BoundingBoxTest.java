/*
 * Checks the order in which BoundingBox gives its four values back.
 */
package org.cytato.spatial.data.geonetwork.iso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundingBoxTest {

	@Test
	public void toArrayAndToStringGiveEastSouthWestNorth() {
		// Built from (50, 40, 10, 20), it returns fourth, second, third, first: 20, 40, 10, 50.
		BoundingBox box = new BoundingBox(50d, 40d, 10d, 20d);
		assertArrayEquals(new double[] {20d, 40d, 10d, 50d}, box.toArray(), 0d);
		assertEquals("20.0,40.0,10.0,50.0", box.toString());
		assertEquals("-180.0,-90.0,180.0,90.0", BoundingBox.WORLD_EXTENT.toString());
	}
}
