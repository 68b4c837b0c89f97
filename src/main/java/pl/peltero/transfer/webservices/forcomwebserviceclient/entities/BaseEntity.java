/*
 * Serves as the shared abstract JAXB root for the entity types, and it declares no fields of its
 * own. Its @XmlSeeAlso list makes JAXB load the listed subclasses whenever a context is built from
 * this class, so an element declared as baseEntity can be marshalled and unmarshalled as a
 * concrete subtype named by xsi:type.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for baseEntity complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="baseEntity">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "baseEntity")
@XmlSeeAlso({
    // Any new subclass of BaseEntity must be added to this list. Otherwise a JAXBContext created
    // only from BaseEntity will not know that subtype and cannot map its xsi:type name.
    SupplyAviso.class,
    SupplyAvisoPosition.class,
    ExpectedOrder.class,
    ContractorV2 .class,
    ExpectedOrderPosition.class,
    PromotionList.class,
    Promotion.class,
    PromotionCondition.class,
    PromotionBenefit.class,
    PromotionProductGroup.class,
    PromotionProduct.class,
    FranchiseHolderReckonUp.class,
    FranchiseHolderReckonUpPosition.class,
    Base64File.class,
    MePrice.class,
    Assortment.class,
    AssortmentPosition.class,
    SalePrice.class,
    PurchaseCondition.class,
    Contractor.class,
    Document.class,
    DocumentPosition.class,
    ProductProposition.class,
    DocumentCorrection .class,
    DocumentCorrectionPosition.class,
    Product.class,
    VatRate.class,
    MeasureUnit.class,
    Plu.class,
    ProductSetItem.class,
    SimplifiedProduct.class,
    SimplifiedPlu.class,
    ContractorAttribute.class,
    Order.class,
    OrderPosition.class,
    DocumentCancellation.class,
    ReferenceSale.class,
    ReferenceSalePosition.class,
    HdsAssortment.class,
    HdsSaleCondition.class,
    HdsPurchaseCondition.class
})
public abstract class BaseEntity {


}
