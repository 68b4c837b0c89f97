-- Rows for one pass of SapServiceClient at headquarters (ids 80000..), all of store 80000 on 2025-01-01 (Delphi day 45658):
-- a stocktaking, a material movement (delivery from supplier 80002), an order to that central supplier, two sales of the day
-- (80000 sent before, 80001 new: 80000 goes again as a reversal), a reckon-up status, stock, a stock-movement document.
insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, lcentralaref, bystatusaktywnosci) values
  (80000, '{6A1F0C2E-5B7D-4E0A-9C31-000000080000}', 'SKLEP 80000', 'Sklep 80000', 0, 0, 80000, 1, 1),
  (80002, '{6A1F0C2E-5B7D-4E0A-9C31-000000080002}', 'DOST 80002', 'Dostawca 80002', 1, 0, 80002, 1, 1);
insert into companyattributetype (guid, name) values
  ('{5B8E7D10-0000-4000-8000-000000080000}', 'dostawca centralny'),
  ('{2BF6E8D2-98B1-4851-888E-956F1A2A12E4}', 'Adres IP');
insert into companyattribute (lcompanyattributeref, guiddatatype, value, lfirmaref) values
  (80000, '{5B8E7D10-0000-4000-8000-000000080000}', 'Tak', 80002),
  (80001, '{2BF6E8D2-98B1-4851-888E-956F1A2A12E4}', '10.0.80.1', 80000);
insert into uzytk (luzytkref, slogin, simie, snazwisko, bytyp, nstatusaktywnosci) values
  (80000, 'JKOWALSKI', 'Jan', 'Kowalski', 0, 1);
insert into towar (ltowarref, sartindex, bytyp, stockmanagement) values
  (80000, '800000', 4, 1);
insert into platnosc (lplatnoscref, ntyp) values
  (80000, 1);

insert into sapstocktaking (sapstocktakingid, stocktakingid, storeid, datefrom, dateto, description) values
  (80000, 80000, 80000, 45657, 45658, 'Inwentaryzacja 80000');
insert into sapstocktakingproduct (sapstocktakingproductid, sapstocktakingid, productid, salemeasureunit, multiprice, actualquantity, actualsalevalue, salemovement, documentmovement) values
  (80000, 80000, 80000, 1, 0, 12, 59.88, -2, 1);

insert into sapmaterialmovement (sapmaterialmovementid, documentid, storeid, movementdate) values
  (80000, 80000, 80000, 45658);
insert into sapmaterialmovementproduct (sapmaterialmovementproductid, sapmaterialmovementid, productid, companyid, documentpositionid, documenttype, documentsubtype, quantity, marketdocumentnumber, referencedocumentnumber) values
  (80000, 80000, 80000, 80002, 80000, 8, 1, 5, 'PZ/80000/2025', 'FV/80000/2025');

insert into saporder (saporderid, storeid, supplierid, orderdate, ordernumber) values
  (80000, 80000, 80002, 45658, 'ZAM/80000/2025');
insert into saporderposition (saporderpositionid, saporderid, productid, measureunit, quantity) values
  (80000, 80000, 80000, 1, 10);

insert into sapsale (sapsaleid, storeid, saledate, sapdocumentnumber, exportstatus) values
  (80000, 80000, 45658, '0000080000', 2),
  (80001, 80000, 45658, null, 0);
insert into sapsalebypayment (sapsalebypaymentid, sapsaleid, paymentid, value) values
  (80000, 80000, 80000, 9.98),
  (80001, 80001, 80000, 4.99);
insert into sapsalebyproduct (sapsalebyproductid, sapsaleid, productid, producttype, productvatrateid, quantity, value) values
  (80000, 80000, 80000, 4, 1, 2, 9.98),
  (80001, 80001, 80000, 4, 1, 1, 4.99);
insert into sapsalebyvat (sapsalebyvatid, sapsaleid, vatrateid, value) values
  (80000, 80000, 1, 1.87),
  (80001, 80001, 1, 0.93);

insert into sapfranchiseholderreckonup (reckonupstatusid, storeid, documentid, reckonupnumber, status, verifierid, verificationtime) values
  (80000, 80000, '80000', 'ROZ/80000/2025', 1, 80000, 45658.5);

insert into sapstock (sapstockid, storeid, stockdate, fullexport) values
  (80000, 80000, 45658, 0);
insert into sapstockproduct (sapstockproductid, sapstockid, productid, quantity) values
  (80000, 80000, 80000, 7);

-- A stock-movement command (type 48) for an internal movement (subtype 19), not exported yet (exportstatus 1)
insert into dok (ldokref, lpsref, ntyp, npodtyp, snumer, snumerrefer, lfirmaref, datadok, exportstatus) values
  (80000, 80000, 48, 19, 'ZPM80000', 'REF80000', 80002, 45658, 1);
insert into dokpoz (ldokpozref, ldokref, lpsref, ltowarref, nlp, njmsprz, byvat, dilosc, dcenadet) values
  (80000, 80000, 80000, 80000, 1, 1, 1, 3, 4.99);
