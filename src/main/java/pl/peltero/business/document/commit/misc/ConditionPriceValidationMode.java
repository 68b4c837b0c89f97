package pl.peltero.business.document.commit.misc;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.i18n.Messages;

/**
 * Tryb walidacji ceny na fakturze zakupu ze zleceniem zakupu
 */
public enum ConditionPriceValidationMode
{
  /**
   * Wyłączona weryfikacja
   */
  Off(0),
  /**
   * Blokująca, iż cena na fakturze nie powinna być wyższa niż cena
   * na zleceniu zakupu.
   */
  HigherPriceBlocked(1);

  /**
   * Maps the stored integer to a mode; null or an unknown value throws DocumentCommitError.
   */
  public static ConditionPriceValidationMode get(Integer status)
  {
    ConditionPriceValidationMode result = values.get(status);
    if (result == null)
      throw new DocumentCommitError(Messages.tr("Błędny tryb weryfikacji ceny zakupu: {0}", status));
    return result;
  }

  private Integer value;

  /**
   * Must be declared above the static block, which fills it during class initialisation.
   */
  private static Map<Integer, ConditionPriceValidationMode> values = new HashMap<Integer, ConditionPriceValidationMode>();

  /**
   * Values must be unique, since a duplicate would replace the earlier mode.
   */
  static
  {
    for (ConditionPriceValidationMode status : values())
      values.put(status.value, status);
  }

  private ConditionPriceValidationMode(Integer value)
  {
    this.value = value;
  }

}
