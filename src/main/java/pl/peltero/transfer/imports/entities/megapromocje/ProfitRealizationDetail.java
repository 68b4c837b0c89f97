/*
 * Holds one flat profit realization record: promotion, receipt, product and gift identifiers, a
 * gift name, two type codes and a value, all nullable and set through plain accessors. It declares
 * no equals of its own and holds no nested objects, so clear() only has to null each field.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProfitRealizationDetail extends BaseImportEntity {

    /**
     * promotion_guid and promotionid, like product_index and productid, are stored independently;
     * nothing here keeps them consistent.
     */
    private String promotion_guid;
    private Long receipt_id;
    private String product_index;
    private String gift_name;
    private Integer profit_type;
    private Integer accomplishment_type;
    /**
     * Boxed Double, so null means no value was given, distinct from 0.0.
     */
    private Double value;
    private Long promotionid;
    private Long productid;
    private Long giftid;

    public ProfitRealizationDetail() {

    }

    /**
     * Resets every field to null so the instance can be reused for the next record.
     */
    @Override
    public void clear() {
        promotion_guid = null;
        receipt_id = null;
        product_index = null;
        gift_name = null;
        profit_type = null;
        accomplishment_type = null;
        value = null;
        promotionid = null;
        productid = null;
        giftid = null;
    }

    public String getPromotion_guid() {
        return promotion_guid;
    }

    public void setPromotion_guid(String promotion_guid) {
        this.promotion_guid = promotion_guid;
    }

    public Long getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(Long receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getProduct_index() {
        return product_index;
    }

    public void setProduct_index(String product_index) {
        this.product_index = product_index;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public Integer getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(Integer profit_type) {
        this.profit_type = profit_type;
    }

    public Integer getAccomplishment_type() {
        return accomplishment_type;
    }

    public void setAccomplishment_type(Integer accomplishment_type) {
        this.accomplishment_type = accomplishment_type;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Long getPromotionid() {
        return promotionid;
    }

    /**
     * The parameter name differs in case only; it is stored in promotionid, which getPromotionid
     * returns.
     */
    public void setPromotionid(Long promotionId) {
        this.promotionid = promotionId;
    }

    public Long getProductid() {
        return productid;
    }

    public void setProductid(Long productid) {
        this.productid = productid;
    }

    public Long getGiftid() {
        return giftid;
    }

    public void setGiftid(Long giftid) {
        this.giftid = giftid;
    }
}
