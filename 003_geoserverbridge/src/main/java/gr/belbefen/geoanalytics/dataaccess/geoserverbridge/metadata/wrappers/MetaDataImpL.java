/*
 * Thin subclass of the GeoTools MetaDataImpl that offers its constructor taking a contact, a date
 * stamp and the identification info.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers;

import java.util.Date;

import org.geotools.metadata.iso.MetaDataImpl;
import org.opengis.metadata.citation.ResponsibleParty;
import org.opengis.metadata.identification.Identification;

/**
 * An ISO 19115 metadata record, as {@link ISOmetadataFactory} makes it.
 */
public class MetaDataImpL extends MetaDataImpl {

	/**
	 * Passes all three values unchanged to the GeoTools superclass.
	 */
	public MetaDataImpL(ResponsibleParty contact, Date dateStamp, Identification identificationInfo) {
		super(contact, dateStamp, identificationInfo);
	}
}
