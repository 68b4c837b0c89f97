/*
 * Decides whether an imported XNPS document may be committed, using settings under one fixed setup
 * key path that is built when the object is created. canCommit allows it in three cases: the
 * global "Księguj wszystkie" flag is set; the document's type is configured and its supplier
 * attribute rule does not block it; or the header carries a commit-after-import info entry set to
 * "1". Per-type settings are read from setup and cached in documentsConfig per document type. The
 * company attribute is fetched through the DAO on each check that needs it.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentCommitAfterImportConfigChecker;

public class DocumentCommitAfterImportConfigChecker implements IDocumentCommitAfterImportConfigChecker {

	public DocumentCommitAfterImportConfigChecker(ICompanyAttributesDao companyAttributesDao) throws SQLException {
		this.companyAttributesDao = companyAttributesDao;
	}

	@Override
	public boolean canCommit(Naglowek header) throws Exception {
		// Checks run in order and stop at the first true, so the DAO is queried only when the
		// global flag is off.
		return configKey.get("Księguj wszystkie").getBoolean() || isCommitAvailableForDocument(header)
				|| containsAfterCommitAdditionalInfo(header.getDocumentheaderinfos());
	}

	private boolean isCommitAvailableForDocument(@NonNull Naglowek header) throws Exception {
		Integer documentType = header.getTyp();
		
		// Types not listed under "Typy dokumentów" are never committed by this route.
		if (!configKey.get("Typy dokumentów").hasKey(documentType.toString()))
			return false;

		ConfigContext config = getDocumentConfig(header.getDocumentType());

		if (!config.isAttributeRequired())
			return true;

		String companyAttributeValue = companyAttributesDao.getAttributeValue(config.getAttributeName(),
				header.getFirmaref());

		// Commit is blocked only when the company's attribute equals the configured value. The
		// comparison is null-safe, so a company with no value still commits against a non-null
		// configured value. Example: configured T and company T give false; company N or null
		// gives true.
		return !Objects.equals(companyAttributeValue, config.getAttributeValue());
	}

	private ConfigContext getDocumentConfig(@NonNull DocumentTypes docType) throws Exception {
		// The first config built for a type is kept and returned on later calls.
		documentsConfig.putIfAbsent(docType, createConfigFromSetup(docType.type()));
		return documentsConfig.get(docType);
	}

	private ConfigContext createConfigFromSetup(@NonNull Integer documentType) throws Exception {
		SetupKey key = getDocumentConfigKey(documentType);
		ConfigContext context = new ConfigContext();
		
		// A missing flag key means there is no attribute rule; the name and value are read only
		// when the rule is on.
		context.setAttributeRequired(false);
		if (key.hasKey("Pomini\u0119cie ksi\u0119gowania dla dostawcy z atrybutem")) {
			context.setAttributeRequired(key.get("Pomini\u0119cie ksi\u0119gowania dla dostawcy z atrybutem").getBoolean());
		}
		
		if (!context.isAttributeRequired())
			return context;

		SetupKey k = key.get("Pomini\u0119cie ksi\u0119gowania dla dostawcy z atrybutem");
		context.setAttributeName(k.get("Nazwa atrybutu").getString());
		context.setAttributeValue(k.get("Warto\u015b\u0107 atrybutu").getString());

		return context;
	}

	private SetupKey getDocumentConfigKey(@NonNull Integer documentType) throws SQLException {
		return configKey.get("Typy dokumentów", documentType.toString());
	}

	private boolean containsAfterCommitAdditionalInfo(List<DocumentHeaderInfo> info) {
		if (info == null)
			return false;

		// True only when an entry with the DocumentCommitAfterImport guid has value "1"; other
		// values or a null list give false.
		return info.stream()
				.filter(i -> Objects.equals(i.getGuid(), DocumentInfoTypes.DocumentCommitAfterImport.getType()))
				.anyMatch(i -> Objects.equals(i.getValue(), "1"));
	}

	private static class ConfigContext {

		private boolean attributeRequired;
		private String attributeName;
		private String attributeValue;

		public void setAttributeRequired(boolean attributeRequired) {
			this.attributeRequired = attributeRequired;
		}

		public void setAttributeName(String attributeName) {
			this.attributeName = attributeName;
		}

		public void setAttributeValue(String attributeValue) {
			this.attributeValue = attributeValue;
		}

		public boolean isAttributeRequired() {
			return attributeRequired;
		}

		public String getAttributeName() {
			return attributeName;
		}

		public String getAttributeValue() {
			return attributeValue;
		}
	}

	private final SetupKey configKey = new NewSetupKey().get("Parametry programu", "Importy", "XNPS",
			"Automatyczne księgowanie importowanych dokumentów");
	/**
	 * Cache keyed by document type, filled by getDocumentConfig.
	 */
	private final Map<DocumentTypes, ConfigContext> documentsConfig = new HashMap<>();
	private final ICompanyAttributesDao companyAttributesDao;

}
