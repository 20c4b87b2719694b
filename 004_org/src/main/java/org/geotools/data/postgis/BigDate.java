package org.geotools.data.postgis;

import java.util.Date;

/**
 * The only constructor is private, so only this class creates instances.
 */
class BigDate extends Date {
	/**
	 * Creates a date starting from millisecond value, based on the unix epoch.
	 */
	private BigDate(long milliseconds) {
		super(milliseconds);
	}
}
