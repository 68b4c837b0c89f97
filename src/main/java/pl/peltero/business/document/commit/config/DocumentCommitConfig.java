/*
 * Supplies the document-commit process with its settings. Each answer comes from the hierarchical
 * setup store reached through NewSetupKey, and is usually cached in a field on first use. Cached
 * values live in boxed or collection fields where null means not yet read, so a value preset
 * through a setter takes the place of the stored setting. A second group of Boolean fields holds
 * decisions made while a commit runs, such as confirmations; these are only stored and returned.
 * Per-document-type config objects are created on demand and kept, and read failures are mostly
 * wrapped in DocumentCommitCriticalError. Because all this state lives in the instance, clone
 * makes a deep copy that can change without affecting the original.
 */
package pl.peltero.business.document.commit.config;

import com.rits.cloning.Cloner;
import com.rits.cloning.CloningException;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jregex.Pattern;
import jregex.RETokenizer;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.InventoryCostingMethods;
import pl.peltero.business.document.commit.ConditionCreating;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.documenttypes.CassandoorExportConfig;
import pl.peltero.business.document.commit.config.documenttypes.CorrectionInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.DocumentCorrectionConfig;
import pl.peltero.business.document.commit.config.documenttypes.ExternalDeliveryConfig;
import pl.peltero.business.document.commit.config.documenttypes.ExternalReturnConfig;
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
import pl.peltero.business.document.commit.config.documenttypes.InvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.InvoiceCorrectionConfig;
import pl.peltero.business.document.commit.config.documenttypes.PackageDeliveryConfig;
import pl.peltero.business.document.commit.config.documenttypes.ReceiptInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.RepricingRecordConfig;
import pl.peltero.business.document.commit.config.documenttypes.RepricingRecordWithMovementConfig;
import pl.peltero.business.document.commit.config.documenttypes.ReturnOrderConfig;
import pl.peltero.business.document.commit.config.documenttypes.SaleCancellationReportConfig;
import pl.peltero.business.document.commit.config.documenttypes.SalesInvoiceConfig;
import pl.peltero.business.document.commit.config.documenttypes.WarehouseTransferInwardConfig;
import pl.peltero.business.document.commit.config.documenttypes.WarehouseTransferOutwardConfig;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.SimpleReflectionFieldSetter;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

/**
 * Konfiguracja księgowania dokumentów; ustawienia są odczytywane przy pierwszym użyciu
 * i zapamiętywane w obiekcie.
 */
public final class DocumentCommitConfig implements IDocumentCommitConfig
{
	/**
	 * Most fields from here down act as a lazy cache: null means the setting has not been read
	 * yet. The matching getter fills the field from setup on its first call and returns the stored
	 * value afterwards, so a setter that stores null forces a fresh read on the next call.
	 */
	private Boolean multiLocationHandlingEnabled; 		    // czy włączona obsługa wielu lokalizacji
	/**
	 * Filled in one pass with every counter under the store numbering branch, keyed by the
	 * DocumentType parsed from each child name; lookups therefore rely on DocumentType equality
	 * and hash code.
	 */
	private HashMap<DocumentType, Integer> documentCounters;    // liczniki dokumentów
	/**
	 * Same layout as documentCounters, but the values are the mask strings read from the masks
	 * branch.
	 */
	private HashMap<DocumentType, String> documentNumberMasks; // maski numerów dokumentów
	private Integer minimalDocumentNumberLength;                // minimalna długość numeru dokumentu
	private Boolean dailyOversaleCompensationEnabled;           // czy włączona automatyczna kompensacja nadsprzedaży
	/**
	 * Holds trimmed group names split from one comma-separated setup string; callers only ever
	 * receive an unmodifiable view of it.
	 */
	private HashSet<String> dailyOversaleCompensationExcludedGroups; // grupy towarów wyłączone z automatycznej kompensacji nadsprzedaży
	private Boolean negativeDiscountAllowed;  		        // czy dopuszczalny rabat ujemny
	private Boolean currentSellPricesSentToFrontOfficeCheckEnabled; // czy sprawdzać, czy aktualne ceny sprzedaży zostały wysłane na kasy
	private Boolean stocktakingComplementEnabled;               // czy uzupełniać inwenturę o zaległe dostawy
	private String purchasePricePredictionAlgorithm;            // algorytm prognozowania ceny zakupu
	/**
	 * Cached after passing through Tools.round(value, 2), or taken exactly as given when preset
	 * through its setter.
	 */
	private Double maxExternalDocFooterDifference;              // maksymalna różnica w stopce dokumentu zewnętrznego

	/**
	 * Cached flag for isPurchasePriceCalculationForStockTakingCorrection; null until first asked.
	 */
	private Boolean purchasePriceCalculationForStockTakingCorrection;

	private Boolean saleVerificationEnabled;					// czy weryfikować sprzedaż przy zwrocie towaru
	private Boolean saleDateVerificationEnabled;				// czy weryfikować datę sprzedaży przy zwrocie towaru
	/**
	 * Stored in setup as an integer and converted by DateTime.getDate on first access.
	 */
	private Date saleVerificationMinimalDate; // minimalna data weryfikacji sprzedaży
	/**
	 * Cached integer read from the store-level labelling branch and returned boxed.
	 */
	private Integer defaultTicketType;

	private Boolean zeroPurchasePriceAllowedForStockWithdrawal; // czy dozwolona zerowa cena zakupu w rozchodach

	private Boolean productStockNullingForWzPress;              // czy zerować stan towarów dla WZ - prasa
	private Boolean stockNullingOnlyForOversale;                // czy zerować stany tylko dla nadsprzedaży
	private Boolean selectedPositionsStockNullingForWzPress;    // czy zerować stan wybranych pozycji dla WZ - prasa

	private Boolean createInternalInvoiceBasedRw;               // czy automatycznie generować RW na podstawie faktury wewnętrznej
	private Boolean commitInternalInvoiceBasedRw;               // czy automatycznie księgować wygenerowany RW

	private Boolean multiDeliveryAllowed;                       // czy pozwalać na dodawanie pozycji z wielu dokumentów dostaw
	/**
	 * Holds the negation of the setup flag that permits committing a WZ without pointing at a
	 * delivery, so true here means a delivery must be pointed to.
	 */
	private Boolean magazPointingMandatoryForWZ;
	/**
	 * Cached flag read from the MM- branch of document setup.
	 */
	private Boolean createMmMinusBasedWarehouseTransferOutward;

	/**
	 * Both subtype maps start null, are created empty on first use and are then filled one key at
	 * a time, only for the subtypes actually requested.
	 */
	private HashMap<Integer, Integer> mappedRwSubtypes;            // mapowanie podtypów faktury wewnętrznej na podtypy RW
	private HashMap<Integer, Integer> mappedFwSubtypes;            // mapowanie podtypów RW na podtypy FW

	/**
	 * Parsed from a comma-separated list of integers stored in setup.
	 */
	private HashSet<Integer> documentsRecordedInDutyFreeZone;      // typy dokumentów ewidencjonowanych

	private Boolean createRwBasedInternalInvoice;                  // czy automatycznie generować FW na podstawie RW
	private Boolean commitRwBasedInternalInvoice;                  // czy automatycznie księgować wygenerowaną FW
	private Boolean askCreateRwBasedInternalInvoice;			   // czy pytać o wygenerowanie FW
	/**
	 * Not read from setup: stays null until a caller records an answer through its setter.
	 */
	private Boolean createRwBasedInternalInvoiceConfirmed;

	/**
	 * Cached flag read from the PZ packaging branch on the first call of
	 * usePurchasePriceForPzBasedPok.
	 */
	private Boolean usePurchasePriceForPzBasedPok;

	/**
	 * Only set and read through its accessors; no setup lookup ever fills it.
	 */
	private Boolean takeFromFifo;                   // pobieranie towaru wg metody fifo

	private Boolean removeUnlistedProductsEnabled;		// czy weryfikować dostępność towaru w sklepie docelowym (MM-)
	private Boolean productsOnUncommitedDocumentsCheckEnabled;	// czy blokować księgowanie towarów z niezaksięgowanych dokumentów

	/**
	 * Cached per-direction supplier-block flags for stocktaking correction protocols, plus the
	 * input-quantity flag; each is read once from the stocktaking correction branch.
	 */
	private Boolean validateSupplierForIncreasingStockTakingCorrectionValue;
	private Boolean validateSupplierForDecreasingStockTakingCorrectionValue;
	private Boolean inputQuantityEqualsCountedStoreStockValue;

	/**
	 * Supplier codes tokenized from free-text lists; both getters return unmodifiable views of
	 * these sets.
	 */
	private HashSet<String> allowedSuppliersForIncreasingStockTakingCorrectionValue;
	private HashSet<String> allowedSuppliersForDecreasingStockTakingCorrectionValue;

	/**
	 * Keyed by the numeric document type only, so subtypes play no part in the lookup.
	 */
	private HashMap<Integer, String> documentTypeToPluPrefix;		// prefiksy PLU wg typu dokumentu
	private Boolean markProductsToSendToPosOnSupplyCommit;              // czy oznaczać towary do wysłania na kasy przy księgowaniu dostawy

	/** mapa (typ.podtyp -> czy aktualizować cenę sprzedaży na dokumencie) */
	private Map<String, Boolean> useProductSellPrice = new HashMap<>();
	/**
	 * Cache keyed by the string type.subType, holding whether that document type is listed as
	 * ignored for last delivery. Unlike the boxed fields, it starts as an empty map rather than
	 * null.
	 */
	private Map<String, Boolean> lastDeliveryIgnoredDocuments = new HashMap<>();

	/**
	 * Set by the caller to record a confirmation of inconsistent quantities; null means no
	 * decision has been stored.
	 */
	private Boolean inconsistentQuantitiesConfirmed;

	/**
	 * Same as the quantities flag, but for inconsistent prices.
	 */
	private Boolean inconsistentPricesConfirmed;

	// obiekty konfiguracyjne dla poszczególnych typów dokumentów
	private IExternalDeliveryConfig externalDeliveryConfig;
	/**
	 * Each per-type config object is created by its getter on first request, and that same
	 * instance is returned afterwards; clone deep-copies them along with every other field.
	 */
	private IExternalReturnConfig externalReturnConfig;
	private IWarehouseTransferInwardConfig warehouseTransferInwardConfig;
	private IWarehouseTransferOutwardConfig warehouseTransferOutwardConfig;
	private ISaleCancellationReportConfig saleCancellationReportConfig;
	private IReceiptInvoiceConfig receiptInvoiceConfig;
	private ISalesInvoiceConfig salesInvoiceConfig;
	private IReturnOrderConfig returnOrderConfig;
	private IInvoiceConfig invoiceConfig;
	private ICorrectionInvoiceConfig correctionInvoiceConfig;
	private IInvoiceCorrectionConfig invoiceCorrectionConfig;
	private IRepricingRecordWithMovementConfig repricingRecordWithMovementConfig;
	private IRepricingRecordConfig repricingRecordConfig;
	private IPackageDeliveryConfig packageDeliveryConfig;
	private IDocumentCorrectionConfig documentCorrectionConfig;
	private ICassandoorExportConfig cassandoorExportConfig;
	private IDocumentCorrectionReasonConfig documentCorrectionReasonConfig;
	private IOrderConfig orderConfig;
	private IDocumentCommitInvokerConfig invokerConfig;

	/**
	 * Parsed once from the stored setup string by InventoryCostingMethods.fromString.
	 */
	private InventoryCostingMethods inventoryCostingMethod;

	// Ustawiane w czasie wykonywania księgowania
	private Boolean commitPathIgnored = null;
	private Boolean interactive = Boolean.TRUE;
	private Boolean incompatibleLocationIgnored = null;
	private Boolean stocktakingComplementApproved = null;
	private Boolean commitWithoutParag = null;
	private Boolean removeZeroPositions = null;
	private Boolean removeUnlistedProducts	= null;
	private Boolean changingReasonWhenHeaderCorrectionNote = null;
	private Boolean updateWhenDifferentReasonOnDocuments = null;
	private Boolean acceptNotStornoPositionsWhenStornoCorrectionReason;
	private Boolean totalStocktaking = null;
	private Boolean ignorePositionsWithValueDifferenceGreaterThanLimit = null;
	/**
	 * Although it sits among the runtime flags, this set is filled lazily from setup by
	 * getPaymentTypesToSendToCashRegister.
	 */
	private HashSet<Integer> paymentTypesToSendToCashRegister;

	/**
	 * encodeExceptions starts TRUE and showRuntimeErrorMessages starts FALSE; their getters unbox
	 * them to primitive boolean.
	 */
	private Boolean encodeExceptions = Boolean.TRUE;
	private Boolean showRuntimeErrorMessages = Boolean.FALSE;

	/**
	 * Cached setup flag used for receipt invoices.
	 */
	private Boolean skipZeroPositionOnReceiptInvoice;
	/**
	 * Starts TRUE and is changed only through setCommitWithCurrentDate.
	 */
	private Boolean commitWithCurrentDate = Boolean.TRUE;

	/**
	 * Not a cache: settingFKIdentifierEnabled re-reads setup on every call and leaves its latest
	 * result here.
	 */
	private Boolean settingFKIdentifier = Boolean.FALSE;

	/**
	 * Makes a full deep copy with the Cloner library, so cached settings, per-type config objects
	 * and runtime flags are all duplicated and the copy can be changed independently. A
	 * CloningException becomes a DocumentCommitCriticalError carrying the stack trace text and the
	 * cause.
	 */
	@Override
	public Object clone() {
		try {
			Cloner cloner = new Cloner();
			return cloner.deepClone(this);
		} catch (CloningException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Delegates with an empty config element, so no dynamic items are applied and every setting
	 * comes from setup on demand.
	 */
	public DocumentCommitConfig() {
		this("<config></config>");
	}

	/**
	 * Parses the dynamic configuration string with DynamicConfigReader and hands each item's name
	 * and value to a SimpleReflectionFieldSetter bound to this object. When that fills one of the
	 * lazily read fields, its getter returns the given value instead of consulting setup.
	 */
	public DocumentCommitConfig(String dynamicConfig) {
		List<DynamicConfigItem> items = new DynamicConfigReader().read(dynamicConfig);
		SimpleReflectionFieldSetter setter = new SimpleReflectionFieldSetter(this);
		for (DynamicConfigItem item : items) {
			// The value is passed through toString, so the setter always receives text whatever
			// type the reader produced.
			setter.configure(item.getName(), item.getValue().toString());
		}
	}

	/**
	 * Reads the multi-location flag once; any read failure is rethrown as
	 * DocumentCommitCriticalError with the setup path in the message.
	 */
	@Override
	public boolean isMultiLocationHandlingEnabled() {
		if (multiLocationHandlingEnabled == null) {
			try {
				multiLocationHandlingEnabled = new NewSetupKey().get("Inne", "Obs\u0142uga wielu lokalizacji").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Inne / Obs\u0142uga wielu lokalizacji).\n" + StackTrace.toString(e));
			}
		}
		return multiLocationHandlingEnabled;
	}

	/**
	 * Convenience overload that wraps the raw type and subtype in a DocumentType before
	 * delegating.
	 */
	public boolean isDocumentOversaleAllowed(Integer type, Integer subType, Boolean createdLocally) {
		return isDocumentOversaleAllowed(new DocumentType(type,subType), createdLocally);
	}

	/**
	 * Not cached: walks setup on every call. The master switch is a string compared with a fixed
	 * GUID constant, and any other value means oversale is refused. When it matches, imported
	 * documents are allowed outright if the Wszystkie dokumenty importowane flag exists and is
	 * true. Otherwise the per-type key type.subType, when present, overrides the default key; for
	 * example, type 10 subtype 2 consults key 10.2.
	 */
	@Override
	public boolean isDocumentOversaleAllowed(DocumentType docType, Boolean createdLocally) {
		try {
			SetupKey key = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Ksi\u0119gowanie stanu poni\u017cej zera");
			String guid = key.getString();
			// Calling equals on the literal means a null setup string simply yields false instead
			// of throwing.
			boolean result = "{6C6C5D3E-1513-479D-9999-E363213DA7E8}".equals(guid);
			if (!result) {
				return result;
			}
			// createdLocally is unboxed here, so it must be non-null; a null would surface through
			// the catch below as the wrapped critical error.
			if (!(!createdLocally.booleanValue() && key.hasKey("Wszystkie dokumenty importowane") && key.get("Wszystkie dokumenty importowane").getBoolean())) {
				SetupKey configKey = key.get("Domy\u015blnie w\u0142\u0105czone");
				String keyName = docType.getType().toString() + "." + docType.getSubType().toString();
				// The per-type entry wins only when it exists; otherwise the default key chosen
				// just above decides.
				if (key.get("Typy dokument\u00f3w").hasKey(keyName)) {
					configKey = key.get("Typy dokument\u00f3w").get(keyName);
				}
				result = configKey.getBoolean();
				return result;
			}
			return true;
		} catch (Exception e) {
			throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja ksi\u0119gowania (Parametry programu / Dokumenty / Ksi\u0119gowanie / Ksi\u0119gowanie stanu poni\u017cej zera).\n" + StackTrace.toString(e));
		}
	}

	/**
	 * Only warehouse transfers are validated: inward transfers use the MM+ setup branch, outward
	 * transfers the MM- branch, and every other document type gets Disabled.
	 */
	@Override
	public NipValidation getNipValidation(DocumentType docType) {
		if (docType.getType().equals(DocumentTypes.WarehouseTransferInward.type())) {
			return getNipValidation(docType, "MM+");
		} else if (docType.getType().equals(DocumentTypes.WarehouseTransferOutward.type())) {
			return getNipValidation(docType, "MM-");
		} else {
			return NipValidation.Disabled;
		}
	}

	/**
	 * Looks up the subtype as a child key name in two lists, one for the same NIP as the home
	 * store and one for a different NIP. A subtype in neither list stays Disabled, and one in both
	 * is contradictory and raises DocumentCommitCriticalError. Example: subtype 3 listed only in
	 * the different-NIP list yields DifferentNipFromHomeStore.
	 */
	private NipValidation getNipValidation(DocumentType docType, String configKey) {
		try {
			SetupKey setupKey = new NewSetupKey().get("Parametry programu", "Dokumenty", configKey, "Walidacja odbiorcy");
			// Subtypes are matched by the decimal text of the number, so subtype 3 looks for a
			// child named 3.
			String subTypeString = docType.getSubType().toString();
			NipValidation result = NipValidation.Disabled;
			if (setupKey.get("Nip zgodny z jednostk\u0105 macierzyst\u0105", "Podtypy dokument\u00f3w").hasKey(subTypeString)) {
				result = NipValidation.SameNipAsHomeStore;
			}
			if (setupKey.get("Nip r\u00f3\u017cny od jednostki macierzystej", "Podtypy dokument\u00f3w").hasKey(subTypeString)) {
				// Reached only when the same-NIP list already matched; this error is not an
				// SQLException, so it passes the catch below unwrapped.
				if (result != NipValidation.Disabled) {
					throw new DocumentCommitCriticalError(Messages.tr("Sprzeczna konfiguracja walidacji odbiorcy dla dokumentu."));
				}
				result = NipValidation.DifferentNipFromHomeStore;
			}
			return result;
		} catch (SQLException e) {
			// Only SQL failures are wrapped here; other runtime errors propagate as they are.
			throw new DocumentCommitCriticalError(StackTrace.toString(e));
		}
	}

	/**
	 * Returns the counter for the given document type, or null when setup has no entry for it. On
	 * the first call every child of the counters branch is loaded, with names of the form
	 * type.subType. For example, child 5.1 with value 7 maps DocumentType(5,1) to 7.
	 */
	@Override
	public Integer getDocumentCounter(DocumentType documentType) {
		// Type 22 shares one counter across its subtypes, so the lookup is redirected to subtype 0
		// before the map is consulted; for example, 22.4 reads entry 22.0.
		if (documentType.getType().intValue() == 22) {
			// dla typu 22 licznik jest wspólny dla wszystkich podtypów (podtyp 0)
			documentType = new DocumentType(documentType.getType(), Integer.valueOf(0));
		}
		if (documentCounters == null) {
			try {
				documentCounters = new HashMap<>();
				// Walks the counters branch one level deep; each child is one type.subType entry.
				for (SetupKey key : new NewSetupKey().get("Parametry sklepu").get("Dokumenty").get("Numeracja").get("Liczniki").getChildren()) {

					String keyName = key.getName();

					StringTokenizer st = new StringTokenizer(keyName, ".");
					// The child name must split into exactly two dot-separated parts, checked by
					// Assert.assertTrue. Non-numeric parts make parseInt throw, which the catch
					// below turns into the critical error.
					Assert.assertTrue(st.countTokens() == 2);

					int type = Integer.parseInt(st.nextToken());
					int subType = Integer.parseInt(st.nextToken());
					DocumentType t = new DocumentType(Integer.valueOf(type), Integer.valueOf(subType));

					Integer counterNumber = key.getInt();
					documentCounters.put(t, counterNumber);
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja numeracji dokument\u00f3w (Parametry sklepu / Dokumenty / Numeracja / Liczniki).\n"+StackTrace.toString(e));
			}
		}
		// A type missing from setup yields null rather than an error, so callers must handle null.
		return documentCounters.get(documentType);
	}

	/**
	 * Mirrors getDocumentCounter: the same collapse of type 22 to subtype 0 and the same one-pass
	 * load keyed by type.subType, but it reads mask strings from the masks branch. It returns null
	 * for a type without a mask.
	 */
	@Override
	public String getDocumentNumberMask(DocumentType documentType) {
		if (documentType.getType().intValue() == 22) {
			// dla typu 22 maska jest wspólna dla wszystkich podtypów (podtyp 0)
			documentType = new DocumentType(documentType.getType(), Integer.valueOf(0));
		}
		if (documentNumberMasks == null) {
			try {
				documentNumberMasks = new HashMap<>();
				for (SetupKey key : new NewSetupKey().get("Parametry sklepu").get("Dokumenty").get("Numeracja").get("Maski").getChildren()) {

					String keyName = key.getName();
					StringTokenizer st = new StringTokenizer(keyName, ".");

					Assert.assertTrue(st.countTokens() == 2);

					int type = Integer.parseInt(st.nextToken());
					int subType = Integer.parseInt(st.nextToken());
					DocumentType t = new DocumentType(Integer.valueOf(type), Integer.valueOf(subType));

					String numberMask = key.getString();
					documentNumberMasks.put(t, numberMask);
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja numeracji dokument\u00f3w (Parametry sklepu / Dokumenty / Numeracja / Maski).\n"+StackTrace.toString(e));
			}
		}
		return documentNumberMasks.get(documentType);
	}

	/**
	 * Read once from the numbering branch and unboxed on return.
	 */
	@Override
	public int getMinimalDocumentNumberLength() {
		if (minimalDocumentNumberLength == null) {
			try {
				minimalDocumentNumberLength = new NewSetupKey().get("Parametry sklepu", "Dokumenty", "Numeracja", "Minimalna d\u0142ugo\u015b\u0107 numeru").getInt();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja numeracji dokument\u00f3w (Parametry sklepu / Dokumenty / Numeracja / Minimalna d\u0142ugo\u015b\u0107 numeru).\n"+StackTrace.toString(e));
			}
		}
		return minimalDocumentNumberLength;
	}

	/**
	 * The stored string is compared with a fixed GUID constant; only an exact match enables
	 * compensation, and any other value or null disables it. The result is cached.
	 */
	@Override
	public boolean isDailyOversaleCompensationEnabled() {
		if (dailyOversaleCompensationEnabled == null) {
			try {
				String guid = new NewSetupKey().get("Parametry programu").get("Odczyt wieczorny").get("Automatyczna kompensacja nadsprzeda\u017cy").getString();
				dailyOversaleCompensationEnabled = "{93D6E347-EF3D-4BAB-8533-0D9B4E9F1C1D}".equals(guid);
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Odczyt wieczorny / Automatyczna kompensacja nadsprzeda\u017cy).\n" + StackTrace.toString(e));
			}
		}
		return dailyOversaleCompensationEnabled;
	}

	/**
	 * On the first call, splits the stored comma-separated list and trims each entry, so " A1, B2
	 * " becomes {A1, B2}; a null string gives an empty set. It returns an unmodifiable view, so
	 * callers cannot alter the cached set.
	 */
	@Override
	public Set<String> getDailyOversaleCompensationExcludedGroups() {
		if (dailyOversaleCompensationExcludedGroups == null) {
			try {
				HashSet<String> set = new HashSet<String>();
				String list = new NewSetupKey().get("Parametry programu").get("Odczyt wieczorny").get("Automatyczna kompensacja nadsprzeda\u017cy").get("Wy\u0142\u0105czone grupy").getString();
				if (list != null) {
					StringTokenizer st = new StringTokenizer(list, ",");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token != null) {
							set.add(token.trim());
						}
					}
				}
				dailyOversaleCompensationExcludedGroups = set;
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Odczyt wieczorny / Automatyczna kompensacja nadsprzeda\u017cy / Wy\u0142\u0105czone grupy).\n" + StackTrace.toString(e));
			}
		}
		return Collections.unmodifiableSet(dailyOversaleCompensationExcludedGroups);
	}

	/**
	 * Cached flag read from the discounts branch; read failures become DocumentCommitCriticalError
	 * with the setup path.
	 */
	@Override
	public boolean isNegativeDiscountAllowed() {
		if (negativeDiscountAllowed == null) {
			try {
				negativeDiscountAllowed = new NewSetupKey().get("Parametry programu", "Towary", "Rabaty", "Dopuszczalny rabat ujemny").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Towary / Rabaty / Dopuszczalny rabat ujemny).\n"+StackTrace.toString(e));
			}
		}
		return negativeDiscountAllowed;
	}

	/**
	 * Presetting a value bypasses the setup read in the getter below; passing null restores the
	 * lazy read on the next call.
	 */
	public void setCurrentSellPricesSentToFrontOfficeCheckEnabled(Boolean value) {
		this.currentSellPricesSentToFrontOfficeCheckEnabled = value;
	}

	/**
	 * Reads the flag once, unless a value was preset through the setter above; failures are
	 * wrapped together with their cause.
	 */
	@Override
	public boolean isCurrentSellPricesSentToFrontOfficeCheckEnabled() {
		if (currentSellPricesSentToFrontOfficeCheckEnabled == null) {
			try {
				currentSellPricesSentToFrontOfficeCheckEnabled = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Sprawdzenie, czy aktualne ceny sprzeda\u017cy zosta\u0142y wys\u0142ane na kasy").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e),e);
			}
		}
		return currentSellPricesSentToFrontOfficeCheckEnabled;
	}

	/**
	 * Not cached: reads setup on every call. A per-type child under the document types key, named
	 * by dt.toString(), takes precedence; otherwise the key's own boolean acts as the default for
	 * all types.
	 */
	@Override
	public boolean isSellPriceRequired(DocumentType dt) {
		Boolean result;
		try {
			SetupKey key = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Cena sprzeda\u017cy wymagana");
			if (key.hasKey("Typy dokument\u00f3w") && key.get("Typy dokument\u00f3w").hasKey(dt.toString()))
				result = new Boolean(key.get("Typy dokument\u00f3w", dt.toString()).getBoolean());
			else
				result = new Boolean(key.getBoolean());
		} catch (Exception e) {
			throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Cena sprzeda\u017cy wymagana).\n" + StackTrace.toString(e));
		}
		return result.booleanValue();
	}

	/**
	 * Cached flag read once from the commit branch.
	 */
	@Override
	public boolean isStocktakingComplementEnabled() {
		if (stocktakingComplementEnabled == null) {
			try {
				stocktakingComplementEnabled = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ksi\u0119gowanie").get("Uzupe\u0142nianie inwentury o zaleg\u0142e dostawy").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Uzupe\u0142nianie inwentury o zaleg\u0142e dostawy).\n"+StackTrace.toString(e));
			}
		}
		return stocktakingComplementEnabled.booleanValue();
	}

	/**
	 * Reads the algorithm name once. A null or empty string counts as misconfiguration: the throw
	 * inside the try makes it reach the caller as the same DocumentCommitCriticalError as a read
	 * failure.
	 */
	@Override
	public String getPurchasePricePredictionAlgorithm() {
		if (purchasePricePredictionAlgorithm == null) {
			try {
				purchasePricePredictionAlgorithm = new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ksi\u0119gowanie").get("Algorytm prognozowania ceny zakupu").getString();
				if (purchasePricePredictionAlgorithm == null || purchasePricePredictionAlgorithm.length() == 0)
					throw new Exception();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Algorytm prognozowania ceny zakupu).\n"+StackTrace.toString(e));
			}
		}
		return purchasePricePredictionAlgorithm;
	}

	/**
	 * Runtime flag accessor; returns null until the commit process sets it.
	 */
	@Override
	public Boolean isCommitPathIgnored() {
		return commitPathIgnored;
	}

	@Override
	public void setCommitPathIgnored(Boolean commitPathIgnored) {
		this.commitPathIgnored = commitPathIgnored;
	}

	/**
	 * Only stored here; the field starts as TRUE.
	 */
	@Override
	public void setInteractive(Boolean interactive) {
		this.interactive = interactive;
	}

	@Override
	public Boolean isIncompatibleLocationIgnored() {
		return incompatibleLocationIgnored;
	}

	@Override
	public void setIncompatibleLocationIgnored(Boolean incompatibleLocationIgnored) {
		this.incompatibleLocationIgnored = incompatibleLocationIgnored;
	}

	@Override
	public Boolean isStocktakingComplementApproved() {
		return stocktakingComplementApproved;
	}

	@Override
	public void setStocktakingComplementApproved(Boolean stocktakingComplementApproved) {
		this.stocktakingComplementApproved = stocktakingComplementApproved;
	}

	/**
	 * Presets the footer tolerance, bypassing the setup read; null re-enables the read.
	 */
	public void setMaxExternalDocFooterDifference(Double value) {
		this.maxExternalDocFooterDifference = value;
	}

	/**
	 * Reads the tolerance once, passes it through Tools.round(value, 2) and caches the boxed
	 * result; read failures become DocumentCommitCriticalError carrying the cause.
	 */
	@Override
	public double getMaxExternalDocFooterDifference() {
		if (maxExternalDocFooterDifference == null) {
			try {
				double setupValue = new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ksi\u0119gowanie").get("Max r\u00f3\u017cnica w stopce dokumentu zewn\u0119trznego").getDouble();
				maxExternalDocFooterDifference = new Double(Tools.round(setupValue, 2));
			} catch(Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return maxExternalDocFooterDifference.doubleValue();
	}

	/**
	 * Rejects a configuration that enables both automatic RW generation from internal invoices and
	 * automatic FW generation from RW. Each of those getters calls this right after caching its
	 * own flag. Because that field is already set, the nested call back into the first getter
	 * returns the cached value instead of reading and checking again.
	 */
	private void failIfLoopRwWithFw() throws DocumentCommitCriticalError {
		if (isCreateRwBasedInternalInvoice() && isCreateInternalInvoiceBasedRw()) {
			throw new DocumentCommitCriticalError("Nieprawid\u0142owa konfiguracja: jednocze\u015bnie w\u0142\u0105czone tworzenie fw po rw i rw po fw.");
		}
	}

	/**
	 * Cached flag for automatic RW generation from an internal invoice; the first read also runs
	 * failIfLoopRwWithFw, which may load the opposite FW flag.
	 */
	@Override
	public boolean isCreateInternalInvoiceBasedRw() {
		if (createInternalInvoiceBasedRw == null) {
			try {
				createInternalInvoiceBasedRw = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Faktura wewn\u0119trzna").get("Automatyczna generacja RW").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
			// Runs only on the first read; later calls return the cached flag without repeating
			// the check.
			failIfLoopRwWithFw();
		}
		return createInternalInvoiceBasedRw.booleanValue();
	}

	/**
	 * Cached flag for committing the generated RW automatically. Enabling commit while generation
	 * is off is rejected; since that check runs inside the try, its error is caught and rethrown
	 * wrapped in a second DocumentCommitCriticalError.
	 */
	@Override
	public boolean isCommitInternalInvoiceBasedRw() {
		if (commitInternalInvoiceBasedRw == null) {
			try {
				commitInternalInvoiceBasedRw = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Faktura wewn\u0119trzna").get("Automatyczne ksi\u0119gowanie wygenerowanego RW").getBoolean());
				if (commitInternalInvoiceBasedRw.booleanValue() && !isCreateInternalInvoiceBasedRw()) {
					throw new DocumentCommitCriticalError("W\u0142\u0105czono automatyczne ksi\u0119gowanie dokumentu RW, a wy\u0142\u0105czono jego automatyczne generowanie.");
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return commitInternalInvoiceBasedRw.booleanValue();
	}

	/**
	 * Cached flag read once from the commit branch and unboxed on return.
	 */
	@Override
	public boolean isPurchasePriceCalculationForStockTakingCorrection() {
		if (purchasePriceCalculationForStockTakingCorrection == null) {
			try {
				purchasePriceCalculationForStockTakingCorrection = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ksi\u0119gowanie").get("Wyliczana cena zakupu w korekcie inwentury").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return purchasePriceCalculationForStockTakingCorrection.booleanValue();
	}

	/**
	 * Cached flag read once from the return-verification key and unboxed on return.
	 */
	@Override
	public boolean getSaleVerificationEnabled() {
		if (saleVerificationEnabled == null) {
			try {
				saleVerificationEnabled = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Weryfikacja sprzeda\u017cy przy zwrocie towaru").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Weryfikacja sprzeda\u017cy przy zwrocie towaru).\n" + StackTrace.toString(e));
			}
		}
		return saleVerificationEnabled;
	}

	/**
	 * Read from a child of the sale verification key, so it is configured under that same branch.
	 */
	@Override
	public boolean getSaleDateVerificationEnabled() {
		if (saleDateVerificationEnabled == null) {
			try {
				saleDateVerificationEnabled = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Weryfikacja sprzeda\u017cy przy zwrocie towaru", "Weryfikacja wg daty").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Weryfikacja sprzeda\u017cy przy zwrocie towaru / Weryfikacja wg daty).\n" + StackTrace.toString(e));
			}
		}
		return saleDateVerificationEnabled;
	}

	/**
	 * The minimal date is stored in setup as an integer and converted by DateTime.getDate before
	 * caching.
	 */
	@Override
	public java.util.Date getSaleVerificationMinimalDate() {
		if (saleVerificationMinimalDate == null) {
			try {
				saleVerificationMinimalDate = DateTime.getDate(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ksi\u0119gowanie").get("Weryfikacja sprzeda\u017cy przy zwrocie towaru").get("Minimalna data weryfikacji").getInt());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Weryfikacja sprzeda\u017cy przy zwrocie towaru / Minimalna data weryfikacji).\n" + StackTrace.toString(e));
			}
		}
		return saleVerificationMinimalDate;
	}

	/**
	 * Read once from the labelling branch of store parameters and returned boxed.
	 */
	@Override
	public Integer getDefaultTicketType() {
		if (defaultTicketType == null) {
			try {
				defaultTicketType = new NewSetupKey().get("Parametry sklepu", "Metkowanie", "Domy\u015blny typ metki").getInt();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry sklepu / Metkowanie / Domy\u015blny typ metki).\n" + StackTrace.toString(e));
			}
		}
		return defaultTicketType;
	}

	/**
	 * Both public condition checks share one helper and differ only in the condition branch name
	 * passed to it.
	 */
	@Override
	public boolean isPurchaseConditionCreateAvailableForDocument(Integer type, Integer subType) {
		return isConditionCreateAvailableForDocument(type, subType, "Warunki zakupu");
	}

	@Override
	public boolean isSaleConditionCreateAvailableForDocument(Integer type, Integer subType) {
		return isConditionCreateAvailableForDocument(type, subType, "Warunki sprzeda\u017cy");
	}

	/**
	 * Returns false unless condition generation for this branch is set to happen while a document
	 * is committed. A type-level key then gives the base answer, with a missing key meaning false,
	 * and a type.subType key overrides it when present. Example: with 5 = true and 5.3 = false,
	 * subtype 5.1 gives true and 5.3 gives false; with neither 5 nor 5.1 present, 5.1 gives false.
	 */
	private boolean isConditionCreateAvailableForDocument(Integer type, Integer subType, String conditionType) {
		try {
			if (!isConditionsGenerationEnabled(conditionType)) {
				return false;
			}

			String typeString = type.toString();
			// This holds the full type.subType name, such as 5.3, not the bare subtype.
			String subTypeString = typeString + "." + subType.toString();
			SetupKey key = new NewSetupKey().get("Parametry programu", "Dokumenty", "Tworzenie warunk\u00f3w", conditionType, "Typy dokument\u00f3w");
			boolean generate = key.hasKey(typeString) && key.get(typeString).getBoolean();
			if (key.hasKey(subTypeString)) {
				generate = key.get(subTypeString).getBoolean();
			}
			return generate;
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Tworzenie warunk\u00f3w / " + conditionType + ").\n" + StackTrace.toString(e));
		}
	}

	/**
	 * Reads the integer mode for the condition branch and maps it through ConditionCreating.get;
	 * only WhileCommitingDocument counts as enabled. SQL errors are left to the caller, which
	 * wraps them.
	 */
	private boolean isConditionsGenerationEnabled(String conditionType)
			throws SQLException {
		int keyValue = new NewSetupKey()
				.get("Parametry programu", "Dokumenty", "Tworzenie warunk\u00f3w")
				.get(conditionType).getInt();

		return ConditionCreating.WhileCommitingDocument == ConditionCreating.get(keyValue);
	}

	/**
	 * Cached flag allowing a zero purchase price on stock withdrawals; unboxed on return.
	 */
	@Override
	public boolean isZeroPurchasePriceAllowedForStockWithdrawal() {
		if (zeroPurchasePriceAllowedForStockWithdrawal == null) {
			try {
				zeroPurchasePriceAllowedForStockWithdrawal = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Dozwolona zerowa cena zakupu w rozchodach").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Dozwolona zerowa cena zakupu w rozchodach).\n" + StackTrace.toString(e));
			}
		}
		return zeroPurchasePriceAllowedForStockWithdrawal.booleanValue();
	}


	/**
	 * Cached flag read once from the WZ - prasa branch.
	 */
	@Override
	public boolean isProductStockNullingForWzPress() {
		if (productStockNullingForWzPress == null) {
			try {
				productStockNullingForWzPress = new NewSetupKey().get("Parametry programu", "Dokumenty", "WZ - prasa", "Zerowanie stanu towar\u00f3w").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / WZ - prasa / Zerowanie stanu towar\u00f3w).\n" + StackTrace.toString(e));
			}
		}
		return productStockNullingForWzPress.booleanValue();
	}

	/**
	 * Read from a child of the stock nulling key, so it lives under that same WZ - prasa setting.
	 */
	@Override
	public boolean isStockNullingOnlyForOversale() {
		if (stockNullingOnlyForOversale == null) {
			try {
				stockNullingOnlyForOversale = new NewSetupKey().get("Parametry programu", "Dokumenty", "WZ - prasa", "Zerowanie stanu towar\u00f3w", "Zeruj stany tylko dla nadsprzeda\u017cy").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / WZ - prasa / Zerowanie stanu towar\u00f3w / Zeruj stany tylko dla nadsprzeda\u017cy).\n" + StackTrace.toString(e));
			}
		}
		return stockNullingOnlyForOversale.booleanValue();
	}

	/**
	 * Cached flag from the WZ - prasa branch, read once.
	 */
	@Override
	public boolean isSelectedPositionsStockNullingForWzPress() {
		if (selectedPositionsStockNullingForWzPress == null) {
			try {
				selectedPositionsStockNullingForWzPress = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("WZ - prasa").get("Zerowanie stanu wybranych pozycji").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / WZ - prasa / Zerowanie stanu wybranych pozycji).\n" + StackTrace.toString(e));
			}
		}
		return selectedPositionsStockNullingForWzPress.booleanValue();
	}

	/**
	 * Asks the resolver for type 0 subtype 0, so the answer comes from the root flag unless a
	 * child named 0 exists, optionally with its own child named 0.
	 */
	@Override
	public boolean isUsingProductSellPrice() {
		return isUsingProductSellPrice(Integer.valueOf(0), Integer.valueOf(0));
	}

	/** Czy aktualizować cenę sprzedaży na dokumencie danego typu i podtypu */
	@Override
	public boolean isUsingProductSellPrice(Integer type, Integer subType) {
		// Answers are cached per type.subType string in useProductSellPrice. Resolution goes from
		// general to specific: first the key's own boolean, then the type child's own boolean if
		// it has one, then the subtype grandchild. Example: root false and child 10 true give true
		// for 10.2; adding a grandchild 2 under 10 set to false makes 10.2 false while 10.1 stays
		// true.
		String typeStr = type.toString();
		String subTypeStr = subType.toString();
		// A char separator concatenates the same as the string "." used elsewhere, giving keys
		// such as 10.2.
		String fullTypeStr = typeStr + '.' + subTypeStr;
		if (useProductSellPrice.containsKey(fullTypeStr)) {
			return useProductSellPrice.get(fullTypeStr);
		}
		try {
			SetupKey key = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Aktualizacja ceny sprzeda\u017cy na dokumencie");
			boolean result = key.getBoolean();
			if (key.hasKey(typeStr)) {
				SetupKey typeKey = key.get(typeStr);
				// hasBoolean lets a type key act purely as a container for subtypes without
				// replacing the inherited default.
				if (typeKey.hasBoolean()) {
					result = typeKey.getBoolean();
				}
				if (typeKey.hasKey(subTypeStr)) {
					result = typeKey.get(subTypeStr).getBoolean();
				}
			}
			// Only successful lookups are cached; a failure throws before this point, so the next
			// call tries setup again.
			useProductSellPrice.put(fullTypeStr, result);
			return result;
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	} // isUsingProductSellPrice

	/** Czy wprowadzanie pozycji z wielu dostaw jednym dokumentem jest włączone */
	@Override
	public boolean isMultiDeliveryAllowed() {
		// Cached flag from the WZ branch, read once.
		if (multiDeliveryAllowed == null) {
			try {
				multiDeliveryAllowed = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("WZ").get("Pozwalaj na dodawanie pozycji z wielu dokument\u00f3w dostaw").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return multiDeliveryAllowed.booleanValue();
	} // isMultiDeliveryAllowed

	/** Czy wskazanie dostawy jest wymagane przy księgowaniu WZ */
	@Override
	public boolean isMagazPointingMandatoryForWZ() {
		// The setup value is inverted: a stored true, meaning commit without pointing is allowed,
		// caches false here.
		if (magazPointingMandatoryForWZ == null) {
			try {
				magazPointingMandatoryForWZ = new Boolean(!new NewSetupKey().get("Parametry programu").get("Dokumenty").get("WZ").get("Pozwalaj na ksi\u0119gowanie bez wskazania na dostaw\u0119").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return magazPointingMandatoryForWZ.booleanValue();
	} // isMagazPointingMandatoryForWZ

	@Override
	public void setEncodeExceptions(Boolean encodeExceptions) {
		this.encodeExceptions = encodeExceptions;
	}

	/**
	 * Unboxes the field, which starts as TRUE.
	 */
	@Override
	public boolean isEncodeExceptions() {
		return encodeExceptions;
	}

	@Override
	public void setShowRuntimeErrorMessages(Boolean showRuntimeErrorMessages) {
		this.showRuntimeErrorMessages = showRuntimeErrorMessages;
	}

	/**
	 * Unboxes the field, which starts as FALSE.
	 */
	@Override
	public boolean isShowRuntimeErrorMessages() {
		return showRuntimeErrorMessages;
	}

	/**
	 * Looks up the RW subtype mapped from an internal invoice subtype. The first request reads the
	 * child named by that subtype under the RW mapping key and caches it per subtype; for example,
	 * asking for 3 reads child 3 once and reuses the value. Read failures become
	 * DocumentCommitCriticalError.
	 */
	@Override
	public int getMappedRwSubtype(Integer internalInvoiceSubtype) {
		if (mappedRwSubtypes == null) {
			mappedRwSubtypes = new HashMap<>();
		}
		Integer rwSubtype = mappedRwSubtypes.get(internalInvoiceSubtype);
		if (rwSubtype == null) {
			try {
				rwSubtype = new Integer(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Faktura wewn\u0119trzna").get("Mapowanie podtyp\u00f3w RW").get(internalInvoiceSubtype.toString()).getInt());
				mappedRwSubtypes.put(internalInvoiceSubtype,rwSubtype);
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return rwSubtype.intValue();
	}

	/**
	 * Same per-subtype cache as getMappedRwSubtype but in the opposite direction: an RW subtype is
	 * mapped to an FW subtype from the internal withdrawal branch.
	 */
	@Override
	public int getMappedFwSubtype(Integer rwSubtype) {
		if (mappedFwSubtypes == null) {
			mappedFwSubtypes = new HashMap<>();
		}
		Integer fwSubtype = mappedFwSubtypes.get(rwSubtype);
		if (fwSubtype == null) {
			try {
				fwSubtype = new Integer(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Rozch\u00f3d wewn\u0119trzny").get("Mapowanie podtyp\u00f3w FW").get(rwSubtype.toString()).getInt());
				mappedFwSubtypes.put(rwSubtype,fwSubtype);
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return fwSubtype.intValue();
	}

	/**
	 * Runtime decision; null until the commit process records one.
	 */
	@Override
	public Boolean isCommitWithoutParag() {
		return commitWithoutParag;
	}

	@Override
	public void setCommitWithoutParag(Boolean commitWithoutParag) {
		this.commitWithoutParag = commitWithoutParag;
	}

	/**
	 * Runtime decision on zero positions; null until set.
	 */
	@Override
	public Boolean isRemoveZeroPositions() {
		return removeZeroPositions;
	}

	@Override
	public void setRemoveZeroPositions(Boolean removeZeroPositions) {
		this.removeZeroPositions = removeZeroPositions;
	}

	/**
	 * Setting flag read once from the MM- branch. It is separate from the runtime
	 * removeUnlistedProducts decision below, which this getter does not touch.
	 */
	@Override
	public Boolean isRemoveUnlistedProductsEnabled() {
		if (removeUnlistedProductsEnabled == null) {
			try {
				removeUnlistedProductsEnabled = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("MM-").get("Weryfikacja dost\u0119pno\u015bci towaru w sklepie docelowym").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return removeUnlistedProductsEnabled;
	}

	/**
	 * Runtime decision recorded by the commit process; null until set.
	 */
	@Override
	public Boolean isRemoveUnlistedProducts() {
		return removeUnlistedProducts;
	}

	@Override
	public void setRemoveUnlistedProducts(Boolean removeUnlistedProducts) {
		this.removeUnlistedProducts = removeUnlistedProducts;
	}

	/**
	 * Cached flag read once from the MM- branch.
	 */
	@Override
	public boolean isCreateMmMinusBasedWarehouseTransferOutward() {
		if (createMmMinusBasedWarehouseTransferOutward == null) {
			try {
				createMmMinusBasedWarehouseTransferOutward = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("MM-").get("Automatyczne generowanie zam\u00f3wienia odbioru").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return createMmMinusBasedWarehouseTransferOutward.booleanValue();
	}

	/**
	 * Parses the stored comma-separated list as integers on the first call, so 1,5,12 gives {1, 5,
	 * 12}; null text yields an empty set. The cached set itself is returned, not a copy, so
	 * callers share it.
	 */
	@Override
	public Set<Integer> getDocumentsRecordedInDutyFreeZone() {
		if (documentsRecordedInDutyFreeZone == null) {
			documentsRecordedInDutyFreeZone = new HashSet<>();
			try {
				String documents = new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Ewidencja dokument\u00f3w").get("Dokumenty ewidencjonowane").getString();
				if (documents != null) {
					StringTokenizer tokenizer = new StringTokenizer(documents, ",");
					while (tokenizer.hasMoreTokens()) {
						documentsRecordedInDutyFreeZone.add(new Integer(Integer.parseInt(tokenizer.nextToken())));
					}
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return documentsRecordedInDutyFreeZone;
	}

	/**
	 * Cached flag for generating an FW from an RW; after the first read it runs
	 * failIfLoopRwWithFw, which may also load the opposite RW flag.
	 */
	@Override
	public boolean isCreateRwBasedInternalInvoice() {
		if (createRwBasedInternalInvoice == null) {
			try {
				createRwBasedInternalInvoice = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Rozch\u00f3d wewn\u0119trzny").get("Automatyczna generacja FW").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
			failIfLoopRwWithFw();
		}
		return createRwBasedInternalInvoice.booleanValue();
	}

	/**
	 * Committing a generated FW requires generation to be on; this check runs after the catch, so
	 * its error reaches the caller directly.
	 */
	@Override
	public boolean isCommitRwBasedInternalInvoice() {
		if (commitRwBasedInternalInvoice == null) {
			try {
				commitRwBasedInternalInvoice = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Rozch\u00f3d wewn\u0119trzny").get("Automatyczne ksi\u0119gowanie wygenerowanej FW").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
			if (commitRwBasedInternalInvoice.booleanValue() && !isCreateRwBasedInternalInvoice()) {
				throw new DocumentCommitCriticalError("W\u0142\u0105czono automatyczne ksi\u0119gowanie dokumentu FW, a wy\u0142\u0105czono jego automatyczne generowanie.");
			}
		}
		return commitRwBasedInternalInvoice.booleanValue();
	}

	/**
	 * Cached flag for asking before FW generation; enabling the question while generation is off
	 * is rejected after the read.
	 */
	@Override
	public boolean askCreateRwBasedInternalInvoice() {
		if (askCreateRwBasedInternalInvoice == null) {
			try {
				askCreateRwBasedInternalInvoice = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Rozch\u00f3d wewn\u0119trzny").get("Automatyczna generacja FW - pytanie").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
			if (askCreateRwBasedInternalInvoice.booleanValue() && !isCreateRwBasedInternalInvoice()) {
				throw new DocumentCommitCriticalError("W\u0142\u0105czono pytanie o wygenerowanie dokumentu FV przy jednoczesnym wy\u0142\u0105czeniu automatycznego generowania.");
			}
		}
		return askCreateRwBasedInternalInvoice.booleanValue();
	}

	/**
	 * Cached flag from the stocktaking correction protocol branch, read once.
	 */
	@Override
	public boolean isProductsOnUncommitedDocumentsCheckEnabled() {
		if (productsOnUncommitedDocumentsCheckEnabled == null) {
			try {
				productsOnUncommitedDocumentsCheckEnabled = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Protok\u00f3\u0142 korekty inwentury").get("Blokada ksi\u0119gowania towar\u00f3w z niezaksi\u0119gowanych dokument\u00f3w").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return productsOnUncommitedDocumentsCheckEnabled.booleanValue();
	}

	/**
	 * Runtime answer to the FW generation question; null until a caller stores it.
	 */
	@Override
	public Boolean isCreateRwBasedInternalInvoiceConfirmed() {
		return createRwBasedInternalInvoiceConfirmed;
	}

	@Override
	public void setCreateRwBasedInternalInvoiceConfirmed(Boolean createRwBasedInternalInvoiceConfirmed) {
		this.createRwBasedInternalInvoiceConfirmed = createRwBasedInternalInvoiceConfirmed;
	}

	/**
	 * Runtime choice; null until set by the caller.
	 */
	@Override
	public Boolean isTakeFromFifo() {
		return takeFromFifo;
	}

	@Override
	public void setTakeFromFifo(Boolean takeFromFifo) {
		this.takeFromFifo = takeFromFifo;
	}

	/**
	 * Builds the set once from the child names of the payment-types branch, parsing each as an
	 * integer; children 1, 4 and X give {1, 4}. The cached set itself is returned, so callers
	 * share it.
	 */
	@Override
	public Set<Integer> getPaymentTypesToSendToCashRegister() {
		if (paymentTypesToSendToCashRegister == null) {
			paymentTypesToSendToCashRegister = new HashSet<Integer>();
			try {
				Iterator<SetupKey> types = (new NewSetupKey()).get("Parametry programu").get("Dokumenty").get("Polecenie zap\u0142aty").get("Sposoby zap\u0142aty wysy\u0142ane na kasy").getChildren().iterator();
				while (types.hasNext()) {
					SetupKey key =  types.next();
					try {
						paymentTypesToSendToCashRegister.add(new Integer(Integer.parseInt(key.getName())));
					} catch (Exception e1) {
						// klucze o nazwach niebędących liczbą są pomijane
					}
				}
			} catch (Exception e) {
				// This message carries no stack trace, unlike most of the others in this class.
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu Parametry programu / Dokumenty / Polecenie zap\u0142aty / Sposoby zap\u0142aty wysy\u0142ane na kasy");
			}
		}
		return paymentTypesToSendToCashRegister;
	}

	/**
	 * Cached flag from the PZ packaging branch, read once.
	 */
	@Override
	public boolean usePurchasePriceForPzBasedPok() {
		if (usePurchasePriceForPzBasedPok == null) {
			try {
				usePurchasePriceForPzBasedPok = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("PZ").get("Automatyczne generowanie przyj\u0119cia opakowa\u0144").get("U\u017cywaj ceny zakupu z warunk\u00f3w").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / PZ / Automatyczne generowanie przyj\u0119cia opakowa\u0144/ U\u017cywaj ceny zakupu z warunk\u00f3w).\n"+StackTrace.toString(e));
			}
		}
		return usePurchasePriceForPzBasedPok.booleanValue();
	}

	/**
	 * Cached flag from the receipt invoice branch, read once.
	 */
	@Override
	public boolean skipZeroPositionOnReceiptInvoice() {
		if (skipZeroPositionOnReceiptInvoice == null) {
			try {
				skipZeroPositionOnReceiptInvoice = new Boolean(new NewSetupKey().get("Parametry programu").get("Dokumenty").get("Faktura do paragonu").get("Pomijaj pozycje paragon\u00f3w z zerow\u0105 warto\u015bci\u0105").getBoolean());
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Faktura do paragonu / Pomijaj pozycje paragon\u00f3w z zerow\u0105 warto\u015bci\u0105).\n"+StackTrace.toString(e));
			}
		}
		return skipZeroPositionOnReceiptInvoice.booleanValue();
	}

	/**
	 * Cached supplier-block flag for positions that increase stock; returned by auto-unboxing.
	 */
	@Override
	public boolean validateSupplierForIncreasingStockTakingCorrection() {
		if (validateSupplierForIncreasingStockTakingCorrectionValue == null) {
			try {
				validateSupplierForIncreasingStockTakingCorrectionValue = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Protok\u00f3\u0142 korekty inwentury")
						.get("Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w")
						.get("Pozycje zwi\u0119kszaj\u0105ce stan")
						.get("Blokada w\u0142\u0105czona")
						.getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Protok\u00f3\u0142 korekty inwentury / Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w / Pozycje zwi\u0119kszaj\u0105ce stan/ Blokada w\u0142\u0105czona).\n"+StackTrace.toString(e));
			}
		}
		return validateSupplierForIncreasingStockTakingCorrectionValue;
	}

	/**
	 * Builds the allowed supplier set once by splitting free text on newlines, carriage returns,
	 * tabs, commas, dots, semicolons and spaces, so S1, S2;S3 gives {S1, S2, S3}. Because the dot
	 * is a separator, a code containing one is split into parts. A null string makes
	 * StringTokenizer throw, which becomes the critical error. Callers get an unmodifiable view.
	 */
	@Override
	public Set<String> allowedSuppliersForIncreasingStockTakingCorrection() {
		if (allowedSuppliersForIncreasingStockTakingCorrectionValue == null) {
			try {
				allowedSuppliersForIncreasingStockTakingCorrectionValue = new HashSet<String>();
				String suppliers = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Protok\u00f3\u0142 korekty inwentury")
						.get("Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w")
						.get("Pozycje zwi\u0119kszaj\u0105ce stan")
						.get("Lista dozwolonych dostawc\u00f3w")
						.getString();
				StringTokenizer st = new StringTokenizer(suppliers,"\n\r\t,.; ");
				while(st.hasMoreTokens()) {
					allowedSuppliersForIncreasingStockTakingCorrectionValue.add(st.nextToken());
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Protok\u00f3\u0142 korekty inwentury / Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w / Pozycje zwi\u0119kszaj\u0105ce stan / Lista dozwolonych dostawc\u00f3w).\n"+StackTrace.toString(e));
			}
		}
		return Collections.unmodifiableSet(allowedSuppliersForIncreasingStockTakingCorrectionValue);
	}

	/**
	 * Same as the increasing-stock flag, but read from the decreasing-stock branch.
	 */
	@Override
	public boolean validateSupplierForDecreasingStockTakingCorrection() {
		if (validateSupplierForDecreasingStockTakingCorrectionValue == null) {
			try {
				validateSupplierForDecreasingStockTakingCorrectionValue = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Protok\u00f3\u0142 korekty inwentury")
						.get("Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w")
						.get("Pozycje zmniejszaj\u0105ce stan")
						.get("Blokada w\u0142\u0105czona")
						.getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Protok\u00f3\u0142 korekty inwentury / Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w / Pozycje zmniejszaj\u0105ce stan/ Blokada w\u0142\u0105czona).\n"+StackTrace.toString(e));
			}
		}
		return validateSupplierForDecreasingStockTakingCorrectionValue.booleanValue();
	}

	/**
	 * Cached flag from the stocktaking correction protocol branch, read once.
	 */
	@Override
	public boolean inputQuantityEqualsCountedStoreStock() {
		if(inputQuantityEqualsCountedStoreStockValue == null) {
			try {
				inputQuantityEqualsCountedStoreStockValue = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Protok\u00f3\u0142 korekty inwentury")
						.get("Wprowadzona ilo\u015b\u0107 r\u00f3wna wyliczonemu stanowi")
						.getBoolean(); 
			} catch(Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Protok\u00f3\u0142 korekty inwentury / Wprowadzona ilo\u015b\u0107 r\u00f3wna wyliczonemu stanowi).\n"+StackTrace.toString(e));
			}
		}
		return inputQuantityEqualsCountedStoreStockValue.booleanValue();		
	}

	/**
	 * Same tokenizing and unmodifiable view as the increasing-stock supplier list, but read from
	 * the decreasing-stock branch.
	 */
	@Override
	public Set<String> allowedSuppliersForDecreasingStockTakingCorrection() {
		if (allowedSuppliersForDecreasingStockTakingCorrectionValue == null) {
			try {
				allowedSuppliersForDecreasingStockTakingCorrectionValue = new HashSet<String>();
				String suppliers = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Protok\u00f3\u0142 korekty inwentury")
						.get("Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w")
						.get("Pozycje zmniejszaj\u0105ce stan")
						.get("Lista dozwolonych dostawc\u00f3w")
						.getString();
				StringTokenizer st = new StringTokenizer(suppliers,"\n\r\t,.; ");
				while(st.hasMoreTokens()) {
					allowedSuppliersForDecreasingStockTakingCorrectionValue.add(st.nextToken());
				}
			} catch (Exception e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Protok\u00f3\u0142 korekty inwentury / Blokada towar\u00f3w od okre\u015blonych dostawc\u00f3w / Pozycje zmniejszaj\u0105ce stan / Lista dozwolonych dostawc\u00f3w).\n"+StackTrace.toString(e));
			}
		}
		return Collections.unmodifiableSet(allowedSuppliersForDecreasingStockTakingCorrectionValue);
	}

	/**
	 * Zwraca prefiks PLU dla typu dokumentu
	 *
	 * @param docType typ dokumentu
	 * @return prefiks lub null
	 */
	@Override
	public String getDocumentPluPrefix(DocumentType docType) {
		// On the first call, loads every child of the PLU prefix branch, keyed by its name parsed
		// as an integer document type. Afterwards only the type of docType is looked up, so all
		// subtypes share one prefix. Example: child 12 = AB gives AB for 12.0 and 12.7, and null
		// for any type 13 document.
		if (this.documentTypeToPluPrefix == null) {
			try {
				SetupKey key = new NewSetupKey()
						.get("Parametry programu")
						.get("Dokumenty")
						.get("Prefiksy PLU");

				this.documentTypeToPluPrefix = new HashMap<Integer,String>();
				for(SetupKey child : key.getChildren()) {
					// Only SQLException is caught, so a child name that is not a number propagates
					// as NumberFormatException.
					this.documentTypeToPluPrefix.put(Integer.parseInt(child.getName()), child.getString());
				}
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Prefiksy PLU).\n" + StackTrace.toString(e));
			}
		}
		return this.documentTypeToPluPrefix.get(docType.getType());
	}

	@Override
	public Boolean isInconsistentQuantitiesConfirmed() {
		return this.inconsistentQuantitiesConfirmed;
	}

	@Override
	public Boolean isInconsistentPricesConfirmed() {
		return this.inconsistentPricesConfirmed;
	}

	public void setInconsistentQuantitiesConfirmed(Boolean inconsistentQuantitiesConfirmed) {
		this.inconsistentQuantitiesConfirmed = inconsistentQuantitiesConfirmed;
	}

	public void setInconsistentPricesConfirmed(Boolean inconsistentPricesConfirmed) {
		this.inconsistentPricesConfirmed = inconsistentPricesConfirmed;
	}

	/**
	 * All per-type config getters follow this pattern: create the object on first request and
	 * return that same instance afterwards.
	 */
	@Override
	public IExternalDeliveryConfig getExternalDeliveryConfig() throws SQLException {
		if (this.externalDeliveryConfig == null) {
			this.externalDeliveryConfig = new ExternalDeliveryConfig();
		}
		return this.externalDeliveryConfig;
	}

	@Override
	public IDocumentCorrectionConfig getDocumentCorrectionConfig() {
		if (this.documentCorrectionConfig == null) {
			this.documentCorrectionConfig = new DocumentCorrectionConfig();
		}
		return this.documentCorrectionConfig;
	}

	@Override
	public IExternalReturnConfig getExternalReturnConfig() throws SQLException {
		if (this.externalReturnConfig == null) {
			this.externalReturnConfig = new ExternalReturnConfig();
		}
		return this.externalReturnConfig;
	}

	@Override
	public IWarehouseTransferInwardConfig getWarehouseTransferInwardConfig() throws SQLException {
		if (this.warehouseTransferInwardConfig == null) {
			this.warehouseTransferInwardConfig = new WarehouseTransferInwardConfig();
		}
		return this.warehouseTransferInwardConfig;
	}

	@Override
	public IWarehouseTransferOutwardConfig getWarehouseTransferOutwardConfig() throws SQLException {
		if (this.warehouseTransferOutwardConfig == null) {
			this.warehouseTransferOutwardConfig = new WarehouseTransferOutwardConfig();
		}
		return this.warehouseTransferOutwardConfig;
	}

	@Override
	public ISaleCancellationReportConfig getSaleCancellationReportConfig() throws SQLException {
		if (this.saleCancellationReportConfig == null) {
			this.saleCancellationReportConfig = new SaleCancellationReportConfig();
		}
		return this.saleCancellationReportConfig;
	}

	@Override
	public IReceiptInvoiceConfig getReceiptInvoiceConfig() throws SQLException {
		if (this.receiptInvoiceConfig == null) {
			this.receiptInvoiceConfig = new ReceiptInvoiceConfig();
		}
		return this.receiptInvoiceConfig;
	}

	@Override
	public ISalesInvoiceConfig getSalesInvoiceConfig() {
		if (this.salesInvoiceConfig == null) {
			this.salesInvoiceConfig = new SalesInvoiceConfig();
		}
		return this.salesInvoiceConfig;
	}

	/**
	 * Starts TRUE; only the setter below changes it.
	 */
	@Override
	public Boolean commitWithCurrentDate() {
		return commitWithCurrentDate;
	}

	@Override
	public void setCommitWithCurrentDate(Boolean commitWithCurrentDate) {
		this.commitWithCurrentDate = commitWithCurrentDate;
	}

	@Override
	public IReturnOrderConfig getReturnOrderConfig() {
		if (this.returnOrderConfig == null) {
			this.returnOrderConfig = new ReturnOrderConfig();
		}
		return this.returnOrderConfig;
	}

	@Override
	public ICorrectionInvoiceConfig getCorrectionInvoiceConfig() throws SQLException {
		if (this.correctionInvoiceConfig == null) {
			this.correctionInvoiceConfig = new CorrectionInvoiceConfig();
		}
		return this.correctionInvoiceConfig;
	}

	@Override
	public IInvoiceCorrectionConfig getInvoiceCorrectionConfig() throws SQLException {
		if (this.invoiceCorrectionConfig == null) {
			this.invoiceCorrectionConfig = new InvoiceCorrectionConfig();
		}
		return this.invoiceCorrectionConfig;
	}

	@Override
	public IInvoiceConfig getInvoiceConfig() throws SQLException {
		if (this.invoiceConfig == null) {
			this.invoiceConfig = new InvoiceConfig();
		}
		return this.invoiceConfig;
	}

	@Override
	public IRepricingRecordWithMovementConfig getRepricingRecordWithMovementConfig() {
		if (this.repricingRecordWithMovementConfig == null) {
			this.repricingRecordWithMovementConfig = new RepricingRecordWithMovementConfig();
		}
		return this.repricingRecordWithMovementConfig;
	}

	@Override
	public IRepricingRecordConfig getRepricingRecordConfig() {
		if (this.repricingRecordConfig == null) {
			this.repricingRecordConfig = new RepricingRecordConfig();
		}
		return this.repricingRecordConfig;
	}

	@Override
	public IPackageDeliveryConfig getPackageDeliveryConfig() {
		if (this.packageDeliveryConfig == null) {
			this.packageDeliveryConfig = new PackageDeliveryConfig();
		}
		return this.packageDeliveryConfig;
	}

	@Override
	public ICassandoorExportConfig getCassandoorExportConfig() {
		if (this.cassandoorExportConfig == null) {
			this.cassandoorExportConfig = new CassandoorExportConfig();
		}
		return this.cassandoorExportConfig;
	}

	@Override
	public IDocumentCorrectionReasonConfig getDocumentCorrectionReasonConfig() {
		if (this.documentCorrectionReasonConfig == null) {
			this.documentCorrectionReasonConfig = new DocumentCorrectionReasonConfig();
		}
		return this.documentCorrectionReasonConfig;
	}

	@Override
	public IOrderConfig getOrderConfig() {
		if (this.orderConfig == null) {
			this.orderConfig = new OrderConfig();
		}
		return this.orderConfig;
	}

	/**
	 * Returns the field set by setChangingReasonWhenHeaderCorrectionNote; the getter and setter
	 * names differ.
	 */
	@Override
	public Boolean isChangingReasonWhenCorrectionNote() {
		return changingReasonWhenHeaderCorrectionNote;
	}

	public void setChangingReasonWhenHeaderCorrectionNote(Boolean value) {
		this.changingReasonWhenHeaderCorrectionNote = value;
	}

	@Override
	public Boolean isUpdateWhenDifferentReasonOnDocuments() {
		return updateWhenDifferentReasonOnDocuments;
	}

	@Override
	public void setUpdateWhenDifferentReasonOnDocuments(Boolean value) {
		this.updateWhenDifferentReasonOnDocuments = value;
	}

	/**
	 * Returns the field set by setAcceptNotStornoPositionsWhenStornoCorrectionReason.
	 */
	@Override
	public Boolean isAcceptedNotStornoPositionsWhenStornoCorrectionReason() {
		return acceptNotStornoPositionsWhenStornoCorrectionReason;
	}

	public void setAcceptNotStornoPositionsWhenStornoCorrectionReason(Boolean value) {
		this.acceptNotStornoPositionsWhenStornoCorrectionReason = value;
	}

	/**
	 * Runtime flag; null until set.
	 */
	@Override
	public Boolean isTotalStocktaking() {
		return totalStocktaking;
	}

	@Override
	public void setTotalStocktaking(Boolean value) {
		this.totalStocktaking = value;
	}

	/**
	 * Not cached: reads setup on each call. When the enabling flag is false the answer is false.
	 * When it is true and the identified-documents list is null or empty, every document
	 * qualifies. Otherwise the list is split on newlines and docType.toString() must match one
	 * line exactly. The result is also left in settingFKIdentifier.
	 */
	@Override
	public Boolean settingFKIdentifierEnabled(DocumentType docType) {
		try {
			settingFKIdentifier = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie","Identyfikacja FK", "W\u0142\u0105czona").getBoolean();
		} catch (Exception e) {
			throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Identyfikacja FK / W\u0142\u0105czona).\n" + StackTrace.toString(e));
		}

		// Unboxes the field that was just assigned from getBoolean.
		if (!settingFKIdentifier)
			return false;

		String documentList;
		try {
			documentList = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie","Identyfikacja FK", "Dokumenty identyfikowane").getString();
		} catch (Exception e) {
			throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu (Parametry programu / Dokumenty / Ksi\u0119gowanie / Identyfikacja FK / Dokumenty identyfikowane).\n" + StackTrace.toString(e));
		}

		if (StringTools.isNullOrEmpty(documentList))
			return true;

		// Splits on line feeds only, so a carriage return left at the end of a line makes that
		// entry differ from docType.toString().
		RETokenizer tok = new Pattern("\\n").tokenizer(documentList);
		Set<String> docs = new HashSet<String>(Arrays.asList(tok.split()));
		// docs.isEmpty() covers a split that yields no entries at all.
		settingFKIdentifier = docs.isEmpty() || docs.contains(docType.toString());

		return settingFKIdentifier;
	}

	/**
	 * Cached flag from the commit branch, read once.
	 */
	@Override
	public boolean markProductsToSendToPosOnSupplyCommit() {
		if (markProductsToSendToPosOnSupplyCommit == null) {
			try {
				markProductsToSendToPosOnSupplyCommit = new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie","Oznaczanie towar\u00f3w do wys\u0142ania na kasy przy ksi\u0119gowaniu dostawy").getBoolean();
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return markProductsToSendToPosOnSupplyCommit.booleanValue();
	}

	/**
	 * Returns false for document types listed as ignored for last delivery and true otherwise. A
	 * type is ignored when setup has a child named by its type with a grandchild named by its
	 * subtype; for example, 7 with grandchild 2 makes 7.2 ignored but not 7.1. The ignored flag is
	 * cached per type.subType string.
	 */
	@Override
	public boolean markDocumentAsSupplyDelivery(Integer documentType, Integer documentSubtype) {
		String docTypeStr = documentType.toString();
		String docSubTypeStr = documentSubtype.toString();
		String doc = docTypeStr + "." + docSubTypeStr;
		if (!lastDeliveryIgnoredDocuments.containsKey(doc)) {
			try {
				SetupKey key = new NewSetupKey()
						.get("Parametry programu", "Dokumenty", "Ostatnia dostawa", "Ignorowane typy dokument\u00f3w");
				// Both levels must exist: a type key without the subtype child leaves the document
				// not ignored.
				lastDeliveryIgnoredDocuments.put(doc, key.hasKey(docTypeStr) && key.get(docTypeStr).hasKey(docSubTypeStr));
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		// The key is always present here, because it was either found in the cache or added just
		// above.
		return !lastDeliveryIgnoredDocuments.get(doc);
	}

	public void setIgnorePositionsWithValueDifferenceGreaterThanLimit(Boolean value) {
		this.ignorePositionsWithValueDifferenceGreaterThanLimit = value;
	}

	@Override
	public Boolean getIgnorePositionsWithValueDifferenceGreaterThanLimit() {
		return this.ignorePositionsWithValueDifferenceGreaterThanLimit;
	}

	/**
	 * Not cached: reads the maximum quantity per position from setup on every call.
	 */
	@Override
	public double getMaxAllowedPositionQuantity() {
		try {
			return new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie","Maksymalna ilo\u015b\u0107 na pozycji").getDouble();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Only documents explicitly marked as imported, with createdLocally false, consult setup;
	 * locally created documents and those with a null flag are always renumbered.
	 */
	@Override
	public boolean recalculatePositionNumbers(DocumentHeader documentHeader) {
		Boolean createdLocally = documentHeader.getCreatedLocally();
		if (createdLocally != null && !createdLocally.booleanValue()) {
			try {
				return new NewSetupKey().get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie","Przenumerowanie pozycji dokument\u00f3w importowanych").getBoolean();
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return true;
	}

	/**
	 * Created on first request and reused afterwards, like the per-type configs.
	 */
	@Override
	public IDocumentCommitInvokerConfig getInvokerConfig() {
		if (invokerConfig == null) {
			invokerConfig = new DocumentCommitInvokerConfig();
		}
		return invokerConfig;
	}

	/**
	 * Metoda ewidencji kosztów
	 */
	@Override
	public InventoryCostingMethods getInventoryCostingMethod() {
		// Parses the stored method name with InventoryCostingMethods.fromString on the first call
		// and caches the result; only SQL failures are wrapped.
		try {
			if (this.inventoryCostingMethod == null) {
				this.inventoryCostingMethod = InventoryCostingMethods.fromString(
						new NewSetupKey()
								.get("Parametry programu", "Dokumenty", "Ksi\u0119gowanie", "Metoda ewidencji koszt\u00f3w")
								.getString());
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return this.inventoryCostingMethod;
	}
}
