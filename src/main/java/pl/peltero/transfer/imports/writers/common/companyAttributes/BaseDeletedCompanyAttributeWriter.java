/*
 * Applies deletions of company attributes and attribute types from DeletedCompanyAttribute
 * records. For CompanyFeature, the global id holds the company guid and the attribute name
 * separated by a comma, and the company's rows for that attribute are deleted. For
 * CompanyFeatureDefinition, the global id is the type guid, and that type row is deleted. Other
 * types delete nothing, but every record still reaches handleAdditionalActions.
 */
package pl.peltero.transfer.imports.writers.common.companyAttributes;

import java.util.Scanner;

import pl.peltero.business.features.DeletedObjectType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.DeletedCompanyAttribute;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class BaseDeletedCompanyAttributeWriter implements IEntityWriter {
    private NamedFieldQuery deleteAttributeTypeQuery = null;
    private NamedFieldQuery deleteAttributeQuery = null;

    /**
     * Both values are resolved by subselects. An unknown company guid or attribute name compares
     * against NULL and deletes no rows.
     */
    private static final String DELETE_ATTRIBUTE_SQL = "delete from companyAttribute ca where ca.lfirmaref = (select lfirmaref from firma f where f.guid = :guid)\n"
            + " and ca.guiddatatype = (select cat.guid from companyAttributeType cat where cat.name = :attributeName)";

    /**
     * This deletes only the type row; the statement does not remove CompanyAttribute rows that
     * reference it.
     */
    private static final String DELETE_ATTRIBUTE_TYPE = "delete from companyAttributeType cat where cat.guid = :guid";

    @Override
    public void init(Import imp) throws Exception {
        deleteAttributeTypeQuery = imp.getSession().createNamedFieldQuery(DELETE_ATTRIBUTE_TYPE);
        deleteAttributeQuery = imp.getSession().createNamedFieldQuery(DELETE_ATTRIBUTE_SQL);
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(deleteAttributeTypeQuery);
        ResourceCloser.close(deleteAttributeQuery);
    }

    @Override
    public void write(Object entity) throws Exception {
        DeletedCompanyAttribute deletedAttribute = (DeletedCompanyAttribute)entity;
        if (DeletedObjectType.get(deletedAttribute.getType()) == DeletedObjectType.CompanyFeature) {
            // Example: "g1,Color" gives guid "g1" and attributeName "Color". Text after a second
            // comma is ignored, and an id with no comma makes the second next() throw
            // NoSuchElementException.
            try (Scanner scanner = new Scanner(deletedAttribute.getGlobal_id());) {
                scanner.useDelimiter(",");
                String guid = scanner.next();
                String attributeName = scanner.next();
                deleteAttributeQuery.setString("guid", guid);
                deleteAttributeQuery.setString("attributeName", attributeName);
                deleteAttributeQuery.execute();
            }

        } else if (DeletedObjectType.get(deletedAttribute.getType()) == DeletedObjectType.CompanyFeatureDefinition) {
            deleteAttributeTypeQuery.setString("guid", deletedAttribute.getGlobal_id());
            deleteAttributeTypeQuery.execute();
        }

        handleAdditionalActions(deletedAttribute);
    }

    /**
     * Runs after the deletion for every record, whatever its type. The default does nothing.
     */
    protected void handleAdditionalActions(DeletedCompanyAttribute deletedAttribute) throws Exception {

    }

}
