/*
 * Named properties, each bound to a fixed GUID string that getGuid returns; the GUID is the only
 * data a constant holds.
 */
package pl.peltero.business;

public enum PropertyTypes {

	SendingFlightsToCashRegisterRequired("{2EBACD4F-AE25-4D15-97B7-ACBB3BDB9FB9}"), SendingCountriesToCashRegisterRequired(
			"{A6E2D258-BE98-4533-874B-12B02BAE0E1B}"), FkExportDocumentIdentification("{98F9C642-A198-41FE-A5F6-A87CF449755E}"), DocumentReferenceSequence(
			"{B3FA06AC-6CC0\u20134C9E-8D6B-A79A3323C695}"), SeasonalPeriodsLastQueryTime("{A44FC7CF-A065-4F63-8315-04542C95FA7B}");

	private String propertyType;

	public String getGuid() {
		return propertyType;
	}

	PropertyTypes(String propertyType) {
		this.propertyType = propertyType;
	}
}
