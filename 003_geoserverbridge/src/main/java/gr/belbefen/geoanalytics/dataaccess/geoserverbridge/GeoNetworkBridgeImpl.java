/*
 * Turns a MetaDataForm into ISO 19139 XML and files it in GeoNetwork with one HTTP PUT.
 * publishGeonetwork copies each form field onto a MetaData object. writeObject then walks the
 * GeoAPI objects it yields by reflection, writing one element per @UML getter and recursing
 * through writeProperty. The namespace declarations are spliced into the root tag afterwards. Any
 * failure, including an HTTP status of 300 or above, reaches the caller as
 * GeoNetworkBridgeException.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoNetworkBridgeException;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements.MetaData;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements.MetaDataForm;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.cytato.common.scope.api.ScopeProvider;
import org.opengis.annotation.UML;
import org.opengis.util.CodeList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Files a form's metadata record in GeoNetwork through its records API, as ISO 19139 XML, under
 * the group of the current scope. GeoNetwork's URL, user and password come from the config.
 */
public class GeoNetworkBridgeImpl implements GeoNetworkBridge {

	private static Logger log = LoggerFactory.getLogger(GeoNetworkBridgeImpl.class);

	/**
	 * One HttpClient, shared by every publish call on this bridge.
	 */
	private final HttpClient client = HttpClient.newHttpClient();
	private final GeoServerBridgeConfig config;

	public GeoNetworkBridgeImpl(GeoServerBridgeConfig config) {
		this.config = config;
	}

	@Override
	public void publishGeonetwork(String scope, MetaDataForm form) throws GeoNetworkBridgeException {
		String path = "/srv/api/records";
		try {
			// The metadata takes the scope passed in. The request's group parameter below comes
			// from ScopeProvider.instance instead.
			MetaData meta = new MetaData(scope);
			meta.setProjectName(form.getProjectName());
			meta.setProviderSite(form.getProviderSite());
			meta.setProviderOrganisationName(form.getProviderOrganisationName());
			meta.setProviderIndividualName(form.getProviderIndividualName());
			meta.setDistributorSite(form.getDistributorSite());
			meta.setDistributorOrganisationName(form.getDistributorOrganisationName());
			meta.setDistributorIndividualName(form.getDistributorIndividualName());
			meta.setUserLimitation(form.getUserLimitation());
			meta.setUser(form.getUser());
			meta.setTitle(form.getTitle());
			meta.setDate(form.getDate());
			meta.setPresentationForm(form.getPresentationForm());
			meta.setMetadataAbstract(form.getMetadataAbstract());
			meta.setMetadataPurpose(form.getMetadataPurpose());
			meta.setCredits(form.getCredits());
			meta.setKeywords(form.getKeywords());
			meta.setTopicCategory(form.getTopicCategory());
			// The bounding box goes in the order west, east, south, north.
			meta.setExtent(form.getBoundingBox().getWest(), form.getBoundingBox().getEast(),
					form.getBoundingBox().getSouth(), form.getBoundingBox().getNorth());
			meta.setGeometricObjectType(form.getGeometricObjectType());
			meta.setTopologyLevel(form.getTopologyLevel());
			meta.setGeometryCount(form.getGeometryCount());
			meta.setResolution(form.getResolution());
			meta.setGraphicOverview(form.getGraphicOverview());
			meta.setLanguage(form.getLanguage());

			StringBuilder xml = new StringBuilder();
			// writeObject opens with <gmd:MD_Metadata>, so inserting right after that prefix
			// places both xmlns declarations inside the root tag, before its '>'. For example,
			// <gmd:MD_Metadata><gmd:... becomes <gmd:MD_Metadata xmlns:gmd=...
			// xmlns:gco=...><gmd:.... A root element with any other name would receive the text in
			// the wrong place.
			writeObject(xml, meta.getMetadata());
			xml.insert("<gmd:MD_Metadata".length(), " xmlns:gmd=\"http://www.isotc211.org/2005/gmd\" xmlns:gco=\"http://www.isotc211.org/2005/gco\"");
			log.debug("Publishing metadata of " + scope + " to " + config.getGeoNetworkUrl() + path);
			// The group query parameter carries the scope from ScopeProvider.instance,
			// URL-encoded. Basic credentials come from the config, and the request asks for JSON
			// back.
			HttpRequest request = HttpRequest.newBuilder(URI.create(config.getGeoNetworkUrl() + path + "?metadataType=METADATA&group="
					+ URLEncoder.encode(ScopeProvider.instance.get(), StandardCharsets.UTF_8)))
					.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(
							(config.getGeoNetworkUser() + ":" + config.getGeoNetworkPassword()).getBytes(StandardCharsets.UTF_8)))
					.header("Content-Type", "application/xml").header("Accept", "application/json")
					.PUT(HttpRequest.BodyPublishers.ofString(xml.toString())).build();
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
			// For statuses of 300 and up, GeoNetwork's answer body goes into the exception. Below
			// that, the answer is not read.
			if (response.statusCode() >= 300) {
				throw new GeoNetworkBridgeException("PUT " + path + " answered " + response.statusCode() + ": " + response.body());
			}
		} catch (GeoNetworkBridgeException e) {
			throw e;
		} catch (Exception e) {
			// Every other failure, whether from reflection, building the XML or the HTTP call, is
			// wrapped together with its cause.
			throw new GeoNetworkBridgeException("Publishing metadata to " + path + " failed: " + e, e);
		}
	}

	/**
	 * Writes a metadata object as the ISO 19139 element its GeoAPI interface names, with one
	 * property element per ISO 19115 property of that interface.
	 */
	private static void writeObject(StringBuilder xml, Object value) throws Exception {
		// A value with no GeoAPI interface is a plain value, written as text through toString.
		Class<?> type = umlType(value.getClass());
		if (type == null) {
			text(xml, "gco:CharacterString", value.toString());
			return;
		}
		// GeoAPI spells Metadata's identifier MD_MetaData; ISO 19139's element is MD_Metadata.
		String name = type.getAnnotation(UML.class).identifier().replace("MD_MetaData", "MD_Metadata");
		xml.append("<gmd:").append(name).append('>');
		// Only getters that take no arguments, are not deprecated and carry @UML become elements,
		// each named by the annotation's identifier. They come out in the order getMethods
		// returns, which the JDK does not define.
		for (Method getter : type.getMethods()) {
			UML property = getter.getAnnotation(UML.class);
			if (property != null && getter.getParameterCount() == 0 && !getter.isAnnotationPresent(Deprecated.class)) {
				writeProperty(xml, property.identifier(), getter.invoke(value));
			}
		}
		xml.append("</gmd:").append(name).append('>');
	}

	private static void writeProperty(StringBuilder xml, String name, Object value) throws Exception {
		// A collection writes one element per item under the same name. An empty collection or a
		// null value writes nothing.
		if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				writeProperty(xml, name, item);
			}
			return;
		}
		if (value == null) {
			return;
		}
		xml.append("<gmd:").append(name).append('>');
		// A code is wrapped in an element named after its list's @UML identifier. The code appears
		// both as codeListValue and as the element's text.
		if (value instanceof CodeList) {
			String list = value.getClass().getAnnotation(UML.class).identifier();
			String code = ((CodeList<?>) value).identifier();
			xml.append("<gmd:").append(list).append(" codeList=\"http://standards.iso.org/iso/19139/resources/gmxCodelists.xml#")
					.append(list).append("\" codeListValue=\"").append(code).append("\">").append(code).append("</gmd:").append(list).append('>');
		} else if (value instanceof Date) {
			// Dates are written as UTC instants in ISO-8601 form.
			text(xml, "gco:DateTime", ((Date) value).toInstant().toString());
		} else if (value instanceof Double || value instanceof Float) {
			text(xml, "gco:Decimal", value.toString());
		} else if (value instanceof Number) {
			text(xml, "gco:Integer", value.toString());
		} else if (value instanceof Boolean) {
			text(xml, "gco:Boolean", value.toString());
		} else if (value instanceof URI) {
			text(xml, "gmd:URL", value.toString());
		} else if (value instanceof Locale) {
			// Locales are written as their three-letter ISO 639 language code, such as eng for
			// Locale.ENGLISH.
			text(xml, "gco:CharacterString", ((Locale) value).getISO3Language());
		} else {
			// Any other object is written as a nested GeoAPI element, or as text when it has no
			// GeoAPI interface.
			writeObject(xml, value);
		}
		xml.append("</gmd:").append(name).append('>');
	}

	/**
	 * The GeoAPI interface with an ISO identifier that the class implements, or null.
	 */
	private static Class<?> umlType(Class<?> type) {
		// Walks the class and then each superclass, checks only the interfaces each one declares
		// directly, and returns the first that carries @UML.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Class<?> candidate : c.getInterfaces()) {
				if (candidate.isAnnotationPresent(UML.class)) {
					return candidate;
				}
			}
		}
		return null;
	}

	private static void text(StringBuilder xml, String element, String text) {
		// Ampersands are replaced first so that the entities added afterwards are not escaped
		// again. Quotes are left alone, which is enough for element text.
		xml.append('<').append(element).append('>')
				.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(element).append('>');
	}
}
