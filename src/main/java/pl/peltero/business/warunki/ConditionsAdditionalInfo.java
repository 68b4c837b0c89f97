/*
 * Serializes sale or purchase condition additional info into a pretty-printed additional_info XML
 * string. It returns null when every field the matching overload writes is null. Each overload
 * pairs with an isAdditionalInfoEmpty overload of the same parameter type, which checks exactly
 * the fields that overload writes. Once any field is set, every element is written in a fixed
 * order, and null fields become empty elements, so readers always get the full shape. Booleans are
 * written as "1" or "0", numbers through toString, and strings as given.
 */
package pl.peltero.business.warunki;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.entities.PurchaseConditionAdditionalInfo;
import pl.peltero.transfer.imports.entities.SaleConditionAdditionalInfo;

public class ConditionsAdditionalInfo {
    /**
     * Example: in_out true with everything else null gives additional_info holding in_out "1",
     * followed by empty flyer_page_number, product_with_photo and promotion_group elements.
     * additionalInfo itself must not be null, because the empty check calls its getters directly.
     */
    public static String getAdditionalInfoXml(SaleConditionAdditionalInfo additionalInfo) throws ParserConfigurationException {
        if(isAdditionalInfoEmpty(additionalInfo)) return null;

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        // additionalnfo
        Element additionalnfo = doc.createElement("additional_info");
        doc.appendChild(additionalnfo);

        // in_out
        Element inOutElement = doc.createElement("in_out");
        // The null check leaves the element present but empty; without it, unboxing a null Boolean
        // in the ternary would throw NullPointerException.
        if(additionalInfo.getIn_out() != null)
            inOutElement.setTextContent(additionalInfo.getIn_out()? "1" : "0");
        additionalnfo.appendChild(inOutElement);

        // flyer_page_number
        Element flyerPageNumberElement = doc.createElement("flyer_page_number");
        if(additionalInfo.getFlyer_page_number() != null)
            flyerPageNumberElement.setTextContent(additionalInfo.getFlyer_page_number().toString());
        additionalnfo.appendChild(flyerPageNumberElement);

        // product_with_photo
        Element productWithPhotoElement = doc.createElement("product_with_photo");
        if(additionalInfo.getProduct_with_photo() != null)
            productWithPhotoElement.setTextContent(additionalInfo.getProduct_with_photo()? "1" : "0");
        additionalnfo.appendChild(productWithPhotoElement);

        // promotion_group
        Element promotionGroupElement = doc.createElement("promotion_group");
        if(additionalInfo.getPromotion_group() != null)
            promotionGroupElement.setTextContent(additionalInfo.getPromotion_group());
        additionalnfo.appendChild(promotionGroupElement);

        return XmlFormatter.prettifyNode(doc);
    }

       /**
        * Writes the same four elements as the sale overload, in the same order, then
        * delivery_department, assortment_list_guid and suggested_order_quantity.
        */
       public static String getAdditionalInfoXml(PurchaseConditionAdditionalInfo additionalInfo) throws ParserConfigurationException {
           if(isAdditionalInfoEmpty(additionalInfo)) return null;

           DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
           DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
           Document doc = docBuilder.newDocument();

           // additionalnfo
           Element additionalnfo = doc.createElement("additional_info");
           doc.appendChild(additionalnfo);

           // in_out
           Element inOutElement = doc.createElement("in_out");
           if(additionalInfo.getIn_out() != null)
               inOutElement.setTextContent(additionalInfo.getIn_out()? "1" : "0");
           additionalnfo.appendChild(inOutElement);

           // flyer_page_number
           Element flyerPageNumberElement = doc.createElement("flyer_page_number");
           if(additionalInfo.getFlyer_page_number() != null)
               flyerPageNumberElement.setTextContent(additionalInfo.getFlyer_page_number().toString());
           additionalnfo.appendChild(flyerPageNumberElement);

           // product_with_photo
           Element productWithPhotoElement = doc.createElement("product_with_photo");
           if(additionalInfo.getProduct_with_photo() != null)
               productWithPhotoElement.setTextContent(additionalInfo.getProduct_with_photo()? "1" : "0");
           additionalnfo.appendChild(productWithPhotoElement);

           // promotion_group
           Element promotionGroupElement = doc.createElement("promotion_group");
           if(additionalInfo.getPromotion_group() != null)
               promotionGroupElement.setTextContent(additionalInfo.getPromotion_group());
           additionalnfo.appendChild(promotionGroupElement);

           // delivery_department
            Element deliveryDepartmentElement = doc.createElement("delivery_department");
            if(additionalInfo.getDelivery_department() != null)
                deliveryDepartmentElement.setTextContent(additionalInfo.getDelivery_department());
            additionalnfo.appendChild(deliveryDepartmentElement);

            // assortment_list_guid
            Element assortmentListGuidElement = doc.createElement("assortment_list_guid");
            if(additionalInfo.getAssortment_list_guid() != null)
                assortmentListGuidElement.setTextContent(additionalInfo.getAssortment_list_guid());
            additionalnfo.appendChild(assortmentListGuidElement);

            // suggested_order_quantity
            Element suggestedOrderQuantityElement = doc.createElement("suggested_order_quantity");
            if(additionalInfo.getSuggested_order_quantity() != null)
                suggestedOrderQuantityElement.setTextContent(additionalInfo.getSuggested_order_quantity().toString());
            additionalnfo.appendChild(suggestedOrderQuantityElement);

           return XmlFormatter.prettifyNode(doc);
       }

    /**
     * This check must list the same getters the sale builder reads; a field added to the builder
     * but not here would make a record holding only that field come back as null.
     */
    private static boolean isAdditionalInfoEmpty(SaleConditionAdditionalInfo additionalInfo) {
        return additionalInfo.getIn_out() == null
                && additionalInfo.getFlyer_page_number() == null
                && additionalInfo.getProduct_with_photo() == null
                && additionalInfo.getPromotion_group() == null;
    }

    /**
     * Covers all seven purchase fields, so a record with only suggested_order_quantity set returns
     * false here and gets the full seven-element document.
     */
    private static boolean isAdditionalInfoEmpty(PurchaseConditionAdditionalInfo additionalInfo) {
        return additionalInfo.getIn_out() == null
                && additionalInfo.getFlyer_page_number() == null
                && additionalInfo.getProduct_with_photo() == null
                && additionalInfo.getPromotion_group() == null
                && additionalInfo.getDelivery_department() == null
                && additionalInfo.getAssortment_list_guid() == null
                && additionalInfo.getSuggested_order_quantity() == null;
    }
}
