/*
 * Base for benefit parsers: it reads the benefit's Id and offers a lookup that turns the
 * AccomplishmentType name into its database id. parseXmlToEntity must run first, because it sets
 * the benefit and parentElement fields that subclasses and the lookup read.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.common.promotions.IAccomplishmentTypeDao;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

public class BaseBenefitParser extends BaseEntityXmlParser {

    protected Element parentElement;
    protected Korzysc benefit = null;

    private IAccomplishmentTypeDao accomplishmentTypeDao;

    public BaseBenefitParser() {
        super();
        parentElement = null;
    }

    public void setAccomplishmentTypeDao(IAccomplishmentTypeDao accomplishmentTypeDao) {
        this.accomplishmentTypeDao = accomplishmentTypeDao;
    }

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        this.benefit = (Korzysc) entity;
        // benefit is assigned before this check, so for a non-element node the entity is kept but
        // its Id is not read.
        if (!(entityNode instanceof Element)) {
            return;
        }
        this.parentElement = (Element) entityNode;

        this.benefit.setLkorzyscref(getNodeLongValue("Id", parentElement));
    }

    /**
     * @return Id sposobu realizacji korzyści o nazwie z wezla AccomplishmentType
     */
    Integer getAccomplishmentType() {
        // Resolved relative to parentElement, the element of the benefit currently being parsed.
        Node node = getNode("AccomplishmentType", parentElement);
        if (node == null)
            return null;
        String name = node.getTextContent();
        AccomplishmentType.validate(name);

        try {
            // Requires setAccomplishmentTypeDao to have been called. SQL failures are rethrown
            // unchecked with the original message and cause, so callers need not declare
            // SQLException.
            return accomplishmentTypeDao.getAccomplishmentTypeId(name);
        }
        catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
