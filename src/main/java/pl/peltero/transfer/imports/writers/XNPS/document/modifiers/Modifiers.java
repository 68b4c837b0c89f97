/*
 * Registers, for each document type and optionally a subtype, an ordered list of document
 * modifiers, and hands back the list that applies to a given type and subtype. A lookup returns
 * the type-wide modifiers first, followed by those registered for that exact subtype. Several
 * modifier instances are shared across types, and the order of registration is the order of
 * execution. Closing this object closes every registered list.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

/**
 * modyfikatory dokumentu dla poszczególnych typów dokumentów
 *
 */
public final class Modifiers implements AutoCloseable
{
    /**
     * The same instance is reused across types, for example the +1 and -1 state-change modifiers
     * and the issuer/recipient check, so any state it keeps is shared between document types.
     */
    public Modifiers(Import importObject) throws Exception {
        IDocumentModifier zmianaStanuPlus1 = new StateChangeModifier(importObject, 1);
        IDocumentModifier zmianaStanuMinus1 = new StateChangeModifier(importObject, -1);
        IDocumentModifier piPlusModifier = new PIPlusModifier(importObject);
        IDocumentModifier issuerRecipentModifier = new IssuerRecipentModifier();
        ReferenceNumberModifier referenceNumberModifier = new ReferenceNumberModifier();

        //PZ
        PZModifier pzModifier = new PZModifier(importObject);
        // For external deliveries the state change runs first, then the issuer/recipient check,
        // alternative prices, the delivery modifier and the reference number.
        addModifier(DocumentTypes.ExternalDelivery, zmianaStanuPlus1);
        addModifier(DocumentTypes.ExternalDelivery, issuerRecipentModifier);
        addModifier(DocumentTypes.ExternalDelivery, new AlternativePricesModifier(importObject));
        addModifier(DocumentTypes.ExternalDelivery, pzModifier);
        addModifier(DocumentTypes.ExternalDelivery, referenceNumberModifier);

        //WZ
        WZModifier wzModifier = new WZModifier(importObject);
        addModifier(DocumentTypes.ExternalReturn, zmianaStanuMinus1);
        addModifier(DocumentTypes.ExternalReturn, issuerRecipentModifier);
        addModifier(DocumentTypes.ExternalReturn, wzModifier);
        addModifier(DocumentTypes.ExternalReturn, referenceNumberModifier);

        //MM
        OriginDocumentNumberModifier originDocumentNumberModifier = new OriginDocumentNumberModifier(importObject.getSession());
        MMModifier mmModifier = new MMModifier();
        addModifier(DocumentTypes.WarehouseTransferInward, zmianaStanuPlus1);
        addModifier(DocumentTypes.WarehouseTransferInward, issuerRecipentModifier);
        // These are added with the type's subtype, so when that subtype is nonzero only documents
        // of that subtype get the transfer date and quantity changes.
        addModifier(DocumentTypes.WarehouseTransferInward_Primary, mmModifier);
        addModifier(DocumentTypes.WarehouseTransferInward_Primary, originDocumentNumberModifier);
        addModifier(DocumentTypes.WarehouseTransferOutward, zmianaStanuMinus1);
        addModifier(DocumentTypes.WarehouseTransferOutward, issuerRecipentModifier);
        addModifier(DocumentTypes.WarehouseTransferOutward, originDocumentNumberModifier);
        addModifier(DocumentTypes.WarehouseTransferOutward, referenceNumberModifier);

        //raporty zbrakowania
        addModifier(DocumentTypes.WastageReport, zmianaStanuMinus1);

        //PC+ i PC-
        addModifier(DocumentTypes.RepricingRecordWithMovement, zmianaStanuPlus1);

        //Inwentaryzacje
        addModifier(DocumentTypes.StockTakingCorrection_Normal, zmianaStanuPlus1);
        addModifier(DocumentTypes.StocktakingReport_Excess, zmianaStanuPlus1);
        addModifier(DocumentTypes.StocktakingReport_Excess, piPlusModifier);
        addModifier(DocumentTypes.StocktakingReport_Deficiency, zmianaStanuPlus1);

        //protokoly roznic transportowych
        PRTModifier prtModifier = new PRTModifier(importObject);
        addModifier(DocumentTypes.TransportDifferencesProtocol, prtModifier);
        addModifier(DocumentTypes.TransportDifferencesProtocol, zmianaStanuPlus1);

        //korekty
        PKModifier pkModifier = new PKModifier(importObject);
        addModifier(DocumentTypes.Correction, pkModifier);
    }

    //klasa  reprezentuje i przechowuje informacje o typie dokumentu wraz z podtypem
    //podtyp może kolidowac z podtypem typu dokumentu więc wykorzystujemy flagę allSubTypes
    private class DocumentType
    {
        /**
         * The document type number.
         */
        private int type;
        /**
         * Set to -1 when the key stands for all subtypes.
         */
        private int subType;
        /**
         * True when the key was built with a null subtype and so matches every subtype of the
         * type.
         */
        private boolean allSubtypes;

        public DocumentType(Integer type, Integer subType)
        {
            // A null subtype marks a type-wide key, and its subtype is stored as -1.
            this.allSubtypes = subType == null;
            this.type = type.intValue();
            this.subType = allSubtypes ? -1 : subType.intValue();
        }

        public boolean equals(Object obj)
        {
            if(obj instanceof DocumentType)
            {
                DocumentType docType = (DocumentType) obj;
                // Only this key's wildcard flag is checked.
                return (this.type == docType.type) && (this.allSubtypes || this.subType == docType.subType);
            }
            return false;
        }

        public int hashCode()
        {
            // The subtype is part of the hash. Example: type 3 as a wildcard hashes to
            // 37*51-1=1886, while type 3 with subtype 2 hashes to 1889. A map lookup therefore
            // finds a type-wide entry only through a key that is itself type-wide.
            int result = 17 * type;
            result = 37 * result + subType;
            return result;
        }
    }

    /**
     * Maps each key to its modifier list; type-wide and subtype keys are separate entries.
     */
    private Map<DocumentType, ModifiersList> modMap = new HashMap<DocumentType, ModifiersList>();
    /**
     * A shared empty list, returned when a type has no type-wide modifiers.
     */
    private ModifiersList emptyModList = new ModifiersList();

    public ModifiersList get(int type, int subType)
    {
        // A new list is built on every call, so concatenating never changes the stored lists. A
        // null subtype list is simply skipped by concat.
        ModifiersList result = new ModifiersList();
        ModifiersList firstPartOfNewList = get(type);
        DocumentType key = new DocumentType(type, subType);   //tutaj wystepuje podtyp dokumentu
        ModifiersList secondPartOfNewList = modMap.get(key);
        return result.concat(firstPartOfNewList).concat(secondPartOfNewList);
    }

    //kiedy nie interesuje nas podtyp dokumentu
    private ModifiersList get(int type)
    {
        // Builds a type-wide key, the same kind that addModifier(int, IDocumentModifier) stores.
        DocumentType key = new DocumentType(Integer.valueOf(type), null); // z nullem, nie istnieje taki numer więc traktujemy nulla jako specjalny przypadek
        ModifiersList modList = modMap.get(key);
        if(modList == null) return emptyModList;
        return  modList;
    }

    private void addModifier(DocumentTypes documentType, IDocumentModifier modifier)
    {
        // A subtype of 0 means the modifier applies to every subtype of the type.
        if (documentType.subType() == 0)
            addModifier(documentType.type(), modifier);
        else
            addModifier(documentType.type(), documentType.subType(), modifier);
    }

    /**
     * Creates the list for this key on first use, then appends to it, so the order of calls is
     * kept.
     */
    private void addModifier(int type, int subType, IDocumentModifier modifier)
    {
        DocumentType key = new DocumentType(Integer.valueOf(type), Integer.valueOf(subType));
        ModifiersList modList = modMap.get(key);
        if(modList == null)
        {
            modList = new ModifiersList();
            modMap.put(key, modList);
        }
        modList.add(modifier);
    }

    //modyfikator dla wszystkich podtypów (tzn gdy interesuje nas tyko typ- niezależnie od podtypu)
    private void addModifier(int type, IDocumentModifier modifier)
    {
        DocumentType key = new DocumentType(Integer.valueOf(type), null); // z nullem, nie istnieje taki numer więc traktujemy nulla jako specjalny przypadek
        ModifiersList modList = modMap.get(key);
        if(modList == null)
        {
            modList = new ModifiersList();
            modMap.put(key, modList);
        }
        modList.add(modifier);
    }

    /**
     * A modifier registered in several lists is closed once for each list it is in. An exception
     * stops the closing of any lists that come after it.
     */
    public void close() throws Exception {
        for(Iterator<ModifiersList> iter = modMap.values().iterator(); iter.hasNext();) {
            ModifiersList modifier = iter.next();
            modifier.close();
        }
    }
}
