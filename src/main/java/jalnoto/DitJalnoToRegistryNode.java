/*
 * A mutable holder for one registry record: twenty-two single-valued string fields and four string
 * arrays, each written and read through its own accessor with no checks, parsing or conversion.
 * Whatever is passed in, null included, is stored as is and returned unchanged.
 */
package jalnoto;

/**
 * One cone search service as the registry describes it; PerformJalnoTo fills it in.
 */
public class DitJalnoToRegistryNode {

	/**
	 * Every value stays a string, including the ones that read like numbers, such as entry size,
	 * max SR and max records. Callers that need a number must parse it themselves and handle text
	 * that does not parse.
	 */
	private String _title, _shortName, _publisher, _creator, _description, _contributor, _date,
			_version, _identifier, _referenceURL, _serviceURL, _contactName, _contactEmail, _type,
			_coverageSpatial, _coverageTemporal, _entrySize, _maxSR, _maxRecords, _facility,
			_serviceType, _validationLevel;
	/**
	 * Multi-valued fields keep the array reference they were given, not a copy. Changes the caller
	 * later makes to that array show through here.
	 */
	private String[] _subject, _coverageSpectral, _contentLevel, _instrument;

	public String getTitle() { return _title; }
	public void setTitle(String value) { _title = value; }
	public String getShortName() { return _shortName; }
	public void setShortName(String value) { _shortName = value; }
	public String getPublisher() { return _publisher; }
	public void setPublisher(String value) { _publisher = value; }
	public String getCreator() { return _creator; }
	public void setCreator(String value) { _creator = value; }
	public String getDescription() { return _description; }
	public void setDescription(String value) { _description = value; }
	public String getContributor() { return _contributor; }
	public void setContributor(String value) { _contributor = value; }
	/**
	 * The date is kept as whatever text the caller supplies; no format is imposed or checked.
	 */
	public void setDate(String value) { _date = value; }
	public String getVersion() { return _version; }
	public void setVersion(String value) { _version = value; }
	public String getIdentifier() { return _identifier; }
	public void setIdentifier(String value) { _identifier = value; }
	public String getReferenceURL() { return _referenceURL; }
	public void setReferenceURL(String value) { _referenceURL = value; }
	public String getServiceURL() { return _serviceURL; }
	public void setServiceURL(String value) { _serviceURL = value; }
	public String getContactName() { return _contactName; }
	public void setContactName(String value) { _contactName = value; }
	public String getContactEmail() { return _contactEmail; }
	public void setContactEmail(String value) { _contactEmail = value; }
	public String getType() { return _type; }
	public void setType(String value) { _type = value; }
	public String getCoverageSpatial() { return _coverageSpatial; }
	public void setCoverageSpatial(String value) { _coverageSpatial = value; }
	public String getCoverageTemporal() { return _coverageTemporal; }
	public void setCoverageTemporal(String value) { _coverageTemporal = value; }
	public String getEntrySize() { return _entrySize; }
	public void setEntrySize(String value) { _entrySize = value; }
	/**
	 * A value such as "0.5" stays the string "0.5". A null stays null rather than becoming zero.
	 */
	public String getMaxSR() { return _maxSR; }
	public void setMaxSR(String value) { _maxSR = value; }
	public String getMaxRecords() { return _maxRecords; }
	public void setMaxRecords(String value) { _maxRecords = value; }
	public String getFacility() { return _facility; }
	public void setFacility(String value) { _facility = value; }
	public String getServiceType() { return _serviceType; }
	public void setServiceType(String value) { _serviceType = value; }
	public String getValidationLevel() { return _validationLevel; }
	public void setValidationLevel(String value) { _validationLevel = value; }
	/**
	 * Stores the caller's array itself, so a null or an empty array is kept exactly as given.
	 */
	public void setSubject(String[] values) { _subject = values; }
	public void setCoverageSpectral(String[] values) { _coverageSpectral = values; }
	public void setContentLevel(String[] values) { _contentLevel = values; }
	public void setInstrument(String[] values) { _instrument = values; }
}
