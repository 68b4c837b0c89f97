package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

/**
 * Prepares one PLU query per allowed parameter count and serves the query whose count best fits a
 * request.
 */
public abstract class BaseQueryPluHelper implements IQueryPluHelper
{
  private ISession session;
  private int[] paramsCountContainer;
  private Map<Integer, NamedFieldQuery> qryMap = new HashMap<>();

  public BaseQueryPluHelper(ISession session, int[] paramsCountContainer) throws Exception
  {
    this.session = session;
    this.paramsCountContainer = paramsCountContainer;
    // Sorts the caller's array in place; binarySearch below requires sorted input.
    Arrays.sort(paramsCountContainer);
    prepareQueries();
  }

  @Override public NamedFieldQuery get(int paramCount)
  {
    NamedFieldQuery q = qryMap.get(getBestMatchQueryParamsCount(paramCount));
    return q;
  }

  /**
   * With counts {1, 10, 50}: 7 gives 10, 50 gives 50, 80 gives 50. Above the largest count the
   * query has fewer placeholders than values, so callers must split. An empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  @Override public int getBestMatchQueryParamsCount(int paramsCount)
  {
    //w przypadku braku indeksu na liście - wybieramy najbliższy większy (lub największy dostępny)
    int result = Arrays.binarySearch(paramsCountContainer, paramsCount);

    if (result < 0)
    {
      result = -(result + 1);//The insertion point is defined as the point at which the key would be inserted into the array: 
      //the index of the first element greater than the key, or array length, if all elements in the array are less than the specified key.
      if (result >= paramsCountContainer.length)
        result--;
    }
    return paramsCountContainer[result];
  }

  private void addQuery(int paramsCount) throws Exception
  {
    StringBuffer pluSQL = new StringBuffer(getSelectPluSql());

    // A single value uses "=" instead of "in".
    if (paramsCount == 1)
      pluSQL.append(" = :SPLU1");
    else
    {
      pluSQL.append(" in (");
      // Placeholders are numbered from 1, e.g. 3 gives in (:SPLU1,:SPLU2,:SPLU3).
      for (int i = 1; i <= paramsCount; i++)
      {
        pluSQL.append(":SPLU" + i);
        if (i < paramsCount)
          pluSQL.append(",");
      }
      pluSQL.append(")");
    }

    qryMap.put(paramsCount, session.createNamedFieldQuery(pluSQL.toString()));
  }

  private String getSelectPluSql()
  {
    return new StringBuilder().append("\n select")
        .append("\n \tltowarref")
        .append("\n \t, splu")
        .append("\n \t, nJm")
        .append("\n \t, typobslugi")
        .append("\n \t, percentagediscount")
        .append(getAdditionalPluFields())
        .append("\n from plu")
        .append("\n where splu ").toString();
  }

  /**
   * An override must start with a comma, since it follows percentagediscount directly.
   */
  protected String getAdditionalPluFields()
  {
    return "";
  }

  private void prepareQueries() throws Exception
  {
    for (int paramsCount : paramsCountContainer)
      addQuery(paramsCount);
  }

  @Override public void close() throws SQLException
  {
    for (NamedFieldQuery query : qryMap.values())
      ResourceCloser.close(query);
    // After close, get and getBestMatchQueryParamsCount throw NullPointerException.
    paramsCountContainer = null;
    qryMap.clear();
    qryMap = null;
  }
}
