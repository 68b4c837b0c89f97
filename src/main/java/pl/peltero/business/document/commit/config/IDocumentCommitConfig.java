/*
 * Declares the commit configuration consulted while documents are committed: feature flags, number
 * masks and counters per document type, supplier and group sets, and per-document-type
 * sub-configurations. Several Boolean settings come in getter/setter pairs, so an instance holds
 * mutable state, and the type is Cloneable with a public clone. DocumentCommitConfigHandler
 * evaluates configuration expressions by calling these methods reflectively, by name and argument
 * count. A chained expression can therefore reach into a sub-configuration.
 */
package pl.peltero.business.document.commit.config;

import java.sql.SQLException;
import java.util.Date;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.InventoryCostingMethods;
import pl.peltero.business.document.commit.config.documenttypes.ICorrectionInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.IDocumentCorrectionConfig;
import pl.peltero.business.document.commit.config.documenttypes.IExternalDeliveryConfig;
import pl.peltero.business.document.commit.config.documenttypes.IExternalReturnConfig;
import pl.peltero.business.document.commit.config.documenttypes.IInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.IInvoiceCorrectionConfig;
import pl.peltero.business.document.commit.config.documenttypes.IPackageDeliveryConfig;
import pl.peltero.business.document.commit.config.documenttypes.IReceiptInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.IRepricingRecordConfig;
import pl.peltero.business.document.commit.config.documenttypes.IRepricingRecordWithMovementConfig;
import pl.peltero.business.document.commit.config.documenttypes.IReturnOrderConfig;
import pl.peltero.business.document.commit.config.documenttypes.ISaleCancellationReportConfig;
import pl.peltero.business.document.commit.config.documenttypes.ISalesInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.IWarehouseTransferInwardConfig;
import pl.peltero.business.document.commit.config.documenttypes.IWarehouseTransferOutwardConfig;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public interface IDocumentCommitConfig extends Cloneable {
	
	/**
	 * Redeclared public because Object.clone is protected, so callers holding only the interface
	 * can copy a configuration.
	 */
	public Object clone();
	
	public boolean isMultiLocationHandlingEnabled();

	public boolean isDocumentOversaleAllowed(
			DocumentType docType,
			Boolean defaultIsOversaleAllowedFlagValue
		);

	/**
	 * Disabled carries a null sign, so only the other two values supply a comparison operator.
	 */
	public NipValidation getNipValidation(
						DocumentType docType
	);

	public Integer getDocumentCounter(
			DocumentType docType
		);

	public String getDocumentNumberMask(
			DocumentType docType
		);
	
	/**
	 * Declared without public but still public, as every interface method is.
	 */
	int getMinimalDocumentNumberLength();

	/**
	 * Returns a nullable Boolean. When evaluated through DocumentCommitConfigHandler and negated
	 * by NotHandler, the result must be non-null, because NotHandler reads its text.
	 */
	public Boolean isCommitPathIgnored();

	public void setCommitPathIgnored(Boolean commitPathIgnored);

	public void setInteractive(Boolean interactive);
	
	public Boolean isTotalStocktaking();

	public void setTotalStocktaking(Boolean totalStocktaking);
	
	public Boolean isIncompatibleLocationIgnored();

	public void setIncompatibleLocationIgnored(Boolean incompatibleLocationIgnored);

	public boolean isDailyOversaleCompensationEnabled();
	
	public Set<String> getDailyOversaleCompensationExcludedGroups();
	
	public boolean isNegativeDiscountAllowed();
	
	public boolean isCurrentSellPricesSentToFrontOfficeCheckEnabled();
	
    public	boolean 	isStocktakingComplementEnabled();

    public	String 	getPurchasePricePredictionAlgorithm();

    public Boolean 		isStocktakingComplementApproved();

    public void 			setStocktakingComplementApproved(Boolean stocktakingComplementApproved);

    public double getMaxExternalDocFooterDifference();

    public boolean isPurchasePriceCalculationForStockTakingCorrection();

    public boolean	 getSaleVerificationEnabled();
    
    public boolean	 getSaleDateVerificationEnabled();

    /**
     * Zwraca najmniejsza datę zatwierdzania Sprzedaży.
     * */
    public Date getSaleVerificationMinimalDate();

    public Integer getDefaultTicketType();

    public boolean isZeroPurchasePriceAllowedForStockWithdrawal();

	public boolean isProductStockNullingForWzPress();

	public boolean isStockNullingOnlyForOversale();
	
	public boolean isSelectedPositionsStockNullingForWzPress();
	
	public boolean isCreateInternalInvoiceBasedRw();
	
	public boolean isCommitInternalInvoiceBasedRw();
	
	public boolean isUsingProductSellPrice();

	/**
	 * Shares its name with the no-argument overload, and DocumentCommitConfigHandler tells them
	 * apart only by argument count. The text isUsingProductSellPrice(3, 1) reaches this one with
	 * Integer 3 and Integer 1 built via Integer(String).
	 */
	public boolean isUsingProductSellPrice(Integer type, Integer subType);

	/**
	 * Integer type and subtype parameters let an expression pass the documentType and
	 * documentSubType placeholders, which DocumentCommitConfigHandler fills with the header's
	 * numbers as text.
	 */
	public boolean isPurchaseConditionCreateAvailableForDocument(Integer type, Integer subType);

	public boolean isSaleConditionCreateAvailableForDocument(Integer type, Integer subType);
	
	public boolean isSellPriceRequired(DocumentType type);
	
	public boolean isMultiDeliveryAllowed();

	public boolean isMagazPointingMandatoryForWZ();
	
	public boolean isCreateMmMinusBasedWarehouseTransferOutward();

	public boolean isEncodeExceptions();

	public void setEncodeExceptions(Boolean encodeExceptions);

	public void setShowRuntimeErrorMessages(Boolean runtimeErrorMessages);

	public boolean isShowRuntimeErrorMessages();

	public int getMappedRwSubtype(Integer subType);

	public Boolean isCommitWithoutParag();

	public void setCommitWithoutParag(Boolean value);

	public Boolean isRemoveZeroPositions();

	public void setRemoveZeroPositions(Boolean value);

    public Boolean commitWithCurrentDate();

    public void setCommitWithCurrentDate(Boolean value);
    
    public Boolean isRemoveUnlistedProductsEnabled();
    
    public Boolean isRemoveUnlistedProducts();
    
    public void setRemoveUnlistedProducts(Boolean value);

	public Set<Integer> getDocumentsRecordedInDutyFreeZone();
	
	/**
	 * Like getMappedRwSubtype, this pairs an Integer argument with an int result; the abstract
	 * modifier here and below changes nothing, as interface methods are abstract anyway.
	 */
	public abstract int getMappedFwSubtype(Integer subType);

	public abstract boolean isCreateRwBasedInternalInvoice();

	public abstract boolean isCommitRwBasedInternalInvoice();
	
	public abstract boolean askCreateRwBasedInternalInvoice();

	public abstract boolean isProductsOnUncommitedDocumentsCheckEnabled();
	
	public abstract Boolean isCreateRwBasedInternalInvoiceConfirmed();
	
	public abstract void setCreateRwBasedInternalInvoiceConfirmed(Boolean value);
	
	public abstract Boolean isTakeFromFifo();

	public abstract void setTakeFromFifo(Boolean value);

	public abstract Set<Integer> getPaymentTypesToSendToCashRegister();

	public abstract boolean usePurchasePriceForPzBasedPok();

	public abstract boolean skipZeroPositionOnReceiptInvoice();
	
	public abstract boolean validateSupplierForIncreasingStockTakingCorrection();
	
	public abstract Set<String> allowedSuppliersForIncreasingStockTakingCorrection();
	
	public abstract boolean validateSupplierForDecreasingStockTakingCorrection();
	
	public abstract boolean inputQuantityEqualsCountedStoreStock();
	
	public abstract Set<String> allowedSuppliersForDecreasingStockTakingCorrection();
	
	public String getDocumentPluPrefix(DocumentType type);
	
	public Boolean isInconsistentQuantitiesConfirmed();
	
	public Boolean isInconsistentPricesConfirmed();
	
	public Boolean getIgnorePositionsWithValueDifferenceGreaterThanLimit();
	
	public Boolean settingFKIdentifierEnabled(DocumentType type);
	
	public Boolean isChangingReasonWhenCorrectionNote();
	
	public Boolean isUpdateWhenDifferentReasonOnDocuments();
	
	public void setUpdateWhenDifferentReasonOnDocuments(Boolean value);

	public abstract Boolean isAcceptedNotStornoPositionsWhenStornoCorrectionReason();
	
	public abstract boolean markProductsToSendToPosOnSupplyCommit();
	
	/**
	 * Takes type and subtype as separate Integers, so an expression can pass both placeholders
	 * directly.
	 */
	public abstract boolean markDocumentAsSupplyDelivery(Integer documentType, Integer documentSubType);

	public abstract double getMaxAllowedPositionQuantity();

	public abstract boolean recalculatePositionNumbers(DocumentHeader header);

	/**
	 * Getters declaring SQLException may fail at call time. Through DocumentCommitConfigHandler,
	 * such a failure arrives wrapped in InvocationTargetException inside
	 * DocumentCommitCriticalError.
	 */
	public abstract IExternalDeliveryConfig getExternalDeliveryConfig() throws SQLException;
	
	public abstract IExternalReturnConfig getExternalReturnConfig() throws SQLException;
	
	public abstract IWarehouseTransferInwardConfig getWarehouseTransferInwardConfig() throws SQLException;
	
	public abstract IWarehouseTransferOutwardConfig getWarehouseTransferOutwardConfig() throws SQLException;

	public abstract ISaleCancellationReportConfig getSaleCancellationReportConfig() throws SQLException;
	
	public abstract IDocumentCorrectionConfig getDocumentCorrectionConfig();

	public abstract IReceiptInvoiceConfig getReceiptInvoiceConfig() throws SQLException;
	
	public abstract ISalesInvoiceConfig getSalesInvoiceConfig();
	
	public abstract IReturnOrderConfig getReturnOrderConfig();

	public IInvoiceConfig getInvoiceConfig() throws SQLException;

	public ICorrectionInvoiceConfig getCorrectionInvoiceConfig() throws SQLException;

	public IInvoiceCorrectionConfig getInvoiceCorrectionConfig() throws SQLException;

	public IRepricingRecordWithMovementConfig getRepricingRecordWithMovementConfig();

	public IRepricingRecordConfig getRepricingRecordConfig();

	public IPackageDeliveryConfig getPackageDeliveryConfig();
	
	public abstract ICassandoorExportConfig getCassandoorExportConfig();
	
	/**
	 * DocumentCorrectionReasonConfig defaults its flag to true. An expression like
	 * getDocumentCorrectionReasonConfig().canCopyCorrectionReason() reaches it because the handler
	 * splits at the first dot.
	 */
	public abstract IDocumentCorrectionReasonConfig getDocumentCorrectionReasonConfig();
	
	public abstract IOrderConfig getOrderConfig();

	/**
	 * DocumentCommitInvokerConfig implements this and returns null until an identifier is set.
	 */
	public IDocumentCommitInvokerConfig getInvokerConfig();
	
	public InventoryCostingMethods getInventoryCostingMethod();
}
