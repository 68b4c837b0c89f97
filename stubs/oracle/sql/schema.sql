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
  modificationtime date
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
  -- Job: technical product (HqUnknownProductInserter; bycode: TowarCode, groups 1-5, products 6)
  snazwa varchar2(255),
  skrnazwa varchar2(100),
  sgrindex varchar2(50),
  luzytkref number(10),
  bycode number(3),
  czasmod float,
  lpoziomnarzuturef number(10),
  byvat number(3),
  bytyp number(3),
  njmsprz number(10),
  nmarza number(15, 4),
  nokresusred number(10),
  nzapasdnimin number(10),
  nzapasdniopt number(10),
  njmporown number(10),
  njmbase number(10),
  nsposobzam number(10),
  dprzeljmporown number(15, 4),
  dprzeliczniksprz2base number(15, 4),
  niloscpierwzam number(15, 3),
  czasutworzenia float,
  sinfo varchar2(4000),
  stockmanagement number(1),
  nstatusaktywnosci number(3),
  export_to_perspectiv number(1)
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
  sindextowardost varchar2(50)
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
  snumer varchar2(100),
  lfirmaref number(10)
);

create table dokpoz (
  ldokpozref number(10) primary key,
  ldokref number(10) references dok,
  ltowarref number(10),
  nlp number(10),
  dcenadet number(15, 2),
  dcenazak number(15, 4),
  njmsprz number(10)
);

-- Job: PLU codes (PluGeneratorBinding, PluDao; the store's columns and the headquarters' (MGRPLU); bystatus: PluStatus)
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

-- Job: supplier offers (ManagerOfertFacade): offers, their positions and their resolved date ranges (dates as TDate)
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

-- Job: technical product (HqUnknownProductInserter: the default markup level named by its GUID in setup)
create table poziomnarzutu (
  lpoziomnarzuturef number(10) primary key,
  guid varchar2(40)
);
