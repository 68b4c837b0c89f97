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
