/*
 * Tests that MetaData turns the values given to its setters into an ISO metadata record, read back
 * through GeoAPI interfaces, and that a malformed site URL makes that build fail. Both tests start
 * from filled and then set or override only what they check, before getMetadata builds the record.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers.MetaDataImpL;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.cytato.common.scope.api.ScopeProvider;
import org.junit.Test;
import org.opengis.metadata.citation.PresentationForm;
import org.opengis.metadata.citation.ResponsibleParty;
import org.opengis.metadata.extent.GeographicBoundingBox;
import org.opengis.metadata.identification.DataIdentification;
import org.opengis.metadata.identification.Keywords;
import org.opengis.metadata.identification.TopicCategory;
import org.opengis.metadata.spatial.GeometricObjectType;
import org.opengis.metadata.spatial.TopologyLevel;
import org.opengis.util.InternationalString;

public class MetaDataTest {

	/**
	 * Sets the fields both tests share for the given tenant without building, so a test can still
	 * change fields before it calls getMetadata.
	 */
	static MetaData filled(String tenant) throws Exception {
		MetaData meta = new MetaData(tenant);
		meta.setProjectName("geoanalytics");
		meta.setProviderOrganisationName("Provider Org");
		meta.setProviderIndividualName("Paul Provider");
		meta.setProviderSite("http://localhost/provider");
		meta.setDistributorOrganisationName("Distributor Org");
		meta.setDistributorIndividualName("Dora Distributor");
		meta.setDistributorSite("http://localhost/distributor");
		meta.setUserLimitation("CC-BY 4.0");
		meta.setUser("alice");
		meta.setTitle("Land cover of Attica");
		meta.setDate(new Date(0));
		meta.setPresentationForm(PresentationForm.MAP_DIGITAL);
		meta.setMetadataAbstract("Land cover classes");
		meta.setMetadataPurpose("Planning");
		meta.setCredits(List.of("Survey team"));
		meta.setKeywords(List.of("land cover", "Attica"));
		meta.setTopicCategory(List.of(TopicCategory.ENVIRONMENT));
		// The record check below reads 23.0 as the west bound and 38.5 as the north bound; the two
		// middle values are not checked.
		meta.setExtent(23.0, 24.5, 37.5, 38.5);
		meta.setGeometricObjectType(GeometricObjectType.SURFACE);
		meta.setTopologyLevel(TopologyLevel.GEOMETRY_ONLY);
		meta.setGeometryCount(12);
		meta.setResolution(30d);
		meta.setGraphicOverview(List.of("http://localhost/overview.png"));
		return meta;
	}

	@Test
	public void recordHoldsWhatWasSet() throws Exception {
		MetaData meta = filled("tenant-a");
		meta.setLanguage(MetaDataForm.Language.GERMAN);
		MetaDataImpL record = meta.getMetadata();

		// After construction and getMetadata, the calling thread's scope is the tenant given to
		// MetaData, here tenant-a.
		assertEquals("tenant-a", ScopeProvider.instance.get());
		DataIdentification identification = (DataIdentification) record.getIdentificationInfo().iterator().next();
		assertEquals("Land cover of Attica", identification.getCitation().getTitle().toString());
		Keywords keywords = identification.getDescriptiveKeywords().iterator().next();
		// Keywords are filed under the General thesaurus, not under a thesaurus the test sets.
		assertEquals("General", keywords.getThesaurusName().getTitle().toString());
		// Compared as sets, so the order the keywords come back in does not matter.
		assertEquals(Set.of("land cover", "Attica"), Set.copyOf(keywords.getKeywords().stream().map(InternationalString::toString).toList()));
		GeographicBoundingBox box = (GeographicBoundingBox) identification.getExtent().iterator().next().getGeographicElements().iterator().next();
		assertEquals(23.0, box.getWestBoundLongitude(), 0);
		assertEquals(38.5, box.getNorthBoundLatitude(), 0);
		assertEquals(30d, identification.getSpatialResolutions().iterator().next().getDistance(), 0);
		List<String> contacts = new ArrayList<String>();
		for (ResponsibleParty party : record.getContacts()) {
			contacts.add(party.getIndividualName());
		}
		// Contact individual names come back as user, distributor, provider, in that order, and
		// the list comparison depends on it.
		assertEquals(List.of("alice", "Dora Distributor", "Paul Provider"), contacts);
		assertEquals(Locale.GERMAN, record.getLanguage());
		assertNotNull(record.getFileIdentifier());
	}

	@Test
	public void malformedProviderSiteFails() throws Exception {
		MetaData meta = filled("tenant-b");
		// The setter accepts the space in the host; getMetadata throws because that string is not
		// a valid URI, so the site is parsed only when the record is built.
		meta.setProviderSite("http://local host/provider");
		assertThrows(URISyntaxException.class, meta::getMetadata);
	}
}
