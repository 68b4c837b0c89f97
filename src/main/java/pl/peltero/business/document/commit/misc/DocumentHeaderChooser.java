package pl.peltero.business.document.commit.misc;

import java.util.StringTokenizer;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StringTools;

/**
 * Klasa odnajdująca nagłówek dokumentu dla zadanego wyrażenia.
 *
 */
public final class DocumentHeaderChooser
{

  public DocumentHeaderChooser(IDocumentHeaderProvider documentHeaderProvider)
  {
    this.documentHeaderProvider = documentHeaderProvider;
  }

  /**
   * Zwraca nagłówek zgodnie z podanym wyrażeniem. W przypadku niepowodzenia ze
   * względu na brak oczekiwanego powiązania, zgłaszany jest wyjątek.
   * 
   * @param documentHeader
   *          nagłówek dokumentu od którego powinno zacząć wykonywane
   *          wyszukiwanie
   * @param lookupBy
   *          ciąg wartości :-separated określających tryb odnalezienia żądanego
   *          nagłówka dokumentu (np. dokumentu magazynowego, finansowego, itd.)
   * @return znaleziony nagłówek dokumentu
   */
  public DocumentHeader choose(DocumentHeader documentHeader, String lookupBy)
  {
    return choose(documentHeader, lookupBy, ChooserRestriction.ASSERT_CONNECTIONS_EXIST);
  }

  /**
   * Zwraca nagłówek zgodnie z podanym wyrażeniem i określonym reżimem obsługi w
   * przypadku niepowodzenia.
   * 
   * @param documentHeader
   *          nagłówek dokumentu od którego powinno zacząć wykonywane
   *          wyszukiwanie
   * @param lookupBy
   *          ciąg wartości :-separated określających tryb odnalezienia żądanego
   *          nagłówka dokumentu (np. dokumentu magazynowego, finansowego, itd.)
   * @param restriction
   *          reżim obsługi w przypadku gdy dla danych parametrów nagłówek nie
   *          zostanie znaleziony
   * @return znaleziony nagłówek dokumentu
   */
  public DocumentHeader choose(DocumentHeader documentHeader, String lookupBy, ChooserRestriction restriction)
  {
    // A null expression returns null whatever the restriction.
    if (lookupBy == null)
      return null;
    // Only ":" chaining is supported here; there are no "|" alternatives as in
    // AbstractPositionChooser.
    StringTokenizer st = new StringTokenizer(lookupBy, LOOKUP_EXPRESSION_SEPARATOR);

    DocumentHeader result = documentHeader;
    String lookupByParam = null;
    // An empty expression, or one made only of separators, fails this assertion.
    Assert.assertTrue(st.hasMoreTokens());
    while (st.hasMoreTokens())
    {
      lookupByParam = st.nextToken();

      // With NONE, a missing link ends the chain and the result is null.
      if (restriction.equals(ChooserRestriction.NONE) && result == null)
        // requested result could not be found because of not set link and
        // restriction
        // is set to none, so we have to break search and return null result
          break;

      documentHeaderProvider.fillDocumentHeader(result);
      // "ldokref" keeps the current header and moves on to the next step.
      if (lookupByParam.equalsIgnoreCase("ldokref"))
      {
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("ldokmagazref"))
      {
        // A missing link is an error only when more steps follow; a missing final link just yields
        // null.
        result = check(restriction, result.getMagazHeader(), st.hasMoreTokens());
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("ldokfinansref"))
      {
        result = check(restriction, result.getFinansHeader(), st.hasMoreTokens());
        continue;
      }
      else if (lookupByParam.equalsIgnoreCase("lsourceref"))
      {
        result = check(restriction, result.getSourceHeader(), st.hasMoreTokens());
        continue;
      }
      else
      {
        Assert.fail("Błędny parametr strategii wyszukiwania źródłowego nagłówka dokumentu: [" + lookupByParam + "].");
      }
    }
    // The result may be a header reached by the last step and not yet filled.
    if (result != null)
      // just in case result has been changed
      documentHeaderProvider.fillDocumentHeader(result);
    return result;
  }

  /**
   * Ustawia nagłówek dokumentu wskazany przez podany param jego drugiemu
   * odpowiednikowi
   */
  public static void link(DocumentHeader documentHeader, DocumentHeader documentHeaderToLink, String param)
  {
    if (StringTools.isNullOrEmpty(param))
      return;
    if (param.equalsIgnoreCase("ldokmagazref"))
    {
      documentHeader.setMagazHeader(documentHeaderToLink);
    }
    else if (param.equalsIgnoreCase("ldokfinansref"))
    {
      documentHeader.setFinansHeader(documentHeaderToLink);
    }
    else if (param.equalsIgnoreCase("lsourceref"))
    {
      documentHeader.setSourceHeader(documentHeaderToLink);
    }
    else
    {
      Assert.fail("Błędny parametr strategii wyszukiwania nagłówka dokumentu do wskazania: [" + param + "].");
    }
  }

  private DocumentHeader check(ChooserRestriction restriction, DocumentHeader searchedFor, boolean hasMoreTokens)
  {
    if (restriction.equals(ChooserRestriction.ASSERT_CONNECTIONS_EXIST) && searchedFor == null && hasMoreTokens)
      throw new DocumentCommitCriticalError("Brak oczekiwanych powiązań.");
    return searchedFor;
  }

  private static String LOOKUP_EXPRESSION_SEPARATOR = ":";

  private IDocumentHeaderProvider documentHeaderProvider;

}
