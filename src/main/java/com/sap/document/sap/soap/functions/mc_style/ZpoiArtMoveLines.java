package com.sap.document.sap.soap.functions.mc_style;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiArtMoveLines complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiArtMoveLines">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="ZpoiArtMoveLine" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiArtMoveLines", propOrder = {
    "item"
})
public class ZpoiArtMoveLines {

    // Holds zero or more items (minOccurs 0, unbounded). Stays null until getItem is first called
    // or JAXB unmarshals an item.
    protected List<ZpoiArtMoveLine> item;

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
     * {@link ZpoiArtMoveLine }
     * 
     * 
     */
    public List<ZpoiArtMoveLine> getItem() {
        // Lazy creation means callers never get null and can add to the list directly, since there
        // is no setter.
        if (item == null) {
            item = new ArrayList<ZpoiArtMoveLine>();
        }
        // An empty list marshals to no item elements, which the schema allows.
        return this.item;
    }

}
