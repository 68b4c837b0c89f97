/*
 * Builds an XML order document with Polish element names. addHeader returns a Header builder for a
 * naglowek element, and addPosition returns a Position builder for each pozycja inside a shared
 * pozycje container; both write through the outer instance's document. Element names come from two
 * private enums whose toString returns the XML name. Each setter appends one element, or a small
 * group, named by one of those constants. Elements appear in call order, and repeated calls append
 * repeated elements.
 */
package pl.peltero.transfer.exports.creator.entities;

import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import pl.peltero.business.orders.OrderType;
import pl.peltero.transfer.exports.creator.base.EntityBase;
import pl.peltero.transfer.exports.creator.base.InnerEntityCreator;
import pl.peltero.transfer.exports.creator.tools.DateFieldCreator;
import pl.peltero.transfer.exports.creator.tools.NumberFormatter;

public class Order extends EntityBase {
    /**
     * Created on the first addPosition call; being non-null also marks that positionsCount has
     * been set to 0.
     */
    private Element elementPositions;
    /**
     * Starts as null and is set to 0 only when the container is first created; incrementing it
     * before that would unbox null and throw NullPointerException.
     */
    private Integer positionsCount;

    public Order() throws ParserConfigurationException {
        super(
                "zamowienia",
                "zamowienie");
    }

    /**
     * Each call appends another naglowek under root; nothing limits an order to one header.
     */
    public Header addHeader() {
        Element header = xmlDocument.createElement("naglowek");
        root.appendChild(header);
        return new Header(this, header);
    }

    public class Header extends InnerEntityCreator<Order> {
        public Header(Order parent, Element hook) {
            super(parent, hook);
        }

        /**
         * Writes two sibling elements, typ then podtyp, from the type's main and sub parts; type
         * must be non-null.
         */
        public Header setOrderType(OrderType type) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.orderType.toString(), type.getType().toString()));
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.orderSubType.toString(), type.getSubType().toString()));
            return this;
        }

        /**
         * Wraps guid and typ inside a wystawca element; type is converted with toString, so a null
         * type throws NullPointerException.
         */
        public Header setIssuer(String guid, Integer type) {
            origin.appendChild(getCompanyElemnet(guid, type.toString(), XmlOrderNodeNames.issuer, XmlOrderNodeNames.issuerGuid, XmlOrderNodeNames.issuerType));
            return this;
        }

        /**
         * Same layout as setIssuer, but under odbiorca.
         */
        public Header setRecipent(String guid, Integer type) {
            origin.appendChild(getCompanyElemnet(guid, type.toString(), XmlOrderNodeNames.recipient, XmlOrderNodeNames.recipientGuid, XmlOrderNodeNames.recipientType));
            return this;
        }

        public Header setOrderNumber(String number) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.orderNumber.toString(), number));
            return this;
        }

        public Header setDate(Date date) {
            // Both header dates pass false to DateFieldCreator, whereas the reckon-up dates pass
            // true.
            origin.appendChild(DateFieldCreator.createDateElement(Order.this.xmlDocument, XmlOrderNodeNames.date.toString(), date, false));
            return this;
        }

        public Header setSupplyDate(Date supplierDate) {
            origin.appendChild(DateFieldCreator.createDateElement(Order.this.xmlDocument, XmlOrderNodeNames.supplierDate.toString(), supplierDate, false));
            return this;
        }

        public Header setNetPurchaseValue(Double netValue) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.netPurchaseValue.toString(), NumberFormatter.formatValue(netValue)));
            return this;
        }

        public Header setGrossPurchaseValue(Double grossValue) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.grossPurchaseValue.toString(), NumberFormatter.formatValue(grossValue)));
            return this;
        }

        /**
         * Encodes true as "1" and false as "0"; a null Boolean throws NullPointerException when
         * unboxed.
         */
        public Header setMandatory(Boolean mandatory) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.mandatory.toString(), mandatory ? "1" : "0"));
            return this;
        }

        public Header setDescription(String description) {
            origin.appendChild(Order.this.getTextElement(XmlOrderNodeNames.description.toString(), description));
            return this;
        }

        /**
         * Builds a detached company element with guid and type children; it joins the tree only
         * when the caller appends it to the header.
         */
        private Element getCompanyElemnet(String guid, String type, XmlOrderNodeNames elementName, XmlOrderNodeNames guidName, XmlOrderNodeNames typeName) {
            Element elementRecipient = Order.this.xmlDocument.createElement(elementName.toString());
            elementRecipient.appendChild(Order.this.getTextElement(guidName.toString(), guid));
            elementRecipient.appendChild(Order.this.getTextElement(typeName.toString(), type));
            return elementRecipient;
        }
    }

    /**
     * Fills one pozycja element; the lp ordinal is already written by addPosition before this
     * builder exists.
     */
    public class Position extends InnerEntityCreator<Order> {
        public Position(Order parent, Element hook) {
            super(parent, hook);
        }

        public Position setProductIndex(String productIndex) {
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.ProductIndex.toString(), productIndex));
            return this;
        }

        /**
         * The measure-unit setters call toString on their Integer argument, so null throws
         * NullPointerException.
         */
        public Position setSaleMeasureUnitId(Integer saleMeasureUnitId) {
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.saleMeasureUnit.toString(), saleMeasureUnitId.toString()));
            return this;
        }

        public Position setOrderMeasureUnitId(Integer orderMeasureUnitId) {
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.orderMeasureUnit.toString(), orderMeasureUnitId.toString()));
            return this;
        }

        public Position setPurchasePrice(Double purchasePrice) {
            // Purchase and sale prices go through different NumberFormatter methods.
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.purchasePrice.toString(), NumberFormatter.formatPurchasePrice(purchasePrice)));
            return this;
        }

        public Position setSalePrice(Double salePrice) {
            // A null sale price leaves the element out entirely instead of writing an empty value.
            if (salePrice != null) {
                origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.salePrice.toString(), NumberFormatter.formatPrice(salePrice)));
            }
            return this;
        }

        public Position setQuantityInSaleMeasureUnit(Double quantityInSaleMeasureUnit) {
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.quantityInSaleMeasureUnit.toString(), NumberFormatter.formatQuantity(quantityInSaleMeasureUnit)));
            return this;
        }

        public Position setQuantityInOrderMeasureUnit(Double quantityInOrderMeasureUnit) {
            origin.appendChild(Order.this.getTextElement(XmlPositionOrderNodeNames.quantityInOrderMeasureUnit.toString(), NumberFormatter.formatQuantity(quantityInOrderMeasureUnit)));
            return this;
        }
    }

    public Position addPosition() {
        if (elementPositions == null) {
            elementPositions = xmlDocument.createElement("pozycje");
            root.appendChild(elementPositions);
            this.positionsCount = 0;
        }

        // Numbering is one-based: the first call sets the counter to 1, writing lp "1" and
        // liczba="1"; the third call writes lp "3" and liczba="3".
        ++this.positionsCount;
        Element position = xmlDocument.createElement("pozycja");
        // lp is appended before the builder is returned, so it is the first child of every
        // pozycja.
        position.appendChild(getTextElement(XmlPositionOrderNodeNames.ordinalNumber.toString(), this.positionsCount.toString()));
        elementPositions.appendChild(position);
        // Rewritten on each call so that liczba matches the number of pozycja elements.
        elementPositions.setAttribute("liczba", this.positionsCount.toString());
        return new Position(this, position);
    }

    /**
     * Several constants share an XML name; for example, orderType, issuerType and recipientType
     * all map to typ. They stay separate so each call site names its role, and each element sits
     * under a different parent.
     */
    private static enum XmlOrderNodeNames {
        orderType("typ"),
        orderSubType("podtyp"),
        issuer("wystawca"),
        issuerGuid("guid"),
        issuerType("typ"),
        recipient("odbiorca"),
        recipientGuid("guid"),
        recipientType("typ"),
        orderNumber("numer"),
        date("data"),
        supplierDate("datadostawy"),
        netPurchaseValue("wartoscnetto"),
        grossPurchaseValue("wartoscbrutto"),
        mandatory("mandatory"),
        description("opis");

        private String nodeName;

        private XmlOrderNodeNames(String nodeName) {
            this.nodeName = nodeName;
        }

        /**
         * Returns the XML node name, which callers pass to getTextElement and createElement.
         */
        public String toString() {
            return nodeName;
        }
    }

    /**
     * Element names for position children: the lp ordinal and the unit, price and quantity fields.
     */
    private static enum XmlPositionOrderNodeNames {
        ordinalNumber("lp"),
        orderOrdinalNumber("lpzamowienia"),
        orderNumber("numerzamowienia"),
        ProductIndex("artindex"),
        saleMeasureUnit("jmsprz"),
        orderMeasureUnit("jmzam"),
        purchasePrice("cenazak"),
        salePrice("cenasprzed"),
        quantityInSaleMeasureUnit("iloscjmsprz"),
        quantityInOrderMeasureUnit("iloscjmzam");

        private String nodeName;

        private XmlPositionOrderNodeNames(String nodeName) {
            this.nodeName = nodeName;
        }

        public String toString() {
            return nodeName;
        }
    }
}
