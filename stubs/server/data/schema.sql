-- Stand-in data for the app's data server: the tables of every agency's stop database file (TransitDatabase).
CREATE TABLE stops (stop_id TEXT PRIMARY KEY, stop_name TEXT, latitude REAL, longitude REAL);
CREATE TABLE routes (stop_id TEXT, route_num TEXT, trip_id TEXT, direction TEXT, direction_id INTEGER, trip_headsign TEXT, stop_sequence INTEGER);
CREATE TABLE route_names (route_num TEXT PRIMARY KEY, route_long_name TEXT, route_color TEXT);
CREATE TABLE legacy_stop_mapping (legacy_stop_id TEXT, stop_id TEXT);
