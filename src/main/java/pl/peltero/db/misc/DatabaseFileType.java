/*
 * Lists the files stored in the database. Each constant pairs a fixed braced identifier with a
 * human-readable Polish description, which fits the id and description arguments of
 * DatabaseFileDao.save.
 */
package pl.peltero.db.misc;

/**
 * Listing zawierający identyfikatory plików przechowywanych na bazie.
 */
public enum DatabaseFileType {
	/**
	 * The identifiers are literal keys: a row saved under one of them can only be found again with
	 * the same string, so changing a value would leave rows saved under the old one unreachable.
	 */
	CASH_REGISTER_PRODUCT_TREE("{03C0EADD-5457-4103-84FD-3C3F4C81519F}", "Konfiguracja podręcznego zbioru towarów"),
	SCO_CASH_REGISTER_PRODUCT_TREE("{FCF8A73F-7938-4BDC-8155-1B73E484275B}", "Konfiguracja podręcznego zbioru towarów - na kasie SCO"),
	RESTAURANT_MENU("{DB889238-0D35-4DCC-88BA-3E5C1AAD0FF0}", "Konfiguracja menu restauracji"),
	DUAL_POS_PRODUCT_TREE("{AB67974B-03E5-4832-9528-EC5C3705BCC1}", "Konfiguracja podręcznego zbioru towarów na kasie DualPos"),
	DUAL_POS_QUICK_MENU_PRODUCT_TREE("{430D4DB2-AD67-41B1-BE7D-D594F3B7B198}", "Konfiguracja menu szybkiego wyboru na kasie DualPos"),
	MIDDLE_MAN_SERVICES_CONFIG("{96D35FD2-546F-4CCA-B817-CF66361BF0BB}", "Konfiguracja pośredników EDI");
	
	private String id;
	private String description;
	
	private DatabaseFileType(String id, String description) {
		this.id = id;
		this.description = description;
	}
	
	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
