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
create sequence delivery_schedule_term_seq start with 1000000;
create sequence WarSprzSeq start with 1000000;
create sequence PromotionSequence start with 70000;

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
  local_user number(1),
  nuzytknr number(10),
  serw varchar2(255),
  lpsref number(10)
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
  nsposobwysylaniazamowienia number(3),
  ndniterminudostawy number(10),
  dfranco number(15, 4),
  sorderdeliveryarguments varchar2(255),
  currencyid number(10),
  nfrancotype number(10),
  nfrancounit number(10),
  ncommissioncalculationtype number(10),
  dmincommission number(15, 4),
  dconstcommission number(15, 4),
  splittablevatsaleonsiteallowed number(1),
  free_delivery_threshold number(15, 2),
  skontocc varchar2(100),
  is_used_locally number(1),
  local_activity_status number(3)
);

create table companyattributetype (
  guid varchar2(40) primary key,
  name varchar2(255),
  regexp varchar2(255),
  attributerecipient number(3),
  store_managed number(1),
  many_instances number(1),
  brequired number(1),
  bunique number(1),
  required number(1),
  uniquevalue number(1),
  recipienttype number(3),
  modificationtime float,
  id number(10)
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
  sap_operation_type_return varchar2(50),
  guid varchar2(255),
  name varchar2(255),
  modificationtime float,
  definition clob,
  active number(1)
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
  nmarza number(15, 4),
  skrnazwa varchar2(255),
  luzytkref number(10),
  creatorid number(10),
  czasutworzenia float,
  czasmod float,
  bysendwiecz number(3),
  njmbase number(10),
  dprzeliczniksprz2base number(15, 6),
  njmprzelicznik number(10),
  dprzelicznik number(15, 6),
  lklasaref number(10),
  batrwart number(20),
  batrmask number(20),
  bwielewydan number(3),
  nwagasekcja number(10),
  nwagaplu number(10),
  alternativevatrate number(3),
  dutyfreezonerestrictions number(3),
  dutyfreezonevatrateshandling number(3),
  bcenaotwarta number(3),
  byrabatowy number(3),
  bwagowy number(3),
  dzapasjmmax number(15, 3),
  byeletyk number(3),
  nokresprzydatnosci number(10),
  nokresusred number(10),
  byweighttype number(3),
  npurchaseagelimit number(10),
  nsaleagelimit number(10),
  bincreasedrisk number(3),
  bselfservicenotallowed number(3),
  nweighttolerance number(10),
  nsecurityweight number(10),
  nzapasdniopt number(10),
  excluded_from_set_compensation number(1),
  successor_id number(10),
  complement_to_min_sale_u_stock number(1),
  min_stock_in_sale_unit number(15, 3),
  alternative_prices_allowed number(1),
  ntypetykiety number(10),
  nzapasdnimin number(10),
  nsposobzam number(10),
  quantity_required number(1),
  weight number(15, 3),
  gross_weight number(15, 3),
  betykieta number(3),
  only_for_automatic_sale number(1),
  brandid number(10),
  full_name_multilang varchar2(255),
  ncadenciernr number(10),
  spkwiu varchar2(255),
  nszerokosc number(10),
  nwysokosc number(10),
  nglebokosc number(10),
  dobjetosc number(15, 6),
  niloscpierwzam number(15, 3),
  ssposobzamarg varchar2(255),
  lglownydostawcaref number(10),
  sinfo varchar2(255),
  sisbn varchar2(255),
  bmetka number(3),
  ntypmetki number(10),
  lpoziomnarzuturef number(10),
  lpictureref number(10),
  sale_period number(10),
  schedule_date_offset number(10),
  planogram_quantity_multiplier number(10),
  dsztukwopak number(10),
  nokresprzydatnoscimag number(10),
  commissiongroupid number(10),
  ncommissioncalculationtype number(10),
  dproductcommission number(15, 4),
  orderingmandatory number(1),
  classification_id number(10),
  var_qnty_linked_prod_handling number(3),
  linked_product_cancellation number(3),
  skodplanogramu varchar2(255),
  localorderingdisallowed number(1),
  vatsplittableproductid number(10),
  vatsplittablevaluepercentage number(5, 2),
  onsitevatrateid number(3),
  productcategory number(3),
  maximalorderquantity number(15, 3),
  batrwart1 bigint,
  batrmask1 bigint,
  batrwart2 bigint,
  batrmask2 bigint,
  batrwart3 bigint,
  batrmask3 bigint,
  njmporown number(10),
  dprzeljmporown number(15, 6),
  bzablokowany number(1),
  successorid number(10),
  split_payment_enabled number(1),
  export_to_perspectiv number(1),
  manufacturerwarranty number(10)
);

create table product_stock_info (
  product_id number(10) primary key,
  last_delivery_item_id number(10)
);

-- Rows locked while a commit creates a product's conditions (LockProducts; operation_id: 1 sale, 2 purchase conditions)
create table product_lock (
  product_id number(10),
  operation_id number(10)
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
  ldlafirmaref number(10),
  dprzelicznikzam2sprz number(15, 6),
  njmzam number(10),
  lpromoref number(10),
  lwarzakref number(10),
  bywylaczony number(1),
  luzytkref number(10),
  czasmod float,
  lkontraktref number(10),
  dsztukwopak number(15, 3),
  dcenakat number(15, 4),
  sourcetype number(3),
  sextmagazyn varchar2(50),
  npriority number(10),
  dsugcenasprz number(15, 2),
  drabatustalony number(15, 4),
  dcenazakcentrali number(15, 4),
  dcenakatcentrali number(15, 4),
  bofertowy number(1),
  sbean varchar2(50),
  currencyid number(10),
  sourcesupplierid number(10),
  purchasevariant clob,
  clearancesale number(1),
  logisticminimum number(15, 3),
  additional_info clob,
  price_list_id number(10),
  bimportowany number(1),
  dpricewithlogisticcost number(15, 4)
);

create table warsprz (
  lwarsprzref number(10) primary key,
  ltowarref number(10),
  dcenasprzed number(15, 2),
  alternative_prices varchar2(4000),
  dataod number(10),
  datado number(10),
  bycenawyslana number(3),
  czasmod float,
  lwarsprzcentrref number(10),
  lpromoref number(10),
  bywylaczony number(3),
  dmarza number(15, 4),
  luzytkref number(10),
  byblokada number(3),
  bywydrukowano number(3),
  npriority number(10),
  dsugcenasprzed number(15, 4),
  source_organization_level number(3),
  max_sale_price number(15, 2),
  discount_reason_id number(10),
  additional_info clob,
  bydeleted number(1) default 0,
  ldlafirmaref number(10),
  alternativeprices varchar2(4000)
);

-- Documents (bcreatedlocally: 1 made here, the default, as the commit inserts a document without it; 0 imported)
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
  bcreatedlocally number(1) default 1,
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
  exportstatus number(3),
  return_order_id number(10),
  referenceddocumenttype number(3),
  referenceddocumentsubtype number(3),
  nmagazyn number(10),
  sextmagazyn varchar2(255),
  nnrkasetki number(10),
  nexp2fknr number(10),
  inreksportu number(10),
  dzaliczka number(15, 4),
  exchangerateid number(10),
  dexpirydate float,
  documentcontractorref number(10),
  recipient_contractor_id number(10)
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
  bybrutto number(1) default 0,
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
  lpsref number(10),
  lpomocref number(10),
  return_order_position_id number(10),
  receiptid number(10),
  receiptpositionnr number(10),
  advanceamount number(15, 2),
  advanceamountcorrection number(15, 2),
  pallet_id number(10),
  foreigndocumentnumber varchar2(100),
  discount_value number(15, 4),
  classification_id number(10)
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

-- Documents created by a commit, queued under the document whose commit made them (PostCommitDocumentQueueManager; nlp: order within the root)
create table postcommitdocumentqueue (
  ldokref number(10),
  ldokrootref number(10),
  nlp number(10),
  bcommited number(1),
  primary key (ldokref, ldokrootref)
);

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
  dbruttosprz number(15, 2),
  lpsref number(10)
);

create table dokplatnosci (
  ldokref number(10) references dok,
  lplatnoscref number(10),
  dwartosc number(15, 2),
  dpoprwartosc number(15, 2),
  lpsref number(10)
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
  value varchar2(4000),
  lpsref number(10)
);

create table document_correction_reason (
  correction_reason_id number(10) primary key,
  guid varchar2(40),
  display_name varchar2(255),
  is_active number(1),
  is_default_reason number(1),
  is_doc_correction_available number(1)
);

-- Reasons of stock corrections by code (CreateStockCorrectionDocument: 603)
create table dicpowkorekt (
  lpowkorektyref number(10) primary key,
  ncode number(10)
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
  nstatusrozl number(3),
  snumer varchar2(255),
  lfirmaref number(10),
  lzamowpozref number(10),
  luzytkref number(10),
  datazam float,
  datadostawy float,
  datawaznosci float,
  czaszaks float,
  dwartoscnetto number(15, 4),
  dwartoscbrutto number(15, 4),
  nstatuswysl number(10),
  lopisref number(10),
  ntyp number(10),
  czaswysl float,
  inreksportu number(10),
  datazaplaty float,
  sextmagazyn varchar2(255),
  nstatusrealdost number(10),
  lplatnoscref number(10),
  bcreatedlocally number(10),
  lpsref number(10),
  export_status number(3),
  creation_method number(3),
  bpropozycja number(1)
);

create table zamowpoz (
  lzamowpozref number(10) primary key,
  lzamowref number(10) references zamow,
  diloscjmsprz number(15, 3),
  dzrealiloscjmsprz number(15, 3),
  dcenazak number(15, 4),
  bdostawaukonczona number(1),
  nlp number(10),
  ltowarref number(10),
  dcenazakwaluta number(15, 4),
  diloscjmzak number(15, 4),
  dmaxdostawailosc number(15, 4),
  lpromoref number(10),
  njmsprz number(10),
  njmzam number(10),
  byvat number(10),
  dcenazakprzedrab number(15, 4),
  priority number(10),
  suggestedpurchaseunitquantity number(15, 4),
  lpsref number(10),
  lsourceref number(10),
  nstatusprzetwpoz number(3)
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
  lexternalcechatowklasaref number(10),
  sindex varchar2(50),
  ntyp number(10),
  ntypadresata number(3),
  czasmod float,
  blokalny number(1),
  beditable number(1),
  nadresat number(3)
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
  ntyp number(3),
  guid varchar2(255),
  splatnr varchar2(20),
  snazwa varchar2(100),
  ncode number(10),
  nstatusaktywnosci number(3),
  nstatuswidocznosci number(3),
  bwaluta number(1),
  breszta number(1),
  bjedynaplatnosc number(1),
  suzupkasaident varchar2(50),
  bblokadaedycji number(1),
  bujemnyutarg number(1),
  sshortname varchar2(50),
  sprintername varchar2(50),
  ballowedasreceiptpayment number(1),
  ballowedasreturnreceiptpayment number(1),
  ballowedasdepositpayment number(1),
  ballowedasdisbursementpayment number(1),
  ballowedaschangepayment number(1),
  additionalinfo clob
);

-- Cash held per payment form, which KP adds to and KW takes from (UpdatePaymentValue, CheckPaymentValue)
create table stanplat (
  lplatnoscref number(10) primary key,
  dwartosc number(15, 2)
);

-- a product's feature values with those it inherits (here: its own)
create view wartosccechydziedziczona as select ltowarref, lcechatowklasaref, lcechatowwartoscref from cechatowaru;

create table store_product_feature (
  product_id number(10),
  class_id number(10),
  value_id number(10),
  recipient_id number(10),
  deleted number(1) default 0,
  modification_time timestamp default systimestamp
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

-- Assortment of a recipient (asortpoz2, lodbiorcaref: a store, as Ruch saveAssortment writes it, or a group); asortpoz2sklepu: its rows by store (lpsref)
create table asortpoz2 (
  ltowarref number(10),
  lodbiorcaref number(10),
  baktywna number(1),
  nstatusaktywnosci number(3),
  dczasmod float,
  lglownydostawcaref number(10),
  dprzewidywanamarza number(15, 4),
  lklasaref number(10),
  batrmask1 bigint,
  batrmask2 bigint,
  batrmask3 bigint,
  batrwart1 bigint,
  batrwart2 bigint,
  batrwart3 bigint,
  orderingmandatory number(1),
  localorderingdisallowed number(1),
  productcategory number(3),
  maximalorderquantity number(10),
  sale_rate_factor number(15, 4)
);

create view asortpoz2sklepu as select ltowarref, lodbiorcaref lpsref, baktywna from asortpoz2;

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

-- Job: imports at a store (Importer: list analysis, CNPS and XNPS)
-- Imports: one row per import file (nstatus: ImportStatus; czas, dczaswygenerowaniaeksportu, czaszakonczenia, exporteddatadate: TDateTime)
create table imports (
  limportref number(10) primary key,
  lfirmaref number(10),
  simporttype varchar2(10),
  nimportnumber number(10),
  nstatus number(3),
  nrecordsimported number(10),
  sidentifier varchar2(255),
  luzytkref number(10),
  czas float,
  dczaswygenerowaniaeksportu float,
  protocolversion varchar2(50),
  clientversion varchar2(50),
  dbversion varchar2(50),
  clientprotocolversion varchar2(50),
  czaszakonczenia float,
  exporteddatadate float
);

-- Products of the imports: brands, measure units of a product (jmiar), sets (zestaw: components of a master product), shelf labels'
-- lines (etykieta), ingredients, classes, markup levels, commission groups, headquarters' definition of a product, VAT rate changes
-- from a day (ddata), merged products, price lists, markups on a product
create table brand (
  id number(10) primary key,
  name varchar2(255)
);

create table jmiar (
  ljmiarref number(10),
  ltowarref number(10),
  dprzelicznikjm2base number(15, 6),
  njm number(10)
);

create table zestaw (
  lmastertowarref number(10),
  ltowarref number(10),
  dilosc number(15, 4)
);

create table etykieta (
  letykietaref number(10) primary key,
  ltowarref number(10),
  sline1 varchar2(80),
  sline2 varchar2(80),
  sline3 varchar2(80),
  sline4 varchar2(80),
  sline5 varchar2(80),
  sline6 varchar2(80),
  sline7 varchar2(80),
  sline8 varchar2(80),
  sline9 varchar2(80),
  sline10 varchar2(80)
);

create table skladsurowcowytowaru (
  ltowarref number(10) primary key,
  ssklad varchar2(2048)
);

create table klasa (
  lklasaref number(10) primary key,
  guid varchar2(40),
  snazwa varchar2(255),
  bydeleted number(1),
  batrwart number(20),
  batrwart1 bigint,
  batrwart2 bigint,
  batrwart3 bigint,
  blokalny number(1)
);

create table poziomnarzutu (
  lpoziomnarzuturef number(10) primary key,
  guid varchar2(40),
  dnarzut number(15, 4),
  snazwa varchar2(255),
  baktywny number(1),
  blokalny number(1),
  dczasmod float
);

-- Columns in the order CNPS CommissionGroupWriter inserts them (no column list); its flag 0 goes to active
create table commissiongroup (
  id number(10) primary key,
  name varchar2(255),
  guid varchar2(40),
  datefrom number(10),
  commissionvalue number(15, 2),
  active number(1) default 1,
  modificationtime float,
  commissionnumber number(10)
);

create table hqproductdefinition (
  productid number(10) primary key,
  activitystatus number(3),
  name varchar2(255),
  vatrateid number(3),
  salemeasureunitid number(10),
  labelmeasureunitid number(10),
  labelmeasureunitfactor float,
  primaryplucode varchar2(50)
);

create table zmianavat (
  lzmianavatref number(10) primary key,
  ltowarref number(10),
  ddata number(10),
  byvat number(3),
  bapplied number(1),
  dczasmod float
);

create table merged_product (
  invalid_product_id number(10) primary key,
  proper_product_id number(10),
  execution_time float,
  reason number(3),
  description varchar2(4000)
);

create table price_list (
  price_list_id number(10) primary key,
  price_list_guid varchar2(40),
  name varchar2(255),
  supplier_id number(10),
  delivery_schedule_guid varchar2(40),
  incomplete number(1),
  modification_time date
);

create table product_overhead (
  product_id number(10) primary key,
  percentage_overhead number(15, 4)
);

-- PLU codes of products (bystatus: PluStatus; the store's columns and the headquarters' dstempelczasowy)
create table plu (
  lpluref number(10) primary key,
  splu varchar2(20) not null,
  ltowarref number(10),
  njm number(10),
  typobslugi number(3),
  percentagediscount number(5, 2),
  blokalne number(1),
  bystatus number(3),
  dstempelczasowy float,
  byblokada number(1),
  lexternalref number(10)
);

-- Conditions: those hidden by others (kept by MGRMARKWAR*), the products whose conditions MGRMARKWARSPRZ.DELETE_ALL_* end,
-- the products collected for a defragmentation (also a report's product list)
create table warsprzoverlayed (
  lwarsprzref number(10),
  ltowarref number(10),
  dataod number(10),
  datado number(10),
  ldlafirmaref number(10),
  lpromoref number(10)
);

create table warzakoverlayed (
  lwarzakref number(10),
  ltowarref number(10),
  dataod number(10),
  datado number(10),
  ldlafirmaref number(10),
  lpromoref number(10),
  lodfirmaref number(10)
);

create table tempconditionproductid (
  productid number(10)
);

create table tempraporttowar (
  ltowarref number(10)
);

-- Shelf labels to print (LABELSMANAGER's own table)
create table label_printout (
  product_id number(10),
  date_from float,
  reason number(3),
  user_id number(10),
  created float
);

-- Promotions (nstatus: SendStatus; dates TDateTime; tags: XML) and their benefits (ntypkorzysci: BenefitType); keys lpromocjaref and lkorzyscref, or lpromoref and lpromocjakorzref (CGCR PromocjaWriter)
create table promocja (
  lpromocjaref number(10) unique,
  sguid varchar2(40),
  snrpromocji varchar2(50),
  snazwa varchar2(255),
  luzytkref number(10),
  nstatus number(3),
  dczasmodyfikacji float,
  dczasutworzenia float,
  dczasusuniecia float,
  blokalna number(1),
  bwielokrotna number(1),
  dpurchasedatefrom float,
  dpurchasedateto float,
  dsaledatefrom float,
  dsaledateto float,
  locally_overwritten number(1),
  modification_blockade number(1),
  tags clob,
  guid varchar2(40),
  lpromoref number(10) unique,
  czasmod float,
  skomunikat varchar2(255),
  dminilosc number(15, 4),
  dminwartosc number(15, 4),
  npriorytet number(10),
  parameters clob,
  activators clob,
  attachments clob,
  promotionlevel number(3),
  promotiongroupid number(10),
  skomunikatkasjera varchar2(255),
  bflyer number(1),
  lodbiorcaref number(10),
  export_modification_time float,
  delivery_schedule_guid varchar2(40)
);

create table promocjakorzysc (
  lkorzyscref number(10) unique,
  lpromocjaref number(10),
  ntypkorzysci number(3),
  nsposobrealizacji number(3),
  lpromocjakorzref number(10) unique,
  ntypkorz number(10),
  dwartosc number(15, 4),
  dilosc number(15, 4),
  ltowarref number(10),
  lprezentref number(10),
  npriorytet number(10),
  lcentralaref number(10),
  diloscprezentow number(15, 4),
  dtowarcena number(15, 4),
  dtowarilosc number(15, 4),
  dwartoscrabatu number(15, 4),
  nczaswaznoscibonu number(10),
  nokresaktywacjibonu number(10),
  stag varchar2(255),
  ntyprabatu number(10),
  parameters clob,
  groupdiscounthandlingmode number(10)
);

-- Contact data of companies (contactdatatype: kind of contact)
create table contactdata (
  contactdataid number(10) primary key,
  contractorid number(10),
  contactdatatype number(3),
  data varchar2(255),
  description varchar2(255),
  defaultcontact number(1),
  localcontact number(1)
);

-- Delivery avisos (XNPS aviso): order, delivery and container numbers
create table avisodostawy (
  lavisodostawyref number(10) primary key,
  luzytkref number(10),
  planowanytermindostawy float,
  nliczbanosnikow number(5),
  skierowca varchar2(100),
  stelkierowcy varchar2(50),
  sordernumber varchar2(100),
  sdeliverynumber varchar2(100),
  sdeliverycontainernumber varchar2(100)
);

-- Job: imports at headquarters (PSCN, CGCR, PSXN)
create sequence stopka_seq;
create sequence documentSequence;
create sequence CompanyShortNameSequenceGetter;

-- the chain's stocks by day, summed from the stores' own tables STN<nr> (StockService)
create table stnsiec (
  ltowarref number(10) not null,
  data number(10) not null,
  dstan number(15, 3),
  dwartzak number(15, 2),
  dwartdet number(15, 2),
  primary key (ltowarref, data)
);

-- receipts of the stores (PSCN paragony): headers, positions, payments, position infos
create table paragnag (
  lparagref number(10) not null,
  lpsref number(10) not null,
  transfernumber number(10) not null,
  luzytkref number(10),
  data float,
  ngodzina number(10),
  nkasnr number(10),
  ntransnr number(10),
  snumer varchar2(50),
  dwartsprzed number(15, 2),
  dwartrabat number(15, 2),
  nsprzednr number(10),
  ldokref number(10),
  bystatus number(3),
  snrkartyplatn varchar2(50),
  snrkartyklienta varchar2(50),
  npktkartaklienta number(10),
  czasutworzenia float,
  ue number(1),
  importnumber number(10),
  importtime float,
  lzwrotowyparagref number(10),
  numerparagonuzwrotowego varchar2(50),
  customer_nip varchar2(30),
  primary key (lparagref, lpsref, transfernumber)
);

create table paragpoz (
  lparagref number(10) not null,
  lpsref number(10) not null,
  transfernumber number(10) not null,
  nlp number(10) not null,
  ltowarref number(10),
  splu varchar2(50),
  byvat number(3),
  dilosc number(15, 3),
  dcenasprz number(15, 2),
  dwartosc number(15, 2),
  drabat number(15, 2),
  ldokpozref number(10),
  nnrwydania number(10),
  lzestawref number(10),
  njm number(10),
  bysaletype number(3),
  financialtransactiontypeid number(10),
  net_purchase_value number(15, 2),
  primary key (lparagref, lpsref, transfernumber, nlp)
);

create table paragplat (
  lparagref number(10) not null,
  lpsref number(10) not null,
  transfernumber number(10) not null,
  dkwota number(15, 2),
  dwartpln number(15, 2),
  lplatnoscref number(10),
  dnadwyzka number(15, 2)
);

-- substitute receipts (in place of lost ones), tied to the invoice made for them (ldokref); data: TDateTime
create table paragnagzast (
  data float,
  ldokref number(10),
  bystatus number(3)
);

create sequence receiptrawdata_seq;
create table receiptrawdata (
  receiptid number(10),
  storeid number(10),
  receiptrawdataid number(10),
  transfernumber number(10),
  receiptdate float,
  cashregisternumber number(10),
  transactionnumber number(10),
  rawcontent blob
);

create table receipt_position_info_type (
  receipt_position_info_type_id number(10) primary key,
  guid varchar2(40),
  name varchar2(255)
);

create table receipt_position_info (
  receipt_id number(10),
  position_number number(10),
  transfer_number number(10),
  company_id number(10),
  receipt_position_info_type_id number(10),
  value varchar2(4000)
);

create table product_classification (
  product_classification_id number(10) primary key,
  code varchar2(20)
);

create sequence price_list_seq start with 50000;

create table asortpozdost (
  lodbiorcaref number(10),
  ltowarref number(10),
  ldostawcaref number(10),
  baktywna number(1),
  sourcesupplierid number(10)
);

create table linkdostodb (
  ldostawcaref number(10),
  lodbiorcaref number(10),
  baktywny number(1)
);

-- the chain's turnover by day (obrsiec) and by day and supplier (obrdetsiec), as the stores' OBR<nr> (firma_pkg)
create table obrsiec (
  data number(10),
  ltowarref number(10),
  byvat number(3),
  ue number(1) default 0,
  nnrwydania number(10),
  bzwrot number(1) default 0,
  dilosc number(15, 3) default 0,
  dwartsprzzak number(15, 2) default 0,
  dpoprwartsprzzak number(15, 2) default 0,
  dwartsprzbrut number(15, 2) default 0,
  dwartsprzvat number(15, 2) default 0,
  dwartzakvat number(15, 2) default 0,
  dpoprwartzakvat number(15, 2) default 0,
  dwartrabat number(15, 2) default 0
);

create table obrdetsiec (
  data number(10),
  ltowarref number(10),
  byvat number(3),
  ue number(1) default 0,
  ldostawcaref number(10),
  nnrwydania number(10),
  bzwrot number(1) default 0,
  dilosc number(15, 3) default 0,
  dwartsprzzak number(15, 2) default 0,
  dpoprwartsprzzak number(15, 2) default 0,
  dwartsprzbrut number(15, 2) default 0,
  dwartsprzvat number(15, 2) default 0,
  dwartzakvat number(15, 2) default 0,
  dpoprwartzakvat number(15, 2) default 0,
  dwartrabat number(15, 2) default 0
);

-- cashiers' statistics of a store's day (PSCN): operation types, day totals, totals per operation and payment
create table cashiershiftoptype (
  lcashiershiftoptyperef number(10) primary key,
  sopname varchar2(255),
  ndrawervaluesign number(3),
  nsalevaluesign number(3),
  guid varchar2(40),
  norderingvalue number(10)
);

create table cashiershiftstats (
  lcashiershiftstatsref number(10) primary key,
  lpsref number(10),
  ddate float,
  dminbegintime float,
  dmaxendtime float,
  nsumworktimeinsec number(10),
  nsumbreaktimeinsec number(10),
  nsumidletimeinsec number(10),
  nsumenteredpositionstimeinsec number(10),
  nsumscannedpositionstimeinsec number(10),
  nsumfirstpaymenttimeinsec number(10),
  nsumremainingpaymentstimeinsec number(10),
  nsumchangetimeinsec number(10),
  nsumcustomercount number(10),
  nsumarticlecount number(10),
  dsumturnover number(15, 2),
  dsumnonfiscalturnover number(15, 2),
  dsumdrawerinconsistencyvalue number(15, 2),
  dsumnextshiftsubsidy number(15, 2),
  dmaxlastoperationtime float,
  nshitfscount number(10)
);

create table cashiershiftopstats (
  lcashiershiftopstatsref number(10) primary key,
  lcashiershiftstatsref number(10),
  lcashiershiftoptyperef number(10),
  lplatnoscref number(10),
  nsumcount number(10),
  dsumvalue number(15, 2),
  dsumnativevalue number(15, 2)
);

-- days whose export to the outside repository (ExternalExport) failed
create table failedstatsexport (
  statsdate float,
  storenumber number(10),
  failuretime float
);

create table failedsaleexport (
  saledate float,
  storenumber number(10),
  failuretime float
);

-- a store's day reported at headquarters (PSCN): group figures, hourly sales, commissions, fiscal days, insurance policies,
-- components' stocks, financial transactions, promotions' realization and gifts, cash differences, events
create table danefinsklep (
  inrsklepu number(10),
  data float,
  sgrindex varchar2(50),
  dobrzak number(15, 2),
  dobrsprz number(15, 2),
  dstanzak number(15, 2),
  dstansprz number(15, 2),
  dmarzazreal number(15, 2),
  dmarzarezerw number(15, 2),
  dzapasy number(15, 2),
  dniedobory number(15, 2),
  dostepnosc number(15, 4),
  dobrsprznetto number(15, 2),
  dobrzakbrutto number(15, 2)
);

create table sprzgodz (
  inrsklepu number(10),
  data float,
  nklienci00 number(10),
  nklienci01 number(10),
  nklienci02 number(10),
  nklienci03 number(10),
  nklienci04 number(10),
  nklienci05 number(10),
  nklienci06 number(10),
  nklienci07 number(10),
  nklienci08 number(10),
  nklienci09 number(10),
  nklienci10 number(10),
  nklienci11 number(10),
  nklienci12 number(10),
  nklienci13 number(10),
  nklienci14 number(10),
  nklienci15 number(10),
  nklienci16 number(10),
  nklienci17 number(10),
  nklienci18 number(10),
  nklienci19 number(10),
  nklienci20 number(10),
  nklienci21 number(10),
  nklienci22 number(10),
  nklienci23 number(10),
  dwartsprz00 number(15, 2),
  dwartsprz01 number(15, 2),
  dwartsprz02 number(15, 2),
  dwartsprz03 number(15, 2),
  dwartsprz04 number(15, 2),
  dwartsprz05 number(15, 2),
  dwartsprz06 number(15, 2),
  dwartsprz07 number(15, 2),
  dwartsprz08 number(15, 2),
  dwartsprz09 number(15, 2),
  dwartsprz10 number(15, 2),
  dwartsprz11 number(15, 2),
  dwartsprz12 number(15, 2),
  dwartsprz13 number(15, 2),
  dwartsprz14 number(15, 2),
  dwartsprz15 number(15, 2),
  dwartsprz16 number(15, 2),
  dwartsprz17 number(15, 2),
  dwartsprz18 number(15, 2),
  dwartsprz19 number(15, 2),
  dwartsprz20 number(15, 2),
  dwartsprz21 number(15, 2),
  dwartsprz22 number(15, 2),
  dwartsprz23 number(15, 2),
  ngoscie00 number(10),
  ngoscie01 number(10),
  ngoscie02 number(10),
  ngoscie03 number(10),
  ngoscie04 number(10),
  ngoscie05 number(10),
  ngoscie06 number(10),
  ngoscie07 number(10),
  ngoscie08 number(10),
  ngoscie09 number(10),
  ngoscie10 number(10),
  ngoscie11 number(10),
  ngoscie12 number(10),
  ngoscie13 number(10),
  ngoscie14 number(10),
  ngoscie15 number(10),
  ngoscie16 number(10),
  ngoscie17 number(10),
  ngoscie18 number(10),
  ngoscie19 number(10),
  ngoscie20 number(10),
  ngoscie21 number(10),
  ngoscie22 number(10),
  ngoscie23 number(10)
);

create table commissionvalue (
  id number(10) primary key,
  shopid number(10),
  commissiongroupid number(10),
  commissiondate float,
  commissionvalue number(15, 2),
  salevalue number(15, 2),
  sartindex varchar2(50)
);

create table fiscal (
  storeid number(10),
  cashregisterno number(10),
  fiscalmodulename varchar2(100),
  fiscaldate float,
  taxablevalue number(15, 2),
  vatvalue number(15, 2),
  vatrateid number(3),
  closedayperformed number(1),
  closedayleft number(10),
  closedayexecutiontime float
);

create table insurancepolicy (
  shopid number(10),
  insurancepolicyid number(10),
  transactiondate float,
  policynumber varchar2(100),
  policyvalue number(15, 2),
  destinationtype number(3),
  destination varchar2(255),
  startdate float,
  enddate float
);

create table stnskladnik (
  lpsref number(10),
  ltowarref number(10),
  data number(10),
  dcenadet number(15, 2),
  byvat number(3),
  dstan number(15, 3),
  dwartzak number(15, 2),
  dwartdet number(15, 2),
  dnadsprzedaz number(15, 3),
  dwartzaknadsprzedaz number(15, 2),
  dwartdetnadsprzedaz number(15, 2),
  dstannadwyzek number(15, 3),
  dstanniedoborow number(15, 3)
);

create table financialtransactionvalue (
  productid number(10),
  storeid number(10),
  financialtransactiontypeid number(10),
  transactiondate float,
  quantity number(15, 3),
  transactionvalue number(15, 2)
);

create table promocjarealizacja (
  lrealizacjaref number(10) primary key,
  lpromocjaref number(10),
  lodbiorcaref number(10),
  nliczbaudzielonychpromocji number(10),
  nliczbaklientow number(10),
  dwartoscprzyznanychkorzysci number(15, 2),
  niloscprzyznanychpunktow number(10),
  dwartoscprzyznanychbonow number(15, 2),
  ddatarealizacji float
);

create table prezent (
  lpremiabonprezentref number(10) primary key,
  snazwa varchar2(255)
);

create table profitrealizationdetail (
  shopid number(10),
  promotionid number(10),
  receiptid number(10),
  productid number(10),
  giftid number(10),
  profittype number(3),
  accomplishmenttype number(3),
  value number(15, 2),
  modificationtime float,
  transfernumber number(10)
);

create table roznicekasowe (
  lroznicakasowaref number(10) primary key,
  lpsref number(10),
  lplatnoscref number(10),
  data float,
  dmanko number(15, 2),
  dsuperata number(15, 2)
);

create table event (
  eventid number(10) primary key,
  typeguid varchar2(40),
  eventtime float,
  starteventid number(10),
  userid number(10),
  description varchar2(4000),
  storeid number(10)
);

create table documentcontractor (
  documentcontractorid number(10),
  psref number(10),
  name varchar2(255),
  symbol varchar2(255),
  supplier number(1),
  customer number(1),
  service number(1),
  competitivestore number(1),
  homestore number(1),
  utilizationcompany number(1),
  country varchar2(255),
  city varchar2(255),
  street varchar2(255),
  postalcode varchar2(255),
  nip varchar2(255),
  euronipprefix varchar2(255),
  contactperson varchar2(255),
  lastname varchar2(255),
  firstname varchar2(255),
  idcarddateofissue float,
  idcardnumber varchar2(255),
  idcardissuingauthority varchar2(255),
  bank varchar2(255),
  bankaccountnumber varchar2(255),
  guid varchar2(40),
  identifier number(10),
  local number(1),
  modificationtime float,
  additionalinformation varchar2(255),
  contactdatainformation varchar2(255),
  post varchar2(255),
  buildingnumber varchar2(255),
  flatnumber varchar2(255),
  personaldataprocessagreement number(1),
  voivodeship varchar2(255),
  citizenship varchar2(255)
);

create table importstatus (
  sidentifier varchar2(255),
  lexportref number(10),
  clientversion varchar2(255),
  clientprotocolversion varchar2(255),
  dbversion varchar2(255),
  czasrozpoczecia float,
  czaszakonczenia float,
  nstatus number(10),
  sstatusdescription varchar2(4000),
  nrecordsimported number(10)
);

create table faileddocumentexport (
  documentid number(10),
  storeid number(10),
  failuretime float
);

-- document features: a document's leaf in the features tree and its named values (DOCFEAT_LEAF_ID, DOCFEAT_IMPORT_PACKAGE)
create table docfeat_leaf (
  leaf_id number(10) primary key,
  ldokref number(10),
  lpsref number(10)
);

create table docfeat_value (
  leaf_id number(10),
  name varchar2(255),
  value varchar2(4000)
);

-- banks and their official exchange rates (documents in a currency)
create table bank (
  bankid number(10),
  name varchar2(255),
  accountingnumber varchar2(255),
  guid varchar2(40)
);

create table exchangeratetable (
  exchangeratetableid number(10),
  bankid number(10),
  exchangeratedate float,
  tablenumber varchar2(255)
);

create table officialexchangerate (
  exchangerateid number(10),
  paymentid number(10),
  exchangeratetableid number(10),
  quantity number(10),
  averagerate number(15, 4),
  salerate number(15, 4),
  purchaserate number(15, 4)
);

create table pallet (
  pallet_id number(10),
  pallet_number varchar2(255),
  first_scanning_time float
);

-- files exported to stores (their import statuses come back in PSCN "importy")
create table export (
  lexportref number(10) primary key,
  inrexportu number(10),
  ldofirmaref number(10),
  dczasexportu float
);

-- a store's sales staged for SALE_SERVICE.MERGE_SALE_FROM_TEMP_TABLE (PSCN obroty)
create table temporary_sale_data (
  store_number number(10),
  product_id number(10),
  sale_date number(10),
  vat_rate_id number(3),
  supplier_id number(10),
  simplified_promotion_id number(10),
  issue_number number(10),
  eu_sale number(1),
  financial_transaction_type_id number(10),
  quantity number(15, 3),
  net_purchase_value number(15, 2),
  corrected_net_purchase_value number(15, 2),
  gross_sale_value number(15, 2),
  vat_sale_value number(15, 2),
  vat_purchase_value number(15, 2),
  corrected_vat_purchase_value number(15, 2),
  sale_discount_value number(15, 2)
);

create table sapsalecashieroperation (
  sapsaleoperationid number(10),
  sapsaleid number(10),
  operationid number(10),
  value number(15, 4)
);

create table deleted_object (
  global_id varchar2(4000),
  type number(10),
  modification_time float,
  subsystem_id number(10)
);

create table gama (
  lgamaref number(10),
  ldostawcaref number(10),
  snazwa varchar2(255),
  baktywna number(1),
  dczasmod float,
  guid varchar2(40),
  blokalny number(1)
);

create table promocjawarunek (
  lwarunekref number(10),
  lpromocjaref number(10),
  lplatnoscref number(10),
  ntypwarunku number(10),
  dwymaganailosc number(15, 4),
  dwymaganawartosc number(15, 4),
  doffsetwartosci number(15, 4),
  dprogwartosci number(15, 4),
  nokres number(10),
  noffsetwizyt number(10),
  nprogwizyt number(10),
  smaskakarty varchar2(255),
  snazwa varchar2(255),
  sguid varchar2(40),
  parameters clob
);

create table promocjawarunektowar (
  lwarunekref number(10),
  ltowarref number(10)
);

create table oferta (
  lofertaref number(10) primary key,
  ldostawcaref number(10),
  snazwa varchar2(255),
  dataod number(10),
  datado number(10),
  dczasmod float,
  exportmodificationtime float,
  guid varchar2(40),
  blokalny number(1),
  npriorytet number(10),
  bdeleted number(1),
  nrebatecalculationtype number(3),
  currencyid number(10),
  domyslnygamaref number(10),
  domyslnyupust1 number(15, 4),
  domyslnyupust2 number(15, 4),
  domyslnyupust3 number(15, 4),
  domyslnekoszty number(15, 4),
  ddefaultdeferredlogisticcost number(15, 4),
  domyslnajmzam number(10),
  domyslnyextmagazyn varchar2(100),
  price_list_id number(10)
);

create table ofertapoz (
  lofertapozref number(10) primary key,
  lextofertapozref number(10),
  ltowarref number(10),
  ldostawcaref number(10),
  lofertaref number(10) references oferta,
  lgamaref number(10),
  dcenakat number(15, 4),
  dsugcenasprz number(15, 2),
  dupust1 number(15, 4),
  dupust2 number(15, 4),
  dupust3 number(15, 4),
  dkoszty number(15, 4),
  ddeferredlogisticcost number(15, 4),
  njmzam number(10),
  sindextowarudost varchar2(50),
  sextmagazyn varchar2(100),
  dczasmod float,
  dcenazak number(15, 4),
  bdeleted number(1),
  lsourcedostawcaref number(10),
  dprzelicznikzam2sprz number(15, 4),
  sbean varchar2(50),
  logistic_minimum number(15, 3)
);

create table ofertazakres (
  lofertaref number(10) references oferta,
  dataod number(10),
  datado number(10)
);

create table nominal (
  lnominalref number(10),
  lplatnoscref number(10),
  snazwa varchar2(255),
  dprzelicznik number(15, 4),
  enabled number(1)
);

create table linkgrup (
  lfirmaref number(10),
  lgruparef number(10),
  czasmod float,
  bydeleted number(1)
);

-- a product's figures per store (maximal stock, scale section and number)
create table productstoredetails (
  lfirmaref number(10),
  ltowarref number(10),
  luzytkref number(10),
  maximalstock number(15, 3),
  scalesectionnumber number(10),
  productscalenumber number(10)
);

create table picture (
  lpictureref number(10) primary key,
  sname varchar2(255),
  nwidth number(10),
  nheight number(10),
  sformat varchar2(10),
  nbitperpixel number(5),
  imagedata blob,
  luzytkref number(10),
  czasmod float,
  guid varchar2(40)
);

create table productpictures (
  productid number(10),
  pictureid number(10),
  modificationtime float,
  guid varchar2(40),
  defaultpicture number(1)
);

create table promocjapoz (
  lpromocjapozref number(10),
  lpromocjaref number(10),
  ltowarref number(10),
  lplatnoscref number(10),
  sgrindex varchar2(255),
  skod varchar2(255),
  diloscpremiowana number(15, 4),
  dwartoscpremiowana number(15, 4),
  bwymagany number(1),
  ntyp number(10),
  lcentralaref number(10)
);

-- the product groups (their towar rows) a feature class is for, and the products' values queued by the CGCR attributes (IMPORTCECH)
create table cechatowgrupa (
  lcechatowklasaref number(10),
  ltowarref number(10)
);

create table temptowarimportcech (
  ltowarref number(10),
  lcechatowwartoscref number(10),
  status number(3)
);

-- Job: ForcomWebService products, features, assortment, prices, promotions (issue 14)
-- A transaction's list of values (Oracle: global temporary, rows gone at commit)
create global temporary table temporarydata (
  stringdata varchar2(4000)
) on commit delete rows;

-- Delivery schedules of price lists (terms per recipient)
create table delivery_schedule (
  guid varchar2(40) primary key,
  shipping_point varchar2(255),
  variant varchar2(255),
  offer varchar2(255),
  route varchar2(255),
  incomplete number(1),
  modification_time date
);

create table delivery_schedule_term (
  id number(10) primary key,
  delivery_schedule_guid varchar2(40),
  expected_delivery_time timestamp,
  max_order_time timestamp,
  recipient_id number(10)
);

-- Product propositions of stores (status: PropositionStatus)
create table productproposition (
  proposedproductindex varchar2(50) primary key,
  status number(3),
  modificationtime float,
  immutableproposedproductindex number(1),
  propositioncreatorcompanyid number(10),
  creationtime float,
  productid number(10)
);

-- The queue of products exported to CDN XL, filled and processed by the exporter (status 0, 1 queued, 2 created, 3 error; additionalinfo: XML)
create table exportcdn (
  exporttype varchar2(50),
  exportedentityid number(10),
  status number(3),
  additionalinfo clob
);

-- Assortment of stores: positions removed since the last export to the store, the stores whose first (complete) assortment came from SAP
create table asortpozdel (
  ltowarref number(10),
  lsklepref number(10),
  czasmod float
);

create table sapassortment (
  storeid number(10) primary key,
  blockassortment number(1)
);

-- Tests of headquarters' parts: purchase conditions written straight into WARZAK (ManagerWarunkowZakupuCR.directInsertCondition)
create sequence WarZakSeq start with 1000000;

-- CNPS kinds (a1)
-- Product status changes from headquarters, one per product and day (changedate: whole TDateTime day)
create table statuschange (
  statuschangeid number(10) primary key,
  userid number(10),
  productid number(10),
  changedate number(10),
  status number(3),
  applied number(1),
  modificationtime float
);

-- Product sets (compositions) from headquarters: the set, its items, and the products it is offered with
create table productset (
  productsetid number(10) primary key,
  guid varchar2(40),
  type number(10),
  creationtime float,
  createdbyuserid number(10),
  modificationtime float,
  modifiedbyuserid number(10),
  deleted number(1),
  minquantity number(10),
  maxquantity number(10)
);

create table productsetitem (
  productsetitemid number(10) primary key,
  productsetid number(10),
  positionno number(10),
  discounttype number(3),
  discount float,
  productid number(10),
  minquantity float,
  offeredquantity float,
  maxquantity float
);

create table productproductsetlink (
  productproductsetlinkid number(10) primary key,
  productsetid number(10),
  productid number(10),
  creationtime float,
  createdbyuserid number(10),
  modificationtime float,
  modifiedbyuserid number(10),
  deleted number(1)
);

-- Duty free: countries, airports and flights from headquarters for the cash registers (additionaldata: decoded Base64 text)
create table country (
  isocode varchar2(10) primary key,
  iso_3166_1_alpha_2 varchar2(2),
  name varchar2(255),
  activitystatus number(3),
  europeanunionmember number(1),
  topdestinationslistindex number(10),
  additionaldata clob
);

create table airports (
  airportcode varchar2(10) primary key,
  countryisocode varchar2(10),
  additionaldata clob
);

create table flights (
  flightnumber varchar2(20) primary key,
  destinationairportcode varchar2(10),
  additionaldata clob
);

-- Waste disposal cost (KGO) conditions of products (WASTEDISPOSALCOSTMGR; dates: whole TDateTime days)
create table wastedisposalcost (
  id number(10) primary key,
  productid number(10),
  begindate number(10),
  enddate number(10),
  nettvalue float,
  grossvalue float,
  pricewithwdc number(1)
);

-- Exchange rates of payment types (currencies), one per payment and day (data: whole TDateTime day)
create table platnosckurs (
  lplatnosckursref number(10) primary key,
  lplatnoscref number(10),
  data number(10),
  dkurs float
);

-- Assortment lists from headquarters (dates: TDateTime days) and their products, planograms and the products' places on them
create table asort (
  lasortref number(10) primary key,
  snazwa varchar2(255),
  dataod float,
  datado float,
  guid varchar2(40),
  noffsetdatydostawy number(10),
  version varchar2(50),
  delivery_schedule_guid varchar2(40)
);

create table asortpos (
  lasortposref number(10) primary key,
  lasortref number(10),
  ltowarref number(10),
  bnowosc number(1)
);

create table planogram (
  lplanogramref number(10) primary key,
  snazwa varchar2(255),
  sindex varchar2(20),
  dataod float,
  datado float,
  sadreswww varchar2(255),
  version varchar2(50),
  delivery_schedule_guid varchar2(40)
);

create table planogrampos (
  lplanogramposref number(10) primary key,
  lplanogramref number(10),
  ltowarref number(10),
  nranking number(10),
  skodlokalizacji varchar2(50),
  dfacing float,
  dfront float,
  dmaxzapas float,
  lasortposref number(10),
  mandatory_info varchar2(255),
  novelty number(1),
  removal_info varchar2(255)
);

-- CNPS kinds (a2)
-- Reasons of customer returns from headquarters (ReturnReasonWriter, merged by GUID)
create table returnreason (
  lreturnreasonref number(10) primary key,
  sguid varchar2(40),
  stext varchar2(255),
  shortcut varchar2(20),
  bdeleted number(1)
);

-- Price labels to print (ProductPropositionWriter drops the proposed product's; the commit's SetPriceLabelling adds them)
create table etykwydruk (
  letykwydrukref number(10) primary key,
  ltowarref number(10),
  luzytkref number(10),
  ddataod float,
  ntypetykiety number(10),
  nliczbaetykiet number(15, 3),
  betykwydrukowane number(1),
  npowod number(3),
  lpluref number(10),
  bmetka number(3),
  ldokpozref number(10)
);

-- Store's product propositions as headquarters decided them (ProductPropositionStatusDao)
create table productpropositionstatus (
  id number(10) primary key,
  productindex varchar2(50),
  status number(3),
  proposedname varchar2(255)
);

-- Composition of a product (ingredients, XML) from headquarters, one row per product (ProductCompositionDao)
create table product_composition (
  product_id number(10) primary key,
  xml_content clob
);

-- Products of the store's promotions for the electronic shelf labels (SesPromotionDataWriter; promotion_type: SesPromotionType)
create table promotion_product_data (
  item_id number(10) primary key,
  product_index varchar2(50),
  promotion_id number(10),
  promotion_modification_time timestamp,
  promotion_begin_date date,
  promotion_end_date date,
  promotion_type number(3),
  promoted_quantity number(15, 3),
  required_quantity number(15, 3),
  new_price number(15, 2),
  discount_percent number(15, 4),
  layout_number varchar2(255)
);

-- Shelf label of a promotion from its raw definition, and the products and groups (hierarchy_type 1, 2) it covers (LabelDefinitionDao)
create sequence promotion_label_product_seq;
create table promotion_label_definition (
  label_definition_id number(10) primary key,
  promotion_id number(10),
  first_header_row varchar2(255),
  second_header_row varchar2(255),
  price number(15, 2),
  first_description_row varchar2(255),
  second_description_row varchar2(255),
  third_description_row varchar2(255),
  fourth_description_row varchar2(255),
  fifth_description_row varchar2(255),
  product_sale_limit varchar2(255),
  promotion_symbol varchar2(255),
  loyalty_card_bonus_buy number(1),
  fill_promotion_symbol number(1),
  percent_discount number(15, 4)
);

create table promotion_label_product (
  label_product_id number(10) primary key,
  label_definition_id number(10),
  hierarchy_type number(3),
  item_index varchar2(50)
);

-- Further information of an order by its type's GUID (OrderDao)
create table orderinfo (
  orderid number(10),
  orderinfotypeguid varchar2(40),
  value varchar2(4000),
  primary key (orderid, orderinfotypeguid)
);

-- XNPS kinds (a3)
-- aviso: its carriers and their products (one row per product and order position)
create table avisodostawycarrier (
  lavisodostawycarrierref number(10) primary key,
  lavisodostawyref number(10) references avisodostawy,
  scarriername varchar2(100),
  savisocarrierplu varchar2(50)
);

create table avisodostawypos (
  lavisodostawyposref number(10) primary key,
  lavisodostawycarrierref number(10) references avisodostawycarrier,
  ltowarref number(10),
  lzamowpozref number(10),
  dquantity number(15, 3)
);

-- franchise holder reckon up: the header (dates as TDateTime days, status ReckonUpApprovalStatus), its file, its positions
create table files (
  id number(10) primary key,
  content blob,
  contenttype varchar2(100)
);

create table franchiseholderreckonup (
  reckonupid number(10) primary key,
  reckonupnumber varchar2(100),
  documentid varchar2(50),
  datefrom number(10),
  dateto number(10),
  modificationtime float,
  status number(3),
  reckonupfileid number(10) references files
);

create table franchiseholderreckonuppos (
  reckonupposid number(10) primary key,
  reckonupid number(10) references franchiseholderreckonup on delete cascade,
  productindex varchar2(50),
  description varchar2(255),
  netvalue number(15, 2),
  vatvalue number(15, 2),
  vatrateid number(10),
  grossvalue number(15, 2)
);

-- reference sale: the store's whole reference sale, replaced by each file (saletype ReferenceSaleType, periodlength in days)
create table referencesale (
  referencesaleid number(10) primary key,
  productid number(10),
  saletype number(3),
  periodlength number(5),
  quantity number(15, 3),
  modificationdate float
);
