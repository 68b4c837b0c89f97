package com.sap.document.sap.soap.functions.mc_style;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiSalesLines complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiSalesLines">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiSalesLine" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiSalesLines", propOrder = {
    "item"
})
public class ZpoiSalesLines {

    // There is no setter, and JAXB fills this field directly when reading.
    protected List<ZpoiSalesLine> item;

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
     * {@link ZpoiSalesLine }
     * 
     * 
     */
    public List<ZpoiSalesLine> getItem() {
        // The first call creates an empty list, so getItem never returns null, and zero items
        // marshal to no item elements at all. The field itself stays null until then, so code
        // reading it directly must check for null.
        if (item == null) {
            item = new ArrayList<ZpoiSalesLine>();
        }
        return this.item;
    }

}
