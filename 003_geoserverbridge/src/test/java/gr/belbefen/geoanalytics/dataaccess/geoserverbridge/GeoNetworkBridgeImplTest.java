/*
 * End-to-end test of publishing a metadata form to a local GeoNetworkStandIn server. It publishes
 * under a scope, lists the records to find the new UUID, fetches the record XML and checks
 * selected fragments. It then checks that a malformed URI and a stopped server both surface as
 * GeoNetworkBridgeException.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoNetworkBridgeException;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements.MetaDataForm;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytato.spatial.data.geonetwork.iso.BoundingBox;
import org.junit.Test;
import org.opengis.metadata.citation.PresentationForm;
import org.opengis.metadata.identification.TopicCategory;

import stubs.GeoNetworkStandIn;

public class GeoNetworkBridgeImplTest {

	/**
	 * Each call returns a fresh form, so the malformed case can change one field without touching
	 * the others.
	 */
	private static MetaDataForm form() {
		MetaDataForm form = new MetaDataForm();
		form.setProjectName("geoanalytics");
		form.setProviderSite("http://localhost/provider");
		form.setDistributorSite("http://localhost/distributor");
		form.setUserLimitation("CC-BY 4.0");
		form.setUser("alice");
		// The ampersand checks that the title is escaped as &amp; in the record XML.
		form.setTitle("Rivers & lakes");
		form.setDate(new Date(0));
		form.setPresentationForm(PresentationForm.MAP_DIGITAL);
		form.setMetadataAbstract("Inland waters");
		form.setMetadataPurpose("Flood planning");
		form.setKeywords(List.of("hydrography"));
		form.setTopicCategory(List.of(TopicCategory.INLAND_WATERS));
		// The published record must show 20.0 as its west bound longitude.
		form.setBoundingBox(new BoundingBox(42d, 35d, 20d, 28d));
		return form;
	}

	/**
	 * Sends a GET with Basic credentials to the records API; an empty path lists the records, and
	 * a slash followed by a UUID fetches one record's body.
	 */
	private static String get(GeoNetworkStandIn geoNetwork, String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + geoNetwork.getPort() + "/geonetwork/srv/api/records" + path))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes())).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	public void publishedRecordIsFiledUnderTheScope() throws Exception {
		// Port 0 is passed, and the port actually in use is read back with getPort.
		GeoNetworkStandIn geoNetwork = new GeoNetworkStandIn(0, "admin", "admin");
		GeoServerBridgeConfig config = new GeoServerBridgeConfig();
		config.setGeoNetworkUrl("http://localhost:" + geoNetwork.getPort() + "/geonetwork");
		try {
			new GeoNetworkBridgeImpl(config).publishGeonetwork("tenant-a", form());

			// matches() requires the whole listing to be exactly one record filed under group
			// tenant-a; the capture group yields that record's UUID.
			Matcher listed = Pattern.compile("\\[\\{\"uuid\":\"([^\"]+)\",\"group\":\"tenant-a\"\\}\\]").matcher(get(geoNetwork, ""));
			assertTrue(listed.matches());
			String record = get(geoNetwork, "/" + listed.group(1));
			for (String part : new String[] {"<gco:CharacterString>Rivers &amp; lakes</gco:CharacterString>",
					"<gmd:abstract><gco:CharacterString>Inland waters</gco:CharacterString>",
					"<gmd:keyword><gco:CharacterString>hydrography</gco:CharacterString></gmd:keyword>",
					"<gmd:westBoundLongitude><gco:Decimal>20.0</gco:Decimal></gmd:westBoundLongitude>",
					"<gmd:individualName><gco:CharacterString>alice</gco:CharacterString></gmd:individualName>",
					"<gmd:MD_Metadata xmlns:gmd=",
					"codeListValue=\"author\""}) {
				assertTrue(part, record.contains(part));
			}

			MetaDataForm malformed = form();
			// The space in the host makes the URI malformed, so the publish must fail with
			// GeoNetworkBridgeException.
			malformed.setProviderSite("http://local host/");
			assertThrows(GeoNetworkBridgeException.class, () -> new GeoNetworkBridgeImpl(config).publishGeonetwork("tenant-a", malformed));
		} finally {
			geoNetwork.stop();
		}
		// Runs after the server is stopped, so the publish has nothing to reach and must also
		// throw.
		assertThrows(GeoNetworkBridgeException.class, () -> new GeoNetworkBridgeImpl(config).publishGeonetwork("tenant-a", form()));
	}
}
