/*
 * Turns a CytatoISOmetadata configuration into a GeoTools-based ISO 19115 metadata record. The
 * single method first builds three responsible parties (author, distributor and provider), then a
 * data identification block with keywords, extent, resolution and overview graphics. Next it
 * builds a vector spatial representation and license constraints, and finally joins them in a
 * MetaDataImpL. Project-wide values such as project name, contact details and license come from
 * getConfig(). Per-dataset values come straight from the input object. Each value passed to new
 * URI must parse, or the whole call fails with URISyntaxException and nothing is returned.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cytato.spatial.data.geonetwork.iso.Thesaurus;
import org.geotools.metadata.iso.citation.AddressImpl;
import org.geotools.metadata.iso.citation.CitationDateImpl;
import org.geotools.metadata.iso.citation.CitationImpl;
import org.geotools.metadata.iso.citation.ContactImpl;
import org.geotools.metadata.iso.citation.OnLineResourceImpl;
import org.geotools.metadata.iso.citation.ResponsiblePartyImpl;
import org.geotools.metadata.iso.constraint.LegalConstraintsImpl;
import org.geotools.metadata.iso.identification.BrowseGraphicImpl;
import org.geotools.metadata.iso.identification.DataIdentificationImpl;
import org.geotools.metadata.iso.identification.KeywordsImpl;
import org.geotools.metadata.iso.identification.ResolutionImpl;
import org.geotools.metadata.iso.maintenance.MaintenanceInformationImpl;
import org.geotools.metadata.iso.spatial.GeometricObjectsImpl;
import org.geotools.metadata.iso.spatial.VectorSpatialRepresentationImpl;
import org.geotools.util.SimpleInternationalString;
import org.opengis.metadata.citation.DateType;
import org.opengis.metadata.citation.Role;
import org.opengis.metadata.constraint.Restriction;
import org.opengis.metadata.identification.CharacterSet;
import org.opengis.metadata.maintenance.MaintenanceFrequency;
import org.opengis.metadata.maintenance.ScopeCode;

/**
 * <p>
 * Use to generate ISO Metadata {@link MetaDataImpL}
 * </p>
 * 
 * 
 */
public class ISOmetadataFactory {
	/**
	 * Generates an ISO {@link MetaDataImpL} profile from a {@link CytatoISOmetadata} configuration
	 * 
	 * @param cytatoISOmetadata
	 * @return {@link MetaDataImpL}
	 * @throws URISyntaxException
	 */
	public static MetaDataImpL generateMeta(CytatoISOmetadata cytatoISOmetadata) throws URISyntaxException {

		// Author/User Metadata
		ResponsiblePartyImpl author = new ResponsiblePartyImpl();
		// All three parties share the project name as their organisation. Only the author takes
		// its individual name from the dataset's user, while the other two take theirs from
		// configuration.
		author.setIndividualName(cytatoISOmetadata.getUser());
		author.setOrganisationName(new SimpleInternationalString(cytatoISOmetadata.getConfig().getProjectName()));
		author.setRole(Role.AUTHOR);

		// Distributor Metadata
		ResponsiblePartyImpl distributor = new ResponsiblePartyImpl();
		distributor.setIndividualName(cytatoISOmetadata.getConfig().getDistributorIndividualName());
		distributor.setOrganisationName(new SimpleInternationalString(cytatoISOmetadata.getConfig().getProjectName()));
		distributor.setRole(Role.DISTRIBUTOR);

		ContactImpl distributorContact = new ContactImpl();
		AddressImpl distributorAddress = new AddressImpl();
		// The distributor and provider each get their own new Contact and Address, with one e-mail
		// address each and no other address fields.
		distributorAddress.getElectronicMailAddresses().add(cytatoISOmetadata.getConfig().getDistributorEMail());
		distributorContact.setAddress(distributorAddress);

		// The distributor site string must be a valid URI. A malformed value throws
		// URISyntaxException here, before anything else is built.
		OnLineResourceImpl distributorOnline = new OnLineResourceImpl(new URI(cytatoISOmetadata.getConfig()
				.getDistributorSite()));
		distributorContact.setOnLineResource(distributorOnline);
		distributor.setContactInfo(distributorContact);

		// Provider Metadata
		ResponsiblePartyImpl provider = new ResponsiblePartyImpl();
		provider.setIndividualName(cytatoISOmetadata.getConfig().getProviderIndividualName());
		provider.setOrganisationName(new SimpleInternationalString(cytatoISOmetadata.getConfig().getProjectName()));
		provider.setRole(Role.RESOURCE_PROVIDER);

		ContactImpl providerContact = new ContactImpl();
		AddressImpl providerAddress = new AddressImpl();
		providerAddress.getElectronicMailAddresses().add(cytatoISOmetadata.getConfig().getProviderEMail());
		providerContact.setAddress(providerAddress);

		OnLineResourceImpl providerOnline = new OnLineResourceImpl(
				new URI(cytatoISOmetadata.getConfig().getProviderSite()));
		providerContact.setOnLineResource(providerOnline);
		provider.setContactInfo(providerContact);

		// Data identification
		DataIdentificationImpl identification = new DataIdentificationImpl();
		CitationImpl citation = new CitationImpl();
		citation.setTitle(new SimpleInternationalString(cytatoISOmetadata.getTitle()));
		// Only a creation date is recorded in the citation, taken from the input. The metadata's
		// own timestamp is set separately when the record is created.
		citation.getDates().add(new CitationDateImpl(cytatoISOmetadata.getCreationDate(), DateType.CREATION));
		citation.getPresentationForm().add(cytatoISOmetadata.getPresentationForm());
		identification.setCitation(citation);
		identification.setAbstract(new SimpleInternationalString(cytatoISOmetadata.getAbstractField()));
		identification.setPurpose(new SimpleInternationalString(cytatoISOmetadata.getPurpose()));
		identification.getCredits().addAll(cytatoISOmetadata.getCredits());
		identification.getResourceMaintenance().add(new MaintenanceInformationImpl(MaintenanceFrequency.AS_NEEDED));

		// Each thesaurus entry becomes one Keywords block holding all of its keywords. Because the
		// values are HashSets, the order of keywords inside a block is not defined. An empty map
		// adds no descriptive keywords.
		for (Map.Entry<Thesaurus, HashSet<String>> entry : cytatoISOmetadata.getDescriptiveKeywords().entrySet()) {
			KeywordsImpl keywords = new KeywordsImpl();
			for (String key : entry.getValue())
				keywords.getKeywords().add(new SimpleInternationalString(key));
			keywords.setType(entry.getKey().getType());
			CitationImpl thesaurus = new CitationImpl();
			thesaurus.setTitle(new SimpleInternationalString(entry.getKey().getTitle()));
			thesaurus.getDates().add(new CitationDateImpl(entry.getKey().getCitationDate(), DateType.CREATION));
			// Only authored thesauri get the extra citation details and a point-of-contact party.
			// This party is named by the thesaurus title and linked to the thesaurus citation URI,
			// which must parse as a URI.
			if (entry.getKey().isAuthored()) {
				thesaurus.setOtherCitationDetails(new SimpleInternationalString(entry.getKey().getCitationDescription()));
				ResponsiblePartyImpl thesaurusParty = new ResponsiblePartyImpl();
				thesaurusParty.setIndividualName(entry.getKey().getTitle());
				thesaurusParty.setOrganisationName(new SimpleInternationalString(entry.getKey()
						.getCitationOrganization()));
				thesaurusParty.setRole(Role.POINT_OF_CONTACT);
				ContactImpl thesaurusContact = new ContactImpl();
				thesaurusContact.setOnLineResource(new OnLineResourceImpl(new URI(entry.getKey().getCitationUri())));
				thesaurusParty.setContactInfo(thesaurusContact);
				thesaurus.getCitedResponsibleParties().add(thesaurusParty);
			}
			keywords.setThesaurusName(thesaurus);
			identification.getDescriptiveKeywords().add(keywords);
		}

		identification.getTopicCategories().addAll(cytatoISOmetadata.getTopicCategories());
		identification.getExtent().add(cytatoISOmetadata.getExtent());

		// Spatial Metadata
		GeometricObjectsImpl geoObjects = new GeometricObjectsImpl();
		geoObjects.setGeometricObjectType(cytatoISOmetadata.getGeometricObjectType());
		geoObjects.setGeometricObjectCount(cytatoISOmetadata.getGeometryCount());
		// The spatial representation is built here but not attached to the identification block.
		// It is added to the metadata record later, while the resolution is added to the
		// identification at once.
		VectorSpatialRepresentationImpl spatial = new VectorSpatialRepresentationImpl();
		spatial.setTopologyLevel(cytatoISOmetadata.getTopologyLevel());
		spatial.getGeometricObjects().add(geoObjects);
		ResolutionImpl resolution = new ResolutionImpl();
		resolution.setDistance(cytatoISOmetadata.getResolution());
		identification.getSpatialResolutions().add(resolution);

		// Graphic Overviews
		for (String uri : cytatoISOmetadata.getGraphicOverviewsURI()) {
			BrowseGraphicImpl graphic = new BrowseGraphicImpl(new URI(uri));
			identification.getGraphicOverviews().add(graphic);
		}

		// Legal Constraints
		LegalConstraintsImpl constraints = new LegalConstraintsImpl();
		constraints.getUseLimitation().add(new SimpleInternationalString(cytatoISOmetadata.getConfig().getLicense()));
		constraints.getAccessConstraints().add(Restriction.LICENSE);
		constraints.getUseConstraints().add(Restriction.LICENSE);

		// Metadata
		MetaDataImpL metadata = new MetaDataImpL(author, new Date(), identification);
		metadata.setCharacterSet(CharacterSet.UTF_8);
		metadata.getContacts().add(distributor);
		metadata.getContacts().add(provider);
		metadata.getSpatialRepresentationInfo().add(spatial);
		metadata.getMetadataConstraints().add(constraints);

		metadata.setLanguage(Locale.ENGLISH);
		metadata.getHierarchyLevels().add(ScopeCode.DATASET);

		// A random UUID is used, so calling the method twice on the same input gives two records
		// with different identifiers and timestamps.
		metadata.setFileIdentifier(UUID.randomUUID().toString());

		return metadata;
	}

}
