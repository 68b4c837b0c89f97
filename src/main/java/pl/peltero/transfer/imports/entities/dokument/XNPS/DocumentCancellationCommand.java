/*
 * Carries two strings, cancellationnumber and cancelleddocumentnumber, and clear() nulls both so
 * the same object can be reused for the next record.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DocumentCancellationCommand extends BaseImportEntity
{
    /**
     * Both fields have package access, so classes in this package can set them without the
     * setters.
     */
    String cancellationnumber;
    String cancelleddocumentnumber;

    @Override
    public void clear()
    {
        cancellationnumber = null;
        cancelleddocumentnumber = null;
    }

    public String getCancellationnumber()
    {
        return cancellationnumber;
    }

    public void setCancellationnumber(String cancellationnumber)
    {
        this.cancellationnumber = cancellationnumber;
    }

    public String getCancelleddocumentnumber()
    {
        return cancelleddocumentnumber;
    }

    public void setCancelleddocumentnumber(String cancelleddocumentnumber)
    {
        this.cancelleddocumentnumber = cancelleddocumentnumber;
    }
}
