/*
 * Maps document types to lists of modifiers that rewrite imported documents, and hands a caller
 * one combined list for a type and subtype. The constructor registers a single
 * price-change-command modifier under its type with no subtype. get builds a fresh list from the
 * type-wide entry followed by any entry found under the exact subtype. close walks every
 * registered list so each modifier can release what it opened.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument.modifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.CNPS.dokument.IDocumentModifier;

public final class Modifiers implements AutoCloseable {

    public Modifiers(Import imp) throws Exception {
        // Opening the modifier can throw, and the exception leaves the constructor before anything
        // is registered.
        PZCModifier pzcModifier = new PZCModifier(imp);

        addModifier(DocumentTypes.PriceChangeCommand.type(), pzcModifier);
    }

    /**
     * Returns a new list on each call, so concatenating never grows the lists held in the map;
     * when no subtype entry matches, modMap.get yields null and concat skips it.
     */
    public ModifiersList get(int type, int subType) {
        ModifiersList result = new ModifiersList();

        ModifiersList firstPartOfNewList = get(type);
        DocumentType key = new DocumentType(type, subType);
        ModifiersList secondPartOfNewList = modMap.get(key);

        return result
                .concat(firstPartOfNewList)
                .concat(secondPartOfNewList)
                ;
    }

    /**
     * Builds its key with a null subtype, the same form addModifier stores, and falls back to the
     * shared empty list rather than null.
     */
    private ModifiersList get(int type) {
        DocumentType key = new DocumentType(new Integer(type), null);
        ModifiersList modList = modMap.get(key);
        if (modList == null) {
            return emptyModList;
        }
        else {
            return modList;
        }
    }

    /**
     * The list for a type is created on its first registration; later modifiers for that type are
     * appended, and they run in that order.
     */
    private void addModifier(int type, IDocumentModifier modifier) {
        DocumentType key = new DocumentType(type, null);
        ModifiersList modList = modMap.get(key);
        if (modList == null) {
            modList = new ModifiersList();
            modMap.put(key, modList);
        }

        modList.add(modifier);

    }

    @Override
    public void close() throws Exception {
        Iterator<ModifiersList> iter = modMap.values().iterator();
        while(iter.hasNext()) {
            ModifiersList modifier = iter.next();
            modifier.close();
        }
    }

    private Map<DocumentType, ModifiersList> modMap = new HashMap<DocumentType, ModifiersList>();
    private ModifiersList emptyModList = new ModifiersList();

    /**
     * A null subtype marks an entry for all subtypes, and equals then ignores the other key's
     * subtype. hashCode still mixes in the stored -1, so a type 5 key hashes to 37*(17*5)-1 =
     * 3144.
     */
    private class DocumentType {
        private int type;
        private int subType;
        private boolean allSubtypes;

        public DocumentType(Integer type, Integer subType) {
            allSubtypes = (subType == null);
            this.type = type;
            this.subType = allSubtypes ? -1 : subType;
        };

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DocumentType) {
               DocumentType docType = (DocumentType)obj;
               return ((type == docType.type) && (allSubtypes || (subType == docType.subType)));
            }
            else {
               return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 17 * type;
            result = 37 * result + subType;
            return result;
        };
    }

}
