-- The favorites database that SimpleFavoritesDatabase installs from assets (databases/simple_favorites.db) at version 1; its constructor adds agency_code.
CREATE TABLE simple_favorites (stop_id TEXT, nickname TEXT, route_code TEXT, favorite_order INTEGER);
PRAGMA user_version=1;
