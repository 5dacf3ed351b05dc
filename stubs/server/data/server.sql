-- Stand-in data for the app's data server: what only the server knows (agency list, schedules, bike stations, alerts, MTA status).
CREATE TABLE agencies (code TEXT, city_code TEXT, city_name TEXT, display_name TEXT, version TEXT, time_zone TEXT);
INSERT INTO agencies VALUES ('cta', 'chi', 'Chicago', 'Bus', '9', 'America/Chicago');
INSERT INTO agencies VALUES ('cta-train', 'chi', 'Chicago', 'Train', '9', 'America/Chicago');
INSERT INTO agencies VALUES ('mta-subway', 'nyc', 'New York', 'MTA', '22', 'America/New_York');
INSERT INTO agencies VALUES ('citibike', 'nyc', 'New York', 'Citi Bike', '22', 'America/New_York');
INSERT INTO agencies VALUES ('mcts', 'mke', 'Milwaukee', 'Bus', '6', 'America/Chicago');

-- headway and minutes between stops per route; phase shifts the departures of one route against another
CREATE TABLE schedules (agency TEXT, route_num TEXT, headway_min INTEGER, minutes_per_stop INTEGER, phase_min INTEGER);
INSERT INTO schedules VALUES ('cta', '22', 10, 4, 1);
INSERT INTO schedules VALUES ('cta', '36', 12, 4, 5);
INSERT INTO schedules VALUES ('cta', '121', 15, 5, 3);
INSERT INTO schedules VALUES ('mcts', 'GRE', 15, 6, 2);
INSERT INTO schedules VALUES ('mcts', '30', 12, 5, 7);
INSERT INTO schedules VALUES ('mcts', '143', 30, 20, 11);
INSERT INTO schedules VALUES ('mta-subway', '1', 6, 3, 1);
INSERT INTO schedules VALUES ('mta-subway', '2', 8, 4, 3);
INSERT INTO schedules VALUES ('mta-subway', '7', 5, 4, 2);
INSERT INTO schedules VALUES ('mta-subway', 'A', 9, 6, 4);
INSERT INTO schedules VALUES ('mta-subway', 'L', 7, 5, 0);
INSERT INTO schedules VALUES ('mta-subway', 'GS', 4, 2, 1);
INSERT INTO schedules VALUES ('cta-train', 'Red', 7, 5, 1);
INSERT INTO schedules VALUES ('cta-train', 'Blue', 8, 9, 4);
INSERT INTO schedules VALUES ('cta-train', 'G', 10, 8, 2);
INSERT INTO schedules VALUES ('cta-train', 'Brn', 9, 6, 6);
INSERT INTO schedules VALUES ('cta-train', 'P', 15, 7, 3);
INSERT INTO schedules VALUES ('cta-train', 'Pexp', 20, 6, 8);
INSERT INTO schedules VALUES ('cta-train', 'Y', 15, 9, 5);
INSERT INTO schedules VALUES ('cta-train', 'Pnk', 10, 12, 0);
INSERT INTO schedules VALUES ('cta-train', 'Org', 10, 10, 7);

CREATE TABLE bike_stations (agency TEXT, station_id INTEGER, name TEXT, latitude REAL, longitude REAL, total_docks INTEGER);
INSERT INTO bike_stations VALUES ('citibike', 1, 'W 42 St & 8 Av', 40.75757, -73.99099, 31);
INSERT INTO bike_stations VALUES ('citibike', 2, 'Broadway & W 41 St', 40.75513, -73.98658, 45);
INSERT INTO bike_stations VALUES ('citibike', 3, 'E 43 St & Vanderbilt Av', 40.75320, -73.97799, 51);
INSERT INTO bike_stations VALUES ('citibike', 4, '8 Av & W 33 St', 40.75155, -73.99393, 23);
INSERT INTO bike_stations VALUES ('citibike', 5, 'Bedford Av & N 7 St', 40.72010, -73.95720, 27);

-- alerts per route, sent with the arrivals of every stop the route serves (route_num as the feed spells it)
CREATE TABLE alerts (agency TEXT, route_num TEXT, headline TEXT, short_desc TEXT, long_desc_html TEXT);
INSERT INTO alerts VALUES ('cta', '36', 'Route 36 reroute at Broadway & Diversey', 'Buses detour via Clark St.', '<p>Northbound #36 buses detour via Clark St between Diversey and Belmont because of construction.</p>');
INSERT INTO alerts VALUES ('mcts', 'GRE', 'GreenLine stop closed at Howell & Layton', 'Use the temporary stop north of Layton.', '<p>The GreenLine stop at Howell &amp; Layton is closed. Board at the temporary stop north of Layton Ave.</p>');
INSERT INTO alerts VALUES ('mta-subway', '7', 'Planned work on the 7', 'Trains run every 8 minutes.', '<p>Late nights, 7 trains run every 8 minutes between Flushing-Main St and 34 St-Hudson Yards.</p>');
INSERT INTO alerts VALUES ('cta-train', 'brn', 'Brown Line slow zone', 'Expect extra travel time near Belmont.', '<p>Brown Line trains run slowly between Kimball and Belmont while track work continues.</p>');

-- MTA status, one line per route group (name as RouteGroupModel's lineName)
CREATE TABLE line_status (name TEXT, status TEXT, text TEXT);
INSERT INTO line_status VALUES ('123', 'GOOD SERVICE', '');
INSERT INTO line_status VALUES ('456', 'DELAYS', '<p>Northbound 4, 5 and 6 trains are delayed while we address a signal problem at 125 St.</p>');
INSERT INTO line_status VALUES ('7', 'PLANNED WORK', '<p>Late nights, 7 trains run every 8 minutes between Flushing-Main St and 34 St-Hudson Yards.</p>');
INSERT INTO line_status VALUES ('ACE', 'SERVICE CHANGE', '<p>Some northbound A trains run express from Jay St-MetroTech to 14 St.</p>');
INSERT INTO line_status VALUES ('BDFM', 'GOOD SERVICE', '');
INSERT INTO line_status VALUES ('G', 'GOOD SERVICE', '');
INSERT INTO line_status VALUES ('JZ', 'GOOD SERVICE', '');
INSERT INTO line_status VALUES ('L', 'PLANNED WORK', '<p>Weekends, L trains run every 10 minutes between 8 Av and Bedford Av.</p>');
INSERT INTO line_status VALUES ('NQR', 'GOOD SERVICE', '');
INSERT INTO line_status VALUES ('S', 'GOOD SERVICE', '');
