/*
 * Base for web-service entities: validate delegates to EntityValidator for the concrete object,
 * and toString renders its properties through BeanUtils. The shown subclasses call super.validate
 * first, so the annotation checks run before their own rules.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import pl.peltero.transfer.imports.entities.util.BeanUtils;
import pl.peltero.transfer.webservices.entities.validation.EntityValidator;

public abstract class BaseEntity {

    public void validate() throws SQLException {
        EntityValidator.validate(this);
    }

    @Override
    public String toString() {
        return BeanUtils.beanToString(this).toString();
    }
}
