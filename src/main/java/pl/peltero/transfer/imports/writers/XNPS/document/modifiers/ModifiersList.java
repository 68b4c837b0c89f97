/*
 * Holds an ordered list of modifiers and passes each document hook to all of them in insertion
 * order. The backing list is created only when needed, so an empty instance turns every call into
 * a no-op.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.util.LinkedList;

import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class ModifiersList
{
    /**
     * Stays null until the first add or concat that receives a non-null list.
     */
    private LinkedList<IDocumentModifier> modifiers = null;

    //dolacza do listy podana w argumencie
    public ModifiersList concat(ModifiersList modList)
    {
        // A null argument is ignored. The elements are copied, so later additions to the argument
        // do not show up here, and this list is returned for chaining.
        if(modList != null)
        {
            if(modifiers == null) modifiers = new LinkedList<IDocumentModifier>();
            if(modList.modifiers != null) modifiers.addAll(modList.modifiers);
        }
        return this;
    }

    public void add(IDocumentModifier modifier)
    {
        if(modifiers == null) modifiers = new LinkedList<IDocumentModifier>();
        modifiers.add(modifier);
    }

    public void modifyHeader(Dokument dokument) throws Exception
    {
        // An exception from one modifier stops the modifiers after it.
        if(modifiers != null) for(IDocumentModifier mod : modifiers) mod.modifyHeader(dokument);
    }

    public void modifyDocumentInfo(Dokument dokument) {
        if(modifiers != null) for(IDocumentModifier mod : modifiers) mod.modifyDocumentInfo(dokument);
    }


    public void modifyPositions(Dokument dokument) throws Exception
    {
        if(modifiers != null) for(IDocumentModifier mod : modifiers) mod.modifyPositions(dokument);
    }

    public void modifyFooter(Dokument dokument)
    {
        if(modifiers != null) for(IDocumentModifier mod : modifiers) mod.modifyFooter(dokument);
    }

    public void close() throws Exception {
        // Closes each modifier in order, and the first exception stops the rest.
        if (modifiers != null) for (IDocumentModifier mod : modifiers) mod.close();
    }
}
