/*
 * Enumerates kinds of extra document information, each bound to a fixed brace-wrapped GUID string
 * that acts as its type identifier. getDocumentInfoType matches a DocumentInfo's type id against
 * these strings to recover the constant. DocumentInfoDefinitions refers to the vehicle
 * registration constants to group original, final and correction entries.
 */
package pl.peltero.business.document;

import java.util.Arrays;
import java.util.Optional;

import pl.peltero.business.document.commit.entities.DocumentInfo;

public enum DocumentInfoTypes {
    /**
     * Identifiers must be unique across constants, because getDocumentInfoType returns the first
     * match in declaration order and a duplicate would hide the later constant.
     */
    BankAccountNumber("{283A86FA-F367-4D97-867F-25D9118A49B3}"),
    ScoCashRegisterOperationId("{6FE310E6-99A9-4679-8FBA-345E1705E2D1}"),
    FuelStocktakingCorrection("{82794318-23D4-4062-B8A3-BAAF65EB5285}"),
    CompanyReceivingProduct("{B08AF2F5-6A17-4615-BC4F-5D19658083B9}"),
    SapDocumentType("{466B3B4A-6689-4B52-B79E-36272ED7A2BA}"),
    ProductCrossingBorderDate("{F727DE92-D8EB-4A20-86AA-D9F4768078BE}"),
    DocumentOriginNumber("{88CAD9A4-FF08-40C5-84E2-5A72A3079AB7}"),
    OutwardWarehouseDocumentAdditionalSubtype("{2DF9EA52-C5C4-4AA7-916F-DE29CF602062}"),
    PackageCount("{CA94B853-FB27-473E-9237-0529BD860192}"),
    CancelledCorrectionId("{7CA24BE3-F045-4900-8431-2AC4700E2069}"),
    CashWithdrawOerationGuid("{F32D1C01-1B06-40E1-9B26-D928E6957D79}"),
    CashWithrdrawOperationDetails("{C18EB808-2907-4B8C-9897-036E2008AA9C}"),
    RequirePackageConfirmation("{4F610116-E95B-4B78-84CF-D54D3ADE41C1}"),
    DocumentCommitAfterImport("{5363E092-EC6A-49B4-A83B-12E3009C6698}"),
    TotalStocktaking("{F0217944-3217-48D5-84B2-A92614125B2D}"),
    DeliveryFinished("{5BE8A955-4DB4-4865-A8C4-FD63C3436239}"),
    PurchaseValueByVat("{8D7AF895-9F88-439E-9D10-6DBD71499DAD}"),
    CreateSurplusShortageDocuments("{E0862014-380A-4378-A5C2-EA09547497B1}"),
    ReceiptUeStatus("{D9FC757C-21CA-4B21-8EE3-EA8C3413F67D}"),
    CommitInvokerIdentifier("{028D2EE2-8453-46C2-A051-FCEE9A5C4509}"),
    DeliveryNumberRequired("{F73330B8-E0C3-4C48-AC53-E7DB63443291}"),

    /**
     * ClientName through ClientCountry hold the client party's details, one identifier per field.
     */
    ClientName("{3185067C-11A5-4E4C-8D49-C2E12C22801A}"),
    ClientAddress("{3A0B52C5-24D0-4804-BCC2-703F75981502}"),
    ClientCity("{5759792C-D71C-4CAD-9B2A-764A89A71A34}"),
    ClientPostalCode("{34B8149E-849E-4538-A84C-26833F52F5FF}"),
    ClientNip("{4A5ED127-DA76-4300-B6C4-99A06EDEA900}"),
    ClientCountry("{1ADA593B-C3B8-4B5D-9296-61BB98C9EB02}"),
    /**
     * Recipient details follow the same per-field pattern as the client entries, each with its own
     * identifier.
     */
    RecipientName("{DD1A402C-4F23-4E5D-B6E5-9FFCB981A736}"),
    RecipientAddress("{714E4573-052B-4435-911E-B0EA1D58343C}"),
    RecipientCity("{AB340984-16D5-4E37-B17B-2100BAE068CB}"),
    RecipientPostalCode("{E768B797-CCE1-42C3-98F0-6D358FD1ADBF}"),
    RecipientNip("{9D50002D-249B-4342-8C1F-C69B30CFA235}"),
    RecipientCountry("{2DF3F478-FF90-4E65-9FAA-E7FFEF9EA4BC}"),

    /**
     * Correction recipient entries have their own identifiers, so they never match the plain
     * Recipient constants.
     */
    CorrectionRecipientName("{883B0664-F0B3-46AE-9EC5-80386C886AE2}"),
    CorrectionRecipientAddress("{7CD32FF3-63ED-4F55-82D2-7B378B292592}"),
    CorrectionRecipientCity("{3E787F68-B848-45D1-B142-0D60CCA8F1D1}"),
    CorrectionRecipientPostalCode("{F29786E9-420C-4013-AD0D-031321138653}"),
    CorrectionRecipientNip("{844208A9-CFC9-45CA-B96E-76AD80138ADB}"),
    CorrectionRecipientCountry("{E0C207B9-C270-4F5E-902C-30934834E0E1}"),

    /**
     * These four constants are the ones DocumentInfoDefinitions groups as original, final,
     * before-correction and after-correction values.
     */
    VehicleRegistrationNumber("{C0F71EC3-2311-4796-8B33-106B444A67D9}"),
    VehicleRegistrationNumberFinal("{6F56F6E2-7E52-47C2-AE4C-4D5DD546BD34}"),
    VehicleRegistrationNumberBeforeCorrection("{4975903F-3086-42CE-AFBD-62BA8FD76551}"),
    VehicleRegistrationNumberAfterCorrection("{EBC41C39-29B5-4DD5-99D8-C643C180C4AE}");

    /**
     * Compared with String.equals against DocumentInfo.getTypeId(), so letter case and the
     * surrounding braces must match exactly.
     */
    final String infoType;
    DocumentInfoTypes(String type) { infoType = type; }
    public String getType() {
        return infoType;
    }
    /**
     * Scans the constants in declaration order and returns the first whose identifier equals the
     * entry's type id. An unknown or null type id yields an empty Optional rather than an
     * exception, unlike the get methods of the other enums here; a null documentInfo throws
     * NullPointerException inside the filter.
     */
    public static Optional<DocumentInfoTypes> getDocumentInfoType(DocumentInfo documentInfo) {
        return Arrays.stream(DocumentInfoTypes.values()).filter(x -> x.getType().equals(documentInfo.getTypeId())).findFirst();
    }
}
