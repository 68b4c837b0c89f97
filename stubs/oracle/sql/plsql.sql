-- Stand-in for the Oracle database's PL/SQL: each package a schema, each procedure or function a Java static method (stubs/oracle/java/stubs/oracle/plsql).
-- A procedure with OUT parameters returns Plsql.out(...) (one column per parameter); a user error is Plsql.error(20xxx, ...).

-- Top-level functions (called without () too: the driver adds them)
create alias borlandsysdate for 'stubs.oracle.plsql.Functions.borlandSysDate';
create alias newref for 'stubs.oracle.plsql.Functions.newRef';
create alias generateguid for 'stubs.oracle.plsql.Functions.generateGuid';
create alias empty_clob for 'stubs.oracle.plsql.Functions.emptyClob';
create alias empty_blob for 'stubs.oracle.plsql.Functions.emptyBlob';
-- Job: SAP exports (product features of a store)
create alias to_borland_date for 'stubs.oracle.plsql.Functions.toBorlandDate';
create alias getfirstfreecompanynumber for 'stubs.oracle.plsql.Functions.getFirstFreeCompanyNumber';

create schema logs;
create alias logs.text_log_insert_header for 'stubs.oracle.plsql.Logs.textLogInsertHeader';
create alias logs.text_log_insert_poz for 'stubs.oracle.plsql.Logs.textLogInsertPoz';

create schema operation_time_logger;
create alias operation_time_logger.check_and_log for 'stubs.oracle.plsql.OperationTimeLogger.checkAndLog';

-- Document commit
create alias stawkavat for 'stubs.oracle.plsql.Functions.stawkaVat';
create alias odwrotnastawkavat for 'stubs.oracle.plsql.Functions.odwrotnaStawkaVat';

create schema documentcounter;
create alias documentcounter.resetcounters for 'stubs.oracle.plsql.DocumentCounter.resetCounters';

create schema market_online;
create alias market_online.calculate_stocks_for_document for 'stubs.oracle.plsql.MarketOnline.calculateStocksForDocument';

create schema obr_dap;
create alias obr_dap.add for 'stubs.oracle.plsql.ObrDap.add';
create alias obr_dap.split for 'stubs.oracle.plsql.ObrDap.split';

-- Stocktaking settlement
create schema inwentury;
create alias inwentury.rozliczinwenture for 'stubs.oracle.plsql.Inwentury.rozliczInwenture';
-- seeds: a setup key by its path, added where missing
create alias seed_setup for 'stubs.oracle.plsql.Seed.setupKey';

-- Job: imports at a store (Importer: list analysis, CNPS and XNPS)
create schema multipriceproducts;
create alias multipriceproducts.createmultipriceproduct for 'stubs.oracle.plsql.MultiPriceProducts.createMultiPriceProduct';
create alias multipriceproducts.getorcreateelement for 'stubs.oracle.plsql.MultiPriceProducts.getOrCreateElement';
create alias multipriceproducts.updateelements for 'stubs.oracle.plsql.MultiPriceProducts.updateElements';
create schema mgrmarkwarsprz;
create alias mgrmarkwarsprz.addcondition for 'stubs.oracle.plsql.MgrMarkWarSprz.addCondition';
create alias mgrmarkwarsprz.modifycondition for 'stubs.oracle.plsql.MgrMarkWarSprz.modifyCondition';
create alias mgrmarkwarsprz.kill for 'stubs.oracle.plsql.MgrMarkWarSprz.kill';
create alias mgrmarkwarsprz.addtodeleteallfrombuffer for 'stubs.oracle.plsql.MgrMarkWarSprz.addToDeleteAllFromBuffer';
create alias mgrmarkwarsprz.deleteallfromtomorrow for 'stubs.oracle.plsql.MgrMarkWarSprz.deleteAllFromTomorrow';
create alias mgrmarkwarsprz.deleteallfromnow for 'stubs.oracle.plsql.MgrMarkWarSprz.deleteAllFromNow';
create alias mgrmarkwarsprz.delete_all_from_tomorrow for 'stubs.oracle.plsql.MgrMarkWarSprz.deleteAllFromTomorrow';
create alias mgrmarkwarsprz.delete_all_from_now for 'stubs.oracle.plsql.MgrMarkWarSprz.deleteAllFromNow';
create alias mgrmarkwarsprz.defragmentcollectedproducts for 'stubs.oracle.plsql.MgrMarkWarSprz.defragmentCollectedProducts';
create schema mgrmarkwarzak;
create alias mgrmarkwarzak.addcondition for 'stubs.oracle.plsql.MgrMarkWarZak.addCondition';
create alias mgrmarkwarzak.modifycondition for 'stubs.oracle.plsql.MgrMarkWarZak.modifyCondition';
create alias mgrmarkwarzak.kill for 'stubs.oracle.plsql.MgrMarkWarZak.kill';
create alias mgrmarkwarzak.deleteallfromtoday for 'stubs.oracle.plsql.MgrMarkWarZak.deleteAllFromToday';
create alias mgrmarkwarzak.delete_all_from_now for 'stubs.oracle.plsql.MgrMarkWarZak.deleteAllFromNow';
create alias mgrmarkwarzak.defragmentcollectedproducts for 'stubs.oracle.plsql.MgrMarkWarZak.defragmentCollectedProducts';
create schema labelsmanager;
create alias labelsmanager.create_label_for_product for 'stubs.oracle.plsql.LabelsManager.createLabelForProduct';
create schema statistics;
create alias statistics.checkandanalyzetable for 'stubs.oracle.plsql.Statistics.checkAndAnalyzeTable';
create alias getwolnynumerwkanale for 'stubs.oracle.plsql.ImportFunctions.getWolnyNumerWKanale';
create alias getwolnynruzytkownika for 'stubs.oracle.plsql.ImportFunctions.getWolnyNrUzytkownika';
create alias to_number for 'stubs.oracle.plsql.ImportFunctions.toNumber';
create alias lastcenasprz for 'stubs.oracle.plsql.ImportFunctions.lastCenaSprz';
create trigger towar_product_stock_info after insert on towar for each row call 'stubs.oracle.plsql.ProductTriggers';
