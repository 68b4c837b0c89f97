package pl.peltero.business.document.commit.misc;

import java.util.StringTokenizer;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Assert;

/**
 * Klasa odnajdująca pozycję dokumentu dla zadanego wyrażenia.
 *
 */

public final class AbstractPositionChooser
{

  public AbstractPositionChooser(IAbstractPositionProvider abstractPositionProvider)
  {
    this.abstractPositionProvider = abstractPositionProvider;
  }

  /**
   * Zwraca pozycję zgodnie z podanym wyrażeniem. W przypadku niepowodzenia ze
   * względu na brak oczekiwanego powiązania, zgłaszany jest wyjątek.
   * 
   * @param abstractPosition
   *          pozycja abstrakcyjna od której powinno zacząć wykonywane
   *          wyszukiwanie
   * @param lookupBy
   *          ciąg wartości |-separated określających tryb odnalezienia żądanej
   *          pozycji dokumentu (np. przez pozycję źródłową, magazynową, itd.)
   * @return znaleziona pozycja dokumentu
   */
  public AbstractPosition choose(AbstractPosition abstractPosition, String lookupBy)
  {
    // By default a missing link in the middle of a chain throws.
    return choose(abstractPosition, lookupBy, ChooserRestriction.ASSERT_CONNECTIONS_EXIST);
  }

  /**
   * Zwraca pozycję zgodnie z podanym wyrażeniem i określonym reżimem obsługi w
   * przypadku niepowodzenia.
   * 
   * @param abstractPosition
   *          pozycja abstrakcyjna od której powinno zacząć wykonywane
   *          wyszukiwanie
   * @param lookupBy
   *          ciąg wartości |-separated określających tryb odnalezienia żądanej
   *          pozycji dokumentu (np. przez pozycję źródłową, magazynową, itd.)
   * @param restriction
   *          reżim obsługi w przypadku gdy dla danych parametrów pozycja nie
   *          zostanie znaleziona
   * @return znaleziona pozycja dokumentu
   */
  public AbstractPosition choose(AbstractPosition abstractPosition, String lookupBy, ChooserRestriction restriction)
  {
    // A null expression returns null whatever the restriction.
    if (lookupBy == null)
      return null;
    // "|" separates alternatives tried from left to right; the first non-null result wins, e.g.
    // "lsourcepozref:ldokpozmagref|ldokpozref".
    StringTokenizer st = new StringTokenizer(lookupBy, ALTERNATIVE_LOOKUP_EXPRESSION_SEPARATOR);
    AbstractPosition result = null;
    while (st.hasMoreTokens() && result == null)
      result = doChoose(abstractPosition, st.nextToken(), restriction);
    return result;
  }

  /**
   * ":" chains steps; each step follows a link from the current result.
   */
  private AbstractPosition doChoose(AbstractPosition abstractPosition, String lookupBy, ChooserRestriction restriction)
  {
    StringTokenizer st = new StringTokenizer(lookupBy, CHAIN_LOOKUP_EXPRESSION_SEPARATOR);

    AbstractPosition result = abstractPosition;
    String lookupByParam = null;
    while (st.hasMoreTokens())
    {
      lookupByParam = st.nextToken();

      // With NONE, a missing link ends the chain and the result is null.
      if (restriction.equals(ChooserRestriction.NONE) && result == null)
        // requested result could not be found because of not set link and
        // restriction
        // is set to none, so we have to break search and return null result
          break;

      abstractPositionProvider.fillAbstractPosition(result);
      // "ldokpozref" keeps the current position and moves on to the next step.
      if (lookupByParam.equalsIgnoreCase("ldokpozref"))
      {
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("ldokpozmagref"))
      {
        // A missing link is an error only when more steps follow; a missing final link just yields
        // null.
        result = check(restriction, result.getMagazPosition(), st.hasMoreTokens());
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("ldokpozfinref"))
      {
        result = check(restriction, result.getFinansPosition(), st.hasMoreTokens());
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("lsourcepozref"))
      {
        result = check(restriction, result.getSourcePosition(), st.hasMoreTokens());
        continue;
      }
      else
      {
        Assert.fail("Błędny parametr strategii wyszukiwania źródłowej pozycji.");
      }

    }
    // The result may be a position reached by the last step and not yet filled.
    if (result != null)
      // just in case if result has been changed
      abstractPositionProvider.fillAbstractPosition(result);
    return result;
  }

  /**
   * Accepts exactly one link name; "ldokpozref" and chained or alternative expressions fail the
   * assertion.
   */
  public void link(AbstractPosition abstractPosition, AbstractPosition abstractPositionToLink, String lookupBy)
  {
    if (lookupBy.equalsIgnoreCase("ldokpozmagref"))
    {
      abstractPosition.setMagazPosition(abstractPositionToLink);
    }
    else if (lookupBy.equalsIgnoreCase("ldokpozfinref"))
    {
      abstractPosition.setFinansPosition(abstractPositionToLink);
    }
    else if (lookupBy.equalsIgnoreCase("lsourcepozref"))
    {
      abstractPosition.setSourcePosition(abstractPositionToLink);
    }
    else
    {
      Assert.fail("Błędny parametr strategii wyszukiwania pozycji do wskazania.");
    }
  }

  private AbstractPosition check(ChooserRestriction restriction, AbstractPosition searchedFor, boolean hasMoreTokens)
  {
    if (restriction.equals(ChooserRestriction.ASSERT_CONNECTIONS_EXIST) && searchedFor == null && hasMoreTokens)
      throw new DocumentCommitCriticalError("Brak oczekiwanych powiązań.");
    return searchedFor;
  }

  private static String CHAIN_LOOKUP_EXPRESSION_SEPARATOR = ":";
  private static String ALTERNATIVE_LOOKUP_EXPRESSION_SEPARATOR = "|";

  private IAbstractPositionProvider abstractPositionProvider;

}
