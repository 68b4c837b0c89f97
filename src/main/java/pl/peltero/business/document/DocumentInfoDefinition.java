/*
 * Groups four DocumentInfoTypes for one attribute, as original, final, before-correction and
 * after-correction entries, filled in by DocumentInfoDefinitions.
 */
package pl.peltero.business.document;

public class DocumentInfoDefinition {
    public DocumentInfoTypes originalValue;
    public DocumentInfoTypes finalValue;
    public DocumentInfoTypes beforeCorrection;
    public DocumentInfoTypes afterCorrection;
}
