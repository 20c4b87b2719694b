/*
 * Lombok bean holding the form input for one metadata record: provider and distributor contacts,
 * citation, abstract, keywords, topic categories, extent and spatial representation, with a getter
 * and setter generated for each field.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.cytato.spatial.data.geonetwork.iso.BoundingBox;
import org.opengis.metadata.citation.PresentationForm;
import org.opengis.metadata.identification.TopicCategory;
import org.opengis.metadata.spatial.GeometricObjectType;
import org.opengis.metadata.spatial.TopologyLevel;

/**
 * The values a user fills for one metadata record; {@link MetaData} takes each of them.
 */
@Data
public class MetaDataForm {

	/**
	 * The form defaults to ENGLISH when no language is set.
	 */
	public enum Language {
		ENGLISH, FRENCH, GERMAN, ITALIAN, JAPANESE, KOREAN, CHINESE, SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE
	}

	private String projectName;
	private String providerSite;
	private String providerOrganisationName;
	private String providerIndividualName;
	private String distributorSite;
	private String distributorOrganisationName;
	private String distributorIndividualName;
	private String userLimitation;
	private String user;
	private String title;
	private Date date;
	private PresentationForm presentationForm;
	private String metadataAbstract;
	private String metadataPurpose;
	/**
	 * The three lists start empty, so their getters return null only if a setter passed null;
	 * graphicOverview has no initializer and stays null until it is set.
	 */
	private List<String> credits = new ArrayList<String>();
	private List<String> keywords = new ArrayList<String>();
	private List<TopicCategory> topicCategory = new ArrayList<TopicCategory>();
	private BoundingBox boundingBox;
	private GeometricObjectType geometricObjectType;
	private TopologyLevel topologyLevel;
	/**
	 * Primitive fields read 0 when they are left unset.
	 */
	private int geometryCount;
	private double resolution;
	private Collection<String> graphicOverview;
	private Language language = Language.ENGLISH;
}
