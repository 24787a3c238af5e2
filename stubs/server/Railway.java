// Stand-in for the railway server: its timetable, seats and prices, read from server/railway-data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The data file and what is computed from it: trains between two stations on a date, their seats and prices. */
class Railway {

    static final JSONObject DATA = load();
    static final JSONObject CONFIG = DATA.getJSONObject("config");
    /** Seats taken by orders: "number|originDate|seatCode" to count. */
    private static final Map<String, Integer> SOLD = new ConcurrentHashMap<>();

    private static JSONObject load() {
        try (InputStream in = Railway.class.getClassLoader().getResourceAsStream("server/railway-data.json")) {
            if (in == null) {
                throw new IllegalStateException("server/railway-data.json not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray stations() {
        return DATA.getJSONArray("stations");
    }

    static JSONObject station(String name) {
        for (int i = 0; i < stations().size(); i++) {
            if (stations().getJSONObject(i).getString("name").equals(name)) {
                return stations().getJSONObject(i);
            }
        }
        return null;
    }

    /** A stop serves the name asked when it is that station or a station of that city. */
    static boolean serves(String stop, String asked) {
        JSONObject s = station(stop);
        return stop.equals(asked) || (s != null && s.getString("city").equals(asked));
    }

    static String seatName(String code) {
        String name = DATA.getJSONObject("seatTypes").getString(code);
        return name == null ? code : name;
    }

    /** The railway's own clock: Beijing time, as the app's calendars use. */
    static final java.time.ZoneId ZONE = java.time.ZoneId.of("GMT+08:00");

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new RailwayStubServer.Fail("101", "日期格式不对: " + text);
        }
    }

    static int presale() {
        return CONFIG.getIntValue("presalePeriod");
    }

    /** True when the date is past the presale period (tickets not on sale yet). */
    static boolean beyondPresale(LocalDate d) {
        return d.isAfter(today().plusDays(presale() - 1));
    }

    static String stamp(LocalDateTime t) {
        return t.toString().replace('T', ' ').substring(0, 19);
    }

    /** A train's run from one of its stops to a later one, leaving the first on a given date. */
    static class Leg {
        final JSONObject train;
        final JSONArray from, to;
        final LocalDate date, originDate;

        Leg(JSONObject train, int i, int j, LocalDate date) {
            this.train = train;
            JSONArray stops = train.getJSONArray("stops");
            this.from = stops.getJSONArray(i);
            this.to = stops.getJSONArray(j);
            this.date = date;
            this.originDate = date.minusDays(from.getIntValue(3));
            this.first = i == 0;
            this.last = j == stops.size() - 1;
        }

        final boolean first, last;

        String number() {
            return train.getString("number");
        }

        String fromName() {
            return from.getString(0);
        }

        String toName() {
            return to.getString(0);
        }

        String fromTime() {
            return from.getString(2);
        }

        String toTime() {
            return to.getString(1);
        }

        LocalDateTime departs() {
            return date.atTime(LocalTime.parse(fromTime()));
        }

        LocalDateTime arrives() {
            return originDate.plusDays(to.getIntValue(3)).atTime(LocalTime.parse(toTime()));
        }

        LocalDate toDate() {
            return arrives().toLocalDate();
        }

        int minutes() {
            return (int) java.time.Duration.between(departs(), arrives()).toMinutes();
        }

        /** "2小时30分钟", the form the old train list reads. */
        String duration() {
            int m = minutes();
            return (m / 60 > 0 ? m / 60 + "小时" : "") + (m % 60 > 0 ? m % 60 + "分钟" : "");
        }

        JSONArray seats() {
            return train.getJSONArray("seats");
        }

        JSONArray seat(String code) {
            JSONArray seat = find(code);
            if (seat == null) {
                throw new RailwayStubServer.Fail("101", number() + "次没有座位类型 " + code);
            }
            return seat;
        }

        boolean has(String code) {
            return find(code) != null;
        }

        private JSONArray find(String code) {
            for (int k = 0; k < seats().size(); k++) {
                if (seats().getJSONArray(k).getString(0).equals(code)) {
                    return seats().getJSONArray(k);
                }
            }
            return null;
        }

        /** Whether sold-out seats of the train may be grabbed: unless the data says "grab": false. */
        boolean grabbable() {
            return !Boolean.FALSE.equals(train.getBoolean("grab"));
        }

        /** Full fare of the seat type for this run: the rate per km times the distance, to half a yuan. */
        double price(String code) {
            int km = to.getIntValue(4) - from.getIntValue(4);
            return Math.round(seat(code).getDoubleValue(2) * km * 2) / 2.0;
        }

        int left(String code) {
            return Math.max(0, seat(code).getIntValue(1) - SOLD.getOrDefault(key(code), 0));
        }

        /** Takes (n > 0) or gives back (n < 0) seats; false when not enough are left. */
        synchronized boolean take(String code, int n) {
            if (n > 0 && (left(code) < n || beyondPresale(date))) {
                return false;
            }
            SOLD.merge(key(code), n, Integer::sum);
            return true;
        }

        private String key(String code) {
            return number() + "|" + originDate + "|" + code;
        }

        boolean departed() {
            return departs().isBefore(LocalDateTime.now(ZONE));
        }
    }

    /** The trains that stop at both places in that order, leaving on the date; departed ones left out. */
    static List<Leg> search(String fromName, String toName, String date) {
        LocalDate d = date(date);
        if (d.isBefore(today())) {
            throw new RailwayStubServer.Fail("101", "出发日期不能早于今天");
        }
        List<Leg> legs = new ArrayList<>();
        JSONArray trains = DATA.getJSONArray("trains");
        for (int t = 0; t < trains.size(); t++) {
            JSONArray stops = trains.getJSONObject(t).getJSONArray("stops");
            for (int i = 0; i < stops.size() - 1; i++) {
                if (!serves(stops.getJSONArray(i).getString(0), fromName)) {
                    continue;
                }
                for (int j = i + 1; j < stops.size(); j++) {
                    if (serves(stops.getJSONArray(j).getString(0), toName)) {
                        Leg leg = new Leg(trains.getJSONObject(t), i, j, d);
                        if (!leg.departed()) {
                            legs.add(leg);
                        }
                        i = stops.size();
                        break;
                    }
                }
            }
        }
        legs.sort((a, b) -> a.fromTime().compareTo(b.fromTime()));
        return legs;
    }

    /** The one run of a train between the two places on the date, or the error form. */
    static Leg leg(String number, String fromName, String toName, String date) {
        for (Leg leg : search(fromName, toName, date)) {
            if (leg.number().equalsIgnoreCase(number)) {
                return leg;
            }
        }
        throw new RailwayStubServer.Fail("101", date + " " + number + "次不经停" + fromName + "至" + toName + "或已发车");
    }

    static JSONObject train(String number) {
        JSONArray trains = DATA.getJSONArray("trains");
        for (int t = 0; t < trains.size(); t++) {
            if (trains.getJSONObject(t).getString("number").equalsIgnoreCase(number)) {
                return trains.getJSONObject(t);
            }
        }
        throw new RailwayStubServer.Fail("101", "没有车次 " + number);
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
