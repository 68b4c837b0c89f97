/*
 * Writes a CompanyAttributes bundle through three sub-writers supplied by a subclass: deleted
 * attributes first, then attribute types, then attribute values. init creates and initialises the
 * three writers in that order, and close releases all of them. Each sub-writer keeps its own
 * prepared queries, so init must run before write.
 */
package pl.peltero.transfer.imports.writers.common.companyAttributes;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttribute;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributeType;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributes;
import pl.peltero.transfer.imports.entities.companyAttributes.DeletedCompanyAttribute;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class BaseCompanyAttributesWriter implements IEntityWriter {
    protected BaseDeletedCompanyAttributeWriter deletedAttributeWriter;
    protected BaseCompanyAttributeTypeWriter attributeTypeWriter;
    protected BaseCompanyAttributeWriter attributeWriter;

    @Override
    public void init(Import imp) throws Exception {
        deletedAttributeWriter = getDeletedCompanyAttributeWriter();
        // Each factory result is initialised immediately after it is stored. A subclass factory
        // must return a new, uninitialised writer.
        deletedAttributeWriter.init(imp);

        attributeTypeWriter = getCompanyAttributeTypeWriter();
        attributeTypeWriter.init(imp);

        attributeWriter = getCompanyAttributeWriter();
        attributeWriter.init(imp);
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(deletedAttributeWriter);
        ResourceCloser.close(attributeTypeWriter);
        ResourceCloser.close(attributeWriter);
    }

    protected abstract BaseDeletedCompanyAttributeWriter getDeletedCompanyAttributeWriter();

    protected abstract BaseCompanyAttributeTypeWriter getCompanyAttributeTypeWriter();

    protected abstract BaseCompanyAttributeWriter getCompanyAttributeWriter();

    @Override
    public void write(Object entity) throws Exception {
        // Deletions run before upserts, so an item both deleted and resent in the same bundle ends
        // up present. Types are written before values because the value writer finds types by name
        // and throws if one is missing.
        CompanyAttributes companyAttributes = (CompanyAttributes)entity;
        for (DeletedCompanyAttribute deletedAttribute : companyAttributes.getDeletedcompanyattributes()) {
            deletedAttributeWriter.write(deletedAttribute);
        }
        for (CompanyAttributeType attributeType : companyAttributes.getAttributetypes()) {
            attributeTypeWriter.write(attributeType);
        }
        for (CompanyAttribute attribute : companyAttributes.getAttributes()) {
            attributeWriter.write(attribute);
        }
    }

}
