-- Stand-in for a regional headquarters installation ("Centrala regionalna"): the headquarters content (seed-hq.sql), at the regional level;
-- the main headquarters, which sends it CGCR files, is the company 50020.
runscript from 'classpath:/stubs/oracle/seed-hq.sql' charset 'UTF-8';
update newsetup set swartosc = 'Centrala regionalna' where lsetupref = 12;
