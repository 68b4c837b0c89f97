/*
 * Enum of SAP document types, each bound to an integer code; a static map built once from values()
 * lets get() turn a code back into its constant.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum SapDocumentType {
	
	SupplyAviso(1),	
	FranchiseHolderReckonUp(2),	
	DocumentCorrection(3),
	DocumentCancellation(4);
	
	private Integer type;
	private static Map<Integer, SapDocumentType> types = new HashMap<Integer, SapDocumentType>();
	
	static {
		for (SapDocumentType type : SapDocumentType.values()) {
			SapDocumentType.types.put(type.type(), type);		
		}		
	}
	
	public Integer type() {
		return type;
	}
	
	/**
	 * Any code missing from the map, null included, raises a RuntimeException naming the code
	 * rather than returning null.
	 */
	public static SapDocumentType get(Integer type) {
		SapDocumentType sapDocumentType = SapDocumentType.types.get(type);		
		if (sapDocumentType == null) {
			throw new RuntimeException(Messages.tr("Brak typu dokumentu SAP: {0}", type)); 
		}		
		return sapDocumentType;
	}
	
	private SapDocumentType(Integer type) {
		this.type = type;
	}

}
