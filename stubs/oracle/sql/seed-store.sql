-- Stand-in for a store installation's database content ("Punkt sprzedaży"): setup tree, own companies, users and rights, VAT rates.
-- Ids below 1000000 (the autoinc sequence starts there). Same GUIDs as seed-hq.sql, so the two installations know each other.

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
  (12, 11, 'Poziom', 3, 'Punkt sprzedaży', 1),
  (13, 4, 'Inne', 0, null, 1),
  (14, 13, 'Tolerancja różnicy czasu klient-serwer', 2, '5', 1);

insert into properties (sid, svalue) values
  ('{98F9C642-A198-41FE-A5F6-A87CF449755E}', '0');

-- Companies: the headquarters and this store (bytypfirmy 10: the own store)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, smiasto, skraj) values
  (1, '{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}', 'CENTRALA', 'Centrala', 12, 1, 0, null, 1, 0, 0, 'Warszawa', 'Polska'),
  (2, '{6A1F0C2E-5B7D-4E0A-9C31-000000000001}', 'SKLEP 001', 'Sklep 001', 10, 0, 1, 1, 1, 0, 1, 'Kraków', 'Polska');

-- Users: a group with every right and the service user (ServiceUser id 2), whose rights are its group's
insert into uzytk (luzytkref, lgrupauzytkref, slogin, simie, snazwisko, bytyp, sprawadostepu, guid, llokalizacjaref, nstatusaktywnosci, bzewnetrzny, local_user) values
  (1, null, null, 'Administratorzy', null, 1, rpad('Y', 2000, 'Y'), '{2C84E1A0-7F3B-4D6E-8A15-0000000000A1}', 2, 1, 0, 0),
  (2, 1, 'SERWIS', 'Serwis', 'Serwis', 3, rpad('P', 2000, 'P'), '{2C84E1A0-7F3B-4D6E-8A15-000000000002}', 2, 1, 0, 0);

-- VAT rates, valid 1900-01-01 .. 9999-12-31
insert into dicvat (ncode, svalue, dvalue, btowarexcluded, cfiscalcode, nfiscaltype) values
  (1, '23%', 0.23, 0, 'A', 1), (2, '8%', 0.08, 0, 'B', 2), (3, '5%', 0.05, 0, 'C', 2), (4, '0%', 0, 0, 'D', 4), (5, 'zw', 0, 0, 'E', 3);
insert into dicvatdetail (vatratecode, doscashregistercode, fiscalcode, productexcluded, vatratetype, datefrom, dateto, eusalevatrate) values
  (1, 1, 'A', 0, 1, 2, 2958465, 0), (2, 2, 'B', 0, 2, 2, 2958465, 0), (3, 3, 'C', 0, 2, 2, 2958465, 0), (4, 4, 'D', 0, 4, 2, 2958465, 0), (5, 5, 'E', 0, 3, 2, 2958465, 0);

-- Document commit: setup of numbering (counter number and mask per type.subtype) and of the commit (Parametry programu / Dokumenty), ids 8000..
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (8000, 5, 'Dokumenty', 0, null, 1),
  (8001, 8000, 'Numeracja', 0, null, 1),
  (8002, 8001, 'Minimalna długość numeru', 2, '4', 1),
  (8003, 8001, 'Liczniki', 0, null, 1),
  (8004, 8001, 'Maski', 0, null, 1),
  (8010, 8003, '8.1', 2, '1', 1), (8011, 8004, '8.1', 3, 'PZ/fff/#####/rrrr', 1),
  (8012, 8003, '8.5', 2, '2', 1), (8013, 8004, '8.5', 3, 'PZN/fff/#####/rrrr', 1),
  (8014, 8003, '9.4', 2, '3', 1), (8015, 8004, '9.4', 3, 'WZN/fff/#####/rrrr', 1),
  (8016, 8003, '10.5', 2, '4', 1), (8017, 8004, '10.5', 3, 'MM+/fff/#####/rrrr', 1),
  (8018, 8003, '10.7', 2, '5', 1), (8019, 8004, '10.7', 3, 'MM+N/fff/#####/rrrr', 1),
  (8020, 8003, '11.7', 2, '6', 1), (8021, 8004, '11.7', 3, 'MM-N/fff/#####/rrrr', 1),
  (8022, 8003, '26.1', 2, '7', 1), (8023, 8004, '26.1', 3, 'KWZM/fff/#####/rrrr', 1),
  (8024, 8003, '26.2', 2, '8', 1), (8025, 8004, '26.2', 3, 'KWZS/fff/#####/rrrr', 1),
  (8026, 8003, '27.1', 2, '9', 1), (8027, 8004, '27.1', 3, 'PI+/fff/#####/rrrr', 1),
  (8028, 8003, '27.2', 2, '10', 1), (8029, 8004, '27.2', 3, 'PI-/fff/#####/rrrr', 1),
  (8030, 8003, '22.0', 2, '11', 1), (8031, 8004, '22.0', 3, 'PK/fff/#####/rrrr', 1),
  (8032, 8003, '1.1', 2, '12', 1), (8033, 8004, '1.1', 3, 'FA/fff/#####/rrrr', 1),
  (8100, 4, 'Dokumenty', 0, null, 1),
  (8101, 8100, 'Księgowanie', 0, null, 1),
  (8102, 8101, 'Aktualizacja ceny sprzedaży na dokumencie', 1, 'nie', 1),
  (8103, 8101, 'Oznaczanie towarów do wysłania na kasy przy księgowaniu dostawy', 1, 'nie', 1),
  (8104, 8101, 'Przenumerowanie pozycji dokumentów importowanych', 1, 'nie', 1),
  (8110, 8100, 'Ostatnia dostawa', 0, null, 1),
  (8111, 8110, 'Ignorowane typy dokumentów', 0, null, 1),
  (8120, 8100, 'Tworzenie warunków', 0, null, 1),
  (8121, 8120, 'Warunki zakupu', 2, '0', 1),
  (8122, 8120, 'Warunki sprzedaży', 2, '0', 1),
  (8130, 8100, 'PZ', 0, null, 1),
  (8131, 8130, 'Usuwanie zerowych pozycji dla dokumentów importowanych', 1, 'tak', 1),
  (8132, 8130, 'Tworzenie dokumentów nadwyżek/niedoborów', 1, 'nie', 1),
  (8133, 8130, 'Wymagane powiązanie pozycji z zamówieniami', 1, 'nie', 1),
  (8134, 8130, 'Automatyczne generowanie przyjęcia opakowań', 1, 'nie', 1),
  (8135, 8134, 'Księgowanie dokumentu po utworzeniu', 1, 'nie', 1),
  (8136, 8130, 'Automatyczne generowanie rozchodu węwnętrznego', 1, 'nie', 1),
  (8137, 8136, 'Automatyczne księgowanie', 1, 'nie', 1),
  (8138, 8136, 'Podtyp RW', 2, '1', 1),
  (8139, 8136, 'Typy towarów', 0, null, 1),
  (8140, 8130, 'Weryfikacja warunków zakupu', 0, null, 1),
  (8141, 8140, 'Sposób weryfikacji', 2, '0', 1),
  (8142, 8141, 'Nazwa atrybutu', 3, 'Weryfikacja warunków zakupu', 1),
  (8143, 8140, 'Weryfikacja ceny', 2, '0', 1),
  (8144, 8143, 'Nazwa atrybutu', 3, 'Weryfikacja ceny zakupu', 1),
  (8145, 8130, 'Automatyczne generowanie zamówienia', 1, 'nie', 1),
  (8146, 8145, 'Walidacja towaru w źródle na datę dostawy', 1, 'nie', 1),
  (8150, 8100, 'MM+', 0, null, 1),
  (8151, 8150, 'Tworzenie dokumentów nadwyżek/niedoborów', 1, 'nie', 1),
  (8152, 8150, 'Automatyczne generowanie przyjęcia opakowań', 1, 'nie', 1),
  (8153, 8152, 'Księgowanie dokumentu po utworzeniu', 1, 'nie', 1),
  (8160, 8100, 'PK', 0, null, 1),
  (8161, 8160, 'Blokada zwiększania ilości', 0, null, 1),
  (8162, 8160, 'Faktura', 0, null, 1),
  (8163, 8162, 'Automatyczna generacja KW', 1, 'nie', 1),
  (8164, 8162, 'Automatyczne księgowanie KW', 1, 'nie', 1),
  (8165, 8162, 'Automatyczne rozliczanie zerowych dokumentów', 1, 'nie', 1),
  (8170, 8100, 'Faktura', 0, null, 1),
  (8171, 8170, 'Automatyczna generacja PZ', 1, 'nie', 1),
  (8172, 8170, 'Automatyczne księgowanie wygenerowanego PZ', 1, 'nie', 1),
  (8173, 8170, 'Automatyczna generacja KW', 1, 'nie', 1),
  (8174, 8170, 'Automatyczne księgowanie KW', 1, 'nie', 1),
  (8175, 8170, 'Blokada zmiany wartości dokumentu', 1, 'nie', 1),
  (8176, 8175, 'Dopuszczalna różnica wartości per stawka VAT', 2, '0,05', 1);

-- Document types: commit path (a regex of the right letters after '1': M warehouseman), log level, summary (1 standard), value (1 net purchase), payments (nplatnosc), category
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (1, 1, 'Faktura', '1M', 0, 1, 6, 0, 1, 1, 1, 0, 0, 1),
  (8, 1, 'PZ', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (8, 5, 'PZ - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (9, 4, 'WZ - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (10, 5, 'MM+', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (10, 7, 'MM+ - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (11, 7, 'MM- - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (22, 0, 'PK', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (26, 1, 'KWZM - dokument', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (26, 2, 'KWZM - sprzedaż', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (27, 1, 'Protokół inwentaryzacji - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (27, 2, 'Protokół inwentaryzacji - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);

insert into licznik (nnumer, nwartosc, nsposobreset) values (1, 1, 0), (2, 1, 0), (3, 1, 0), (4, 1, 0), (5, 1, 0), (6, 1, 0), (7, 1, 0), (8, 1, 0), (9, 1, 0), (10, 1, 0), (11, 1, 0), (12, 1, 0);

-- Product activity statuses: 1 active (nothing blocked)
insert into productactivitystatus (productactivitystatusid, orderingblocked, deliveryblocked, externaldeliveryblocked, saleblocked, archival, delivery_correction_blocked, allowed_for_non_stock_product) values
  (1, 0, 0, 0, 0, 0, 0, 1);

-- Document info types the commit writes (DocumentInfoTypes): the stocktaking's end
insert into dokinfotype (ldokinfotyperef, guid) values (1, '{F0217944-3217-48D5-84B2-A92614125B2D}');

-- Tests (AccomplishmentTypeTest, ParserTests): how a promotion's benefit is realized, ids as AccomplishmentType's (names starting Wallet, TempAcc, VirtualAccount get the next id on first import)
insert into promotion_accomplishment_type (accomplishment_type_id, xml_name) values (1, 'Immediate'), (2, 'LoyaltyCard'), (3, 'Ticket');

-- Stocktaking settlement: the property row its lock takes; no additional modules (so no duty-free module: stocktakings may raise stock)
insert into properties (sid, svalue) values
  ('{45C136A9-4C4B-491A-8AF2-8CEED8E036EF}', null);
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (30000, 4, 'Dodatkowe moduły (funkcje specjalne)', 0, null, 1);

-- Job: ForcomWebService's validateDocument asked by the MM- commit (RemoveUnlistedProducts), ids 60000..: the service's address
-- (ForcomWebService started at port 9999, chain ruch), the check switched on, MM- (11.1) numbering and type, the target store 002
call seed_setup(60000, 'Parametry programu\Dokumenty\MM-', 0, null);
call seed_setup(60001, 'Parametry programu\Dokumenty\MM-\Weryfikacja dostępności towaru w sklepie docelowym', 1, 'tak');
call seed_setup(60006, 'Parametry programu\Dokumenty\MM-\Automatyczne generowanie wydania opakowań', 1, 'nie');
call seed_setup(60007, 'Parametry programu\Dokumenty\MM-\Automatyczne generowanie wydania opakowań\Księgowanie dokumentu po utworzeniu', 1, 'nie');
call seed_setup(60008, 'Parametry programu\Dokumenty\MM-\Automatyczne generowanie zamówienia odbioru', 1, 'nie');
call seed_setup(60002, 'Parametry programu\Dokumenty\Webservice', 0, null);
call seed_setup(60003, 'Parametry programu\Dokumenty\Webservice\url', 3, 'http://localhost:9999/ForcomWebService?wsdl');
call seed_setup(60004, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\11.1', 2, '60000');
call seed_setup(60005, 'Parametry sklepu\Dokumenty\Numeracja\Maski\11.1', 3, 'MM-/fff/#####/rrrr');
insert into licznik (nnumer, nwartosc, nsposobreset) values (60000, 1, 0);
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (11, 1, 'MM-', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj) values
  (60000, '{6A1F0C2E-5B7D-4E0A-9C31-000000060001}', 'SKLEP 002', 'Sklep 002', 0, 0, 2, 1, 0, 0, 0);
