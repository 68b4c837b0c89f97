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
