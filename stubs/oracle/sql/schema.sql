-- Stand-in for the Oracle database's schema: the tables, views and sequences the programs' SQL uses (Oracle types; H2 in Oracle mode).
-- Grouped by subject; a table's columns are those the programs' SQL names. Rows: seed-store.sql, seed-hq.sql.

-- Sequences (SequenceGetter, AutoIncGetter, newref())
create sequence autoinc start with 1000000;
create sequence CashierShiftStatsSequence;
create sequence CommissionSequence;
create sequence documentPlu;
create sequence event_seq;
create sequence ident_doc_fk_seq;
create sequence ImportsSequence;
create sequence OpisSequence;
create sequence pallet_seq;
create sequence PromocjaRealizacjaSequence;
create sequence promotion_label_definition_seq;
create sequence promotion_product_data_seq;
create sequence PromotionIdSequence;
create sequence SapSequence;

-- Setup tree (NewSetupKey, SetupDao): key 0 is the root
create table newsetup (
  lsetupref number(10) primary key,
  lparentref number(10) not null,
  snazwa varchar2(255) not null,
  ntyp number(3) not null,
  swartosc varchar2(4000),
  nstempel number(10),
  modification_source varchar2(100),
  modification_info varchar2(4000),
  unique (lparentref, snazwa)
);

create table properties (
  sid varchar2(40) primary key,
  svalue varchar2(4000)
);

create table databasefile (
  sidentifier varchar2(255) primary key,
  sdescription varchar2(4000),
  xml_content clob
);

create table patchversion (
  versionnumber varchar2(50),
  deploymentdate date
);

-- Logs (DBLogger through LOGS, DBHistoryChangesLogger)
create table textlog (
  ltextlogref number(10) primary key,
  czas float,
  operacja varchar2(255),
  atrybut varchar2(255),
  sopis varchar2(4000),
  luzytkref number(10)
);

create table textlogpoz (
  ltextlogref number(10) not null references textlog,
  inrpozycji number(10) not null,
  czas float,
  atrybut varchar2(255),
  stext varchar2(4000),
  primary key (ltextlogref, inrpozycji)
);

create table log (
  stablename varchar2(100),
  sfieldname varchar2(100),
  sownertablename varchar2(100),
  lrekordref number(10),
  lownerrekordref number(10),
  bytypoper number(3),
  sopis varchar2(4000),
  sbylo varchar2(4000),
  sjest varchar2(4000),
  luzytkref number(10),
  czasmod float,
  ltransakcjaref number(10),
  retention_date date,
  modification_source varchar2(100),
  modification_info varchar2(4000)
);

-- Users and groups (bytyp: 0 user, 1 group, 3 service); sprawadostepu: one character per right (Y, N, P = as the group)
create table uzytk (
  luzytkref number(10) primary key,
  lgrupauzytkref number(10),
  slogin varchar2(50),
  spass varchar2(255),
  simie varchar2(100),
  snazwisko varchar2(100),
  lwpisalref number(10),
  czasmod float,
  bytyp number(3),
  nstanowisko number(10),
  sprawadostepu varchar2(4000),
  guid varchar2(40),
  llokalizacjaref number(10),
  nstatusaktywnosci number(3),
  bzewnetrzny number(1),
  identificationinfo varchar2(255),
  local_user number(1)
);

-- Companies (bytypfirmy: TypFirmy; byjednostkamacierzysta = 1: the headquarters the installation belongs to)
create table firma (
  lfirmaref number(10) primary key,
  byjednostkamacierzysta number(1),
  lcentralaref number(10),
  npodtyp number(10),
  npriorytet number(10),
  simie varchar2(100),
  sident1 varchar2(100),
  sident2 varchar2(100),
  iidentyfiktowwdost number(10),
  sosobakontaktowa varchar2(255),
  lplatnoscref number(10),
  snazwa varchar2(255),
  skrnazwa varchar2(100),
  bytypfirmy number(3),
  inrfirmy number(10),
  snip varchar2(30),
  skraj varchar2(100),
  smiasto varchar2(100),
  sulica varchar2(255),
  skod varchar2(20),
  sbank varchar2(255),
  skonto varchar2(100),
  spobox varchar2(100),
  suwagi varchar2(4000),
  bexportuj number(1),
  luzytkref number(10),
  czasmod float,
  nplatnikvat number(3),
  datawyddoktozs float,
  spesel varchar2(20),
  regon varchar2(20),
  snrdowtozs varchar2(50),
  sdowtozswydanyprzez varchar2(255),
  ndniterminuplatn number(10),
  guid varchar2(40) unique,
  blokalny number(1),
  bystatusaktywnosci number(3),
  snazwisko varchar2(100),
  skontoksiegowe varchar2(100),
  iidentyfikator number(10),
  seuronipprefix varchar2(10),
  bdostawatylkodozamowienia number(1),
  nsposobwysylaniazamowienia number(3)
);

create table companyattributetype (
  guid varchar2(40) primary key,
  name varchar2(255)
);

create table companyattribute (
  lcompanyattributeref number(10) primary key,
  guiddatatype varchar2(40),
  value varchar2(4000),
  lfirmaref number(10),
  modificationtime float
);

-- Dictionaries (VAT rates: dvalue a fraction, 0.23; vatratetype: VatRateType; dates as TDate)
create table dicvat (
  ncode number(3) primary key,
  svalue varchar2(20),
  dvalue number(5, 4),
  btowarexcluded number(1),
  cfiscalcode varchar2(5),
  nfiscaltype number(3)
);

create table dicvatdetail (
  vatratecode number(3) references dicvat,
  doscashregistercode number(3),
  fiscalcode varchar2(5),
  productexcluded number(1),
  vatratetype number(3),
  datefrom number(10),
  dateto number(10),
  eusalevatrate number(1)
);

create table productactivitystatus (
  productactivitystatusid number(10) primary key,
  orderingblocked number(1),
  deliveryblocked number(1),
  externaldeliveryblocked number(1),
  saleblocked number(1),
  archival number(1),
  delivery_correction_blocked number(1),
  allowed_for_non_stock_product number(1)
);

create table financialtransactiontype (
  id number(10) primary key,
  sap_operation_type_sale varchar2(50),
  sap_operation_type_return varchar2(50)
);

create table promotion_accomplishment_type (
  accomplishment_type_id number(10) primary key,
  xml_name varchar2(255)
);

-- Products, stock, conditions
create table towar (
  ltowarref number(10) primary key,
  sartindex varchar2(50),
  sgrindex varchar2(50),
  snazwa varchar2(255),
  bycode number(3),
  bytyp number(3),
  byvat number(3),
  njmsprz number(10),
  dcenasprzed number(15, 2),
  dataostdost float,
  dlaststndate number(10),
  lopakref number(10),
  nstatusaktywnosci number(10),
  bwielecen number(1),
  multipriceelementsalelocked number(1),
  financialtransactiontypeid number(10),
  bysendnat number(3),
  stock_management number(1),
  linked_product_quantity number(10),
  stockmanagement number(1),
  nmarza number(15, 4)
);

create table product_stock_info (
  product_id number(10) primary key,
  last_delivery_item_id number(10)
);

create table stn (
  ltowarref number(10),
  data number(10),
  dstan number(15, 3)
);

create table warzak (
  ltowarref number(10),
  lodfirmaref number(10),
  dcenazak number(15, 4),
  dataod number(10),
  datado number(10),
  lwarzakcentrref number(10),
  bydeleted number(1),
  byblokada number(1),
  sindextowardost varchar2(50),
  ldlafirmaref number(10)
);

create table warsprz (
  lwarsprzref number(10) primary key,
  ltowarref number(10),
  dcenasprzed number(15, 2),
  alternative_prices varchar2(4000),
  dataod number(10),
  datado number(10)
);

-- Documents
create table dok (
  ldokref number(10) primary key,
  ntyp number(3),
  npodtyp number(3),
  nstatusksieg number(3),
  snumer varchar2(100),
  lfirmaref number(10),
  scommitpath varchar2(100),
  lopisref number(10),
  lzamowref number(10),
  lplatnoscref number(10),
  lpoprplatnoscref number(10),
  llokalizacjaref number(10),
  lwystawilref number(10),
  lzatwierdzilref number(10),
  ldokmagazref number(10),
  ldokfinansref number(10),
  lsourceref number(10),
  lpomocref number(10),
  lpowkorektyref number(10),
  datadok float,
  datarefer float,
  datazaplaty float,
  czasksieg float,
  czasmod float,
  daccountingperiod float,
  dreceivedate float,
  snumerrefer varchar2(100),
  splu varchar2(50),
  bdokbrutto number(1),
  beurodokument number(1),
  bcreatedlocally number(1),
  nmpk number(10),
  nstatusprzetw number(3),
  nsposobzaplaty number(3),
  nstatusplatn number(3),
  dwartosc number(15, 2),
  dbruttosprz number(15, 2),
  dnettozak number(15, 2),
  drabat number(15, 2),
  dupust number(15, 2),
  dzaplacono number(15, 2),
  dmagazwartdok number(15, 2),
  dfinanwartdok number(15, 2),
  input_document_date float,
  correction_document_date float,
  input_reference_date float,
  correction_reference_date float,
  input_number varchar2(100),
  correction_number varchar2(100),
  input_reference_number varchar2(100),
  correction_reference_number varchar2(100),
  correction_reason_id number(10),
  settlement_date float,
  settlement_value number(15, 2),
  corrected_document_id number(10),
  recipient_id number(10),
  correction_recipient_id number(10),
  nfkseq number(10),
  nstatusuzg number(3),
  guid varchar2(40),
  lpsref number(10),
  exportstatus number(3)
);

create table dokpoz (
  ldokpozref number(10) primary key,
  ldokref number(10) references dok,
  ltowarref number(10),
  nlp number(10),
  nzmianastanu number(3),
  dilosc number(15, 3),
  dpoprilosc number(15, 3),
  dmaxilosc number(15, 3),
  dwydano number(15, 3),
  dzwroty number(15, 3),
  dstanpo number(15, 3),
  dstanponadostawie number(15, 3),
  dcenadet number(15, 2),
  dpoprcenadet number(15, 2),
  dcenazak number(15, 4),
  dpoprcenazak number(15, 4),
  dcenazakbrutto number(15, 4),
  dpoprcenazakbrutto number(15, 4),
  dcenaprzedrab number(15, 4),
  dcenazakwaluta number(15, 4),
  dwartoscrabatu number(15, 2),
  corrected_discount number(15, 2),
  byvat number(3),
  bypoprvat number(3),
  bybrutto number(1),
  bymetkowany number(1),
  njmsprz number(10),
  nstatusprzetwpoz number(3),
  nstatuskolekt number(3),
  czasksiegpoz float,
  ldokpozmagref number(10),
  ldokpozfinref number(10),
  lsourcepozref number(10),
  lobrref number(10),
  lzamowpozref number(10),
  bdostawaukonczona number(1),
  bpozostalozdostawy number(1),
  nreferencenumber number(10),
  purchaseunitcapacity number(15, 3),
  lpsref number(10)
);

-- Document commit: document type definitions, counters, document parts, stock movements (obr), settlements
create table dictypydok (
  ntyp number(3),
  npodtyp number(3),
  snazwa varchar2(255),
  scommitpath varchar2(100),
  bexplicitnumber number(1),
  bmainlocation number(1),
  ncommitloglevel number(3),
  blogprofile number(1),
  nsummarycalctype number(3),
  correction_summary_calc_type number(3),
  nvaluecalctype number(3),
  nplatnosc number(3),
  bbrutto number(1),
  nvatratesdateobtainingmethod number(3),
  nkategoriaksiegowa number(3),
  primary key (ntyp, npodtyp)
);

create view dictypydokwithpkview as select * from dictypydok;

-- Counters: nsposobreset 0 never, 1 yearly, 2 monthly
create table licznik (
  nnumer number(10) primary key,
  nwartosc number(10),
  nsposobreset number(3)
);

create table opis (
  lopisref number(10) primary key,
  sopis varchar2(4000)
);

create table stopka (
  lstopkaref number(10) primary key,
  ldokref number(10) references dok,
  byvat number(3),
  dnettozak number(15, 2),
  dvatzak number(15, 2),
  dbruttozak number(15, 2),
  sale_net_value number(15, 2),
  sale_vat_value number(15, 2),
  dbruttosprz number(15, 2)
);

create table dokplatnosci (
  ldokref number(10) references dok,
  lplatnoscref number(10),
  dwartosc number(15, 2),
  dpoprwartosc number(15, 2)
);

create table dokinfotype (
  ldokinfotyperef number(10) primary key,
  guid varchar2(40) unique
);

create table dokinfo (
  ldokref number(10) references dok,
  ldokinfotyperef number(10) references dokinfotype,
  value varchar2(4000),
  lpsref number(10)
);

create table dokpozinfotype (
  ldokpozinfotyperef number(10) primary key,
  guid varchar2(40) unique
);

create table dokpozinfo (
  ldokpozref number(10) references dokpoz,
  ldokpozinfotyperef number(10) references dokpozinfotype,
  value varchar2(4000)
);

create table document_correction_reason (
  correction_reason_id number(10) primary key,
  guid varchar2(40),
  display_name varchar2(255),
  is_active number(1),
  is_default_reason number(1),
  is_doc_correction_available number(1)
);

-- Stock movements of sales (receipts); a document position's stock history is in the obr rows pointing at it
create table obr (
  lobrref number(10) primary key,
  ltowarref number(10),
  data float,
  dilosc number(15, 3),
  dwartsprzzak number(15, 2),
  dpoprwartsprzzak number(15, 2),
  dwartsprzbrut number(15, 2),
  dwartrabat number(15, 2),
  byvat number(3),
  ldokpozref number(10),
  lzwrobrref number(10),
  lpromoref number(10),
  nnrwydania number(10),
  dstanponadostawie number(15, 3),
  lparagref number(10),
  nlp number(10),
  bwolnyzwrot number(1)
);

-- Orders (to suppliers) that deliveries complete
create table zamow (
  lzamowref number(10) primary key,
  dzrealwartnetto number(15, 2),
  nstatusreal number(3),
  nstatusrozl number(3)
);

create table zamowpoz (
  lzamowpozref number(10) primary key,
  lzamowref number(10) references zamow,
  diloscjmsprz number(15, 3),
  dzrealiloscjmsprz number(15, 3),
  dcenazak number(15, 4),
  bdostawaukonczona number(1)
);

create table rozl (
  ldokref number(10) primary key,
  dwartosc number(15, 2),
  payment_document_id number(10)
);

create table cechatowklasa (
  lcechatowklasaref number(10) primary key,
  snazwa varchar2(255),
  bunique number(1),
  brequired number(1),
  binheritable number(1),
  lexternalcechatowklasaref number(10)
);

create table cechatowwartosc (
  lcechatowwartoscref number(10) primary key,
  swartosc varchar2(4000),
  lcechatowklasaref number(10),
  bpredefiniowany number(1),
  scechatowwartoscindex varchar2(255),
  lexternalcechatowwartoscref number(10)
);

create table cechatowaru (
  ltowarref number(10),
  lcechatowklasaref number(10),
  lcechatowwartoscref number(10),
  dstempelczasowy float
);

-- Job: SAP exports (SapServiceClient): payment types, product features of a store (SaleExport)
create table platnosc (
  lplatnoscref number(10) primary key,
  ntyp number(3)
);

-- a product's feature values with those it inherits (here: its own)
create view wartosccechydziedziczona as select ltowarref, lcechatowklasaref, lcechatowwartoscref from cechatowaru;

create table store_product_feature (
  product_id number(10),
  class_id number(10),
  value_id number(10),
  recipient_id number(10),
  deleted number(1),
  modification_time timestamp
);

-- Job: SAP exports (SapServiceClient): staging tables, filled by the PSCN/PSXN imports (exportstatus: 0 not exported, 1 error, 2 exported, 3 correction error, 4 corrected)
create table sapsale (
  sapsaleid number(10) primary key,
  storeid number(10),
  saledate float,
  sapdocumentnumber varchar2(50),
  correctionsapdocumentnumber varchar2(50),
  exportstatus number(3) default 0
);

create table sapsalebypayment (
  sapsalebypaymentid number(10) primary key,
  sapsaleid number(10) references sapsale,
  paymentid number(10),
  value number(15, 2)
);

create table sapsalebyproduct (
  sapsalebyproductid number(10) primary key,
  sapsaleid number(10) references sapsale,
  productid number(10),
  producttype number(3),
  productvatrateid number(3),
  quantity number(15, 3),
  value number(15, 2),
  financialtransactiontypeid number(10)
);

create table sapsalebyvat (
  sapsalebyvatid number(10) primary key,
  sapsaleid number(10) references sapsale,
  vatrateid number(3),
  value number(15, 2)
);

create table sapstocktaking (
  sapstocktakingid number(10) primary key,
  stocktakingid number(10),
  storeid number(10),
  datefrom number(10),
  dateto number(10),
  description varchar2(255),
  sapdocumentnumber varchar2(50),
  exportstatus number(3) default 0
);

create table sapstocktakingproduct (
  sapstocktakingproductid number(10) primary key,
  sapstocktakingid number(10) references sapstocktaking,
  productid number(10),
  salemeasureunit number(10),
  multiprice number(1),
  actualquantity number(15, 3),
  actualsalevalue number(15, 2),
  salemovement number(15, 3),
  documentmovement number(15, 3)
);

create table sapmaterialmovement (
  sapmaterialmovementid number(10) primary key,
  documentid number(10),
  storeid number(10),
  movementdate float,
  sapdocumentnumber varchar2(50),
  exportstatus number(3) default 0
);

create table sapmaterialmovementproduct (
  sapmaterialmovementproductid number(10) primary key,
  sapmaterialmovementid number(10) references sapmaterialmovement,
  productid number(10),
  companyid number(10),
  documentpositionid number(10),
  documenttype number(3),
  documentsubtype number(3),
  stockchangeflag number(3),
  quantity number(15, 3),
  marketdocumentnumber varchar2(100),
  referencedocumentnumber varchar2(100),
  sapdocumenttype varchar2(10),
  correctedquantity number(15, 3)
);

create table saporder (
  saporderid number(10) primary key,
  storeid number(10),
  supplierid number(10),
  orderdate float,
  ordernumber varchar2(100),
  sapdocumentnumber varchar2(50),
  deliverydate number(10),
  exportstatus number(3) default 0,
  returninfo varchar2(4000)
);

create table saporderposition (
  saporderpositionid number(10) primary key,
  saporderid number(10) references saporder,
  productid number(10),
  measureunit number(10),
  quantity number(15, 3)
);

create table sapstock (
  sapstockid number(10) primary key,
  storeid number(10),
  stockdate float,
  fullexport number(1),
  sapdocumentnumber varchar2(50),
  exportstatus number(3) default 0
);

create table sapstockproduct (
  sapstockproductid number(10) primary key,
  sapstockid number(10) references sapstock,
  productid number(10),
  quantity number(15, 3)
);

create table sapfranchiseholderreckonup (
  reckonupstatusid number(10) primary key,
  storeid number(10),
  documentid varchar2(50),
  reckonupnumber varchar2(100),
  status number(3),
  verifierid number(10),
  verificationtime float,
  sapdocumentnumber varchar2(50),
  exportstatus number(3) default 0
);

-- Stocktaking settlement (Stocktakings, ReckonupFacade): the header (ntyp: StocktakingType, bystatus: StocktakingStatus bits), the product cards
-- (booked stock, its purchase value and the value after the stocktaking), its cash registers, its counting areas and what was counted in each
create table inwopis (
  linwopisref number(10) primary key,
  ntyp number(3),
  bystatus integer,
  llokalizacjaref number(10),
  datapoczatkowa float,
  datakoncowa float,
  totalstocktaking number(1),
  reckoned_up number(1)
);

create table inwkart (
  linwopisref number(10) references inwopis,
  ltowarref number(10),
  dstan number(15, 3),
  dcenadet number(15, 2),
  dwartstanzak number(15, 2),
  dwartzakpoinw number(15, 2),
  primary key (linwopisref, ltowarref)
);

create table inwkasa (
  linwopisref number(10) references inwopis
);

create table inwobszaropis (
  lobszaropisref number(10) primary key,
  linwopisref number(10) references inwopis
);

create table inwkartobszar (
  lobszaropisref number(10) references inwobszaropis,
  ltowarref number(10),
  dstanznatury1 number(15, 3)
);

-- Job: ForcomWebService (web services: documents, orders, reckon-ups, validateDocument)
-- Numbers for generated company short names (CompanyDao)
create table sekwencja (
  nliczba number(10) primary key
);

-- Measure units (MeasureUnits)
create table dicjm (
  ncode number(10) primary key,
  snazwa varchar2(50)
);

-- Assortment of a store (asortpoz2sklepu, lpsref) or, with individual assortment, of a recipient (asortpoz2, lodbiorcaref)
create table asortpoz2 (
  ltowarref number(10),
  lodbiorcaref number(10),
  baktywna number(1)
);

create table asortpoz2sklepu (
  ltowarref number(10),
  lpsref number(10),
  baktywna number(1)
);

-- Documents written for stores as XNPS files (importtype: ImportType; documenttype: type of a document)
create table importeddocument (
  storeid number(10) not null,
  documentnumber varchar2(100) not null,
  importtype number(3) not null,
  documenttype number(3),
  creationtime float
);

-- Documents a store reports as not delivered (HDS reportUndeliveredDocument); dates as TDateTime
create table undelivered_document (
  undelivered_document_id number(10) primary key,
  store_id number(10),
  document_type number(3),
  document_subtype number(3),
  contractor_id number(10),
  external_document_number varchar2(100),
  external_document_date float,
  report_date_time float
);

-- Answers of validateDocument, one row per position (response: 1 listing not applicable, 2 listed, 3 not listed)
create sequence DocumentWebserviceLogSequence;
create table documentwebservicelog (
  logid number(10) primary key,
  psdsource varchar2(100),
  psddestination varchar2(100),
  executiontime float,
  artindex varchar2(50),
  quantity number(15, 3),
  response number(3)
);

-- Tests of headquarters' parts: purchase conditions written straight into WARZAK (ManagerWarunkowZakupuCR.directInsertCondition)
create sequence WarZakSeq start with 1000000;

-- Tests of headquarters' parts (LinkGroupCheckTests): companies' links to company groups (CGCR LinkGrupaFirmaWriter)
create table linkgrup (
  lfirmaref number(10) not null,
  lgruparef number(10) not null,
  czasmod float,
  bydeleted number(1),
  primary key (lfirmaref, lgruparef)
);
