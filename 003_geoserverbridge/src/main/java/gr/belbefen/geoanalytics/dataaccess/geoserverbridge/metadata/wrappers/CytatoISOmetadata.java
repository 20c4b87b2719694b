/*
 * Mutable Lombok bean that gathers the values of one ISO record before conversion. Callers fill it
 * through the setters or the add methods, then call getMetadata, which hands the whole object to
 * ISOmetadataFactory. Every collection starts empty, so the add methods work without setup.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import lombok.Data;
import lombok.SneakyThrows;

import org.cytato.spatial.data.geonetwork.iso.EnvironmentConfiguration;
import org.cytato.spatial.data.geonetwork.iso.Thesaurus;
import org.geotools.metadata.iso.extent.ExtentImpl;
import org.opengis.metadata.citation.PresentationForm;
import org.opengis.metadata.identification.TopicCategory;
import org.opengis.metadata.spatial.GeometricObjectType;
import org.opengis.metadata.spatial.TopologyLevel;

/**
 * The values of one metadata record, with the configuration it is made under.
 */
@Data
public class CytatoISOmetadata {

	/**
	 * Each instance builds its own EnvironmentConfiguration instead of sharing one.
	 */
	private EnvironmentConfiguration config = new EnvironmentConfiguration();
	private String user;
	private String title;
	private Date creationDate;
	private PresentationForm presentationForm;
	private String abstractField;
	private String purpose;
	private List<String> credits = new ArrayList<String>();
	/**
	 * Keywords are grouped by the thesaurus they belong to, and the set kept for each thesaurus
	 * drops duplicates.
	 */
	private HashMap<Thesaurus, HashSet<String>> descriptiveKeywords = new HashMap<Thesaurus, HashSet<String>>();
	private List<TopicCategory> topicCategories = new ArrayList<TopicCategory>();
	private ExtentImpl extent;
	private GeometricObjectType geometricObjectType;
	private TopologyLevel topologyLevel;
	private int geometryCount;
	private double resolution;
	private List<String> graphicOverviewsURI = new ArrayList<String>();

	public void addCredits(String credit) {
		credits.add(credit);
	}

	/**
	 * The set for a thesaurus is created on first use. Adding "rivers" twice under one thesaurus
	 * leaves one entry, while the same word under two thesauri is kept in both.
	 */
	public void addKeyword(String keyword, Thesaurus thesaurus) {
		descriptiveKeywords.computeIfAbsent(thesaurus, t -> new HashSet<String>()).add(keyword);
	}

	public void addTopicCategory(TopicCategory topicCategory) {
		topicCategories.add(topicCategory);
	}

	public void addGraphicOverview(String uri) {
		graphicOverviewsURI.add(uri);
	}

	/**
	 * The record made by {@link ISOmetadataFactory#generateMeta}. A malformed URI throws its
	 * URISyntaxException unchecked.
	 */
	@SneakyThrows
	public MetaDataImpL getMetadata() {
		return ISOmetadataFactory.generateMeta(this);
	}
}
