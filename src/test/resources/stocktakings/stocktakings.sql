-- Two stocktakings at the store (location 2), each of two products with 10 booked on day 45000: one counted above (12), one below (7).
-- 30001 counted in two areas, 30002 in one; 30003 has no products.
insert into towar (ltowarref, sartindex, snazwa, bytyp, byvat, njmsprz, dlaststndate, nstatusaktywnosci) values
  (30001, '30001', 'Inwentaryzowany A', 4, 1, 1, 45000, 1), (30002, '30002', 'Inwentaryzowany B', 4, 1, 1, 45000, 1),
  (30003, '30003', 'Inwentaryzowany C', 4, 1, 1, 45000, 1), (30004, '30004', 'Inwentaryzowany D', 4, 1, 1, 45000, 1);
insert into stn (ltowarref, data, dstan) values (30001, 45000, 10), (30002, 45000, 10), (30003, 45000, 10), (30004, 45000, 10);
insert into inwopis (linwopisref, ntyp, bystatus, llokalizacjaref, datapoczatkowa, totalstocktaking) values
  (30001, 0, 33, 2, 45000, 0), (30002, 0, 33, 2, 45000, 0), (30003, 0, 33, 2, 45000, 0);
insert into inwkasa (linwopisref) values (30001), (30002);
insert into inwkart (linwopisref, ltowarref, dstan, dcenadet, dwartstanzak, dwartzakpoinw) values
  (30001, 30001, 10, 8, 50, 50), (30001, 30002, 10, 6, 30, 30), (30002, 30003, 10, 8, 50, 50), (30002, 30004, 10, 6, 30, 30);
insert into inwobszaropis (lobszaropisref, linwopisref) values (30001, 30001), (30002, 30001), (30003, 30002);
insert into inwkartobszar (lobszaropisref, ltowarref, dstanznatury1) values
  (30001, 30001, 5), (30002, 30001, 7), (30001, 30002, 7), (30003, 30003, 12), (30003, 30004, 7);
-- 930001: a special stocktaking (ntyp 1) from day 46000 of four products: 930001 booked 10 worth 30, counted 12, its last PZ (8.1) at 3.00;
-- 930002 booked -2 worth -6, counted 3, its last PZ at 4.00; 930003 booked 10 worth 50, counted 8; 930004 booked 5 worth 7.50, counted 5.
insert into towar (ltowarref, sartindex, snazwa, bytyp, byvat, njmsprz, nmarza, dlaststndate, nstatusaktywnosci) values
  (930001, '930001', 'Specjalna A', 4, 1, 1, 20, 46000, 1), (930002, '930002', 'Specjalna B', 4, 1, 1, 20, 46000, 1),
  (930003, '930003', 'Specjalna C', 4, 1, 1, 20, 46000, 1), (930004, '930004', 'Specjalna D', 4, 1, 1, 20, 46000, 1);
insert into dok (ldokref, ntyp, npodtyp, nstatusksieg, llokalizacjaref, datadok, czasksieg) values
  (930001, 8, 1, 2, 2, 45990, 45990.5), (930002, 8, 1, 2, 2, 45991, 45991.5);
insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, nzmianastanu, dilosc, dcenazak, dcenadet, byvat) values
  (930001, 930001, 930001, 1, 1, 8, 3, 4.92, 1), (930002, 930002, 930002, 1, 1, 1, 4, 6.15, 1);
insert into inwopis (linwopisref, ntyp, bystatus, llokalizacjaref, datapoczatkowa, totalstocktaking) values (930001, 1, 33, 2, 46000, 0);
insert into inwkasa (linwopisref) values (930001);
insert into inwkart (linwopisref, ltowarref, dstan, dcenadet, dwartstanzak, dwartzakpoinw) values
  (930001, 930001, 10, 4.92, 30, 30), (930001, 930002, -2, 6.15, -6, -6), (930001, 930003, 10, 7.38, 50, 50), (930001, 930004, 5, 1.85, 7.5, 7.5);
insert into inwobszaropis (lobszaropisref, linwopisref) values (930001, 930001), (930002, 930001);
insert into inwkartobszar (lobszaropisref, ltowarref, dstanznatury1) values
  (930001, 930001, 12), (930001, 930002, 1), (930002, 930002, 2), (930001, 930003, 8), (930002, 930004, 5);
commit;
