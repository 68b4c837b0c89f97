package pl.peltero.business.document.commit.misc;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.i18n.Messages;

/**
 * Opcje trybu weryfikacji warunków zakupu
 */
public enum ConditionValidationMode
{
  /**
   * Wyłączona weryfikacja
   */
  Off(0),
  /**
   * Warunki muszą dotyczyć tego samego kontrahenta
   */
  Any(1),
  /**
   * Warunki muszą obowiązywać w czasie bieżącym (system w momencie zaksięgowania)
   */
  CurrentDate(2),
  /**
   * Warunki muszą obowiązywać w chwili wystawienia dokumentu
   */
  DocumentDate(3),
  /**
   * Warunki muszą obowiązywać w chwili wystawienia warunków zakupu
   */
  HqConditionDocumentDate(4);

  /**
   * Maps the stored integer to a mode; null or an unknown value throws DocumentCommitError.
   */
  public static ConditionValidationMode get(Integer status)
  {
    ConditionValidationMode result = values.get(status);
    if (result == null)
      throw new DocumentCommitError(Messages.tr("Błędny tryb weryfikacji warunków zakupu: {0}", status));
    return result;
  }

  private Integer value;

  /**
   * Must be declared above the static block, which fills it during class initialisation.
   */
  private static Map<Integer, ConditionValidationMode> values = new HashMap<Integer, ConditionValidationMode>();

  /**
   * Values must be unique, since a duplicate would replace the earlier mode.
   */
  static
  {
    for (ConditionValidationMode status : values())
      values.put(status.value, status);
  }

  private ConditionValidationMode(Integer value)
  {
    this.value = value;
  }

}
