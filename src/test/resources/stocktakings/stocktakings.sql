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
commit;
