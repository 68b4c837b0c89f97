package pl.peltero.business.document.commit.misc;

import java.sql.SQLException;

import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;

/**
 * Interfejs odczytujący parametry weryfikacji warunków zakupu i ceny
 */
@FunctionalInterface
public interface ConditionValidationInfoGetter
{
  /**
   * Reads the validation settings for a company; database failures come out as SQLException.
   */
  ConditionValidationInfo get(Long firmaRef, ICompanyAttributesDao companyAttributesDao) throws SQLException;
}
