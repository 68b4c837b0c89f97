-- Stand-in for the Oracle database's PL/SQL: each package a schema, each procedure or function a Java static method (stubs/oracle/java/stubs/oracle/plsql).
-- A procedure with OUT parameters returns Plsql.out(...) (one column per parameter); a user error is Plsql.error(20xxx, ...).

-- Top-level functions (called without () too: the driver adds them)
create alias borlandsysdate for 'stubs.oracle.plsql.Functions.borlandSysDate';
create alias newref for 'stubs.oracle.plsql.Functions.newRef';
create alias generateguid for 'stubs.oracle.plsql.Functions.generateGuid';
create alias empty_clob for 'stubs.oracle.plsql.Functions.emptyClob';
create alias empty_blob for 'stubs.oracle.plsql.Functions.emptyBlob';
create alias oracle_bitand for 'stubs.oracle.plsql.Functions.bitAnd';
create alias oracle_sys_guid for 'stubs.oracle.plsql.Functions.sysGuid';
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
create schema purchasepricegetter;
-- both forms, by their parameter counts: 3 (document commit) and 8 (a special stocktaking's settlement)
create alias purchasepricegetter.predictproductpurchaseprice for 'stubs.oracle.plsql.PurchasePriceGetter.predictProductPurchasePrice';

-- Stocktaking settlement
create schema inwentury;
create alias inwentury.rozliczinwenture for 'stubs.oracle.plsql.Inwentury.rozliczInwenture';
-- seeds: a setup key by its path, added where missing
create alias seed_setup for 'stubs.oracle.plsql.Seed.setupKey';

-- Job: PLU codes (PluDao): the next free PLU number; ORA-20997 when a range has none left
create alias getwolneplu for 'stubs.oracle.plsql.Functions.getWolnePlu';
create alias getwolnepluwagowe for 'stubs.oracle.plsql.Functions.getWolnePluWagowe';

-- Job: technical product (TowarArtIndexGenerator): the next product index not in use
create alias getwolnyindex for 'stubs.oracle.plsql.Functions.getWolnyIndex';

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

-- Job: imports at headquarters (PSCN, CGCR, PSXN)
create schema mgrplu;
create alias mgrplu.addplu for 'stubs.oracle.plsql.MgrPlu.addPlu';
create alias mgrplu.killbyval for 'stubs.oracle.plsql.MgrPlu.killByVal';
create alias mgrplu.save_deleted_plu for 'stubs.oracle.plsql.MgrPlu.saveDeletedPlu';
create schema firma_pkg;
create alias firma_pkg.checkstoretables for 'stubs.oracle.plsql.FirmaPkg.checkStoreTables';
create alias firma_pkg.createstoretables for 'stubs.oracle.plsql.FirmaPkg.createStoreTables';
create alias firma_pkg.dropstoretables for 'stubs.oracle.plsql.FirmaPkg.dropStoreTables';
create alias firma_pkg.fixstoretables for 'stubs.oracle.plsql.FirmaPkg.fixStoreTables';
create alias firma_pkg.checkstoretablesexistence for 'stubs.oracle.plsql.FirmaPkg.checkStoreTablesExistence';
create alias firma_pkg.rebuildcumulativeviews for 'stubs.oracle.plsql.FirmaPkg.rebuildCumulativeViews';
create alias firma_pkg.getstorenumberstring for 'stubs.oracle.plsql.FirmaPkg.getStoreNumberString';
create schema stockservice;
create alias stockservice.addtoqueue for 'stubs.oracle.plsql.StockService.addToQueue';
create schema mgrncentrwarsprz;
create alias mgrncentrwarsprz.addcondition for 'stubs.oracle.plsql.MgrNCentrWarSprz.addCondition';
create alias mgrncentrwarsprz.modifycondition for 'stubs.oracle.plsql.MgrNCentrWarSprz.modifyCondition';
create alias mgrncentrwarsprz.kill for 'stubs.oracle.plsql.MgrNCentrWarSprz.kill';
create alias mgrncentrwarsprz.addtodeleteallfrombuffer for 'stubs.oracle.plsql.MgrNCentrWarSprz.addToDeleteAllFromBuffer';
create alias mgrncentrwarsprz.deleteallfromtoday for 'stubs.oracle.plsql.MgrNCentrWarSprz.deleteAllFromToday';
create alias mgrncentrwarsprz.defragmentcollectedproducts for 'stubs.oracle.plsql.MgrNCentrWarSprz.defragmentCollectedProducts';
create schema mgrncentrwarzak;
create alias mgrncentrwarzak.addcondition for 'stubs.oracle.plsql.MgrNCentrWarZak.addCondition';
create alias mgrncentrwarzak.modifycondition for 'stubs.oracle.plsql.MgrNCentrWarZak.modifyCondition';
create alias mgrncentrwarzak.kill for 'stubs.oracle.plsql.MgrNCentrWarZak.kill';
create alias mgrncentrwarzak.deleteallfromtoday for 'stubs.oracle.plsql.MgrNCentrWarZak.deleteAllFromToday';
create alias mgrncentrwarzak.defragmentcollectedproducts for 'stubs.oracle.plsql.MgrNCentrWarZak.defragmentCollectedProducts';
create schema externalexport;
create alias externalexport.doctoexternalrepository for 'stubs.oracle.plsql.ExternalExport.docToExternalRepository';
create alias externalexport.saletoexternalrepository for 'stubs.oracle.plsql.ExternalExport.saleToExternalRepository';
create alias externalexport.statstoexternalrepository for 'stubs.oracle.plsql.ExternalExport.statsToExternalRepository';
create alias docfeat_leaf_id for 'stubs.oracle.plsql.DocFeatImportPackage.docfeatLeafId';
create schema docfeat_import_package;
create alias docfeat_import_package.set_leaf_feature for 'stubs.oracle.plsql.DocFeatImportPackage.setLeafFeature';
create alias to_oracle_date for 'stubs.oracle.plsql.Functions.toOracleDate';
create schema equal;
create alias equal.sqlnumbers for 'stubs.oracle.plsql.Equal.sqlNumbers';
create schema sale_service;
create alias sale_service.merge_sale_from_temp_table for 'stubs.oracle.plsql.SaleService.mergeSaleFromTempTable';
create schema importcech;
create alias importcech.procputklasecech for 'stubs.oracle.plsql.ImportCech.procPutKlaseCech';
create alias importcech.procputwartosccechy for 'stubs.oracle.plsql.ImportCech.procPutWartoscCechy';
create alias importcech.procputcechedlagrupy for 'stubs.oracle.plsql.ImportCech.procPutCecheDlaGrupy';
create alias importcech.procmassiveputcechetowaru for 'stubs.oracle.plsql.ImportCech.procMassivePutCecheTowaru';

-- Job: ForcomWebService products, features, assortment, prices, promotions
create alias getcechawartosc2 for 'stubs.oracle.plsql.Functions.getCechaWartosc2';
create alias extractvalue for 'stubs.oracle.plsql.Functions.extractValue';
create schema cdnexport;
create alias cdnexport.disablecdnexportforthissession for 'stubs.oracle.plsql.CdnExport.disableCdnExportForThisSession';
create alias cdnexport.resetcdnexportenabled for 'stubs.oracle.plsql.CdnExport.resetCdnExportEnabled';

-- CNPS kinds (a1): invalidate product hierarchy (ProductGroupsManager)
create schema product_groups;
create alias product_groups.move_multiprice_products for 'stubs.oracle.plsql.ProductGroups.moveMultipriceProducts';
create alias product_groups.move_products for 'stubs.oracle.plsql.ProductGroups.moveProducts';
create alias product_groups.move_group for 'stubs.oracle.plsql.ProductGroups.moveGroup';
create alias product_groups.remove_empty_groups for 'stubs.oracle.plsql.ProductGroups.removeEmptyGroups';
-- CNPS kinds (a1): koszt gospodarowania odpadami (WasteDisposalCostMgr)
create schema wastedisposalcostmgr;
create alias wastedisposalcostmgr.ins for 'stubs.oracle.plsql.WasteDisposalCostMgr.ins';
create alias wastedisposalcostmgr.removeallfrom for 'stubs.oracle.plsql.WasteDisposalCostMgr.removeAllFrom';
-- CNPS kinds (a1): listy asortymentowe (PlanogramDAO)
create alias updatemissinglabelreferences for 'stubs.oracle.plsql.Functions.updateMissingLabelReferences';
-- CNPS kinds (a2)
-- XNPS raw mega promotions: labels of a promotion with the loyalty card
create schema promotionmanager;
create alias promotionmanager.processloyaltyprices for 'stubs.oracle.plsql.PromotionManager.processLoyaltyPrices';
