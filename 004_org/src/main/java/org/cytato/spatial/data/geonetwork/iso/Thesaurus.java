package org.cytato.spatial.data.geonetwork.iso;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.opengis.metadata.identification.KeywordType;

/**
 * A thesaurus that keywords are filed under, with the citation it is published with.
 */
@Data
@AllArgsConstructor
public class Thesaurus {

	private KeywordType type;
	private String title;
	private Date citationDate;
	private boolean authored;
	private String citationDescription;
	private String citationOrganization;
	private String citationUri;
}
