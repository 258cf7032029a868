/*
 * Part of the stand-in API server (see ApiServer.java); not the real service. The start and account
 * paths: token, sign-up, package choice, business and customer login, the settings request of
 * MainActivity, forgotten and changed passwords, preferences and feedback, and the customer records
 * a business makes (a customer must exist to log in). Written from the app's callers (GetToken,
 * Login, Signup, Signup_step2, Signup_step3, Select_package, Select_payment, MainActivity with
 * LoadSettings/ApplyResponse/SessionFlowCollector.2, ForgetPassword, ChangePassword, Setting,
 * Setting_customization, Setting_colorcustomization(1), Appointment_settings, Suggestions,
 * Add_customer, Edit_customer, Customer, Customer_list).
 *
 * Records kept:
 *  - "accounts": one map per business: type "vendor", venid, staffid "0", staffsid, clientid "00",
 *    emailid, password, business and address fields, packagetype, expirydate, accountstatus
 *    ("active" or "pending"), apps (app names the account is enabled for), settings and colours.
 *  - "customers": one map per customer of a business: type "customer", venid, clientid, the fields
 *    of Add_customer, password (set by sendcredential), settings and colours.
 *  - "packagepayments": package orders made through /service/regpayment (never paid here).
 *  - "outbox": the mails the real service would send (to, subject, body, password).
 *  - "feedback": what Suggestions sends.
 * The bearer-token owner (call.account) is the account map or the customer map itself; both carry
 * "venid" (the business) and "type".
 * New accounts are "free"; the server never grants a paid package: only setPackage does.
 */
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Seconds a token is said to live (GetToken stores it; tokens here live until expireTokens). */
    static final int TOKEN_SECONDS = 86399;
    /** Days a new free account runs before its expiry date. */
    static final int FREE_DAYS = 30;
    /** The expiry form the app parses (Add_Invoice_web sdf11). */
    static final String EXPIRY_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    /** Module keys as MainActivity.prepare1 reads them from "features". */
    static final String[] MODULES = {"Inquiry", "Appointments", "Staff", "Services", "Insights", "Customer",
            "Bookings", "Contracts", "Estimate", "Invoice", "Payments", "Bills", "Track", "Export Data",
            "RecentActivity", "News Feed", "Projects", "Task", "Message", "WorkScheduler", "TimeManagement",
            "TaskManager"};
    /** Module keys a customer's colour features carry (Setting_colorcustomization1). */
    static final String[] CUSTOMER_MODULES = {"Business", "Inquiry", "Appointments", "Services", "Bookings",
            "Contracts", "Invoice", "Payments", "Export Data", "RecentActivity", "News Feed", "Message"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer s) {
        s.api("/gettoken", c -> token(s, c));

        // ---- sign-up and package ------------------------------------------------------------
        s.api("/service/crmcheckregistration", c ->
                ApiServer.map("status", c.s("emailid").isEmpty() ? "data missing"
                        : byEmail(s, c.s("emailid")) != null ? "emailid already exists" : "success"));
        s.api("/signup/crmcheckregistration", c ->
                ApiServer.map("status", c.s("businessname").isEmpty() ? "data missing"
                        : sameBusiness(s, c) != null ? "businessname already exists" : "success"));
        s.api("/signup/register", c -> registerAccount(s, c));
        s.api("/service/regpayment", c -> regpayment(s, c));

        // ---- login and the settings request of MainActivity ---------------------------------
        s.api("/service/crmlogin", c -> businessLogin(s, c));
        s.api("/customer/customerlogin", c -> customerLogin(s, c));
        s.api("/customer/getcustomerown", c -> customerOwn(s, c));

        // ---- passwords ----------------------------------------------------------------------
        s.api("/service/forgetpassword", c -> forget(s, c, "accounts"));
        s.api("/customer/customerforgetpass", c -> forget(s, c, "customers"));
        s.api("/service/changepassword", c -> changePassword(s, c, "accounts"));
        s.api("/customer/customerpassword", c -> changePassword(s, c, "customers"));

        // ---- preferences and feedback -------------------------------------------------------
        s.api("/service/preferences", c -> preferences(s, c, "accounts"));
        s.api("/customer/customerpreferences", c -> preferences(s, c, "customers"));
        s.api("/service/feedback", c -> {
            Map<String, Object> r = new LinkedHashMap<>(c.body);
            r.put("createdon", now());
            s.insert("feedback", "feedbackid", r);
            return ApiServer.map("status", "success");
        });

        // ---- customers a business makes -----------------------------------------------------
        s.api("/customer/insertcustomer", c -> insertCustomer(s, c));
        s.api("/customer/updatecustomer", c -> updateCustomer(s, c));
        s.api("/customer/getcustomer", c -> listCustomers(s, c));
        s.api("/customer/sendcredential", c -> sendCredential(s, c));
    }

    // ---- for tests and the seed file --------------------------------------------------------

    /**
     * Sets a business account's package and expiry date (form MM/dd/yyyy hh:mm:ss a; null keeps
     * it) and makes it active. The only way a paid package comes about here.
     */
    public static void setPackage(ApiServer s, String emailid, String packagetype, String expirydate) {
        Map<String, Object> a = byEmail(s, emailid);
        if (a == null) throw new IllegalArgumentException("no account " + emailid);
        a.put("packagetype", packagetype);
        if (expirydate != null) a.put("expirydate", expirydate);
        a.put("accountstatus", "active");
    }

    /** Adds a business account from sign-up fields (as /signup/register stores them); returns it. */
    public static Map<String, Object> addAccount(ApiServer s, Map<String, Object> fields) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", "vendor");
        for (String k : new String[]{"emailid", "password", "businessname", "businesscategory", "phoneno",
                "website", "description", "address", "city", "state", "country", "zipcode", "firstname",
                "lastname", "zone", "zonename"})
            a.put(k, text(fields.get(k)));
        String zone = str(a, "zone").trim();
        a.put("zone", zone.isEmpty() ? "0" : zone);
        a.put("staffid", "0");
        a.put("staffsid", s.newId());
        a.put("clientid", "00");
        a.put("permission", "Full Access");
        a.put("appcode", code(6));
        a.put("verification", "1");
        a.put("packagetype", "free");
        a.put("expirydate", expiry(FREE_DAYS));
        String chosen = text(fields.get("packagetype"));
        a.put("accountstatus", chosen.isEmpty() || chosen.equals("free") ? "active" : "pending");
        List<Object> apps = new ArrayList<>();
        Object given = fields.get("apps");
        if (given instanceof List) apps.addAll((List<?>) given);
        else if (!text(fields.get("appname")).isEmpty()) apps.add(text(fields.get("appname")));
        a.put("apps", apps);
        a.put("settings", "Global");
        a.put("color", "Blue");
        a.put("localcolor", "Blue");
        a.put("features", modules(MODULES, "YES"));
        a.put("localfeatures", modules(MODULES, "YES"));
        a.put("colorfeatures", modules(MODULES, "blue"));
        a.put("currency", "America (USA), Dollars-USD-$");
        a.put("localcurrency", "America (USA), Dollars-USD-$");
        a.put("date", "MM-dd-yyyy|Month Date Year");
        a.put("localdate", "MM-dd-yyyy|Month Date Year");
        a.put("interval", "30 Minutes");
        a.put("localinterval", "30 Minutes");
        a.put("holidays", "");
        a.put("localholidays", "");
        a.put("localzone", a.get("zone"));
        a.put("localzonename", a.get("zonename"));
        a.put("createdon", now());
        return s.insert("accounts", "venid", a);
    }

    /** Loads the business accounts of a seed file's "accounts" list (sign-up fields, apps). */
    static void seed(ApiServer s, List<Map<String, Object>> accounts) {
        for (Map<String, Object> f : accounts) {
            if (byEmail(s, text(f.get("emailid"))) != null) continue;
            addAccount(s, f);
        }
    }

    // ---- token ------------------------------------------------------------------------------

    private static Object token(ApiServer s, ApiServer.Call c) {
        String type = c.s("Type");
        Map<String, Object> owner = null;
        if (type.equals("vendor")) owner = byEmail(s, c.s("EmailId"));
        else if (type.equals("customer")) owner = customerByLogin(s, c.s("EmailId"), c.s("Password"));
        if (owner == null || str(owner, "password").isEmpty() || !str(owner, "password").equals(c.s("Password")))
            return ApiServer.map("status", "Invalid credentials");
        return ApiServer.map("access_token", s.issueToken(owner), "token_type", "bearer", "expires_in", TOKEN_SECONDS);
    }

    // ---- sign-up ------------------------------------------------------------------------------

    private static Object registerAccount(ApiServer s, ApiServer.Call c) {
        if (c.s("emailid").isEmpty() || c.s("password").isEmpty() || c.s("businessname").isEmpty())
            return ApiServer.map("status", "data missing");
        if (byEmail(s, c.s("emailid")) != null) return ApiServer.map("status", "emailid already exists");
        if (!c.s("username").isEmpty() && byEmail(s, c.s("username")) != null)
            return ApiServer.map("status", "username already exists");
        if (sameBusiness(s, c) != null) return ApiServer.map("status", "already exists");
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String k : c.body.keySet()) fields.put(k, c.s(k));
        Map<String, Object> a = addAccount(s, fields);
        return ApiServer.map("status", "success", "venid", str(a, "venid"));
    }

    /** Free: the account goes (back) to the free package. Paid: an order is kept, nothing granted. */
    private static Object regpayment(ApiServer s, ApiServer.Call c) {
        Map<String, Object> a = s.first("accounts", r -> str(r, "venid").equals(c.s("venid")));
        if (a == null && c.account != null && "vendor".equals(c.account.get("type"))) a = c.account;
        String pkg = c.s("packagetype");
        if (a == null || pkg.isEmpty()) return ApiServer.map("status", "data missing");
        if (pkg.equals("free")) {
            a.put("packagetype", "free");
            a.put("accountstatus", "active");
            enableApp(a, c.s("appname"));
            return ApiServer.map("status", "success");
        }
        Map<String, Object> order = s.insert("packagepayments", "paymentid", ApiServer.map(
                "venid", str(a, "venid"), "packagetype", pkg, "amount", c.s("amount"),
                "subscriptionmonth", c.s("subscriptionmonth"), "appname", c.s("appname"),
                "status", "pending", "createdon", now()));
        return ApiServer.map("status", "success", "paymentid", str(order, "paymentid"));
    }

    // ---- login ------------------------------------------------------------------------------

    /** Login.kt and the settings request of MainActivity (LoadSettings): a one-object array. */
    private static Object businessLogin(ApiServer s, ApiServer.Call c) {
        Map<String, Object> a = byEmail(s, c.s("emailid"));
        List<Object> out = new ArrayList<>();
        if (a == null || !str(a, "password").equals(c.s("password"))) {
            out.add(ApiServer.map("status", "Failed"));
            return out;
        }
        String status;
        if (!enabledFor(a, c.s("appname"))) status = "notenabled";
        else if (str(a, "accountstatus").equals("pending")) status = "pending";
        else if (expired(str(a, "expirydate"))) status = "expired";
        else status = "success";
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        for (String k : new String[]{"verification", "venid", "staffid", "permission", "clientid", "staffsid",
                "appcode", "interval", "localinterval", "holidays", "localholidays", "settings", "color",
                "localcolor", "features", "localfeatures", "currency", "date", "localcurrency", "localdate",
                "firstname", "lastname", "zonename", "zone", "localzonename", "localzone", "colorfeatures",
                "packagetype", "expirydate", "emailid", "businessname"})
            r.put(k, str(a, k));
        out.add(r);
        return out;
    }

    /** Login.kt, customer side: one object. */
    private static Object customerLogin(ApiServer s, ApiServer.Call c) {
        Map<String, Object> cu = customerByLogin(s, c.s("username"), c.s("password"));
        if (cu == null) return ApiServer.map("status", "Failed", "venid", "", "staffid", "", "clientid", "",
                "permission", "");
        String status = str(cu, "activation").equalsIgnoreCase("Deactivate") ? "notenabled" : "success";
        return ApiServer.map("status", status, "venid", str(cu, "venid"), "staffid", "00",
                "clientid", str(cu, "clientid"), "permission", "Customer");
    }

    /** The customer's settings request of MainActivity (ApplyResponse): a one-object array. */
    private static Object customerOwn(ApiServer s, ApiServer.Call c) {
        Map<String, Object> cu = ownerIn(s, c, "customers");
        List<Object> out = new ArrayList<>();
        if (cu == null) {
            out.add(ApiServer.map("status", "Failed"));
            return out;
        }
        Map<String, Object> biz = s.first("accounts", r -> str(r, "venid").equals(str(cu, "venid")));
        List<Object> vendors = new ArrayList<>();
        for (Map<String, Object> other : s.select("customers", r -> str(r, "emailid").equalsIgnoreCase(str(cu, "emailid")))) {
            Map<String, Object> b = s.first("accounts", r -> str(r, "venid").equals(str(other, "venid")));
            if (b != null) vendors.add(ApiServer.map("venid", str(b, "venid"), "businessname", str(b, "businessname")));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "success");
        r.put("vendors", vendors);
        r.put("venid", str(cu, "venid"));
        r.put("clientid", str(cu, "clientid"));
        r.put("username", str(cu, "emailid"));
        for (String k : new String[]{"firstname", "lastname", "emailid", "phoneno", "settings", "localcolor",
                "localfeatures", "localcurrency", "localdate", "localzone", "localzonename", "colorfeatures"})
            r.put(k, str(cu, k));
        r.put("color", str(biz, "color"));
        r.put("features", str(biz, "features"));
        r.put("currency", str(biz, "currency"));
        r.put("date", str(biz, "date"));
        r.put("zone", str(biz, "zone"));
        r.put("zonename", str(biz, "zonename"));
        r.put("packagetype", str(biz, "packagetype"));
        r.put("expirydate", str(biz, "expirydate"));
        out.add(r);
        return out;
    }

    // ---- passwords ----------------------------------------------------------------------------

    /** ForgetPassword: form EmailId; the password goes out by mail (kept in the outbox). */
    private static Object forget(ApiServer s, ApiServer.Call c, String table) {
        String email = c.s("EmailId");
        if (email.isEmpty()) return ApiServer.map("status", "data missing");
        Map<String, Object> who = s.first(table, r -> str(r, "emailid").equalsIgnoreCase(email));
        if (who == null) return ApiServer.map("status", "Failed");
        if (str(who, "password").isEmpty()) who.put("password", code(8));
        mail(s, str(who, "emailid"), "Your login details",
                "Username: " + str(who, "emailid") + "\nPassword: " + str(who, "password"), str(who, "password"));
        return ApiServer.map("status", "success");
    }

    /** ChangePassword: Username, Password (the old one), Newpassword. */
    private static Object changePassword(ApiServer s, ApiServer.Call c, String table) {
        String user = c.s("Username"), old = c.s("Password"), neu = c.s("Newpassword");
        if (user.isEmpty() || old.isEmpty() || neu.isEmpty()) return ApiServer.map("status", "data missing");
        Map<String, Object> who = ownerIn(s, c, table);
        if (who == null) who = table.equals("accounts") ? byEmail(s, user) : customerByLogin(s, user, old);
        if (who == null || !str(who, "emailid").equalsIgnoreCase(user) || !str(who, "password").equals(old))
            return ApiServer.map("status", "Failed");
        who.put("password", neu);
        return ApiServer.map("status", "success");
    }

    // ---- preferences --------------------------------------------------------------------------

    /**
     * Setting (settings Global/Local), Setting_customization (date, currency, color, colorfeatures;
     * "" for what was not picked), Setting_colorcustomization(1) (color, colorfeatures),
     * Appointment_settings (holidays, interval, zonename, zone). Picked values are the user's own
     * ("local") ones; Global ones are the business's and are not changed from the app.
     */
    private static Object preferences(ApiServer s, ApiServer.Call c, String table) {
        Map<String, Object> who = ownerIn(s, c, table);
        if (who == null) return ApiServer.map("status", "data missing");
        String settings = c.s("settings");
        if (settings.equals("Global") || settings.equals("Local")) who.put("settings", settings);
        String[][] local = {{"date", "localdate"}, {"currency", "localcurrency"}, {"color", "localcolor"},
                {"interval", "localinterval"}, {"zonename", "localzonename"}, {"zone", "localzone"},
                {"colorfeatures", "colorfeatures"}, {"features", "localfeatures"}};
        for (String[] f : local) if (!c.s(f[0]).isEmpty()) who.put(f[1], c.s(f[0]));
        // an empty holiday list is a choice (no holidays), so holidays is stored whenever sent
        if (c.body.containsKey("holidays")) who.put("localholidays", c.s("holidays"));
        return ApiServer.map("status", "success");
    }

    // ---- customers --------------------------------------------------------------------------

    private static final String[] CUSTOMER_FIELDS = {"firstname", "lastname", "emailid", "phoneno", "address",
            "city", "state", "country", "zipcode", "description", "activation"};

    /** Add_customer: the record is kept under the caller's business; credentials come by sendcredential. */
    private static Object insertCustomer(ApiServer s, ApiServer.Call c) {
        String venid = businessOf(c);
        if (venid.isEmpty() || c.s("firstname").isEmpty() || c.s("emailid").isEmpty())
            return ApiServer.map("status", "data missing");
        if (s.first("customers", r -> str(r, "venid").equals(venid) && str(r, "emailid").equalsIgnoreCase(c.s("emailid"))) != null)
            return ApiServer.map("status", "already exist");
        Map<String, Object> cu = new LinkedHashMap<>();
        cu.put("type", "customer");
        cu.put("venid", venid);
        for (String k : CUSTOMER_FIELDS) cu.put(k, c.s(k));
        cu.put("staffid", c.s("staffid"));
        cu.put("updatedby", c.s("staffid"));
        cu.put("createdon", now());
        cu.put("password", "");
        Map<String, Object> biz = s.first("accounts", r -> str(r, "venid").equals(venid));
        cu.put("settings", "Global");
        cu.put("localcolor", biz == null ? "Blue" : str(biz, "color"));
        cu.put("localfeatures", biz == null ? modules(MODULES, "YES") : str(biz, "features"));
        cu.put("localcurrency", biz == null ? "" : str(biz, "currency"));
        cu.put("localdate", biz == null ? "" : str(biz, "date"));
        cu.put("localzone", biz == null ? "0" : str(biz, "zone"));
        cu.put("localzonename", biz == null ? "" : str(biz, "zonename"));
        cu.put("colorfeatures", modules(CUSTOMER_MODULES, "blue"));
        Map<String, Object> stored = s.insert("customers", "clientid", cu);
        recordCustomer(s, venid, "INSERT", stored);
        return ApiServer.map("status", "success", "vendorid", venid, "clientid", str(stored, "clientid"));
    }

    /** Edit_customer: the fields of the form, found by clientid within the business. */
    private static Object updateCustomer(ApiServer s, ApiServer.Call c) {
        String venid = businessOf(c);
        Map<String, Object> cu = s.first("customers", r -> str(r, "clientid").equals(c.s("clientid"))
                && str(r, "venid").equals(venid));
        if (cu == null || c.s("firstname").isEmpty() || c.s("emailid").isEmpty())
            return ApiServer.map("status", "data missing");
        for (String k : CUSTOMER_FIELDS) if (c.body.containsKey(k)) cu.put(k, c.s(k));
        cu.put("updatedby", c.s("staffid"));
        recordCustomer(s, venid, "UPDATE", cu);
        return ApiServer.map("status", "success");
    }

    /**
     * Recent activity of a customer write: the customer row for the business's customer feed, and
     * for the customer's business feed the business that wrote it (its owner's names).
     */
    private static void recordCustomer(ApiServer s, String venid, String activity, Map<String, Object> cu) {
        Map<String, Object> row = new LinkedHashMap<>(cu);
        row.remove("password");
        SocialRoutes.recordActivity(s, venid, "customer", activity, str(cu, "clientid"), row);
        Map<String, Object> biz = s.first("accounts", r -> str(r, "venid").equals(venid));
        SocialRoutes.recordActivity(s, venid, "business", activity, str(cu, "clientid"), ApiServer.map("firstname",
                str(biz, "firstname"), "lastname", str(biz, "lastname"), "businessname", str(biz, "businessname")));
    }

    /** Customer and Customer_list: the business's customers, without their passwords. */
    private static Object listCustomers(ApiServer s, ApiServer.Call c) {
        String venid = businessOf(c);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cu : s.select("customers", r -> str(r, "venid").equals(venid))) {
            Map<String, Object> row = new LinkedHashMap<>(cu);
            row.remove("password");
            out.add(row);
        }
        if (out.isEmpty()) return ApiServer.map("status", "no data");
        return out;
    }

    /**
     * Add_customer and Edit_customer ("Send Invitation Code"): the customer's login password is
     * made (once) and mailed; Edit_customer reads it back as "Password".
     */
    private static Object sendCredential(ApiServer s, ApiServer.Call c) {
        String venid = businessOf(c);
        Map<String, Object> cu = s.first("customers", r -> str(r, "clientid").equals(c.s("clientid"))
                && str(r, "venid").equals(venid));
        if (cu == null) return ApiServer.map("status", "data missing", "Password", "");
        if (str(cu, "password").isEmpty()) cu.put("password", code(8));
        Map<String, Object> biz = s.first("accounts", r -> str(r, "venid").equals(venid));
        mail(s, str(cu, "emailid"), "Your login for " + str(biz, "businessname"),
                "Username: " + str(cu, "emailid") + "\nPassword: " + str(cu, "password"), str(cu, "password"));
        return ApiServer.map("status", "success", "Password", str(cu, "password"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    public static Map<String, Object> byEmail(ApiServer s, String email) {
        if (email == null || email.isEmpty()) return null;
        return s.first("accounts", r -> str(r, "emailid").equalsIgnoreCase(email));
    }

    /** The customer with that e-mail and password (a customer may belong to several businesses). */
    static Map<String, Object> customerByLogin(ApiServer s, String email, String password) {
        if (email.isEmpty() || password.isEmpty()) return null;
        return s.first("customers", r -> str(r, "emailid").equalsIgnoreCase(email) && str(r, "password").equals(password));
    }

    /** The caller's own record in the table: the token owner, else the record of the id sent. */
    private static Map<String, Object> ownerIn(ApiServer s, ApiServer.Call c, String table) {
        boolean customers = table.equals("customers");
        if (c.account != null && (customers ? "customer" : "vendor").equals(c.account.get("type"))) return c.account;
        if (c.account != null) return null;
        return customers ? s.first("customers", r -> !c.s("clientid").isEmpty() && str(r, "clientid").equals(c.s("clientid")))
                : s.first("accounts", r -> !c.s("venid").isEmpty() && str(r, "venid").equals(c.s("venid")));
    }

    /** A business of the same name at the same place (Signup_step2 sends name, country, state, city). */
    private static Map<String, Object> sameBusiness(ApiServer s, ApiServer.Call c) {
        return s.first("accounts", r -> str(r, "businessname").equalsIgnoreCase(c.s("businessname").trim())
                && str(r, "country").equalsIgnoreCase(c.s("country")) && str(r, "state").equalsIgnoreCase(c.s("state"))
                && str(r, "city").equalsIgnoreCase(c.s("city")));
    }

    /** The business of the caller: the token owner's, else the venid sent. */
    private static String businessOf(ApiServer.Call c) {
        return c.account != null ? str(c.account, "venid") : c.s("venid");
    }

    private static boolean enabledFor(Map<String, Object> a, String appname) {
        Object apps = a.get("apps");
        return appname.isEmpty() || !(apps instanceof List) || ((List<?>) apps).isEmpty() || ((List<?>) apps).contains(appname);
    }

    @SuppressWarnings("unchecked")
    private static void enableApp(Map<String, Object> a, String appname) {
        if (appname.isEmpty()) return;
        Object apps = a.get("apps");
        if (!(apps instanceof List)) a.put("apps", apps = new ArrayList<>());
        if (!((List<Object>) apps).contains(appname)) ((List<Object>) apps).add(appname);
    }

    private static boolean expired(String expirydate) {
        try {
            return new SimpleDateFormat(EXPIRY_FORMAT, Locale.US).parse(expirydate).before(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    static String expiry(int days) {
        return new SimpleDateFormat(EXPIRY_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
    }

    /** The JSON object text module -> value that "features" and "colorfeatures" hold. */
    private static String modules(String[] names, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, value);
        return ApiServer.GSON.toJson(m);
    }

    private static void mail(ApiServer s, String to, String subject, String body, String password) {
        s.insert("outbox", "mailid", ApiServer.map("to", to, "subject", subject, "body", body,
                "password", password, "sent", now()));
    }

    private static String code(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    private static String str(Map<String, Object> r, String k) {
        return ApiServer.str(r, k);
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
