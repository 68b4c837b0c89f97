package com.sap.document.sap.soap.functions.mc_style;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiSalesPaymentLines complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiSalesPaymentLines">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiSalesPaymentLine" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiSalesPaymentLines", propOrder = {
    "item"
})
public class ZpoiSalesPaymentLines {

    // The order of this list is the order in which the item elements are written and read.
    protected List<ZpoiSalesPaymentLine> item;

    /**
     * Gets the value of the item property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the item property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZpoiSalesPaymentLine }
     * 
     * 
     */
    public List<ZpoiSalesPaymentLine> getItem() {
        // An empty list is created on first access, so callers always get a list. With no entries
        // nothing is written for item, which minOccurs="0" allows. Code that reads the field
        // instead of calling getItem can still see null.
        if (item == null) {
            item = new ArrayList<ZpoiSalesPaymentLine>();
        }
        return this.item;
    }

}
