-- Stand-in data for the app's data server: the CTA train stop database (agency cta-train), TrainStopStore's train_stops.
-- One row per station; a line column holds the station's place on that line (1 = first stop), 0 when the line does not stop there.
CREATE TABLE train_stops (stop_id INTEGER, direction_id TEXT, stop_name TEXT, latitude REAL, longitude REAL, station_name TEXT, map_id TEXT, ada INTEGER,
  RED INTEGER, BLUE INTEGER, GREEN INTEGER, BROWN INTEGER, PURPLE INTEGER, PURPLE_EXPRESS INTEGER, YELLOW INTEGER, PINK INTEGER, ORANGE INTEGER);
INSERT INTO train_stops VALUES (30307, 'S', 'Linden', 42.073153, -87.69073, 'Linden', '41050', 1, 0, 0, 0, 0, 1, 1, 0, 0, 0);
INSERT INTO train_stops VALUES (30026, 'S', 'Dempster-Skokie', 42.038951, -87.751919, 'Dempster-Skokie', '40140', 1, 0, 0, 0, 0, 0, 0, 1, 0, 0);
INSERT INTO train_stops VALUES (30173, 'S', 'Howard', 42.019063, -87.672892, 'Howard', '40900', 1, 1, 0, 0, 0, 2, 2, 2, 0, 0);
INSERT INTO train_stops VALUES (30249, 'S', 'Kimball', 41.967901, -87.713065, 'Kimball', '41290', 1, 0, 0, 0, 1, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30255, 'S', 'Belmont', 41.939751, -87.65338, 'Belmont', '41320', 1, 2, 0, 0, 2, 3, 3, 0, 0, 0);
INSERT INTO train_stops VALUES (30280, 'S', 'Chicago/State', 41.896671, -87.628176, 'Chicago', '41450', 1, 3, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30289, 'S', 'Lake/State', 41.884809, -87.627813, 'Lake', '41660', 1, 4, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30074, 'E', 'Clark/Lake', 41.885737, -87.630886, 'Clark/Lake', '40380', 1, 0, 2, 2, 3, 4, 4, 0, 2, 3);
INSERT INTO train_stops VALUES (30269, 'S', 'Roosevelt', 41.867368, -87.627402, 'Roosevelt', '41400', 1, 5, 0, 3, 0, 0, 0, 0, 0, 2);
INSERT INTO train_stops VALUES (30089, 'S', '95th/Dan Ryan', 41.722377, -87.624342, '95th/Dan Ryan', '40450', 1, 6, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30171, 'E', 'O''Hare', 41.977665, -87.904223, 'O''Hare', '40890', 1, 0, 1, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30077, 'E', 'Forest Park', 41.874257, -87.817318, 'Forest Park', '40390', 0, 0, 3, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30004, 'E', 'Harlem/Lake', 41.886848, -87.803176, 'Harlem/Lake', '40020', 1, 0, 0, 1, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30056, 'N', 'Ashland/63rd', 41.77886, -87.663766, 'Ashland/63rd', '40290', 1, 0, 0, 4, 0, 0, 0, 0, 0, 0);
INSERT INTO train_stops VALUES (30114, 'N', '54th/Cermak', 41.851773, -87.756692, '54th/Cermak', '40580', 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
INSERT INTO train_stops VALUES (30182, 'N', 'Midway', 41.78661, -87.737875, 'Midway', '40930', 1, 0, 0, 0, 0, 0, 0, 0, 0, 1);
