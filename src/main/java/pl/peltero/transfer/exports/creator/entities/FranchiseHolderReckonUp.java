/*
 * Builds an XML reckon-up document through a fluent API. The outer setters append text and date
 * elements straight under the root, in the order they are called. addReckonUpFile and addPosition
 * each append a new child element and return a nested builder that fills it. The nested builders
 * are inner classes, so they create their elements through the same outer instance and its
 * document. Calling a setter twice appends a second element with the same name; it does not
 * replace the first.
 */
package pl.peltero.transfer.exports.creator.entities;

import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import pl.peltero.transfer.exports.creator.base.EntityBase;
import pl.peltero.transfer.exports.creator.base.InnerEntityCreator;
import pl.peltero.transfer.exports.creator.tools.DateFieldCreator;
import pl.peltero.transfer.exports.creator.tools.NumberFormatter;

public class FranchiseHolderReckonUp extends EntityBase {

    /**
     * Shared "positions" container, created by the first addPosition call, so a reckon-up without
     * positions has no empty container. It lands under root wherever that first call falls
     * relative to the other setters.
     */
    private Element elementPositions = null;
    /**
     * Number of positions added so far; copied into the container's count attribute after each
     * addition.
     */
    private Integer positionsCount = 0;

    public FranchiseHolderReckonUp() throws ParserConfigurationException {
        super(
            "franchise holder reckon up",
            "reckonup"
        );
    }

    /**
     * Passes the value without getEmptyStringIfNull, unlike the nested builders' setters.
     */
    public FranchiseHolderReckonUp setDocumentId(String documentId) {
        root.appendChild(getTextElement("documentid", documentId));
        return this;
    }
    
    public FranchiseHolderReckonUp setReckonUpNumber(String reckonUpNumber) {
        root.appendChild(getTextElement("reckonupnumber", reckonUpNumber));
        return this;
    }
    
    public FranchiseHolderReckonUp setDateFrom(Date date) {
        root.appendChild(DateFieldCreator.createDateElement(xmlDocument, "datefrom", date, true));
        return this;
    }
    
    public FranchiseHolderReckonUp setDateTo(Date date) {
        root.appendChild(DateFieldCreator.createDateElement(xmlDocument, "dateto", date, true));
        return this;
    }
    
    /**
     * Fills one reckonupfile element; its setters pass the argument through getEmptyStringIfNull
     * before writing the text element.
     */
    public class ReckonUpFile extends InnerEntityCreator<FranchiseHolderReckonUp> {
        public ReckonUpFile(FranchiseHolderReckonUp parent, Element hook) {
            super(parent, hook);
        }
        
        public ReckonUpFile setContentType(String type) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("contenttype", getEmptyStringIfNull(type)));
            return this;
        }
        
        public ReckonUpFile setFileContent(String content) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("filecontent", getEmptyStringIfNull(content)));
            return this;
        }
    }
    
    /**
     * Every call appends a fresh reckonupfile directly under root, so several files can be
     * attached, ungrouped by any container.
     */
    public ReckonUpFile addReckonUpFile() {
        Element reckonUpFileElement = xmlDocument.createElement("reckonupfile");
        root.appendChild(reckonUpFileElement);
        ReckonUpFile reckonUpFile = new ReckonUpFile(this, reckonUpFileElement);
        return reckonUpFile;
    }
    
    public class Position extends InnerEntityCreator<FranchiseHolderReckonUp> {
        /**
         * Writes positionnumber before any setter runs, so it is the first child of each position
         * that addPosition creates.
         */
        public Position(FranchiseHolderReckonUp parent, Element hook, Integer positionNumber) {
            super(parent, hook);
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("positionnumber", getEmptyStringIfNull(positionNumber)));
        }
        
        public Position setProductIndex(String index) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("productindex", getEmptyStringIfNull(index)));
            return this;
        }
        
        public Position setDescription(String description) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("description", getEmptyStringIfNull(description)));
            return this;
        }
        
        public Position setNetValue(Double value) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("netvalue", NumberFormatter.formatValue(value)));
            return this;
        }
        
        public Position setVatValue(Double value) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("vatvalue", NumberFormatter.formatValue(value)));
            return this;
        }
        
        public Position setVatRate(String value) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("vatrate", getEmptyStringIfNull(value)));
            return this;
        }
        
        public Position setGrossValue(Double value) {
            origin.appendChild(FranchiseHolderReckonUp.this.getTextElement("grossvalue", NumberFormatter.formatValue(value)));
            return this;
        }
    }
    
    public Position addPosition() {
        if (elementPositions == null) {
            elementPositions = xmlDocument.createElement("positions");
            root.appendChild(elementPositions);
        }
        
        Element position = xmlDocument.createElement("position");
        elementPositions.appendChild(position);
        // Pre-increment updates the count before it is written, keeping the attribute equal to the
        // number of position elements in the container.
        elementPositions.setAttribute("count", Integer.toString(++positionsCount));
        
        // Position numbers are zero-based: the first call leaves positionsCount at 1, writes
        // count="1" and positionnumber 0; the second gives count="2" and positionnumber 1.
        return new Position(this, position, positionsCount - 1);
    }
}
