-- Stand-in data for the app's data server: the MTA subway stop database (agency mta-subway), with StopDatabase's boroughs and transfers.
CREATE TABLE boroughs (stop_id TEXT PRIMARY KEY, borough TEXT);
CREATE TABLE transfers (from_stop_id TEXT, to_stop_id TEXT);

INSERT INTO route_names VALUES ('1', 'Broadway-7 Av Local', '#EE352E');
INSERT INTO route_names VALUES ('2', '7 Av Express', '#EE352E');
INSERT INTO route_names VALUES ('7', 'Flushing Local', '#B933AD');
INSERT INTO route_names VALUES ('A', '8 Av Express', '#0039A6');
INSERT INTO route_names VALUES ('L', '14 St-Canarsie Local', '#A7A9AC');
INSERT INTO route_names VALUES ('GS', '42 St Shuttle', '#808183');

INSERT INTO stops VALUES ('101', 'Van Cortlandt Park-242 St', 40.889248, -73.898583);
INSERT INTO stops VALUES ('103', '238 St', 40.884667, -73.90087);
INSERT INTO stops VALUES ('117', '116 St-Columbia University', 40.807722, -73.96411);
INSERT INTO stops VALUES ('127', 'Times Sq-42 St', 40.75529, -73.987495);
INSERT INTO stops VALUES ('132', '14 St', 40.737826, -74.000201);
INSERT INTO stops VALUES ('142', 'South Ferry', 40.702068, -74.013664);
INSERT INTO stops VALUES ('201', 'Wakefield-241 St', 40.903125, -73.85062);
INSERT INTO stops VALUES ('235', 'Atlantic Av-Barclays Ctr', 40.684359, -73.977666);
INSERT INTO stops VALUES ('247', 'Flatbush Av-Brooklyn College', 40.632836, -73.947642);
INSERT INTO stops VALUES ('701', 'Flushing-Main St', 40.7596, -73.83003);
INSERT INTO stops VALUES ('718', 'Queensboro Plaza', 40.750582, -73.940202);
INSERT INTO stops VALUES ('723', 'Grand Central-42 St', 40.751431, -73.976041);
INSERT INTO stops VALUES ('725', 'Times Sq-42 St', 40.755477, -73.987691);
INSERT INTO stops VALUES ('726', '34 St-Hudson Yards', 40.755882, -74.00191);
INSERT INTO stops VALUES ('A02', 'Inwood-207 St', 40.868072, -73.919899);
INSERT INTO stops VALUES ('A27', '42 St-Port Authority Bus Terminal', 40.757308, -73.989735);
INSERT INTO stops VALUES ('A31', '14 St', 40.740893, -74.00169);
INSERT INTO stops VALUES ('A41', 'Jay St-MetroTech', 40.692338, -73.987342);
INSERT INTO stops VALUES ('A55', 'Euclid Av', 40.675377, -73.872106);
INSERT INTO stops VALUES ('L01', '8 Av', 40.739777, -74.002578);
INSERT INTO stops VALUES ('L03', 'Union Sq-14 St', 40.734789, -73.99073);
INSERT INTO stops VALUES ('L08', 'Bedford Av', 40.717304, -73.956872);
INSERT INTO stops VALUES ('L29', 'Canarsie-Rockaway Pkwy', 40.646654, -73.90185);
INSERT INTO stops VALUES ('901', 'Grand Central-42 St', 40.752769, -73.979189);
INSERT INTO stops VALUES ('902', 'Times Sq-42 St', 40.755983, -73.986229);

INSERT INTO boroughs VALUES ('101', 'BRONX');
INSERT INTO boroughs VALUES ('103', 'BRONX');
INSERT INTO boroughs VALUES ('201', 'BRONX');
INSERT INTO boroughs VALUES ('117', 'MANHATTAN');
INSERT INTO boroughs VALUES ('127', 'MANHATTAN');
INSERT INTO boroughs VALUES ('132', 'MANHATTAN');
INSERT INTO boroughs VALUES ('142', 'MANHATTAN');
INSERT INTO boroughs VALUES ('723', 'MANHATTAN');
INSERT INTO boroughs VALUES ('725', 'MANHATTAN');
INSERT INTO boroughs VALUES ('726', 'MANHATTAN');
INSERT INTO boroughs VALUES ('A02', 'MANHATTAN');
INSERT INTO boroughs VALUES ('A27', 'MANHATTAN');
INSERT INTO boroughs VALUES ('A31', 'MANHATTAN');
INSERT INTO boroughs VALUES ('L01', 'MANHATTAN');
INSERT INTO boroughs VALUES ('L03', 'MANHATTAN');
INSERT INTO boroughs VALUES ('901', 'MANHATTAN');
INSERT INTO boroughs VALUES ('902', 'MANHATTAN');
INSERT INTO boroughs VALUES ('235', 'BROOKLYN');
INSERT INTO boroughs VALUES ('247', 'BROOKLYN');
INSERT INTO boroughs VALUES ('A41', 'BROOKLYN');
INSERT INTO boroughs VALUES ('A55', 'BROOKLYN');
INSERT INTO boroughs VALUES ('L08', 'BROOKLYN');
INSERT INTO boroughs VALUES ('L29', 'BROOKLYN');
INSERT INTO boroughs VALUES ('701', 'QUEENS');
INSERT INTO boroughs VALUES ('718', 'QUEENS');

-- line order (direction 0); the other direction is made below by reversing it
INSERT INTO routes VALUES ('101', '1', '1-S', 'Downtown', 0, 'South Ferry', 1);
INSERT INTO routes VALUES ('103', '1', '1-S', 'Downtown', 0, 'South Ferry', 2);
INSERT INTO routes VALUES ('117', '1', '1-S', 'Downtown', 0, 'South Ferry', 3);
INSERT INTO routes VALUES ('127', '1', '1-S', 'Downtown', 0, 'South Ferry', 4);
INSERT INTO routes VALUES ('132', '1', '1-S', 'Downtown', 0, 'South Ferry', 5);
INSERT INTO routes VALUES ('142', '1', '1-S', 'Downtown', 0, 'South Ferry', 6);
INSERT INTO routes VALUES ('201', '2', '2-S', 'Downtown', 0, 'Flatbush Av-Brooklyn College', 1);
INSERT INTO routes VALUES ('127', '2', '2-S', 'Downtown', 0, 'Flatbush Av-Brooklyn College', 2);
INSERT INTO routes VALUES ('132', '2', '2-S', 'Downtown', 0, 'Flatbush Av-Brooklyn College', 3);
INSERT INTO routes VALUES ('235', '2', '2-S', 'Downtown', 0, 'Flatbush Av-Brooklyn College', 4);
INSERT INTO routes VALUES ('247', '2', '2-S', 'Downtown', 0, 'Flatbush Av-Brooklyn College', 5);
INSERT INTO routes VALUES ('701', '7', '7-W', 'Manhattan-bound', 0, '34 St-Hudson Yards', 1);
INSERT INTO routes VALUES ('718', '7', '7-W', 'Manhattan-bound', 0, '34 St-Hudson Yards', 2);
INSERT INTO routes VALUES ('723', '7', '7-W', 'Manhattan-bound', 0, '34 St-Hudson Yards', 3);
INSERT INTO routes VALUES ('725', '7', '7-W', 'Manhattan-bound', 0, '34 St-Hudson Yards', 4);
INSERT INTO routes VALUES ('726', '7', '7-W', 'Manhattan-bound', 0, '34 St-Hudson Yards', 5);
INSERT INTO routes VALUES ('A02', 'A', 'A-S', 'Downtown', 0, 'Euclid Av', 1);
INSERT INTO routes VALUES ('A27', 'A', 'A-S', 'Downtown', 0, 'Euclid Av', 2);
INSERT INTO routes VALUES ('A31', 'A', 'A-S', 'Downtown', 0, 'Euclid Av', 3);
INSERT INTO routes VALUES ('A41', 'A', 'A-S', 'Downtown', 0, 'Euclid Av', 4);
INSERT INTO routes VALUES ('A55', 'A', 'A-S', 'Downtown', 0, 'Euclid Av', 5);
INSERT INTO routes VALUES ('L01', 'L', 'L-E', 'Brooklyn-bound', 0, 'Canarsie-Rockaway Pkwy', 1);
INSERT INTO routes VALUES ('L03', 'L', 'L-E', 'Brooklyn-bound', 0, 'Canarsie-Rockaway Pkwy', 2);
INSERT INTO routes VALUES ('L08', 'L', 'L-E', 'Brooklyn-bound', 0, 'Canarsie-Rockaway Pkwy', 3);
INSERT INTO routes VALUES ('L29', 'L', 'L-E', 'Brooklyn-bound', 0, 'Canarsie-Rockaway Pkwy', 4);
INSERT INTO routes VALUES ('902', 'GS', 'GS-E', 'To Grand Central', 0, 'Grand Central-42 St', 1);
INSERT INTO routes VALUES ('901', 'GS', 'GS-E', 'To Grand Central', 0, 'Grand Central-42 St', 2);
INSERT INTO routes SELECT r.stop_id, r.route_num, r.trip_id || '-R',
    CASE r.direction WHEN 'Downtown' THEN 'Uptown' WHEN 'Manhattan-bound' THEN 'Queens-bound' WHEN 'Brooklyn-bound' THEN 'Manhattan-bound' ELSE 'To Times Sq' END, 1,
    (SELECT s.stop_name FROM routes f JOIN stops s ON s.stop_id = f.stop_id WHERE f.route_num = r.route_num AND f.stop_sequence = 1),
    (SELECT MAX(m.stop_sequence) FROM routes m WHERE m.route_num = r.route_num) + 1 - r.stop_sequence
  FROM routes r WHERE r.direction_id = 0;

INSERT INTO transfers VALUES ('127', '725');
INSERT INTO transfers VALUES ('127', 'A27');
INSERT INTO transfers VALUES ('127', '902');
INSERT INTO transfers VALUES ('725', 'A27');
INSERT INTO transfers VALUES ('725', '902');
INSERT INTO transfers VALUES ('A27', '902');
INSERT INTO transfers VALUES ('723', '901');
INSERT INTO transfers VALUES ('A31', 'L01');
INSERT INTO transfers SELECT to_stop_id, from_stop_id FROM transfers;
