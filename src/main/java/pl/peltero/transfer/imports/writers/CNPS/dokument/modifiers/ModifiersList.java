/*
 * Holds an ordered, lazily created set of document modifiers and forwards each header, positions,
 * footer and close call to every member in insertion order. concat copies another list's members
 * into this one and returns this, so Modifiers can chain two lookups into one fresh list.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument.modifiers;

import java.util.Iterator;
import java.util.LinkedList;

import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.writers.CNPS.dokument.IDocumentModifier;

public class ModifiersList {

    /**
     * A null argument changes nothing. Any other argument makes this list allocate its LinkedList,
     * even if the argument is empty, and its members are copied, so later adds to either list do
     * not affect the other.
     */
    public ModifiersList concat(ModifiersList modList) {
        if (modList != null) {
            if (modifiers == null) {
                modifiers = new LinkedList<IDocumentModifier>();
            }

            if (modList.modifiers != null ) {
                modifiers.addAll(modList.modifiers);
            }
        }

        return this;
    }

    public void add(IDocumentModifier modifier) {
        if (modifiers == null) {
            modifiers = new LinkedList<IDocumentModifier>();
        }

        modifiers.add(modifier);

    }

    /**
     * An exception from one modifier propagates at once, so the modifiers after it are skipped for
     * this document.
     */
    public void modifyHeader(Dokument dokument) throws Exception {
        if (modifiers != null) {
            Iterator<IDocumentModifier> it = modifiers.iterator();

            while (it.hasNext()) {
                IDocumentModifier mod = it.next();
                mod.modifyHeader(dokument);
            }
        }
    }


    public void modifyPositions(Dokument dokument) throws Exception {
        if (modifiers != null) {
            Iterator<IDocumentModifier> it = modifiers.iterator();

            while (it.hasNext()) {
                IDocumentModifier mod = it.next();
                mod.modifyPositions(dokument);
            }
        }

    }


    /**
     * Declares no checked exception, so the modifiers called here can only fail with unchecked
     * ones.
     */
    public void modifyFooter(Dokument dokument) {
        if (modifiers != null) {
            Iterator<IDocumentModifier> it = modifiers.iterator();

            while (it.hasNext()) {
                IDocumentModifier mod = it.next();
                mod.modifyFooter(dokument);
            }
        }

    }

    /**
     * Closes members in insertion order, and Modifiers.close calls it for each registered list.
     */
    public void close() throws Exception {
        if (modifiers != null) {
            Iterator<IDocumentModifier> it = modifiers.iterator();

            while (it.hasNext()) {
                IDocumentModifier mod = it.next();
                mod.close();
            }
        }
    }


    /**
     * Stays null until the first add or concat; every method checks for null, so an untouched list
     * behaves as empty.
     */
    private LinkedList<IDocumentModifier> modifiers = null;
}
