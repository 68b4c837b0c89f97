/*
 * Mutable holder for one document position as DocumentDao.lookupDocumentPositionByNumber fills it:
 * the position's id and its product's index.
 */
package pl.peltero.common.market.documents.model;

public class DocumentPositionData {
    public Long getPositionId() {
        return positionId;
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    private Long positionId;
    private String productIndex;
}
