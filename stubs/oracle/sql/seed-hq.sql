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

-- ForcomWebService products, features, assortment, prices, promotions (job 13, issue 14); shared keys only where missing
call seed_setup(70000, 'Parametry programu\Importy', 0, null);
call seed_setup(70001, 'Parametry programu\Importy\WebService', 0, null);
call seed_setup(70002, 'Parametry programu\Importy\WebService\Logowanie', 0, null);
call seed_setup(70003, 'Parametry programu\Importy\WebService\Logowanie\Folder logów', 3, 'target/logs');
call seed_setup(70004, 'Parametry programu\Importy\WebService\Logowanie\Długość historii', 2, '7');
call seed_setup(70005, 'Parametry programu\Towary', 0, null);
call seed_setup(70006, 'Parametry programu\Towary\Indeksy', 0, null);
call seed_setup(70007, 'Parametry programu\Towary\Indeksy\Departament', 2, '2');
call seed_setup(70008, 'Parametry programu\Towary\Indeksy\Sektor', 2, '2');
call seed_setup(70009, 'Parametry programu\Towary\Indeksy\Sekcja', 2, '2');
call seed_setup(70010, 'Parametry programu\Towary\Indeksy\Rodzina', 2, '2');
call seed_setup(70011, 'Parametry programu\Towary\Indeksy\Podrodzina', 2, '2');
call seed_setup(70012, 'Parametry programu\Towary\Zakładanie towarów', 0, null);
call seed_setup(70013, 'Parametry programu\Towary\Zakładanie towarów\Poziom zakładania towarów', 2, '2');
call seed_setup(70014, 'Parametry programu\Towary\Długość nazwy', 2, '80');
call seed_setup(70015, 'Parametry programu\Towary\Długość krótkiej nazwy', 2, '40');
call seed_setup(70016, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna', 0, null);
call seed_setup(70017, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary', 0, null);
call seed_setup(70018, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary\Indeksy', 0, null);
call seed_setup(70019, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala główna\Towary\Indeksy\Długość', 2, '6');
call seed_setup(70020, 'Parametry programu\Importy\WebService\Zapis towarów', 0, null);
call seed_setup(70021, 'Parametry programu\Importy\WebService\Zapis towarów\Import wybranych pól', 0, null);
call seed_setup(70022, 'Parametry programu\Importy\WebService\Zapis towarów\Import wybranych pól\Numer grupy księgowej', 1, 'nie');
call seed_setup(70023, 'Parametry programu\Importy\WebService\Zapis towarów\Import wybranych pól\Numer grupy księgowej\Wymagana wartość', 1, 'nie');
call seed_setup(70024, 'Parametry programu\Importy\WebService\Zapis towarów\Import wybranych pól\Numer grupy prowizyjnej', 1, 'nie');
call seed_setup(70025, 'Parametry programu\Importy\WebService\Zapis towarów\Import wybranych pól\Numer grupy prowizyjnej\Wymagana wartość', 1, 'nie');
call seed_setup(70026, 'Parametry programu\Importy\WebService\Zapis towarów\Walidacja PLU włączona', 1, 'tak');
call seed_setup(70027, 'Parametry programu\Importy\WebService\Zapis towarów\Domyślny wydruk etykiet dla towaru', 1, 'tak');
call seed_setup(70028, 'Parametry programu\Firmy', 0, null);
call seed_setup(70029, 'Parametry programu\Firmy\Zakresy numeracji', 0, null);
call seed_setup(70030, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca', 0, null);
call seed_setup(70031, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca\Min', 2, '70000');
call seed_setup(70032, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca\Max', 2, '79999');
call seed_setup(70033, 'Parametry programu\Importy\Towary', 0, null);
call seed_setup(70034, 'Parametry programu\Importy\Towary\Centrala ma rację', 1, 'tak');
call seed_setup(70035, 'Parametry programu\Importy\Towary\Domyślny okres uśredniania', 2, '30');
call seed_setup(70036, 'Parametry programu\Importy\Towary\Przerwanie importu w przypadku napotkania błędnego PLU', 1, 'nie');
call seed_setup(70037, 'Parametry programu\Importy\Towary\Walidacja PLU włączona', 1, 'nie');
call seed_setup(70038, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów', 0, null);
call seed_setup(70039, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar wagowy', 1, 'tak');
call seed_setup(70040, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Typ towaru', 1, 'tak');
call seed_setup(70041, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Dowiązany towar', 1, 'tak');
call seed_setup(70042, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Okres uśredniania', 1, 'tak');
call seed_setup(70043, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Ilość towaru na pierwszym zamówieniu', 1, 'tak');
call seed_setup(70044, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Jednostka miary sprzedaży', 1, 'tak');
call seed_setup(70045, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Bitowa maska klasy dla sklepu', 1, 'tak');
call seed_setup(70046, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Typ masy na kasie samoobsługowej', 1, 'tak');
call seed_setup(70047, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Wiele wydań', 1, 'tak');
call seed_setup(70048, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar wielocenowy', 1, 'tak');
call seed_setup(70049, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Etykieta elektroniczna', 1, 'tak');
call seed_setup(70050, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar obowiązkowy do zamawiania', 1, 'tak');
call seed_setup(70051, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Blokada eksportu', 1, 'tak');
call seed_setup(70052, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Skład surowcowy', 1, 'tak');
call seed_setup(70053, 'Parametry programu\Importy\Towary\Stałe wartości', 0, null);
call seed_setup(70054, 'Parametry programu\Importy\Towary\Stałe wartości\Klasa towaru', 1, 'nie');
call seed_setup(70055, 'Parametry programu\Importy\Towary\Zakładanie towaru niekompletnego', 1, 'nie');
call seed_setup(70056, 'Parametry sklepu\Towary', 0, null);
call seed_setup(70057, 'Parametry sklepu\Towary\Domyślny okres uśredniania', 2, '30');
call seed_setup(70058, 'Parametry sklepu\Towary\Minimalny zapas w dniach', 2, '3');
call seed_setup(70059, 'Parametry sklepu\Towary\Maksymalny zapas w dniach', 2, '14');
call seed_setup(70060, 'Parametry programu\Oferty', 0, null);
call seed_setup(70061, 'Parametry programu\Oferty\Domyślny poziom narzutu', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070001}');
call seed_setup(70062, 'Parametry programu\Importy\WebService\Identyfikator domyślnego poziomu narzutu', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070001}');
call seed_setup(70063, 'Parametry programu\Importy\WebService\Identyfikator domyślnej klasy towaru', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070011}');
insert into poziomnarzutu (lpoziomnarzuturef, guid, snazwa, baktywny, blokalny) values (70001, '{7A9C0E10-4F2B-4C6D-8E1A-000000070001}', 'Podstawowy WS', 1, 0);
insert into klasa (lklasaref, snazwa, bydeleted, batrwart1, batrwart2, batrwart3, guid, blokalny) values
  (70011, 'Podstawowa WS', 0, 1, 0, 0, '{7A9C0E10-4F2B-4C6D-8E1A-000000070011}', 0);
-- product groups 70 and 7001 (bycode: group level)
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bycode, bytyp, byvat, lklasaref, lpoziomnarzuturef) values
  (70101, null, '70', 'WS SPOŻYWCZE', 'WS SPOŻYWCZE', 1, 4, 1, 70011, 70001),
  (70102, null, '7001', 'WS NAPOJE', 'WS NAPOJE', 2, 4, 1, 70011, 70001);
insert into product_classification (product_classification_id, code) values (70001, 'NONE'), (70002, 'GTU_01');
call seed_setup(70064, 'Parametry programu\Importy\Towary\Skład surowcowy', 0, null);
call seed_setup(70065, 'Parametry programu\Importy\Towary\Skład surowcowy\Import składu surowcowego tylko dla towarów wagowych', 1, 'nie');
call seed_setup(70066, 'Parametry programu\Importy\Towary\Skład surowcowy\Łamanie linii składu surowcowego', 1, 'nie');
call seed_setup(70067, 'Parametry programu\Towary\PLU', 0, null);
call seed_setup(70068, 'Parametry programu\Towary\PLU\Konfiguracja', 3, 'N:+*NNNNNNNNNNNNK' || chr(10) || 'W:+*29NNNNN00000K' || chr(10) || 'G:+*NNNNNN');
call seed_setup(70069, 'Parametry programu\Towary\Krótka nazwa', 0, null);
call seed_setup(70070, 'Parametry programu\Towary\Krótka nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż.,-/%');
call seed_setup(70071, 'Parametry programu\Towary\Nazwa', 0, null);
call seed_setup(70072, 'Parametry programu\Towary\Nazwa\Dodatkowe dopuszczalne znaki', 3, 'ĄĆĘŁŃÓŚŹŻąćęłńóśźż.,-/%');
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
-- product features (ntyp: ProductFeatureType, 3 predefined and custom; nadresat: ProductFeatureRecipient, 3 products and groups)
insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, ntyp, nadresat) values (70201, 'Kolor WS', 0, 0, 0, 3, 3);
-- a supplier (bytypfirmy 1)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, snip) values
  (70301, '{7A9C0E10-4F2B-4C6D-8E1A-000000070301}', 'DOST WS', 'Dostawca WS', 1, 0, 70001, 1, 1, 0, 1, '5250000000');
-- the store portal (stubs/portal, started on port 18090 with login ws, password portal)
call seed_setup(70073, 'Parametry programu\Importy\WebService\Dostawy ETA', 0, null);
call seed_setup(70074, 'Parametry programu\Importy\WebService\Dostawy ETA\url', 3, 'http://localhost:18090/eta');
call seed_setup(70075, 'Parametry programu\Importy\WebService\Dostawy ETA\login', 3, 'ws');
call seed_setup(70076, 'Parametry programu\Importy\WebService\Dostawy ETA\hasło', 3, 'portal');
call seed_setup(70077, 'Parametry programu\Importy\WebService\Token dostępowy - portal.delikatesy.pl', 0, null);
call seed_setup(70078, 'Parametry programu\Importy\WebService\Token dostępowy - portal.delikatesy.pl\url', 3, 'http://localhost:18090/token');
call seed_setup(70079, 'Parametry programu\Importy\WebService\Token dostępowy - portal.delikatesy.pl\login', 3, 'ws');
call seed_setup(70080, 'Parametry programu\Importy\WebService\Token dostępowy - portal.delikatesy.pl\hasło', 3, 'portal');
-- product propositions (Ckt): indexes of 8 digits from 70000000, the producer feature, the store 001 may propose
call seed_setup(70081, 'Parametry programu\Importy\WebService\Zapis propozycji towarów', 0, null);
call seed_setup(70082, 'Parametry programu\Importy\WebService\Zapis propozycji towarów\Minimalny indeks propozycji', 2, '70000000');
call seed_setup(70083, 'Parametry programu\Towary\Propozycje', 0, null);
call seed_setup(70084, 'Parametry programu\Towary\Propozycje\Ograniczenie rozmiaru wyszukiwania', 2, '100');
insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, ntyp, nadresat) values (70202, 'Producenci', 0, 0, 0, 3, 1);
insert into companyattributetype (guid, name) values ('{7A9C0E10-4F2B-4C6D-8E1A-000000070601}', 'Włącz możliwość tworzenia propozycji towarów');
insert into companyattribute (lcompanyattributeref, guiddatatype, value, lfirmaref) values (70601, '{7A9C0E10-4F2B-4C6D-8E1A-000000070601}', 'tak', 2);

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
call seed_setup(60017, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\10.5', 0, null);
call seed_setup(60018, 'Parametry programu\Importy\WebService\Dokumenty\Akceptowane typy\11.3', 0, null);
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
insert into asortpoz2 (ltowarref, lodbiorcaref, baktywna) values (60000, 2, 1), (60001, 2, 1);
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
-- simplified product save (MediaExpert): groups of 2..10 digits, created by the service user, none blocked to export
call seed_setup(70085, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów', 0, null);
call seed_setup(70086, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Regex grupy towarowej', 3, '([0-9]{2}){1,5}');
call seed_setup(70087, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\GUID użytkownika tworzącego towary', 3, '{2C84E1A0-7F3B-4D6E-8A15-000000000002}');
call seed_setup(70088, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Grupy towarów zablokowane do eksportu', 3, '');
call seed_setup(70089, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Wymagaj istnienia grupy towarowej', 1, 'tak');
call seed_setup(70090, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Walidacja unikalności symbolu', 0, null);
call seed_setup(70091, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Walidacja unikalności symbolu\Włączona', 1, 'tak');
call seed_setup(70092, 'Parametry programu\Importy\WebService\Uproszczony zapis towarów\Walidacja unikalności symbolu\Wyklucz towary z indeksem pierwotnym', 1, 'tak');
call seed_setup(70093, 'Parametry programu\Towary\Zakładanie towarów\Indeks nowego towaru', 0, null);
call seed_setup(70094, 'Parametry programu\Towary\Zakładanie towarów\Indeks nowego towaru\Metoda generowania nowego indeksu', 3, 'Kolejny wolny');
call seed_setup(70095, 'Parametry programu\Towary\PLU\Generowanie', 0, null);
call seed_setup(70096, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe', 0, null);
call seed_setup(70097, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Maska', 3, 'NNNNNN');
call seed_setup(70098, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Zakresy', 3, '1000-1999; 5000-5999 (wysokie)');
call seed_setup(70099, 'Parametry programu\Towary\PLU\Generowanie\Pozostałe\Konfiguracja zastępcza', 3, null);
call seed_setup(70100, 'Parametry programu\Towary\PLU\Generowanie\Wagowe', 0, null);
call seed_setup(70101, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Maska', 3, '29NNNNN00000K');
call seed_setup(70102, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Zakresy', 3, '1-99999');
call seed_setup(70103, 'Parametry programu\Towary\PLU\Generowanie\Wagowe\Konfiguracja zastępcza', 3, null);
call seed_setup(70104, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe', 0, null);
call seed_setup(70105, 'Parametry programu\Towary\PLU\Generowanie\Wagowe sztukowe\Konfiguracja zastępcza', 3, 'Wagowe');
-- features the Ruch product save writes
insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, ntyp, nadresat) values
  (70203, 'Towar Własny Agenta', 0, 0, 0, 3, 1), (70204, 'Typ operacji w SAP - sprzedaż', 0, 0, 0, 3, 1), (70205, 'Typ operacji w SAP - zwroty', 0, 0, 0, 3, 1);
-- a stores' attribute (attributerecipient: TypFirmy, 0 store) of digits only
insert into companyattributetype (guid, name, regexp, attributerecipient) values ('{7A9C0E10-4F2B-4C6D-8E1A-000000070602}', 'Powierzchnia sklepu WS', '\d+', 0);
insert into klasa (lklasaref, snazwa, bydeleted, batrwart1, batrwart2, batrwart3, guid, blokalny) values
  (70012, 'Druga WS', 0, 2, 0, 0, '{7A9C0E10-4F2B-4C6D-8E1A-000000070012}', 0);
-- a financial transaction type (MediaExpert products)
insert into financialtransactiontype (id, guid, name) values (70901, '{7A9C0E10-0000-0000-0000-000000070901}', 'Doładowanie WS');
-- group 7002 of class Druga WS (a new MediaExpert product takes its group's class)
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bycode, bytyp, byvat, lklasaref, lpoziomnarzuturef) values
  (70103, null, '7002', 'WS SOKI', 'WS SOKI', 2, 4, 1, 70012, 70001);
-- products of group 7001 (bycode 6: product)
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bycode, bytyp, byvat, bwielecen, njmsprz, nmarza, stockmanagement, lklasaref, lpoziomnarzuturef, nstatusaktywnosci, bzablokowany) values
  (70111, '700100', '7001', 'Herbata WS', 'HERBATA WS', 6, 4, 1, 0, 1, 20, 1, 70011, 70001, 0, 0),
  (70112, '700101', '7001', 'Kawa ziarnista WS', 'KAWA ZIARNISTA WS', 6, 4, 1, 0, 1, 20, 1, 70011, 70001, 0, 0),
  (70113, '700102', '7001', 'Kakao WS', 'KAKAO WS', 6, 4, 2, 0, 1, 20, 1, 70011, 70001, 0, 0);
-- Job: imports at headquarters (PSCN, CGCR, PSXN): setup
call seed_setup(50000, 'Parametry programu\Importy', 0, null);
call seed_setup(50001, 'Parametry programu\Importy\Sprawdzanie sumy CRC', 1, 'tak');
call seed_setup(50002, 'Parametry programu\Importy\Akceptowane typy', 0, null);
call seed_setup(50003, 'Parametry programu\Importy\Akceptowane typy\PSCN', 0, null);
call seed_setup(50004, 'Parametry programu\Importy\Akceptowane typy\PSCN\Maski', 0, null);
call seed_setup(50005, 'Parametry programu\Importy\Akceptowane typy\PSCN\Maski\^(?<importType>PSCN)(?<importNumber>[0-9]{8})[.]', 0, null);
call seed_setup(50006, 'Parametry programu\Importy\Akceptowane typy\CGCR', 0, null);
call seed_setup(50007, 'Parametry programu\Importy\Akceptowane typy\CGCR\Maski', 0, null);
call seed_setup(50008, 'Parametry programu\Importy\Akceptowane typy\CGCR\Maski\^(?<importType>CGCR)(?<importNumber>[0-9]{8})[.]', 0, null);
call seed_setup(50009, 'Parametry programu\Importy\Akceptowane typy\PSXN', 0, null);
call seed_setup(50010, 'Parametry programu\Importy\Akceptowane typy\PSXN\Maski', 0, null);
call seed_setup(50011, 'Parametry programu\Importy\Akceptowane typy\PSXN\Maski\^(?<importType>PSXN)(?<guid>[{][0-9A-F-]{36}[}])[.]', 0, null);
call seed_setup(50012, 'Parametry programu\Importy\PSCN', 0, null);
call seed_setup(50013, 'Parametry programu\Importy\PSCN\Folder główny', 3, 'PSCN');
call seed_setup(50014, 'Parametry programu\Importy\CGCR', 0, null);
call seed_setup(50015, 'Parametry programu\Importy\CGCR\Folder główny', 3, 'CGCR');
call seed_setup(50016, 'Parametry programu\Importy\PSXN', 0, null);
call seed_setup(50017, 'Parametry programu\Importy\PSXN\Folder główny', 3, 'PSXN');
call seed_setup(50301, 'Parametry programu\Importy\Błąd gdy wcześniej wczytano plik importowy', 1, 'nie');
call seed_setup(50018, 'Parametry programu\Importy\PSCN\Mapowanie na indeks techniczny w identyfikacji towarów', 1, 'nie');
call seed_setup(50019, 'Parametry programu\Towary', 0, null);
call seed_setup(50020, 'Parametry programu\Towary\Poziom zakładania towarów technicznych', 2, '0');
call seed_setup(50021, 'Parametry programu\Importy\Towary', 0, null);
call seed_setup(50022, 'Parametry programu\Importy\Towary\Zakładanie towaru niekompletnego', 1, 'nie');
call seed_setup(50023, 'Parametry sklepu\Towary', 0, null);
call seed_setup(50024, 'Parametry sklepu\Towary\Domyślny okres uśredniania', 2, '30');
call seed_setup(50025, 'Parametry sklepu\Towary\Minimalny zapas w dniach', 2, '3');
call seed_setup(50026, 'Parametry sklepu\Towary\Maksymalny zapas w dniach', 2, '14');
call seed_setup(50027, 'Parametry programu\Oferty', 0, null);
call seed_setup(50028, 'Parametry programu\Oferty\Domyślny poziom narzutu', 3, '{5D0C7A21-0000-4000-8000-000000050000}');
call seed_setup(50029, 'Parametry programu\Firmy', 0, null);
call seed_setup(50030, 'Parametry programu\Firmy\Zakresy numeracji', 0, null);
call seed_setup(50031, 'Parametry programu\Firmy\Zakresy numeracji\Sklep', 0, null);
call seed_setup(50032, 'Parametry programu\Firmy\Zakresy numeracji\Sklep\Długość numeru sklepu', 2, '3');
call seed_setup(50033, 'Inne\Obsługa stanów i sprzedaży', 1, 'tak');
call seed_setup(50034, 'Parametry programu\Importy\PSCN\Import tylko wybranych encji', 0, null);
call seed_setup(50035, 'Parametry programu\Importy\PSCN\Import tylko wybranych encji\Włączony', 1, 'nie');
call seed_setup(50036, 'Parametry programu\Importy\PSCN\Import tylko wybranych encji\Nazwy encji', 0, null);
call seed_setup(50037, 'Parametry programu\Importy\PSCN\Sumy stanów', 0, null);
call seed_setup(50038, 'Parametry programu\Importy\PSCN\Sumy stanów\Włączony', 1, 'tak');
call seed_setup(50039, 'Parametry programu\Importy\PSCN\Stany', 0, null);
call seed_setup(50040, 'Parametry programu\Importy\PSCN\Stany\Import do StnSiec', 1, 'tak');
call seed_setup(50041, 'Parametry programu\Importy\PSCN\Stany\Import do SAP', 0, null);
call seed_setup(50042, 'Parametry programu\Importy\PSCN\Stany\Import do SAP\Włączony', 1, 'tak');
call seed_setup(50043, 'Parametry programu\Importy\PSCN\Zamówienia', 0, null);
call seed_setup(50044, 'Parametry programu\Importy\PSCN\Zamówienia\Włączony', 1, 'tak');
call seed_setup(50045, 'Parametry programu\Importy\PSCN\Statusy importów', 0, null);
call seed_setup(50046, 'Parametry programu\Importy\PSCN\Statusy importów\Włączony', 1, 'tak');
call seed_setup(50047, 'Parametry programu\Importy\PSCN\Realizacja promocji', 0, null);
call seed_setup(50048, 'Parametry programu\Importy\PSCN\Realizacja promocji\Włączony', 1, 'tak');
call seed_setup(50049, 'Parametry programu\Importy\PSCN\Realizacja promocji per paragon', 0, null);
call seed_setup(50050, 'Parametry programu\Importy\PSCN\Realizacja promocji per paragon\Włączony', 1, 'tak');
call seed_setup(50051, 'Parametry programu\Importy\PSCN\Paragony', 0, null);
call seed_setup(50052, 'Parametry programu\Importy\PSCN\Paragony\Włączony', 1, 'tak');
call seed_setup(50053, 'Parametry programu\Importy\PSCN\Paragony\Ponowny import paragonów', 1, 'nie');
call seed_setup(50054, 'Parametry programu\Importy\PSCN\Paragony\Zakładanie towarów technicznych', 1, 'nie');
call seed_setup(50055, 'Parametry programu\Importy\PSCN\Paragony\Pomijaj paragony posiadające ReceiptRawData', 1, 'nie');
call seed_setup(50056, 'Parametry programu\Importy\PSCN\Statusy importów\Pomijaj logi importów', 1, 'nie');
call seed_setup(50151, 'Parametry programu\Importy\PSCN\Statusy importów\Pomijaj statusy z nieznanych central', 1, 'nie');
call seed_setup(50057, 'Parametry programu\Importy\Przeliczanie statystyk', 0, null);
call seed_setup(50058, 'Parametry programu\Importy\Przeliczanie statystyk\Włączone', 1, 'tak');
call seed_setup(50059, 'Parametry programu\Importy\Przeliczanie statystyk\Liczba zatwierdzonych transakcji wyzwalająca przeliczenie statystyk', 2, '1');
call seed_setup(50060, 'Parametry programu\Importy\Przeliczanie statystyk\Procent danych do obliczania statystyk', 2, '10');
call seed_setup(50061, 'Parametry programu\Importy\Przeliczanie statystyk\Procentowa zmiana rozmiaru wymagana do przeliczania statystyk', 2, '10');
call seed_setup(50062, 'Parametry programu\Importy\Przeliczanie statystyk\Liczba dni co jaką mają być wyznaczane statystyki', 2, '7');
call seed_setup(50063, 'Parametry programu\Importy\Promocje', 0, null);
call seed_setup(50064, 'Parametry programu\Importy\Promocje\Jeden zakres datowy dla warunków sprzedaży i zakupu', 1, 'nie');
call seed_setup(50065, 'Parametry programu\Importy\Towary\Centrala ma rację', 1, 'tak');
call seed_setup(50066, 'Parametry programu\Importy\Towary\Domyślny okres uśredniania', 2, '30');
call seed_setup(50067, 'Parametry programu\Importy\Towary\Przerwanie importu w przypadku napotkania błędnego PLU', 1, 'nie');
call seed_setup(50068, 'Parametry programu\Importy\Towary\Walidacja PLU włączona', 1, 'nie');
call seed_setup(50069, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów', 0, null);
call seed_setup(50070, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar wagowy', 1, 'tak');
call seed_setup(50071, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Typ towaru', 1, 'tak');
call seed_setup(50072, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Dowiązany towar', 1, 'tak');
call seed_setup(50073, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Okres uśredniania', 1, 'tak');
call seed_setup(50074, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Ilość towaru na pierwszym zamówieniu', 1, 'tak');
call seed_setup(50075, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Jednostka miary sprzedaży', 1, 'tak');
call seed_setup(50076, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Bitowa maska klasy dla sklepu', 1, 'tak');
call seed_setup(50077, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Typ masy na kasie samoobsługowej', 1, 'tak');
call seed_setup(50078, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Wiele wydań', 1, 'tak');
call seed_setup(50079, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar wielocenowy', 1, 'tak');
call seed_setup(50080, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Etykieta elektroniczna', 1, 'tak');
call seed_setup(50081, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Towar obowiązkowy do zamawiania', 1, 'tak');
call seed_setup(50082, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Blokada eksportu', 1, 'tak');
call seed_setup(50083, 'Parametry programu\Importy\Towary\Nadpisywanie parametrów\Skład surowcowy', 1, 'tak');
call seed_setup(50084, 'Parametry programu\Importy\Towary\Stałe wartości', 0, null);
call seed_setup(50085, 'Parametry programu\Importy\Towary\Stałe wartości\Klasa towaru', 1, 'nie');
call seed_setup(50086, 'Parametry programu\Importy\Towary\Skład surowcowy', 0, null);
call seed_setup(50087, 'Parametry programu\Importy\Towary\Skład surowcowy\Import składu surowcowego tylko dla towarów wagowych', 1, 'nie');
call seed_setup(50088, 'Parametry programu\Importy\Towary\Skład surowcowy\Łamanie linii składu surowcowego', 1, 'nie');
call seed_setup(50089, 'Parametry programu\Towary\PLU', 0, null);
call seed_setup(50090, 'Parametry programu\Towary\PLU\Konfiguracja', 3, 'N:+*NNNNNNNNNNNNK');
call seed_setup(50091, 'Parametry programu\Towary\Indeksy', 0, null);
call seed_setup(50092, 'Parametry programu\Towary\Indeksy\Departament', 2, '2');
call seed_setup(50093, 'Parametry programu\Towary\Indeksy\Sektor', 2, '2');
call seed_setup(50094, 'Parametry programu\Towary\Indeksy\Sekcja', 2, '2');
call seed_setup(50095, 'Parametry programu\Towary\Indeksy\Rodzina', 2, '2');
call seed_setup(50096, 'Parametry programu\Towary\Indeksy\Podrodzina', 2, '2');
call seed_setup(50097, 'Parametry programu\Towary\Długość krótkiej nazwy', 2, '40');
call seed_setup(50098, 'Parametry programu\Towary\Krótka nazwa', 0, null);
call seed_setup(50099, 'Parametry programu\Towary\Krótka nazwa\Dodatkowe dopuszczalne znaki', 3, '%.,-/ąćęłńóśźżĄĆĘŁŃÓŚŹŻ');
call seed_setup(50100, 'Parametry programu\Towary\Nazwa', 0, null);
call seed_setup(50101, 'Parametry programu\Towary\Nazwa\Dodatkowe dopuszczalne znaki', 3, '%.,-/ąćęłńóśźżĄĆĘŁŃÓŚŹŻ');
call seed_setup(50102, 'Parametry programu\Importy\CGCR\Ceny', 0, null);
call seed_setup(50103, 'Parametry programu\Importy\CGCR\Ceny\Dodawanie towaru do asortymentu', 1, 'tak');
call seed_setup(50104, 'Parametry programu\Importy\CGCR\Ceny\Dodawanie towaru do asortymentu\Domyślny odbiorca', 3, '{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}');
call seed_setup(50105, 'Parametry programu\Importy\CGCR\Ceny\Dodawanie towaru do asortymentu\Tryb działania', 2, '1');
call seed_setup(50106, 'Parametry programu\Firmy\Zakresy numeracji\Sklep\Min', 2, '1');
call seed_setup(50107, 'Parametry programu\Firmy\Zakresy numeracji\Sklep\Max', 2, '999');
call seed_setup(50108, 'Parametry programu\Importy\CGCR\Towar aktywny w asortymencie', 1, 'tak');
call seed_setup(50109, 'Parametry programu\Eksporty', 0, null);
call seed_setup(50110, 'Parametry programu\Eksporty\CNPS', 0, null);
call seed_setup(50111, 'Parametry programu\Eksporty\CNPS\Eksport towarów', 0, null);
call seed_setup(50112, 'Parametry programu\Eksporty\CNPS\Eksport towarów\Status aktywności towaru usuniętego z asortymentu', 2, '4');
call seed_setup(50113, 'Parametry programu\Importy\PSXN\Zamówienia', 0, null);
call seed_setup(50114, 'Parametry programu\Importy\PSXN\Zamówienia\Import do tabeli SapOrder', 1, 'tak');
call seed_setup(50115, 'Parametry programu\Importy\PSCN\Zamówienia (SAP)', 0, null);
call seed_setup(50116, 'Parametry programu\Importy\PSCN\Zamówienia (SAP)\Pomijanie pozycji - ilość', 1, 'nie');
call seed_setup(50117, 'Parametry programu\Importy\PSCN\Zamówienia (SAP)\Pomijanie pozycji - ilość\Próg', 2, '1000');
call seed_setup(50118, 'Parametry programu\Importy\PSCN\Nieznane firmy', 0, null);
call seed_setup(50119, 'Parametry programu\Importy\PSCN\Nieznane firmy\Wyszukuj i zakładaj dostawców po NIP', 1, 'nie');
call seed_setup(50120, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca', 0, null);
call seed_setup(50121, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca\Min', 2, '70000');
call seed_setup(50122, 'Parametry programu\Firmy\Zakresy numeracji\Dostawca\Max', 2, '79999');
call seed_setup(50123, 'Parametry programu\Eksporty\Eksport do zewnętrznego systemu', 1, 'nie');
call seed_setup(50124, 'Inne\Nazwa sieci', 3, 'Ruch');
call seed_setup(50125, 'Parametry programu\Importy\PSCN\Realizacja promocji per paragon\Pomijanie nieznanych promocji', 1, 'tak');
call seed_setup(50126, 'Parametry programu\Importy\PSCN\Realizacja promocji\Pomijanie nieznanych promocji', 1, 'tak');
call seed_setup(50127, 'Parametry programu\Importy\Towary\Domyślny poziom narzutu', 3, '{5D0C7A21-0000-4000-8000-000000050000}');
call seed_setup(50128, 'Parametry programu\Importy\PSCN\Centralna baza klientów', 0, null);
call seed_setup(50129, 'Parametry programu\Importy\PSCN\Centralna baza klientów\Zakładaj klientów technicznych', 1, 'nie');
call seed_setup(50130, 'Parametry programu\Importy\PSCN\Dokumenty', 0, null);
call seed_setup(50131, 'Parametry programu\Importy\PSCN\Dokumenty\Uzgadnianie powiązanych faktur po imporcie', 1, 'nie');
call seed_setup(50132, 'Parametry programu\Importy\PSCN\Dokumenty\Generowanie PZ-Prepaid', 1, 'nie');
call seed_setup(50133, 'Parametry programu\Importy\PSCN\Dokumenty\Dostawca dla PZ-Prepaid', 3, '{6A1F0C2E-5B7D-4E0A-9C31-000000050030}');
call seed_setup(50134, 'Parametry programu\Importy\PSCN\Statystyki kasjerskie', 0, null);
call seed_setup(50135, 'Parametry programu\Importy\PSCN\Statystyki kasjerskie\Mapowanie nieistniejących płatności', 0, null);
call seed_setup(50136, 'Parametry programu\Importy\PSCN\Statystyki kasjerskie\Mapowanie nieistniejących płatności\Włączone', 1, 'nie');
call seed_setup(50137, 'Parametry programu\Importy\PSCN\Statystyki kasjerskie\Mapowanie nieistniejących płatności\GUID płatności', 3, '{5D0C7A21-0000-4000-8000-000000050010}');
call seed_setup(50138, 'Parametry programu\Importy\CGCR\Dostawcy', 0, null);
call seed_setup(50139, 'Parametry programu\Importy\CGCR\Dostawcy\Domyślny lokalny status aktywności', 2, '0');
call seed_setup(50140, 'Parametry programu\Importy\CGCR\Ignoruj brakujące sklepy', 1, 'nie');
call seed_setup(50141, 'Parametry programu\Importy\CGCR\Warunki sprzedaży', 0, null);
call seed_setup(50142, 'Parametry programu\Importy\CGCR\Warunki sprzedaży\Dodawanie towaru do asortymentu', 1, 'tak');
call seed_setup(50143, 'Parametry programu\Importy\CGCR\Warunki zakupu', 0, null);
call seed_setup(50144, 'Parametry programu\Importy\CGCR\Warunki zakupu\Dodawanie towaru do asortymentu', 1, 'tak');
call seed_setup(50145, 'Parametry programu\Towary\Cechy', 0, null);
call seed_setup(50146, 'Parametry programu\Towary\Cechy\Logowanie zmiany wartości cech', 1, 'nie');
call seed_setup(50147, 'Parametry programu\Importy\PSCN\Słowniki', 0, null);
call seed_setup(50148, 'Parametry programu\Importy\PSCN\Słowniki\{5D0C7A21-0000-4000-8000-000000050200}', 0, null);
call seed_setup(50149, 'Parametry programu\Importy\PSCN\Słowniki\{5D0C7A21-0000-4000-8000-000000050200}\Nazwa tabeli', 3, 'receipt_position_info_type');
call seed_setup(50150, 'Parametry programu\Importy\PSCN\Słowniki\{5D0C7A21-0000-4000-8000-000000050200}\Nazwa kolumny ref', 3, 'receipt_position_info_type_id');
-- end of setup (imports at headquarters)

-- Job: imports at headquarters (PSCN, CGCR, PSXN): markup level, products
-- the main headquarters (as seen by a regional one: seed-regional.sql) and a supplier
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, bystatusaktywnosci, blokalny, bexportuj, smiasto, skraj) values
  (50020, '{6A1F0C2E-5B7D-4E0A-9C31-000000050020}', 'CENTRALA GŁÓWNA', 'Centrala główna', 12, 0, 99, 1, 0, 0, 'Warszawa', 'Polska'),
  (50030, '{6A1F0C2E-5B7D-4E0A-9C31-000000050030}', 'MLECZARNIA', 'Mleczarnia Sp. z o.o.', 1, 0, 50030, 1, 0, 0, 'Łódź', 'Polska');
insert into poziomnarzutu (lpoziomnarzuturef, guid, snazwa, baktywny, blokalny) values
  (50000, '{5D0C7A21-0000-4000-8000-000000050000}', 'Podstawowy', 1, 0);
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bytyp, byvat, bycode, lpoziomnarzuturef, njmsprz, njmbase, nstatusaktywnosci, alternative_prices_allowed) values
  (50001, '500001', '0101', 'Mleko 2% 1l', 'MLEKO 2% 1L', 4, 1, 6, 50000, 1, 1, 0, 0),
  (50002, '500002', '0102', 'Chleb razowy', 'CHLEB RAZOWY', 4, 2, 6, 50000, 1, 1, 0, 0);
insert into platnosc (lplatnoscref, guid, splatnr, snazwa, ncode, ntyp, nstatusaktywnosci, bwaluta, breszta) values
  (50010, '{5D0C7A21-0000-4000-8000-000000050010}', '1', 'Gotówka', 1, 0, 1, 0, 1);
-- product activity statuses 0 active, 4 blocked (merged: other seeds may have them)
merge into productactivitystatus (productactivitystatusid, orderingblocked, deliveryblocked, externaldeliveryblocked, saleblocked, archival, delivery_correction_blocked, allowed_for_non_stock_product) key (productactivitystatusid) values
  (0, 0, 0, 0, 0, 0, 0, 1), (4, 1, 1, 1, 1, 0, 1, 0);
-- the rate "not subject to VAT" (vatratetype 5: financial transactions)
merge into dicvat (ncode, svalue, dvalue, btowarexcluded, cfiscalcode, nfiscaltype) key (ncode) values (6, 'np', 0, 0, 'G', 5);
insert into dicvatdetail (vatratecode, doscashregistercode, fiscalcode, productexcluded, vatratetype, datefrom, dateto, eusalevatrate)
  select 6, 6, 'G', 0, 5, 2, 2958465, 0 from dual where not exists (select 1 from dicvatdetail where vatratecode = 6);
-- index lengths of the other levels and of outside systems
call seed_setup(70106, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala regionalna', 0, null);
call seed_setup(70107, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala regionalna\Towary', 0, null);
call seed_setup(70108, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala regionalna\Towary\Indeksy', 0, null);
call seed_setup(70109, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Centrala regionalna\Towary\Indeksy\Długość', 2, '6');
call seed_setup(70110, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży', 0, null);
call seed_setup(70111, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary', 0, null);
call seed_setup(70112, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary\Indeksy', 0, null);
call seed_setup(70113, 'Parametry programu\Struktura organizacyjna\Poziomy hierarchii\Punkt sprzedaży\Towary\Indeksy\Długość', 2, '8');
call seed_setup(70114, 'Parametry programu\Towary\Indeksy\Zewnętrzny', 0, null);
call seed_setup(70115, 'Parametry programu\Towary\Indeksy\Zewnętrzny\Długość', 2, '13');
call seed_setup(70116, 'Parametry programu\Towary\PLU\Tworzenie PLU na podstawie indeksu', 0, null);
call seed_setup(70117, 'Parametry programu\Towary\PLU\Tworzenie PLU na podstawie indeksu\Włączone', 1, 'tak');
call seed_setup(70118, 'Parametry programu\Towary\PLU\Tworzenie PLU na podstawie indeksu\Prefiks PLU', 3, '20');
-- MediaExpert: the features of the simplified product save, its main supplier and distribution centre (CDZ, bytypfirmy 2, the program's GUID)
insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, ntyp, nadresat) values
  (70206, 'Symbol', 1, 0, 0, 3, 1), (70207, 'TPO_[SEMB]', 0, 0, 0, 3, 1), (70208, 'KANAL_DYSTRYBUCJI (SEMB)', 0, 0, 0, 3, 1);
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj) values
  (70302, '{E9E43688-78EF-4A53-AD9D-C868CB6F4018}', 'CDZ', 'Centrum dystrybucji', 2, 0, 70002, 1, 1, 0, 1);
insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, ntyp, nadresat) values
  (70209, 'Gwarancja dla osoby fizycznej', 0, 0, 0, 3, 1), (70210, 'Gwarancja dla firmy', 0, 0, 0, 3, 1), (70211, 'Gwarancja Door-To-Door', 0, 0, 0, 3, 1);
-- the stores' group 'wszystkie sklepy' (bytypfirmy 11), the default recipient of prices
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, npodtyp) values
  (70303, '{7A9C0E10-4F2B-4C6D-8E1A-000000070303}', 'WSZYSTKIE WS', 'Wszystkie sklepy', 11, 0, 70003, 1, 1, 0, 1, null);
call seed_setup(70119, 'Parametry programu\Importy\WebService\Domyślny odbiorca', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070303}');
call seed_setup(70120, 'Parametry programu\Importy\WebService\Zapis warunków zakupu', 0, null);
call seed_setup(70121, 'Parametry programu\Importy\WebService\Zapis warunków zakupu\Guid grupy ''wszystkie sklepy''', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070303}');
call seed_setup(70122, 'Parametry programu\Importy\WebService\Zapis warunków zakupu\Walidacja przynależności do asortymentu', 1, 'tak');
call seed_setup(70123, 'Parametry programu\Importy\WebService\Zapis warunków zakupu\Zachowywanie historycznych warunków', 1, 'tak');
call seed_setup(70124, 'Parametry programu\Promocje', 0, null);
call seed_setup(70125, 'Parametry programu\Promocje\Prefix numeru promocji', 3, 'WS/');
-- assortment of stores (Ruch): classes not from a feature, the press group
call seed_setup(70126, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy', 0, null);
call seed_setup(70127, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy\Nazwa cechy', 3, 'Klasa WS');
call seed_setup(70128, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy\Domyślna nazwa klasy', 3, 'Podstawowa WS');
call seed_setup(70129, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy\Tylko dla sklepów z atrybutem', 0, null);
call seed_setup(70130, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy\Tylko dla sklepów z atrybutem\Nazwa atrybutu', 3, '');
call seed_setup(70131, 'Parametry programu\Importy\WebService\Zapis asortymentu\Klasa towaru z cechy\Tylko dla sklepów z atrybutem\Wymagana wartość', 3, '');
call seed_setup(70132, 'Parametry programu\Importy\WebService\Zapis asortymentu\Identyfikator grupy asortymentowej - towary prasowe', 3, '{7A9C0E10-4F2B-4C6D-8E1A-000000070304}');
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, npodtyp) values
  (70304, '{7A9C0E10-4F2B-4C6D-8E1A-000000070304}', 'PRASA WS', 'Towary prasowe', 11, 0, 70004, 1, 1, 0, 1, 4);
merge into platnosc (lplatnoscref, ntyp, guid, snazwa) key (guid) values (70001, 0, '{65191C53-315F-4300-AB6A-3D9649A8014C}', 'Gotówka');
-- a store of its own for the assortment and promotions of the tests (number 7001)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj) values
  (70305, '{7A9C0E10-4F2B-4C6D-8E1A-000000070305}', 'SKLEP WS', 'Sklep WS', 0, 0, 7001, 1, 1, 0, 1);
-- an assortment group (bytypfirmy 11, npodtyp 4) of the store SKLEP WS; a product removed from an assortment is blocked (4)
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci, blokalny, bexportuj, npodtyp) values
  (70306, '{7A9C0E10-4F2B-4C6D-8E1A-000000070306}', 'ASORT WS', 'Asortyment WS', 11, 0, 70006, 1, 1, 0, 1, 4);
insert into linkgrup (lfirmaref, lgruparef, czasmod, bydeleted) values (70305, 70306, 0, 0);
call seed_setup(70133, 'Parametry programu\Eksporty\CNPS', 0, null);
call seed_setup(70134, 'Parametry programu\Eksporty\CNPS\Eksport towarów', 0, null);
call seed_setup(70135, 'Parametry programu\Eksporty\CNPS\Eksport towarów\Status aktywności towaru usuniętego z asortymentu', 2, '4');
