/*
 * Holds the purchase-condition validation mode together with the price validation mode; both are
 * fixed once the object is built.
 */
package pl.peltero.business.document.commit.misc;

public class ConditionValidationInfo
{

  public ConditionValidationInfo(ConditionValidationMode validationMode, ConditionPriceValidationMode priceValidationMode)
  {
    this.validationMode = validationMode;
    this.priceValidationMode = priceValidationMode;
  }

  public ConditionValidationInfo(int validationMode, int priceValidationMode)
  {
    // Integer codes are mapped through each enum's get. For example, (2, 1) gives CurrentDate and
    // HigherPriceBlocked, while an unknown code such as 5 throws DocumentCommitError.
    this.validationMode = ConditionValidationMode.get(validationMode);
    this.priceValidationMode = ConditionPriceValidationMode.get(priceValidationMode);
  }

  public ConditionValidationMode getValidationMode()
  {
    return validationMode;
  }

  public ConditionPriceValidationMode getPriceValidationMode()
  {
    return priceValidationMode;
  }

  private ConditionValidationMode validationMode;
  private ConditionPriceValidationMode priceValidationMode;
}
