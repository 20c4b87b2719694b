package org.cytato.spatial.data.geonetwork.iso;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.opengis.metadata.identification.KeywordType;

/**
 * The settings every metadata record takes: project, provider, distributor, licence and the
 * thesauri keywords are filed under. A "General" thesaurus is there from the start.
 */
@Data
public class EnvironmentConfiguration {

	private String projectName;
	private String httpProtocolDeclaration;
	private String providerSite;
	private String providerOrganisationName;
	private String providerIndividualName;
	private String providerEMail;
	private String distributorSite;
	private String distributorOrganisationName;
	private String distributorIndividualName;
	private String distributorEMail;
	private String license;
	private Map<String, Thesaurus> thesauri = new HashMap<String, Thesaurus>();

	public EnvironmentConfiguration() {
		thesauri.put("General", new Thesaurus(KeywordType.THEME, "General", new Date(), false, null, null, null));
	}
}
