/*
 * Ensures that every ancestor level of a goods-group index exists as a row in the towar table,
 * inserting any that are missing. An index is split into its level prefixes using the per-level
 * widths from TowarCode. Prefixes already confirmed, either found in the database or inserted, are
 * kept in pathSet so later calls skip the lookup. Subclasses add extra columns and values to the
 * insert statement, which is built once in the constructor.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.Hierarchy_level;

public abstract class GroupPath implements IGroupPath {

  /**
   * Holds every prefix known to exist for this instance's lifetime and is never cleared.
   */
  private Set<String> pathSet = new HashSet<>();
  private Long userId;
  private NamedFieldQuery selectGrupaStmt;
  private NamedFieldQuery insertGrupaStmt;
  /**
   * A row counts as a group only when its bycode is below 6.
   */
  private static final String SELECT_GROUP_SQL = "\n select sgrindex from towar "
      + "\n where sgrindex = :sgrindex and bycode < 6";

  public GroupPath(Long userId, ISession session) throws SQLException {
    this.userId = userId;
    selectGrupaStmt = session.createNamedFieldQuery(SELECT_GROUP_SQL);
    // getCreateGroupSql calls the subclass's abstract methods from this constructor, so their
    // implementations run before subclass fields are initialised and must not depend on them.
    insertGrupaStmt = session.createNamedFieldQuery(getCreateGroupSql());
  }

  @Override
  public boolean create(String groupIndex, List<Hierarchy_level> hierarchyLevels) throws SQLException {
    validateGroupIndex(groupIndex);
    if (hierarchyLevels == null || hierarchyLevels.isEmpty()) {
      return create(groupIndex, getDefaultGroupName(groupIndex));
    }
    for (Hierarchy_level hierarchyLevel : hierarchyLevels) {
      if (!create(hierarchyLevel.getIndex(), hierarchyLevel.getName())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Walks the prefixes from the root. For example, with level widths 2, 2 and 2, index "010203"
   * checks "01", "0102" and "010203" in turn. Only the deepest missing level gets groupName;
   * intermediate levels get the default name. Finding the full index in the database marks all its
   * prefixes as known without checking them one by one.
   */
  public boolean create(String sGrIndex, String groupName) throws SQLException {
    validateGroupIndex(sGrIndex);
    if (pathSet.contains(sGrIndex)) {
      return true;
    }
    if (existsPath(sGrIndex)) {
      addAllSubPaths2PathSet(sGrIndex);
      return true;
    }
//--iteracja
    int iTemGrIndexLength = 0;
    int currGroupCode = TowarCode.getByGrIndex(sGrIndex);
    for (int i = 1; i <= currGroupCode; i++) {
      iTemGrIndexLength += TowarCode.getGrIndexLength(i);
      String sTempGrIndex = sGrIndex.substring(0, iTemGrIndexLength);
      if (pathSet.contains(sTempGrIndex)) {
        continue;
      }
      if (existsPath(sTempGrIndex)) {
        addAllSubPaths2PathSet(sTempGrIndex);
        continue;
      }//--if; jest w bazie
      // The last iteration is the requested index itself, because the loop runs up to the index's
      // own level code.
      String currentLevelGroupName = i == currGroupCode ? groupName : getDefaultGroupName(sTempGrIndex);
      if (!createDBPath(sTempGrIndex, currentLevelGroupName)) {
        return false;
      }
      addAllSubPaths2PathSet(sTempGrIndex);
    }
    return true;
  }

  @Override
  public List<String> getAllSubPaths(String sGrIndex, Direction direction) throws SQLException {
    List<String> result = new ArrayList<>();
    int iTemGrIndexLength = 0;
    int currGroupCode = TowarCode.getByGrIndex(sGrIndex);
    for (int i = 1; i <= currGroupCode; i++) {
      iTemGrIndexLength += TowarCode.getGrIndexLength(i);
      String sTempGrIndex = sGrIndex.substring(0, iTemGrIndexLength);
      if (direction == Direction.ASCENDING) {
        result.add(sTempGrIndex);
      } else {
        result.add(0, sTempGrIndex);
      }
    }
    return result;
  }

  private String getDefaultGroupName(String sGrIndex) {
    return "Grupa - " + sGrIndex;
  }

  private boolean existsPath(String sGrIndex) throws SQLException {
    selectGrupaStmt.setString("sgrindex", sGrIndex);
    ResultSet rs = selectGrupaStmt.executeQuery();
    // The result is true only when a row exists and its sgrindex is not null.
    boolean result = rs.next() ? rs.getString(1) != null : false;
    rs.close();
    return result;
  }

  private void addAllSubPaths2PathSet(String sGrIndex) throws SQLException {
    int iTemGrIndexLength = 0;
    int currGroupCode = TowarCode.getByGrIndex(sGrIndex);
    for (int i = 1; i <= currGroupCode; i++) {
      iTemGrIndexLength += TowarCode.getGrIndexLength(i);
      String sTempGrIndex = sGrIndex.substring(0, iTemGrIndexLength);
      if (pathSet.contains(sTempGrIndex)) {
        continue;
      }
      pathSet.add(sTempGrIndex);
    }
  }

  /**
   * The group's level code is derived from the index itself, and the basic VAT rate is used. Zero
   * affected rows is reported as false instead of throwing.
   */
  private boolean createDBPath(String sGrIndex, String groupName) throws SQLException {
    insertGrupaStmt.setString("snazwa", groupName);
    insertGrupaStmt.setString("sgrindex", sGrIndex);
    insertGrupaStmt.setInt("bycode", TowarCode.getByGrIndex(sGrIndex));
    insertGrupaStmt.setLong("luzytkref", userId);
    insertGrupaStmt.setInt("byvat", VatRates.getInstance().getBasicVatRate().toInt());
    if (insertGrupaStmt.executeUpdate() == 0) {
      return false; //---update na txh sie nie wykonal
    }
    return true;
  }

  @Override
  public String toString() {
    return pathSet.toString();
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(selectGrupaStmt);
    ResourceCloser.close(insertGrupaStmt);
  }

  /**
   * Rejects blank as well as null indexes, despite the message.
   */
  private void validateGroupIndex(String index) {
    if (StringTools.isBlank(index)) {
      throw new RuntimeException("Group index is null");
    }
  }

  protected abstract String getAdditionalInsertColumnsSql();

  protected abstract String getAdditionalInsertValuesSql();

  /**
   * Timestamps come from the database's borlandsysdate, and the id comes from newref(). Extra
   * columns must be returned with a leading comma, because they are appended directly after
   * czasmod and the last timestamp.
   */
  private final String getCreateGroupSql() {
    return "\n insert into towar"
        + "\n ( ltowarref"
        + "\n , snazwa"
        + "\n , sgrindex"
        + "\n , bycode"
        + "\n , luzytkref"
        + "\n , byvat"
        + "\n , czasutworzenia"
        + "\n , czasmod"
        + getAdditionalInsertColumnsSql()
        + "\n ) "
        + "\n values"
        + "\n (newref()"
        + "\n , :snazwa"
        + "\n , :sgrindex"
        + "\n , :bycode "
        + "\n , :luzytkref"
        + "\n , :byvat "
        + "\n , borlandsysdate"
        + "\n , borlandsysdate" + getAdditionalInsertValuesSql() + "\n )";
  }

}
