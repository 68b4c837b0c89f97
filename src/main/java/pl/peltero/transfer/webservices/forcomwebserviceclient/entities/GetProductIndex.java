/*
 * Wraps a single PLU code for an XML message; the field has no annotation, so JAXB maps it as an
 * optional element that is left out when null.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getProductIndex", propOrder = {
    "pluCode"
})
public class GetProductIndex {

    protected String pluCode;

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String value) {
        this.pluCode = value;
    }

}
