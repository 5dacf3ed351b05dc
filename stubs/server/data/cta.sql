-- Stand-in data for the app's data server: the CTA bus stop database (agency cta).
INSERT INTO route_names VALUES ('22', 'Clark', '#565a5c');
INSERT INTO route_names VALUES ('36', 'Broadway', '#565a5c');
INSERT INTO route_names VALUES ('121', 'Union/Streeterville Express', '#565a5c');

INSERT INTO stops VALUES ('1801', 'Clark & Lake', 41.88574, -87.63114);
INSERT INTO stops VALUES ('1802', 'Clark & Chicago', 41.89663, -87.63120);
INSERT INTO stops VALUES ('1803', 'Clark & Division', 41.90372, -87.63132);
INSERT INTO stops VALUES ('1804', 'Clark & Diversey', 41.93205, -87.64420);
INSERT INTO stops VALUES ('1805', 'Clark & Howard', 42.01895, -87.67356);
INSERT INTO stops VALUES ('1811', 'Clark & Howard', 42.01880, -87.67340);
INSERT INTO stops VALUES ('1812', 'Clark & Diversey', 41.93190, -87.64400);
INSERT INTO stops VALUES ('1813', 'Clark & Division', 41.90360, -87.63110);
INSERT INTO stops VALUES ('1814', 'Clark & Chicago', 41.89650, -87.63100);
INSERT INTO stops VALUES ('1815', 'Clark & Harrison', 41.87460, -87.63090);
INSERT INTO stops VALUES ('3601', 'Broadway & Diversey', 41.93245, -87.64480);
INSERT INTO stops VALUES ('3602', 'Broadway & Devon', 41.99815, -87.66035);
INSERT INTO stops VALUES ('3611', 'Broadway & Devon', 41.99800, -87.66020);
INSERT INTO stops VALUES ('3612', 'Broadway & Diversey', 41.93230, -87.64460);
INSERT INTO stops VALUES ('12101', 'Union Station', 41.87870, -87.64030);
INSERT INTO stops VALUES ('12102', 'Wacker & Michigan', 41.88700, -87.62430);
INSERT INTO stops VALUES ('12103', 'Illinois & Fairbanks', 41.89100, -87.62060);

-- route 22: two directions, northbound with two headsigns; route 36: two directions; route 121: one direction
INSERT INTO routes VALUES ('1801', '22', '22-N1', 'Northbound', 0, 'Howard', 1);
INSERT INTO routes VALUES ('1802', '22', '22-N1', 'Northbound', 0, 'Howard', 2);
INSERT INTO routes VALUES ('1803', '22', '22-N1', 'Northbound', 0, 'Howard', 3);
INSERT INTO routes VALUES ('1804', '22', '22-N1', 'Northbound', 0, 'Howard', 4);
INSERT INTO routes VALUES ('1805', '22', '22-N1', 'Northbound', 0, 'Howard', 5);
INSERT INTO routes VALUES ('1801', '22', '22-N2', 'Northbound', 0, 'Diversey', 1);
INSERT INTO routes VALUES ('1802', '22', '22-N2', 'Northbound', 0, 'Diversey', 2);
INSERT INTO routes VALUES ('1803', '22', '22-N2', 'Northbound', 0, 'Diversey', 3);
INSERT INTO routes VALUES ('1804', '22', '22-N2', 'Northbound', 0, 'Diversey', 4);
INSERT INTO routes VALUES ('1811', '22', '22-S1', 'Southbound', 1, 'Harrison', 1);
INSERT INTO routes VALUES ('1812', '22', '22-S1', 'Southbound', 1, 'Harrison', 2);
INSERT INTO routes VALUES ('1813', '22', '22-S1', 'Southbound', 1, 'Harrison', 3);
INSERT INTO routes VALUES ('1814', '22', '22-S1', 'Southbound', 1, 'Harrison', 4);
INSERT INTO routes VALUES ('1815', '22', '22-S1', 'Southbound', 1, 'Harrison', 5);
INSERT INTO routes VALUES ('1801', '36', '36-N1', 'Northbound', 0, 'Devon', 1);
INSERT INTO routes VALUES ('1802', '36', '36-N1', 'Northbound', 0, 'Devon', 2);
INSERT INTO routes VALUES ('1803', '36', '36-N1', 'Northbound', 0, 'Devon', 3);
INSERT INTO routes VALUES ('3601', '36', '36-N1', 'Northbound', 0, 'Devon', 4);
INSERT INTO routes VALUES ('3602', '36', '36-N1', 'Northbound', 0, 'Devon', 5);
INSERT INTO routes VALUES ('3611', '36', '36-S1', 'Southbound', 1, 'Harrison', 1);
INSERT INTO routes VALUES ('3612', '36', '36-S1', 'Southbound', 1, 'Harrison', 2);
INSERT INTO routes VALUES ('1813', '36', '36-S1', 'Southbound', 1, 'Harrison', 3);
INSERT INTO routes VALUES ('1814', '36', '36-S1', 'Southbound', 1, 'Harrison', 4);
INSERT INTO routes VALUES ('1815', '36', '36-S1', 'Southbound', 1, 'Harrison', 5);
INSERT INTO routes VALUES ('12101', '121', '121-E1', 'Eastbound', 0, 'Streeterville', 1);
INSERT INTO routes VALUES ('12102', '121', '121-E1', 'Eastbound', 0, 'Streeterville', 2);
INSERT INTO routes VALUES ('12103', '121', '121-E1', 'Eastbound', 0, 'Streeterville', 3);

INSERT INTO legacy_stop_mapping VALUES ('15801', '1801');
INSERT INTO legacy_stop_mapping VALUES ('15802', '15801');
