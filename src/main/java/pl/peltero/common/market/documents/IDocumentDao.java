/*
 * Contract for reading document data: a product's last sale price and its purchase data per
 * supplier for given document types, a document id by type and number, and a position by document
 * and position number.
 */
package pl.peltero.common.market.documents;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.common.market.documents.model.DocumentPositionData;
import pl.peltero.common.market.documents.model.ProductPurchaseData;

public interface IDocumentDao extends AutoCloseable {
    /**
     * DocumentDao returns null from this method, and from the two lookups below, when no row
     * matches.
     */
    Double getLastSalePriceOnDocumentForProduct(Long productId, Set<Integer> documentTypes) throws SQLException;

    Set<ProductPurchaseData> getProductPurchaseDataForProduct(Long productId, Set<Integer> documentTypes) throws SQLException;

    Long getDocumentIdByTypeAndNumber(Integer type, String documentNumber) throws SQLException;

    DocumentPositionData lookupDocumentPositionByNumber(Long documentId, Long positionNumber) throws SQLException;
}
