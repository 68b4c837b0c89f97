/*
 * Records history entries for imported feature value changes by comparing the value about to be
 * written with the one currently stored. The constructor reads a setup key once. Its boolean turns
 * logging on, and the names of its child keys, except those starting with a dot, list the features
 * to log. A single LogItem is built up front with the fixed fields and reused. Its per-change
 * fields are overwritten on each log call before it goes to the history logger.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import pl.peltero.common.HistoryChangeOpType;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.LogItem;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;

public class FeatureValueLogger {

   private Boolean enabled;
   private List<String> loggedFeatures;
   private LogItem logItem;
   private IHistoryChangesLogger logger;
   private String importType;
   private IProductFeaturesDao featuresDao;

   public FeatureValueLogger(String importType, Integer importNumber, Long userId,
         IHistoryChangesLogger logger, IProductFeaturesDao featuresDao) throws SQLException {
      this.importType = importType;
      this.featuresDao = featuresDao;

      this.logger = logger;
      SetupKey loggingKey = new NewSetupKey()
            .get("Parametry programu", "Towary", "Cechy", "Logowanie zmiany wartości cech");
      enabled = loggingKey.getBoolean();
      loggedFeatures = loggingKey.getAllChildren().stream().map(key -> key.getName())
            .filter(name -> !name.startsWith(".")).collect(Collectors.toList());
      initLogItem(importType, importNumber, userId);
   }

   public void log(Long productId, String productIndex, String featureName, String newValue)
         throws SQLException {
      if (!enabled) {
         return;
      }
      // Matching is by exact feature name against the child key names.
      if (!loggedFeatures.contains(featureName)) {
         return;
      }
      // Reads the value that is currently stored, so the call is only meaningful before the new
      // value is written.
      String oldValue = featuresDao.getFeaturesValue(productId, featureName);
      // An empty or missing old value counts as an insertion, even when the new value is empty
      // too. A deletion needs a non-empty old value and an empty new one. Anything else is an
      // edit, including an unchanged value.
      if (StringTools.isNullOrEmpty(oldValue)) {
         logItem.setOperationType(HistoryChangeOpType.Insertion);
      }
      else if (StringTools.isNullOrEmpty(newValue)) {
         logItem.setOperationType(HistoryChangeOpType.Deletion);
      }
      else {
         logItem.setOperationType(HistoryChangeOpType.Edition);
      }
      logItem.setNewValue(newValue);
      logItem.setOldValue(oldValue);
      logItem.setDescription(Messages.tr("Cecha: {0}; Towar {1}; Źródło: Import {2}", featureName,
            productIndex, importType));
      logItem.setOwnerRecordId(productId);

      // The same LogItem object is passed every time, so its fields reflect only the latest call.
      logger.logItem(logItem);
   }

   private void initLogItem(String importType, Integer importNumber, Long userId) {
      logItem = new LogItem();
      logItem.setFieldName("lCechaTowKlasa");
      logItem.setModificationInfo(Messages.tr("Import nr: {0}", importNumber));
      logItem.setModificationSource(Messages.tr("Import {0}", importType));
      logItem.setOwnerTableName("towar");
      logItem.setTableName("cechaTowaru");
      logItem.setUserId(userId);
   }
}
