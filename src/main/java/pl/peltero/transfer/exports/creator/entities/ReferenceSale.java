/*
 * Builds an XML reference-sale document. addPosition appends a position element to a shared
 * positions container and returns a Position builder. Its setters append product index, sale type,
 * quantity and period length children in call order.
 */
package pl.peltero.transfer.exports.creator.entities;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import pl.peltero.transfer.exports.creator.base.EntityBase;
import pl.peltero.transfer.exports.creator.base.InnerEntityCreator;
import pl.peltero.transfer.exports.creator.tools.NumberFormatter;

public class ReferenceSale extends EntityBase {

    /**
     * Created by the first addPosition call and reused by later ones, so all positions share one
     * container.
     */
    private Element elementPositions = null;

    public ReferenceSale()
            throws ParserConfigurationException {
        super(
                "reference sale",
                "referencesale"
        );
    }
   
    public class Position extends InnerEntityCreator<ReferenceSale> {

        public Position(ReferenceSale parent, Element hook) {
            super(parent, hook);
        }

        public Position setProductIndex(String index) {
            origin.appendChild(ReferenceSale.this.getTextElement("productindex", index));
            return this;
        }

        /**
         * This setter and setSalePeriodLength call toString on their Integer argument, so null
         * throws NullPointerException.
         */
        public Position setReferenceSaleType(Integer referenceSaleType) {
            origin.appendChild(ReferenceSale.this.getTextElement("referencesaletype", referenceSaleType.toString()));
            return this;
        }

        public Position setQuantity(Double quantity) {
            origin.appendChild(ReferenceSale.this.getTextElement("quantity", NumberFormatter.formatQuantity(quantity)));
            return this;
        }

        public Position setSalePeriodLength(Integer salePeriodLength) {
            origin.appendChild(ReferenceSale.this.getTextElement("saleperiodlength", salePeriodLength.toString()));
            return this;
        }
    }
    
    public Position addPosition() {
        if (elementPositions == null) {
            elementPositions = xmlDocument.createElement("positions");
            root.appendChild(elementPositions);
        }

        // Unlike the order and reckon-up builders, no count attribute or ordinal number is written
        // here.
        Element position = xmlDocument.createElement("position");
        elementPositions.appendChild(position);

        return new Position(this, position);
    }
}
