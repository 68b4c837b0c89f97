-- Stand-in for a headquarters installation's database content ("Centrala główna"): setup tree, own companies, users and rights, VAT rates.
-- Ids below 1000000 (the autoinc sequence starts there). Same GUIDs as seed-store.sql, so the two installations know each other.

-- Setup tree (ntyp: 0 none, 1 boolean tak/nie, 2 numeric "2,5", 3 text)
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (1, 0, 'Drukowanie', 0, null, 1),
  (2, 0, 'Importy', 0, null, 1),
  (3, 0, 'Inne', 0, null, 1),
  (4, 0, 'Parametry programu', 0, null, 1),
  (5, 0, 'Parametry sklepu', 0, null, 1),
  (6, 0, 'Parametry użytkownika', 0, null, 1),
  (10, 4, 'Struktura organizacyjna', 0, null, 1),
  (11, 10, 'Poziomy hierarchii', 0, null, 1),
  (12, 11, 'Poziom', 3, 'Centrala główna', 1),
  (13, 4, 'Inne', 0, null, 1),
  (14, 13, 'Tolerancja różnicy czasu klient-serwer', 2, '5', 1);

insert into properties (sid, svalue) values
  ('{98F9C642-A198-41FE-A5F6-A87CF449755E}', '0');

-- Companies: this headquarters and its store (bytypfirmy 0)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, smiasto, skraj) values
  (1, '{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}', 'CENTRALA', 'Centrala', 12, 1, 0, null, 1, 0, 0, 'Warszawa', 'Polska'),
  (2, '{6A1F0C2E-5B7D-4E0A-9C31-000000000001}', 'SKLEP 001', 'Sklep 001', 0, 0, 1, 1, 1, 0, 1, 'Kraków', 'Polska');

-- Users: a group with every right and the service user (ServiceUser id 2), whose rights are its group's
insert into uzytk (luzytkref, lgrupauzytkref, slogin, simie, snazwisko, bytyp, sprawadostepu, guid, llokalizacjaref, nstatusaktywnosci, bzewnetrzny, local_user) values
  (1, null, null, 'Administratorzy', null, 1, rpad('Y', 2000, 'Y'), '{2C84E1A0-7F3B-4D6E-8A15-0000000000A1}', 2, 1, 0, 0),
  (2, 1, 'SERWIS', 'Serwis', 'Serwis', 3, rpad('P', 2000, 'P'), '{2C84E1A0-7F3B-4D6E-8A15-000000000002}', 2, 1, 0, 0);

-- VAT rates, valid 1900-01-01 .. 9999-12-31
insert into dicvat (ncode, svalue, dvalue, btowarexcluded, cfiscalcode, nfiscaltype) values
  (1, '23%', 0.23, 0, 'A', 1), (2, '8%', 0.08, 0, 'B', 2), (3, '5%', 0.05, 0, 'C', 2), (4, '0%', 0, 0, 'D', 4), (5, 'zw', 0, 0, 'E', 3);
insert into dicvatdetail (vatratecode, doscashregistercode, fiscalcode, productexcluded, vatratetype, datefrom, dateto, eusalevatrate) values
  (1, 1, 'A', 0, 1, 2, 2958465, 0), (2, 2, 'B', 0, 2, 2, 2958465, 0), (3, 3, 'C', 0, 2, 2, 2958465, 0), (4, 4, 'D', 0, 4, 2, 2958465, 0), (5, 5, 'E', 0, 3, 2, 2958465, 0);

-- Job: PLU codes (PluGeneratorFactory): masks (kind, + db form, * full form), and per category (Pozostałe, Wagowe,
-- Wagowe sztukowe) its mask, its ranges of N ("od-do (wysokie)", ";" between; a subkey per group-index prefix) or another category's
call seed_setup(10000, 'Parametry programu\Towary', 0, null);
call seed_setup(10001, 'Parametry programu\Towary\PLU', 0, null);
call seed_setup(10002, 'Parametry programu\Towary\PLU\Konfiguracja', 3, 'N:+*NNNNNNNNNNNNK' || chr(10) || 'W:+*29NNNNN00000K' || chr(10) || 'G:+*NNNNNN');
call seed_setup(10003, 'Parametry programu\Towary\PLU\Generowanie', 0, null);
call seed_setup(10004, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe', 0, null);
call seed_setup(10005, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Maska', 3, 'NNNNNN');
call seed_setup(10006, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Zakresy', 3, '1000-1999; 5000-5999 (wysokie)');
call seed_setup(10007, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Zakresy\99', 3, '1-1');
call seed_setup(10008, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Konfiguracja zastępcza', 3, null);
call seed_setup(10009, 'Parametry programu\Towary\PLU\Generowanie\Wagowe', 0, null);
call seed_setup(10010, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Maska', 3, '29NNNNN00000K');
call seed_setup(10011, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Zakresy', 3, '1-99999');
call seed_setup(10012, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Konfiguracja zastępcza', 3, null);
call seed_setup(10013, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe', 0, null);
call seed_setup(10014, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe\Konfiguracja zastępcza', 3, 'Wagowe');

-- Job: supplier offers (ManagerOfertFacade): an offer of supplier 10120, 2025-01-01 .. 2025-12-31, with its range and two positions (products 10110, 10111)
insert into oferta (lofertaref, ldostawcaref, snazwa, dataod, datado, dczasmod, exportmodificationtime, guid, blokalny, npriorytet, bdeleted, nrebatecalculationtype, currencyid, domyslnajmzam) values
  (10100, 10120, 'Oferta 2025', 45658, 46022, 45658, 45658, '{5D0C7E52-1B9A-4F3E-8C2D-000000010100}', 1, 1, 0, 0, 1, 1);
insert into ofertazakres (lofertaref, dataod, datado) values (10100, 45658, 46022);
insert into ofertapoz (lofertapozref, ltowarref, ldostawcaref, lofertaref, dcenakat, dupust1, dupust2, dupust3, dkoszty, ddeferredlogisticcost, njmzam, dczasmod, dcenazak, bdeleted, dprzelicznikzam2sprz) values
  (10101, 10110, 10120, 10100, 10, 0, 0, 0, 0, 0, 1, 45658, 9.5, 0, 1),
  (10102, 10111, 10120, 10100, 20, 5, 0, 0, 0, 0, 1, 45658, 19, 0, 1);

-- Job: technical product (HeadquartersTechnicalProductSupplier, HqUnknownProductInserter): group index levels of 2 digits,
-- technical products made at the sector level (2), characters allowed in names, product defaults, the default markup level; groups 01 and 0101
call seed_setup(10200, 'Parametry programu\Towary\Poziom zakładania towarów technicznych', 2, '2');
call seed_setup(10201, 'Parametry programu\Towary\Indeksy', 0, null);
call seed_setup(10202, 'Parametry programu\Towary\Indeksy\Departament', 2, '2');
call seed_setup(10203, 'Parametry programu\Towary\Indeksy\Sektor', 2, '2');
call seed_setup(10204, 'Parametry programu\Towary\Indeksy\Sekcja', 2, '2');
call seed_setup(10205, 'Parametry programu\Towary\Indeksy\Rodzina', 2, '2');
call seed_setup(10206, 'Parametry programu\Towary\Indeksy\Podrodzina', 2, '2');
call seed_setup(10207, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna', 0, null);
call seed_setup(10208, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary', 0, null);
call seed_setup(10209, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary\Indeksy', 0, null);
call seed_setup(10210, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary\Indeksy\Długość', 2, '6');
call seed_setup(10211, 'Parametry programu\Importy', 0, null);
call seed_setup(10212, 'Parametry programu\Importy\Towary', 0, null);
call seed_setup(10213, 'Parametry programu\Importy\Towary\Zakładanie towaru niekompletnego', 1, 'nie');
call seed_setup(10214, 'Parametry programu\Oferty', 0, null);
call seed_setup(10215, 'Parametry programu\Oferty\Domyślny poziom narzutu', 3, '{7E0B1D64-3C2A-4B8F-9E51-000000010220}');
call seed_setup(10216, 'Parametry sklepu\Towary', 0, null);
call seed_setup(10217, 'Parametry sklepu\Towary\Domyślny okres uśredniania', 2, '30');
call seed_setup(10218, 'Parametry sklepu\Towary\Minimalny zapas w dniach', 2, '3');
call seed_setup(10219, 'Parametry sklepu\Towary\Maksymalny zapas w dniach', 2, '14');
call seed_setup(10221, 'Parametry programu\Towary\Nazwa', 0, null);
call seed_setup(10222, 'Parametry programu\Towary\Nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż_-.,()%/');
call seed_setup(10223, 'Parametry programu\Towary\Krótka nazwa', 0, null);
call seed_setup(10224, 'Parametry programu\Towary\Krótka nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż_-.,()%/');
insert into poziomnarzutu (lpoziomnarzuturef, guid) values (10220, '{7E0B1D64-3C2A-4B8F-9E51-000000010220}');
insert into towar (ltowarref, snazwa, skrnazwa, sgrindex, bycode, byvat) values
  (10230, 'SPOŻYWCZE', 'SPOŻYWCZE', '01', 1, 1),
  (10231, 'NABIAŁ', 'NABIAŁ', '0101', 2, 1);

-- Tests (AccomplishmentTypeTest, ParserTests): how a promotion's benefit is realized, ids as AccomplishmentType's (names starting Wallet, TempAcc, VirtualAccount get the next id on first import)
insert into promotion_accomplishment_type (accomplishment_type_id, xml_name) values (1, 'Immediate'), (2, 'LoyaltyCard'), (3, 'Ticket');

-- Job: SAP exports (SapServiceClient): log folder, export folder of the XNPS files, press not skipped; ids 80000..
-- Keys other jobs may add too (Parametry programu/Importy, .../WebService, .../Logowanie, .../Eksporty, .../XNPS) are added
-- only where missing, and the keys below them hang on whichever row is there.
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80000, 4, 'Importy', 0, null, 1 from dual where not exists (select 1 from newsetup where lparentref = 4 and snazwa = 'Importy');
set @importy = (select lsetupref from newsetup where lparentref = 4 and snazwa = 'Importy');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80001, @importy, 'WebService', 0, null, 1 from dual where not exists (select 1 from newsetup where lparentref = @importy and snazwa = 'WebService');
set @webservice = (select lsetupref from newsetup where lparentref = @importy and snazwa = 'WebService');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80002, @webservice, 'Logowanie', 0, null, 1 from dual where not exists (select 1 from newsetup where lparentref = @webservice and snazwa = 'Logowanie');
set @logowanie = (select lsetupref from newsetup where lparentref = @webservice and snazwa = 'Logowanie');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80003, @logowanie, 'Folder logów', 3, 'target/logs', 1 from dual where not exists (select 1 from newsetup where lparentref = @logowanie and snazwa = 'Folder logów');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80004, @logowanie, 'Długość historii', 2, '7', 1 from dual where not exists (select 1 from newsetup where lparentref = @logowanie and snazwa = 'Długość historii');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80005, 4, 'Eksporty', 0, null, 1 from dual where not exists (select 1 from newsetup where lparentref = 4 and snazwa = 'Eksporty');
set @eksporty = (select lsetupref from newsetup where lparentref = 4 and snazwa = 'Eksporty');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80006, @eksporty, 'Folder', 3, 'target/eksporty', 1 from dual where not exists (select 1 from newsetup where lparentref = @eksporty and snazwa = 'Folder');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80007, @eksporty, 'CRC liczone na podstawie spakowanego pliku', 1, 'nie', 1 from dual where not exists (select 1 from newsetup where lparentref = @eksporty and snazwa = 'CRC liczone na podstawie spakowanego pliku');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80008, @eksporty, 'XNPS', 0, null, 1 from dual where not exists (select 1 from newsetup where lparentref = @eksporty and snazwa = 'XNPS');
set @xnps = (select lsetupref from newsetup where lparentref = @eksporty and snazwa = 'XNPS');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel)
  select 80009, @xnps, 'Folder główny', 3, 'XNPS', 1 from dual where not exists (select 1 from newsetup where lparentref = @xnps and snazwa = 'Folder główny');
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (80010, @eksporty, 'Eksport do SAP', 0, null, 1);
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (80011, 80010, 'Pomijanie prasy', 1, 'nie', 1);

-- Job: ForcomWebService (web services: start, documents, orders, reckon-ups, validateDocument), ids 60000..; shared keys only where missing
-- Setup: chain, log and XNPS export folders, documents' accepted types (type.subtype: external delivery, external return, MM+, MM-),
-- none with zero quantities, no MM+/MM- NIP check, store (not recipient) assortment
call seed_setup(60000, 'Inne\Nazwa sieci', 3, 'Ruch');
call seed_setup(60001, 'Parametry programu\Importy', 0, null);
call seed_setup(60002, 'Parametry programu\Importy\WebService', 0, null);
call seed_setup(60003, 'Parametry programu\Importy\WebService\Logowanie', 0, null);
call seed_setup(60004, 'Parametry programu\Importy\WebService\Logowanie\Folder logów', 3, 'target/webservice/logi');
call seed_setup(60005, 'Parametry programu\Importy\WebService\Logowanie\Długość historii', 2, '7');
call seed_setup(60006, 'Parametry programu\Eksporty', 0, null);
call seed_setup(60007, 'Parametry programu\Eksporty\Folder', 3, 'target/webservice/eksporty');
call seed_setup(60008, 'Parametry programu\Eksporty\CRC liczone na podstawie spakowanego pliku', 1, 'nie');
call seed_setup(60009, 'Parametry programu\Eksporty\XNPS', 0, null);
call seed_setup(60010, 'Parametry programu\Eksporty\XNPS\Folder główny', 3, 'XNPS');
call seed_setup(60032, 'Parametry programu\Firmy', 0, null);
call seed_setup(60033, 'Parametry programu\Firmy\Zakresy numeracji', 0, null);
call seed_setup(60012, 'Parametry programu\Importy\WebService\Zapis asortymentu', 0, null);
call seed_setup(60013, 'Parametry programu\Importy\WebService\Zapis asortymentu\Zapis indywidualnego asortymentu dla sklepów', 1, 'nie');
call seed_setup(60011, 'Parametry programu\Importy\WebService\Dokumenty', 0, null);
call seed_setup(60014, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy', 0, null);
call seed_setup(60015, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\8.1', 0, null);
call seed_setup(60016, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\9.1', 0, null);
call seed_setup(60017, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\10.1', 0, null);
call seed_setup(60018, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\11.1', 0, null);
call seed_setup(60019, 'Parametry programu\Importy\WebService\Dokumenty\Typy dokumentów dopuszczające zerową ilość na pozycji', 0, null);
call seed_setup(60020, 'Parametry programu\Importy\WebService\Dokumenty\MM+', 0, null);
call seed_setup(60021, 'Parametry programu\Importy\WebService\Dokumenty\MM+\Walidacja NIP', 0, null);
call seed_setup(60022, 'Parametry programu\Importy\WebService\Dokumenty\MM+\Walidacja NIP\NIP dostawcy i odbiorcy jednakowy', 0, null);
call seed_setup(60023, 'Parametry programu\Importy\WebService\Dokumenty\MM+\Walidacja NIP\NIP dostawcy i odbiorcy jednakowy\Podtypy dokumentów', 0, null);
call seed_setup(60024, 'Parametry programu\Importy\WebService\Dokumenty\MM+\Walidacja NIP\NIP dostawcy i odbiorcy różny', 0, null);
call seed_setup(60025, 'Parametry programu\Importy\WebService\Dokumenty\MM+\Walidacja NIP\NIP dostawcy i odbiorcy różny\Podtypy dokumentów', 0, null);
call seed_setup(60026, 'Parametry programu\Importy\WebService\Dokumenty\MM-', 0, null);
call seed_setup(60027, 'Parametry programu\Importy\WebService\Dokumenty\MM-\Walidacja NIP', 0, null);
call seed_setup(60028, 'Parametry programu\Importy\WebService\Dokumenty\MM-\Walidacja NIP\NIP dostawcy i odbiorcy jednakowy', 0, null);
call seed_setup(60029, 'Parametry programu\Importy\WebService\Dokumenty\MM-\Walidacja NIP\NIP dostawcy i odbiorcy jednakowy\Podtypy dokumentów', 0, null);
call seed_setup(60030, 'Parametry programu\Importy\WebService\Dokumenty\MM-\Walidacja NIP\NIP dostawcy i odbiorcy różny', 0, null);
call seed_setup(60031, 'Parametry programu\Importy\WebService\Dokumenty\MM-\Walidacja NIP\NIP dostawcy i odbiorcy różny\Podtypy dokumentów', 0, null);

-- A supplier, measure units, two products of the store's assortment and one outside it
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, bystatusaktywnosci, snip) values
  (60000, '{6A1F0C2E-5B7D-4E0A-9C31-000000060000}', 'DOSTAWCA1', 'Dostawca 1', 1, 0, 60000, 0, '111-111-11-11');
insert into dicjm (ncode, snazwa) values (1, 'szt'), (2, 'l'), (3, 'kg');
insert into towar (ltowarref, sartindex, bytyp, byvat, bwielecen, njmsprz, nmarza, stockmanagement) values
  (60000, '600001', 4, 1, 0, 1, 20, 1),
  (60001, '600002', 4, 2, 0, 2, 20, 1),
  (60002, '600003', 4, 1, 0, 1, 20, 1);
insert into asortpoz2sklepu (ltowarref, lpsref, baktywna) values (60000, 2, 1), (60001, 2, 1);
-- An external return of the store (ZDD/60001, two positions) sent to SAP, for correctDocument
insert into sapmaterialmovement (sapmaterialmovementid, documentid, storeid, movementdate, exportstatus) values (60000, 60000, 2, 45418, 2);
insert into sapmaterialmovementproduct (sapmaterialmovementproductid, sapmaterialmovementid, productid, companyid, documentpositionid, documenttype, documentsubtype, quantity, marketdocumentnumber) values
  (60000, 60000, 60000, 60000, 60001, 9, 1, 10, 'ZDD/60001'),
  (60001, 60000, 60001, 60000, 60002, 9, 1, 4, 'ZDD/60001');
-- validateDocument: stores 001 and 002 are not outside the segmentation (attribute 'PSD poza segmentacją'), 600001 is listed for them (warzak), the others not
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci) values
  (60001, '{6A1F0C2E-5B7D-4E0A-9C31-000000060001}', 'SKLEP 002', 'Sklep 002', 0, 0, 2, 1, 0);
insert into companyattributetype (guid, name) values ('{6A1F0C2E-5B7D-4E0A-9C31-0000000600A1}', 'PSD poza segmentacją');
insert into companyattribute (lcompanyattributeref, guiddatatype, value, lfirmaref) values
  (60000, '{6A1F0C2E-5B7D-4E0A-9C31-0000000600A1}', 'nie', 2),
  (60001, '{6A1F0C2E-5B7D-4E0A-9C31-0000000600A1}', 'nie', 60001);
insert into warzak (ltowarref, lodfirmaref, dcenazak, dataod, datado, bydeleted, byblokada, ldlafirmaref) values
  (60000, 60000, 2.5, 2, 2958465, 0, 0, 2),
  (60000, 60000, 2.5, 2, 2958465, 0, 0, 60001);
