// Stand-in for the railway data API server that the app's TrainApi calls (the real one can't be
// had). A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, answering the
// ten TrainApi paths in the JSON shapes of the app's model classes. Every answer is computed from
// the request and the data file stubs/data/railserver/rail-data.json (see RailData); nothing is a
// canned reply.
//
// The API key: the server's own key is the system property rail.api.key, else the environment
// variable RAIL_API_KEY, else the default "standin-key". A request whose key differs gets 403.
// Dates are taken as dd-MM-yyyy or yyyyMMdd. "Now" and "today" are the server's clock in the system
// time zone.
//
// Use: RailServer.start(0) in a test (returns the port; base URL http://127.0.0.1:PORT/), or run
// main [port] [data file] (port also from -Drail.server.port, default 8089; data file also from
// -Drail.data.file, default the class-path resource /railserver/rail-data.json).
package railserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import railserver.RailData.Booking;
import railserver.RailData.Passenger;
import railserver.RailData.Quota;
import railserver.RailData.Station;
import railserver.RailData.Stop;
import railserver.RailData.Train;
import railserver.RailData.TravelClass;

public final class RailServer {

    static final String DEFAULT_KEY = "standin-key";
    static final int DEFAULT_PORT = 8089;

    /** Seat availability answers this many consecutive dates from the one asked (the app pages by 6). */
    static final int AVAILABILITY_DAYS = 6;

    /** Arrivals look at most this many hours ahead. */
    static final int MAX_ARRIVAL_HOURS = 168;

    /** The TrainApi paths; {name} is one path segment, and {key} is the API key. */
    private static final String[] ROUTES = {
        "suggest-station/name/{text}/apikey/{key}",
        "suggest-train/train/{text}/apikey/{key}",
        "between/source/{src}/dest/{dst}/date/{date}/apikey/{key}",
        "route/train/{no}/apikey/{key}",
        "live/train/{no}/date/{date}/apikey/{key}",
        "pnr-status/pnr/{pnr}/apikey/{key}",
        "fare/train/{no}/source/{from}/dest/{to}/age/{age}/quota/{quota}/date/{date}/apikey/{key}",
        "check-seat/train/{no}/source/{src}/dest/{dst}/date/{date}/class/{cls}/quota/{quota}/apikey/{key}",
        "cancelled/date/{date}/apikey/{key}",
        "arrivals/station/{code}/hours/{hours}/apikey/{key}",
    };

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static RailData data;
    private static String apiKey;

    private RailServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port) and returns the bound port. Loads the
     * data and reads the key now. If it is already running, returns the running server's port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        data = RailData.load(System.getProperty("rail.data.file"));
        apiKey = configuredKey();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "rail-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", RailServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server if it is running. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty("rail.data.file", args[1]);
        }
        String portText = args.length > 0 ? args[0] : System.getProperty("rail.server.port", "" + DEFAULT_PORT);
        int port = start(Integer.parseInt(portText.trim()));
        System.out.println("http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static String configuredKey() {
        String key = System.getProperty("rail.api.key");
        if (key == null || key.isEmpty()) {
            key = System.getenv("RAIL_API_KEY");
        }
        return key == null || key.isEmpty() ? DEFAULT_KEY : key;
    }

    // ---- HTTP ----

    /** Thrown for a request the server refuses; status is the HTTP status. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            body = answer(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath());
        } catch (Refused e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error("server error: " + e);
        }
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body;
    }

    private static JsonObject answer(String method, String rawPath) {
        if (!"GET".equals(method)) {
            throw new Refused(405, "only GET is answered");
        }
        List<String> segments = segments(rawPath);
        for (String route : ROUTES) {
            Map<String, String> p = match(route, segments);
            if (p != null) {
                if (!apiKey.equals(p.get("key"))) {
                    throw new Refused(403, "invalid api key");
                }
                return dispatch(segments.get(0), p);
            }
        }
        throw new Refused(404, "no such path: " + rawPath);
    }

    /** The decoded path segments, without the leading and one trailing slash. */
    private static List<String> segments(String rawPath) {
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        List<String> result = new ArrayList<String>();
        for (String segment : path.split("/", -1)) {
            result.add(decode(segment));
        }
        return result;
    }

    /** Percent-decodes a path segment ("+" stays a plus sign). */
    private static String decode(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new IllegalArgumentException("bad path segment: " + segment);
        }
    }

    /** The route's {placeholders} filled from segments, or null when they don't fit the route. */
    private static Map<String, String> match(String route, List<String> segments) {
        String[] parts = route.split("/");
        if (parts.length != segments.size()) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("{")) {
                params.put(parts[i].substring(1, parts[i].length() - 1), segments.get(i));
            } else if (!parts[i].equals(segments.get(i))) {
                return null;
            }
        }
        return params;
    }

    private static JsonObject dispatch(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "suggest-station":
                return suggestStation(p.get("text"));
            case "suggest-train":
                return suggestTrain(p.get("text"));
            case "between":
                return between(p.get("src"), p.get("dst"), RailData.parseDate(p.get("date")));
            case "route":
                return route(p.get("no"));
            case "live":
                return live(p.get("no"), RailData.parseDate(p.get("date")));
            case "pnr-status":
                return pnrStatus(p.get("pnr"));
            case "fare":
                RailData.parseDate(p.get("date"));
                return fare(p.get("no"), p.get("from"), p.get("to"), p.get("age"), p.get("quota"));
            case "check-seat":
                return checkSeat(p.get("no"), p.get("src"), p.get("dst"), RailData.parseDate(p.get("date")),
                        p.get("cls"), p.get("quota"));
            case "cancelled":
                return cancelled(RailData.parseDate(p.get("date")));
            default:
                return arrivals(p.get("code"), hours(p.get("hours")));
        }
    }

    private static LocalDateTime now() {
        return LocalDateTime.now();
    }

    // ---- endpoints ----

    /** Stations whose name or code starts with text, ignoring case. */
    static JsonObject suggestStation(String text) {
        String prefix = text.trim().toLowerCase(Locale.ROOT);
        JsonArray stations = new JsonArray();
        for (Station station : data.stations) {
            if (startsWith(station.name, prefix) || startsWith(station.code, prefix)) {
                stations.add(station(station));
            }
        }
        JsonObject body = new JsonObject();
        body.add("stations", stations);
        return body;
    }

    /** Trains whose number or name starts with text, ignoring case. */
    static JsonObject suggestTrain(String text) {
        String prefix = text.trim().toLowerCase(Locale.ROOT);
        JsonArray trains = new JsonArray();
        for (Train train : data.trains) {
            if (startsWith(train.number, prefix) || startsWith(train.name, prefix)) {
                trains.add(trainRef(train));
            }
        }
        JsonObject body = new JsonObject();
        body.add("trains", trains);
        return body;
    }

    /**
     * Trains that stop at src before dst and leave src on date. Their days are the weekdays they
     * leave src (the run days shifted by the source stop's day), Monday first.
     */
    static JsonObject between(String src, String dst, LocalDate date) {
        List<Train> found = new ArrayList<Train>();
        for (Train train : data.trains) {
            int from = train.stopIndex(src);
            int to = train.stopIndex(dst);
            if (from >= 0 && from < to && train.runsOn(train.startDateAt(train.stops.get(from), date))) {
                found.add(train);
            }
        }
        Collections.sort(found, Comparator.comparing((Train t) -> t.stops.get(t.stopIndex(src)).dep));
        JsonArray trains = new JsonArray();
        for (Train train : found) {
            trains.add(betweenEntry(train, train.stopIndex(src), train.stopIndex(dst)));
        }
        JsonObject body = new JsonObject();
        body.add("trains", trains);
        return body;
    }

    private static JsonObject betweenEntry(Train train, int from, int to) {
        Stop src = train.stops.get(from);
        Stop dst = train.stops.get(to);
        LocalDate anyStart = LocalDate.of(2000, 1, 1);
        Duration travel = Duration.between(src.departureOn(anyStart), dst.arrivalOn(anyStart));
        JsonObject entry = trainRef(train);
        entry.addProperty("src_departure_time", src.dep);
        entry.addProperty("dest_arrival_time", dst.arr);
        entry.addProperty("travel_time", String.format("%02d:%02d", travel.toHours(), travel.toMinutes() % 60));
        entry.addProperty("distance", dst.km - src.km);
        entry.add("from_station", station(data.station(src.station)));
        entry.add("to_station", station(data.station(dst.station)));
        entry.add("days", runDays(train, src.depDay() - 1));
        entry.add("classes", classes(train));
        return entry;
    }

    /**
     * The train, its run days and its stops. An unknown train gets an empty route (the app shows
     * "Not Found...").
     */
    static JsonObject route(String number) {
        Train train = data.train(number);
        JsonObject body = new JsonObject();
        JsonArray route = new JsonArray();
        if (train == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("number", number);
            unknown.add("days", new JsonArray());
            body.add("train", unknown);
            body.add("route", route);
            return body;
        }
        for (int i = 0; i < train.stops.size(); i++) {
            route.add(routeStop(train, i));
        }
        JsonObject info = trainRef(train);
        info.add("days", runDays(train, 0));
        info.add("classes", classes(train));
        body.add("train", info);
        body.add("route", route);
        return body;
    }

    private static JsonObject routeStop(Train train, int index) {
        Stop stop = train.stops.get(index);
        Station station = data.station(stop.station);
        JsonObject place = station(station);
        place.addProperty("lat", station.lat);
        place.addProperty("lng", station.lng);
        JsonObject entry = new JsonObject();
        entry.addProperty("no", index + 1);
        entry.add("station", place);
        entry.addProperty("scharr", stop.arr == null ? "Source" : stop.arr);
        entry.addProperty("schdep", stop.dep == null ? "Destination" : stop.dep);
        entry.addProperty("day", stop.day);
        entry.addProperty("distance", stop.km);
        return entry;
    }

    /**
     * The run that leaves the first station on start: each stop's scheduled times, the actual
     * times (schedule plus the train's delay), and whether it has reached the stop by now. An
     * unknown train, or a date it doesn't run or is cancelled, gets an empty route.
     */
    static JsonObject live(String number, LocalDate start) {
        Train train = data.train(number);
        JsonObject body = new JsonObject();
        JsonArray route = new JsonArray();
        if (train == null) {
            body.add("route", route);
            return body;
        }
        body.add("train", trainRef(train));
        body.addProperty("start_date", RailData.DMY.format(start));
        if (!train.runsOn(start)) {
            body.addProperty("message", "The train does not run on that date");
        } else if (data.isCancelled(train, start, now().toLocalDate())) {
            body.addProperty("message", "The train is cancelled on that date");
        } else {
            for (Stop stop : train.stops) {
                route.add(liveStop(train, stop, start));
            }
        }
        body.add("route", route);
        return body;
    }

    private static JsonObject liveStop(Train train, Stop stop, LocalDate start) {
        LocalDateTime schArr = stop.arrivalOn(start);
        LocalDateTime schDep = stop.departureOn(start);
        LocalDateTime actArr = schArr == null ? null : schArr.plusMinutes(train.delayMinutes);
        LocalDateTime actDep = schDep == null ? null : schDep.plusMinutes(train.delayMinutes);
        LocalDateTime reached = actArr != null ? actArr : actDep;
        LocalDateTime left = actDep != null ? actDep : actArr;
        JsonObject entry = new JsonObject();
        entry.add("station", station(data.station(stop.station)));
        entry.addProperty("scharr", stop.arr == null ? "Source" : stop.arr);
        entry.addProperty("schdep", stop.dep == null ? "Destination" : stop.dep);
        entry.addProperty("actarr", actArr == null ? "Source" : RailData.HHMM.format(actArr));
        entry.addProperty("actdep", actDep == null ? "Destination" : RailData.HHMM.format(actDep));
        entry.addProperty("scharr_date", RailData.DMY.format(schArr != null ? schArr : schDep));
        entry.addProperty("actarr_date", RailData.DMY.format(reached));
        entry.addProperty("day", stop.day);
        entry.addProperty("distance", stop.km);
        entry.addProperty("latemin", train.delayMinutes);
        entry.addProperty("has_arrived", !reached.isAfter(now()));
        entry.addProperty("has_departed", !left.isAfter(now()));
        return entry;
    }

    /** The booking; an unknown PNR gets no "pnr" key (the app shows its error). */
    static JsonObject pnrStatus(String pnr) {
        Booking booking = data.booking(pnr);
        if (booking == null) {
            return error("PNR not found: " + pnr);
        }
        Train train = data.train(booking.train);
        JsonObject body = new JsonObject();
        body.addProperty("pnr", booking.pnr);
        body.addProperty("doj", RailData.DMY.format(RailData.resolveDate(booking.doj, now().toLocalDate())));
        body.add("train", trainRef(train));
        body.add("from_station", station(data.station(booking.from)));
        body.add("to_station", station(data.station(booking.to)));
        body.add("boarding_point", station(data.station(booking.boarding)));
        body.add("reservation_upto", station(data.station(booking.upto)));
        body.add("journey_class", travelClass(data.travelClass(booking.travelClass)));
        body.addProperty("chart_prepared", booking.chartPrepared);
        body.addProperty("total_passengers", booking.passengers.size());
        body.add("passengers", passengers(booking));
        return body;
    }

    private static JsonArray passengers(Booking booking) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < booking.passengers.size(); i++) {
            Passenger passenger = booking.passengers.get(i);
            JsonObject entry = new JsonObject();
            entry.addProperty("no", i + 1);
            entry.addProperty("booking_status", passenger.bookingStatus);
            entry.addProperty("current_status", passenger.currentStatus);
            list.add(entry);
        }
        return list;
    }

    /**
     * Each of the train's classes: rate per km x distance between the stops x the age band's
     * factor x the quota's factor, rounded to whole rupees. An unknown train, stations not in that
     * order on it, or an unknown quota give an empty fare list (with an "error").
     */
    static JsonObject fare(String number, String from, String to, String age, String quotaCode) {
        Train train = data.train(number);
        JsonObject info = train == null ? numberOnly(number) : trainRef(train);
        info.addProperty("from_name", stationName(from));
        info.addProperty("to_name", stationName(to));
        JsonObject body = new JsonObject();
        body.add("train", info);
        JsonArray fares = new JsonArray();
        body.add("fare", fares);
        Quota quota = data.quota(quotaCode);
        int i = train == null ? -1 : train.stopIndex(from);
        int j = train == null ? -1 : train.stopIndex(to);
        if (train == null || i < 0 || i >= j || quota == null) {
            body.addProperty("error", train == null ? "unknown train" : quota == null ? "unknown quota"
                    : "the train does not run from " + from + " to " + to);
            return body;
        }
        int km = train.stops.get(j).km - train.stops.get(i).km;
        info.addProperty("distance", km);
        double factor = data.ageFactor(age) * quota.fareFactor;
        for (String code : train.seats.keySet()) {
            TravelClass travelClass = data.travelClass(code);
            JsonObject item = travelClass(travelClass);
            item.addProperty("fare", String.valueOf(Math.round(travelClass.farePerKm * km * factor)));
            fares.add(item);
        }
        return body;
    }

    /**
     * Availability for six dates from date (the date the passenger leaves src): the class's seats
     * less the bookings that overlap src-dst on that run, as "AVAILABLE n", then "RAC n" for the
     * class's RAC places, then "WL n". A date the train doesn't leave src on reads "NOT RUNNING";
     * a cancelled run reads "TRAIN CANCELLED". An unknown train or a class it lacks has no
     * journey_class code, and an unknown quota no quota code (the app shows "Not Found...").
     */
    static JsonObject checkSeat(String number, String src, String dst, LocalDate date, String cls, String quotaCode) {
        Train train = data.train(number);
        TravelClass travelClass = data.travelClass(cls);
        Quota quota = data.quota(quotaCode);
        boolean hasClass = train != null && travelClass != null && train.seats.containsKey(travelClass.code);
        JsonObject body = new JsonObject();
        body.add("train", train == null ? numberOnly(number) : trainRef(train));
        body.add("from_station", station(data.station(src)));
        body.add("to_station", station(data.station(dst)));
        body.add("journey_class", hasClass ? travelClass(travelClass) : new JsonObject());
        body.add("quota", quota == null ? new JsonObject() : quota(quota));
        JsonArray availability = new JsonArray();
        body.add("availability", availability);
        int from = train == null ? -1 : train.stopIndex(src);
        int to = train == null ? -1 : train.stopIndex(dst);
        if (!hasClass || quota == null) {
            return body;
        }
        if (from < 0 || from >= to) {
            body.addProperty("error", "the train does not run from " + src + " to " + dst);
            return body;
        }
        for (int k = 0; k < AVAILABILITY_DAYS; k++) {
            LocalDate day = date.plusDays(k);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", RailData.DMY.format(day));
            entry.addProperty("status", seatStatus(train, travelClass, from, to, day));
            availability.add(entry);
        }
        return body;
    }

    private static String seatStatus(Train train, TravelClass travelClass, int from, int to, LocalDate day) {
        LocalDate today = now().toLocalDate();
        LocalDate start = train.startDateAt(train.stops.get(from), day);
        if (!train.runsOn(start)) {
            return "NOT RUNNING";
        }
        if (data.isCancelled(train, start, today)) {
            return "TRAIN CANCELLED";
        }
        int seats = train.seats.get(travelClass.code);
        int taken = data.seatsTaken(train, start, travelClass.code, from, to, today);
        if (taken < seats) {
            return "AVAILABLE " + (seats - taken);
        }
        int over = taken - seats;
        return over < travelClass.rac ? "RAC " + (over + 1) : "WL " + (over - travelClass.rac + 1);
    }

    /** The trains whose run leaving the first station on date is cancelled. */
    static JsonObject cancelled(LocalDate date) {
        JsonArray trains = new JsonArray();
        for (Train train : data.cancelledOn(date, now().toLocalDate())) {
            Stop first = train.stops.get(0);
            Stop last = train.stops.get(train.stops.size() - 1);
            JsonObject entry = trainRef(train);
            entry.addProperty("start_time", first.dep);
            entry.add("source", station(data.station(first.station)));
            entry.add("dest", station(data.station(last.station)));
            trains.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("trains", trains);
        return body;
    }

    /**
     * Trains whose scheduled arrival at the station (departure, where the train starts there)
     * falls between now and now + hours, on runs that are not cancelled; actual times are schedule
     * plus the train's delay. Sorted by scheduled time.
     */
    static JsonObject arrivals(String code, int hours) {
        LocalDateTime now = now();
        LocalDateTime until = now.plusHours(Math.min(hours, MAX_ARRIVAL_HOURS));
        List<Object[]> found = new ArrayList<Object[]>();
        for (Train train : data.trains) {
            int index = train.stopIndex(code);
            if (index >= 0) {
                addArrivals(found, train, train.stops.get(index), now, until);
            }
        }
        Collections.sort(found, Comparator.comparing((Object[] a) -> (LocalDateTime) a[0]));
        JsonArray trains = new JsonArray();
        for (Object[] arrival : found) {
            trains.add((JsonObject) arrival[1]);
        }
        JsonObject body = new JsonObject();
        body.add("trains", trains);
        return body;
    }

    private static void addArrivals(List<Object[]> found, Train train, Stop stop, LocalDateTime now, LocalDateTime until) {
        LocalDate first = train.startDateAt(stop, now.toLocalDate()).minusDays(1);
        LocalDate last = train.startDateAt(stop, until.toLocalDate());
        for (LocalDate start = first; !start.isAfter(last); start = start.plusDays(1)) {
            LocalDateTime at = stop.arr != null ? stop.arrivalOn(start) : stop.departureOn(start);
            if (train.runsOn(start) && !data.isCancelled(train, start, now.toLocalDate())
                    && !at.isBefore(now) && !at.isAfter(until)) {
                found.add(new Object[] {at, arrival(train, stop, start)});
            }
        }
    }

    private static JsonObject arrival(Train train, Stop stop, LocalDate start) {
        LocalDateTime schArr = stop.arrivalOn(start);
        LocalDateTime schDep = stop.departureOn(start);
        JsonObject entry = trainRef(train);
        entry.addProperty("scharr", stop.arr == null ? "Source" : stop.arr);
        entry.addProperty("schdep", stop.dep == null ? "Destination" : stop.dep);
        entry.addProperty("actarr", schArr == null ? "Source"
                : RailData.HHMM.format(schArr.plusMinutes(train.delayMinutes)));
        entry.addProperty("actdep", schDep == null ? "Destination"
                : RailData.HHMM.format(schDep.plusMinutes(train.delayMinutes)));
        entry.addProperty("scharr_date", RailData.DMY.format(schArr != null ? schArr : schDep));
        entry.addProperty("latemin", train.delayMinutes);
        return entry;
    }

    // ---- JSON pieces ----

    private static boolean startsWith(String value, String lowerPrefix) {
        return value.toLowerCase(Locale.ROOT).startsWith(lowerPrefix);
    }

    private static JsonObject trainRef(Train train) {
        JsonObject ref = new JsonObject();
        ref.addProperty("number", train.number);
        ref.addProperty("name", train.name);
        return ref;
    }

    private static JsonObject numberOnly(String number) {
        JsonObject ref = new JsonObject();
        ref.addProperty("number", number.trim());
        return ref;
    }

    /** {name, code}; for an unknown station, just the code as sent. */
    private static JsonObject station(Station station) {
        JsonObject ref = new JsonObject();
        if (station != null) {
            ref.addProperty("name", station.name);
            ref.addProperty("code", station.code);
        }
        return ref;
    }

    private static String stationName(String code) {
        Station station = data.station(code);
        return station == null ? code.trim() : station.name;
    }

    private static JsonObject travelClass(TravelClass travelClass) {
        JsonObject ref = new JsonObject();
        ref.addProperty("name", travelClass.name);
        ref.addProperty("code", travelClass.code);
        return ref;
    }

    private static JsonObject quota(Quota quota) {
        JsonObject ref = new JsonObject();
        ref.addProperty("code", quota.code);
        ref.addProperty("name", quota.name);
        return ref;
    }

    private static JsonArray classes(Train train) {
        JsonArray list = new JsonArray();
        for (String code : train.seats.keySet()) {
            list.add(travelClass(data.travelClass(code)));
        }
        return list;
    }

    /**
     * Seven {code, runs} entries Monday first; shift moves the run days later by that many days
     * (a stop reached on the train's second day runs the weekday after its start).
     */
    private static JsonArray runDays(Train train, int shift) {
        JsonArray days = new JsonArray();
        for (int d = 0; d < 7; d++) {
            int startDay = Math.floorMod(d - shift, 7);
            JsonObject day = new JsonObject();
            day.addProperty("code", RailData.DAY_CODES[d]);
            day.addProperty("runs", train.runsOn.contains(RailData.DAY_CODES[startDay]) ? "Y" : "N");
            days.add(day);
        }
        return days;
    }

    private static int hours(String text) {
        try {
            int hours = Integer.parseInt(text.trim());
            if (hours < 0) {
                throw new IllegalArgumentException("hours must not be negative: " + text);
            }
            return hours;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("hours must be a whole number: " + text);
        }
    }
}
