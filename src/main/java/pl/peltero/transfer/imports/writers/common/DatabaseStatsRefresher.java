/*
 * Wraps another entity writer so that table statistics are refreshed while an import runs. init
 * registers this object as a commit observer and initialises the wrapped writer. Each write is
 * passed straight through. Every configured number of commits, a database procedure is called once
 * for each table the wrapped writer reports as modified, and a message is logged when that
 * procedure returns 1. Its settings are read once per init from the program's import setup keys.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.sql.Types;

import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DatabaseStatsRefresher implements IEntityWriter, ICommitObserver {

  private Import imp;
  private IDatabaseStatsAwareEntityWriter entityWriter;
  private StoredProc analyzeTablePlSql;
  /**
   * Counts commits since the last analysis and is reset to zero on init and after each analysis
   * run.
   */
  private int commitsDone;
  private DatabaseStatsRefresherConfig config;
  /**
   * Returns an integer flag as parameter 1 and takes the table name, estimate percent, size-change
   * percent and period as parameters 2 to 5.
   */
  private static final String ANALYZE_TABLE_SQL = "{?=call statistics.checkAndAnalyzeTable(?, ?, ?, ?)}";

  public DatabaseStatsRefresher(IDatabaseStatsAwareEntityWriter entityWriter) {
    this.entityWriter = entityWriter;
  }

  /**
   * The config is built before the procedure is prepared, so a missing setup key fails init before
   * any database object is created.
   */
  @Override
  public void init(Import imp) throws Exception {
    this.imp = imp;

    config = new DatabaseStatsRefresherConfig();

    if (entityWriter != null) {
      entityWriter.init(imp);
    }
    analyzeTablePlSql = imp.getSession().createStoredProc(ANALYZE_TABLE_SQL);
    imp.getImportController().registerCommitObserver(this);
    commitsDone = 0;
  }

  @Override
  public void close() throws Exception {
    ResourceCloser.close(entityWriter);
    ResourceCloser.close(analyzeTablePlSql);
    // Unregisters itself so the controller stops calling afterCommit on a closed procedure.
    imp.getImportController().unregisterCommitObserver(this);
  }

  @Override
  public void write(Object entity) throws Exception {
    entityWriter.write(entity);
  }

  @Override
  public void beforeCommit() {
    //do nothing
  }

  /**
   * With analyzeFrequency 3, the first two commits only increment the counter, and the third
   * resets it and analyses. The counter advances even when analysis is disabled, because that
   * check happens inside analyzeTables.
   */
  @Override
  public void afterCommit() throws Exception {
    commitsDone++;
    if (commitsDone < config.analyzeFrequency) {
      return;
    }
    commitsDone = 0;
    analyzeTables();
  }

  private void analyzeTables() throws SQLException {
    if (!config.enabled()) {
      return;
    }
    // The parameter index is rebuilt from 1 for every table, so the out parameter is always
    // position 1 and the inputs follow at positions 2 to 5.
    for (String tableName : entityWriter.getModifiedTables()) {
      int index = 0;
      analyzeTablePlSql.registerOutParameter(++index, Types.INTEGER);
      int returnParamIndex = index;
      analyzeTablePlSql.setString(++index, tableName);
      analyzeTablePlSql.setInt(++index, config.estimatePercent);
      analyzeTablePlSql.setInt(++index, config.sizeChangePercent);
      analyzeTablePlSql.setInt(++index, config.analyzePeriod);

      analyzeTablePlSql.execute();
      // The info message is written only when the procedure reports 1. Any other return value is
      // passed over silently.
      if (analyzeTablePlSql.getInt(returnParamIndex) == 1) {
        imp.getLogger().logInfo(Messages.tr("Oszacowano statystyki dla tabeli {0}", tableName));
      }
    }
  }

  /**
   * Holds the settings read from one setup node. As an inner class it reads the enclosing import's
   * sequential flag and transfer number when enabled is checked.
   */
  private class DatabaseStatsRefresherConfig {

    private boolean enabled;
    private int analyzeFrequency;
    private int estimatePercent;
    private int sizeChangePercent;
    private int analyzePeriod;

    DatabaseStatsRefresherConfig() throws SQLException {
      SetupKey key = new NewSetupKey().get("Parametry programu", "Importy", "Przeliczanie statystyk");
      this.enabled = key.get("Włączone").getBoolean();
      this.analyzeFrequency = key.get("Liczba zatwierdzonych transakcji wyzwalająca przeliczenie statystyk").getInt();
      this.estimatePercent = key.get("Procent danych do obliczania statystyk").getInt();
      this.sizeChangePercent = key.get("Procentowa zmiana rozmiaru wymagana do przeliczania statystyk").getInt();
      this.analyzePeriod = key.get("Liczba dni co jaką mają być wyznaczane statystyki").getInt();
      if (key.hasKey("Maksymalny numer importu")) {
        this.maxImportNumber = key.get("Maksymalny numer importu").getInt();
      }
    }

    /**
     * The optional maximum import number only limits sequential imports. For example, with a
     * maximum of 100, transfer 100 is still analysed and transfer 101 is not.
     */
    public boolean enabled() {
      if (!enabled) {
        return false;
      }
      if (imp.isSequential() && maxImportNumber != null) {
        return imp.getTransferNumber() <= maxImportNumber;
      }
      return true;
    }
    private Integer maxImportNumber = null;
  }
}
