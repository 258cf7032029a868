/*
 * Stand-in API server (see ApiServer.java): the paths of appointments, services, staff, bookings, inquiries, contracts, documents and reports,
 * written from the screens that call them.
 *
 * Records kept (every one carries "venid", the business; ids come from ApiServer.newId):
 *  - "appointments" (appid, a whole number): appointments and events of the calendar screens, as
 *    Add_Appointments / Add_Eventsappon send them; schedule_starttime "dd-MM-yyyy hh:mm:ss a".
 *  - "services" (serviceid): the services of Addservices / Editservices.
 *  - "inquiries" (customerid is the record id): active "1" active, "2" archived, "3" moved to bookings.
 *  - "bookings" (bookid): active "3" booked, "4" completed, "5" cancelled; customerid is the inquiry
 *    a booking was moved from ("" otherwise).
 *  - "contracts" (contractid; contractsign "signed" once the customer signs), "contractdetails" (tid:
 *    detail templates tname/contractterms), "contractterms" (documents made in contractdocument:
 *    imgname, documentnumber, title, position, contractpath), "contractfiles" (their images, served at
 *    /contractfiles/<name>), "contractsigns" (the signed pages of contract_pages).
 *  - "documents" (documentid: foldername, projectid, filetype, filepath, name, createdate): the files of
 *    the Documents screens; contract documents land in folder "Contracts".
 *  - "outbox" (shared with AccountRoutes): the report and contract mails.
 * Read here: "accounts", "customers" (AccountRoutes), the staff (ProjectRoutes.staff), "invoices" and
 * "invoicepayments" (InvoiceRoutes) for the reports.
 * Adds are never refused for package limits: the app names no number for these.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppointmentRoutes {
    private AppointmentRoutes() {
    }

    static final String CALENDAR_DATE = "dd-MM-yyyy hh:mm:ss a";
    static final String SERVER_DATE = "MM/dd/yyyy hh:mm:ss a";

    private static final String[] CALENDAR_FIELDS = {"access", "staffid", "zone", "repeat", "endon", "firstname",
            "lastname", "emailid", "phoneno", "location", "address", "city", "state", "zip", "busy", "events",
            "comments", "status", "servicename", "staffname", "schedule_starttime", "schedule_endtime", "times",
            "every", "allday", "multiple", "staffasign", "fromtime", "totime", "endtime", "serviceid"};
    private static final String[] SERVICE_FIELDS = {"access", "staffid", "createdBy", "repeat", "endon", "servicename",
            "businesscategory", "servicedesc", "staffname", "serviceamount", "duration", "times", "breakftime",
            "breakttime", "fromtime", "totime", "endtime", "every", "multiple", "schedule_starttime",
            "schedule_endtime", "due", "zone", "address", "city", "state", "zipcode", "country"};
    private static final String[] PERSON_FIELDS = {"firstname", "lastname", "emailid", "phoneno", "address", "city",
            "state", "country", "zipcode", "description"};
    private static final String[] CONTRACT_FIELDS = {"tname", "lastname", "zipcode", "contractname", "amount", "tax",
            "firstname", "emailid", "country", "clientid", "duedate", "terms", "city", "defaultcontract", "state",
            "createdBy", "imgname", "phoneno", "serviceoffered", "documentnumber", "address"};

    static void register(ApiServer s) {
        // ---- calendar ---------------------------------------------------------------------------
        s.api("/calendar/addcalendar", c -> {
            String venid = ven(s, c);
            if (venid.isEmpty() || c.s("schedule_starttime").isEmpty()) return status("data missing");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("venid", venid);
            copy(c, CALENDAR_FIELDS, r);
            r.put("clientid", clientOf(s, venid, c.s("emailid")));
            r.put("createdate", now(SERVER_DATE));
            r.put("appid", Integer.valueOf(s.newId()));
            s.table("appointments").add(r);
            SocialRoutes.recordActivity(s, venid, "appointment", "INSERT", str(r, "clientid"), r);
            return status("success");
        });
        s.api("/calendar/getcalendar", c -> {
            Date from = parse(c.s("fromtime")), to = parse(c.s("totime"));
            return list(calendar(s, c, r -> {
                Date at = parse(str(r, "schedule_starttime"));
                return at != null && (from == null || !at.before(from)) && (to == null || !at.after(to));
            }));
        });
        s.api("/calendar/selectallevent", c -> list(calendar(s, c, r -> true)));
        s.api("/calendar/deleteEventAll", c -> {
            String venid = ven(s, c);
            if (c.s("appid").isEmpty()) return status("data missing");
            int n = s.delete("appointments", r -> str(r, "venid").equals(venid) && str(r, "appid").equals(c.s("appid")));
            return status(n > 0 ? "success" : "data missing");
        });
        s.api("/calendar/updateEventAll", c -> {
            String venid = ven(s, c);
            Map<String, Object> r = s.first("appointments", a -> str(a, "venid").equals(venid)
                    && !c.s("appid").isEmpty() && str(a, "appid").equals(c.s("appid")));
            if (r == null || c.s("schedule_starttime").isEmpty()) return status("data missing");
            copy(c, CALENDAR_FIELDS, r);
            r.put("clientid", clientOf(s, venid, str(r, "emailid")));
            SocialRoutes.recordActivity(s, venid, "appointment", "UPDATE", str(r, "clientid"), r);
            return status("success");
        });
        // Googlec_Sync and Ical_Download put these values in a link's query: Base64 (URL-safe) text.
        s.api("/service/Encryptdata", c -> {
            List<Object> out = new ArrayList<>();
            out.add(ApiServer.map("venid", encode(c.s("venid")), "staffid", encode(c.s("staffid")),
                    "emailid", encode(c.s("emailid"))));
            return out;
        });

        // ---- services ---------------------------------------------------------------------------
        s.api("/staffsandservices/crmservicelist", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : rows(s, "services", ven(s, c)))
                out.add(ApiServer.map("servicesname", str(r, "servicename"), "serviceid", str(r, "serviceid")));
            return list(out);
        });
        s.api("/staffsandservices/crmservicedetail", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : rows(s, "services", ven(s, c))) {
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.put("clientname", SocialRoutes.clientNames(s, r)); // Insights: who booked it ("" for no one)
                out.add(row);
            }
            return list(out);
        });
        s.api("/staffsandservices/crmaddservices", c -> {
            String venid = ven(s, c);
            if (venid.isEmpty() || c.s("servicename").isEmpty()) return status("data missing");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("venid", venid);
            copy(c, SERVICE_FIELDS, r);
            r.put("createdate", now(SERVER_DATE));
            Map<String, Object> stored = s.insert("services", "serviceid", r);
            SocialRoutes.recordActivity(s, venid, "service", "INSERT", "", stored);
            return status("success");
        });
        s.api("/staffsandservices/crmupdateservices", c -> {
            String venid = ven(s, c);
            Map<String, Object> r = byId(s, "services", "serviceid", venid, c.s("serviceid"));
            if (r == null || c.s("servicename").isEmpty()) return status("data missing");
            copy(c, SERVICE_FIELDS, r);
            SocialRoutes.recordActivity(s, venid, "service", "UPDATE", "", r);
            return status("success");
        });

        // ---- bookings ---------------------------------------------------------------------------
        s.api("/bookings/selectbooking", c -> list(people(s, c, "bookings", r -> true)));
        s.api("/bookings/addbooking", c -> {
            String venid = ven(s, c);
            if (venid.isEmpty() || c.s("firstname").isEmpty()) return status("data missing");
            Map<String, Object> r = person(s, c, venid);
            r.put("active", "3");
            r.put("customerid", "");
            Map<String, Object> stored = s.insert("bookings", "bookid", r);
            SocialRoutes.recordActivity(s, venid, "booking", "INSERT", str(stored, "clientid"), stored);
            return status("success");
        });
        s.api("/bookings/updatebooking", c -> {
            String venid = ven(s, c);
            Map<String, Object> r = byId(s, "bookings", "bookid", venid, c.s("bookid"));
            if (r == null || c.s("firstname").isEmpty()) return status("data missing");
            copy(c, PERSON_FIELDS, r);
            if (!c.s("active").isEmpty()) r.put("active", c.s("active"));
            r.put("updatedby", c.s("staffid"));
            SocialRoutes.recordActivity(s, venid, "booking", "UPDATE", str(r, "clientid"), r);
            return status("success");
        });

        // ---- inquiries --------------------------------------------------------------------------
        s.api("/inquiries/selectinquiries", c -> list(people(s, c, "inquiries", r -> !str(r, "active").equals("3"))));
        s.api("/inquiries/inquiriestobookings", c -> list(people(s, c, "inquiries", r -> str(r, "active").equals("3"))));
        s.api("/inquiries/addinquiries", c -> {
            String venid = ven(s, c);
            if (venid.isEmpty() || (c.s("firstname").isEmpty() && c.s("clientid").isEmpty()))
                return status("data missing");
            Map<String, Object> r = person(s, c, venid);
            r.put("active", "1");
            Map<String, Object> stored = s.insert("inquiries", "customerid", r);
            SocialRoutes.recordActivity(s, venid, "inquiry", "INSERT", str(stored, "clientid"), stored);
            return status("success");
        });
        s.api("/inquiries/updateinquiries", c -> {
            String venid = ven(s, c);
            Map<String, Object> r = byId(s, "inquiries", "customerid", venid, c.s("customerid"));
            if (r == null) return status("data missing");
            copy(c, PERSON_FIELDS, r);
            if (c.s("active").equals("1") || c.s("active").equals("2")) r.put("active", c.s("active"));
            if (!c.s("staffid").isEmpty()) r.put("updatedby", c.s("staffid"));
            SocialRoutes.recordActivity(s, venid, "inquiry", "UPDATE", str(r, "clientid"), r);
            return status("success");
        });
        s.api("/inquiries/movebooking", c -> {
            String venid = ven(s, c);
            Map<String, Object> r = byId(s, "inquiries", "customerid", venid, c.s("customerid"));
            if (r == null) return status("data missing");
            copy(c, PERSON_FIELDS, r);
            r.put("active", "3");
            Map<String, Object> b = new LinkedHashMap<>(r);
            b.remove("customerid");
            b.put("customerid", str(r, "customerid"));
            b.put("active", "3");
            b.put("createdate", now(SERVER_DATE));
            Map<String, Object> stored = s.insert("bookings", "bookid", b);
            SocialRoutes.recordActivity(s, venid, "booking", "INSERT", str(stored, "clientid"), stored);
            return status("success");
        });

        // ---- reports ----------------------------------------------------------------------------
        for (String m : new String[]{"exporttopdf", "exporttoword", "exporttocsv", "exporttoexcel"})
            s.host("/report.svc/" + m, c -> {
                ApiServer.Call w = unwrap(c);
                List<Map<String, Object>> found = reportRows(s, w, "appointments", "schedule_starttime");
                return result(m, status(found.isEmpty() ? "nodata" : mailReport(s, w, "Appointment", m, found)));
            });
        for (String m : new String[]{"report", "contractreport", "vendorreport", "bookingreport", "invoicereport",
                "paymentreport", "staffreport", "servicereport", "customerreport"}) {
            ApiServer.Handler h = c -> {
                ApiServer.Call w = unwrap(c);
                List<Map<String, Object>> found = report(s, w, m);
                return result(m, status(found.isEmpty() ? "nodata" : mailReport(s, w, m, w.s("exportas"), found)));
            };
            s.host("/inquiriesreport.svc/" + m, h);
            if (m.equals("contractreport")) s.host("/report.svc/" + m, h);
        }
        s.host("/report.svc/crmstafflist", c -> {
            ApiServer.Call w = unwrap(c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : ProjectRoutes.staff(s, ven(s, w)))
                out.add(ApiServer.map("staffname", (str(st, "firstname") + " " + str(st, "lastname")).trim(),
                        "staffid", str(st, "staffid")));
            return result("crmstafflist", out);
        });
        s.host("/customer.svc/getvendordetail", c -> {
            ApiServer.Call w = unwrap(c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : vendorsOf(s, w.s("clientid")))
                out.add(ApiServer.map("Businessname", str(b, "businessname"), "Venid", str(b, "venid")));
            return result("getvendordetail", out);
        });

        // ---- contracts --------------------------------------------------------------------------
        s.host("/contract.svc/selectcontract", c -> {
            ApiServer.Call w = unwrap(c);
            return result("selectcontract", list(people(s, w, "contracts", r -> true)));
        });
        s.host("/contract.svc/addcontract121", c -> {
            ApiServer.Call w = unwrap(c);
            String venid = ven(s, w);
            if (venid.isEmpty() || w.s("contractname").isEmpty()) return result("addcontract121", status("data missing"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("venid", venid);
            r.put("staffid", w.s("staffid"));
            copy(w, CONTRACT_FIELDS, r);
            r.put("contractsign", "");
            r.put("createdate", now(SERVER_DATE));
            Map<String, Object> stored = s.insert("contracts", "contractid", r);
            SocialRoutes.recordActivity(s, venid, "contract", "INSERT", str(stored, "clientid"), stored);
            return result("addcontract121", status("success"));
        });
        s.host("/contract.svc/updatecontract121", c -> {
            ApiServer.Call w = unwrap(c);
            String venid = ven(s, w);
            Map<String, Object> r = byId(s, "contracts", "contractid", venid, w.s("contractid"));
            if (r == null) return result("updatecontract121", status("data missing"));
            copy(w, CONTRACT_FIELDS, r);
            SocialRoutes.recordActivity(s, venid, "contract", "UPDATE", str(r, "clientid"), r);
            return result("updatecontract121", status("success"));
        });
        s.host("/contract.svc/termselect", c -> {
            ApiServer.Call w = unwrap(c);
            return result("termselect", list(new ArrayList<Object>(rows(s, "contractdetails", ven(s, w)))));
        });
        s.host("/contract.svc/termcreate", c -> {
            ApiServer.Call w = unwrap(c);
            String venid = ven(s, w);
            if (venid.isEmpty() || w.s("tname").isEmpty()) return result("termcreate", status("data missing"));
            Map<String, Object> r = s.first("contractdetails", t -> str(t, "venid").equals(venid)
                    && str(t, "tname").equals(w.s("tname")));
            if (r == null) r = s.insert("contractdetails", "tid", ApiServer.map("venid", venid, "tname", w.s("tname"),
                    "createdate", now(SERVER_DATE)));
            r.put("contractterms", w.s("content"));
            r.put("staffid", w.s("staffid"));
            return result("termcreate", status("success"));
        });
        s.host("/contract.svc/selecttermsposition", c -> {
            ApiServer.Call w = unwrap(c);
            return result("selecttermsposition", list(new ArrayList<Object>(rows(s, "contractterms", ven(s, w)))));
        });
        s.host("/contract.svc/sendemailterms", c -> {
            ApiServer.Call w = unwrap(c);
            String venid = ven(s, w);
            Map<String, Object> k = byId(s, "contracts", "contractid", venid, w.s("contractid"));
            if (k == null || w.s("emailid").isEmpty()) return result("sendemailterms", status("data missing"));
            for (String to : (w.s("emailid") + "," + w.s("ccmail")).split("[,;]")) {
                if (to.trim().isEmpty()) continue;
                s.insert("outbox", "mailid", ApiServer.map("to", to.trim(), "subject", w.s("subject"),
                        "body", w.s("content"), "contractid", str(k, "contractid"),
                        "attachment", w.s("attchment").equals("yes") ? str(k, "imgname") : "",
                        "sent", now(SERVER_DATE)));
            }
            return result("sendemailterms", status("success"));
        });
        s.host("/contractupload.asmx", c -> soap(s, c));
        ApiServer.Handler contractFile = c -> {
            Map<String, Object> f = s.first("contractfiles", r -> str(r, "name").equals(c.s("name")));
            if (f == null) {
                c.status = 404;
                c.contentType = "text/plain";
                return "no such file";
            }
            c.contentType = "image/png";
            return f.get("bytes");
        };
        s.host("/contractfiles/file", contractFile);
        // Documents_list opens a file at globalclass.appFilesHost + "/profile" + its filepath.
        s.host("/profile/contractfiles/file", contractFile);

        // ---- documents --------------------------------------------------------------------------
        s.api("/project/getfolder", c -> {
            Set<String> seen = new LinkedHashSet<>();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : documents(s, c, false)) {
                if (seen.add(str(d, "foldername") + "|" + str(d, "projectid")))
                    out.add(ApiServer.map("foldername", str(d, "foldername"), "projectid", str(d, "projectid")));
            }
            return list(out);
        });
        s.api("/project/getfiles", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : documents(s, c, true))
                out.add(ApiServer.map("filetype", str(d, "filetype"), "filepath", str(d, "filepath"),
                        "name", str(d, "name"), "createdate", str(d, "createdate")));
            return list(out);
        });
    }

    // ---- calendar -------------------------------------------------------------------------------

    /**
     * The business's calendar records the caller may see: the owner (staffid "0") and staff with
     * "Full Access" see all; other staff the records they made or are assigned to ("7|9").
     */
    private static List<Object> calendar(ApiServer s, ApiServer.Call c, Predicate<Map<String, Object>> where) {
        String venid = ven(s, c);
        String me = c.s("staffid");
        boolean all = me.isEmpty() || me.equals("0") || c.s("permission").equals("Full Access");
        if (!all) for (Map<String, Object> st : ProjectRoutes.staff(s, venid))
            if (str(st, "staffid").equals(me) && str(st, "permission").equals("Full Access")) all = true;
        boolean everyone = all;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows(s, "appointments", venid)) {
            if (!where.test(r)) continue;
            if (everyone || str(r, "staffid").equals(me) || Arrays.asList(str(r, "staffasign").split("[|,]")).contains(me))
                out.add(r);
        }
        return out;
    }

    /** The customer of the business with that e-mail ("" when none). */
    private static String clientOf(ApiServer s, String venid, String email) {
        if (email.isEmpty()) return "";
        return str(s.first("customers", r -> str(r, "venid").equals(venid) && str(r, "emailid").equalsIgnoreCase(email)), "clientid");
    }

    private static String encode(String v) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(v.getBytes(StandardCharsets.UTF_8));
    }

    // ---- bookings, inquiries, contracts ---------------------------------------------------------

    /** A booking or inquiry record from the form: a picked customer ("clintid") or typed details. */
    private static Map<String, Object> person(ApiServer s, ApiServer.Call c, String venid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("venid", venid);
        String clientid = !c.s("clintid").isEmpty() ? c.s("clintid") : c.s("clientid");
        Map<String, Object> picked = clientid.isEmpty() ? null : s.first("customers", x -> str(x, "clientid").equals(clientid));
        // a customer writing to another of its businesses is that business's customer of the same e-mail
        Map<String, Object> same = picked == null ? null : s.first("customers", x -> str(x, "venid").equals(venid)
                && str(x, "emailid").equalsIgnoreCase(str(picked, "emailid")));
        Map<String, Object> cu = same != null ? same : picked;
        if (cu != null) for (String k : PERSON_FIELDS) if (!k.equals("description")) r.put(k, str(cu, k));
        copy(c, PERSON_FIELDS, r);
        if (!c.s("username").isEmpty()) r.put("username", c.s("username"));
        r.put("clientid", cu != null ? str(cu, "clientid") : clientOf(s, venid, c.s("emailid")));
        r.put("staffid", c.s("staffid"));
        r.put("updatedby", c.s("staffid"));
        r.put("createdate", now(SERVER_DATE));
        return r;
    }

    /**
     * Rows of a table with the business's name: a customer's request (client "yes") sees its own rows
     * across businesses; otherwise the rows of the caller's business.
     */
    private static List<Object> people(ApiServer s, ApiServer.Call c, String table, Predicate<Map<String, Object>> where) {
        boolean client = c.s("client").equalsIgnoreCase("yes")
                || (c.account != null && "customer".equals(c.account.get("type")));
        String venid = ven(s, c);
        String clientid = c.account != null && "customer".equals(c.account.get("type")) ? str(c.account, "clientid") : c.s("clientid");
        Map<String, Object> me = clientid.isEmpty() ? null : s.first("customers", x -> str(x, "clientid").equals(clientid));
        Set<String> mine = new LinkedHashSet<>();
        if (client && me != null)
            for (Map<String, Object> x : s.select("customers", y -> str(y, "emailid").equalsIgnoreCase(str(me, "emailid"))))
                mine.add(str(x, "clientid"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : s.select(table, r -> client ? mine.contains(str(r, "clientid")) : str(r, "venid").equals(venid))) {
            if (!where.test(r)) continue;
            Map<String, Object> row = new LinkedHashMap<>(r);
            String name = str(s.first("accounts", a -> str(a, "venid").equals(str(r, "venid"))), "businessname");
            row.put("businessName", name);
            row.put("businessname", name);
            out.add(row);
        }
        return out;
    }

    /** The businesses a customer belongs to (its e-mail may be a customer of several). */
    private static List<Map<String, Object>> vendorsOf(ApiServer s, String clientid) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> cu = clientid.isEmpty() ? null : s.first("customers", r -> str(r, "clientid").equals(clientid));
        if (cu == null) return out;
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, Object> o : s.select("customers", r -> str(r, "emailid").equalsIgnoreCase(str(cu, "emailid")))) {
            Map<String, Object> b = s.first("accounts", a -> str(a, "venid").equals(str(o, "venid")));
            if (b != null && seen.add(str(b, "venid"))) out.add(b);
        }
        return out;
    }

    // ---- SOAP (contractdocument createterms, contract_pages clientsign) --------------------------

    private static Object soap(ApiServer s, ApiServer.Call c) {
        String action = c.raw.contains("clientsign") && !c.raw.contains("createterms") ? "clientsign" : "createterms";
        String venid = soapField(c.raw, "venid");
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(soapField(c.raw, "img"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        String result = "success";
        if (action.equals("createterms")) {
            if (venid.isEmpty() || img.length == 0) result = "data missing";
            else {
                String name = soapField(c.raw, "imgname").isEmpty() ? "terms" + s.newId() + ".png" : soapField(c.raw, "imgname");
                String path = keepFile(s, venid, name, img);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("venid", venid);
                for (String k : new String[]{"permission", "createdBy", "servicename", "contractname", "staffid", "title",
                        "position", "imgname", "signid", "page", "signtype", "contractterms"})
                    t.put(k, soapField(c.raw, k));
                t.put("imgname", name);
                t.put("contractpath", path);
                t.put("createdate", now(SERVER_DATE));
                Map<String, Object> stored = s.insert("contractterms", "termid", t);
                // Each document is a document number of its own (Add_contracts keeps the one picked).
                stored.put("documentnumber", str(stored, "termid"));
                s.insert("documents", "documentid", ApiServer.map("venid", venid, "foldername", "Contracts",
                        "projectid", "0", "filetype", "Image", "filepath", path.substring(s.base().length()), "name", name,
                        "createdate", now(SERVER_DATE)));
            }
        } else {
            String contractid = soapField(c.raw, "contractid");
            Map<String, Object> k = byId(s, "contracts", "contractid", venid, contractid);
            if (k == null || img.length == 0) result = "data missing";
            else {
                String name = soapField(c.raw, "uniqueid").isEmpty() ? "sign" + s.newId() + ".png" : soapField(c.raw, "uniqueid");
                String path = keepFile(s, venid, name, img);
                s.insert("contractsigns", "signid", ApiServer.map("venid", venid, "contractid", contractid,
                        "clientid", soapField(c.raw, "clientid"), "documentnumber", soapField(c.raw, "documentnumber"),
                        "imgname", soapField(c.raw, "imgname"), "signpath", path, "createdate", now(SERVER_DATE)));
                k.put("contractsign", "signed");
                k.put("signpath", path);
                k.put("signdate", now(SERVER_DATE));
                s.insert("documents", "documentid", ApiServer.map("venid", venid, "foldername", "Contracts",
                        "projectid", "0", "filetype", "Image", "filepath", path.substring(s.base().length()), "name", name,
                        "createdate", now(SERVER_DATE)));
            }
        }
        c.contentType = "text/xml; charset=utf-8";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + action + "Response><" + action + "Result>" + result + "</" + action + "Result></"
                + action + "Response></soap:Body></soap:Envelope>";
    }

    /** The text of a simple element of the SOAP body (with or without a namespace prefix). */
    private static String soapField(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        if (!m.find()) return "";
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&").trim();
    }

    /** Keeps an uploaded image; returns the address it is served at. */
    private static String keepFile(ApiServer s, String venid, String name, byte[] bytes) {
        s.delete("contractfiles", r -> str(r, "name").equals(name));
        s.insert("contractfiles", "fileid", ApiServer.map("venid", venid, "name", name, "bytes", bytes));
        return s.base() + "/contractfiles/file?name=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    // ---- documents ------------------------------------------------------------------------------

    private static List<Map<String, Object>> documents(ApiServer s, ApiServer.Call c, boolean inFolder) {
        String venid = ven(s, c);
        String project = c.s("projectid");
        return s.select("documents", r -> str(r, "venid").equals(venid)
                && (project.isEmpty() || project.equals("null") || str(r, "projectid").equals(project))
                && (!inFolder || str(r, "foldername").equals(c.s("foldername"))));
    }

    // ---- reports --------------------------------------------------------------------------------

    /** The rows an /inquiriesreport.svc report covers. */
    private static List<Map<String, Object>> report(ApiServer s, ApiServer.Call w, String method) {
        switch (method) {
            case "report": return reportRows(s, w, "inquiries", "createdate");
            case "contractreport": return reportRows(s, w, "contracts", "createdate");
            case "bookingreport": return reportRows(s, w, "bookings", "createdate");
            case "invoicereport": return reportRows(s, w, "invoices", "createdon");
            case "paymentreport": return reportRows(s, w, "invoicepayments", "createdon");
            case "servicereport": return reportRows(s, w, "services", "createdate");
            case "customerreport": return reportRows(s, w, "customers", "createdon");
            case "staffreport": return ProjectRoutes.staff(s, ven(s, w));
            case "vendorreport": return vendorsOf(s, w.s("clientid"));
            default: return new ArrayList<>();
        }
    }

    /** The business's rows whose date field lies in fromtime..totime (rows without a date count). */
    private static List<Map<String, Object>> reportRows(ApiServer s, ApiServer.Call w, String table, String dateField) {
        String venid = ven(s, w);
        Date from = parse(w.s("fromtime")), to = parse(w.s("totime"));
        boolean client = w.s("client").equalsIgnoreCase("yes");
        List<String> statuses = new ArrayList<>();
        for (String x : w.s("status").split(",")) if (!x.trim().isEmpty()) statuses.add(x.trim().toLowerCase(Locale.ROOT));
        return s.select(table, r -> {
            if (!str(r, "venid").equals(venid)) return false;
            if (client && !str(r, "clientid").equals(w.s("clientid"))) return false;
            if (table.equals("appointments") && !statuses.isEmpty() && !statuses.contains(str(r, "status").toLowerCase(Locale.ROOT)))
                return false;
            if (table.equals("appointments") && !w.s("serviceid").isEmpty() && !w.s("serviceid").equals("null")
                    && !str(r, "serviceid").equals(w.s("serviceid"))) return false;
            Date at = parse(str(r, dateField));
            if (at == null) return true;
            if (from != null && at.before(from)) return false;
            return to == null || !at.after(to);
        });
    }

    /** Mails the report to the business (the app says it is e-mailed); returns "success". */
    private static String mailReport(ApiServer s, ApiServer.Call w, String what, String format, List<Map<String, Object>> found) {
        Map<String, Object> biz = s.first("accounts", a -> str(a, "venid").equals(ven(s, w)));
        String to = biz == null ? w.s("emailid") : str(biz, "emailid");
        StringBuilder body = new StringBuilder();
        for (Map<String, Object> r : found) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.remove("password");
            row.remove("bytes");
            body.append(ApiServer.GSON.toJson(row)).append('\n');
        }
        s.insert("outbox", "mailid", ApiServer.map("to", to, "subject", what + " report (" + format + ")",
                "body", body.toString(), "rows", found.size(), "sent", now(SERVER_DATE)));
        return "success";
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The caller's business: a business token's venid, else the venid sent, else the customer's. */
    private static String ven(ApiServer s, ApiServer.Call c) {
        if (c.account != null && "vendor".equals(c.account.get("type"))) return str(c.account, "venid");
        if (!c.s("venid").isEmpty() && !c.s("venid").equals("null")) return c.s("venid");
        return c.account == null ? "" : str(c.account, "venid");
    }

    /** The call whose fields are the "JSONdata" text of a wrapped request (the call itself otherwise). */
    @SuppressWarnings("unchecked")
    private static ApiServer.Call unwrap(ApiServer.Call c) {
        Object data = c.body.get("JSONdata");
        if (!(data instanceof String)) return c;
        ApiServer.Call w = new ApiServer.Call();
        w.path = c.path;
        w.raw = (String) data;
        w.account = c.account;
        Map<String, Object> m = ApiServer.GSON.fromJson((String) data, Map.class);
        if (m != null) w.body.putAll(m);
        return w;
    }

    /** A wrapped reply: {"<method>Result": "<json text>"}. */
    private static Object result(String method, Object value) {
        return ApiServer.map(method + "Result", ApiServer.GSON.toJson(value));
    }

    private static Map<String, Object> byId(ApiServer s, String table, String idField, String venid, String id) {
        if (id.isEmpty()) return null;
        return s.first(table, r -> str(r, "venid").equals(venid) && str(r, idField).equals(id));
    }

    private static List<Map<String, Object>> rows(ApiServer s, String table, String venid) {
        return s.select(table, r -> str(r, "venid").equals(venid));
    }

    /** Copies the fields the request carries. */
    private static void copy(ApiServer.Call c, String[] fields, Map<String, Object> into) {
        for (String k : fields) if (c.body.containsKey(k) || c.query.containsKey(k)) into.put(k, c.s(k));
    }

    private static Object list(List<Object> rows) {
        return rows.isEmpty() ? status("no data") : rows;
    }

    private static Map<String, Object> status(String s) {
        return ApiServer.map("status", s);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** A date in one of the forms the screens send or the stand-in stores; null if none fits. */
    static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        for (String p : new String[]{CALENDAR_DATE, SERVER_DATE, "dd-MM-yyyy", "MM/dd/yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String str(Map<String, Object> r, String k) {
        return ApiServer.str(r, k);
    }
}
