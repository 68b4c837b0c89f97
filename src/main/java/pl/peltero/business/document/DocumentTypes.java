/*
 * Maps numeric document codes, a main type plus a subtype, to named constants and back. Each
 * constant holds either a fixed numeric subtype or, for the correction entries of type 22, a
 * reference to the constant whose document it corrects; in that case its subtype is read from the
 * referenced constant's type. Once every constant exists, a static initializer fills a two-level
 * map keyed first by type and then by subtype, and all lookup methods read only that map. A
 * constant can also be turned into a DocumentType value, an SQL tuple or a dotted configuration
 * string.
 */
package pl.peltero.business.document;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * Within each main type, subtype 0 marks the base entry, and the single-argument lookups return
 * it. Numbers that no constant declares, such as type 15 or the pair (1, 6), have no entry in the
 * lookup map, so get throws and tryGet returns null for them.
 */
public enum DocumentTypes {
    //----------------------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------------------
    //Invoice(docType, docSubType)
    AllTypes(0, 0),
    Invoice(1, 0),
    Invoice_Primary(1, 1),
    Invoice_Gross(1, 2),
    Invoice_LF(1, 3),
    Invoice_Press(1, 4),
    Invoice_Costs(1, 5),
    Invoice_AggregateReturn(1, 7),
    Invoice_Packaging(1, 8),
    Invoice_PackagingReturn(1, 9),
    Invoice_Correction(2, 0),
    Invoice_Correction_Primary(2, 1),
    Invoice_Correction_LF(2, 3),
    Invoice_Correction_Press(2, 4),
    Invoice_Correction_Costs(2, 5),
    Invoice_Correction_Retro(2, 6),
    InternalInvoice(3, 0),
    InternalInvoice_Wastage(3, 1),
    InternalInvoice_InternalConsumption(3, 2),
    InternalInvoice_Advertisement(3, 3),
    InternalInvoice_Donation(3, 4),
    InternalInvoice_Representation(3, 5),
    InternalInvoice_Other(3, 6),
    InternalInvoice_PackagingSettlement(3, 7),
    ReceiptInvoice(4, 0),
    ReceiptInvoice_Main(4, 1),
    ReceiptInvoice_NonFiscal(4, 2),
    ReceiptInvoice_EUSale(4, 3),
    ReceiptInvoice_OnFiscalPrinter(4, 6),
    ReceiptInvoiceCorrection(5, 0),
    ReceiptInvoiceCorrection_Main(5, 1),
    ReceiptInvoiceCorrection_NonFiscal(5, 2),
    ReceiptInvoiceCorrection_NonFiscalFuel(5, 5),
    Account(6, 0),
    AccountCorrection(7, 0),
    ExternalDelivery(8, 0),
    ExternalDelivery_Primary(8, 1),
    ExternalDelivery_Gross(8, 2),
    ExternalDelivery_LF(8, 3),
    ExternalDelivery_Press(8, 4),
    ExternalDelivery_Excess(8, 5),
    ExternalDelivery_PressExcess(8, 6),
    ExternalDelivery_Prepaid(8, 7),
    ExternalDelivery_Petrol(8, 8),
    ExternalDelivery_Gratis(8, 9),
    ExternalReturn(9, 0),
    ExternalReturn_Primary(9, 1),
    ExternalReturn_Press(9, 2),
    ExternalReturn_Sale(9, 3),
    ExternalReturn_Deficiency(9, 4),
    ExternalReturn_PressDeficiency(9, 5),
    WarehouseTransferInward(10, 0),
    WarehouseTransferInward_ProductAcceptance(10, 3),
    WarehouseTransferInward_PackagingAcceptance(10, 4),
    WarehouseTransferInward_Primary(10, 5),
    WarehouseTransferInward_Excess(10, 7),
    WarehouseTransferInward_Direct(10, 8),
    WarehouseTransferOutward(11, 0),
    WarehouseTransferOutward_ProductIssue(11, 1),
    WarehouseTransferOutward_PackagingIssue(11, 2),
    WarehouseTransferOutward_Primary(11, 3),
    WarehouseTransferOutward_Deficiency(11, 7),
    WarehouseTransferOutward_ThroughDC(11, 8),
    WarehouseTransferOutward_Recycling(11, 9),
    WarehouseTransferOutward_Complaint(11, 10),
    WarehouseTransferOutward_Direct_Shortage(11, 11),
    WarehouseTransferOutward_Ecommerce(11, 12),
    WarehouseTransferOutward_Repurchase(11, 13),
    WarehouseTransferOutward_ParcelInStore(11, 14),
    WarehouseTransferOutward_ParcelInStore_Shortage(11, 15),
    WarehouseTransferOutward_AutomaticIssue(11, 16),
    WarehouseTransferOutward_ClientComplaint(11, 17),
    WarehouseTransferOutward_ClientComplaint_Shortage(11, 18),
    SaleCancellationReport(12, 0),
    SaleCancellationReport_PaymentReturn(12, 2),
    SaleCancellationReport_AutomaticReturn(12, 3),
    SaleCancellationReport_ReturnWithoutRefund(12, 4),
    PackageDelivery(13, 0),
    PackageReturn(14, 0),
    WastageReport(16, 0),
    WastageReport_RefrigerationFailure(16, 1),
    WastageReport_Donation(16, 2),
    WastageReport_Expiry(16, 3),
    WastageReport_Damage(16, 4),
    WastageReport_Shoplifting(16, 5),
    WastageReport_Loss_Other(16, 6),
    WastageReport_Loss_Smoked_Meat(16, 7),
    WastageReport_Loss_Dairy(16, 8),
    WastageReport_Loss_Fruits(16, 9),
    WastageReport_UtilizationMeat(16, 10),
    WastageReport_UtilizationSmokedMeat(16, 11),
    WastageReport_UtilizationCheese(16, 12),
    WastageReport_MCTransportBroken(16, 13),
    WastageReport_MCComplaint(16, 14),
    WastageReport_Snippets(16, 15),
    WastageReport_Plasma(16, 16),
    WastageReport_QualityLoss(16, 17),
    WastageReport_ComplaintDenial(16, 18),
    WastageReport_IncidentalDamage(16, 19),
    WastageReport_InsurenceCommited(16, 20),
    WastageReport_Project(16, 21),
    WastageReport_Giveaway(16, 22),
    WastageReport_ClearanceSaleRemainder(16, 23),
    WastageReport_Production(16, 24),
    WastageReport_Waste(16, 25),
    RepricingRecord(17, 0),
    RepricingRecord_PriceChange(17, 2),
    RepricingRecord_Sale(17, 3),
    RepricingRecord_Document(17, 4),
    RepricingRecord_PriceChange_Negative_Stock(17, 5),
    RepricingRecord_Sale_Negative_Stock(17, 6),
    RepricingRecord_Document_Negative_Stock(17, 7),
    CustomerProductReturn(18, 0),
    RepricingRecordWithMovement(19, 0),
    RepricingRecordWithMovement_BOM(19, 1),
    RepricingRecordWithMovement_Composition(19, 2),
    RepricingRecordWithMovement_Decomposition(19, 3),
    RepricingRecordWithMovement_StockMovement(19, 4),
    RepricingRecordWithMovement_RepricingMeat(19, 5),
    RepricingRecordWithMovement_RepricingDairy(19, 6),
    RepricingRecordWithMovement_RepricingFruits(19, 7),
    RepricingRecordWithMovement_RepricingOthers(19, 8),
    RepricingRecordWithMovement_ManualBOM(19, 9),
    InternalConsumption(20, 0),
    InternalConsumption_Cleansers(20, 1),
    InternalConsumption_Samples(20, 2),
    InternalConsumption_ProtectiveClothing(20, 3),
    InternalConsumption_Advertisement(20, 4),
    InternalConsumption_Representation(20, 5),
    InternalConsumption_Other(20, 6),
    InternalConsumption_PrintingToners(20, 8),
    InternalConsumption_PrinterScalesMaterialConsumption(20, 9),
    InternalConsumption_Stationery(20, 10),
    InternalConsumption_UtilizationMaterials(20, 11),
    InternalConsumption_PriceTagMaterials(20, 12),
    InternalConsumption_Accessories(20, 13),
    InternalConsumption_Packagings(20, 14),
    InternalConsumption_WrappingFoil(20, 15),
    InternalConsumption_Bonuses(20, 16),
    InternalConsumption_Gadgets(20, 17),
    InternalConsumption_Petrol(20, 18),
    InternalConsumption_Foodstuffs(20, 19),
    InternalConsumption_Packages(20, 20),
    InternalConsumption_Packagings2(20, 21),
    InternalConsumption_ProductionMaterials(20, 22),
    InternalConsumption_OwnNeed(20, 23),
    InternalConsumption_Donation(20, 24),
    InternalConsumption_Theft(20, 25),
    InternalConsumption_Degustation(20, 26),
    InternalConsumption_Giftcard(20, 27),
    InternalConsumption_KCMigration(20, 28),
    InternalConsumption_Office(20, 29),
    InternalConsumption_Enomatic(20, 30),
    InternalConsumption_Marketing(20, 31),
    InternalConsumption_Beer(20, 32),
    InternalConsumption_Food(20, 33),
    InternalConsumption_Beverages(20, 34),
    InternalConsumption_Drinks(20, 35),
    InternalConsumption_Destroyed(20, 36),
    InternalConsumption_Loss(20, 37),
    InternalConsumption_DestroyedTransport(20, 38),
    InternalConsumption_Testers(20, 39),
    InternalConsumption_StoreNeeds(20, 40),
    InternalConsumption_Promotion(20, 41),
    InternalConsumption_Expired(20, 42),
    InternalConsumption_Service(20, 43),
    InternalConsumption_RegionalNeeds(20, 44),
    InternalConsumption_ControlNeeds(20, 45),
    InternalConsumption_Covid(20, 46),
    InternalConsumption_OwnBrands(20, 47),
    InternalConsumption_Burglary(20, 48),
    InternalConsumption_BarbequeGas(20, 49),
    InternalConsumption_EcoPeaCoal(20, 50),
    InternalConsumption_FirstAidKit(20, 51),
    InternalConsumption_Production(20, 52),
    InternalConsumption_FixedAssets(20, 53),
    InternalConsumption_Paper(20, 54),
    InternalConsumption_Cards(20, 55),
    StockTakingCorrection(21, 0),
    StockTakingCorrection_Normal(21, 1),
    StockTakingCorrection_Press(21, 2),
    StockTakingCorrection_Inconsistency(21, 5),
    StockTakingCorrection_SurplusNormal(21, 6),
    StockTakingCorrection_DeficiencyNormal(21, 7),
    StockTakingCorrection_SurplusPress(21, 8),
    StockTakingCorrection_DeficiencyPress(21, 9),
    StockTakingCorrection_Gratis(21, 10),
    StockTakingCorrection_GratisMeat(21, 11),
    StockTakingCorrection_GratisDairy(21, 12),
    StockTakingCorrection_GratisFruits(21, 13),
    StockTakingCorrection_GratisDrinks(21, 14),
    StockTakingCorrection_DeficitRecycling(21, 15),
    StockTakingCorrection_ExcessRecycling(21, 16),
    StockTakingCorrection_Other(21, 17),
    StockTakingCorrection_ExcessRepurchase(21, 18),
    StockTakingCorrection_ExcessAutomaticIssue(21, 19),
    StockTakingCorrection_DeficitCompensation(21, 20),
    CashOutcome(23, 0),
    CashOutcome_TakingsToBankDisbursement(23, 1),
    CashOutcome_TakingsToReceipt(23, 2),
    CashOutcome_TakingsToHeadquarters(23, 3),
    CashOutcome_Deficiency(23, 4),
    CashOutcome_Salary(23, 5),
    CashOutcome_Equivalent(23, 6),
    CashOutcome_Other(23, 7),
    CashOutcome_Deposit(23, 8),
    CashOutcome_ScoTakings(23, 9),
    CashOutcome_ScoDeposit(23, 10),
    CashOutcome_Terminal(23, 11),
    CashOutcome_DepositReturn(23, 12),
    CashOutcome_Invoices(23, 13),
    CashOutcome_Advance(23, 14),
    CashOutcome_Delegation(23, 16),
    CashOutcome_Taxi(23, 17),
    CashOutcome_ParkingFee(23, 18),
    CashOutcome_Fines(23, 19),
    CashOutcome_Freelance(23, 20),
    CashOutcome_Costs(23, 21),
    CashOutcome_TaxFree(23, 22),
    CashOutcome_ScooterService(23, 23),
    CashOutcome_Packagings(23, 28),
    CashOutcome_RecipientReturn(23, 29),
    CashOutcome_NegativeTakings(23, 30),
    CashIncome(24, 0),
    CashIncome_Takings(24, 1),
    CashIncome_Excess(24, 2),
    CashIncome_Other(24, 3),
    CashIncome_Terminal(24, 4),
    CashIncome_ScoTakings(24, 5),
    CashIncome_Disbursement(24, 6),
    CashIncome_Deposit(24, 7),
    CashIncome_CashDifferences(24, 9),
    CashIncome_ParkingFee(24, 10),
    CashIncome_Insurance(24, 11),
    CashIncome_Tax(24, 12),
    CashIncome_Voucher(24, 13),
    CashIncome_Freelance(24, 14),
    CashIncome_Costs(24, 15),
    CashIncome_TaxFree(24, 16),
    CashIncome_ScooterService(24, 17),
    CashIncome_Freelance2(24, 20),
    CashIncome_Packagings(24, 21),
    CashTransfer(25, 0),
    StockValueCorrection(26, 0),
    StockValueCorrection_Document(26, 1),
    StockValueCorrection_Sale(26, 2),
    StockValueCorrection_Other(26, 3),
    StocktakingReport(27, 0),
    StocktakingReport_Excess(27, 1),
    StocktakingReport_Deficiency(27, 2),
    StocktakingReport_PartialExcess(27, 3),
    StocktakingReport_PartialDeficiency(27, 4),
    SalesInvoice(28, 0),
    SalesInvoice_ReverseCharge(28, 1),
    TaxFree(30, 0),
    PaymentOrder(32, 0),
    PaymentOrder_CustomerCollection(32, 1),
    PaymentOrder_HomeDelivery(32, 2),
    PaymentOrder_HomeDeliveryOrderedByPhone(32, 3),
    PaymentOrder_PickUpInAnHour(32, 4),
    PaymentOrder_DefectiveProducts(32, 5),
    PaymentOrder_AfterInwardWarehouseTransfer(32, 6),
    PaymentOrder_Leasing(32, 7),
    PaymentOrder_XboxAllAccess(32, 8),
    PaymentOrder_ParcelInStore(32, 9),
    PaymentOrder_SaleBlockade(32, 10),
    PaymentOrder_SaleFromStoreInventory(32, 11),
    PaymentOrder_StoreReservation(32, 12),
    InternalInvoiceCorrection(34, 0),
    InternalInvoiceCorrection_Wastage(34, 1),
    InternalInvoiceCorrection_InternalConsumption(34, 2),
    InternalInvoiceCorrection_Advertisement(34, 3),
    InternalInvoiceCorrection_Donation(34, 4),
    InternalInvoiceCorrection_Representation(34, 5),
    InternalInvoiceCorrection_Other(34, 6),
    InternalInvoiceCorrection_PackagingSettlement(34, 7),
    ServicedProductIssue(36, 0),
    ServicedProductIssue_CustomerProduct(36, 1),
    ServicedProductIssue_StoreProduct(36, 2),
    ServicedProductReturn(37, 0),
    ServicedProductReturn_Primary(37, 1),
    OwnerWarehouseTransfer(38, 0),
    PaymentConfirmation(39, 0),
    PaymentConfirmation_Credit(39, 1),
    CatalogueOrder(40, 0),
    SalesConfirmation(41, 0),
    ProductIssueConfirmation(42, 0),
    ExportInvoice(43, 0),
    ExportInvoice_NonUE(43, 1),
    ExportInvoice_UE(43, 2),
    ReturnOrder(44, 0),
    ReturnOrder_DeliveryDeficiency(44, 1),
    ReturnOrder_ProductReturn(44, 2),
    ReturnOrder_DeliveryExcess(44, 3),
    ReturnOrder_QualityComplaint(44, 4),
    ReturnOrder_PromotionReturn(44, 5),
    ReturnOrder_PackagingReturn(44, 6),
    ReturnOrder_WarehouseTransferOutward(44, 7),
    SaleInvoiceCorrection(45, 0),
    SaleInvoiceCorrection_ReverseCharge(45, 1),
    TransportDifferencesProtocol(46, 0),
    PriceChangeCommand(47, 0),
    StockMovementCommand(48, 0),
    StockMovementCommand_MovementToDistributionCenter(48, 1),
    StockMovementCommand_MovementToDistributorWithDistributionCenter(48, 2),
    StockMovementCommand_MovementToDistributorWithoutDistributionCenter(48, 3),
    StockMovementCommand_MovementToStore(48, 4),
    StockMovementCommand_PspComplaint(48, 5),
    StockMovementCommand_ExchangeComplaint(48, 6),
    StockMovementCommand_CustomerComplaint(48, 7),
    StockMovementCommand_PspScooterService(48, 8),
    StockMovementCommand_PspNonScooterService(48, 9),
    StockMovementCommand_ExchangeService(48, 10),
    StockMovementCommand_CustomerServiceScooter(48, 11),
    StockMovementCommand_CustomerServiceNonScooter(48, 12),
    StockMovementCommand_MovementToStoreByDistributionCenter(48, 13),
    StockMovementCommand_MovementFromDistributionCenter(48, 14),
    StockMovementCommand_MovementFromStoreByDistributionCenter(48, 15),
    StockMovementCommand_MovementFromStore(48, 16),
    StockMovementCommand_ExternalDelivery(48, 17),
    StockMovementCommand_ExternalReturn(48, 18),
    StockMovementCommand_InternalMovement(48, 19),
    StockMovementCommand_PickupInAnHour(48, 20),
    StockMovementCommand_DefectiveProducts(48, 21),
    StockMovementCommand_OrderAfterSale(48, 22),
    StockMovementCommand_OrderForClient(48, 23),
    StockMovementCommand_CanceledOutwardWarehouseTransfer(48, 24),
    StockMovementCommand_ParcelInStore(48, 25),
    StockMovementCommand_SaleBlockade(48, 26),
    StockMovementCommand_Direct(48, 27),
    AdvanceInvoice(49, 0),
    AdvanceInvoice_Primary(49, 1),
    AdvanceInvoiceCorrection(50, 0),
    AdvanceInvoiceCorrection_Primary(50, 1),
    CashRegisterDisbursmentCommand(51, 0),
    CashRegisterDisbursmentCommand_TaxFree(51, 1),
    Compensation(52, 0),
    Compensation_Basic(52, 1),
    Compensation_Reinvoice(52, 2),
    ReceiptSpecification(53, 0),
    ReceiptSpecification_Basic(53, 1),
    /**
     * The base correction keeps subtype 0. The entries after it pass a constant instead of a
     * number, so each one's subtype becomes that constant's type; for example,
     * Correction_WastageReport resolves to (22, 16).
     */
    Correction(22, 0),
    /**
     * Passing ExternalDelivery as an argument compiles only because that constant is declared
     * above this line. Java rejects a simple-name reference to an enum constant declared further
     * down, so any corrected type must be declared before its correction entry.
     */
    Correction_ExternalDelivery(22, ExternalDelivery),
    Correction_ExternalReturn(22, ExternalReturn),
    Correction_WarehouseTransferInward(22, WarehouseTransferInward),
    Correction_WarehouseTransferOutward(22, WarehouseTransferOutward),
    Correction_WastageReport(22, WastageReport),
    Correction_InternalConsumption(22, InternalConsumption),
    Correction_StocktakingReport(22, StocktakingReport),
    Correction_ReturnOrder(22, ReturnOrder),
    InternetOrder(54, 0),
    InternetOrder_Completed(54, 1),
    InternetOrder_ForCollection(54, 2),
    DeliveryComplaint(55, 0),
    DeliveryComplaint_Return(55, 1),
    DeliveryComplaint_Utilization(55, 2),
    DeliveryComplaint_Deficiency(55, 3),
    DcDeliveryComplaint(57, 0),
    DcDeliveryComplaint_LackOfProducts(57, 1),
    DcDeliveryComplaint_SurplusInvoicing(57, 2),
    DcDeliveryComplaint_SurplusReturn(57, 3),
    DcDeliveryComplaint_UnorderedProducts(57, 4),
    DcDeliveryComplaint_ShortExpirationDateReturn(57, 5),
    DcDeliveryComplaint_DamageProducts(57, 6),
    DcDeliveryComplaint_SeasonalReturn(57, 7),
    DcDeliveryComplaint_HiddenDefect(57, 8),
    DcDeliveryComplaint_WithdrawnProducts(57, 9),
    DcDeliveryComplaint_ExpiredProducts(57, 10),
    DcDeliveryComplaint_UnapprovedOrder(57, 11),
    DcDeliveryComplaint_Others(57, 12),
    AccountingNote(58, 0),
    AccountingNote_GiftCardProvision(58, 1),
    AccountingNote_NonFiscalProducts(58, 2),
    AccountingNoteCorrection(59, 0),
    AccountingNoteCorrection_GiftCardProvision(59, 1),
    AccountingNoteCorrection_NonFiscalProducts(59, 2);
    //----------------------------------------------------------------------------------------------
    // Atributes
    //----------------------------------------------------------------------------------------------
    private final Integer type;
	/**
	 * This stays null for constants built with a corrected document, because the second
	 * constructor never sets it. Read it through subType(), which falls back to the corrected
	 * constant's type.
	 */
	private Integer subType;
    /**
     * Only the second constructor sets this. It is null for every constant created with a numeric
     * subtype, and subType(), docType() and the map key all branch on that null.
     */
    private DocumentTypes correctedDocType;

    //----------------------------------------------------------------------------------------------
    public Integer type() { return this.type; }

    // For corrections the subtype is the type of the corrected document
    public Integer subType() {
        // Correction_ReturnOrder has no stored subtype and so reports 44, the type of ReturnOrder.
        // Invoice_LF has no corrected document and returns its stored 3.
        return this.correctedDocType != null ? this.correctedDocType.type() : this.subType;
    }

    /**
     * Builds a fresh DocumentType on every call. The third argument is the corrected constant's
     * own subtype, which is 0 for every constant used as a correction target here. So
     * Correction_ExternalDelivery yields (22, 8, 0), while a plain constant such as Invoice_Gross
     * yields (1, 2, null).
     */
    public DocumentType docType() {
        Integer correctedDocumentSubType = this.correctedDocType != null ?
                this.correctedDocType.subType() : null;
        return new DocumentType(this.type(), this.subType(), correctedDocumentSubType);
    }
    public DocumentTypes correctedDocType() {
        return  this.correctedDocType;
    }
    /**
     * MessageFormat formats each number with the default locale's number format. Every code here
     * is below 1000, so no grouping separator appears. Invoice_Gross gives "(1, 2)" and
     * Correction_StocktakingReport gives "(22, 27)".
     */
    public String toSql(){
        return MessageFormat.format("({0}, {1})", this.type(), this.subType());
    }

    @NonNull
    public String toConfigString() {
        // Both numbers come from the accessors, so correction entries use the corrected type as
        // the second part. Invoice_Press gives "1.4" and Correction_WastageReport gives "22.16".
        return String.format("%d.%d", type(), subType());
    }

    /**
     * Compares only the main type and ignores subtypes. Invoice_Gross.equalType(Invoice_LF) is
     * true because both have type 1, and Invoice.equalType(Invoice_Correction) is false (1 against
     * 2). A null rhs throws NullPointerException when rhs.type() is called.
     */
    public Boolean equalType(DocumentTypes rhs) {
        return this.type.equals(rhs.type());
    }

    //----------------------------------------------------------------------------------------------
    //Constructors
    //----------------------------------------------------------------------------------------------
    DocumentTypes(Integer type, Integer subType) {
        // Used by every constant with a numeric subtype. It leaves correctedDocType null, which
        // makes subType() return the stored value.
        this.type = type;
        this.subType = subType;
    }

    /**
     * Used only by the Correction_* entries of type 22. It leaves the subType field null, so every
     * reader must go through subType() to get the corrected constant's type.
     */
    DocumentTypes(Integer type, DocumentTypes correctedDocType) {
        this.type = type;
        this.correctedDocType = correctedDocType;
    }

    //----------------------------------------------------------------------------------------------
    // Utils
    //----------------------------------------------------------------------------------------------
    public static DocumentTypes get(Integer docType) {
        // Resolves the base entry with subtype 0. Every main type declared here has such an entry,
        // so for example get(16) returns WastageReport and get(22) returns Correction.
        return get(docType, 0);
    }

    public static DocumentTypes get(DocumentType dt) {
        // Only the type and subtype take part in the lookup. Any corrected-document subtype held
        // by dt is not consulted.
        return get(dt.getType(), dt.getSubType());
    }

    public static DocumentTypes get(Integer docType, Integer docSubType) {
        // The first level is keyed by main type. An unknown type, or a null docType, finds no
        // inner map, and the method throws with a message that names the type.
        Map<Integer, DocumentTypes> subTypes = docTypes.get(docType);
        if (subTypes == null)
            throw new RuntimeException("Brak typu dokumentu: " + docType);

        // The second level is keyed by the value subType() returned while the map was built.
        // Correction entries are therefore found by the corrected document's type, for example
        // get(22, 11) is Correction_WarehouseTransferOutward. An unknown subtype throws with both
        // numbers in the message.
        DocumentTypes type = subTypes.get(docSubType);
        if (type == null)
            throw new RuntimeException("Brak podtypu dokumentu " + docType + ": " + docSubType);

        return type;
    }

    public static DocumentTypes tryGet(Integer docType) {
        // Same base-entry lookup as get(Integer), but a missing type gives null instead of an
        // exception; tryGet(15) returns null.
        return tryGet(docType, 0);
    }

    /**
     * Any RuntimeException from the lookup, including both not-found cases, becomes null. Callers
     * therefore have to check the result, for example tryGet(1, 6) returns null.
     */
    public static DocumentTypes tryGet(Integer docType, Integer docSubType) {
        try {
            // Delegates to get so that tryGet and get use the same map and rules and cannot give
            // different answers for a pair that exists.
            return get(docType, docSubType);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Tests only the main type against the codes 2, 5, 7, 22, 34 and 45, so any subtype under
     * those types counts. A DocumentType of (22, 16) or (2, 6) returns true, and (1, 2) returns
     * false. The Integer returned by each type() is unboxed for the int comparison.
     */
    public static boolean isCorrectionDocument(DocumentType docType) {
        int type = docType.getType();
        return (type == Invoice_Correction.type()
                || type == ReceiptInvoiceCorrection.type()
                || type == AccountCorrection.type()
                || type == Correction.type()
                || type == InternalInvoiceCorrection.type()
                || type == SaleInvoiceCorrection.type()
        );
    }
    //----------------------------------------------------------------------------------------------
    //Collections
    //----------------------------------------------------------------------------------------------
    private static final Map<Integer, Map<Integer, DocumentTypes>> docTypes;
    static {
        // Enum constants are created first, in declaration order, so this static block runs only
        // after all of them exist. The constructors therefore must not touch docTypes, because it
        // is still null while they run.
        docTypes = new HashMap<>();
        // values() returns the constants in declaration order. If two constants ever shared a type
        // and subtype pair, the one declared later would replace the earlier one in the map, and
        // the earlier one could no longer be reached through get.
        for (DocumentTypes docType : values()) {
            Map<Integer, DocumentTypes> subTypes =
                    docTypes.computeIfAbsent(docType.type(), k -> new HashMap<>());
            // The key is subType(), not the raw field. With the field, all the Correction_*
            // entries would share the null key, and only the last one declared would remain in the
            // map.
            subTypes.put(docType.subType(), docType);
        }
    }

}
