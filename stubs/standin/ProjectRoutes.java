/*
 * Stand-in API server (see ApiServer.java): the paths of projects, tasks, time tracking and work schedules,
 * written from the screens that call them. Not the real service.
 *
 * Callers read: Projects, Projectname, Addproject (SubmitProject, LoadStaffList.2, StaffListLoader),
 * Editproject (SaveProject, LoadStaffList.5/.6), Milestone, Projects_milestone, Add_Projects_milestone,
 * Projects_milestone_releasenotes, Projects_calendar(_view), Project_Bugs, Add_Bugs, Edit_Bugs, bugreports,
 * Projects_pages, Add_Projects_pages, Projects_pages_comment, Project_Likes, Project_Task, Project_Task_Report,
 * Projects_Members, Project_add_member, projectmembers_details, Assignedto, Project_timesheets,
 * Add_Project_timesheets (FetchEmployees, FetchTasks, FetchTaskLists, SaveTimesheet), loghours; Tasklist,
 * Addtask, EditTask, TaskManager, taskmanager_monthly, Taskmanager_Dashboard; Time_track (GettimerJob,
 * ImageDownloadJob, StarttimerJob, Time_trackUpdatetrack), Add_Time_track, Timemanagement_timesheet
 * (FetchTimeData, LoadTimesheetData, TimemanagementTimesheetStartTimer, TimemanagementTimesheetUpdateTrack), Add_Timesheet,
 * Timemanagement_dashboard; workscheduler_Dashboard, scheduler, scheduler_monthly, schedule_daily,
 * Add_scheduler_monthly, list_workscheduler, Add_workscheduler, List_employees, Edit_employees,
 * List_Time_off, fragment_timeoff_allday/partialday, Edit_Time_off; Staff (crmstaffdetail, createsession).
 *
 * Records kept (every one carries "venid", the business; ids come from ApiServer.newId):
 *  - "staff" (shared with whoever serves Staff): staff rows of a business (staffid, firstname, lastname,
 *    emailid, ...). The business owner (the account, staffid "0") is always a staff member as well.
 *  - "projects" (projectid; "member": the member staff ids joined by "|"), "milestones" (milestoneid),
 *    "bugs" (bugid), "tasks" (taskid), "pages" (pageid), "pagecomments" (commentid), "projectlikes",
 *    "timesheets" (timesheetid).
 *  - "tracks" (propertyid): time, expense and mileage entries of Time_track, and (with app "timemanage")
 *    the timesheet entries of Timemanagement; a running timer keeps its start in "timerstart" (ms).
 *  - "schedules" (appid): shifts and leave requests; "positions" (positionid); "employeesettings" (the
 *    colour and positions of one employee); "portalsessions" (sessions made by createsession).
 * Dates are kept in the form their readers parse: milestones, timesheets, track entries, bug creation
 * "MM/dd/yyyy hh:mm:ss a"; bug due dates "dd/MM/yyyy hh:mm:ss a" (Edit_Bugs); task creation
 * "MM-dd-yyyy hh:mm:ss a" (taskmanager_monthly); schedules "dd-MM-yyyy hh:mm:ss a" (the scheduler screens).
 * Adds are never refused for package limits: the app names no number for these.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    /** The staff table, shared with the Staff paths. */
    static final String STAFF = "staff";

    static final String SERVER_DATE = "MM/dd/yyyy hh:mm:ss a";
    static final String BUG_DUE_DATE = "dd/MM/yyyy hh:mm:ss a";
    static final String TASK_DATE = "MM-dd-yyyy hh:mm:ss a";
    static final String SCHEDULE_DATE = "dd-MM-yyyy hh:mm:ss a";

    private static final String[] PROJECT_FIELDS = {"projectnumber", "product", "name", "location", "descrip",
            "category", "director", "responsible", "clientid", "start", "completion", "tags", "status", "photoid"};
    private static final String[] BUG_FIELDS = {"title", "description", "status", "severity", "assigned",
            "assignedname", "milestone", "milestoneid", "projectid"};
    private static final String[] TASK_FIELDS = {"status", "title", "content", "priority", "duedate", "tasktype",
            "assigned", "estimated", "completiondate", "project", "product", "notes", "milestoneid"};
    private static final String[] TIMESHEET_FIELDS = {"projectid", "notes", "responsiblename", "taskid", "taskname",
            "bugid", "bugname", "date"};
    private static final String[] TRACK_FIELDS = {"propertytype", "propertyname", "amount", "unit", "date",
            "unitvalue", "status", "timer", "timerstatus", "description", "clientid", "defaults", "memberid",
            "projectid", "app"};
    private static final String[] SCHEDULE_FIELDS = {"scheduletype", "employeename", "employeeid", "position",
            "breaks", "allday", "leavetype", "leavestatus", "paidhr"};

    static void register(ApiServer s) {
        // ---- projects -------------------------------------------------------------------------
        s.api("/project/getprojectlist", c -> list(view(rows(s, "projects", c, r -> true), r -> projectRow(s, r))));
        s.api("/project/addproject", c -> {
            Map<String, Object> p = copy(c, new LinkedHashMap<>(), PROJECT_FIELDS);
            p.put("venid", ven(c));
            p.put("staffid", c.s("staffid"));
            p.put("member", "");
            addMembers(p, c.s("director"), c.s("responsible"));
            p.put("createdate", now(SERVER_DATE));
            s.insert("projects", "projectid", p);
            return ok();
        });
        s.api("/project/updateproject", c -> {
            Map<String, Object> p = one(s, "projects", "projectid", c);
            if (p == null) return status("no data");
            copy(c, p, PROJECT_FIELDS);
            addMembers(p, c.s("director"), c.s("responsible"));
            return ok();
        });

        // ---- staff of the business ---------------------------------------------------------------
        s.api("/staffsandservices/crmstafflist", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : staff(s, ven(c)))
                out.add(ApiServer.map("staffname", name(st), "staffid", str(st, "staffid")));
            return list(out);
        });
        s.api("/staffsandservices/crmstaffdetail", c -> list(new ArrayList<Object>(staff(s, ven(c)))));

        // ---- milestones -----------------------------------------------------------------------
        s.api("/project/getmilestonelist", c -> list(view(rows(s, "milestones", c,
                r -> matches(r, "projectid", c.s("projectid"))), r -> r)));
        s.api("/project/addmilestone", c -> {
            if (c.s("milestone").isEmpty()) return status("data missing");
            Map<String, Object> m = milestone(c, new LinkedHashMap<>());
            m.put("venid", ven(c));
            m.put("projectid", c.s("projectid"));
            m.put("staffid", c.s("staffid"));
            m.put("createdate", now(SERVER_DATE));
            s.insert("milestones", "milestoneid", m);
            return ok();
        });
        s.api("/project/updatemilestone", c -> {
            Map<String, Object> m = one(s, "milestones", "milestoneid", c);
            if (m == null) return status("no data");
            if (c.s("milestone").isEmpty()) return status("data missing");
            milestone(c, m);
            return ok();
        });

        // ---- bugs -----------------------------------------------------------------------------
        s.api("/project/getbugs", c -> list(view(rows(s, "bugs", c, r -> matches(r, "projectid", c.s("projectid"))
                && matches(r, "milestoneid", c.s("milestoneid"))), r -> r)));
        s.api("/project/addbug", c -> {
            if (c.s("title").isEmpty()) return status("data missing");
            Map<String, Object> b = bug(c, new LinkedHashMap<>());
            b.put("venid", ven(c));
            b.put("staffid", c.s("staffid"));
            b.put("createdate", now(SERVER_DATE));
            s.insert("bugs", "bugid", b);
            return ok();
        });
        s.api("/project/updatebug", c -> {
            Map<String, Object> b = one(s, "bugs", "bugid", c);
            if (b == null) return status("no data");
            if (c.s("title").isEmpty()) return status("data missing");
            bug(c, b);
            return ok();
        });
        s.api("/project/bugreports", c -> {
            List<Map<String, Object>> bugs = rows(s, "bugs", c, r -> matches(r, "projectid", c.s("projectid")));
            if (bugs.isEmpty()) return status("no data");
            return List.of(ApiServer.map("severity", counts(bugs, r -> str(r, "severity")),
                    "status", counts(bugs, r -> str(r, "status")),
                    "assigned", counts(bugs, r -> str(r, "assignedname")),
                    "milestone", counts(bugs, r -> str(r, "milestone"))));
        });

        // ---- tasks of a project ---------------------------------------------------------------
        s.api("/project/gettask", c -> list(view(rows(s, "tasks", c, r -> matches(r, "project", c.s("projectid"))
                && matches(r, "milestoneid", c.s("milestoneid"))), r -> taskRow(s, r))));
        s.api("/project/taskreports", c -> {
            List<Map<String, Object>> tasks = view(rows(s, "tasks", c,
                    r -> matches(r, "project", c.s("projectid"))), r -> taskRow(s, r));
            if (tasks.isEmpty()) return status("no data");
            return List.of(ApiServer.map("status", counts(tasks, r -> str(r, "status")),
                    "assigned", counts(tasks, r -> str(r, "assignedname")),
                    "tasktype", counts(tasks, r -> str(r, "tasktype"))));
        });

        // ---- pages and comments ---------------------------------------------------------------
        s.api("/project/getpages", c -> list(view(rows(s, "pages", c,
                r -> matches(r, "projectid", c.s("projectid"))), r -> r)));
        s.api("/project/addprojectpage", c -> {
            if (c.s("pagename").isEmpty()) return status("data missing");
            String venid = ven(c);
            s.insert("pages", "pageid", ApiServer.map("venid", venid, "projectid", c.s("projectid"),
                    "pagename", c.s("pagename"), "content", c.s("content"), "staffid", c.s("staffid"),
                    "createby", staffName(s, venid, c.s("staffid")), "createdate", now(SERVER_DATE)));
            return ok();
        });
        s.api("/project/updatepage", c -> {
            Map<String, Object> p = one(s, "pages", "pageid", c);
            if (p == null) return status("no data");
            if (c.s("deleteid").equals("yes")) {
                s.delete("pages", r -> r == p);
                s.delete("pagecomments", r -> str(r, "pageid").equals(str(p, "pageid")));
                return ok();
            }
            copy(c, p, "pagename", "content");
            return ok();
        });
        s.api("/project/getpagedetail", c -> list(view(rows(s, "pagecomments", c,
                r -> str(r, "pageid").equals(c.s("pageid"))), r -> r)));
        s.api("/project/addpagecomment", c -> {
            if (c.s("comment").isEmpty()) return status("data missing");
            String venid = ven(c);
            s.insert("pagecomments", "commentid", ApiServer.map("venid", venid, "projectid", c.s("projectid"),
                    "pageid", c.s("pageid"), "comment", c.s("comment"), "staffid", c.s("staffid"),
                    "name", staffName(s, venid, c.s("staffid")), "createdate", now(SERVER_DATE)));
            return ok();
        });

        // ---- likes ----------------------------------------------------------------------------
        s.api("/project/getlikedetails", c -> {
            String venid = ven(c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : rows(s, "projectlikes", c, r -> str(r, "projectid").equals(c.s("projectid")))) {
                Map<String, Object> st = staffById(s, venid, str(l, "staffid"));
                if (st != null) out.add(st);
            }
            return list(out);
        });
        s.api("/project/projectlike", c -> {
            String venid = ven(c);
            Predicate<Map<String, Object>> mine = r -> str(r, "venid").equals(venid)
                    && str(r, "projectid").equals(c.s("projectid")) && str(r, "staffid").equals(c.s("staffid"));
            s.delete("projectlikes", mine);
            if (c.s("liked").equalsIgnoreCase("YES"))
                s.table("projectlikes").add(ApiServer.map("venid", venid, "projectid", c.s("projectid"),
                        "staffid", c.s("staffid"), "clientid", c.s("clientid"), "createdate", now(SERVER_DATE)));
            return ok();
        });

        // ---- members --------------------------------------------------------------------------
        s.api("/project/getmember", c -> {
            Map<String, Object> p = one(s, "projects", "projectid", c);
            List<Object> out = new ArrayList<>();
            if (p != null) for (String id : members(p)) {
                Map<String, Object> st = staffById(s, ven(c), id);
                if (st != null) out.add(st);
            }
            return list(out);
        });
        s.api("/project/getmemberlist", c -> {
            Map<String, Object> p = one(s, "projects", "projectid", c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : staff(s, ven(c))) {
                Map<String, Object> r = new LinkedHashMap<>(st);
                String id = str(st, "staffid");
                r.put("director", p != null && str(p, "director").equals(id) ? "YES" : "NO");
                r.put("response", p != null && str(p, "responsible").equals(id) ? "YES" : "NO");
                out.add(r);
            }
            return list(out);
        });
        s.api("/project/addmember", c -> {
            Map<String, Object> p = one(s, "projects", "projectid", c);
            if (p == null) return status("no data");
            p.put("member", "");
            addMembers(p, c.s("member").split("\\|"));
            return ok();
        });

        // ---- timesheets of a project ----------------------------------------------------------
        s.api("/project/gettimesheetlist", c -> list(view(rows(s, "timesheets", c,
                r -> matches(r, "projectid", c.s("projectid")) && matches(r, "bugid", c.s("bugid"))), r -> r)));
        s.api("/project/addtimesheet", c -> {
            Map<String, Object> t = timesheet(c, new LinkedHashMap<>());
            if (t == null) return status("data missing");
            t.put("venid", ven(c));
            t.put("staffid", c.s("staffid"));
            t.put("createdate", now(SERVER_DATE));
            s.insert("timesheets", "timesheetid", t);
            return ok();
        });
        s.api("/project/updatetimesheet", c -> {
            Map<String, Object> t = one(s, "timesheets", "timesheetid", c);
            if (t == null) return status("no data");
            if (c.s("deleteid").equals("yes")) {
                s.delete("timesheets", r -> r == t);
                return ok();
            }
            return timesheet(c, t) == null ? status("data missing") : ok();
        });

        // ---- tasks ----------------------------------------------------------------------------
        s.api("/task/gettask", c -> list(view(rows(s, "tasks", c, r -> matches(r, "status", c.s("status"))),
                r -> taskRow(s, r))));
        s.api("/task/addtask", c -> {
            if (c.s("title").isEmpty()) return status("data missing");
            Map<String, Object> t = copy(c, new LinkedHashMap<>(), TASK_FIELDS);
            t.put("venid", ven(c));
            t.put("staffid", c.s("staffid"));
            t.put("createdate", now(TASK_DATE));
            t.put("lastupdate", now(TASK_DATE));
            s.insert("tasks", "taskid", t);
            return ok();
        });
        s.api("/task/updatetask", c -> {
            Map<String, Object> t = one(s, "tasks", "taskid", c);
            if (t == null) return status("no data");
            if (c.s("title").isEmpty()) return status("data missing");
            copy(c, t, TASK_FIELDS);
            t.put("lastupdate", now(TASK_DATE));
            return ok();
        });
        s.api("/task/gettaskcalendar", c -> {
            Date[] range = range(c.s("fromtime"), c.s("totime"), "dd-MM-yyyy hh:mm:ss a", "MM-dd-yyyy hh:mm:ss a");
            return list(view(rows(s, "tasks", c, r -> within(parse(str(r, "createdate"), TASK_DATE), range)),
                    r -> taskRow(s, r)));
        });
        s.api("/task/dashboard", c -> {
            String venid = ven(c);
            List<Map<String, Object>> tasks = rows(s, "tasks", c, r -> true);
            return ApiServer.map("status", "success",
                    "totalmember", String.valueOf(staff(s, venid).size()),
                    "totalprojects", String.valueOf(rows(s, "projects", c, r -> true).size()),
                    "activate", count(tasks, r -> str(r, "status").equals("Activated")),
                    "completed", count(tasks, r -> str(r, "status").equals("Completed")),
                    "hold", count(tasks, r -> str(r, "status").equals("Holded")),
                    "pending", count(tasks, r -> str(r, "status").equals("Pending")),
                    "notassigned", count(tasks, r -> str(r, "assigned").isEmpty()),
                    "assignedtome", count(tasks, r -> str(r, "assigned").equals(c.s("staffid"))),
                    "taskwithoutproject", count(tasks, r -> str(r, "project").isEmpty()));
        });

        // ---- time tracking ----------------------------------------------------------------------
        s.api("/invoice/gettrack", c -> {
            List<Map<String, Object>> l = view(tracks(s, c), r -> trackRow(s, r));
            return List.of(ApiServer.map("status", l.isEmpty() ? "no data" : "success", "tracklist", l.isEmpty() ? null : l));
        });
        s.api("/invoice/gettimer", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : tracks(s, c))
                if (str(r, "propertytype").equals("task"))
                    out.add(ApiServer.map("propertyid", str(r, "propertyid"), "timer", timer(r),
                            "timerstatus", str(r, "timerstatus")));
            return list(out);
        });
        s.api("/invoice/savetrack", c -> saveTrack(s, c));
        s.api("/invoice/deletetrack", c -> {
            String venid = ven(c);
            int n = s.delete("tracks", r -> str(r, "venid").equals(venid) && str(r, "propertyid").equals(c.s("propertyid")));
            return n == 0 ? status("no data") : ok();
        });
        s.api("/invoice/dashboard", c -> timeDashboard(s, c));

        // ---- work schedules -------------------------------------------------------------------
        s.api("/scheduler/getschedule", c -> {
            Date[] range = range(c.s("fromtime"), c.s("totime"), SCHEDULE_DATE, "dd-MM-yyyy");
            return list(view(rows(s, "schedules", c, r -> overlaps(r, range)), r -> scheduleRow(s, r)));
        });
        s.api("/scheduler/getleave", c -> {
            String type = c.s("scheduletype").isEmpty() ? "Leave" : c.s("scheduletype");
            return list(view(rows(s, "schedules", c, r -> str(r, "scheduletype").equals(type)), r -> scheduleRow(s, r)));
        });
        s.api("/scheduler/addschedule", c -> {
            Map<String, Object> r = schedule(s, c, new LinkedHashMap<>());
            if (r == null) return status("data missing");
            r.put("venid", ven(c));
            r.put("staffid", c.s("staffid"));
            r.put("createby", staffName(s, ven(c), c.s("staffid")));
            r.put("createdate", now(SCHEDULE_DATE));
            s.insert("schedules", "appid", r);
            return ok();
        });
        s.api("/scheduler/updateschedule", c -> {
            Map<String, Object> r = one(s, "schedules", "appid", c);
            if (r == null) return status("no data");
            return schedule(s, c, r) == null ? status("data missing") : ok();
        });
        s.api("/scheduler/deleteschedule", c -> {
            String venid = ven(c);
            int n = s.delete("schedules", r -> str(r, "venid").equals(venid) && str(r, "appid").equals(c.s("appid")));
            return n == 0 ? status("no data") : ok();
        });
        s.api("/scheduler/updatestatus", c -> {
            Map<String, Object> r = one(s, "schedules", "appid", c);
            if (r == null) return status("no data");
            if (c.s("leavestatus").isEmpty()) return status("data missing");
            r.put("leavestatus", c.s("leavestatus"));
            return ok();
        });
        s.api("/scheduler/getposition", c -> list(view(rows(s, "positions", c, r -> true), r -> r)));
        s.api("/scheduler/addposition", c -> {
            Map<String, Object> p = one(s, "positions", "positionid", c);
            if (c.s("delete").equals("yes")) {
                if (p == null) return status("no data");
                s.delete("positions", r -> r == p);
                return ok();
            }
            if (c.s("name").isEmpty()) return status("data missing");
            if (p != null) copy(c, p, "name", "fromtime", "totime", "breakhour");
            else s.insert("positions", "positionid", copy(c, ApiServer.map("venid", ven(c), "staffid", c.s("staffid")),
                    "name", "fromtime", "totime", "breakhour"));
            return ok();
        });
        s.api("/scheduler/getemployee", c -> {
            String venid = ven(c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : staff(s, venid)) {
                Map<String, Object> set = s.first("employeesettings", r -> str(r, "venid").equals(venid)
                        && str(r, "employeeid").equals(str(st, "staffid")));
                List<String> positions = new ArrayList<>();
                if (set != null) for (String id : str(set, "positionid").split("\\|")) {
                    Map<String, Object> p = s.first("positions", r -> str(r, "venid").equals(venid)
                            && str(r, "positionid").equals(id));
                    if (p != null) positions.add(str(p, "name") + "," + id);
                }
                Map<String, Object> r = new LinkedHashMap<>(st);
                r.put("color", set == null || str(set, "color").isEmpty() ? "808080" : str(set, "color"));
                r.put("position", String.join("|", positions));
                out.add(r);
            }
            return list(out);
        });
        s.api("/scheduler/setposition", c -> {
            String venid = ven(c);
            if (c.s("employeeid").isEmpty()) return status("data missing");
            Map<String, Object> set = s.first("employeesettings", r -> str(r, "venid").equals(venid)
                    && str(r, "employeeid").equals(c.s("employeeid")));
            if (set == null) {
                set = ApiServer.map("venid", venid, "employeeid", c.s("employeeid"));
                s.table("employeesettings").add(set);
            }
            copy(c, set, "color", "positionid");
            for (Map<String, Object> st : staff(s, venid))
                if (str(st, "staffid").equals(c.s("employeeid"))) SocialRoutes.recordActivity(s, venid, "staff", "UPDATE", "", st);
            return ok();
        });

        // ---- the staff portal's session (vendorPortalHost; Staff uses vendorHost) ------------------
        s.host("/settings/accountdetail.aspx/createsession", c -> {
            Map<String, Object> a = AccountRoutes.byEmail(s, c.s("emailid"));
            Map<String, Object> r;
            if (a == null || str(a, "password").isEmpty() || !str(a, "password").equals(c.s("password")))
                r = ApiServer.map("sessionid", "", "status", "Failed");
            else {
                String id = s.newId() + Long.toHexString(System.nanoTime());
                s.table("portalsessions").add(ApiServer.map("sessionid", id, "venid", str(a, "venid"),
                        "emailid", str(a, "emailid"), "createdate", now(SERVER_DATE)));
                r = ApiServer.map("sessionid", id, "status", "success");
            }
            return ApiServer.map("d", ApiServer.GSON.toJson(List.of(r)));
        });
    }

    // ---- projects, members --------------------------------------------------------------------

    private static Map<String, Object> projectRow(ApiServer s, Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>(p);
        r.put("directorname", staffName(s, str(p, "venid"), str(p, "director")));
        r.put("responsiblename", staffName(s, str(p, "venid"), str(p, "responsible")));
        return r;
    }

    private static List<String> members(Map<String, Object> p) {
        List<String> out = new ArrayList<>();
        for (String id : str(p, "member").split("\\|")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    /** Adds staff ids (the director and the responsible person are members from the start). */
    private static void addMembers(Map<String, Object> p, String... ids) {
        Set<String> set = new LinkedHashSet<>(members(p));
        for (String id : ids) if (id != null && !id.trim().isEmpty()) set.add(id.trim());
        p.put("member", String.join("|", set));
    }

    // ---- milestones, bugs, tasks, timesheets --------------------------------------------------

    private static Map<String, Object> milestone(ApiServer.Call c, Map<String, Object> m) {
        copy(c, m, "milestone", "responsible", "responsiblename", "clientid");
        m.put("start", reformat(c.s("start"), SERVER_DATE, "dd-MM-yyyy", SERVER_DATE));
        m.put("end", reformat(c.s("end"), SERVER_DATE, "dd-MM-yyyy", SERVER_DATE));
        return m;
    }

    private static Map<String, Object> bug(ApiServer.Call c, Map<String, Object> b) {
        copy(c, b, BUG_FIELDS);
        // a field the form left out (no assignee or milestone picked) is read back as "" (Edit_Bugs reads them all)
        for (String k : BUG_FIELDS) b.putIfAbsent(k, "");
        b.put("duedate", reformat(c.s("duedate"), BUG_DUE_DATE, "dd-MM-yyyy", BUG_DUE_DATE, "dd/MM/yyyy"));
        b.put("updatedate", now(SERVER_DATE));
        return b;
    }

    private static Map<String, Object> taskRow(ApiServer s, Map<String, Object> t) {
        String venid = str(t, "venid");
        Map<String, Object> r = new LinkedHashMap<>(t);
        Map<String, Object> p = s.first("projects", x -> str(x, "venid").equals(venid)
                && !str(t, "project").isEmpty() && str(x, "projectid").equals(str(t, "project")));
        Map<String, Object> m = s.first("milestones", x -> str(x, "venid").equals(venid)
                && !str(t, "milestoneid").isEmpty() && str(x, "milestoneid").equals(str(t, "milestoneid")));
        r.put("projectname", str(p, "name"));
        r.put("assignedname", staffName(s, venid, str(t, "assigned")));
        r.put("milestone", str(m, "milestone"));
        return r;
    }

    /** SaveTimesheet: start and end as "dd-MM-yyyy hh:mm:ss a"; null when they do not read. */
    private static Map<String, Object> timesheet(ApiServer.Call c, Map<String, Object> t) {
        Date start = parse(c.s("start"), SCHEDULE_DATE), end = parse(c.s("end"), SCHEDULE_DATE);
        if (start == null || end == null) return null;
        copy(c, t, TIMESHEET_FIELDS);
        t.put("responsible", c.s("assigned"));
        t.put("start", format(start, SERVER_DATE));
        t.put("end", format(end, SERVER_DATE));
        return t;
    }

    // ---- time tracking ------------------------------------------------------------------------

    /** Entries of the caller's business and of the app named (Timemanagement sends "timemanage"). */
    private static List<Map<String, Object>> tracks(ApiServer s, ApiServer.Call c) {
        return rows(s, "tracks", c, r -> str(r, "app").equals(c.s("app")));
    }

    private static Map<String, Object> trackRow(ApiServer s, Map<String, Object> t) {
        String venid = str(t, "venid");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("propertyid", str(t, "propertyid"));
        for (String k : TRACK_FIELDS) r.put(k, str(t, k));
        r.put("timer", timer(t));
        // Time_track names the customer; Add_Timesheet shows the member under the same key
        Map<String, Object> cu = s.first("customers", x -> str(x, "venid").equals(venid)
                && !str(t, "clientid").isEmpty() && str(x, "clientid").equals(str(t, "clientid")));
        r.put("clientname", !str(t, "memberid").isEmpty() ? staffName(s, venid, str(t, "memberid"))
                : cu == null ? "" : (str(cu, "firstname") + " " + str(cu, "lastname")).trim());
        return r;
    }

    /**
     * savetrack: operation "update" changes the entry; a body with only the timer fields (Time_track,
     * Timemanagement_timesheet) starts or stops the entry's timer; a full form with the id of a stored
     * entry (Add_Time_track edits expenses and trips with operation "") changes it; anything else adds.
     */
    private static Object saveTrack(ApiServer s, ApiServer.Call c) {
        String venid = ven(c);
        Map<String, Object> t = c.s("propertyid").isEmpty() ? null : s.first("tracks",
                r -> str(r, "venid").equals(venid) && str(r, "propertyid").equals(c.s("propertyid")));
        if (c.s("operation").equals("update") && t == null) return status("no data");
        if (t != null && !c.body.containsKey("propertyname") && !c.s("operation").equals("update")) {
            long now = System.currentTimeMillis();
            if (c.s("timerstatus").equals("started")) {
                if (!str(t, "timerstatus").equals("started")) t.put("timerstart", String.valueOf(now));
            } else {
                t.put("timer", timer(t));
                t.put("timerstart", "");
            }
            t.put("timerstatus", c.s("timerstatus"));
            return ok();
        }
        boolean added = t == null;
        String running = added ? "" : str(t, "timerstatus");
        if (added) t = ApiServer.map("venid", venid, "timerstart", "", "createdate", now(SERVER_DATE));
        copy(c, t, TRACK_FIELDS);
        if (!str(t, "timerstatus").equals("started")) t.put("timerstart", "");
        // a running timer restarts from the time sent (the time read from gettrack includes the running part)
        else if (!running.equals("started") || c.body.containsKey("timer"))
            t.put("timerstart", String.valueOf(System.currentTimeMillis()));
        t.put("date", reformat(str(t, "date"), SERVER_DATE, "yyyy-MM-dd", SERVER_DATE));
        if (str(t, "status").isEmpty()) t.put("status", "unbilled");
        if (str(t, "propertytype").equals("task") && str(t, "timer").isEmpty()) t.put("timer", "00:00:00");
        if (added) s.insert("tracks", "propertyid", t);
        return ok();
    }

    /** The entry's time: "HH:mm" or "HH:mm:ss" as kept, plus the running part of a started timer. */
    private static String timer(Map<String, Object> t) {
        String kept = str(t, "timer");
        if (!str(t, "timerstatus").equals("started") || str(t, "timerstart").isEmpty()) return kept;
        long secs = seconds(kept) + (System.currentTimeMillis() - Long.parseLong(str(t, "timerstart"))) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    private static long seconds(String timer) {
        String[] p = timer.trim().split(":");
        long secs = 0;
        try {
            for (int i = 0; i < 3; i++) secs = secs * 60 + (i < p.length && !p[i].isEmpty() ? Long.parseLong(p[i].trim()) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
        return secs;
    }

    private static String hours(long secs) {
        return String.format(Locale.US, "%02d:%02d", secs / 3600, secs / 60 % 60);
    }

    /** Timemanagement_dashboard: hours of the timesheet entries (app "timemanage"), by member or project. */
    private static Object timeDashboard(ApiServer s, ApiServer.Call c) {
        String venid = ven(c);
        List<Map<String, Object>> entries = rows(s, "tracks", c,
                r -> str(r, "app").equals("timemanage") && str(r, "propertytype").equals("task"));
        String today = now("yyyyMMdd");
        long todaySecs = 0, pastSecs = 0;
        Map<String, long[]> byMember = new LinkedHashMap<>(), byProject = new LinkedHashMap<>();
        Map<String, Date> lastWorked = new LinkedHashMap<>();
        for (Map<String, Object> e : entries) {
            long secs = seconds(timer(e));
            Date d = parse(str(e, "date"), SERVER_DATE);
            String day = d == null ? "" : format(d, "yyyyMMdd");
            if (day.equals(today)) todaySecs += secs;
            else if (day.compareTo(today) < 0) pastSecs += secs;
            String m = str(e, "memberid"), p = str(e, "projectid");
            if (!m.isEmpty()) {
                byMember.computeIfAbsent(m, k -> new long[1])[0] += secs;
                if (d != null && (lastWorked.get(m) == null || d.after(lastWorked.get(m)))) lastWorked.put(m, d);
            }
            if (!p.isEmpty()) byProject.computeIfAbsent(p, k -> new long[1])[0] += secs;
        }
        List<Object> members = new ArrayList<>(), projects = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byMember.entrySet())
            members.add(ApiServer.map("member", staffName(s, venid, e.getKey()),
                    "lastworked", lastWorked.get(e.getKey()) == null ? "" : format(lastWorked.get(e.getKey()), "MM/dd/yyyy"),
                    "timeworked", hours(e.getValue()[0])));
        for (Map.Entry<String, long[]> e : byProject.entrySet()) {
            Map<String, Object> p = s.first("projects", r -> str(r, "venid").equals(venid) && str(r, "projectid").equals(e.getKey()));
            projects.add(ApiServer.map("project", p == null ? "" : str(p, "name"), "timeworked", hours(e.getValue()[0])));
        }
        return List.of(ApiServer.map("status", entries.isEmpty() ? "no data" : "success",
                "hourtoday", hours(todaySecs), "hourpast", hours(pastSecs),
                "totalprojects", String.valueOf(rows(s, "projects", c, r -> true).size()),
                "totalmember", String.valueOf(staff(s, venid).size()),
                "member", c.s("mode").equals("member") ? members : new ArrayList<>(),
                "timeproject", c.s("mode").equals("member") ? new ArrayList<>() : projects));
    }

    // ---- schedules ------------------------------------------------------------------------------

    /**
     * Add_scheduler_monthly (shifts) and the time-off tabs (leave): fromtime and totime as
     * "dd-MM-yyyy hh:mm:ss a"; "description" is read back as "comments". Null when a time does not read.
     */
    private static Map<String, Object> schedule(ApiServer s, ApiServer.Call c, Map<String, Object> r) {
        Date from = parse(c.s("fromtime"), SCHEDULE_DATE), to = parse(c.s("totime"), SCHEDULE_DATE);
        if (from == null || to == null || c.s("employeeid").isEmpty()) return null;
        copy(c, r, SCHEDULE_FIELDS);
        if (c.body.containsKey("description")) r.put("comments", c.s("description"));
        r.put("fromtime", format(from, SCHEDULE_DATE));
        r.put("totime", format(to, SCHEDULE_DATE));
        return r;
    }

    /** A schedule as the screens read it, with the employee's year-to-date leave hours (Edit_Time_off). */
    private static Map<String, Object> scheduleRow(ApiServer s, Map<String, Object> x) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("appid", str(x, "appid"));
        for (String k : SCHEDULE_FIELDS) r.put(k, str(x, k));
        for (String k : new String[]{"comments", "fromtime", "totime", "createby", "createdate", "staffid"})
            r.put(k, str(x, k));
        r.put("schedule_starttime", str(x, "fromtime"));
        r.put("schedule_endtime", str(x, "totime"));
        if (str(x, "scheduletype").equals("Leave")) {
            Date from = parse(str(x, "fromtime"), SCHEDULE_DATE);
            String year = from == null ? "" : format(from, "yyyy");
            List<Map<String, Object>> leaves = s.select("schedules", l -> str(l, "venid").equals(str(x, "venid"))
                    && str(l, "scheduletype").equals("Leave") && str(l, "employeeid").equals(str(x, "employeeid"))
                    && !str(l, "leavestatus").equals("Denied") && parse(str(l, "fromtime"), SCHEDULE_DATE) != null
                    && format(parse(str(l, "fromtime"), SCHEDULE_DATE), "yyyy").equals(year));
            r.put("paidhr", leaveHours(leaves, "Paid"));
            r.put("sickhr", leaveHours(leaves, "Sick"));
            r.put("holidayhr", leaveHours(leaves, "Holiday"));
        } else {
            r.put("sickhr", "");
            r.put("holidayhr", "");
        }
        return r;
    }

    private static String leaveHours(List<Map<String, Object>> leaves, String type) {
        long n = 0;
        for (Map<String, Object> l : leaves)
            if (str(l, "leavetype").equals(type)) try {
                n += Long.parseLong(str(l, "paidhr").trim());
            } catch (NumberFormatException e) {
                // no paid hours given
            }
        return String.valueOf(n);
    }

    private static boolean overlaps(Map<String, Object> r, Date[] range) {
        if (range == null) return true;
        Date from = parse(str(r, "fromtime"), SCHEDULE_DATE), to = parse(str(r, "totime"), SCHEDULE_DATE);
        return from != null && to != null && !from.after(range[1]) && !to.before(range[0]);
    }

    // ---- staff ------------------------------------------------------------------------------------

    /** The staff of a business: the owner (staffid "0") and the rows of the "staff" table. */
    static List<Map<String, Object>> staff(ApiServer s, String venid) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> owner = s.first("accounts", r -> str(r, "venid").equals(venid));
        boolean ownerListed = !s.select(STAFF, r -> str(r, "venid").equals(venid) && str(r, "staffid").equals("0")).isEmpty();
        if (owner != null && !ownerListed)
            out.add(staffRow(ApiServer.map("staffid", "0", "firstname", str(owner, "firstname"),
                    "lastname", str(owner, "lastname"), "emailid", str(owner, "emailid"),
                    "phoneno", str(owner, "phoneno"), "permission", str(owner, "permission"))));
        for (Map<String, Object> r : s.select(STAFF, r -> str(r, "venid").equals(venid))) out.add(staffRow(r));
        return out;
    }

    /** A staff row with every field projectmembers_details and Edit_Staff read. */
    private static Map<String, Object> staffRow(Map<String, Object> st) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"staffid", "firstname", "lastname", "emailid", "phoneno", "password",
                "permission", "servicename", "notification"})
            r.put(k, str(st, k));
        for (Map.Entry<String, Object> e : st.entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
        r.remove("venid");
        return r;
    }

    private static Map<String, Object> staffById(ApiServer s, String venid, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Map<String, Object> st : staff(s, venid)) if (str(st, "staffid").equals(id)) return st;
        return null;
    }

    private static String staffName(ApiServer s, String venid, String id) {
        return name(staffById(s, venid, id));
    }

    private static String name(Map<String, Object> st) {
        if (st == null) return "";
        String n = (str(st, "firstname") + " " + str(st, "lastname")).trim();
        return n.isEmpty() ? str(st, "staffname") : n;
    }

    // ---- generic helpers ----------------------------------------------------------------------

    /** The caller's business: the token owner's, else the venid sent. */
    private static String ven(ApiServer.Call c) {
        return c.account != null ? str(c.account, "venid") : c.s("venid");
    }

    /** Rows of the table for the caller's business that match. */
    private static List<Map<String, Object>> rows(ApiServer s, String table, ApiServer.Call c,
                                                  Predicate<Map<String, Object>> where) {
        String venid = ven(c);
        return s.select(table, r -> str(r, "venid").equals(venid) && where.test(r));
    }

    /** The row of the caller's business whose id field holds the id sent under the same name. */
    private static Map<String, Object> one(ApiServer s, String table, String idField, ApiServer.Call c) {
        String venid = ven(c), id = c.s(idField);
        if (id.isEmpty()) return null;
        return s.first(table, r -> str(r, "venid").equals(venid) && str(r, idField).equals(id));
    }

    private static List<Map<String, Object>> view(List<Map<String, Object>> rows,
                                                  Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> v = new LinkedHashMap<>(f.apply(r));
            v.remove("venid");
            v.remove("timerstart");
            out.add(v);
        }
        return out;
    }

    /** A list reply: the rows, or {"status":"no data"} when there are none. */
    private static Object list(List<?> rows) {
        return rows.isEmpty() ? status("no data") : rows;
    }

    /** Copies the fields the body carries (absent ones keep their value). */
    private static Map<String, Object> copy(ApiServer.Call c, Map<String, Object> into, String... keys) {
        for (String k : keys) if (c.body.containsKey(k)) into.put(k, c.s(k));
        return into;
    }

    /** An empty filter value matches every row. */
    private static boolean matches(Map<String, Object> r, String field, String value) {
        return value.isEmpty() || str(r, field).equals(value);
    }

    /** "name&count|name&count", in first-seen order (bugreports, Project_Task_Report). */
    private static String counts(List<Map<String, Object>> rows, Function<Map<String, Object>, String> key) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) n.merge(key.apply(r), 1, Integer::sum);
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Integer> e : n.entrySet()) parts.add(e.getKey() + "&" + e.getValue());
        return String.join("|", parts);
    }

    private static String count(List<Map<String, Object>> rows, Predicate<Map<String, Object>> p) {
        int n = 0;
        for (Map<String, Object> r : rows) if (p.test(r)) n++;
        return String.valueOf(n);
    }

    private static Map<String, Object> ok() {
        return status("success");
    }

    private static Map<String, Object> status(String st) {
        return ApiServer.map("status", st);
    }

    private static String str(Map<String, Object> r, String k) {
        return ApiServer.str(r, k);
    }

    // ---- dates --------------------------------------------------------------------------------

    /** The text read with the first pattern that takes all of it, or null. */
    static Date parse(String text, String... patterns) {
        if (text == null || text.trim().isEmpty()) return null;
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(text.trim(), pos);
            if (d != null && pos.getIndex() == text.trim().length()) return d;
        }
        return null;
    }

    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    static String now(String pattern) {
        return format(new Date(), pattern);
    }

    /** The text rewritten in the output pattern when one of the input patterns reads it; else as sent. */
    private static String reformat(String text, String out, String... in) {
        Date d = parse(text, in);
        return d == null ? text : format(d, out);
    }

    /**
     * The whole days from fromtime to totime, read with the first pattern that reads both in order
     * (TaskManager sends "dd-MM-yyyy", taskmanager_monthly "MM-dd-yyyy"); null (no filter) when none does.
     */
    private static Date[] range(String from, String to, String... patterns) {
        for (String p : patterns) {
            Date f = parse(from, p), t = parse(to, p);
            if (f != null && t != null && !f.after(t)) return new Date[]{dayStart(f, 0), dayStart(t, 1)};
        }
        return null;
    }

    private static Date dayStart(Date d, int plusDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, plusDays);
        if (plusDays > 0) cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }

    private static boolean within(Date d, Date[] range) {
        return range == null || (d != null && !d.before(range[0]) && !d.after(range[1]));
    }
}
