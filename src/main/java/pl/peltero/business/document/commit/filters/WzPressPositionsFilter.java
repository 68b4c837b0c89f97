/*
 * Builds correction positions for a press WZ from the press PZ deliveries that can cover its
 * shortage. acceptPositionData keeps only positions with a negative quantity and sums them per
 * product into productQuantityMap. filter then loads the matching PZ positions in posting order.
 * For each product it assigns their unreturned quantity to that product's shortage until the
 * shortage is covered. Each PZ position that takes part is returned as a clone carrying the
 * assigned quantity, so the map must be filled before the loop runs.
 */
package pl.peltero.business.document.commit.filters;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

/**
 * Filtr aktualizujący pozycje WZ prasy.
 *
 */

public final class WzPressPositionsFilter extends MatchingSourceStockPositionFilter
{
  @Override
  public List<AbstractPosition> filter(final List<AbstractPosition> abstractPositions)
  {
    // The superclass runs first; the loop below reads only productQuantityMap and the PZ positions
    // loaded from the database.
    super.filter(abstractPositions);

    List<AbstractPosition> result = new LinkedList<AbstractPosition>();
    IAbstractPositionCloner abstractPositionCloner = new BasicAbstractPositionCloner();

    // uzupełnij, jeśli ilość od PZ dodatnia a jest niepokryta ilość
    for (AbstractPosition pzPosition : getPzPositions())
    {
      // The clone gets the source ref, so the output position still points at the same PZ
      // position.
      AbstractPosition resultPz = abstractPositionCloner.cloneEntity(pzPosition);
      resultPz.setRef(pzPosition.getRef());
      resultPz.resetWritable();
      Long productId = resultPz.getTowarRef();

      // The quantity still available on this PZ position is its popr quantity less what has
      // already been returned.
      double fxReturnQuantity = resultPz.getPoprIlosc() - resultPz.getZwroty();

      // bieżąca skumulowana ilość brakująca po przetworzeniu PZ
      Double fxQuantityShortage = productQuantityMap.get(productId);

      // Only products with a negative running total take part, so a product drops out once its
      // shortage reaches zero. Example: with a shortage of -5 and PZ remainders 3 then 4, the
      // first takes 3 and leaves -2. The second is capped at 2 and leaves 0, and later PZ
      // positions for that product are skipped.
      if (fxQuantityShortage != null && fxQuantityShortage < 0)
      {
        if (fxReturnQuantity > -fxQuantityShortage)
          fxReturnQuantity = -fxQuantityShortage;

        // The new total is rounded to 3 places, so float drift cannot leave a tiny negative value
        // that keeps pulling further PZ positions.
        productQuantityMap.put(productId, new Double(Tools.round(fxQuantityShortage + fxReturnQuantity, 3)));

        // The quantity and its maximum are both set to the amount assigned to this PZ position,
        // not to its full remainder.
        resultPz.setIlosc(fxReturnQuantity);
        resultPz.setMaxIlosc(fxReturnQuantity);
        // Prices and VAT are copied from the popr values of the PZ position.
        resultPz.setCenaZak(resultPz.getPoprCenaZak());
        resultPz.setCenaDet(resultPz.getPoprCenaDet());
        resultPz.setVat(resultPz.getPoprVat());
        result.add(resultPz);
      }
    }

    return result;
  }

  @Override
  public boolean acceptPositionData(AbstractPosition abstractPositionData)
  {
    // A position counts only if the superclass accepts it and its quantity is negative.
    boolean result = (super.acceptPositionData(abstractPositionData) && abstractPositionData.getIlosc() < 0);

    if (result)
    {
      Double fxQuantity = productQuantityMap.get(abstractPositionData.getTowarRef());
      // The first position seen for a product starts its total, and later ones add to it. Example:
      // -2 then -3 gives -5. No rounding is applied here.
      if (fxQuantity == null)
        fxQuantity = abstractPositionData.getIlosc();
      else
        fxQuantity = new Double(fxQuantity + abstractPositionData.getIlosc());

      productQuantityMap.put(abstractPositionData.getTowarRef(), fxQuantity);
    }

    return result;
  }

  // zwraca pozycje z PZ, uporządkowane wg czasu księgowania rosnąco
  private List<AbstractPosition> getPzPositions()
  {
    List<AbstractPosition> result = new LinkedList<AbstractPosition>();
    DocumentHeader pplHeader = cache.getDocumentHeader();

    try
    {
      try (NamedFieldQuery fieldQuery = context.getSession().createNamedFieldQuery(selectPzPositionsSql))
      {
        // The query is keyed by the ref of the finance header linked to the cached document
        // header, not by the header itself.
        Long lDokRefOfInvoice = pplHeader.getFinansHeader().getDokRef();
        fieldQuery.setLong("lDokRef", lDokRefOfInvoice);
        ResultSet rs = fieldQuery.executeQuery();
        while (rs.next())
        {
          AbstractPosition abstractPosition =
              cache.getAbstractPositionCache().getAbstractPosition(AbstractPositionType.DokPoz, new Long(rs.getLong("ref")));
          result.add(abstractPosition);
        }
        // Rows yield only refs, so the positions taken from the cache are filled in one pass after
        // all of them are collected.
        cache.getAbstractPositionCache().fillAbstractPositions(result);
      }
    }
    catch (SQLException e)
    {
      // A SQL failure ends the commit with a critical error carrying the stack trace text.
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }
    return result;
  }

  private Map<Long, Double> productQuantityMap = new HashMap<Long, Double>();

  /**
   * Selects press PZ positions (type 8, subtype 4) from the invoice's firm for the products on
   * that invoice. They must have status up to 2 and a posting time strictly between two bounds for
   * their product. The lower bound is the latest press WZ posted before the invoice and not linked
   * to it, or 0 if there is none. The upper bound is the latest press WZ linked to the invoice, so
   * a product without such a WZ gets no window and no PZ positions. The positions must still have
   * unreturned quantity, and rows are ordered by posting time and then by document ref.
   */
  private static String selectPzPositionsSql =
      "\n"+
      " with\n"+
          // towary z danej faktury
      " \t towaryZFaktury\n"+
      "    as\n"+
      "    (\n"+
      " \t -- towary z danej faktury\n"+
      " \t select distinct fp.lTowarRef from\n"+
      " \t    dok f, dokPoz fp\n"+
      " \t where f.lDokRef = fp.lDokRef\n"+
      " \t    and f.lDokRef = :lDokRef\n"+
      " \t ),\n"+

          // czas load na WZ startowy (ostatni przed pierwszym lub najbliższy i on jest przekazywany)
          // a także WZ częściowo przekazujące a mogące być stornowane np. zwroty (może warto by chyba brać pod uwagę czas storna)
      "    okresRozliczania\n"+
      "    as\n"+
      "   (\n"+
      "    select\n"+
      "         nvl(max(poczatek.czas), 0) as poczatek\n"+
      "       , nvl(max(koniec.czas), 0) as koniec\n"+
      "       , koniec.lTowarRef as lTowarRef\n"+
      "    from\n"+
      "     (select max(wz.czasKsieg) czas, wzp.lTowarRef from dok wz, dokPoz wzp, dok f, dokPoz fp\n"+
      "        where wzp.lDokRef = wz.lDokRef\n"+
      "        and f.lDokRef = fp.lDokRef\n"+
      "        and f.lFirmaRef = wz.lFirmaRef\n"+
      "        and wzp.lTowarRef = fp.lTowarRef\n"+

      "        and ((f.lDokRef <> wz.lDokFinansRef) or (wz.lDokFinansRef is null)) -- NIE powiązane z tą fakturą\n"+
      "        and (wz.nTyp, wz.nPodTyp) = ((9, 2)) -- wz-prasa\n"+
      "        and wz.czasKsieg < f.czasKsieg\n"+
      "        and f.lDokRef = :lDokRef\n"+
      "        group by wzp.lTowarRef) poczatek,\n"+

      "     (select max(wz.czasKsieg) czas, wzp.lTowarRef from dok wz, dokPoz wzp, dok f, dokPoz fp\n"+
      "        where wzp.lDokRef = wz.lDokRef\n"+
      "        and f.lDokRef = fp.lDokRef\n"+
      "        and wzp.lTowarRef = fp.lTowarRef\n"+

      "        and f.lDokRef = wz.lDokFinansRef  -- powiązane z tą fakturą\n"+
      "        and (wz.nTyp, wz.nPodTyp) = ((9, 2)) -- wz-prasa\n"+
      "        and f.lDokRef = :lDokRef\n"+
      "        group by wzp.lTowarRef) koniec\n"+
      "    where koniec.lTowarRef = poczatek.lTowarRef (+)\n"+
      "    group by koniec.lTowarRef\n"+
      "   )\n"+

      " select dp.lDokPozRef ref\n"+
      " from dokpoz dp, dok d, dok f, okresRozliczania czas, towaryZFaktury t\n"+

      " where d.ldokref = dp.ldokref\n"+
      "   and d.nstatusksieg <= 2\n"+ // zaksięgowany lub wstępnie zaksięgowany
      "   and d.lFirmaRef = f.lFirmaRef\n"+
      "   and f.lDokRef = :lDokRef\n"+
      "   and d.czasKsieg > czas.poczatek\n"+
      "   and d.czasKsieg < czas.koniec\n"+
      "   and czas.lTowarRef = dp.lTowarRef\n"+

      "   and dp.lTowarRef = t.lTowarRef\n"+

      "   and (d.nTyp, d.nPodTyp) = ((8, 4)) -- pz-prasa\n"+

          // tylko niezwrócona ilość
      "   and (dp.nzmianastanu * dp.dpoprilosc > 0)\n"+
      "   and (dp.nzmianastanu * dp.dpoprilosc > dp.dzwroty)\n"+
      " order by d.czasksieg, d.ldokref";

}
