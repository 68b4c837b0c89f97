/*
 * Holds the contractor rules for each supported document type: which contractor type is allowed
 * and which role the contractor plays. Both maps are filled lazily on first use of their getter
 * and are then kept for all later calls.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.firma.TypFirmy;

public class DocumentContractorConfig
{
	private static Map<DocumentTypes, TypFirmy> contractorTypeMap;
	
	private static Map<DocumentTypes, ContractorRoleType> contractorRoleMap;
	
	private static void initializeRoleMap()
	{
		contractorRoleMap = new HashMap<DocumentTypes, ContractorRoleType>();
		contractorRoleMap.put(DocumentTypes.ExternalDelivery_Primary, ContractorRoleType.Issuer);
		contractorRoleMap.put(DocumentTypes.ExternalReturn_Primary, ContractorRoleType.Issuer);
		contractorRoleMap.put(DocumentTypes.WarehouseTransferInward_Primary, ContractorRoleType.Issuer);
		contractorRoleMap.put(DocumentTypes.WarehouseTransferOutward_Primary, ContractorRoleType.Issuer);
		contractorRoleMap.put(DocumentTypes.WastageReport_Giveaway, ContractorRoleType.Issuer);
		contractorRoleMap.put(DocumentTypes.WastageReport_Damage, ContractorRoleType.None);
	}
	
	private static void initializeTypeMap()
	{
		contractorTypeMap = new HashMap<DocumentTypes, TypFirmy>();
		contractorTypeMap.put(DocumentTypes.ExternalDelivery_Primary, TypFirmy.Dostawca);
		contractorTypeMap.put(DocumentTypes.ExternalReturn_Primary, TypFirmy.Dostawca);
		contractorTypeMap.put(DocumentTypes.WarehouseTransferInward_Primary, TypFirmy.Sklep);
		contractorTypeMap.put(DocumentTypes.WarehouseTransferOutward_Primary, TypFirmy.Sklep);
		contractorTypeMap.put(DocumentTypes.WastageReport_Giveaway, TypFirmy.Dostawca);
		// The explicit null means no contractor type is set for damage reports. A lookup for a
		// type missing from the map also returns null, so the getter cannot tell the two cases
		// apart.
		contractorTypeMap.put(DocumentTypes.WastageReport_Damage, null);
	}
	
	public static TypFirmy getAllowedContractorType(DocumentTypes documentType)
	{
		if(contractorTypeMap == null) initializeTypeMap();
		// Returns null for unmapped document types instead of throwing, unlike getContractorRole.
		return contractorTypeMap.get(documentType);
	}
	
	public static ContractorRoleType getContractorRole(DocumentTypes documentType)
	{
		if(contractorRoleMap == null) initializeRoleMap();
		// containsKey is used instead of checking for a null result, so only unmapped types are
		// refused. Damage reports, mapped to None, are accepted.
		if(!contractorRoleMap.containsKey(documentType)) throw new InvalidDataException("Dokument o typie ("
				+ documentType.type() + ", " + documentType.subType() + ") nie jest obsługiwany.");
		return contractorRoleMap.get(documentType);
	}
}
