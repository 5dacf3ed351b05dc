-- Stand-in data for the app's data server: the MCTS bus stop database (agency mcts).
INSERT INTO route_names VALUES ('GRE', 'GreenLine', '#00a651');
INSERT INTO route_names VALUES ('30', 'Sherman-Wisconsin', '#565a5c');
INSERT INTO route_names VALUES ('143', 'Ozaukee County Express', '#565a5c');

INSERT INTO stops VALUES ('5001', 'Airport Terminal', 42.94760, -87.90290);
INSERT INTO stops VALUES ('5002', 'Howell & Layton', 42.95900, -87.90530);
INSERT INTO stops VALUES ('5003', 'Wisconsin & Water', 43.03880, -87.91040);
INSERT INTO stops VALUES ('5004', 'Farwell & North', 43.06030, -87.88770);
INSERT INTO stops VALUES ('5011', 'Farwell & North', 43.06010, -87.88750);
INSERT INTO stops VALUES ('5012', 'Wisconsin & Water', 43.03860, -87.91010);
INSERT INTO stops VALUES ('5013', 'Howell & Layton', 42.95880, -87.90510);
INSERT INTO stops VALUES ('5014', 'Airport Terminal', 42.94740, -87.90270);
INSERT INTO stops VALUES ('3001', 'Sherman & Capitol', 43.08970, -87.96530);
INSERT INTO stops VALUES ('3002', 'Wisconsin & 27th', 43.03870, -87.94700);
INSERT INTO stops VALUES ('3003', 'Wisconsin & Broadway', 43.03890, -87.90920);
INSERT INTO stops VALUES ('3011', 'Wisconsin & Broadway', 43.03910, -87.90900);
INSERT INTO stops VALUES ('3012', 'Wisconsin & 27th', 43.03890, -87.94680);
INSERT INTO stops VALUES ('3013', 'Sherman & Capitol', 43.08950, -87.96510);
INSERT INTO stops VALUES ('14301', 'Jackson & Wells', 43.04040, -87.90630);
INSERT INTO stops VALUES ('14302', 'Port Washington Park & Ride', 43.38720, -87.87560);

INSERT INTO routes VALUES ('5001', 'GRE', 'GRE-N1', 'Northbound', 0, 'Bayshore', 1);
INSERT INTO routes VALUES ('5002', 'GRE', 'GRE-N1', 'Northbound', 0, 'Bayshore', 2);
INSERT INTO routes VALUES ('5003', 'GRE', 'GRE-N1', 'Northbound', 0, 'Bayshore', 3);
INSERT INTO routes VALUES ('5004', 'GRE', 'GRE-N1', 'Northbound', 0, 'Bayshore', 4);
INSERT INTO routes VALUES ('5011', 'GRE', 'GRE-S1', 'Southbound', 1, 'Airport', 1);
INSERT INTO routes VALUES ('5012', 'GRE', 'GRE-S1', 'Southbound', 1, 'Airport', 2);
INSERT INTO routes VALUES ('5013', 'GRE', 'GRE-S1', 'Southbound', 1, 'Airport', 3);
INSERT INTO routes VALUES ('5014', 'GRE', 'GRE-S1', 'Southbound', 1, 'Airport', 4);
INSERT INTO routes VALUES ('3001', '30', '30-E1', 'Eastbound', 0, 'Downtown', 1);
INSERT INTO routes VALUES ('3002', '30', '30-E1', 'Eastbound', 0, 'Downtown', 2);
INSERT INTO routes VALUES ('3003', '30', '30-E1', 'Eastbound', 0, 'Downtown', 3);
INSERT INTO routes VALUES ('5003', '30', '30-E1', 'Eastbound', 0, 'Downtown', 4);
INSERT INTO routes VALUES ('5012', '30', '30-W1', 'Westbound', 1, 'Sherman & Capitol', 1);
INSERT INTO routes VALUES ('3011', '30', '30-W1', 'Westbound', 1, 'Sherman & Capitol', 2);
INSERT INTO routes VALUES ('3012', '30', '30-W1', 'Westbound', 1, 'Sherman & Capitol', 3);
INSERT INTO routes VALUES ('3013', '30', '30-W1', 'Westbound', 1, 'Sherman & Capitol', 4);
INSERT INTO routes VALUES ('14301', '143', '143-N1', 'Northbound', 0, 'Port Washington', 1);
INSERT INTO routes VALUES ('14302', '143', '143-N1', 'Northbound', 0, 'Port Washington', 2);

INSERT INTO legacy_stop_mapping VALUES ('9003', '5003');
