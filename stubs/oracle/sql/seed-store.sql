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

-- Document types: commit path (a regex of the right letters after '1': M warehouseman), log level, summary (1 standard, 2 correction, 3 KWZM, 9 receipt invoice), value (1 net purchase, 2 gross sale), payments (nplatnosc), category
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (1, 1, 'Faktura', '1M', 0, 1, 6, 0, 1, 1, 1, 0, 0, 1),
  (8, 1, 'PZ', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (8, 5, 'PZ - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (9, 4, 'WZ - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (10, 5, 'MM+', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (10, 7, 'MM+ - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (11, 7, 'MM- - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (22, 0, 'PK', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (26, 1, 'KWZM - dokument', '1M', 0, 1, 6, 0, 3, 1, 0, 0, 0, 2),
  (26, 2, 'KWZM - sprzedaż', '1M', 0, 1, 6, 0, 3, 1, 0, 0, 0, 2),
  (27, 1, 'Protokół inwentaryzacji - nadwyżka', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (27, 2, 'Protokół inwentaryzacji - niedobór', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);

insert into licznik (nnumer, nwartosc, nsposobreset) values (1, 1, 0), (2, 1, 0), (3, 1, 0), (4, 1, 0), (5, 1, 0), (6, 1, 0), (7, 1, 0), (8, 1, 0), (9, 1, 0), (10, 1, 0), (11, 1, 0), (12, 1, 0);

-- Product activity statuses: 1 active (nothing blocked)
insert into productactivitystatus (productactivitystatusid, orderingblocked, deliveryblocked, externaldeliveryblocked, saleblocked, archival, delivery_correction_blocked, allowed_for_non_stock_product) values
  (1, 0, 0, 0, 0, 0, 0, 1);

-- Document info types the commit writes (DocumentInfoTypes): the stocktaking's end, the id of the import that commits
insert into dokinfotype (ldokinfotyperef, guid) values (1, '{F0217944-3217-48D5-84B2-A92614125B2D}'), (2, '{028D2EE2-8453-46C2-A051-FCEE9A5C4509}');
-- Document position info types (DocumentPositionInfoTypes; SUMMARY_STOCK_AFTER_DELIVERY and its BY_GROUPING_PRODUCT share one GUID)
insert into dokpozinfotype (ldokpozinfotyperef, guid) values
  (1, '{D4B1E41F-98DE-470B-B473-F66EBF4FA366}'), (2, '{020020DF-5648-4D05-9162-AEE6030BF0CD}'), (3, '{E2094B14-0DF9-4600-9598-80EA7CE264C5}'),
  (4, '{5898D394-3349-4B4A-AE68-A1EB06599DDF}'), (5, '{AA0B4ECF-D9E8-4883-B823-4AFA80EB4136}'), (6, '{E1B1272D-3360-42FC-B324-AD627DDFEA93}'),
  (7, '{70ACD111-E984-47C6-B295-A261F847DFFE}'), (8, '{DA4FA3C2-F3F2-48D1-81E4-E0631BD80AD0}'), (9, '{E0BA9E38-05B7-4EE8-BA61-B339D2A8E06F}'),
  (10, '{CC663B91-CACD-446F-BBA5-BA52BE7FF356}'), (11, '{C656F4F8-15FD-48FA-890E-C3BCA3CFA39F}'), (12, '{B1C463DB-6C7C-4680-8A64-E825A34B8BFB}'),
  (13, '{666002B8-1C74-4AD8-96E3-7E0DC2E410C6}'), (14, '{F83529FE-3765-48A8-985D-2982BC755D45}'), (15, '{ED926067-04B7-4BCA-8BDF-B3A48AD31BD2}'),
  (16, '{EEF3486A-B44D-41B1-87E7-C66004F5F669}'), (17, '{C3FB3AE0-DE53-47D5-98F6-90EB1ED39E63}'), (18, '{34FF711C-D008-40BA-B7DA-A3E4C4FCC6A3}'),
  (19, '{08097189-7156-4E1A-9FEF-E8B8D90EAC5C}'), (20, '{D8617F7D-6AE6-4D5F-B5BA-ADFE38939424}');

-- Tests (AccomplishmentTypeTest, ParserTests): how a promotion's benefit is realized, ids as AccomplishmentType's (names starting Wallet, TempAcc, VirtualAccount get the next id on first import)
insert into promotion_accomplishment_type (accomplishment_type_id, xml_name) values (1, 'Immediate'), (2, 'LoyaltyCard'), (3, 'Ticket');

-- Document commit: invoice corrections 2.3 of LF invoices 1.3 and the PZ 8.3, WZ 9.1 or PK 22.8.3 they make, ids 72000..: numbering,
-- types, the setup of invoice corrections (Faktura korygująca: no warning, no PZ/WZ or PK made, no KW)
call seed_setup(72000, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\1.3', 2, '72000');
call seed_setup(72001, 'Parametry sklepu\Dokumenty\Numeracja\Maski\1.3', 3, 'FLF/fff/#####/rrrr');
call seed_setup(72002, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\2.3', 2, '72001');
call seed_setup(72003, 'Parametry sklepu\Dokumenty\Numeracja\Maski\2.3', 3, 'KFLF/fff/#####/rrrr');
call seed_setup(72004, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\8.3', 2, '72002');
call seed_setup(72005, 'Parametry sklepu\Dokumenty\Numeracja\Maski\8.3', 3, 'PZLF/fff/#####/rrrr');
call seed_setup(72006, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\9.1', 2, '72003');
call seed_setup(72007, 'Parametry sklepu\Dokumenty\Numeracja\Maski\9.1', 3, 'WZ/fff/#####/rrrr');
call seed_setup(72010, 'Parametry programu\Dokumenty\Faktura korygująca', 0, null);
call seed_setup(72011, 'Parametry programu\Dokumenty\Faktura korygująca\Ostrzeżenie o różnicach', 1, 'nie');
call seed_setup(72012, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczna generacja dokumentów magazynowych', 0, null);
call seed_setup(72013, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczna generacja dokumentów magazynowych\Typ dokumentów', 3, 'WZ/PZ');
call seed_setup(72014, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczna generacja dokumentów magazynowych\Włączona', 1, 'nie');
call seed_setup(72015, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczna generacja dokumentów magazynowych\Automatyczne księgowanie', 1, 'nie');
call seed_setup(72016, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczna generacja KW', 1, 'nie');
call seed_setup(72017, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczne księgowanie KW', 1, 'nie');
call seed_setup(72018, 'Parametry programu\Dokumenty\Faktura korygująca\Automatyczne rozliczanie zerowych dokumentów', 1, 'nie');
insert into licznik (nnumer, nwartosc, nsposobreset) values (72000, 1, 0), (72001, 1, 0), (72002, 1, 0), (72003, 1, 0);
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (1, 3, 'Faktura LF', '1M', 0, 1, 6, 0, 1, 1, 1, 0, 0, 1),
  (2, 3, 'Faktura korygująca LF', '1M', 0, 1, 6, 0, 2, 1, 1, 0, 0, 1),
  (8, 3, 'PZ LF', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (9, 1, 'WZ', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);

-- Stocktaking settlement: the property row its lock takes; no additional modules (so no duty-free module: stocktakings may raise stock)
insert into properties (sid, svalue) values
  ('{45C136A9-4C4B-491A-8AF2-8CEED8E036EF}', null);
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (30000, 4, 'Dodatkowe moduły (funkcje specjalne)', 0, null, 1);

-- Commit of the other document types (issue 30), ids 71000..: their types, counters, masks and setup keys, each check off
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (4, 1, 'Faktura do paragonu', '1M', 0, 1, 6, 0, 9, 2, 0, 0, 0, 2),
  (21, 1, 'Protokół korekty inwentury', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (9, 2, 'WZ - prasa', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2),
  (21, 2, 'Protokół korekty inwentury - prasa', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);
insert into licznik (nnumer, nwartosc, nsposobreset) values (71000, 1, 0), (71010, 1, 0), (71020, 1, 0), (71040, 1, 0), (71041, 1, 0);
call seed_setup(71000, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\4.1', 2, '71000');
call seed_setup(71001, 'Parametry sklepu\Dokumenty\Numeracja\Maski\4.1', 3, 'FP/fff/#####/rrrr');
call seed_setup(71002, 'Parametry programu\Dokumenty\Faktura do paragonu', 0, null);
call seed_setup(71003, 'Parametry programu\Dokumenty\Faktura do paragonu\Blokada przekroczenia wartości podzielonej płatności', 1, 'nie');
call seed_setup(71004, 'Parametry programu\Dokumenty\Faktura do paragonu\Pomijaj pozycje paragonów z zerową wartością', 1, 'nie');
call seed_setup(71005, 'Parametry programu\Dokumenty\Faktura do paragonu\Generuj dane kontrahenta', 1, 'nie');
call seed_setup(71006, 'Parametry programu\Dokumenty\Faktura do paragonu\Wymagany NIP nabywcy na paragonie', 1, 'nie');
call seed_setup(71007, 'Parametry programu\Dokumenty\Podzielona płatność', 0, null);
call seed_setup(71008, 'Parametry programu\Dokumenty\Podzielona płatność\Wartość graniczna', 2, '15000');
call seed_setup(71010, 'Parametry programu\Dokumenty\PZ\Automatyczne generowanie zamówienia\Zablokowane dla dostawców z atrybutem', 0, null);
call seed_setup(71011, 'Parametry programu\Dokumenty\PZ\Automatyczne generowanie zamówienia\Zablokowane dla dostawców z atrybutem\Nazwa', 3, null);
call seed_setup(71012, 'Parametry programu\Dokumenty\PZ\Automatyczne generowanie zamówienia\Zablokowane dla dostawców z atrybutem\Wartość', 3, null);
call seed_setup(71013, 'Parametry programu\Zamówienia', 0, null);
call seed_setup(71014, 'Parametry programu\Zamówienia\Data zapłaty', 0, null);
call seed_setup(71015, 'Parametry programu\Zamówienia\Data zapłaty\Liczba dni przesunięcia', 2, '0');
call seed_setup(71016, 'Parametry sklepu\Zamówienia', 0, null);
call seed_setup(71017, 'Parametry sklepu\Zamówienia\Numeracja', 0, null);
call seed_setup(71018, 'Parametry sklepu\Zamówienia\Numeracja\Liczniki', 0, null);
call seed_setup(71019, 'Parametry sklepu\Zamówienia\Numeracja\Liczniki\1.1', 2, '71010');
call seed_setup(71020, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\21.1', 2, '71020');
call seed_setup(71021, 'Parametry sklepu\Dokumenty\Numeracja\Maski\21.1', 3, 'PKI/fff/#####/rrrr');
call seed_setup(71022, 'Parametry programu\Dokumenty\Protokół korekty inwentury', 0, null);
call seed_setup(71023, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada księgowania towarów z niezaksięgowanych dokumentów', 1, 'nie');
call seed_setup(71024, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Wprowadzona ilość równa wyliczonemu stanowi', 1, 'nie');
call seed_setup(71025, 'Parametry programu\Dokumenty\Księgowanie\Wyliczana cena zakupu w korekcie inwentury', 1, 'nie');
call seed_setup(71026, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców', 0, null);
call seed_setup(71027, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zwiększające stan', 0, null);
call seed_setup(71028, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zwiększające stan\Blokada włączona', 1, 'nie');
call seed_setup(71029, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zwiększające stan\Lista dozwolonych dostawców', 3, null);
call seed_setup(71030, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zmniejszające stan', 0, null);
call seed_setup(71031, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zmniejszające stan\Blokada włączona', 1, 'nie');
call seed_setup(71032, 'Parametry programu\Dokumenty\Protokół korekty inwentury\Blokada towarów od określonych dostawców\Pozycje zmniejszające stan\Lista dozwolonych dostawców', 3, null);
call seed_setup(71040, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\9.2', 2, '71040');
call seed_setup(71041, 'Parametry sklepu\Dokumenty\Numeracja\Maski\9.2', 3, 'WZP/fff/#####/rrrr');
call seed_setup(71042, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\21.2', 2, '71041');
call seed_setup(71043, 'Parametry sklepu\Dokumenty\Numeracja\Maski\21.2', 3, 'PKIP/fff/#####/rrrr');
call seed_setup(71044, 'Parametry programu\Dokumenty\WZ - prasa', 0, null);
call seed_setup(71045, 'Parametry programu\Dokumenty\WZ - prasa\Zerowanie stanu wybranych pozycji', 1, 'nie');
-- Document commit: the press invoice 1.4 and the PZ 8.4 it makes, ids 71050..: types, counters, masks and the PZ's key
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (1, 4, 'Faktura - prasa', '1M', 0, 1, 6, 0, 1, 1, 1, 0, 0, 1),
  (8, 4, 'PZ - prasa', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);
insert into licznik (nnumer, nwartosc, nsposobreset) values (71050, 1, 0), (71051, 1, 0);
call seed_setup(71050, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\1.4', 2, '71050');
call seed_setup(71051, 'Parametry sklepu\Dokumenty\Numeracja\Maski\1.4', 3, 'FAP/fff/#####/rrrr');
call seed_setup(71052, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\8.4', 2, '71051');
call seed_setup(71053, 'Parametry sklepu\Dokumenty\Numeracja\Maski\8.4', 3, 'PZP/fff/#####/rrrr');
call seed_setup(71054, 'Parametry programu\Dokumenty\PZ - prasa', 0, null);
call seed_setup(71055, 'Parametry programu\Dokumenty\PZ - prasa\Usuwanie zerowych pozycji dla dokumentów importowanych', 1, 'tak');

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
-- Job: commit of WZ 9.4 (ExternalReturnConfig, DocumentCommitConfig), ids 70300..
call seed_setup(70300, 'Parametry programu\Dokumenty\WZ', 0, null);
call seed_setup(70301, 'Parametry programu\Dokumenty\WZ\Usuwanie zerowych pozycji dla dokumentów importowanych', 1, 'tak');
call seed_setup(70302, 'Parametry programu\Dokumenty\WZ\Pozwalaj na księgowanie bez wskazania na dostawę', 1, 'tak');
call seed_setup(70303, 'Parametry programu\Dokumenty\WZ\Automatyczne generowanie wydania opakowań', 1, 'nie');
call seed_setup(70304, 'Parametry programu\Dokumenty\WZ\Automatyczne generowanie wydania opakowań\Księgowanie dokumentu po utworzeniu', 1, 'nie');
-- Commit of the other document types (issue 29), ids 70400..: the RR VAT rates (types 6 and 7: CreateStockCorrectionDocument), no block of
-- a PK of a WZ tied to an aggregate correction invoice (22.9.4), WZ - prasa (9.2) nulling no stock
insert into dicvat (ncode, svalue, dvalue, btowarexcluded, cfiscalcode, nfiscaltype) values (7, 'RR', 0.07, 0, null, null), (8, 'RR faktura', 0.07, 0, null, null);
insert into dicvatdetail (vatratecode, doscashregistercode, fiscalcode, productexcluded, vatratetype, datefrom, dateto, eusalevatrate) values
  (7, 7, null, 0, 6, 2, 2958465, 0), (8, 8, null, 0, 7, 2, 2958465, 0);
call seed_setup(70400, 'Parametry programu\Dokumenty\WZ\Blokada utworzenia PK po powiązaniu z fakturą - korektą zbiorczą', 1, 'nie');
call seed_setup(70402, 'Parametry programu\Dokumenty\WZ - prasa\Zerowanie stanu towarów', 1, 'nie');
call seed_setup(70403, 'Parametry programu\Dokumenty\WZ - prasa\Zerowanie stanu towarów\Zeruj stany tylko dla nadsprzedaży', 1, 'nie');
insert into licznik (nnumer, nwartosc, nsposobreset) values (60000, 1, 0);
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (11, 1, 'MM-', '1M', 0, 1, 6, 0, 1, 1, 0, 0, 0, 2);
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj) values
  (60000, '{6A1F0C2E-5B7D-4E0A-9C31-000000060001}', 'SKLEP 002', 'Sklep 002', 0, 0, 2, 1, 0, 0, 0);
-- Document commit (issue 34): invoice corrections 2.1 of invoices 1.1 and 2.4 of press invoices 1.4, ids 73000..: their types (summary 2,
-- a correction's), counters and masks
insert into dictypydok (ntyp, npodtyp, snazwa, scommitpath, bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa) values
  (2, 1, 'Faktura korygująca', '1M', 0, 1, 6, 0, 2, 1, 1, 0, 0, 1),
  (2, 4, 'Faktura korygująca - prasa', '1M', 0, 1, 6, 0, 2, 1, 1, 0, 0, 1);
insert into licznik (nnumer, nwartosc, nsposobreset) values (73000, 1, 0), (73001, 1, 0);
call seed_setup(73000, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\2.1', 2, '73000');
call seed_setup(73001, 'Parametry sklepu\Dokumenty\Numeracja\Maski\2.1', 3, 'KFA/fff/#####/rrrr');
call seed_setup(73002, 'Parametry sklepu\Dokumenty\Numeracja\Liczniki\2.4', 2, '73001');
call seed_setup(73003, 'Parametry sklepu\Dokumenty\Numeracja\Maski\2.4', 3, 'KFAP/fff/#####/rrrr');
-- Job: imports at a store (Importer: list analysis, CNPS and XNPS), setup by path, ids 40000..: Masks: the key's name is the regex of
-- the file names (groups importType, importNumber or guid); Folder główny: the type's main import folder; CRC: the file's extension
-- is its CRC32 in hex; prices (CNPS "ceny") imported; statistics of the written tables gathered after each commit; PLU codes of 13
-- digits (EAN-13) with no generation ranges; group index levels of 2 digits; XNPS deliveries (PZ, type 8) committed after import.
call seed_setup(40000, 'Parametry programu\Importy', 0, null);
call seed_setup(40200, 'Parametry sklepu\Towary', 0, null);
call seed_setup(40201, 'Parametry programu\Towary', 0, null);
call seed_setup(40202, 'Inne\Obsługa wielu cen sprzedaży', 1, 'nie');
call seed_setup(40203, 'Inne\Obsługa wielu cen sprzedaży na kasie', 1, 'nie');
call seed_setup(40204, 'Parametry programu\Refundacja promocji', 0, null);
call seed_setup(40205, 'Parametry programu\Warunki', 0, null);
call seed_setup(40206, 'Parametry programu\Firmy', 0, null);
call seed_setup(40207, 'Parametry programu\Inwentaryzacja', 0, null);
call seed_setup(40001, 'Parametry programu\Importy\Akceptowane typy', 0, null);
call seed_setup(40010, 'Parametry programu\Importy\Ilość cyfr w nazwie folderu importu', 2, '8');
call seed_setup(40011, 'Parametry programu\Importy\Sprawdzanie sumy CRC', 1, 'tak');
call seed_setup(40012, 'Parametry programu\Importy\Błąd gdy wcześniej wczytano plik importowy', 1, 'nie');
call seed_setup(40020, 'Parametry programu\Importy\CNPS', 0, null);
call seed_setup(40040, 'Parametry programu\Importy\XNPS', 0, null);
call seed_setup(40208, 'Parametry programu\Importy\Towary', 0, null);
call seed_setup(40209, 'Parametry programu\Importy\Promocje', 0, null);
call seed_setup(40210, 'Parametry programu\Importy\Przeliczanie statystyk', 0, null);
call seed_setup(40211, 'Parametry sklepu\Towary\Sekcje wagowe', 0, null);
call seed_setup(40212, 'Parametry sklepu\Towary\Warunki', 0, null);
call seed_setup(40213, 'Parametry programu\Importy\Warunki', 0, null);
call seed_setup(40214, 'Parametry programu\Towary\Ceny specjalne', 0, null);
call seed_setup(40215, 'Parametry programu\Towary\PLU', 0, null);
call seed_setup(40216, 'Parametry programu\Towary\Indeksy', 0, null);
call seed_setup(40217, 'Parametry programu\Towary\Krótka nazwa', 0, null);
call seed_setup(40218, 'Parametry programu\Towary\Długość krótkiej nazwy', 2, '20');
call seed_setup(40219, 'Parametry programu\Towary\Nazwa', 0, null);
call seed_setup(40220, 'Parametry programu\Refundacja promocji\Włączona', 1, 'nie');
call seed_setup(40221, 'Parametry programu\Refundacja promocji\Dostawcy', 0, null);
call seed_setup(40222, 'Parametry programu\Warunki\Weryfikacja warunków sprzedaży', 1, 'nie');
call seed_setup(40223, 'Parametry programu\Firmy\Zakresy numeracji', 0, null);
call seed_setup(40224, 'Parametry programu\Firmy\Dostawcy', 0, null);
call seed_setup(40225, 'Parametry programu\Inwentaryzacja\Algorytm prognozowania ceny zakupu', 3, '');
call seed_setup(40226, 'Parametry programu\Inwentaryzacja\Zablokuj import XNPS na czas inwentaryzacji', 1, 'nie');
call seed_setup(40002, 'Parametry programu\Importy\Akceptowane typy\CNPS', 0, null);
call seed_setup(40005, 'Parametry programu\Importy\Akceptowane typy\XNPS', 0, null);
call seed_setup(40021, 'Parametry programu\Importy\CNPS\Folder główny', 3, 'CNPS');
call seed_setup(40041, 'Parametry programu\Importy\XNPS\Folder główny', 3, 'XNPS');
call seed_setup(40227, 'Parametry programu\Importy\Towary\Zakładanie towaru niekompletnego', 1, 'nie');
call seed_setup(40228, 'Parametry programu\Importy\Promocje\Jeden zakres datowy dla warunków sprzedaży i zakupu', 1, 'nie');
call seed_setup(40229, 'Parametry programu\Importy\CNPS\Ceny', 0, null);
call seed_setup(40230, 'Parametry programu\Importy\CNPS\Drzewo towarow na kasie', 0, null);
call seed_setup(40231, 'Parametry programu\Importy\Przeliczanie statystyk\Włączone', 1, 'tak');
call seed_setup(40232, 'Parametry programu\Importy\Przeliczanie statystyk\Liczba zatwierdzonych transakcji wyzwalająca przeliczenie statystyk', 2, '1');
call seed_setup(40233, 'Parametry programu\Importy\Przeliczanie statystyk\Procent danych do obliczania statystyk', 2, '10');
call seed_setup(40234, 'Parametry programu\Importy\Przeliczanie statystyk\Procentowa zmiana rozmiaru wymagana do przeliczania statystyk', 2, '10');
call seed_setup(40235, 'Parametry programu\Importy\Przeliczanie statystyk\Liczba dni co jaką mają być wyznaczane statystyki', 2, '1');
call seed_setup(40236, 'Parametry programu\Importy\Towary\Skład surowcowy', 0, null);
call seed_setup(40237, 'Parametry programu\Importy\Towary\Centrala ma rację', 1, 'nie');
call seed_setup(40238, 'Parametry programu\Importy\Towary\Ignorowanie zmian PLU gdy PLU istnieje', 1, 'nie');
call seed_setup(40239, 'Parametry programu\Importy\Towary\Domyślny okres uśredniania', 2, '0');
call seed_setup(40240, 'Parametry programu\Importy\Towary\Przerwanie importu w przypadku napotkania błędnego PLU', 1, 'nie');
call seed_setup(40241, 'Parametry programu\Importy\Towary\Walidacja PLU włączona', 1, 'tak');
call seed_setup(40242, 'Parametry programu\Importy\Towary\Usuń nieznane kody PLU', 1, 'nie');
call seed_setup(40243, 'Parametry sklepu\Towary\Sekcje wagowe\Maksymalna liczba towarów w sekcji', 2, '0');
call seed_setup(40244, 'Parametry sklepu\Towary\Warunki\Zakupu', 0, null);
call seed_setup(40245, 'Parametry programu\Importy\Warunki\Aktualizacja warunków zakupu po zmianie przelicznika jednostek miar', 1, 'nie');
call seed_setup(40246, 'Parametry programu\Towary\Ceny specjalne\Dostępne dla towarów bez PLU', 1, 'nie');
call seed_setup(40247, 'Parametry programu\Importy\Towary\Ignorowanie PLU wagowych', 3, '');
call seed_setup(40248, 'Parametry programu\Importy\Towary\Ignorowanie PLU generowanych', 3, '');
call seed_setup(40249, 'Parametry programu\Importy\Towary\Zmiana statusu w oparciu o stan włączona', 1, 'nie');
call seed_setup(40250, 'Parametry programu\Importy\CNPS\Towary', 0, null);
call seed_setup(40251, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów', 0, null);
call seed_setup(40252, 'Parametry programu\Towary\PLU\Generowanie', 0, null);
call seed_setup(40253, 'Parametry programu\Towary\PLU\Konfiguracja', 3, 'A*+NNNNNNNNNNNNK');
call seed_setup(40254, 'Parametry programu\Towary\Indeksy\Departament', 2, '2');
call seed_setup(40255, 'Parametry programu\Towary\Indeksy\Sektor', 2, '2');
call seed_setup(40256, 'Parametry programu\Towary\Indeksy\Sekcja', 2, '2');
call seed_setup(40257, 'Parametry programu\Towary\Indeksy\Rodzina', 2, '2');
call seed_setup(40258, 'Parametry programu\Towary\Indeksy\Podrodzina', 2, '2');
call seed_setup(40259, 'Parametry programu\Towary\Krótka nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż.,-/%');
call seed_setup(40260, 'Parametry programu\Towary\Nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż.,-/%');
call seed_setup(40261, 'Parametry programu\Importy\Warunki\Warunki od jutra', 1, 'nie');
call seed_setup(40262, 'Parametry programu\Importy\Warunki\Grupowanie rozbitych warunków', 1, 'nie');
call seed_setup(40263, 'Parametry programu\Importy\Warunki\Sortowanie warunków po cenie', 1, 'nie');
call seed_setup(40264, 'Parametry programu\Importy\Warunki\Niepełna synchronizacja warunków podczas promocji', 1, 'nie');
call seed_setup(40265, 'Parametry programu\Importy\CNPS\Warunki zakupu', 0, null);
call seed_setup(40266, 'Parametry programu\Importy\CNPS\Warunki sprzedaży', 0, null);
call seed_setup(40267, 'Parametry programu\Refundacja promocji\Dostawcy\Nazwa atrybutu', 3, '');
call seed_setup(40268, 'Parametry programu\Refundacja promocji\Dostawcy\Wymagana wartość', 3, '');
call seed_setup(40269, 'Parametry programu\Importy\CNPS\Warunki promocyjne', 0, null);
call seed_setup(40270, 'Parametry sklepu\Towary\Warunki\Sprzedaży', 0, null);
call seed_setup(40271, 'Parametry programu\Importy\CNPS\Import sklepów', 0, null);
call seed_setup(40272, 'Parametry programu\Firmy\Dostawcy\Ukrywanie nieużywanych', 1, 'nie');
call seed_setup(40273, 'Parametry programu\Importy\CNPS\Promocje', 0, null);
call seed_setup(40274, 'Parametry programu\Importy\XNPS\Dokumenty', 0, null);
call seed_setup(40275, 'Parametry programu\Importy\XNPS\Referencyjna ilość na dokumentach MM', 1, 'nie');
call seed_setup(40276, 'Parametry programu\Importy\XNPS\Automatyczne księgowanie importowanych dokumentów', 0, null);
call seed_setup(40277, 'Parametry programu\Importy\XNPS\Blokada importu PZ bez Aviso', 1, 'nie');
call seed_setup(40278, 'Parametry programu\Importy\XNPS\Zamówienia', 0, null);
call seed_setup(40003, 'Parametry programu\Importy\Akceptowane typy\CNPS\Maski', 0, null);
call seed_setup(40006, 'Parametry programu\Importy\Akceptowane typy\XNPS\Maski', 0, null);
call seed_setup(40279, 'Parametry programu\Importy\CNPS\Ceny\Włączony', 1, 'tak');
call seed_setup(40280, 'Parametry programu\Importy\CNPS\Drzewo towarow na kasie\Włączony', 1, 'nie');
call seed_setup(40281, 'Parametry sklepu\Towary\Warunki\Zakupu\Nowe warunki od jutra', 1, 'nie');
call seed_setup(40282, 'Parametry programu\Importy\Towary\Ignorowanie zmian PLU gdy PLU istnieje\Wyjątki', 3, '');
call seed_setup(40283, 'Parametry programu\Importy\CNPS\Towary\Nadawanie numeru sekcji i numeru na wadze', 0, null);
call seed_setup(40284, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Sekcja i plu wagowe', 1, 'nie');
call seed_setup(40285, 'Parametry programu\Importy\CNPS\Towary\Generowanie PLU dla towarów wagowych podczas importu', 1, 'nie');
call seed_setup(40286, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe', 0, null);
call seed_setup(40287, 'Parametry programu\Towary\PLU\Generowanie\Wagowe', 0, null);
call seed_setup(40288, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe', 0, null);
call seed_setup(40289, 'Parametry programu\Importy\Towary\Skład surowcowy\Import składu surowcowego tylko dla towarów wagowych', 1, 'nie');
call seed_setup(40290, 'Parametry programu\Importy\Towary\Skład surowcowy\Łamanie linii składu surowcowego', 1, 'nie');
call seed_setup(40291, 'Parametry programu\Importy\CNPS\Warunki zakupu\Przerywanie importu przy braku dostawcy', 1, 'nie');
call seed_setup(40292, 'Parametry programu\Importy\CNPS\Warunki zakupu\Przerywanie importu przy błędzie wstawiania warunku', 1, 'nie');
call seed_setup(40293, 'Parametry programu\Importy\CNPS\Warunki sprzedaży\Przerywanie importu przy błędzie wstawiania warunku', 1, 'nie');
call seed_setup(40294, 'Parametry programu\Importy\CNPS\Warunki promocyjne\Importuj warunki powiązane z nieistniejącą promocją', 1, 'nie');
call seed_setup(40295, 'Parametry programu\Importy\CNPS\Warunki sprzedaży\Dodatkowe ceny sprzedaży na kasie', 0, null);
call seed_setup(40296, 'Parametry sklepu\Towary\Warunki\Sprzedaży\Generuj etykiety', 1, 'nie');
call seed_setup(40297, 'Parametry programu\Importy\CNPS\Ceny\Typ obsługiwanych warunków centralnych wg nadawcy', 0, null);
call seed_setup(40298, 'Parametry programu\Importy\CNPS\Import sklepów\Import zablokowanych sklepów', 1, 'nie');
call seed_setup(40299, 'Parametry programu\Importy\CNPS\Import sklepów\Prefiks numeracji', 2, '0');
call seed_setup(40300, 'Parametry programu\Importy\CNPS\Promocje\Zastąp numer promocji przez GUID', 1, 'nie');
call seed_setup(40301, 'Parametry programu\Importy\XNPS\Dokumenty\Import oryginalnego numeru dokumentu obcego', 1, 'nie');
call seed_setup(40302, 'Parametry programu\Importy\XNPS\Dokumenty\Blokada importu dokumentów w przyszłości', 1, 'nie');
call seed_setup(40303, 'Parametry programu\Importy\XNPS\Zamówienia\Przerwanie importu w przypadku nieznanego numeru zamówienia', 1, 'nie');
call seed_setup(40319, 'Parametry programu\Importy\XNPS\Zamówienia\Ponowny import zamówień', 1, 'nie');
call seed_setup(40320, 'Parametry programu\Importy\XNPS\Zamówienia\Ponowny import zamówień\Maska zamówienia', 3, '');
call seed_setup(40304, 'Parametry programu\Importy\XNPS\Dokumenty\PZ', 0, null);
call seed_setup(40305, 'Parametry programu\Importy\XNPS\Automatyczne księgowanie importowanych dokumentów\Księguj wszystkie', 1, 'nie');
call seed_setup(40306, 'Parametry programu\Importy\XNPS\Automatyczne księgowanie importowanych dokumentów\Typy dokumentów', 0, null);
call seed_setup(40307, 'Parametry programu\Importy\CNPS\Towary\Nadawanie numeru sekcji i numeru na wadze\Pobierz numer w sekcji wagowej z PLU', 1, 'nie');
call seed_setup(40308, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Maska', 3, 'NNNNNNNNNNNNK');
call seed_setup(40309, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Zakresy', 0, null);
call seed_setup(40310, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Konfiguracja zastępcza', 3, null);
call seed_setup(40311, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Konfiguracja zastępcza', 3, 'Pozostałe');
call seed_setup(40312, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe\Konfiguracja zastępcza', 3, 'Pozostałe');
call seed_setup(40313, 'Parametry programu\Importy\CNPS\Warunki sprzedaży\Dodatkowe ceny sprzedaży na kasie\Tryb importu', 2, '1');
call seed_setup(40314, 'Parametry programu\Importy\XNPS\Dokumenty\PZ\Pobieranie cen zakupu z aktualnych warunków zakupu', 1, 'nie');
call seed_setup(40315, 'Parametry programu\Importy\XNPS\Automatyczne księgowanie importowanych dokumentów\Typy dokumentów\8', 0, null);
call seed_setup(40007, 'Parametry programu\Importy\Akceptowane typy\XNPS\Maski\^(?<importType>XNPS)_(?<guid>[0-9A-Fa-f-]{36})[.]', 0, null);
call seed_setup(40316, 'Parametry programu\Importy\CNPS\Towary\Nadawanie numeru sekcji i numeru na wadze\Pobierz numer w sekcji wagowej z PLU\pozycja początku numeru', 2, '0');
call seed_setup(40317, 'Parametry programu\Importy\CNPS\Towary\Nadawanie numeru sekcji i numeru na wadze\Pobierz numer w sekcji wagowej z PLU\długość numeru', 2, '0');
call seed_setup(40318, 'Parametry programu\Importy\CNPS\Towary\Nadawanie numeru sekcji i numeru na wadze\Pobierz numer w sekcji wagowej z PLU\dozwolone prefixy', 0, null);
call seed_setup(40321, 'Parametry programu\Importy\CNPS\Towary\Cechy', 0, null);
call seed_setup(40322, 'Parametry programu\Importy\CNPS\Towary\Cechy\Pomijana wartość cechy', 3, null);
call seed_setup(40323, 'Parametry programu\Towary\Cechy', 0, null);
call seed_setup(40324, 'Parametry programu\Towary\Cechy\Logowanie zmiany wartości cech', 1, 'nie');
call seed_setup(40004, 'Parametry programu\Importy\Akceptowane typy\CNPS\Maski\^(?<importType>CNPS)(?<importNumber>[0-9]{8})[.]', 0, null);

-- Job: imports at a store: a supplier that sends XNPS files (its deliveries)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, smiasto, skraj) values
  (40102, '{6A1F0C2E-5B7D-4E0A-9C31-000000040102}', 'HURTOWNIA', 'Hurtownia Spożywcza S.A.', 1, 0, 102, 1, 1, 0, 0, 'Łódź', 'Polska');

-- Job: XNPS files of the headquarters' web service imported at the store (issue 13), ids 65000..: the name its writers give,
-- XNPS_<store on 8 digits><document number padded to 24>.<CRC32>, taken as a non-sequential file's id (group guid)
call seed_setup(65000, 'Parametry programu\Importy\Akceptowane typy\XNPS\Maski\^(?<importType>XNPS)_(?<guid>[0-9]{8}.{24,})[.]', 0, null);
-- What the headquarters' seed has (seed-hq.sql, web services job) and its CNPS files would bring: supplier DOSTAWCA1 and products 600001, 600002
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, snip) values
  (65000, '{6A1F0C2E-5B7D-4E0A-9C31-000000060000}', 'DOSTAWCA1', 'Dostawca 1', 1, 0, 60000, 1, 0, 0, 0, '111-111-11-11');
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bycode, bytyp, byvat, bwielecen, njmsprz, njmbase, dprzeliczniksprz2base, nmarza, nstatusaktywnosci, stockmanagement, stock_management) values
  (65000, '600001', '0101', 'Towar 600001', 'TOWAR 600001', 6, 4, 1, 0, 1, 1, 1, 20, 1, 1, 1),
  (65001, '600002', '0101', 'Towar 600002', 'TOWAR 600002', 6, 4, 2, 0, 2, 2, 1, 20, 1, 1, 1);
-- Document info types the web service's document writer sends: package confirmation required, commit after import, delivery number required
insert into dokinfotype (ldokinfotyperef, guid) values
  (65000, '{4F610116-E95B-4B78-84CF-D54D3ADE41C1}'), (65001, '{5363E092-EC6A-49B4-A83B-12E3009C6698}'), (65002, '{F73330B8-E0C3-4C48-AC53-E7DB63443291}');

-- CNPS kinds (a1): the flags that countries, airports and flights are to be sent to the cash registers (PropertyTypes)
insert into properties (sid, svalue) values
  ('{2EBACD4F-AE25-4D15-97B7-ACBB3BDB9FB9}', 'nie'), ('{A6E2D258-BE98-4533-874B-12B02BAE0E1B}', 'nie');
-- The store's defaults for a product that an hq_products file brings (BaseHqProductWriter)
call seed_setup(19100, 'Parametry sklepu\Towary\Tempo sprzedaży', 0, null);
call seed_setup(19101, 'Parametry sklepu\Towary\Tempo sprzedaży\Domyślny okres uśredniania', 2, '30');
call seed_setup(19102, 'Parametry sklepu\Towary\Minimalny zapas w dniach', 2, '3');
call seed_setup(19103, 'Parametry sklepu\Towary\Maksymalny zapas w dniach', 2, '14');
call seed_setup(19104, 'Parametry sklepu\Towary\Etykiety', 0, null);
call seed_setup(19105, 'Parametry sklepu\Towary\Etykiety\Domyślny typ etykiety', 2, '1');
call seed_setup(19106, 'Parametry programu\Importy\Towary centralne', 0, null);
call seed_setup(19107, 'Parametry programu\Importy\Towary centralne\Dopasowanie grup Galec', 3, 'FIXED');
call seed_setup(19108, 'Parametry programu\Importy\Towary centralne\Dopasowanie grup Galec\Domyślna grupa', 3, '0101');
call seed_setup(19109, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży', 0, null);
call seed_setup(19110, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary', 0, null);
call seed_setup(19111, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary\Indeksy', 0, null);
call seed_setup(19112, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary\Indeksy\Długość', 2, '6');
-- Assortment lists: a removed position or list takes its planogram positions with it
call seed_setup(19113, 'Parametry programu\Listy asortymentowe', 0, null);
call seed_setup(19114, 'Parametry programu\Listy asortymentowe\Usuwanie powiązanych pozycji planogramów', 1, 'tak');
-- CNPS kinds (a2): conditions of sale and purchase from headquarters, inserted without defragmenting the product's conditions
call seed_setup(19200, 'Parametry sklepu\Towary\Warunki\Defragmentuj przy imporcie', 1, 'nie');
-- CNPS logistic data of products: a product without its ordering method gets the optimal stock one (SposobZamawianiaTowaru)
call seed_setup(19201, 'Parametry programu\Importy\CNPS\Dane logistyczne', 0, null);
call seed_setup(19202, 'Parametry programu\Importy\CNPS\Dane logistyczne\Domyślny sposób zamawiania', 2, '1');
-- XNPS raw mega promotions: no electronic shelf labels at the store
call seed_setup(19203, 'Parametry sklepu\Towary\Etykiety elektroniczne', 0, null);
call seed_setup(19204, 'Parametry sklepu\Towary\Etykiety elektroniczne\Włączone', 1, 'nie');
-- CNPS and XNPS orders: an order not mandatory takes the store's number mask (numbered when committed), a mandatory one from an outside
-- system is marked for automatic sending
call seed_setup(19205, 'Parametry programu\Importy\CNPS\Zachowanie numeracji zamówień', 1, 'nie');
call seed_setup(19207, 'Parametry programu\Importy\XNPS\Zamówienia\Oznacz do automatycznego wysłania', 1, 'tak');
call seed_setup(19208, 'Parametry sklepu\Zamówienia', 0, null);
call seed_setup(19209, 'Parametry sklepu\Zamówienia\Numeracja', 0, null);
call seed_setup(19210, 'Parametry sklepu\Zamówienia\Numeracja\Maski', 0, null);
call seed_setup(19211, 'Parametry sklepu\Zamówienia\Numeracja\Maski\1.1', 3, 'ZAM/fff/#####/rrrr');
