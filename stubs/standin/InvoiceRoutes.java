/*
 * Stand-in API server (see ApiServer.java): the paths of invoices, estimates, bills, payments, saved items and invoice settings,
 * written from the screens that call them.
 *
 * Callers: All_Invoice_web, All_Estimates, All_Bills, Invoice_Settings, Edit_Appointments, Time_track,
 * Timemanagement_timesheet (getsetting); Invoice_generalpreferences, Invoice_statementpreferences (savesetting);
 * Invoice_tds (savetds); Invoice_Settings (logoupload); List_Invoice_web with LoadInvoices/FetchStatus/LoginRequest,
 * List_Estimates with ListEstimatesFetchInvoices/ListEstimatesFetchStatus, List_Bills with LoadBills/LoadStatus
 * (lists and bulk actions); Add_/Edit_Invoice_web, Add_/Edit_Estimates, Add_/Edit_Bills (send); Payment_web,
 * Add_Payment_web (payments); Invoice_saveditems, Add_Items (saved items).
 *
 * Records kept:
 *  - "invoicesettings": one map per business (venid), made with defaults on first read. "tds" is the text of a
 *    JSON array of {item_type tax|discount|shipping, item_name, amount, defaults}; "businesslogo" is the address
 *    of the last uploaded logo (served by this server) or "".
 *  - "invoicelogos": uploaded logos (logoid, venid, bytes).
 *  - "invoices", "estimates", "bills": one map per statement as the add screens send it, with invid (new id),
 *    encryptid (the id the edit screens send back), venid, total, paymentdue Due|Paid, statement_status
 *    (unsent|sent|archive), statement_type ("" or "Closed"), estimates also acceptstatus (yes|no); dates kept in the
 *    form the edit screens parse (MM/dd/yyyy hh:mm:ss a); line_items and pricing_items as JSON-array text.
 *    Rows carry the customer's names (connection_id is a clientid of AccountRoutes' "customers"), "overdue"
 *    (yes|no) and the settings the edit screens read (decimalplaces, businesslogo, mail flags).
 *  - "invoicepayments": payments of an invoice (paymentid, venid, invid, payment_* fields).
 *  - "savedproperties": saved items, tasks, expenses and trips (propertyid, venid, propertytype, propertyname,
 *    amount, description).
 *  - "dashboardsessions": sessions of the web dashboard login.
 *  - "outbox" (shared with AccountRoutes): the mails a "Save & Send" would send.
 *  - "tracks" (ProjectRoutes' time entries): a statement made from tracked time (track "yes", propertyid)
 *    marks those entries "billed".
 * An add is refused as the add screens expect: "expired" for a lapsed paid package (Login lets only a lapsed
 * free package in), "limit exceeded" past the line-item cap the screens state (free/trial 3, business 10,
 * enterprise none).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wires request paths on an ApiServer to handlers that keep all invoice data in its in-memory
 * tables, one business identified by venid. The caller is found by business() from the token owner
 * or the sent venid, and customerOf() narrows reads to a customer's own statements. settingsOf()
 * lazily creates each business's settings map, which saveSettings, saveTds and logoUpload change
 * in place and row() copies into every statement it returns. send() creates or edits a statement,
 * then may log an activity, mark tracked time billed and queue a mail. Payments sum into the
 * invoice's paid state, and bulk updates change status words in place.
 */
final class InvoiceRoutes {
    private InvoiceRoutes() {
    }

    /** The date form the list and edit screens parse; the add screens send yyyy-MM-dd. */
    static final String STORED_DATE = "MM/dd/yyyy hh:mm:ss a";

    /** Settings keys and the values a new business starts with. */
    private static final String[][] SETTING_DEFAULTS = {
            {"currency", "usd"}, {"invoicedue", "0"}, {"estimatedue", "0"}, {"billdue", "0"},
            {"decimalplaces", "2"}, {"tdsformat", "0"}, {"invoicedefaulttxt", ""}, {"businesslogo", ""},
            {"tds", "[]"}, {"attachpdf", "0"}, {"bcc", "0"}, {"statusalerts", "0"}, {"partialpayments", "0"},
            {"paymentreceipts", "0"}, {"paymentreminder", "0"}, {"estimateattachpdf", "0"}, {"estimatebcc", "0"},
            {"estimatestatusalerts", "0"}, {"currencyformat", "symbol"}, {"currencyposition", "left"},
            {"financialyear", "1"}, {"mileageunit", "mile"}, {"invoicebranding", "0"}, {"invoicedefaulttab", "all"},
            {"estimatedefaulttab", "all"}, {"billdefaulttab", "all"}};
    /** Settings the rows carry for the edit screens (the add screens send the flags; these fill the rest). */
    private static final String[] ROW_SETTINGS = {"decimalplaces", "businesslogo", "partialpayments",
            "paymentreceipts", "statusalerts", "bcc", "paymentreminder", "attachpdf", "estimateattachpdf",
            "estimatebcc", "estimatestatusalerts"};
    /** Row fields the list and edit screens read with getString, "" when never sent. */
    private static final String[] ROW_TEXT = {"statement_currency", "statement_date", "statement_due_date",
            "statement_notes", "dueafter", "statement_type", "statement_status", "total", "connection_id"};
    /** Status words an edit sends as "" to leave them as they are. */
    private static final List<String> KEPT_WHEN_EMPTY = Arrays.asList("statement_status", "statement_type",
            "acceptstatus", "paymentdue", "submit");

    static void register(ApiServer s) {
        // ---- settings -----------------------------------------------------------------------
        s.api("/invoice/getsetting", c -> getSettings(s, c));
        s.api("/estimate/getsetting", c -> getSettings(s, c));
        s.api("/invoice/savesetting", c -> saveSettings(s, c));
        s.api("/invoice/savetds", c -> saveTds(s, c));
        s.api("/invoice/logoupload", c -> logoUpload(s, c));
        s.host("/invoice-logo", c -> logo(s, c));

        // ---- invoices, estimates, bills -----------------------------------------------------
        s.api("/invoice/getinvoice", c -> list(s, c, "invoices"));
        s.api("/invoice/sendinvoice", c -> send(s, c, "invoices"));
        s.api("/invoice/invoiceupdate", c -> update(s, c, "invoices", "invoiceid"));
        s.api("/estimate/getestimate", c -> list(s, c, "estimates"));
        s.api("/estimate/sendestimate", c -> send(s, c, "estimates"));
        s.api("/estimate/estimateupdate", c -> update(s, c, "estimates", "estimateid"));
        s.api("/bills/getbill", c -> list(s, c, "bills"));
        s.api("/bills/sendbill", c -> send(s, c, "bills"));
        s.api("/bills/billupdate", c -> update(s, c, "bills", "billid"));

        // ---- payments -----------------------------------------------------------------------
        s.api("/invoice/getpayment", c -> payments(s, c));
        s.api("/invoice/savepayment", c -> savePayment(s, c));

        // ---- saved items --------------------------------------------------------------------
        s.api("/invoice/getsavedlist", c -> savedList(s, c));
        s.api("/invoice/saveproperty", c -> saveProperty(s, c));
        s.api("/invoice/deleteproperty", c -> deleteProperty(s, c));

        // ---- web dashboard login (globalclass.invoiceServiceHost) ---------------------------
        s.host("/invoices/loaddata.aspx/crmlogin", c -> dashboardLogin(s, c));
    }

    // ---- settings -------------------------------------------------------------------------------

    /** A one-object array, as every reader takes element [0]. */
    private static Object getSettings(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        if (venid.isEmpty()) return ApiServer.map("status", "data missing");
        List<Object> out = new ArrayList<>();
        out.add(new LinkedHashMap<>(settingsOf(s, venid)));
        return out;
    }

    /** General and statement preferences: each sends only its own keys (org.json leaves out nulls). */
    private static Object saveSettings(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        if (venid.isEmpty()) return ApiServer.map("status", "data missing");
        Map<String, Object> set = settingsOf(s, venid);
        Map<String, String> f = fields(c);
        for (String[] d : SETTING_DEFAULTS)
            if (!d[0].equals("tds") && !d[0].equals("businesslogo") && f.containsKey(d[0])) set.put(d[0], f.get(d[0]));
        return ApiServer.map("status", "success");
    }

    /** Invoice_tds: the items of one type (protype) replace the stored items of that type. */
    private static Object saveTds(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        String type = c.s("protype");
        if (venid.isEmpty() || !Arrays.asList("tax", "discount", "shipping").contains(type))
            return ApiServer.map("status", "data missing");
        Map<String, Object> set = settingsOf(s, venid);
        JsonArray kept = new JsonArray();
        for (JsonElement e : parseArray(ApiServer.str(set, "tds")))
            if (!e.isJsonObject() || !type.equals(text(e.getAsJsonObject().get("item_type")))) kept.add(e);
        JsonElement items = json(c).get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject in = e.getAsJsonObject(), item = new JsonObject();
                item.addProperty("item_type", type);
                item.addProperty("item_name", text(in.get("item_name")));
                item.addProperty("amount", text(in.get("amount")));
                item.addProperty("defaults", text(in.get("defaults")).isEmpty() ? "0" : text(in.get("defaults")));
                kept.add(item);
            }
        }
        set.put("tds", kept.toString());
        return ApiServer.map("status", "success");
    }

    /**
     * Invoice_Settings via httpclassImageupload: one multipart part named "files" whose disposition also
     * carries venid="..."; the image is kept and businesslogo points at it.
     */
    private static Object logoUpload(ApiServer s, ApiServer.Call c) {
        String body = new String(c.bytes, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        int head = body.indexOf("\r\n\r\n");
        String venid = business(c);
        if (venid.isEmpty() && head > 0) {
            Matcher m = Pattern.compile("venid=\"([^\"]*)\"").matcher(body.substring(0, head));
            if (m.find()) venid = m.group(1);
        }
        if (venid.isEmpty() || eol <= 0 || head < 0) return ApiServer.map("status", "data missing");
        String delimiter = "\r\n" + body.substring(0, eol);
        int start = head + 4, end = body.indexOf(delimiter, start);
        if (end < 0) end = body.length();
        if (end <= start) return ApiServer.map("status", "data missing");
        final String owner = venid;
        s.delete("invoicelogos", r -> ApiServer.str(r, "venid").equals(owner));
        Map<String, Object> logo = s.insert("invoicelogos", "logoid", ApiServer.map("venid", venid,
                "bytes", Arrays.copyOfRange(c.bytes, start, end), "uploaded", now()));
        settingsOf(s, venid).put("businesslogo", s.base() + "/invoice-logo?id=" + ApiServer.str(logo, "logoid"));
        return ApiServer.map("status", "success");
    }

    /** The logo address stored in businesslogo (read by Picasso and the add/edit screens). */
    private static Object logo(ApiServer s, ApiServer.Call c) {
        Map<String, Object> logo = s.first("invoicelogos", r -> ApiServer.str(r, "logoid").equals(c.s("id")));
        if (logo == null) {
            c.status = 404;
            c.contentType = "text/plain";
            return "no such logo";
        }
        c.contentType = "image/jpeg";
        return logo.get("bytes");
    }

    /** The business's settings map, made with the defaults (currency from the account) on first use. */
    private static Map<String, Object> settingsOf(ApiServer s, String venid) {
        synchronized (s.table("invoicesettings")) {
            Map<String, Object> set = s.first("invoicesettings", r -> ApiServer.str(r, "venid").equals(venid));
            if (set != null) return set;
            set = new LinkedHashMap<>();
            set.put("venid", venid);
            for (String[] d : SETTING_DEFAULTS) set.put(d[0], d[1]);
            // the account's currency reads "America (USA), Dollars-USD-$": the code is the middle part
            Map<String, Object> a = s.first("accounts", r -> ApiServer.str(r, "venid").equals(venid));
            String[] cur = ApiServer.str(a, "currency").split("-");
            if (cur.length >= 2 && cur[1].trim().length() == 3) set.put("currency", cur[1].trim().toLowerCase(Locale.ROOT));
            s.table("invoicesettings").add(set);
            return set;
        }
    }

    // ---- invoices, estimates, bills -----------------------------------------------------------

    /**
     * The caller's statements, newest first: a business gets all of its own, a customer those made out to
     * it. Always an array ([] when none): the list screens parse the reply as an array.
     */
    private static Object list(ApiServer s, ApiServer.Call c, String table) {
        String venid = business(c);
        String clientid = customerOf(c);
        List<Object> out = new ArrayList<>();
        if (venid.isEmpty() && clientid.isEmpty()) return out;
        List<Map<String, Object>> rows = s.select(table, r -> (venid.isEmpty() || ApiServer.str(r, "venid").equals(venid))
                && (clientid.isEmpty() || ApiServer.str(r, "connection_id").equals(clientid)));
        Collections.reverse(rows);
        for (Map<String, Object> r : rows) out.add(row(s, r, table));
        return out;
    }

    /** A stored statement as the list and edit screens read it. */
    private static Map<String, Object> row(ApiServer s, Map<String, Object> rec, String table) {
        String venid = ApiServer.str(rec, "venid");
        Map<String, Object> set = settingsOf(s, venid);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : ROW_SETTINGS) out.put(k, ApiServer.str(set, k));
        for (String k : ROW_TEXT) out.put(k, "");
        out.put("line_items", "[]");
        out.put("pricing_items", "[]");
        out.put("paymentdue", "Due");
        if (table.equals("estimates")) out.put("acceptstatus", "no");
        out.putAll(rec);
        out.remove("laststatus");
        Map<String, Object> cu = s.first("customers", r -> ApiServer.str(r, "venid").equals(venid)
                && ApiServer.str(r, "clientid").equals(ApiServer.str(rec, "connection_id")));
        out.put("firstname", ApiServer.str(cu, "firstname"));
        out.put("lastname", ApiServer.str(cu, "lastname"));
        out.put("overdue", overdue(ApiServer.str(rec, "statement_due_date")) ? "yes" : "no");
        return out;
    }

    /**
     * Add (action create; duplicates and converted estimates too) or edit (action edit, invid = the row's
     * encryptid). Reply {status success|limit exceeded|expired|data missing, message}.
     */
    private static Object send(ApiServer s, ApiServer.Call c, String table) {
        String venid = business(c);
        Map<String, String> f = fields(c);
        String noun = table.equals("invoices") ? "Invoice" : table.equals("estimates") ? "Estimate" : "Bill";
        if (venid.isEmpty() || f.getOrDefault("connection_id", "").isEmpty())
            return ApiServer.map("status", "data missing", "message", "Choose a client");
        Map<String, Object> rec;
        if (f.getOrDefault("action", "").equals("edit")) {
            String id = f.getOrDefault("invid", "");
            rec = s.first(table, r -> ApiServer.str(r, "venid").equals(venid) && !id.isEmpty()
                    && (ApiServer.str(r, "encryptid").equals(id) || ApiServer.str(r, "invid").equals(id)));
            if (rec == null) return ApiServer.map("status", "data missing", "message", noun + " not found");
        } else {
            Map<String, Object> account = s.first("accounts", r -> ApiServer.str(r, "venid").equals(venid));
            String refusal = packageRefusal(account, parseArray(f.get("line_items")).size());
            if (refusal != null) return ApiServer.map("status", refusal, "message", refusal.equals("expired")
                    ? "Your package has expired. Please renew your package to add more."
                    : "Your package limit has been exceeded. Please upgrade your package.");
            rec = new LinkedHashMap<>();
            rec.put("venid", venid);
            rec.put("encryptid", UUID.randomUUID().toString().replace("-", ""));
            rec.put("statement_status", "unsent");
            rec.put("statement_type", "");
            rec.put("paymentdue", "Due");
            if (table.equals("estimates")) rec.put("acceptstatus", "no");
            rec.put("createdon", now());
        }
        for (Map.Entry<String, String> e : f.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (k.equals("action") || k.equals("invid") || k.equals("venid") || k.equals("Total")) continue;
            if (KEPT_WHEN_EMPTY.contains(k) && v.isEmpty()) continue;
            if (k.equals("statement_date") || k.equals("statement_due_date")) v = storedDate(v);
            rec.put(k, v);
        }
        if (f.containsKey("Total")) rec.put("total", f.get("Total"));
        rec.put("updatedon", now());
        String activity = rec.containsKey("invid") ? "UPDATE" : "INSERT";
        if (!rec.containsKey("invid")) rec = s.insert(table, "invid", rec);
        if (table.equals("invoices"))
            SocialRoutes.recordActivity(s, venid, "invoice", activity, ApiServer.str(rec, "connection_id"), row(s, rec, table));
        // made from tracked time (Time_track, case "All"): the entries are billed now (ProjectRoutes' "tracks")
        if (f.getOrDefault("track", "").equals("yes"))
            for (String id : f.getOrDefault("propertyid", "").split(","))
                for (Map<String, Object> t : s.select("tracks", r -> ApiServer.str(r, "venid").equals(venid)
                        && !id.trim().isEmpty() && ApiServer.str(r, "propertyid").equals(id.trim())))
                    t.put("status", "billed");
        String submit = f.getOrDefault("submit", "");
        if (submit.equals("save_send") || submit.equals("save_mark_sent")) mailTo(s, rec, noun);
        return ApiServer.map("status", "success", "message", noun + " saved", "invid", ApiServer.str(rec, "invid"),
                "encryptid", ApiServer.str(rec, "encryptid"));
    }

    /**
     * Bulk actions of the list screens: ids comma-separated in idField, operation delete, archive,
     * unarchive, markpaid, markunpaid, marksent, cancel (to Closed) or reopen.
     */
    private static Object update(ApiServer s, ApiServer.Call c, String table, String idField) {
        String venid = business(c);
        List<String> ids = new ArrayList<>();
        for (String id : c.s(idField).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        String op = c.s("operation");
        List<Map<String, Object>> recs = s.select(table, r -> ApiServer.str(r, "venid").equals(venid)
                && ids.contains(ApiServer.str(r, "invid")));
        if (venid.isEmpty() || recs.isEmpty()) return ApiServer.map("status", "data missing");
        switch (op) {
            case "delete":
                s.delete(table, recs::contains);
                if (table.equals("invoices"))
                    s.delete("invoicepayments", p -> ApiServer.str(p, "venid").equals(venid) && ids.contains(ApiServer.str(p, "invid")));
                break;
            case "archive":
                for (Map<String, Object> r : recs) {
                    if (!"archive".equals(r.get("statement_status"))) r.put("laststatus", ApiServer.str(r, "statement_status"));
                    r.put("statement_status", "archive");
                }
                break;
            case "unarchive":
                for (Map<String, Object> r : recs) {
                    if (!"archive".equals(r.get("statement_status"))) continue;
                    String before = ApiServer.str(r, "laststatus");
                    r.put("statement_status", before.isEmpty() ? "unsent" : before);
                }
                break;
            case "markpaid":
            case "markunpaid":
                for (Map<String, Object> r : recs) r.put("paymentdue", op.equals("markpaid") ? "Paid" : "Due");
                break;
            case "marksent":
                for (Map<String, Object> r : recs) {
                    if ("archive".equals(r.get("statement_status"))) r.put("laststatus", "sent");
                    else r.put("statement_status", "sent");
                }
                break;
            case "cancel":
            case "reopen":
                for (Map<String, Object> r : recs) r.put("statement_type", op.equals("cancel") ? "Closed" : "");
                break;
            default:
                return ApiServer.map("status", "invalid operation");
        }
        return ApiServer.map("status", "success");
    }

    /** The line-item cap of the add screens: free/trial 3, business 10, enterprise none; a lapsed paid package none. */
    private static String packageRefusal(Map<String, Object> account, int lines) {
        if (account == null) return null;
        String pkg = ApiServer.str(account, "packagetype");
        Date expiry = parse(ApiServer.str(account, "expirydate"), STORED_DATE);
        if (!pkg.equals("free") && expiry != null && expiry.before(new Date())) return "expired";
        int cap = pkg.equals("free") || pkg.equals("trial") ? 3 : pkg.equals("business") ? 10 : -1;
        return cap >= 0 && lines > cap ? "limit exceeded" : null;
    }

    /** What the real service mails on "Save & Send": kept in the outbox. */
    private static void mailTo(ApiServer s, Map<String, Object> rec, String noun) {
        // No mail is sent here: the message is only inserted into the outbox table, and it is
        // skipped entirely when the customer has no emailid.
        String venid = ApiServer.str(rec, "venid");
        Map<String, Object> cu = s.first("customers", r -> ApiServer.str(r, "venid").equals(venid)
                && ApiServer.str(r, "clientid").equals(ApiServer.str(rec, "connection_id")));
        Map<String, Object> biz = s.first("accounts", r -> ApiServer.str(r, "venid").equals(venid));
        if (cu == null || ApiServer.str(cu, "emailid").isEmpty()) return;
        s.insert("outbox", "mailid", ApiServer.map("to", ApiServer.str(cu, "emailid"),
                "subject", noun + " " + ApiServer.str(rec, "invid") + " from " + ApiServer.str(biz, "businessname"),
                "body", noun + " total " + ApiServer.str(rec, "total") + ", due " + ApiServer.str(rec, "statement_due_date"),
                "password", "", "sent", now()));
    }

    // ---- payments -----------------------------------------------------------------------------

    /** Payment_web: the payments of one invoice ({status no data} when none: the screen shows nodata). */
    private static Object payments(ApiServer s, ApiServer.Call c) {
        Map<String, Object> inv = invoiceFor(s, c, c.s("invid"));
        List<Map<String, Object>> rows = inv == null ? new ArrayList<>() : s.select("invoicepayments",
                p -> ApiServer.str(p, "venid").equals(ApiServer.str(inv, "venid")) && ApiServer.str(p, "invid").equals(ApiServer.str(inv, "invid")));
        if (rows.isEmpty()) return ApiServer.map("status", "no data");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows) out.add(new LinkedHashMap<>(p));
        return out;
    }

    /** Add_Payment_web: action create (payment_status completed) or edit (paymentid; an empty status keeps it). */
    private static Object savePayment(ApiServer s, ApiServer.Call c) {
        if (!customerOf(c).isEmpty()) return ApiServer.map("status", "data missing");
        Map<String, Object> inv = invoiceFor(s, c, c.s("invid"));
        Map<String, String> f = fields(c);
        if (inv == null || f.getOrDefault("payment_amount", "").isEmpty() || f.getOrDefault("payment_date", "").isEmpty())
            return ApiServer.map("status", "data missing");
        String venid = ApiServer.str(inv, "venid"), invid = ApiServer.str(inv, "invid");
        Map<String, Object> p;
        if (f.getOrDefault("action", "").equals("edit")) {
            p = s.first("invoicepayments", r -> ApiServer.str(r, "venid").equals(venid) && ApiServer.str(r, "invid").equals(invid)
                    && ApiServer.str(r, "paymentid").equals(f.getOrDefault("paymentid", "")));
            if (p == null) return ApiServer.map("status", "data missing");
        } else {
            p = s.insert("invoicepayments", "paymentid", ApiServer.map("venid", venid, "invid", invid,
                    "payment_status", "completed", "createdon", now()));
        }
        for (String k : new String[]{"payment_date", "payment_type", "payment_amount", "payment_details", "payment_status"})
            if (f.containsKey(k) && !(k.equals("payment_status") && f.get(k).isEmpty())) p.put(k, f.get(k));
        if (!p.containsKey("payment_details")) p.put("payment_details", "");
        Map<String, Object> activity = row(s, inv, "invoices");
        activity.putAll(p);
        SocialRoutes.recordActivity(s, venid, "payment", f.getOrDefault("action", "").equals("edit") ? "UPDATE" : "INSERT",
                ApiServer.str(inv, "connection_id"), activity);
        // paid in full: the invoice turns Paid
        double paid = 0;
        for (Map<String, Object> r : s.select("invoicepayments", r -> ApiServer.str(r, "venid").equals(venid) && ApiServer.str(r, "invid").equals(invid)))
            paid += number(ApiServer.str(r, "payment_amount"));
        double total = number(ApiServer.str(inv, "total"));
        if (total > 0 && paid >= total) inv.put("paymentdue", "Paid");
        return ApiServer.map("status", "success", "paymentid", ApiServer.str(p, "paymentid"));
    }

    /** The caller's invoice of that id: the business's own, or for a customer one made out to it. */
    private static Map<String, Object> invoiceFor(ApiServer s, ApiServer.Call c, String invid) {
        String venid = business(c), clientid = customerOf(c);
        if (invid.isEmpty() || (venid.isEmpty() && clientid.isEmpty())) return null;
        return s.first("invoices", r -> (ApiServer.str(r, "invid").equals(invid) || ApiServer.str(r, "encryptid").equals(invid))
                && (venid.isEmpty() || ApiServer.str(r, "venid").equals(venid))
                && (clientid.isEmpty() || ApiServer.str(r, "connection_id").equals(clientid)));
    }

    // ---- saved items --------------------------------------------------------------------------

    /**
     * Invoice_saveditems and Add_Items: always an array ([] when none). Invoice_saveditems keeps its old list
     * on an object reply, so a "no data" object would leave a deleted last item on screen.
     */
    private static Object savedList(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : s.select("savedproperties", r -> !venid.isEmpty() && ApiServer.str(r, "venid").equals(venid)))
            out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** Invoice_saveditems: an empty propertyid adds, else that entry is changed. */
    private static Object saveProperty(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        Map<String, String> f = fields(c);
        String id = f.getOrDefault("propertyid", "");
        if (venid.isEmpty() || f.getOrDefault("propertytype", "").isEmpty() || f.getOrDefault("propertyname", "").isEmpty())
            return ApiServer.map("status", "data missing");
        Map<String, Object> p;
        if (id.isEmpty()) {
            p = s.insert("savedproperties", "propertyid", ApiServer.map("venid", venid, "description", ""));
        } else {
            p = s.first("savedproperties", r -> ApiServer.str(r, "venid").equals(venid) && ApiServer.str(r, "propertyid").equals(id));
            if (p == null) return ApiServer.map("status", "data missing");
        }
        for (String k : new String[]{"propertytype", "propertyname", "amount", "description"})
            if (f.containsKey(k)) p.put(k, f.get(k));
        if (!p.containsKey("amount")) p.put("amount", "");
        return ApiServer.map("status", "success", "propertyid", ApiServer.str(p, "propertyid"));
    }

    /** Invoice_saveditems: one id or several, comma-separated. */
    private static Object deleteProperty(ApiServer s, ApiServer.Call c) {
        String venid = business(c);
        List<String> ids = Arrays.asList(c.s("propertyid").split(","));
        int n = s.delete("savedproperties", r -> !venid.isEmpty() && ApiServer.str(r, "venid").equals(venid)
                && ids.contains(ApiServer.str(r, "propertyid")));
        return ApiServer.map("status", n > 0 ? "success" : "data missing");
    }

    // ---- web dashboard ------------------------------------------------------------------------

    /**
     * LoginRequest: the stored username and password; reply {d: success|failed} (an .aspx page method) with
     * the session cookie, which List_Invoice_web reads in every case.
     */
    private static Object dashboardLogin(ApiServer s, ApiServer.Call c) {
        String user = c.s("username"), password = c.s("password");
        Map<String, Object> who = AccountRoutes.byEmail(s, user);
        if (who == null || !ApiServer.str(who, "password").equals(password))
            who = AccountRoutes.customerByLogin(s, user, password);
        Map<String, Object> session = s.insert("dashboardsessions", "sessionid", ApiServer.map(
                "venid", ApiServer.str(who, "venid"), "clientid", ApiServer.str(who, "clientid"),
                "authenticated", who != null, "createdon", now()));
        c.replyHeaders.put("Set-Cookie", "ASP.NET_SessionId=" + UUID.randomUUID().toString().replace("-", "")
                + ApiServer.str(session, "sessionid") + "; path=/; HttpOnly");
        return ApiServer.map("d", who != null ? "success" : "failed");
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The caller's business: the token owner's venid, else the venid sent. */
    private static String business(ApiServer.Call c) {
        return c.account != null ? ApiServer.str(c.account, "venid") : c.s("venid");
    }

    /** The customer's clientid when a customer calls (by token, or a bare clientid without venid), else "". */
    private static String customerOf(ApiServer.Call c) {
        if (c.account != null) return "customer".equals(c.account.get("type")) ? ApiServer.str(c.account, "clientid") : "";
        return c.s("venid").isEmpty() ? c.s("clientid") : "";
    }

    /** The JSON body as sent (numbers and nested arrays keep their text), or an empty object. */
    private static JsonObject json(ApiServer.Call c) {
        try {
            JsonElement e = JsonParser.parseString(c.raw);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        return new JsonObject();
    }

    /** Every field of the body as text: values as sent, arrays and objects as their JSON text. */
    private static Map<String, String> fields(ApiServer.Call c) {
        Map<String, String> f = new LinkedHashMap<>();
        JsonObject j = json(c);
        if (j.size() > 0) {
            for (Map.Entry<String, JsonElement> e : j.entrySet())
                if (!e.getValue().isJsonNull()) f.put(e.getKey(), text(e.getValue()));
        } else {
            for (String k : c.body.keySet()) f.put(k, c.s(k));
        }
        return f;
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        return new JsonArray();
    }

    /** yyyy-MM-dd (what the add and edit screens send) in the stored form; anything else as sent. */
    private static String storedDate(String v) {
        Date d = parse(v, "yyyy-MM-dd");
        return d == null || !v.trim().matches("\\d{4}-\\d{2}-\\d{2}") ? v : new SimpleDateFormat(STORED_DATE, Locale.US).format(d);
    }

    /** Due before today. */
    private static boolean overdue(String due) {
        Date d = parse(due, STORED_DATE);
        if (d == null) return false;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return d.before(today.getTime());
    }

    private static Date parse(String v, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(v.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** An amount as the screens show it ("1,234.50", "$ 12"), 0 when none. */
    private static double number(String v) {
        try {
            return Double.parseDouble(v.replaceAll("[^0-9.\\-]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat(STORED_DATE, Locale.US).format(new Date());
    }
}
