// Stand-in for the app's remote data server: agency list, stop database files, bus/train arrivals, vehicles and
// shapes, bike stations and MTA status, answered from the SQL text in stubs/server/data (JDK HTTP server, 127.0.0.1 only).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataServer {
    private static final String[] CTA_LINES = {"RED", "BLUE", "GREEN", "BROWN", "PURPLE", "PURPLE_EXPRESS", "YELLOW", "PINK", "ORANGE"};
    private static final String[] CTA_KEYS = {"Red", "Blue", "G", "Brn", "P", "Pexp", "Y", "Pnk", "Org"};
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private final HttpServer http;
    private final Path dir;
    private final Connection server;
    private final Map<String, Connection> dbs = new HashMap<>();
    private final Map<String, Path> files = new HashMap<>();
    private final Map<String, ZoneId> zones = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private DataServer(int port) throws Exception {
        Path data = dataDir();
        dir = Files.createTempDirectory("stubserver");
        server = DriverManager.getConnection("jdbc:sqlite::memory:");
        runSql(server, data.resolve("server.sql"));
        for (Object[] a : rows(server, "SELECT code, version, time_zone FROM agencies")) {
            String name = a[0] + "-" + a[1] + ".db";
            Path file = dir.resolve(name);
            Connection db = DriverManager.getConnection("jdbc:sqlite:" + file);
            db.setAutoCommit(false);
            runSql(db, data.resolve("schema.sql"));
            if (Files.exists(data.resolve(a[0] + ".sql"))) {
                runSql(db, data.resolve(a[0] + ".sql"));
            }
            db.commit();
            dbs.put((String) a[0], db);
            files.put(name, file);
            zones.put((String) a[0], ZoneId.of((String) a[2]));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static DataServer start(int port) {
        try {
            return new DataServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("data server did not start", e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            server.close();
            for (Connection db : dbs.values()) {
                db.close();
            }
            for (Path f : files.values()) {
                Files.deleteIfExists(f);
            }
            Files.deleteIfExists(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DataServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.getBaseUrl());
    }

    // stubs/server/data, found from the system property stubserver.data or the working directory
    private static Path dataDir() throws Exception {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return Paths.get(prop);
        }
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve("stubs/server/data"))) {
                return d.resolve("stubs/server/data");
            }
        }
        throw new IOException("stubs/server/data not found; set -Dstubserver.data");
    }

    private static void runSql(Connection c, Path sql) throws Exception {
        String text = new String(Files.readAllBytes(sql), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        try (Statement st = c.createStatement()) {
            for (String s : text.split(";\\s*(\\n|$)")) {
                if (!s.trim().isEmpty()) {
                    st.executeUpdate(s);
                }
            }
        }
    }

    private static List<Object[]> rows(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Object[]> out = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] r = new Object[n];
                    for (int i = 0; i < n; i++) {
                        r[i] = rs.getObject(i + 1);
                    }
                    out.add(r);
                }
            }
            return out;
        }
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            Object answer = answer(ex);
            if (answer == null) {
                code = 404;
                type = "text/plain";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof Path) {
                type = "application/octet-stream";
                body = Files.readAllBytes((Path) answer);
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }

    private Object answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(ex.getRequestMethod());
        long now = System.currentTimeMillis();
        Matcher m;
        if (get && path.equals("/v1/agencies")) {
            return agencies();
        }
        if ("POST".equals(ex.getRequestMethod()) && path.equals("/v1/databases")) {
            return database(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("agency_code"));
        }
        if (!get) {
            return null;
        }
        if ((m = match("/agency-stop-database/([^/]+)", path)) != null) {
            return files.get(m.group(1));
        }
        if (path.equals("/v1/mta/alerts.json")) {
            return status();
        }
        if (path.equals("/v2/mtasubway/vehicles.json")) {
            return subwayShapes();
        }
        if ((m = match("/v1/mta/station/([^/]+)\\.json", path)) != null) {
            return mtaArrivals(m.group(1), now);
        }
        if ((m = match("/v2/([^/]+)/vehicles/([^/]+)\\.json", path)) != null) {
            return vehicles(m.group(1), m.group(2), now);
        }
        if ((m = match("/v1/([^/]+)/stop/([^/]+)\\.json", path)) != null) {
            return busArrivals(m.group(1), m.group(2), form(ex.getRequestURI().getRawQuery()).get("route_id"), now);
        }
        if ((m = match("/v1/([^/]+)/station\\.json", path)) != null) {
            return bikeStations(m.group(1), now);
        }
        if ((m = match("/v1/([^/]+)/train/([^/]+)\\.json", path)) != null) {
            return ctaArrivals(m.group(1), m.group(2), now);
        }
        return null;
    }

    private Object agencies() throws SQLException {
        Map<Object, List<Object>> byCity = new LinkedHashMap<>();
        List<Object> cities = new ArrayList<>();
        for (Object[] a : rows(server, "SELECT city_code, city_name, code, display_name, version FROM agencies")) {
            if (!byCity.containsKey(a[0])) {
                byCity.put(a[0], new ArrayList<>());
                cities.add(map("displayName", a[1], "code", a[0], "agencies", byCity.get(a[0])));
            }
            byCity.get(a[0]).add(map("code", a[2], "cityCode", a[0], "displayName", a[3], "version", a[4]));
        }
        return map("cities", cities);
    }

    private Object database(String agencyCode) throws SQLException {
        List<Object[]> a = rows(server, "SELECT code, version FROM agencies WHERE code = ?", agencyCode);
        return a.isEmpty() ? null : map("databaseName", a.get(0)[0] + "-" + a.get(0)[1] + ".db");
    }

    // {headway, minutes between stops, phase} of a route, in minutes
    private int[] schedule(String agency, String route) throws SQLException {
        List<Object[]> s = rows(server, "SELECT headway_min, minutes_per_stop, phase_min FROM schedules WHERE agency = ? AND route_num = ?", agency, route);
        return s.isEmpty() ? new int[]{10, 3, 0} : new int[]{(int) num(s.get(0)[0]), (int) num(s.get(0)[1]), (int) num(s.get(0)[2])};
    }

    // the next three arrivals after now of vehicles reaching the stop offsetMin minutes after leaving their first stop
    private List<Map<String, Object>> nextArrivals(String agency, int[] s, int offsetMin, int salt, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        long headway = s[0] * 60000L;
        long first = now + Math.floorMod((s[2] + salt + offsetMin) * 60000L - now, headway);
        for (int k = 0; k < 3; k++) {
            long t = first + k * headway;
            long min = (t - now) / 60000L;
            out.add(map("arrival_time", min < 1 ? "Due" : min + " min", "timestamp", t,
                    "absolute_time", CLOCK.format(Instant.ofEpochMilli(t).atZone(zones.get(agency)))));
        }
        return out;
    }

    private List<Map<String, Object>> alerts(String agency, List<String> routes) throws SQLException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] a : rows(server, "SELECT route_num, headline, short_desc, long_desc_html FROM alerts WHERE agency = ?", agency)) {
            for (String r : routes) {
                if (r.equalsIgnoreCase((String) a[0])) {
                    out.add(map("headline", a[1], "affected_routes", Arrays.asList(a[0]), "short_desc", a[2], "long_desc_html", a[3]));
                    break;
                }
            }
        }
        return out;
    }

    // a stop id, or the one its legacy id maps to, or null
    private String resolveStop(Connection db, String stopId) throws SQLException {
        for (int i = 0; i < 5 && stopId != null; i++) {
            if (!rows(db, "SELECT stop_id FROM stops WHERE stop_id = ?", stopId).isEmpty()) {
                return stopId;
            }
            List<Object[]> mapped = rows(db, "SELECT stop_id FROM legacy_stop_mapping WHERE legacy_stop_id = ?", stopId);
            stopId = mapped.isEmpty() ? null : (String) mapped.get(0)[0];
        }
        return null;
    }

    private Object busArrivals(String agency, String stopId, String routeIds, long now) throws SQLException {
        Connection db = dbs.get(agency);
        String stop = db == null ? null : resolveStop(db, stopId);
        if (stop == null) {
            return null;
        }
        List<String> wanted = routeIds == null || routeIds.isEmpty() ? null : Arrays.asList(routeIds.split(","));
        List<Map<String, Object>> arrivals = new ArrayList<>();
        List<String> routes = new ArrayList<>();
        for (Object[] r : rows(db, "SELECT route_num, trip_id, direction, trip_headsign, stop_sequence FROM routes WHERE stop_id = ? ORDER BY route_num, trip_id", stop)) {
            String route = (String) r[0];
            if (wanted != null && !wanted.contains(route)) {
                continue;
            }
            if (!routes.contains(route)) {
                routes.add(route);
            }
            int[] s = schedule(agency, route);
            for (Map<String, Object> a : nextArrivals(agency, s, ((int) num(r[4]) - 1) * s[1], Math.floorMod(r[1].hashCode(), s[0]), now)) {
                a.put("direction_name", r[2]);
                a.put("headsign", r[3]);
                a.put("route_number", route);
                arrivals.add(a);
            }
        }
        arrivals.sort(Comparator.comparingLong(a -> (Long) a.get("timestamp")));
        return map("arrivals", arrivals, "alerts", alerts(agency, routes));
    }

    private Object mtaArrivals(String stopId, long now) throws SQLException {
        Connection db = dbs.get("mta-subway");
        String stop = resolveStop(db, stopId);
        if (stop == null) {
            return null;
        }
        Map<String, List<Map<String, Object>>> routes = new LinkedHashMap<>();
        for (Object[] r : rows(db, "SELECT route_num, trip_id, direction, direction_id, stop_sequence FROM routes WHERE stop_id = ? ORDER BY route_num, direction_id", stop)) {
            String route = (String) r[0];
            List<Map<String, Object>> list = routes.computeIfAbsent(route, k -> new ArrayList<>());
            Object dest = rows(db, "SELECT stop_id FROM routes WHERE trip_id = ? ORDER BY stop_sequence DESC LIMIT 1", r[1]).get(0)[0];
            if (dest.equals(stop)) {
                continue;
            }
            int[] s = schedule("mta-subway", route);
            for (Map<String, Object> a : nextArrivals("mta-subway", s, ((int) num(r[4]) - 1) * s[1], (int) num(r[3]) * 2, now)) {
                a.put("direction_name", r[2]);
                a.put("direction_id", r[3]);
                a.put("dest_stop_id", dest);
                a.put("route", route);
                list.add(a);
            }
        }
        return map("routes", routes, "alerts", alerts("mta-subway", new ArrayList<>(routes.keySet())));
    }

    private Object ctaArrivals(String agency, String mapId, long now) throws SQLException {
        if (!"cta-train".equals(agency)) {
            return null;
        }
        Connection db = dbs.get(agency);
        List<Object[]> station = rows(db, "SELECT * FROM train_stops WHERE map_id = ?", mapId);
        if (station.isEmpty()) {
            return null;
        }
        Map<String, List<Map<String, Object>>> routes = new LinkedHashMap<>();
        for (int i = 0; i < CTA_LINES.length; i++) {
            int index = (int) num(station.get(0)[8 + i]);
            if (index <= 0) {
                continue;
            }
            List<Object[]> line = rows(db, "SELECT map_id, station_name FROM train_stops WHERE " + CTA_LINES[i] + " > 0 ORDER BY " + CTA_LINES[i]);
            List<Map<String, Object>> list = new ArrayList<>();
            int[] s = schedule(agency, CTA_KEYS[i]);
            for (int dir : new int[]{1, 5}) {
                Object[] dest = dir == 1 ? line.get(line.size() - 1) : line.get(0);
                if (dest[0].equals(mapId)) {
                    continue;
                }
                int stops = dir == 1 ? index - 1 : line.size() - index;
                for (Map<String, Object> a : nextArrivals(agency, s, stops * s[1], dir, now)) {
                    a.put("direction_name", dest[1]);
                    a.put("direction_id", dir);
                    a.put("dest_stop_id", dest[0]);
                    a.put("route", "PINK".equals(CTA_LINES[i]) ? "Pink" : CTA_KEYS[i]);
                    list.add(a);
                }
            }
            routes.put(CTA_KEYS[i], list);
        }
        return map("routes", routes, "alerts", alerts(agency, new ArrayList<>(routes.keySet())));
    }

    private static List<Map<String, Object>> points(List<Object[]> rows) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Object[] p : rows) {
            points.add(map("lat", p[0], "lon", p[1], "sequence", p[2]));
        }
        return points;
    }

    private Object vehicles(String agency, String route, long now) throws SQLException {
        Connection db = dbs.get(agency);
        List<Object[]> trips = db == null ? new ArrayList<>()
                : rows(db, "SELECT trip_id, trip_headsign FROM routes WHERE route_num = ? GROUP BY trip_id ORDER BY direction_id, trip_id", route);
        if (trips.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> shapes = new ArrayList<>();
        List<Map<String, Object>> vehicles = new ArrayList<>();
        int[] s = schedule(agency, route);
        for (Object[] trip : trips) {
            List<Object[]> pts = rows(db, "SELECT s.latitude, s.longitude, r.stop_sequence FROM routes r JOIN stops s ON s.stop_id = r.stop_id WHERE r.trip_id = ? ORDER BY r.stop_sequence", trip[0]);
            shapes.add(map("points", points(pts)));
            long headway = s[0] * 60000L, leg = s[1] * 60000L;
            long elapsed = Math.floorMod(now - (s[2] + Math.floorMod(trip[0].hashCode(), s[0])) * 60000L, headway);
            for (long t = elapsed; t <= (pts.size() - 1) * leg || t == elapsed; t += headway) {
                int i = (int) Math.min(t / leg, pts.size() - 2);
                double f = Math.min(1.0, (t - i * leg) / (double) leg);
                Object[] a = pts.get(Math.max(i, 0)), b = pts.get(Math.min(i + 1, pts.size() - 1));
                double lat = num(a[0]) + (num(b[0]) - num(a[0])) * f, lon = num(a[1]) + (num(b[1]) - num(a[1])) * f;
                int heading = (int) Math.round(Math.toDegrees(Math.atan2((num(b[1]) - num(a[1])) * Math.cos(Math.toRadians(lat)), num(b[0]) - num(a[0]))) + 360) % 360;
                int id = 1000 + Math.floorMod((trip[0] + "/" + (now - t) / headway).hashCode(), 9000);
                vehicles.add(map("latitude", lat, "longitude", lon, "id", id, "heading", heading, "destination", trip[1], "route", route));
            }
        }
        return map("vehicles", vehicles, "shapes", shapes);
    }

    private Object subwayShapes() throws SQLException {
        Connection db = dbs.get("mta-subway");
        Map<String, Object> shapes = new LinkedHashMap<>();
        for (Object[] r : rows(db, "SELECT route_num, route_color FROM route_names ORDER BY route_num")) {
            List<Object[]> pts = rows(db, "SELECT s.latitude, s.longitude, r.stop_sequence FROM routes r JOIN stops s ON s.stop_id = r.stop_id WHERE r.route_num = ? AND r.direction_id = 0 ORDER BY r.stop_sequence", r[0]);
            shapes.put((String) r[0], map("color", r[1], "groups", Arrays.asList(map("points", points(pts)))));
        }
        return map("shapes", shapes);
    }

    private Object status() throws SQLException {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object[] l : rows(server, "SELECT name, status, text FROM line_status")) {
            lines.add(map("name", l[0], "status", l[1], "text", l[2]));
        }
        return map("service", map("subway", map("line", lines)));
    }

    // free bikes change every minute; bikes and free docks add up to the station's docks
    private Object bikeStations(String agency, long now) throws SQLException {
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Object[] b : rows(server, "SELECT station_id, name, latitude, longitude, total_docks FROM bike_stations WHERE agency = ?", agency)) {
            int total = (int) num(b[4]);
            int bikes = (int) Math.floorMod((long) num(b[0]) * 7 + now / 60000L, (long) total + 1);
            stations.add(map("name", b[1], "totalDocks", total, "latitude", b[2], "longitude", b[3], "availableBikes", bikes, "availableDocks", total - bikes));
        }
        return stations.isEmpty() ? null : map("stations", stations);
    }
}
