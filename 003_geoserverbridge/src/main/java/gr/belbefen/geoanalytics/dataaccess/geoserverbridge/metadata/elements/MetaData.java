package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements;

import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers.CytatoISOmetadata;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.wrappers.MetaDataImpL;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.spatial.data.geonetwork.iso.EnvironmentConfiguration;
import org.cytato.spatial.data.geonetwork.iso.Thesaurus;
import org.geotools.metadata.iso.extent.ExtentImpl;
import org.geotools.metadata.iso.extent.GeographicBoundingBoxImpl;
import org.geotools.util.SimpleInternationalString;
import org.opengis.metadata.citation.PresentationForm;
import org.opengis.metadata.identification.TopicCategory;
import org.opengis.metadata.spatial.GeometricObjectType;
import org.opengis.metadata.spatial.TopologyLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use this class to set all your ISO metadata.
 */
public class MetaData {
    private static Logger log = LoggerFactory.getLogger(MetaData.class);

    private CytatoISOmetadata cytatoMetadata;
    private EnvironmentConfiguration configuration;
    private Locale language;

    /**
     * Constructor sets also some defaults values.
     */
    public MetaData(String tenantName) throws Exception {
        log.debug("Initialize MetaData in scope: " + tenantName);
        // The tenant scope is set before CytatoISOmetadata is created, and it stays set after this
        // constructor returns.
        ScopeProvider.instance.set(tenantName);
        cytatoMetadata = new CytatoISOmetadata();
        configuration = cytatoMetadata.getConfig();
        // The HTTP protocol declaration and the provider and distributor e-mails start as null. No
        // method in this class sets them again.
        configuration.setHttpProtocolDeclaration(null);
        configuration.setProviderEMail(null);
        configuration.setDistributorEMail(null);
        // English is the default until setLanguage is called.
        language = Locale.ENGLISH;
    }

    /**
     * Get the metadata filled so far in CytatoISOmetadata object.
     * @return {@link MetaDataImpL} object
     */
    public MetaDataImpL getMetadata() {
        MetaDataImpL meta = cytatoMetadata.getMetadata();
        // The language is applied to the returned object on each call. A setLanguage made after
        // this call therefore shows only in the next getMetadata result.
        meta.setLanguage(language);
        return meta;
    }

    /**
     * Project name will be a tag in metadata.
     * @param projectName
     */
    public void setProjectName(String projectName) {
        log.trace("Setting project name: " + projectName);
        configuration.setProjectName(projectName);
    }

    /**
     * @return project name tag used in metadata
     */
    public String getProjectName() {
        return configuration.getProjectName();
    }

    /**
     * @return Language of metadata
     */
    public Locale getLanguage() {
        return language;
    }

    /**
     * Set the {@link MetaDataForm.Language} of metadata.<br>
     * Default is English
     * @param lang
     */
    public void setLanguage(MetaDataForm.Language lang) {
        log.trace("Setting language: " + lang);
        // A null lang throws NullPointerException at this switch. Any constant without its own
        // case falls back to English.
        switch (lang) {
            case ENGLISH:
                language = Locale.ENGLISH;
                break;
            case FRENCH:
                language = Locale.FRENCH;
                break;
            case GERMAN:
                language = Locale.GERMAN;
                break;
            case ITALIAN:
                language = Locale.ITALIAN;
                break;
            case JAPANESE:
                language = Locale.JAPANESE;
                break;
            case KOREAN:
                language = Locale.KOREAN;
                break;
            case CHINESE:
                language = Locale.CHINESE;
                break;
            case SIMPLIFIED_CHINESE:
                language = Locale.SIMPLIFIED_CHINESE;
                break;
            case TRADITIONAL_CHINESE:
                language = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                language = Locale.ENGLISH;
                break;
        }
    }

    /**
     * @return URL of Provider site
     */
    public String getProviderSite() {
        return configuration.getProviderSite();
    }

    /**
     * Set the URL of Provider site
     */
    public void setProviderSite(String providerSite) {
        // Null is ignored and the earlier value is kept, so this setter cannot clear the field.
        // The other provider and distributor setters below behave the same way.
        if (providerSite != null) {
            log.trace("Setting provider site: " + providerSite);
            configuration.setProviderSite(providerSite);
        }

    }

    /**
     * @return Provider Organisation Name
     */
    public String getProviderOrganisationName() {
        return configuration.getProviderOrganisationName();
    }

    /**
     * @param providerOrganisationName Provider Organization Name
     */
    public void setProviderOrganisationName(String providerOrganisationName) {
        if (providerOrganisationName != null) {
            log.trace("Setting provider organisation name: " + providerOrganisationName);
            configuration.setProviderOrganisationName(providerOrganisationName);
        }
    }

    /**
     * @return Provider Individual Name
     */
    public String getProviderIndividualName() {
        return configuration.getProviderIndividualName();
    }

    /**
     * Set provider Individual name that will appear in metadata.<br>
     * Note that this is not the user name (see {@link #setUser(String)}).
     * @param providerIndividualName
     */
    public void setProviderIndividualName(String providerIndividualName) {
        if (providerIndividualName != null) {
            log.trace("Setting provider individual name: " + providerIndividualName);
            configuration.setProviderIndividualName(providerIndividualName);
        }
    }

    /**
     * User limitations describes the limitations on public access.
     * @return
     */
    public String getUserLimitation() {
        // The user limitation is stored in the configuration's license field. getUserLimitation
        // and setUserLimitation read and write the same value.
        return configuration.getLicense();
    }

    /**
     * User limitations describes the limitations on public access.
     * @param licence
     */
    public void setUserLimitation(String licence) {
        log.trace("Setting user limitation: " + licence);
        // Unlike the guarded site and name setters, this one passes null straight through.
        configuration.setLicense(licence);
    }

    /**
     * @return URL of distributor site
     */
    public String getDistributorSite() {
        return configuration.getDistributorSite();
    }

    /**
     * Set the URL of distributor site
     * @param distributorSite
     */
    public void setDistributorSite(String distributorSite) {
        if (distributorSite != null) {
            log.trace("Setting distributor site: " + distributorSite);
            configuration.setDistributorSite(distributorSite);
        }
    }

    /**
     * @return Distributor Organisation Name
     */
    public String getDistributorOrganisationName() {
        return configuration.getDistributorOrganisationName();
    }

    /**
     * Set Organisation name of Distributor appearing in the metadata
     * @param distributorOrganisationName
     */
    public void setDistributorOrganisationName(String distributorOrganisationName) {
        if (distributorOrganisationName != null) {
            log.trace("Setting distributor organisation name: " + distributorOrganisationName);
            configuration.setDistributorOrganisationName(distributorOrganisationName);
        }
    }

    /**
     * @return Distributor Individual Name
     */
    public String getDistributorIndividualName() {
        return configuration.getDistributorIndividualName();
    }

    /**
     * Set Individual name of Distributor appearing in the metadata
     * @param distributorIndividualName
     */
    public void setDistributorIndividualName(String distributorIndividualName) {
        if (distributorIndividualName != null) {
            log.trace("Setting distributor individual name: " + distributorIndividualName);
            configuration.setDistributorIndividualName(distributorIndividualName);
        }
    }

    /**
     * @return user name
     */
    public String getUser() {
        // The user name is kept on cytatoMetadata and is separate from the provider individual
        // name.
        return cytatoMetadata.getUser();
    }

    /**
     * Set the user name.
     * @param user
     */
    public void setUser(String user) {
        log.trace("Setting user name: " + user);
        cytatoMetadata.setUser(user);
    }

    /**
     * @return title of metadata
     */
    public String getTitle() {
        return cytatoMetadata.getTitle();
    }

    /**
     * Set the title that will appear in metadata.
     * @param title
     */
    public void setTitle(String title) {
        log.trace("Setting title: " + title);
        cytatoMetadata.setTitle(title);
    }

    /**
     * Get creation date that will appear in metadata.
     * @return the creation date
     */
    public Date getDate() {
        return cytatoMetadata.getCreationDate();
    }

    /**
     * Set creation date that will appear in metadata
     * @param date
     */
    public void setDate(Date date) {
        log.trace("Setting date: " + date);
        cytatoMetadata.setCreationDate(date);
    }

    /**
     * Presentation form is a tag of metadata..<br>
     * @return
     */
    public PresentationForm getPresentationForm() {
        return cytatoMetadata.getPresentationForm();
    }

    /**
     * Set presentation form that is a tag appearing in metadata
     * @param presentationForm
     */
    public void setPresentationForm(PresentationForm presentationForm) {
        log.trace("Setting presentation form: " + presentationForm);
        cytatoMetadata.setPresentationForm(presentationForm);
    }

    /**
     * @return abstract or description of data
     */
    public String getMetadataAbstract() {
        return cytatoMetadata.getAbstractField();
    }

    /**
     * Set abstract or description of data to appear in metadata
     * @param metadataAbstract
     */
    public void setMetadataAbstract(String metadataAbstract) {
        log.trace("Setting abstract: " + metadataAbstract);
        cytatoMetadata.setAbstractField(metadataAbstract);
    }

    /**
     * @return purpose of data
     */
    public String getMetadataPurpose() {
        return cytatoMetadata.getPurpose();
    }

    /**
     * Set purpose of data to appear in metadata
     * @param metadataPurpose
     */
    public void setMetadataPurpose(String metadataPurpose) {
        log.trace("Setting purpose: " + metadataPurpose);
        cytatoMetadata.setPurpose(metadataPurpose);
    }

    /**
     * @return list of credits
     */
    public List<String> getCredits() {
        return cytatoMetadata.getCredits();
    }

    /**
     * Set the Credits. A list of credits to be appeared in metadata.
     * @param credits
     */
    public void setCredits(List<String> credits) {
        // Despite the "Setting" log text, credits are appended rather than replaced. A second call
        // adds its entries after the first, and a null list throws NullPointerException.
        log.trace("Setting list of credits: " + credits);
        for (String credit : credits) {
            cytatoMetadata.addCredits(credit);
        }
    }

    /**
     * Add a credit to the list of credits
     * @param credit
     */
    public void addCredit(String credit) {
        cytatoMetadata.addCredits(credit);
    }

    /**
     * @return Map&lt;Thesaurus, Set&lt;Strings&gt;&gt; of keywords
     */
    public HashMap<Thesaurus, HashSet<String>> getKeywords() {
        return cytatoMetadata.getDescriptiveKeywords();
    }

    /**
     * Set the keywords (descriptive keywords) .<br>
     * This list will appear in the metadata
     * @param keywords
     */
    public void setKeywords(List<String> keywords) {
        // Like setCredits, this appends to the keywords already held, and a null list throws
        // NullPointerException.
        log.trace("Setting list of keywords: " + keywords);
        for (String keyword : keywords) {
            // Every keyword is filed under the thesaurus registered as "General". The lookup is
            // repeated for each keyword.
            cytatoMetadata.addKeyword(keyword, cytatoMetadata.getConfig().getThesauri().get("General"));
        }
    }

    /**
     * Add keyword to the list of keywords
     * @param keyword
     */
    public void addKeyword(String keyword) {
        log.trace("Adding keyword to list: " + keyword);
        cytatoMetadata.addKeyword(keyword, cytatoMetadata.getConfig().getThesauri().get("General"));
    }

    /**
     * @return A list of {@link TopicCategory}
     */
    public List<TopicCategory> getTopicCategory() {
        return cytatoMetadata.getTopicCategories();
    }

    /**
     * Set the list of {@link TopicCategory}.<br>
     * These topic categories will appear in metadata
     * @param topicCategory
     */
    public void setTopicCategory(List<TopicCategory> topicCategory) {
        // Appends to the existing topic categories. A null list throws NullPointerException.
        log.trace("Setting list of topic category: " + topicCategory);
        for (TopicCategory topic : topicCategory) {
            cytatoMetadata.addTopicCategory(topic);
        }
    }

    /**
     * Add {@link TopicCategory} to the list
     * @param topicCategory
     */
    public void addTopicCategory(TopicCategory topicCategory) {
        log.trace("Adding topic category to list: " + topicCategory);
        cytatoMetadata.addTopicCategory(topicCategory);
    }

    /**
     * @return Bounding box or {@link ExtentImpl}
     */
    public ExtentImpl getExtent() {
        return cytatoMetadata.getExtent();
    }

    /**
     * Set the bounding box with these coordinates.<br>
     * Note that Geotools library is used.
     * @param west
     * @param east
     * @param south
     * @param north
     */
    public void setExtent(double west, double east, double south, double north) {
        // Arguments are in west, east, south, north order, matching GeographicBoundingBoxImpl, not
        // min-x, min-y, max-x, max-y. For example, longitudes 10 to 20 and latitudes 40 to 50 give
        // setExtent(10, 20, 40, 50). Nothing here checks that west < east or south < north.
        log.trace("Setting bounding box: [west=" + west + " ,east=" + east + " ,south=" + south + " ,north=" + north);
        ExtentImpl extent = new ExtentImpl();
        // The new extent holds exactly one geographic element, built from the four given
        // coordinates.
        extent.setGeographicElements(Collections.singleton(new GeographicBoundingBoxImpl(west, east, south, north)));
        extent.setDescription(new SimpleInternationalString("Bounding box"));
        cytatoMetadata.setExtent(extent);
    }

    /**
     * Set the bounding box with {@link ExtentImpl}
     * @param extent
     */
    public void setExtent(ExtentImpl extent) {
        log.trace("Setting bounding box: " + extent);
        cytatoMetadata.setExtent(extent);
    }

    /**
     * @return {@link GeometricObjectType}
     */
    public GeometricObjectType getGeometricObjectType() {
        return cytatoMetadata.getGeometricObjectType();
    }

    /**
     * Set the {@link GeometricObjectType}
     * @param geometricObjectType
     */
    public void setGeometricObjectType(GeometricObjectType geometricObjectType) {
        log.trace("Setting geometric object: " + geometricObjectType);
        cytatoMetadata.setGeometricObjectType(geometricObjectType);
    }

    /**
     * @return {@link TopologyLevel}
     */
    public TopologyLevel getTopologyLevel() {
        return cytatoMetadata.getTopologyLevel();
    }

    /**
     * Set the {@link TopologyLevel}
     * @param topologyLevel
     */
    public void setTopologyLevel(TopologyLevel topologyLevel) {
        log.trace("Setting topology level: " + topologyLevel);
        cytatoMetadata.setTopologyLevel(topologyLevel);
    }

    /**
     * @return Geometry count
     */
    public int getGeometryCount() {
        return cytatoMetadata.getGeometryCount();
    }

    /**
     * Set the Geometry count
     * @param geometryCount
     */
    public void setGeometryCount(int geometryCount) {
        log.trace("Setting geometry count: " + geometryCount);
        cytatoMetadata.setGeometryCount(geometryCount);
    }

    /**
     * The resolution at which the data are considered.
     * @return the resolution
     */
    public double getResolution() {
        return cytatoMetadata.getResolution();
    }

    /**
     * Set the resolution at which the data should be considered.
     * @param resolution the resolution value
     */
    public void setResolution(double resolution) {
        log.trace("Setting resolution: " + resolution);
        cytatoMetadata.setResolution(resolution);
    }

    /**
     * Returns the graphic overview URIs as strings.
     */
    public List<String> getGraphicOverview() {
        return cytatoMetadata.getGraphicOverviewsURI();
    }

    public void setGraphicOverview(Collection<String> graphicOverview) {
        // A null collection logs a warning and leaves the overviews unchanged. Otherwise each
        // entry is added in the collection's iteration order.
        if (graphicOverview != null) {
            graphicOverview.forEach(grO -> {
                log.trace("Setting graphic iverview: " + grO);
                cytatoMetadata.addGraphicOverview(grO);
            });
        } else {
            log.warn("graphicOverview is null");
        }
    }
}
