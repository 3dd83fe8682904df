// Stand-in for the two servers the app talks to, which cannot be had here: the salon API
// (<host>/Appoinments/api/index.php/... and the pictures under /Appoinments/admin/profile/) and the
// dentist API (ServerUtils.FolderName). One small HTTP server on 127.0.0.1; its state lives in
// memory, seeded from stubs/server/salon.json, and every answer is computed from that state and
// from what earlier requests stored (customers, uploads, appointments, notifications).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final Path DIR = Paths.get("stubs", "server");
    static final String SALON_API = "/Appoinments/api/index.php/";
    static final String PICTURES = "/Appoinments/admin/profile/";
    static final String DENTIST_API = "/demoApp/dentist/dentist.php/";
    static final int DAYS_AHEAD = 60;

    private final JSONObject data;
    private final HttpServer server;
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, JSONObject> customers = new HashMap<>();
    final List<JSONObject> appointments = new ArrayList<>();
    final List<JSONObject> notifications = new ArrayList<>();

    /** The seed data of stubs/server/salon.json, for a caller that wants to change it first. */
    public static JSONObject loadData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(DIR.resolve("salon.json")), StandardCharsets.UTF_8));
    }

    public StandInServer(JSONObject data) throws IOException {
        this.data = data;
        pictures.put("salon.png", Files.readAllBytes(DIR.resolve("salon.png")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:40123, for ServerUtils.SALONSERVER and SERVERNAME. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out;
        String type = "application/json";
        int status = 200;
        try {
            synchronized (this) {
                if (path.startsWith(PICTURES)) {
                    out = pictures.get(path.substring(PICTURES.length()));
                    type = "image/png";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else if (path.startsWith(SALON_API)) {
                    out = salon(path.substring(SALON_API.length()).split("/"), body,
                            ex.getRequestHeaders().getFirst("Content-Type")).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith(DENTIST_API)) {
                    out = dentist(path.substring(DENTIST_API.length()).split("/", -1), body).toString()
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    out = new byte[0];
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject salon(String[] p, byte[] body, String contentType) throws Exception {
        switch (p[0]) {
            case "getclient":
                return new JSONObject().put("Result", "success")
                        .put("Clientdetails", new JSONArray().put(data.getJSONObject("client")));
            case "getcategory":
                return new JSONObject().put("Result", "Success").put("CategoryList", data.getJSONArray("categories"));
            case "gettiming":
                return timing(p[3]);
            case "getappointment":
                return appointmentsOf(p[1], p[2]);
            case "getnotification":
                return new JSONObject().put("Result", "Success").put("NotifyList", new JSONArray(notifications));
            case "register":
                return register(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            case "uploadimage":
                return upload(body, contentType);
            case "bookappoinment":
                return book(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            case "cancelappoinment":
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String why = cancel(req.getString("app_id"), req.optString("notes"));
                return why == null
                        ? new JSONObject().put("Result", "Success").put("appoinment", "Appoinment Cancelled Successfully")
                        : new JSONObject().put("Result", "Failed").put("UserDetails", why);
            default:
                return new JSONObject().put("Result", "Failed").put("UserDetails", "Unknown request " + p[0]);
        }
    }

    private JSONObject dentist(String[] p, byte[] body) throws Exception {
        switch (p[0]) {
            case "getHours":
                return new JSONObject().put("result", "success").put("Hours Details", data.getJSONArray("officeHours"));
            case "getSlotTime":
                String date = new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("slot_date");
                JSONArray free = new JSONArray();
                for (String time : slotsOn(date)) {
                    if (!isBooked(date, time)) {
                        free.put(new JSONObject().put("currentdate", date).put("slot_time", time));
                    }
                }
                return new JSONObject().put("result", "Success").put("Timing Details", free);
            case "cancelappoinment":
                return new JSONObject().put("result", cancel(p.length > 1 ? p[1] : "", "") == null ? "success" : "failed");
            default:
                return new JSONObject().put("result", "failed");
        }
    }

    /** The slots of one yyyy-MM-dd date: its custom timings, else its weekday's, none on a holiday. */
    List<String> slotsOn(String date) throws JSONException, ParseException {
        List<String> slots = new ArrayList<>();
        JSONArray times = null;
        if (data.getJSONObject("customDates").has(date)) {
            times = data.getJSONObject("customDates").getJSONArray(date);
        } else if (!contains(data.getJSONArray("holidays"), date)) {
            times = data.getJSONObject("weekly").optJSONArray(dayName(ymd().parse(date)));
        }
        for (int i = 0; times != null && i < times.length(); i++) {
            slots.add(times.getString(i));
        }
        return slots;
    }

    private JSONObject timing(String from) throws Exception {
        JSONObject weekly = data.getJSONObject("weekly");
        JSONArray daysOn = new JSONArray();
        JSONArray daysOnTiming = new JSONArray();
        for (String day : keys(weekly)) {
            daysOn.put(new JSONObject().put("Days", day));
            daysOnTiming.put(new JSONObject().put(day, slotObjects(weekly.getJSONArray(day))));
        }
        JSONArray daysOff = new JSONArray();
        JSONArray offNames = data.getJSONArray("daysOff");
        for (int i = 0; i < offNames.length(); i++) {
            daysOff.put(new JSONObject().put("Days", offNames.getString(i)));
        }
        JSONArray holidays = new JSONArray();
        JSONArray holidayDates = data.getJSONArray("holidays");
        for (int i = 0; i < holidayDates.length(); i++) {
            holidays.put(new JSONObject().put("Holidays", holidayDates.getString(i)));
        }
        JSONObject custom = data.getJSONObject("customDates");
        JSONArray customDates = new JSONArray();
        JSONArray customTimings = new JSONArray();
        for (String date : keys(custom)) {
            customDates.put(new JSONObject().put("Dates", date));
            customTimings.put(new JSONObject().put(date, slotObjects(custom.getJSONArray(date))));
        }

        String nextDate = "", nextTime = "", next = "No slots available";
        Calendar day = Calendar.getInstance();
        day.setTime(ymd().parse(from));
        Date now = new Date();
        search:
        for (int i = 0; i < DAYS_AHEAD; i++, day.add(Calendar.DATE, 1)) {
            String date = ymd().format(day.getTime());
            for (String time : slotsOn(date)) {
                if (!slotFormat().parse(date + " " + time).before(now) && !isBooked(date, time)) {
                    nextDate = date;
                    nextTime = time;
                    next = new SimpleDateFormat("EEE dd MMM yyyy", Locale.ENGLISH).format(day.getTime()) + ", " + time;
                    break search;
                }
            }
        }
        return new JSONObject().put("result", "Success")
                .put("Nextavailable time", next).put("NextTime", nextTime).put("NextDate", nextDate)
                .put("DaysOn", daysOn).put("DaysOn Timing", daysOnTiming).put("DaysOff", daysOff)
                .put("Holiday Dates", holidays).put("CustomDates", customDates).put("CustomDate Timings", customTimings);
    }

    private JSONObject appointmentsOf(String customer, String today) throws JSONException {
        JSONArray history = new JSONArray();
        JSONArray future = new JSONArray();
        for (JSONObject a : appointments) {
            if (a.getString("customer_id").equals(customer)) {
                (a.getString("appoinment_date").compareTo(today) < 0 ? history : future).put(a);
            }
        }
        String none = "No Appionments Available";
        return new JSONObject().put("Result", "Success")
                .put("AppiontmentHistory", history.length() == 0 ? none : history)
                .put("FutureAppiontment", future.length() == 0 ? none : future);
    }

    private JSONObject register(JSONObject req) throws JSONException {
        if (req.optString("firstname").isEmpty() || req.optString("mobile").isEmpty()) {
            return new JSONObject().put("Result", "Failed").put("UserDetails", "First name and mobile are required");
        }
        String device = req.optString("device_code");
        JSONObject known = customers.get(device);
        String id = known != null ? known.getString("customer_id") : String.valueOf(customers.size() + 1);
        customers.put(device, req.put("customer_id", id));
        return new JSONObject().put("Result", "Success").put("customer_id", id);
    }

    /** Keeps the multipart part "profile" as a picture and answers the name it is served under. */
    private JSONObject upload(byte[] body, String contentType) throws JSONException {
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"profile\"");
        if (part < 0) {
            return new JSONObject().put("Result", "Failed").put("UserDetails", "No picture sent");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + b, start);
        String name = "customer" + (pictures.size()) + ".png";
        byte[] picture = new byte[end - start];
        System.arraycopy(body, start, picture, 0, picture.length);
        pictures.put(name, picture);
        return new JSONObject().put("Result", "Success").put("profile_image", name);
    }

    private JSONObject book(JSONObject req) throws Exception {
        String date = req.getString("appoinment_date");
        String time = req.getString("app_starttime");
        if (isBooked(date, time)) {
            return new JSONObject().put("Result", "Failed").put("UserDetails", "This slot is already booked");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        String id = String.valueOf(appointments.size() + 1);
        String end = time;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time));
            c.add(Calendar.HOUR_OF_DAY, 1);
            end = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
        } catch (ParseException ignored) {
        }
        JSONObject a = new JSONObject().put("appoinment_id", id).put("client_id", req.optString("client_id"))
                .put("customer_id", req.optString("customer_id")).put("firstname", req.optString("firstname"))
                .put("lastname", req.optString("lastname")).put("mobile", req.optString("mobile"))
                .put("email", req.optString("email")).put("category", req.optString("category"))
                .put("appoinment_date", date).put("app_starttime", time).put("app_endtime", end)
                .put("status", req.optString("status", "Pending")).put("added_date", now).put("updated_date", now);
        appointments.add(a);
        notify(a, "Appointment booked for " + date + " at " + time, "Booked");
        return new JSONObject().put("Result", "Success").put("appoinment_id", id);
    }

    /** Null when the appointment was cancelled, else why not. */
    private String cancel(String id, String notes) throws JSONException {
        for (JSONObject a : appointments) {
            if (a.getString("appoinment_id").equals(id)) {
                if (a.getString("status").equals("Cancelled")) {
                    return "Appoinment already cancelled";
                }
                a.put("status", "Cancelled").put("notes", notes).put("updated_date",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                notify(a, "Appointment on " + a.getString("appoinment_date") + " at "
                        + a.getString("app_starttime") + " cancelled", "Cancelled");
                return null;
            }
        }
        return "No such appoinment";
    }

    private void notify(JSONObject a, String message, String status) throws JSONException {
        notifications.add(new JSONObject().put("notify_id", String.valueOf(notifications.size() + 1))
                .put("client_id", a.getString("client_id")).put("customer_id", a.getString("customer_id"))
                .put("appoinment_id", a.getString("appoinment_id")).put("message", message).put("status", status)
                .put("sent_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date())));
    }

    boolean isBooked(String date, String time) throws JSONException {
        for (JSONObject a : appointments) {
            if (a.getString("appoinment_date").equals(date) && a.getString("app_starttime").equals(time)
                    && !a.getString("status").equals("Cancelled")) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray slotObjects(JSONArray times) throws JSONException {
        JSONArray slots = new JSONArray();
        for (int i = 0; i < times.length(); i++) {
            slots.put(new JSONObject().put("slot_time", times.getString(i)));
        }
        return slots;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String dayName(Date date) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
    }

    private static SimpleDateFormat ymd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    private static SimpleDateFormat slotFormat() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
    }
}
