/*
 * Validation checks for imported document positions, each throwing InvalidDataException with a
 * translated message when data fails. It is built from the positions, indexed by product index,
 * and product data keyed the same way. The three-argument constructor also reads a setup key that
 * decides whether validateQuantity lets zero quantities through. validatePositionsWithAssortment
 * queries the database, while the other checks use only the given data or the MeasureUnits
 * instance.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.firma.ActivityStatus;
import pl.peltero.business.towar.MeasureUnits;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.webservices.entities.ICommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;

public class XnpsDocumentValidator {

    /**
     * Positions keyed by product index; if two positions share an index only the last is kept, so
     * each index is checked once.
     */
    private Map<String, ICommonDocumentPosition> positionsMaper;
    private Map<String, ProductInfo> productsDataMaper;

    public XnpsDocumentValidator(List<ICommonDocumentPosition> positions,
                                 Map<String, ProductInfo> productData) {
        this.positionsMaper = createPositionsMap(positions);
        this.productsDataMaper = productData;
    }

    public XnpsDocumentValidator(List<ICommonDocumentPosition> positions,
                                 Map<String, ProductInfo> productData, DocumentType documentType) throws SQLException {
        this(positions, productData);
        SetupKey zeroQuantityDocumentTypesKey = new NewSetupKey().get("Parametry programu",
                "Importy", "WebService", "Dokumenty", "Typy dokumentów dopuszczające zerową ilość na pozycji");
        // Stays false when no document type is given; with the two-argument constructor the field
        // stays null, which validateQuantity treats as not acceptable.
        isZeroQuantityPositionsAcceptable = documentType != null
            && AcceptableDocumentTypesConfig.isAcceptable(documentType, zeroQuantityDocumentTypesKey);
    }

    private Map<String, ICommonDocumentPosition> createPositionsMap(List<ICommonDocumentPosition> positions) {
        Map<String, ICommonDocumentPosition> positionHashMap = new HashMap<>();
        for (ICommonDocumentPosition position : positions) {
            positionHashMap.put(position.getProductIndex(), position);
        }
        return positionHashMap;
    }
    /**
     * Expects both maps to hold the index; a multi-price product needs a sale price on its
     * position.
     */
    public void validateSalePrice(String productIndex) {
        ICommonDocumentPosition position = positionsMaper.get(productIndex);
        ProductInfo productInfo = productsDataMaper.get(productIndex);
        if (productInfo.getMultiPrice() && position.getSalePrice() == null) {
            throw new InvalidDataException(Messages.tr(
                "Towar o indeksie {0} nie może zostać dodany do dokumentu ze względu na brak ceny sprzedaży dla towaru wielocenowego.",
                productIndex));
        }
    }
    /**
     * Configuration picks the table, either asortPoz2 matched on lOdbiorcaRef or asortPoz2Sklepu
     * matched on lPsRef; both are bound to the contractor id and both keep only active rows.
     */
    public void validatePositionsWithAssortment(Session session, BaseImport.ContractorInfo contractor) throws SQLException {
        // Choose the assortment table depending on configuration
        String assortQuery;
        Boolean needIndividualAssortimentConfig = new NewSetupKey().get("Parametry programu",
                "Importy", "WebService", "Zapis asortymentu", "Zapis indywidualnego asortymentu dla sklepów").getBoolean();
        if (needIndividualAssortimentConfig){
             assortQuery = "\n select lTowarRef from asortPoz2\n"
                     + " where lOdbiorcaRef = :lpsref\n"
                     + " and bAktywna = 1\n"
                     + " and (";
        } else {
            assortQuery = "\n select lTowarRef from asortPoz2Sklepu\n"
                + " where lPsRef = :lpsref\n"
                + " and bAktywna = 1\n"
                + " and (";
        }
        // Prepare data for positions, collect Ids
        Map<Long, String> productInfo = new HashMap<>();
        // Each product id maps back to its index so missing products can be reported by index.
        for (ICommonDocumentPosition dp : positionsMaper.values()) {
            Long productId = productsDataMaper.get(dp.getProductIndex()).getProductId();
            productInfo.put(productId, dp.getProductIndex());
        }
        // Execute query for the given contractor
        try (NamedFieldQuery query = session.createNamedFieldQuery(
            assortQuery + SQLTools.createInLists("ltowarref in", "or", productInfo.keySet()) + ")")) {
            query.setLong("lpsref", contractor.getId());
            ResultSet rs = query.executeQuery();
            while (rs.next()) {
                // Every active product found is removed, so what remains is missing. Example:
                // positions for ids 5 and 7 with only 5 returned leave 7's index in the error.
                Long productId = rs.getLong("ltowarref");
                productInfo.remove(productId);
            }
        }
        // Check map for missing products
        if (!productInfo.isEmpty()) {
            throw new InvalidDataException(Messages.tr(
                "Towary o indeksach {0} nie są aktywne w asortymencie sklepu o numerze {1} i guidzie {2}",
                productInfo.values(), contractor.getContractorNumber(), contractor.getGuid()));
        }
    }

    /**
     * Only the product types in allowedProductTypes may go on a document.
     */
    public void validateProduct(ProductInfo productInfo) {
        if (!allowedProductTypes.contains(productInfo.getProductType())) {
            throw new InvalidDataException(Messages.tr(
                "Towar o indeksie {0} nie może zostać dodany do dokumentu ze względu na typ towaru.",
                productInfo.getProductIndex()));
        }
    }

    public void validateQuantity(DocumentType documentType, ProductInfo productInfo, Double productQuantity) {
        // Only an explicit true from configuration skips the check.
        if (Boolean.TRUE.equals(isZeroQuantityPositionsAcceptable)) {
            return;
        }
        // Quantities below 0.001, negatives included, are treated as zero; 0.0005 fails while
        // 0.001 passes.
        if ((double) productQuantity < 0.001) {
            throw new InvalidDataException(Messages.tr(
                "Towar o indeksie {0} nie może zostać dodany do dokumentu ze względu na zerową ilość.",
                productInfo.getProductIndex()));
        }
    }

    public void validateMeasureUnit(Integer measureUnitId) throws SQLException {
        // A missing unit is not an error here; only a given code must exist.
        if (measureUnitId == null) {
            // No measure unit given, nothing to check
            return;
        }
        if (!MeasureUnits.getInstance().measureUnitExists(measureUnitId)) {
            throw new InvalidDataException(Messages.tr("Jednostka miary o kodzie {0} nie istnieje!", measureUnitId));
        }
    }

    public void validateContractorActivityStatus(BaseImport.ContractorInfo contractor) {
        // Only the Aktywny status passes; any other status rejects the contractor.
        if (contractor.getActivityStatus() != ActivityStatus.Aktywny) {
            throw new InvalidDataException(Messages.tr("Dostawca o guidzie {0} jest nieaktywny.", contractor.getGuid()));
        }
    }
    /**
     * Fixed, unmodifiable set of product types accepted by validateProduct.
     */
    private static Set<TowarType> allowedProductTypes = Collections.unmodifiableSet(EnumSet.of(
        TowarType.OPAKOWANIE, TowarType.ZESTAW, TowarType.ZWYKLY,
        TowarType.NOSNIK, TowarType.KOSZTOWY));
    private Boolean isZeroQuantityPositionsAcceptable;
}
