/*
 * Maps the integer codes returned by the sale-condition stored procedures to typed results. Each
 * result carries a user-facing Polish message and a flag saying whether the outcome counts as an
 * error. Callers pass a procedure's return value to getManagerResult, then branch on isError or
 * show message. Codes run from -1 to 16 with no repeats, so the lookup table holds exactly one
 * constant per code.
 */
package pl.peltero.business.warunki;

import java.util.HashMap;
import java.util.Map;

public enum ManagerResult {

  /**
   * Fallback that getManagerResult returns for any code with no matching constant, and for a null
   * code.
   */
  UnknownError(-1) {
      @Override
      public String message() {
        return "Wystąpił nieznany błąd.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  /**
   * Code 0 counts as an error. Its message says the function's result was never set, meaning the
   * function was most likely not called.
   */
  Nil(0) {
      @Override
      public String message() {
        return "Błąd wewnętrzny. Wartość funkcji nieokreślona. " + "Najprawdopodobniej nie została wywołana funkcja.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  /**
   * OK, OKPartial, OKOverlayed and ConditionVerification are the only constants whose isError is
   * false. Callers that check only isError therefore also accept a modified or fully overlaid
   * condition as a success.
   */
  OK(1) {
      @Override
      public String message() {
        return "Warunek został dodany/zmieniony/usunięty poprawnie.";
      }

      @Override
      public boolean isError() {
        return false;
      }
    },

  OKPartial(2) {
      @Override
      public String message() {
        return "Warunek został dodany/zmieniony, ale uległ modyfikacjom.";
      }

      @Override
      public boolean isError() {
        return false;
      }
    },

  OKOverlayed(3) {
      @Override
      public String message() {
        return "Warunek został dodany/zmieniony, ale w całości przesłaniają go warunki o wyższym "
          + "priorytecie.";
      }

      @Override
      public boolean isError() {
        return false;
      }
    },

  NoSuchRef(4) {
      @Override
      public String message() {
        return "Rekord o podanym kluczu głównym nie istnieje.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  InvalidDates(5) {
      @Override
      public String message() {
        return "Daty w warunku są niepoprawne.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  PastDataOd(6) {
      @Override
      public String message() {
        return "Warunek nie może zaczynać się w przeszłości.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  PastDataDo(7) {
      @Override
      public String message() {
        return "Warunek nie może kończyć się w przeszłości.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  PastCondition(8) {
      @Override
      public String message() {
        return "Nie można modyfikować zakończonego warunku.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  TowarBlocked(9) {
      @Override
      public String message() {
        return "Zmiana ceny dla tego towaru została zablokowana.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  TowarUsluga(10) {
      @Override
      public String message() {
        return "Nie można dodawać warunków zakupu dla usług.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  DuplicatedSalePrice(11) {
      @Override
      public String message() {
        return "Istnieje już składnik z taką ceną sprzedaży.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  OverlayedDuplicateSalePrice(12) {
      @Override
      public String message() {
        return "Nie można przywrócić warunku sprzedaży, ponieważ istnieje już składnik z taką samą "
          + "ceną sprzedaży.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  BadPrice(13) {
      @Override
      public String message() {
        return "Cena nie może być mniejsza bądź równa zero.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  /**
   * This is not an error, even though the condition was not imported: with sale-price verification
   * on, non-promotional sale conditions are skipped.
   */
  ConditionVerification(14) {
      @Override
      public String message() {
        return "Włączona weryfikacja cen sprzedaży - niepromocyjne warunki sprzedaży nie są importowane.";
      }

      @Override
      public boolean isError() {
        return false;
      }
    },

  ConditionsLocked(15) {
      @Override
      public String message() {
        return "Operacja niemożliwa do wykonania - trwa modyfikacja warunków towaru.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    },

  EmptyDiscountReason(16) {
      @Override
      public String message() {
        return "Brak wymaganego powodu zmiany ceny.";
      }

      @Override
      public boolean isError() {
        return true;
      }
    };

  /**
   * Lookup from numeric code to constant, filled once when the enum class initialises.
   */
  private static Map<Integer, ManagerResult> results;
  static {
    // Enum constants are built before this static block runs, so values() already holds all
    // eighteen constants here. If two constants shared a code, the later one would overwrite the
    // earlier one in the map.
    results = new HashMap<Integer, ManagerResult>();
    for (ManagerResult result : values()) {
      results.put(result.result(), result);
    }
  }

  public Integer result() {
    return this.result;
  }

  public abstract String message();

  public abstract boolean isError();

  ManagerResult(Integer result) {
    this.result = result;
  }

  /**
   * Never returns null. A code with no constant, such as 99, and a null code both yield
   * UnknownError, because HashMap.get returns null for each.
   */
  public static ManagerResult getManagerResult(Integer code) {
    ManagerResult mngrResult = results.get(code);
    if (mngrResult == null) {
      mngrResult = UnknownError;
    }
    return mngrResult;
  }

  /**
   * Numeric code as returned by the procedures, set only through the constructor.
   */
  private final Integer result;

}
