// Stand-in for the railway data API server that the app's TrainApi calls: the data side. It loads
// stubs/data/railserver/rail-data.json (see that file's "_format") and answers the schedule, seat
// and fare questions RailServer needs. Invented data; no real timetable or provider behind it.
package railserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RailData {

    static final String RESOURCE = "/railserver/rail-data.json";

    /** Day codes Monday first, as the app's run-day circles expect. */
    static final String[] DAY_CODES = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    /** The app's own date form; parsing also takes unpadded day and month ("5-3-2024"). */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter DMY_LENIENT =
            DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter COMPACT =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");

    static final class Station {
        String code;
        String name;
        double lat;
        double lng;
    }

    static final class Stop {
        String station;
        String arr;
        String dep;
        int day;
        int km;

        LocalTime arrTime() {
            return arr == null ? null : LocalTime.parse(arr, HHMM);
        }

        LocalTime depTime() {
            return dep == null ? null : LocalTime.parse(dep, HHMM);
        }

        /** The departure's run day: the next day when it is earlier in the clock than the arrival. */
        int depDay() {
            return arr != null && dep != null && depTime().isBefore(arrTime()) ? day + 1 : day;
        }

        /** Scheduled arrival for a run that leaves its first station on start; null at the first stop. */
        LocalDateTime arrivalOn(LocalDate start) {
            return arr == null ? null : start.plusDays(day - 1L).atTime(arrTime());
        }

        /** Scheduled departure for a run that leaves its first station on start; null at the last stop. */
        LocalDateTime departureOn(LocalDate start) {
            return dep == null ? null : start.plusDays(depDay() - 1L).atTime(depTime());
        }
    }

    static final class Train {
        String number;
        String name;
        @SerializedName("runs_on")
        List<String> runsOn;
        @SerializedName("delay_minutes")
        int delayMinutes;
        Map<String, Integer> seats;
        List<Stop> stops;

        int stopIndex(String code) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).station.equalsIgnoreCase(code.trim())) {
                    return i;
                }
            }
            return -1;
        }

        boolean runsOnWeekday(DayOfWeek day) {
            return runsOn.contains(DAY_CODES[day.getValue() - 1]);
        }

        /** Whether a run leaves the first station on start. */
        boolean runsOn(LocalDate start) {
            return runsOnWeekday(start.getDayOfWeek());
        }

        /** The date the run that leaves stop at its departure (or reaches it, at the end) started. */
        LocalDate startDateAt(Stop stop, LocalDate dateAtStop) {
            int day = stop.dep != null ? stop.depDay() : stop.day;
            return dateAtStop.minusDays(day - 1L);
        }
    }

    static final class Passenger {
        @SerializedName("booking_status")
        String bookingStatus;
        @SerializedName("current_status")
        String currentStatus;

        boolean holdsSeat() {
            return currentStatus == null || !currentStatus.toUpperCase(Locale.ROOT).startsWith("CAN");
        }
    }

    static final class Booking {
        String pnr;
        String train;
        JsonElement doj;
        String from;
        String to;
        String boarding;
        String upto;
        @SerializedName("class")
        String travelClass;
        @SerializedName("chart_prepared")
        boolean chartPrepared;
        List<Passenger> passengers;
    }

    static final class Cancellation {
        JsonElement date;
        List<String> trains;
    }

    static final class TravelClass {
        String code;
        String name;
        @SerializedName("fare_per_km")
        double farePerKm;
        int rac;
    }

    static final class Quota {
        String code;
        String name;
        @SerializedName("fare_factor")
        double fareFactor;
    }

    static final class AgeBand {
        int from;
        int to;
        double factor;
        String label;
    }

    List<Station> stations;
    List<Train> trains;
    List<Booking> bookings;
    List<Cancellation> cancellations;
    List<TravelClass> classes;
    List<Quota> quotas;
    @SerializedName("age_bands")
    List<AgeBand> ageBands;

    /** Loads the file at path, or the class-path resource when path is null. */
    static RailData load(String path) throws IOException {
        InputStream in = path != null ? new FileInputStream(path) : RailData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException("rail data not found on the class path: " + RESOURCE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RailData data = new Gson().fromJson(reader, RailData.class);
            data.check();
            return data;
        }
    }

    /** Fails early on a data file whose stations, times or bookings don't fit together. */
    private void check() {
        for (Train train : trains) {
            for (Stop stop : train.stops) {
                require(station(stop.station) != null, "train " + train.number + ": unknown station " + stop.station);
                stop.arrTime();
                stop.depTime();
            }
            for (String code : train.seats.keySet()) {
                require(travelClass(code) != null, "train " + train.number + ": unknown class " + code);
            }
        }
        for (Booking booking : bookings) {
            Train train = train(booking.train);
            require(train != null, "PNR " + booking.pnr + ": unknown train " + booking.train);
            require(train.stopIndex(booking.from) >= 0 && train.stopIndex(booking.to) >= 0
                    && train.stopIndex(booking.boarding) >= 0 && train.stopIndex(booking.upto) >= 0,
                    "PNR " + booking.pnr + ": a station is not on train " + booking.train);
        }
    }

    private static void require(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException("rail data: " + message);
        }
    }

    /** Parses dd-MM-yyyy (day and month may be unpadded) or yyyyMMdd. */
    static LocalDate parseDate(String text) {
        String t = text.trim();
        try {
            return t.matches("\\d{8}") ? LocalDate.parse(t, COMPACT) : LocalDate.parse(t, DMY_LENIENT);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("date must be dd-MM-yyyy or yyyyMMdd: " + text);
        }
    }

    /** A data-file date: "dd-MM-yyyy" or {"days_from_today": n}. */
    static LocalDate resolveDate(JsonElement date, LocalDate today) {
        if (date.isJsonObject()) {
            JsonObject relative = date.getAsJsonObject();
            return today.plusDays(relative.get("days_from_today").getAsLong());
        }
        return parseDate(date.getAsString());
    }

    Station station(String code) {
        for (Station station : stations) {
            if (station.code.equalsIgnoreCase(code.trim())) {
                return station;
            }
        }
        return null;
    }

    Train train(String number) {
        for (Train train : trains) {
            if (train.number.equals(number.trim())) {
                return train;
            }
        }
        return null;
    }

    Booking booking(String pnr) {
        for (Booking booking : bookings) {
            if (booking.pnr.equals(pnr.trim())) {
                return booking;
            }
        }
        return null;
    }

    TravelClass travelClass(String code) {
        for (TravelClass travelClass : classes) {
            if (travelClass.code.equalsIgnoreCase(code.trim())) {
                return travelClass;
            }
        }
        return null;
    }

    /** Looks a quota up by its code; "RC(RAC)" is looked up as "RC". */
    Quota quota(String code) {
        String bare = code.trim();
        int paren = bare.indexOf('(');
        if (paren > 0) {
            bare = bare.substring(0, paren).trim();
        }
        for (Quota quota : quotas) {
            if (quota.code.equalsIgnoreCase(bare)) {
                return quota;
            }
        }
        return null;
    }

    /** The fare factor for an age such as "27"; text that is not a number counts as an adult. */
    double ageFactor(String age) {
        String digits = age.trim().replaceFirst("^(\\d+).*$", "$1");
        if (!digits.matches("\\d{1,3}")) {
            return 1.0;
        }
        int years = Integer.parseInt(digits);
        for (AgeBand band : ageBands) {
            if (years >= band.from && years <= band.to) {
                return band.factor;
            }
        }
        return 1.0;
    }

    /** Whether the run of train that leaves its first station on start is cancelled. */
    boolean isCancelled(Train train, LocalDate start, LocalDate today) {
        for (Cancellation cancellation : cancellations) {
            if (cancellation.trains.contains(train.number) && resolveDate(cancellation.date, today).equals(start)) {
                return true;
            }
        }
        return false;
    }

    /** The trains cancelled on the runs that leave their first station on date. */
    List<Train> cancelledOn(LocalDate date, LocalDate today) {
        List<Train> result = new ArrayList<Train>();
        for (Train train : trains) {
            if (isCancelled(train, date, today)) {
                result.add(train);
            }
        }
        return result;
    }

    /**
     * Passengers holding a seat of travelClass on the run of train that starts on start, between
     * stops from and to (indexes). A booking holds its seat from its boarding point to its
     * reservation-upto station; every quota shares the class's seats.
     */
    int seatsTaken(Train train, LocalDate start, String travelClass, int from, int to, LocalDate today) {
        int taken = 0;
        for (Booking booking : bookings) {
            if (!booking.train.equals(train.number) || !booking.travelClass.equalsIgnoreCase(travelClass)) {
                continue;
            }
            Stop fromStop = train.stops.get(train.stopIndex(booking.from));
            LocalDate bookedStart = train.startDateAt(fromStop, resolveDate(booking.doj, today));
            int board = train.stopIndex(booking.boarding);
            int upto = train.stopIndex(booking.upto);
            if (bookedStart.equals(start) && board < to && from < upto) {
                taken += seatHolders(booking);
            }
        }
        return taken;
    }

    private static int seatHolders(Booking booking) {
        int count = 0;
        for (Passenger passenger : booking.passengers) {
            if (passenger.holdsSeat()) {
                count++;
            }
        }
        return count;
    }
}
