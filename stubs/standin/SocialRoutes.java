/*
 * Stand-in API server (see ApiServer.java): the paths of newsfeed, messages, the chat hub, insights and recent activity,
 * written from the screens that call them.
 *
 * Part of the stand-in API server; not the real service. Written from the callers: Newsfeed (with
 * NewsfeedDoInBackgroundWork, NewsfeedDoInBackground1Work), Newsfeed_post, Newsfeed_comment,
 * Newsfeed_comment_list (DoInBackgroundWork.2, DoInBackground1Work), Newsfeed_Reply_list, Message,
 * Message_categories, Chats, Groupinfo, groupinfo1, Payment_integration, Insights, Recent_inquiry
 * and Recent_contract.
 *
 * Records kept (each under the business's venid):
 *  - "posts", "comments", "replies": what the newsfeed screens write; "photo" holds the image paths
 *    of the record, comma-separated; "author" is the member key of the writer (below).
 *  - "likes": kind (post, comment, reply), targetid and the member key of who liked it.
 *  - "images": the pictures sent to /contract/postimage; each is served at "/profile" + its path
 *    (the screens load globalclass.imagesHost/feedHost/crmPortalHost + "/profile" + path).
 *  - "messagecategories", "chatrooms", "chatmessages": the chat categories, rooms and messages.
 *  - "hubmembers": which member each chat-hub connection said it is (Connect).
 *  - "paymentdetails": what Payment_integration saves.
 *  - "activity": recent-activity rows; any route file may append one with recordActivity.
 * Read here, kept by other route files: "accounts", "customers" (AccountRoutes), "staff",
 * "services", "appointments".
 * A member key is what the chat screens call a memberId: "venid|staffid|00" for the business (its
 * staffsid while its staffid is "0") and its staff, "00|00|clientid" for a customer.
 * Chat times are sent in UTC as MM/dd/yyyy hh:mm:ss a (the screens add the device's offset).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

final class SocialRoutes {
    private SocialRoutes() {
    }

    /** Posts per /post/getpost page, messages per /message/getAllMessages page, rows per activity page. */
    static final int FEED_PAGE = 20;
    static final int CHAT_PAGE = 20;
    static final int ACTIVITY_PAGE = 50;
    /** Message_categories and Chats parse room and message times in this form (UTC). */
    static final String CHAT_DATE = "MM/dd/yyyy hh:mm:ss a";
    /** Recent_inquiry parses createdate so; Recent_contract as CONTRACT_ACTIVITY_DATE (both UTC). */
    static final String ACTIVITY_DATE = "dd-MM-yyyy hh:mm:ss a";
    static final String CONTRACT_ACTIVITY_DATE = "MM-dd-yyyy hh:mm:ss a";
    /** Feed times are shown as they come. */
    static final String FEED_DATE = "MM/dd/yyyy hh:mm a";
    /** The /recentactivity/<module> paths of Recent_activity (contract goes to the .svc host). */
    static final String[] ACTIVITY_MODULES = {"inquiry", "appointment", "business", "booking", "invoice",
            "payment", "staff", "service", "customer"};
    /** The fields of Payment_integration. */
    static final String[] PAYMENT_FIELDS = {"wtbankname", "wtbankaccno", "swiftcode", "wtbankroutingno",
            "wtbankaddress", "wtdetail", "cqpay", "cqdetail", "paypalid", "ppdetail", "cashdetail", "paymentmode"};

    static void register(ApiServer s) {
        // ---- newsfeed ---------------------------------------------------------------------------
        s.api("/post/getpost", c -> getPosts(s, c));
        s.api("/post/addpost", c -> savePost(s, c, null));
        s.api("/post/updatepost", c -> {
            Map<String, Object> p = s.first("posts", r -> str(r, "postid").equals(c.s("postid"))
                    && str(r, "venid").equals(business(s, c)));
            return p == null ? status("data missing") : savePost(s, c, p);
        });
        s.api("/post/postlike", c -> like(s, c));
        s.api("/post/addcomment", c -> addComment(s, c));
        s.api("/post/postreply", c -> addReply(s, c));
        s.api("/post/getcomment", c -> getComments(s, c));
        s.api("/post/getreply", c -> getReplies(s, c));
        s.api("/contract/postimage", c -> postImage(s, c));

        // ---- messages ---------------------------------------------------------------------------
        s.api("/message/getcategories", c -> {
            String venid = business(s, c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : s.select("messagecategories", r -> str(r, "venid").equals(venid)))
                out.add(ApiServer.map("categoryid", str(r, "categoryid"), "categories", str(r, "categories"),
                        "venid", venid));
            return out.isEmpty() ? status("no data") : out;
        });
        s.api("/message/addcategories", c -> addCategory(s, c));
        s.api("/message/getchatroom", c -> chatRooms(s, c));
        s.api("/message/getAllMessages", c -> messages(s, c));
        s.api("/message/deletemessage", c -> deleteMessage(s, c));
        s.api("/message/getalluserdetails", c -> people(s, c, false));
        s.api("/message/getalluserdetailsclient", c -> people(s, c, true));
        s.api("/message/createroom", c -> createRoom(s, c));
        s.api("/message/addgroupmember", c -> updateRoom(s, c));
        s.api("/message/getroommemberlist", c -> {
            Map<String, Object> room = room(s, c.s("roomId"));
            if (room == null) return status("no data");
            List<Object> out = new ArrayList<>();
            out.add(roomRow(room));
            return out;
        });

        // ---- chat hub "SentientITChat" (Message_categories, Chats) ------------------------------
        s.hub("Connect", (server, conn, args) -> connect(server, conn, args));
        s.hub("SendPrivateMessage", (server, conn, args) -> sendMessage(server, conn, args));
        s.hub("Updatereadmessage", (server, conn, args) -> {
            Map<String, Object> m = argMap(args);
            Map<String, Object> room = m == null ? null : room(server, ApiServer.str(m, "roomId"));
            if (room == null || text(m.get("count")).isEmpty()) return null;
            room.put("count", text(m.get("count")));
            return null;
        });

        // ---- payment receiving (Payment_integration) --------------------------------------------
        s.api("/service/getpaymentdetail", c -> {
            Map<String, Object> d = s.first("paymentdetails", r -> str(r, "venid").equals(business(s, c)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", d == null ? "no data" : "success");
            for (String k : PAYMENT_FIELDS) out.put(k, str(d, k));
            return out;
        });
        s.api("/service/addpaymentdetail", c -> {
            String venid = business(s, c);
            if (venid.isEmpty()) return status("data missing");
            Map<String, Object> d = s.first("paymentdetails", r -> str(r, "venid").equals(venid));
            if (d == null) d = s.insert("paymentdetails", "paymentdetailid", ApiServer.map("venid", venid));
            for (String k : PAYMENT_FIELDS) if (c.body.containsKey(k)) d.put(k, c.s(k));
            return status("success");
        });

        // ---- insights ---------------------------------------------------------------------------
        s.api("/servicecalender/totalsinups", c -> totals(s, c));
        s.api("/servicecalender/getservice", c -> bookedServices(s, c));
        s.api("/servicecalender/insights", c -> {
            String venid = business(s, c);
            List<Map<String, Object>> booked = appointments(s, venid);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cu : s.select("customers", r -> str(r, "venid").equals(venid))) {
                // keys "1": the customers who never booked a service; otherwise all customers
                if (c.s("keys").equals("1") && booked.stream().anyMatch(a -> sameCustomer(a, cu))) continue;
                out.add(ApiServer.map("clientid", str(cu, "clientid"), "firstname", str(cu, "firstname"),
                        "lastname", str(cu, "lastname"), "emailid", str(cu, "emailid")));
            }
            return out.isEmpty() ? status("no data") : out;
        });

        // ---- recent activity (Recent_inquiry; Recent_contract on the contract host) -------------
        for (String module : ACTIVITY_MODULES)
            s.api("/recentactivity/" + module, c -> {
                Map<String, Object> params = new LinkedHashMap<>(c.body);
                params.put("venid", business(s, c));
                if (c.account != null && "customer".equals(c.account.get("type")))
                    params.put("clientid", str(c.account, "clientid"));
                return recent(s, params, module, ACTIVITY_DATE);
            });
        s.host("/contract.svc/recentactivity", c -> {
            // Recent_contract posts {"JSONdata": "<the request as JSON text>"} with no token and
            // reads the answer as JSON text under recentactivityResult.
            @SuppressWarnings("unchecked")
            Map<String, Object> params = c.s("JSONdata").isEmpty() ? c.body
                    : ApiServer.GSON.fromJson(c.s("JSONdata"), Map.class);
            Object answer = recent(s, params == null ? new LinkedHashMap<>() : params, "contract", CONTRACT_ACTIVITY_DATE);
            return ApiServer.map("recentactivityResult", ApiServer.GSON.toJson(answer));
        });
    }

    /**
     * Appends a recent-activity row: module is one of ACTIVITY_MODULES or "contract", activity
     * "INSERT" or "UPDATE", record the record concerned (its fields are listed with the row; the
     * screens show firstname/lastname, Firstname/Lastname for "business", servicename for "service",
     * and hand the row to the editor for staff, service and customer rows); clientid ties the row
     * to a customer ("" for none).
     */
    static void recordActivity(ApiServer s, String venid, String module, String activity, String clientid,
                               Map<String, Object> record) {
        Map<String, Object> r = new LinkedHashMap<>(record);
        r.put("venid", venid);
        r.put("module", module);
        r.put("activity", activity);
        r.put("clientid", clientid == null ? "" : clientid);
        r.put("at", System.currentTimeMillis());
        s.insert("activity", "activityid", r);
    }

    // ---- newsfeed -------------------------------------------------------------------------------

    /**
     * One row per service a post is shown for (the screen merges rows of one postid), newest post
     * first, with the viewer's like, the counts and the latest comment. venid is "0" on posts the
     * viewer may not edit (Newsfeed hides the edit button for it).
     */
    private static Object getPosts(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String me = member(s, c);
        List<Map<String, Object>> posts = newestFirst(s.select("posts", r -> str(r, "venid").equals(venid)));
        int page = Math.max(1, number(c.s("paging"), 1));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * FEED_PAGE; i < Math.min(posts.size(), page * FEED_PAGE); i++) {
            Map<String, Object> p = posts.get(i);
            String postid = str(p, "postid");
            List<Map<String, Object>> comments = newestFirst(s.select("comments", r -> str(r, "postid").equals(postid)));
            Map<String, Object> last = comments.isEmpty() ? null : comments.get(0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("venid", mayEdit(c, me, p) ? venid : "0");
            row.put("postid", postid);
            row.put("postid1", postid);
            row.put("name", str(p, "name"));
            row.put("clientid", str(p, "clientid"));
            row.put("staffid", str(p, "staffid"));
            row.put("content", str(p, "content"));
            row.put("visible", str(p, "visible"));
            row.put("title", str(p, "title"));
            row.put("mastertype", str(p, "mastertype"));
            row.put("createdate", fmt(p.get("createdat"), FEED_DATE, false));
            row.put("lastupdate", fmt(p.get("updatedat"), FEED_DATE, false));
            row.put("photo", str(p, "photo"));
            row.put("liked", liked(s, "post", postid, me));
            row.put("likecount", String.valueOf(likes(s, "post", postid)));
            row.put("commentcount", comments.isEmpty() ? "" : String.valueOf(comments.size()));
            row.put("commentid", last == null ? "" : str(last, "commentid"));
            row.put("commentname", last == null ? "" : str(last, "name"));
            row.put("commentedate", last == null ? "" : fmt(last.get("createdat"), FEED_DATE, false));
            row.put("comment", last == null ? "" : str(last, "comment"));
            row.put("commentphoto", last == null ? "" : str(last, "photo"));
            row.put("lastcommentvenid", last == null ? "" : str(last, "venid"));
            row.put("lastcommentstaffid", last == null ? "" : str(last, "staffid"));
            row.put("lastcommentclientid", last == null ? "" : str(last, "clientid"));
            row.put("paging", String.valueOf(page));
            row.put("totalcount", String.valueOf(posts.size()));
            // the services chosen in Newsfeed_post: ids in "visible", names in "visibleUIText"
            List<String> ids = split(str(p, "visible")), names = split(str(p, "visibleUIText"));
            if (ids.isEmpty()) ids.add("");
            for (int k = 0; k < ids.size(); k++) {
                String sid = ids.get(k);
                Map<String, Object> svc = sid.isEmpty() ? null
                        : s.first("services", r -> str(r, "serviceid").equals(sid) && str(r, "venid").equals(venid));
                Map<String, Object> one = new LinkedHashMap<>(row);
                one.put("serviceid", sid);
                one.put("servicename", svc != null ? str(svc, "servicename") : k < names.size() ? names.get(k) : "");
                out.add(one);
            }
        }
        return out.isEmpty() ? status("no data") : out;
    }

    /** Newsfeed_post: add (post == null) or change a post; the answer carries its postid. */
    private static Object savePost(ApiServer s, ApiServer.Call c, Map<String, Object> post) {
        String venid = business(s, c);
        if (venid.isEmpty() || c.s("content").trim().isEmpty()) return status("data missing");
        Map<String, Object> p = post;
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("venid", venid);
            p.put("staffid", c.s("staffid"));
            p.put("clientid", c.s("clientid"));
            p.put("author", member(s, c));
            p.put("name", writerName(s, c, venid));
            p.put("photo", "");
            p.put("createdat", System.currentTimeMillis());
        }
        for (String k : new String[]{"content", "visible", "visibleUIText", "title", "mastertype"})
            if (c.body.containsKey(k)) p.put(k, c.s(k));
        p.put("updatedat", System.currentTimeMillis());
        if (post == null) p = s.insert("posts", "postid", p);
        return ApiServer.map("status", "success", "postid", str(p, "postid"));
    }

    /**
     * Like or unlike (liked YES/NO) a reply (replyid), a comment (commentid) or a post (postid),
     * the first of these that is set and not "0"; the liker is the caller.
     */
    private static Object like(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String kind, table, id;
        if (given(c.s("replyid"))) { kind = "reply"; table = "replies"; id = c.s("replyid"); }
        else if (given(c.s("commentid"))) { kind = "comment"; table = "comments"; id = c.s("commentid"); }
        else if (given(c.s("postid"))) { kind = "post"; table = "posts"; id = c.s("postid"); }
        else return status("data missing");
        String idField = kind.equals("reply") ? "replyid" : kind + "id";
        if (s.first(table, r -> str(r, idField).equals(id) && str(r, "venid").equals(venid)) == null)
            return status("data missing");
        String me = member(s, c);
        s.delete("likes", r -> str(r, "kind").equals(kind) && str(r, "targetid").equals(id) && str(r, "member").equals(me));
        if (c.s("liked").equalsIgnoreCase("YES"))
            s.insert("likes", "likeid", ApiServer.map("kind", kind, "targetid", id, "member", me, "venid", venid,
                    "createdat", System.currentTimeMillis()));
        return status("success");
    }

    /** Newsfeed_comment, type comment/all: a comment on postid; answers its commentid. */
    private static Object addComment(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        if (s.first("posts", r -> str(r, "postid").equals(c.s("postid")) && str(r, "venid").equals(venid)) == null
                || c.s("comment").trim().isEmpty())
            return status("data missing");
        Map<String, Object> r = s.insert("comments", "commentid", written(s, c, venid, "postid", c.s("postid")));
        return ApiServer.map("status", "success", "commentid", str(r, "commentid"));
    }

    /** Newsfeed_comment, type reply: a reply to commentid; answers its replyid. */
    private static Object addReply(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        if (s.first("comments", r -> str(r, "commentid").equals(c.s("commentid")) && str(r, "venid").equals(venid)) == null
                || c.s("comment").trim().isEmpty())
            return status("data missing");
        Map<String, Object> r = s.insert("replies", "replyid", written(s, c, venid, "commentid", c.s("commentid")));
        return ApiServer.map("status", "success", "replyid", str(r, "replyid"));
    }

    private static Map<String, Object> written(ApiServer s, ApiServer.Call c, String venid, String parentField, String parent) {
        return ApiServer.map(parentField, parent, "venid", venid, "staffid", c.s("staffid"), "clientid", c.s("clientid"),
                "author", member(s, c), "name", writerName(s, c, venid), "comment", c.s("comment"),
                "mastertype", c.s("mastertype"), "photo", "", "createdat", System.currentTimeMillis());
    }

    /** Newsfeed_comment_list: the comments of postid, oldest first, each with its latest reply. */
    private static Object getComments(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String me = member(s, c);
        List<Map<String, Object>> comments = newestFirst(s.select("comments",
                r -> str(r, "postid").equals(c.s("postid")) && str(r, "venid").equals(venid)));
        java.util.Collections.reverse(comments);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : comments) {
            String commentid = str(cm, "commentid");
            List<Map<String, Object>> replies = newestFirst(s.select("replies", r -> str(r, "commentid").equals(commentid)));
            Map<String, Object> top = replies.isEmpty() ? null : replies.get(0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("venid", venid);
            row.put("postid", str(cm, "postid"));
            row.put("commentid", commentid);
            row.put("staffid", str(cm, "staffid"));
            row.put("clientid", str(cm, "clientid"));
            row.put("name", str(cm, "name"));
            row.put("commentname", str(cm, "name"));
            row.put("commentedate", fmt(cm.get("createdat"), FEED_DATE, false));
            row.put("comment", str(cm, "comment"));
            row.put("photo", str(cm, "photo"));
            row.put("liked", liked(s, "comment", commentid, me));
            row.put("likecount", String.valueOf(likes(s, "comment", commentid)));
            row.put("replycount", replies.isEmpty() ? "" : String.valueOf(replies.size()));
            row.put("replyid", top == null ? "" : str(top, "replyid"));
            row.put("repliedname", top == null ? "" : str(top, "name"));
            row.put("replieddate", top == null ? "" : fmt(top.get("createdat"), FEED_DATE, false));
            row.put("replycontent", top == null ? "" : str(top, "comment"));
            row.put("replyphoto", top == null ? "" : str(top, "photo"));
            out.add(row);
        }
        return out.isEmpty() ? status("no data") : out;
    }

    /** Newsfeed_Reply_list: the replies of commentid, oldest first (the text is under "comment"). */
    private static Object getReplies(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String me = member(s, c);
        List<Map<String, Object>> replies = newestFirst(s.select("replies",
                r -> str(r, "commentid").equals(c.s("commentid")) && str(r, "venid").equals(venid)));
        java.util.Collections.reverse(replies);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rp : replies) {
            String replyid = str(rp, "replyid");
            out.add(ApiServer.map("venid", venid, "commentid", str(rp, "commentid"), "replyid", replyid,
                    "staffid", str(rp, "staffid"), "clientid", str(rp, "clientid"), "name", str(rp, "name"),
                    "repliedname", str(rp, "name"), "replieddate", fmt(rp.get("createdat"), FEED_DATE, false),
                    "comment", str(rp, "comment"), "photo", str(rp, "photo"),
                    "liked", liked(s, "reply", replyid, me), "likecount", String.valueOf(likes(s, "reply", replyid))));
        }
        return out.isEmpty() ? status("no data") : out;
    }

    /**
     * Newsfeed_post and Newsfeed_comment: a base64 picture (img) for a reply, comment or post (the
     * id that is set); it is kept, added to the record's photo list and served at "/profile" + path.
     */
    private static Object postImage(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String table, idField;
        if (given(c.s("replyid"))) { table = "replies"; idField = "replyid"; }
        else if (given(c.s("commentid"))) { table = "comments"; idField = "commentid"; }
        else if (given(c.s("postid"))) { table = "posts"; idField = "postid"; }
        else return status("data missing");
        String id = c.s(idField);
        Map<String, Object> target = s.first(table, r -> str(r, idField).equals(id) && str(r, "venid").equals(venid));
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.s("img"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (target == null || bytes.length == 0) return status("data missing");
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        String imageid = s.newId();
        String path = "/newsfeed/" + imageid + (jpeg ? ".jpg" : ".png");
        Map<String, Object> image = ApiServer.map("imageid", imageid, "venid", venid, "path", path,
                "type", jpeg ? "image/jpeg" : "image/png", "data", Base64.getEncoder().encodeToString(bytes),
                idField, id);
        s.table("images").add(image);
        serveImage(s, image);
        target.put("photo", str(target, "photo").isEmpty() ? path : str(target, "photo") + "," + path);
        return status("success");
    }

    private static void serveImage(ApiServer s, Map<String, Object> image) {
        byte[] bytes = Base64.getDecoder().decode(str(image, "data"));
        s.host("/profile" + str(image, "path"), c -> {
            c.contentType = str(image, "type");
            return bytes;
        });
    }

    private static boolean mayEdit(ApiServer.Call c, String me, Map<String, Object> post) {
        boolean business = c.account != null && "vendor".equals(c.account.get("type"));
        return business || me.equals(str(post, "author"));
    }

    private static String liked(ApiServer s, String kind, String id, String me) {
        return s.first("likes", r -> str(r, "kind").equals(kind) && str(r, "targetid").equals(id)
                && str(r, "member").equals(me)) == null ? "NO" : "YES";
    }

    private static int likes(ApiServer s, String kind, String id) {
        return s.select("likes", r -> str(r, "kind").equals(kind) && str(r, "targetid").equals(id)).size();
    }

    // ---- messages -------------------------------------------------------------------------------

    /** Message: a category of chats for the business; the same name twice is "already exist". */
    private static Object addCategory(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String name = c.s("categories").trim();
        if (venid.isEmpty() || name.isEmpty()) return status("data missing");
        if (s.first("messagecategories", r -> str(r, "venid").equals(venid) && str(r, "categories").equalsIgnoreCase(name)) != null)
            return status("already exist");
        Map<String, Object> r = s.insert("messagecategories", "categoryid", ApiServer.map("venid", venid,
                "categories", name, "memberId", c.s("memberId"), "appname", c.s("appname"),
                "createdat", System.currentTimeMillis()));
        return ApiServer.map("status", "success", "categoryid", str(r, "categoryid"));
    }

    /** Message_categories: the rooms of the category the member sees, latest activity first. */
    private static Object chatRooms(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        String me = c.s("memberId");
        List<Map<String, Object>> rooms = s.select("chatrooms", r -> str(r, "venid").equals(venid)
                && str(r, "categoryid").equals(c.s("categoryid")) && split(str(r, "visibleMember")).contains(me));
        rooms.sort(Comparator.comparingLong((Map<String, Object> r) -> millis(r.get("updatedat"))).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rooms) out.add(roomRow(r));
        return out.isEmpty() ? status("no data") : out;
    }

    /**
     * A room as the screens read it. count is the stored per-member unread object; it is sent with
     * a space on each side: Message_categories drops the first and last character before parsing
     * it, while Chats, Groupinfo and groupinfo1 parse it whole.
     */
    private static Map<String, Object> roomRow(Map<String, Object> r) {
        return ApiServer.map("roomId", str(r, "roomId"), "categoryid", str(r, "categoryid"),
                "groupName", str(r, "groupName"), "membersId", str(r, "membersId"),
                "visibleMember", str(r, "visibleMember"), "nameOfMember", str(r, "nameOfMember"),
                "count", " " + str(r, "count") + " ", "lastMessage", str(r, "lastMessage"),
                "createdby", str(r, "createdby"), "createdate", fmt(r.get("createdat"), CHAT_DATE, true),
                "updatedate", fmt(r.get("updatedat"), CHAT_DATE, true));
    }

    /**
     * Groupinfo and groupinfo1: a private room (empty groupName) or a group; answers the room as a
     * one-row array. A private room of the same two members in the category is given back as is.
     */
    private static Object createRoom(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        List<String> members = split(c.s("membersId"));
        if (venid.isEmpty() || members.isEmpty() || c.s("categoryid").isEmpty()) return status("data missing");
        String group = c.s("groupName").trim();
        Map<String, Object> room = group.isEmpty() ? s.first("chatrooms", r -> str(r, "venid").equals(venid)
                && str(r, "categoryid").equals(c.s("categoryid")) && str(r, "groupName").isEmpty()
                && new TreeSet<>(split(str(r, "membersId"))).equals(new TreeSet<>(members))) : null;
        if (room == null) {
            long now = System.currentTimeMillis();
            String count = c.s("count");
            if (count.isEmpty()) {
                Map<String, Object> zero = new LinkedHashMap<>();
                for (String m : members) zero.put(m, "0");
                count = ApiServer.GSON.toJson(zero);
            }
            room = s.insert("chatrooms", "roomId", ApiServer.map("venid", venid, "categoryid", c.s("categoryid"),
                    "groupName", group, "membersId", String.join(",", members),
                    "visibleMember", c.s("visibleMember").isEmpty() ? String.join(",", members) : c.s("visibleMember"),
                    "nameOfMember", c.s("nameOfMember"), "count", count, "lastMessage", "",
                    "createdby", c.s("memberId"), "createdat", now, "updatedat", now));
        }
        List<Object> out = new ArrayList<>();
        out.add(roomRow(room));
        return out;
    }

    /** Groupinfo (members added) and groupinfo1 (a member removed): the room's new member lists. */
    private static Object updateRoom(ApiServer s, ApiServer.Call c) {
        Map<String, Object> room = room(s, c.s("roomId"));
        if (room == null || !str(room, "venid").equals(business(s, c)) || c.s("membersId").isEmpty())
            return status("data missing");
        for (String k : new String[]{"membersId", "visibleMember", "count", "nameOfMember"})
            if (!c.s(k).isEmpty()) room.put(k, c.s(k));
        if (!c.s("groupName").trim().isEmpty()) room.put("groupName", c.s("groupName").trim());
        return status("success");
    }

    /** Chats: a page of the room's messages the member sees; page 1 is the latest, oldest first. */
    private static Object messages(ApiServer s, ApiServer.Call c) {
        Map<String, Object> room = room(s, c.s("roomId"));
        if (room == null || !str(room, "venid").equals(business(s, c))) return status("no data");
        String me = c.s("memberId");
        List<Map<String, Object>> all = newestFirst(s.select("chatmessages", r -> str(r, "roomId").equals(c.s("roomId"))
                && (me.isEmpty() || split(str(r, "visibletoID")).contains(me))));
        int page = Math.max(1, number(c.s("paging"), 1));
        List<Object> out = new ArrayList<>();
        for (int i = Math.min(all.size(), page * CHAT_PAGE) - 1; i >= (page - 1) * CHAT_PAGE; i--) {
            Map<String, Object> m = all.get(i);
            out.add(ApiServer.map("messageID", str(m, "messageID"), "roomId", str(m, "roomId"),
                    "sendBy", str(m, "sendBy"), "message", str(m, "message"), "visibletoID", str(m, "visibletoID"),
                    "createdate", fmt(m.get("createdat"), CHAT_DATE, true)));
        }
        return out.isEmpty() ? status("no data") : out;
    }

    /** Chats "Delet": the message goes from the caller's view; once nobody sees it, it is removed. */
    private static Object deleteMessage(ApiServer s, ApiServer.Call c) {
        Map<String, Object> room = room(s, c.s("roomId"));
        Map<String, Object> m = s.first("chatmessages", r -> str(r, "messageID").equals(c.s("messageID"))
                && str(r, "roomId").equals(c.s("roomId")));
        if (room == null || m == null || !str(room, "venid").equals(business(s, c))) return status("data missing");
        List<String> left = split(str(m, "visibletoID"));
        left.remove(member(s, c));
        if (left.isEmpty()) s.delete("chatmessages", r -> r == m);
        else m.put("visibletoID", String.join(",", left));
        return status("success");
    }

    /**
     * Groupinfo: the people one may chat with. Staff side: staffs (the business itself and its
     * staff) and customers. Customer side: the categories listed in people_category (staffs).
     */
    private static Object people(ApiServer s, ApiServer.Call c, boolean forCustomer) {
        String venid = business(s, c);
        List<Object> staffs = new ArrayList<>();
        Map<String, Object> biz = s.first("accounts", r -> str(r, "venid").equals(venid));
        if (biz != null) staffs.add(ApiServer.map("venid", venid, "staffid", str(biz, "staffsid"),
                "firstname", str(biz, "firstname"), "lastname", str(biz, "lastname")));
        for (Map<String, Object> st : s.select("staff", r -> str(r, "venid").equals(venid)
                && !str(r, "staffid").isEmpty() && !str(r, "staffid").equals(str(biz, "staffsid")))) {
            String[] name = staffName(st);
            staffs.add(ApiServer.map("venid", venid, "staffid", str(st, "staffid"), "firstname", name[0], "lastname", name[1]));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "success");
        if (forCustomer) {
            out.put("people_category", Arrays.asList("staffs"));
            out.put("staffs", staffs);
            return out;
        }
        List<Object> customers = new ArrayList<>();
        for (Map<String, Object> cu : s.select("customers", r -> str(r, "venid").equals(venid)))
            customers.add(ApiServer.map("venid", venid, "clientid", str(cu, "clientid"),
                    "firstname", str(cu, "firstname"), "lastname", str(cu, "lastname")));
        out.put("staffs", staffs);
        out.put("customers", customers);
        return out;
    }

    private static Map<String, Object> room(ApiServer s, String roomId) {
        return roomId.isEmpty() ? null : s.first("chatrooms", r -> str(r, "roomId").equals(roomId));
    }

    // ---- chat hub -------------------------------------------------------------------------------

    /** Connect({memberId, userName}): remembers the connection's member; tells all who is online. */
    private static Object connect(ApiServer s, String conn, List<Object> args) {
        Map<String, Object> m = argMap(args);
        if (m == null || text(m.get("memberId")).isEmpty()) return null;
        s.delete("hubmembers", r -> str(r, "connectionId").equals(conn) || !s.hubConnected(str(r, "connectionId")));
        s.table("hubmembers").add(ApiServer.map("connectionId", conn, "memberId", text(m.get("memberId")),
                "userName", text(m.get("userName"))));
        Set<String> online = new LinkedHashSet<>();
        for (Map<String, Object> r : s.select("hubmembers", r -> true)) online.add(str(r, "memberId"));
        List<Object> list = new ArrayList<>();
        for (String id : online) list.add(ApiServer.map("MemberId", id));
        s.broadcast("Onlineuser", null, ApiServer.GSON.toJson(list));
        return null;
    }

    /**
     * SendPrivateMessage({membersId, memberId, sendBy, roomId, visibletoID, message, lastMessage,
     * visibleMember, count}): keeps the message and the room's last message and unread counts;
     * the sender gets sendMessageSuccess, the other connections of the members onReceivedNewMessage.
     */
    private static Object sendMessage(ApiServer s, String conn, List<Object> args) {
        Map<String, Object> m = argMap(args);
        Map<String, Object> room = m == null ? null : room(s, text(m.get("roomId")));
        if (room == null || text(m.get("message")).isEmpty()) return null;
        String sendBy = text(m.get("sendBy")).isEmpty() ? text(m.get("memberId")) : text(m.get("sendBy"));
        String visible = text(m.get("visibletoID")).isEmpty() ? str(room, "membersId") : text(m.get("visibletoID"));
        long now = System.currentTimeMillis();
        Map<String, Object> msg = s.insert("chatmessages", "messageID", ApiServer.map("roomId", str(room, "roomId"),
                "sendBy", sendBy, "message", text(m.get("message")), "visibletoID", visible, "createdat", now));
        room.put("lastMessage", text(m.get("lastMessage")).isEmpty() ? text(m.get("message")) : text(m.get("lastMessage")));
        if (!text(m.get("count")).isEmpty()) room.put("count", text(m.get("count")));
        room.put("updatedat", now);
        List<Object> mine = new ArrayList<>();
        mine.add(ApiServer.map("message", str(msg, "message"), "sendBy", sendBy, "messageID", str(msg, "messageID"),
                "roomId", str(room, "roomId")));
        s.send(conn, "sendMessageSuccess", ApiServer.GSON.toJson(mine));
        List<Object> theirs = new ArrayList<>();
        theirs.add(ApiServer.map("roomId", str(room, "roomId"), "message", str(msg, "message"), "sendBy", sendBy,
                "messageID", str(msg, "messageID")));
        List<String> to = split(visible);
        for (Map<String, Object> r : s.select("hubmembers", r -> !str(r, "connectionId").equals(conn)
                && to.contains(str(r, "memberId"))))
            s.send(str(r, "connectionId"), "onReceivedNewMessage", ApiServer.GSON.toJson(theirs));
        return null;
    }

    /** A hub argument: JSON text (or a JSON object) as a map; null for "null" or nothing. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> argMap(List<Object> args) {
        if (args.isEmpty() || args.get(0) == null) return null;
        Object a = args.get(0);
        if (a instanceof Map) return (Map<String, Object>) a;
        try {
            Object v = ApiServer.GSON.fromJson(String.valueOf(a), Object.class);
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- insights -------------------------------------------------------------------------------

    /** Insights: the counters (services, customers, those in use, bookings paid and unpaid). */
    private static Object totals(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        List<Map<String, Object>> services = s.select("services", r -> str(r, "venid").equals(venid));
        List<Map<String, Object>> customers = s.select("customers", r -> str(r, "venid").equals(venid));
        List<Map<String, Object>> booked = appointments(s, venid);
        long servicesInUse = services.stream().filter(sv -> booked.stream().anyMatch(a -> sameService(a, sv))).count();
        long customersInUse = customers.stream().filter(cu -> booked.stream().anyMatch(a -> sameCustomer(a, cu))).count();
        long unpaid = booked.stream().filter(a -> due(a).equals("yes")).count();
        return ApiServer.map("status", "success", "totalservices", String.valueOf(services.size()),
                "totalcustomers", String.valueOf(customers.size()),
                "totalservicesinups", String.valueOf(servicesInUse), "totalcustomersinups", String.valueOf(customersInUse),
                "totalpaid", String.valueOf(booked.size() - unpaid), "totalunpaid", String.valueOf(unpaid));
    }

    /** Insights: every booked service with its price, customer, times and due ("yes" = unpaid). */
    private static Object bookedServices(ApiServer s, ApiServer.Call c) {
        String venid = business(s, c);
        List<Map<String, Object>> services = s.select("services", r -> str(r, "venid").equals(venid));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : appointments(s, venid)) {
            Map<String, Object> sv = services.stream().filter(x -> sameService(a, x)).findFirst().orElse(null);
            out.add(ApiServer.map("serviceid", sv != null ? str(sv, "serviceid") : str(a, "serviceid"),
                    "servicename", sv != null ? str(sv, "servicename") : str(a, "servicename"),
                    "serviceamount", sv != null ? str(sv, "serviceamount") : str(a, "serviceamount"),
                    "firstname", str(a, "firstname"), "lastname", str(a, "lastname"),
                    "fromtime", str(a, "fromtime"), "totime", str(a, "totime"), "due", due(a)));
        }
        return out.isEmpty() ? status("no data") : out;
    }

    /** Insights (crmservicedetail): the names of the customers whose appointments used the service. */
    static String clientNames(ApiServer s, Map<String, Object> service) {
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> a : appointments(s, str(service, "venid")))
            if (sameService(a, service)) names.add((str(a, "firstname") + " " + str(a, "lastname")).trim());
        return String.join(", ", names);
    }

    /** The business's booked appointments (rows of a service, not events or blocked time). */
    private static List<Map<String, Object>> appointments(ApiServer s, String venid) {
        return s.select("appointments", r -> str(r, "venid").equals(venid)
                && (str(r, "events").isEmpty() || str(r, "events").equalsIgnoreCase("appointment"))
                && !(str(r, "serviceid").isEmpty() && str(r, "servicename").isEmpty()));
    }

    private static boolean sameService(Map<String, Object> appointment, Map<String, Object> service) {
        if (!str(appointment, "serviceid").isEmpty() && str(appointment, "serviceid").equals(str(service, "serviceid")))
            return true;
        return !str(appointment, "servicename").isEmpty()
                && str(appointment, "servicename").equalsIgnoreCase(str(service, "servicename"));
    }

    /** An appointment names its customer by clientid, else e-mail, else first and last name. */
    private static boolean sameCustomer(Map<String, Object> appointment, Map<String, Object> customer) {
        if (!str(appointment, "clientid").isEmpty() && !str(appointment, "clientid").equals("00"))
            return str(appointment, "clientid").equals(str(customer, "clientid"));
        if (!str(appointment, "emailid").isEmpty())
            return str(appointment, "emailid").equalsIgnoreCase(str(customer, "emailid"));
        return !str(appointment, "firstname").isEmpty()
                && str(appointment, "firstname").equalsIgnoreCase(str(customer, "firstname"))
                && str(appointment, "lastname").equalsIgnoreCase(str(customer, "lastname"));
    }

    /** Unpaid ("yes") unless the appointment record says due "no": nothing here records a payment. */
    private static String due(Map<String, Object> appointment) {
        return str(appointment, "due").equalsIgnoreCase("no") ? "no" : "yes";
    }

    // ---- recent activity ------------------------------------------------------------------------

    /**
     * The module's activity rows of the business, newest first; a customer's request (client
     * "yes") sees only the rows tied to its clientid.
     */
    private static Object recent(ApiServer s, Map<String, Object> params, String module, String datePattern) {
        String venid = text(params.get("venid"));
        boolean client = text(params.get("client")).equalsIgnoreCase("yes");
        String clientid = text(params.get("clientid"));
        List<Map<String, Object>> rows = s.select("activity", r -> str(r, "venid").equals(venid)
                && str(r, "module").equals(module) && (!client || str(r, "clientid").equals(clientid)));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> millis(r.get("at"))).reversed());
        int page = Math.max(1, number(text(params.get("paging")), 1));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * ACTIVITY_PAGE; i < Math.min(rows.size(), page * ACTIVITY_PAGE); i++) {
            Map<String, Object> row = new LinkedHashMap<>(rows.get(i));
            row.remove("at");
            row.put("createdate", fmt(rows.get(i).get("at"), datePattern, true));
            for (String k : new String[]{"firstname", "lastname", "servicename"}) row.putIfAbsent(k, "");
            row.putIfAbsent("Firstname", row.get("firstname"));
            row.putIfAbsent("Lastname", row.get("lastname"));
            out.add(row);
        }
        return out.isEmpty() ? status("no data") : out;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The caller's business: the token owner's venid, else the venid sent, else the customer's. */
    private static String business(ApiServer s, ApiServer.Call c) {
        if (c.account != null) return str(c.account, "venid");
        if (!c.s("venid").isEmpty()) return c.s("venid");
        Map<String, Object> cu = s.first("customers", r -> given(c.s("clientid")) && str(r, "clientid").equals(c.s("clientid")));
        return str(cu, "venid");
    }

    /** The caller's member key (see the top of this file). */
    private static String member(ApiServer s, ApiServer.Call c) {
        Map<String, Object> a = c.account;
        if (a != null && "customer".equals(a.get("type"))) return "00|00|" + str(a, "clientid");
        if (a != null) return str(a, "venid") + "|" + (str(a, "staffid").equals("0") ? str(a, "staffsid") : str(a, "staffid")) + "|00";
        if (given(c.s("clientid")) && !c.s("clientid").equals("00")) return "00|00|" + c.s("clientid");
        return business(s, c) + "|" + c.s("staffid") + "|00";
    }

    /** The name shown on what the caller writes: the customer's, the staff member's, or the business owner's. */
    private static String writerName(ApiServer s, ApiServer.Call c, String venid) {
        Map<String, Object> a = c.account;
        if (a != null && "customer".equals(a.get("type"))) return name(a);
        String staffid = c.s("staffid");
        if (given(staffid) && !staffid.equals("00")) {
            Map<String, Object> st = s.first("staff", r -> str(r, "venid").equals(venid) && str(r, "staffid").equals(staffid));
            if (st != null) return String.join(" ", staffName(st)).trim();
        }
        return name(a != null ? a : s.first("accounts", r -> str(r, "venid").equals(venid)));
    }

    private static String name(Map<String, Object> who) {
        String n = (str(who, "firstname").trim() + " " + str(who, "lastname").trim()).trim();
        if (n.isEmpty()) n = str(who, "businessname").trim();
        return n.isEmpty() ? str(who, "emailid") : n;
    }

    /** First and last name of a staff record (firstname/lastname, else its staffname split once). */
    private static String[] staffName(Map<String, Object> st) {
        if (!str(st, "firstname").isEmpty()) return new String[]{str(st, "firstname"), str(st, "lastname")};
        String full = str(st, "staffname").trim();
        int sp = full.indexOf(' ');
        return sp < 0 ? new String[]{full, ""} : new String[]{full.substring(0, sp), full.substring(sp + 1)};
    }

    /** Newest first by creation time, then by id. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> millis(r.get("createdat")))
                .thenComparingLong(r -> whole(str(r, idOf(r)))).reversed());
        return rows;
    }

    private static String idOf(Map<String, Object> r) {
        for (String k : new String[]{"replyid", "commentid", "postid", "messageID"}) if (r.containsKey(k)) return k;
        return "id";
    }

    private static boolean given(String id) {
        return !id.isEmpty() && !id.equals("0");
    }

    /** A comma list without empty entries or surrounding spaces. */
    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static long millis(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : whole(text(v));
    }

    private static long whole(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String fmt(Object millis, String pattern, boolean utc) {
        if (millis == null) return "";
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis(millis)));
    }

    private static Map<String, Object> status(String status) {
        return ApiServer.map("status", status);
    }

    private static String str(Map<String, Object> r, String k) {
        return ApiServer.str(r, k);
    }

    private static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : v instanceof String ? (String) v : ApiServer.GSON.toJson(v);
    }
}
