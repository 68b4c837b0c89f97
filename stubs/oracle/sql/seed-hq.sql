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
