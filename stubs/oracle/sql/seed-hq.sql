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

-- Job: imports at headquarters (PSCN, CGCR, PSXN): setup
insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values
  (50000, 4, 'Importy', 0, null, 1),
  (50001, 50000, 'Sprawdzanie sumy CRC', 1, 'tak', 1),
  (50002, 50000, 'Akceptowane typy', 0, null, 1),
  (50003, 50002, 'PSCN', 0, null, 1),
  (50004, 50003, 'Maski', 0, null, 1),
  (50005, 50004, '^(?<importType>PSCN)(?<importNumber>\d{8})\.', 0, null, 1),
  (50006, 50002, 'CGCR', 0, null, 1),
  (50007, 50006, 'Maski', 0, null, 1),
  (50008, 50007, '^(?<importType>CGCR)(?<importNumber>\d{8})\.', 0, null, 1),
  (50009, 50002, 'PSXN', 0, null, 1),
  (50010, 50009, 'Maski', 0, null, 1),
  (50011, 50010, '^(?<importType>PSXN)(?<guid>\{[0-9A-F-]{36}\})\.', 0, null, 1),
  (50012, 50000, 'PSCN', 0, null, 1),
  (50013, 50012, 'Folder główny', 3, 'PSCN', 1),
  (50014, 50000, 'CGCR', 0, null, 1),
  (50015, 50014, 'Folder główny', 3, 'CGCR', 1),
  (50016, 50000, 'PSXN', 0, null, 1),
  (50017, 50016, 'Folder główny', 3, 'PSXN', 1),
  (50018, 50012, 'Mapowanie na indeks techniczny w identyfikacji towarów', 1, 'nie', 1),
  (50019, 4, 'Towary', 0, null, 1),
  (50020, 50019, 'Poziom zakładania towarów technicznych', 2, '0', 1),
  (50021, 50000, 'Towary', 0, null, 1),
  (50022, 50021, 'Zakładanie towaru niekompletnego', 1, 'nie', 1),
  (50023, 5, 'Towary', 0, null, 1),
  (50024, 50023, 'Domyślny okres uśredniania', 2, '30', 1),
  (50025, 50023, 'Minimalny zapas w dniach', 2, '3', 1),
  (50026, 50023, 'Maksymalny zapas w dniach', 2, '14', 1),
  (50027, 4, 'Oferty', 0, null, 1),
  (50028, 50027, 'Domyślny poziom narzutu', 3, '{5D0C7A21-0000-4000-8000-000000050000}', 1),
  (50029, 4, 'Firmy', 0, null, 1),
  (50030, 50029, 'Zakresy numeracji', 0, null, 1),
  (50031, 50030, 'Sklep', 0, null, 1),
  (50032, 50031, 'Długość numeru sklepu', 2, '3', 1),
  (50033, 3, 'Obsługa stanów i sprzedaży', 1, 'tak', 1),
  (50034, 50012, 'Import tylko wybranych encji', 0, null, 1),
  (50035, 50034, 'Włączony', 1, 'nie', 1),
  (50036, 50034, 'Nazwy encji', 0, null, 1),
  (50037, 50012, 'Sumy stanów', 0, null, 1),
  (50038, 50037, 'Włączony', 1, 'tak', 1),
  (50039, 50012, 'Stany', 0, null, 1),
  (50040, 50039, 'Import do StnSiec', 1, 'tak', 1),
  (50041, 50039, 'Import do SAP', 0, null, 1),
  (50042, 50041, 'Włączony', 1, 'tak', 1),
  (50043, 50012, 'Zamówienia', 0, null, 1),
  (50044, 50043, 'Włączony', 1, 'tak', 1),
  (50045, 50012, 'Statusy importów', 0, null, 1),
  (50046, 50045, 'Włączony', 1, 'tak', 1),
  (50047, 50012, 'Realizacja promocji', 0, null, 1),
  (50048, 50047, 'Włączony', 1, 'tak', 1),
  (50049, 50012, 'Realizacja promocji per paragon', 0, null, 1),
  (50050, 50049, 'Włączony', 1, 'tak', 1),
  (50051, 50012, 'Paragony', 0, null, 1),
  (50052, 50051, 'Włączony', 1, 'tak', 1),
  (50053, 50051, 'Ponowny import paragonów', 1, 'nie', 1),
  (50054, 50051, 'Zakładanie towarów technicznych', 1, 'nie', 1),
  (50055, 50051, 'Pomijaj paragony posiadające ReceiptRawData', 1, 'nie', 1),
  (50056, 50045, 'Pomijaj logi importów', 1, 'nie', 1),
  (50057, 50000, 'Przeliczanie statystyk', 0, null, 1),
  (50058, 50057, 'Włączone', 1, 'tak', 1),
  (50059, 50057, 'Liczba zatwierdzonych transakcji wyzwalająca przeliczenie statystyk', 2, '1', 1),
  (50060, 50057, 'Procent danych do obliczania statystyk', 2, '10', 1),
  (50061, 50057, 'Procentowa zmiana rozmiaru wymagana do przeliczania statystyk', 2, '10', 1),
  (50062, 50057, 'Liczba dni co jaką mają być wyznaczane statystyki', 2, '7', 1);
-- end of setup (imports at headquarters)

-- Job: imports at headquarters (PSCN, CGCR, PSXN): markup level, products
insert into poziomnarzutu (lpoziomnarzuturef, guid, snazwa, baktywny, blokalny) values
  (50000, '{5D0C7A21-0000-4000-8000-000000050000}', 'Podstawowy', 1, 0);
insert into towar (ltowarref, sartindex, sgrindex, snazwa, skrnazwa, bytyp, byvat, bycode, lpoziomnarzuturef, njmsprz, njmbase, nstatusaktywnosci) values
  (50001, '500001', '0101', 'Mleko 2% 1l', 'MLEKO 2% 1L', 4, 1, 0, 50000, 1, 1, 0),
  (50002, '500002', '0102', 'Chleb razowy', 'CHLEB RAZOWY', 4, 2, 0, 50000, 1, 1, 0);
insert into platnosc (lplatnoscref, guid, splatnr, snazwa, ncode, ntyp, nstatusaktywnosci, bwaluta, breszta) values
  (50010, '{5D0C7A21-0000-4000-8000-000000050010}', '1', 'Gotówka', 1, 0, 1, 0, 1);
