package invoice.template;

public final class R {
    private R() {
        // Prevent instantiation
    }

    public static final class color {
        private color() {
            // Prevent instantiation
        }

        public static final int abc_input_method_navigation_guard =
                0x7f050009;
        public static final int colorAccent =
                0x7f050033;
        public static final int colorPrimary =
                0x7f050034;
        public static final int colorPrimaryDark =
                0x7f050035;
        public static final int colorSplash =
                0x7f050036;
        public static final int colorTextWhite =
                0x7f050037;
        public static final int ic_launcher_background =
                0x7f050076;
    }

    public static final class dimen {
        private dimen() {
            // Prevent instantiation
        }

        public static final int fragment_horizontal_margin =
                0x7f0600a4;
        public static final int fragment_vertical_margin =
                0x7f0600a5;
    }

    public static final class drawable {
        private drawable() {
            // Prevent instantiation
        }

        public static final int aagr_background2 =
                0x7f070028;
        public static final int activityblue =
                0x7f070078;
        public static final int activitygreen =
                0x7f070079;
        public static final int activityorange =
                0x7f07007a;
        public static final int activityteal =
                0x7f07007b;
        public static final int add_item =
                0x7f07007c;
        public static final int adview =
                0x7f07007f;
        public static final int applogo =
                0x7f070080;
        public static final int appointmentsblue =
                0x7f070081;
        public static final int appointmentsgreen =
                0x7f070082;
        public static final int appointmentsorange =
                0x7f070083;
        public static final int appointmentsteal =
                0x7f070084;
        public static final int audioimg =
                0x7f070085;
        public static final int back =
                0x7f070088;
        public static final int background =
                0x7f070089;
        public static final int background_border =
                0x7f07008a;
        public static final int backgroundblue =
                0x7f07008b;
        public static final int backgroundgreen =
                0x7f07008c;
        public static final int backgroundorange =
                0x7f07008d;
        public static final int backgroundteal =
                0x7f07008e;
        public static final int bak =
                0x7f07008f;
        public static final int bck =
                0x7f070090;
        public static final int bg_button_primary =
                0x7f070091;
        public static final int billsblue =
                0x7f070092;
        public static final int billsgreen =
                0x7f070093;
        public static final int billsorange =
                0x7f070094;
        public static final int billsteal =
                0x7f070095;
        public static final int bookingsblue =
                0x7f070096;
        public static final int bookingsgreen =
                0x7f070097;
        public static final int bookingsorange =
                0x7f070098;
        public static final int bookingsteal =
                0x7f070099;
        public static final int box =
                0x7f07009a;
        public static final int bugs =
                0x7f0700a3;
        public static final int buttonblue =
                0x7f0700a6;
        public static final int buttongreen =
                0x7f0700a7;
        public static final int buttonorange =
                0x7f0700a8;
        public static final int buttonteal =
                0x7f0700a9;
        public static final int calendar =
                0x7f0700aa;
        public static final int chatback =
                0x7f0700ab;
        public static final int circular_textview =
                0x7f0700ac;
        public static final int close =
                0x7f0700ad;
        public static final int comingsoon =
                0x7f0700ae;
        public static final int commentimg =
                0x7f0700af;
        public static final int contractsblue =
                0x7f0700c5;
        public static final int contractsgreen =
                0x7f0700c6;
        public static final int contractsorange =
                0x7f0700c7;
        public static final int contractsteal =
                0x7f0700c8;
        public static final int crm =
                0x7f0700c9;
        public static final int crmlogo =
                0x7f0700ca;
        public static final int cropped =
                0x7f0700cb;
        public static final int customerblue =
                0x7f0700cc;
        public static final int customergreen =
                0x7f0700cd;
        public static final int customerorange =
                0x7f0700ce;
        public static final int customerteal =
                0x7f0700cf;
        public static final int dashboard =
                0x7f0700d0;
        public static final int delete =
                0x7f0700d1;
        public static final int delivery =
                0x7f0700d2;
        public static final int documents =
                0x7f0700d8;
        public static final int estimateblue =
                0x7f0700d9;
        public static final int estimategreen =
                0x7f0700da;
        public static final int estimateorange =
                0x7f0700db;
        public static final int estimateteal =
                0x7f0700dc;
        public static final int exportdatablue =
                0x7f0700dd;
        public static final int exportdatagreen =
                0x7f0700de;
        public static final int exportdataorange =
                0x7f0700df;
        public static final int exportdatateal =
                0x7f0700e0;
        public static final int fix =
                0x7f0700e1;
        public static final int folder =
                0x7f0700e2;
        public static final int ic_action_add =
                0x7f0700e5;
        public static final int ic_action_search =
                0x7f0700e6;
        public static final int ic_chat_send_active =
                0x7f0700ed;
        public static final int ic_launcher =
                0x7f0700f1;
        public static final int ic_launcher_background =
                0x7f0700f2;
        public static final int ic_launcher_foreground =
                0x7f0700f3;
        public static final int ic_launcher_round =
                0x7f0700f4;
        public static final int ic_msg_panel_smiles =
                0x7f0700f8;
        public static final int ic_mylogo =
                0x7f0700fd;
        public static final int ic_mylogo1 =
                0x7f0700fe;
        public static final int in_message_bg =
                0x7f070103;
        public static final int inquiryblue =
                0x7f070104;
        public static final int inquirygreen =
                0x7f070105;
        public static final int inquiryorange =
                0x7f070106;
        public static final int inquiryteal =
                0x7f070107;
        public static final int insightblue =
                0x7f070108;
        public static final int insightgreen =
                0x7f070109;
        public static final int insightorange =
                0x7f07010a;
        public static final int insightteal =
                0x7f07010b;
        public static final int invoiceblue =
                0x7f07010c;
        public static final int invoicegreen =
                0x7f07010d;
        public static final int invoiceorange =
                0x7f07010e;
        public static final int invoiceteal =
                0x7f07010f;
        public static final int iwedblue =
                0x7f070110;
        public static final int iwedwhite =
                0x7f070111;
        public static final int lef =
                0x7f070112;
        public static final int likedimg =
                0x7f070113;
        public static final int list =
                0x7f070114;
        public static final int locationimg =
                0x7f070115;
        public static final int logo =
                0x7f070116;
        public static final int messagesblue =
                0x7f07012c;
        public static final int messagesgreen =
                0x7f07012d;
        public static final int messagesorange =
                0x7f07012e;
        public static final int messagesteal =
                0x7f07012f;
        public static final int milestone =
                0x7f070130;
        public static final int navigationbar =
                0x7f070157;
        public static final int navigationblue =
                0x7f070158;
        public static final int navigationgreen =
                0x7f070159;
        public static final int navigationorange =
                0x7f07015a;
        public static final int navigationteal =
                0x7f07015b;
        public static final int newsfeedblue =
                0x7f07015c;
        public static final int newsfeedgreen =
                0x7f07015d;
        public static final int newsfeedorange =
                0x7f07015e;
        public static final int newsfeedteal =
                0x7f07015f;
        public static final int nodata =
                0x7f070160;
        public static final int offline =
                0x7f07016d;
        public static final int online =
                0x7f07016e;
        public static final int options =
                0x7f07016f;
        public static final int out_message_bg =
                0x7f070170;
        public static final int pages =
                0x7f070171;
        public static final int paymentsblue =
                0x7f070172;
        public static final int paymentsgreen =
                0x7f070173;
        public static final int paymentsorange =
                0x7f070174;
        public static final int paymentsteal =
                0x7f070175;
        public static final int percent =
                0x7f070176;
        public static final int percentage =
                0x7f070177;
        public static final int photoimg =
                0x7f070178;
        public static final int projectsblue =
                0x7f07017a;
        public static final int projectsgreen =
                0x7f07017b;
        public static final int projectsorange =
                0x7f07017c;
        public static final int projectsteal =
                0x7f07017d;
        public static final int remove_item =
                0x7f07017e;
        public static final int serviceblue =
                0x7f070180;
        public static final int servicegreen =
                0x7f070181;
        public static final int serviceorange =
                0x7f070182;
        public static final int serviceteal =
                0x7f070183;
        public static final int setting =
                0x7f070184;
        public static final int signupg1 =
                0x7f070185;
        public static final int signupg2 =
                0x7f070186;
        public static final int signupg3 =
                0x7f070187;
        public static final int signupr1 =
                0x7f070188;
        public static final int signupr2 =
                0x7f070189;
        public static final int signupr3 =
                0x7f07018a;
        public static final int staffblue =
                0x7f07018b;
        public static final int staffgreen =
                0x7f07018c;
        public static final int stafforange =
                0x7f07018d;
        public static final int staffteal =
                0x7f07018e;
        public static final int taskblue =
                0x7f07018f;
        public static final int taskgreen =
                0x7f070190;
        public static final int taskorange =
                0x7f070191;
        public static final int taskteal =
                0x7f070192;
        public static final int tax =
                0x7f070193;
        public static final int timesheetblue =
                0x7f070195;
        public static final int timesheetgreen =
                0x7f070196;
        public static final int timesheetorange =
                0x7f070197;
        public static final int timesheets =
                0x7f070198;
        public static final int timesheetteal =
                0x7f070199;
        public static final int top =
                0x7f07019c;
        public static final int trackblue =
                0x7f07019d;
        public static final int trackgreen =
                0x7f07019e;
        public static final int trackorange =
                0x7f07019f;
        public static final int trackteal =
                0x7f0701a0;
        public static final int videoimg =
                0x7f0701a1;
        public static final int workschedulerblue =
                0x7f0701a2;
        public static final int workschedulergreen =
                0x7f0701a3;
        public static final int workschedulerorange =
                0x7f0701a4;
        public static final int workschedulerteal =
                0x7f0701a5;
    }

    public static final class font {
        private font() {
            // Prevent instantiation
        }

        public static final int poppins_bold =
                0x7f080000;
        public static final int poppins_light =
                0x7f080001;
        public static final int poppins_regular =
                0x7f080002;
        public static final int poppins_semibold =
                0x7f080003;
    }

    public static final class id {
        private id() {
            // Prevent instantiation
        }

        public static final int Add =
                0x7f090001;
        public static final int Addbutton =
                0x7f090002;
        public static final int Bugs =
                0x7f090005;
        public static final int Description =
                0x7f090008;
        public static final int Edit_client =
                0x7f090009;
        public static final int a1 =
                0x7f090015;
        public static final int a2 =
                0x7f090016;
        public static final int a6 =
                0x7f090017;
        public static final int a7 =
                0x7f090018;
        public static final int account =
                0x7f09003b;
        public static final int action_more =
                0x7f09004c;
        public static final int action_others =
                0x7f09004d;
        public static final int action_search =
                0x7f09004e;
        public static final int action_settings =
                0x7f09004f;
        public static final int actions =
                0x7f090051;
        public static final int activated =
                0x7f090052;
        public static final int active =
                0x7f090053;
        public static final int ad_view =
                0x7f090055;
        public static final int add =
                0x7f090056;
        public static final int add1 =
                0x7f090057;
        public static final int add_appointment =
                0x7f090058;
        public static final int add_booking =
                0x7f090059;
        public static final int add_contract =
                0x7f09005a;
        public static final int add_inquiry =
                0x7f09005b;
        public static final int add_invoice =
                0x7f09005c;
        public static final int add_tax =
                0x7f09005d;
        public static final int add_view =
                0x7f09005e;
        public static final int addcc =
                0x7f09005f;
        public static final int additem =
                0x7f090060;
        public static final int addlead =
                0x7f090061;
        public static final int addmembers =
                0x7f090062;
        public static final int addpage =
                0x7f090063;
        public static final int addr =
                0x7f090064;
        public static final int addre =
                0x7f090065;
        public static final int address =
                0x7f090066;
        public static final int address_book =
                0x7f090067;
        public static final int addressline =
                0x7f090068;
        public static final int addview =
                0x7f090069;
        public static final int all_invoice =
                0x7f09006f;
        public static final int allappointments =
                0x7f090070;
        public static final int allday =
                0x7f090071;
        public static final int alldayappon =
                0x7f090072;
        public static final int allevents =
                0x7f090073;
        public static final int allinquiries =
                0x7f090074;
        public static final int alllist =
                0x7f090075;
        public static final int allprojects =
                0x7f090076;
        public static final int amount =
                0x7f090078;
        public static final int appointment =
                0x7f09007c;
        public static final int appointmentdate =
                0x7f09007d;
        public static final int archive =
                0x7f09007f;
        public static final int assigned =
                0x7f090081;
        public static final int assignedto =
                0x7f090082;
        public static final int assignee =
                0x7f090083;
        public static final int back =
                0x7f090089;
        public static final int backcolor =
                0x7f09008a;
        public static final int backgrountcolor =
                0x7f09008b;
        public static final int basic =
                0x7f09008e;
        public static final int basic1 =
                0x7f09008f;
        public static final int basic2 =
                0x7f090090;
        public static final int bcc =
                0x7f090091;
        public static final int bck =
                0x7f090092;
        public static final int billsdefaulttab =
                0x7f090096;
        public static final int billsdue =
                0x7f090097;
        public static final int borel =
                0x7f090099;
        public static final int bottom =
                0x7f09009a;
        public static final int bottomlayout =
                0x7f09009b;
        public static final int branding =
                0x7f09009d;
        public static final int break_time =
                0x7f09009e;
        public static final int bt_annual =
                0x7f0900a4;
        public static final int bt_business =
                0x7f0900a5;
        public static final int bt_changebackage =
                0x7f0900a6;
        public static final int bt_enterprise =
                0x7f0900a7;
        public static final int bt_free =
                0x7f0900a8;
        public static final int bt_month =
                0x7f0900a9;
        public static final int bugs =
                0x7f0900ad;
        public static final int business =
                0x7f0900ae;
        public static final int businessname =
                0x7f0900af;
        public static final int button =
                0x7f0900b0;
        public static final int byassignee =
                0x7f0900b2;
        public static final int bymilestone =
                0x7f0900b3;
        public static final int byseverity =
                0x7f0900b4;
        public static final int ca_checkbox =
                0x7f0900b5;
        public static final int ca_others =
                0x7f0900b6;
        public static final int calendar_view =
                0x7f0900b8;
        public static final int cancel =
                0x7f0900b9;
        public static final int cancels =
                0x7f0900bb;
        public static final int card_changepackage =
                0x7f0900bc;
        public static final int catdep =
                0x7f0900bd;
        public static final int categ =
                0x7f0900be;
        public static final int category =
                0x7f0900bf;
        public static final int cc =
                0x7f0900c0;
        public static final int cctext =
                0x7f0900c1;
        public static final int cdate =
                0x7f0900c2;
        public static final int ch_checkbox =
                0x7f0900c8;
        public static final int ch_others =
                0x7f0900c9;
        public static final int ch_pay =
                0x7f0900ca;
        public static final int chatSendButton =
                0x7f0900cd;
        public static final int che =
                0x7f0900ce;
        public static final int che1 =
                0x7f0900cf;
        public static final int check =
                0x7f0900d0;
        public static final int check1 =
                0x7f0900d1;
        public static final int check2 =
                0x7f0900d2;
        public static final int checkBox1 =
                0x7f0900d3;
        public static final int checkBox2 =
                0x7f0900d4;
        public static final int checkbox =
                0x7f0900d5;
        public static final int checkbox1 =
                0x7f0900d6;
        public static final int checkbox2 =
                0x7f0900d7;
        public static final int checkbox3 =
                0x7f0900d8;
        public static final int checkbox4 =
                0x7f0900d9;
        public static final int checkbox5 =
                0x7f0900da;
        public static final int checkbox6 =
                0x7f0900db;
        public static final int checkbox7 =
                0x7f0900dc;
        public static final int checkbox8 =
                0x7f0900dd;
        public static final int checkbox9 =
                0x7f0900de;
        public static final int chenge_color =
                0x7f0900e0;
        public static final int chglobal =
                0x7f0900e1;
        public static final int chlocal =
                0x7f0900e2;
        public static final int chooselist =
                0x7f0900e3;
        public static final int circleimageview =
                0x7f0900e6;
        public static final int city =
                0x7f0900e7;
        public static final int click =
                0x7f0900e9;
        public static final int click1 =
                0x7f0900ea;
        public static final int client_txt =
                0x7f0900eb;
        public static final int clientcity =
                0x7f0900ec;
        public static final int clientlocation =
                0x7f0900ed;
        public static final int clientstate =
                0x7f0900ee;
        public static final int close =
                0x7f0900f2;
        public static final int codate =
                0x7f0900f3;
        public static final int comment =
                0x7f0900f6;
        public static final int commentimg =
                0x7f0900f7;
        public static final int commenttxt =
                0x7f0900f8;
        public static final int completed =
                0x7f0900f9;
        public static final int container =
                0x7f0900fc;
        public static final int content =
                0x7f0900fd;
        public static final int contentWithBackground =
                0x7f0900ff;
        public static final int continues =
                0x7f090101;
        public static final int contractdetails =
                0x7f090102;
        public static final int contractname =
                0x7f090103;
        public static final int contractterms =
                0x7f090104;
        public static final int convert_estimate =
                0x7f090105;
        public static final int coun =
                0x7f090108;
        public static final int count =
                0x7f090109;
        public static final int country =
                0x7f09010b;
        public static final int crd_annually =
                0x7f09010d;
        public static final int crd_monthly =
                0x7f09010e;
        public static final int createdby =
                0x7f09010f;
        public static final int createinv =
                0x7f090110;
        public static final int currency =
                0x7f090111;
        public static final int currency_spinner =
                0x7f090112;
        public static final int currencyformat =
                0x7f090113;
        public static final int currencyposition =
                0x7f090114;
        public static final int curreny =
                0x7f090115;
        public static final int curreny1 =
                0x7f090116;
        public static final int cust =
                0x7f090117;
        public static final int customer =
                0x7f09011a;
        public static final int customerlist =
                0x7f09011b;
        public static final int customization =
                0x7f09011c;
        public static final int daily =
                0x7f09011e;
        public static final int daily_view =
                0x7f09011f;
        public static final int dashboard =
                0x7f090121;
        public static final int datas =
                0x7f090122;
        public static final int date =
                0x7f090123;
        public static final int date_txt =
                0x7f090126;
        public static final int dateformat =
                0x7f090127;
        public static final int dateformat1 =
                0x7f090128;
        public static final int dayview =
                0x7f09012a;
        public static final int dayzzzview =
                0x7f09012b;
        public static final int dbname =
                0x7f09012c;
        public static final int decimalplaces =
                0x7f09012f;
        public static final int defaults =
                0x7f090132;
        public static final int delete =
                0x7f090133;
        public static final int dell =
                0x7f090134;
        public static final int dependency =
                0x7f090136;
        public static final int desc =
                0x7f090138;
        public static final int description =
                0x7f090139;
        public static final int details_txt =
                0x7f09013f;
        public static final int director =
                0x7f090143;
        public static final int discount_total =
                0x7f090147;
        public static final int discounts =
                0x7f090148;
        public static final int discription =
                0x7f090149;
        public static final int docu =
                0x7f09014b;
        public static final int document =
                0x7f09014c;
        public static final int done =
                0x7f09014d;
        public static final int due =
                0x7f090155;
        public static final int due_bills =
                0x7f090156;
        public static final int due_date =
                0x7f090157;
        public static final int due_estimate =
                0x7f090158;
        public static final int due_txt =
                0x7f090159;
        public static final int duedate =
                0x7f09015a;
        public static final int dueindays =
                0x7f09015b;
        public static final int dulist =
                0x7f09015c;
        public static final int duplicate_invoice =
                0x7f09015d;
        public static final int ed_amount =
                0x7f090161;
        public static final int ed_assignedto =
                0x7f090162;
        public static final int ed_client =
                0x7f090163;
        public static final int ed_content =
                0x7f090164;
        public static final int ed_cost =
                0x7f090165;
        public static final int ed_createdby =
                0x7f090166;
        public static final int ed_date =
                0x7f090167;
        public static final int ed_description =
                0x7f090168;
        public static final int ed_end =
                0x7f090169;
        public static final int ed_fromtime =
                0x7f09016a;
        public static final int ed_hour =
                0x7f09016b;
        public static final int ed_hours =
                0x7f09016c;
        public static final int ed_member =
                0x7f09016d;
        public static final int ed_minutes =
                0x7f09016e;
        public static final int ed_name =
                0x7f09016f;
        public static final int ed_notes =
                0x7f090170;
        public static final int ed_pagename =
                0x7f090171;
        public static final int ed_project =
                0x7f090172;
        public static final int ed_quantity =
                0x7f090173;
        public static final int ed_rate =
                0x7f090174;
        public static final int ed_selecttask =
                0x7f090175;
        public static final int ed_sername =
                0x7f090176;
        public static final int ed_start =
                0x7f090177;
        public static final int ed_task =
                0x7f090178;
        public static final int ed_totime =
                0x7f090179;
        public static final int edit =
                0x7f09017b;
        public static final int effoestimate =
                0x7f09017d;
        public static final int eighth =
                0x7f09017e;
        public static final int eleventh =
                0x7f090180;
        public static final int email =
                0x7f090181;
        public static final int emojiButton =
                0x7f090183;
        public static final int employee =
                0x7f090184;
        public static final int employee_name =
                0x7f090185;
        public static final int employees =
                0x7f090186;
        public static final int end_date =
                0x7f090189;
        public static final int end_time =
                0x7f09018a;
        public static final int enddate =
                0x7f09018b;
        public static final int endon =
                0x7f09018c;
        public static final int endonsp =
                0x7f09018d;
        public static final int estimatedue =
                0x7f090190;
        public static final int estimatesdefaulttab =
                0x7f090191;
        public static final int etxt1 =
                0x7f090192;
        public static final int etxt2 =
                0x7f090193;
        public static final int etxt3 =
                0x7f090194;
        public static final int eventdate =
                0x7f090195;
        public static final int events =
                0x7f090196;
        public static final int examples =
                0x7f090197;
        public static final int expenses =
                0x7f09019b;
        public static final int expo =
                0x7f09019c;
        public static final int export =
                0x7f09019d;
        public static final int exportappointments =
                0x7f09019e;
        public static final int exportinquiries =
                0x7f09019f;
        public static final int exporttxt =
                0x7f0901a0;
        public static final int featureoffered =
                0x7f0901a2;
        public static final int feedback =
                0x7f0901a3;
        public static final int fifth =
                0x7f0901a4;
        public static final int filter =
                0x7f0901a9;
        public static final int financialyearbegins =
                0x7f0901aa;
        public static final int first =
                0x7f0901ab;
        public static final int firstname =
                0x7f0901ac;
        public static final int firstname2 =
                0x7f0901ad;
        public static final int fistname =
                0x7f0901ae;
        public static final int fl_name =
                0x7f0901b6;
        public static final int fl_name_comment =
                0x7f0901b7;
        public static final int fname =
                0x7f0901ba;
        public static final int forget =
                0x7f0901bc;
        public static final int forgetpass =
                0x7f0901bd;
        public static final int fourth =
                0x7f0901be;
        public static final int fragment =
                0x7f0901bf;
        public static final int fragmentContainerView =
                0x7f0901c0;
        public static final int from_date =
                0x7f0901c3;
        public static final int from_time =
                0x7f0901c4;
        public static final int function1 =
                0x7f0901c6;
        public static final int function2 =
                0x7f0901c7;
        public static final int generate =
                0x7f0901c8;
        public static final int generatenumber =
                0x7f0901c9;
        public static final int globalsetting =
                0x7f0901cc;
        public static final int gname =
                0x7f0901cd;
        public static final int googlecalendarsync =
                0x7f0901cf;
        public static final int gridView1 =
                0x7f0901d2;
        public static final int group =
                0x7f0901d3;
        public static final int gtext =
                0x7f0901d7;
        public static final int header =
                0x7f0901d8;
        public static final int hhdu =
                0x7f0901da;
        public static final int holded =
                0x7f0901dc;
        public static final int holiday =
                0x7f0901dd;
        public static final int holidays =
                0x7f0901de;
        public static final int holidays1 =
                0x7f0901df;
        public static final int home =
                0x7f0901e0;
        public static final int hour =
                0x7f0901e3;
        public static final int icalendardownload =
                0x7f0901e4;
        public static final int imageButton =
                0x7f0901ed;
        public static final int imageButtons =
                0x7f0901ee;
        public static final int imageView =
                0x7f0901ef;
        public static final int imageView1 =
                0x7f0901f0;
        public static final int image_layout =
                0x7f0901f1;
        public static final int imagelayout =
                0x7f0901f3;
        public static final int imagelayout_comment =
                0x7f0901f4;
        public static final int images =
                0x7f0901f5;
        public static final int img =
                0x7f0901f6;
        public static final int imgView =
                0x7f0901f7;
        public static final int inperson =
                0x7f0901fa;
        public static final int input =
                0x7f0901fb;
        public static final int interval =
                0x7f0901fc;
        public static final int interval1 =
                0x7f0901fd;
        public static final int invoice_logo =
                0x7f0901ff;
        public static final int invoice_webview =
                0x7f090200;
        public static final int invoicedefaulttab =
                0x7f090201;
        public static final int invoicedue =
                0x7f090202;
        public static final int item_name =
                0x7f090205;
        public static final int itemnametext =
                0x7f090207;
        public static final int items =
                0x7f090208;
        public static final int itlist =
                0x7f090209;
        public static final int l1 =
                0x7f09020c;
        public static final int last =
                0x7f09020e;
        public static final int lastname =
                0x7f09020f;
        public static final int layoutcommend =
                0x7f090211;
        public static final int layoutmain =
                0x7f090212;
        public static final int layoutmargin =
                0x7f090213;
        public static final int layoutmargin_comment =
                0x7f090214;
        public static final int li =
                0x7f09021b;
        public static final int li1 =
                0x7f09021c;
        public static final int li10 =
                0x7f09021d;
        public static final int li11 =
                0x7f09021e;
        public static final int li12 =
                0x7f09021f;
        public static final int li13 =
                0x7f090220;
        public static final int li14 =
                0x7f090221;
        public static final int li15 =
                0x7f090222;
        public static final int li16 =
                0x7f090223;
        public static final int li17 =
                0x7f090224;
        public static final int li18 =
                0x7f090225;
        public static final int li19 =
                0x7f090226;
        public static final int li2 =
                0x7f090227;
        public static final int li20 =
                0x7f090228;
        public static final int li3 =
                0x7f090229;
        public static final int li4 =
                0x7f09022a;
        public static final int li5 =
                0x7f09022b;
        public static final int li6 =
                0x7f09022c;
        public static final int li7 =
                0x7f09022d;
        public static final int li8 =
                0x7f09022e;
        public static final int li9 =
                0x7f09022f;
        public static final int libillsdefaulttab =
                0x7f090230;
        public static final int licreatedby =
                0x7f090231;
        public static final int licurrency =
                0x7f090232;
        public static final int licurrencyformat =
                0x7f090233;
        public static final int licurrencyposition =
                0x7f090234;
        public static final int lidecimalplaces =
                0x7f090235;
        public static final int lidescription =
                0x7f090236;
        public static final int liestimatesdefaulttab =
                0x7f090237;
        public static final int lifinancialyearbegins =
                0x7f090238;
        public static final int liinvoicedefaulttab =
                0x7f09023a;
        public static final int like =
                0x7f09023b;
        public static final int likeimg =
                0x7f09023c;
        public static final int likes =
                0x7f09023d;
        public static final int liketxt =
                0x7f09023e;
        public static final int limileageunit =
                0x7f09023f;
        public static final int linear =
                0x7f090242;
        public static final int linear1 =
                0x7f090243;
        public static final int linear3 =
                0x7f090244;
        public static final int linearl1 =
                0x7f090245;
        public static final int linearl2 =
                0x7f090246;
        public static final int lis =
                0x7f090247;
        public static final int list =
                0x7f090248;
        public static final int list1 =
                0x7f090249;
        public static final int listview =
                0x7f09024c;
        public static final int listview1 =
                0x7f09024d;
        public static final int listview2 =
                0x7f09024e;
        public static final int listviewdep =
                0x7f09024f;
        public static final int litdsformat =
                0x7f090250;
        public static final int lname =
                0x7f090252;
        public static final int localsetting =
                0x7f090254;
        public static final int location =
                0x7f090255;
        public static final int loghours =
                0x7f090256;
        public static final int logintext =
                0x7f090257;
        public static final int managepayments =
                0x7f09025a;
        public static final int mark_paid =
                0x7f09025b;
        public static final int mark_unpaid =
                0x7f09025c;
        public static final int marksent =
                0x7f09025d;
        public static final int members =
                0x7f090276;
        public static final int menu =
                0x7f090277;
        public static final int message =
                0x7f090278;
        public static final int messageEdit =
                0x7f090279;
        public static final int message_comment =
                0x7f09027a;
        public static final int messagesContainer =
                0x7f09027b;
        public static final int mibtn =
                0x7f09027c;
        public static final int mileage =
                0x7f09027e;
        public static final int mileageunit =
                0x7f09027f;
        public static final int milestone =
                0x7f090280;
        public static final int minute =
                0x7f090282;
        public static final int mmdu =
                0x7f090283;
        public static final int monthly =
                0x7f09028b;
        public static final int monthly_view =
                0x7f09028c;
        public static final int more =
                0x7f09028d;
        public static final int move =
                0x7f09028f;
        public static final int move_archive =
                0x7f090290;
        public static final int move_booking =
                0x7f090291;
        public static final int move_closed =
                0x7f090292;
        public static final int move_unarchive =
                0x7f090293;
        public static final int movebooking =
                0x7f090294;
        public static final int mybusiness =
                0x7f0902ad;
        public static final int mysignature =
                0x7f0902ae;
        public static final int n1 =
                0x7f0902af;
        public static final int name =
                0x7f0902b0;
        public static final int name_comment =
                0x7f0902b1;
        public static final int nd =
                0x7f0902b9;
        public static final int new_lead =
                0x7f0902bb;
        public static final int newpass =
                0x7f0902bc;
        public static final int newtax =
                0x7f0902bd;
        public static final int next =
                0x7f0902be;
        public static final int ninth =
                0x7f0902bf;
        public static final int no =
                0x7f0902c0;
        public static final int nodata =
                0x7f0902c2;
        public static final int notes =
                0x7f0902c5;
        public static final int notext =
                0x7f0902c6;
        public static final int notification =
                0x7f0902c7;
        public static final int np =
                0x7f0902cb;
        public static final int np1 =
                0x7f0902cc;
        public static final int numpick =
                0x7f0902cd;
        public static final int oldpass =
                0x7f0902cf;
        public static final int online =
                0x7f0902d1;
        public static final int overdue =
                0x7f0902d4;
        public static final int page =
                0x7f0902d6;
        public static final int paid =
                0x7f0902d7;
        public static final int paid_hr =
                0x7f0902d8;
        public static final int password =
                0x7f0902de;
        public static final int passwords =
                0x7f0902e0;
        public static final int paymentdetails =
                0x7f0902e3;
        public static final int payrec =
                0x7f0902e4;
        public static final int pending =
                0x7f0902e6;
        public static final int pendingmsg =
                0x7f0902e7;
        public static final int permission =
                0x7f0902e9;
        public static final int permissions =
                0x7f0902ea;
        public static final int phone =
                0x7f0902eb;
        public static final int phones =
                0x7f0902ec;
        public static final int photo =
                0x7f0902ed;
        public static final int position =
                0x7f0902ef;
        public static final int position_color =
                0x7f0902f0;
        public static final int position_name =
                0x7f0902f1;
        public static final int positions =
                0x7f0902f2;
        public static final int postalcode =
                0x7f0902f4;
        public static final int pp_checkbox =
                0x7f0902f5;
        public static final int pp_emailid =
                0x7f0902f6;
        public static final int pp_others =
                0x7f0902f7;
        public static final int priority =
                0x7f0902fc;
        public static final int privacy_settings =
                0x7f0902fd;
        public static final int product =
                0x7f0902fe;
        public static final int productname =
                0x7f0902ff;
        public static final int profile_image =
                0x7f090300;
        public static final int progressBar =
                0x7f090301;
        public static final int progressBar1 =
                0x7f090302;
        public static final int project =
                0x7f090305;
        public static final int projectname =
                0x7f090306;
        public static final int projectnames =
                0x7f090307;
        public static final int projects =
                0x7f090308;
        public static final int pto =
                0x7f090309;
        public static final int purpose =
                0x7f09030a;
        public static final int quantitylayout =
                0x7f09030b;
        public static final int quantitytext =
                0x7f09030c;
        public static final int r1 =
                0x7f09030d;
        public static final int radioselect =
                0x7f09030f;
        public static final int rate =
                0x7f090310;
        public static final int re =
                0x7f090312;
        public static final int re1 =
                0x7f090313;
        public static final int re2 =
                0x7f090314;
        public static final int re3 =
                0x7f090315;
        public static final int re4 =
                0x7f090316;
        public static final int re_1 =
                0x7f090317;
        public static final int re_2 =
                0x7f090318;
        public static final int re_3 =
                0x7f090319;
        public static final int re_4 =
                0x7f09031a;
        public static final int re_5 =
                0x7f09031b;
        public static final int re_6 =
                0x7f09031c;
        public static final int re_7 =
                0x7f09031d;
        public static final int re_8 =
                0x7f09031e;
        public static final int re_9 =
                0x7f09031f;
        public static final int re_appcode =
                0x7f090320;
        public static final int re_changepassword =
                0x7f090321;
        public static final int re_logout =
                0x7f090322;
        public static final int re_personaldetails =
                0x7f090323;
        public static final int re_suggestions =
                0x7f090324;
        public static final int reason =
                0x7f090325;
        public static final int rebugs =
                0x7f090326;
        public static final int recycle =
                0x7f090328;
        public static final int recyclerview =
                0x7f09032a;
        public static final int rediscounts =
                0x7f09032b;
        public static final int reexpenses =
                0x7f09032c;
        public static final int reitems =
                0x7f09032d;
        public static final int rejected =
                0x7f09032e;
        public static final int rel =
                0x7f09032f;
        public static final int rel2 =
                0x7f090330;
        public static final int rel_date =
                0x7f090331;
        public static final int rel_description =
                0x7f090332;
        public static final int rel_employee =
                0x7f090333;
        public static final int rel_end_date =
                0x7f090334;
        public static final int rel_end_time =
                0x7f090335;
        public static final int rel_paid_hr =
                0x7f090336;
        public static final int rel_position =
                0x7f090337;
        public static final int rel_reason =
                0x7f090338;
        public static final int rel_start_date =
                0x7f090339;
        public static final int rel_start_time =
                0x7f09033a;
        public static final int rel_status =
                0x7f09033b;
        public static final int rel_unpaid_break =
                0x7f09033c;
        public static final int relativeLayout =
                0x7f09033d;
        public static final int releasenotes =
                0x7f09033e;
        public static final int relog =
                0x7f09033f;
        public static final int relwebsite =
                0x7f090340;
        public static final int remembers =
                0x7f090341;
        public static final int remileage =
                0x7f090342;
        public static final int remote =
                0x7f090343;
        public static final int remotecontrol =
                0x7f090344;
        public static final int reopen =
                0x7f090345;
        public static final int repass =
                0x7f090346;
        public static final int repeat =
                0x7f090347;
        public static final int repeatsp =
                0x7f090348;
        public static final int repon =
                0x7f090349;
        public static final int report =
                0x7f09034a;
        public static final int reports =
                0x7f09034b;
        public static final int reprojects =
                0x7f09034c;
        public static final int request =
                0x7f09034d;
        public static final int request_by =
                0x7f09034e;
        public static final int request_on =
                0x7f09034f;
        public static final int reshipping =
                0x7f090350;
        public static final int responsible =
                0x7f090351;
        public static final int ressu =
                0x7f090352;
        public static final int retask =
                0x7f090353;
        public static final int retasks =
                0x7f090354;
        public static final int retax =
                0x7f090355;
        public static final int retime =
                0x7f090356;
        public static final int retitle =
                0x7f090357;
        public static final int retrips =
                0x7f090358;
        public static final int satu =
                0x7f090363;
        public static final int save =
                0x7f090365;
        public static final int save1 =
                0x7f090366;
        public static final int scheduler =
                0x7f09036b;
        public static final int sdate =
                0x7f090372;
        public static final int search =
                0x7f090373;
        public static final int second =
                0x7f09038c;
        public static final int select =
                0x7f09038f;
        public static final int select_astaff =
                0x7f090390;
        public static final int select_rel =
                0x7f090392;
        public static final int selectastaff =
                0x7f090393;
        public static final int selectbusi =
                0x7f090394;
        public static final int selectbusiness =
                0x7f090395;
        public static final int send =
                0x7f090398;
        public static final int send_invitation =
                0x7f090399;
        public static final int ser_txt =
                0x7f09039a;
        public static final int service_offered =
                0x7f09039b;
        public static final int servicelist =
                0x7f09039c;
        public static final int servicename =
                0x7f09039d;
        public static final int serviceoffered =
                0x7f09039e;
        public static final int servicesused =
                0x7f09039f;
        public static final int setting =
                0x7f0903a0;
        public static final int settingsbtn =
                0x7f0903a1;
        public static final int seventh =
                0x7f0903a2;
        public static final int severity =
                0x7f0903a3;
        public static final int sfrom =
                0x7f0903a4;
        public static final int shipping =
                0x7f0903a5;
        public static final int shipping_total =
                0x7f0903a6;
        public static final int sick =
                0x7f0903ab;
        public static final int sign =
                0x7f0903ac;
        public static final int signin =
                0x7f0903ad;
        public static final int sixth =
                0x7f0903af;
        public static final int sname =
                0x7f0903b4;
        public static final int sort =
                0x7f0903b7;
        public static final int sp1 =
                0x7f0903b8;
        public static final int sp2 =
                0x7f0903b9;
        public static final int sp3 =
                0x7f0903ba;
        public static final int spinner =
                0x7f0903bd;
        public static final int sstaff =
                0x7f0903c7;
        public static final int st_date =
                0x7f0903c8;
        public static final int staff =
                0x7f0903c9;
        public static final int start_btn =
                0x7f0903cf;
        public static final int start_date =
                0x7f0903d0;
        public static final int start_time =
                0x7f0903d1;
        public static final int startdate =
                0x7f0903d2;
        public static final int state =
                0x7f0903d3;
        public static final int status =
                0x7f0903d6;
        public static final int status1 =
                0x7f0903d7;
        public static final int status_txt =
                0x7f0903d8;
        public static final int statuslin =
                0x7f0903d9;
        public static final int statussummary =
                0x7f0903da;
        public static final int sto =
                0x7f0903db;
        public static final int streetname =
                0x7f0903dd;
        public static final int sub_total =
                0x7f0903df;
        public static final int subject =
                0x7f0903e0;
        public static final int t1 =
                0x7f0903e5;
        public static final int t11 =
                0x7f0903e6;
        public static final int t2 =
                0x7f0903e7;
        public static final int t3 =
                0x7f0903e8;
        public static final int t4 =
                0x7f0903e9;
        public static final int t5 =
                0x7f0903ea;
        public static final int tablayout =
                0x7f0903ec;
        public static final int tabnames =
                0x7f0903ed;
        public static final int tags =
                0x7f0903fb;
        public static final int task =
                0x7f0903fc;
        public static final int taskdetails =
                0x7f0903fd;
        public static final int taskrep =
                0x7f0903fe;
        public static final int tasks =
                0x7f0903ff;
        public static final int tasktype =
                0x7f090400;
        public static final int tax =
                0x7f090401;
        public static final int tax_total =
                0x7f090402;
        public static final int taxes =
                0x7f090403;
        public static final int tdsformat =
                0x7f090404;
        public static final int team =
                0x7f090405;
        public static final int tenth =
                0x7f090406;
        public static final int text =
                0x7f090407;
        public static final int text1 =
                0x7f090408;
        public static final int text12 =
                0x7f090409;
        public static final int text13 =
                0x7f09040a;
        public static final int text14 =
                0x7f09040b;
        public static final int text15 =
                0x7f09040c;
        public static final int text3 =
                0x7f09040e;
        public static final int textView =
                0x7f090414;
        public static final int textView1 =
                0x7f090415;
        public static final int textView11 =
                0x7f090416;
        public static final int textView12 =
                0x7f090417;
        public static final int textView16 =
                0x7f090418;
        public static final int textView2 =
                0x7f090419;
        public static final int textView3 =
                0x7f09041a;
        public static final int textView35 =
                0x7f09041b;
        public static final int textView4 =
                0x7f09041c;
        public static final int textView5 =
                0x7f09041d;
        public static final int textView6 =
                0x7f09041e;
        public static final int textView61 =
                0x7f09041f;
        public static final int textView7 =
                0x7f090420;
        public static final int textView8 =
                0x7f090421;
        public static final int textViews =
                0x7f090422;
        public static final int textview1 =
                0x7f09042c;
        public static final int textview10 =
                0x7f09042d;
        public static final int textview11 =
                0x7f09042e;
        public static final int textview12 =
                0x7f09042f;
        public static final int textview2 =
                0x7f090430;
        public static final int textview3 =
                0x7f090431;
        public static final int textview4 =
                0x7f090432;
        public static final int textview5 =
                0x7f090433;
        public static final int textview6 =
                0x7f090434;
        public static final int textview7 =
                0x7f090435;
        public static final int textview8 =
                0x7f090436;
        public static final int textview9 =
                0x7f090437;
        public static final int third =
                0x7f090438;
        public static final int time =
                0x7f09043a;
        public static final int time_comment =
                0x7f09043b;
        public static final int timeformat =
                0x7f09043c;
        public static final int timeoff =
                0x7f09043d;
        public static final int timesheet =
                0x7f09043e;
        public static final int timeshownas =
                0x7f09043f;
        public static final int timezone =
                0x7f090440;
        public static final int timezone1 =
                0x7f090441;
        public static final int tit =
                0x7f090442;
        public static final int title =
                0x7f090443;
        public static final int title123 =
                0x7f090444;
        public static final int titles =
                0x7f090448;
        public static final int titles1 =
                0x7f090449;
        public static final int to =
                0x7f09044a;
        public static final int to_date =
                0x7f09044b;
        public static final int to_time =
                0x7f09044c;
        public static final int top =
                0x7f09044e;
        public static final int total =
                0x7f090450;
        public static final int total_hv =
                0x7f090451;
        public static final int total_hvpast =
                0x7f090452;
        public static final int total_members =
                0x7f090453;
        public static final int total_projects =
                0x7f090454;
        public static final int total_txt =
                0x7f090455;
        public static final int trips =
                0x7f09045f;
        public static final int tt3 =
                0x7f090460;
        public static final int tx1 =
                0x7f090464;
        public static final int tx2 =
                0x7f090465;
        public static final int tx3 =
                0x7f090466;
        public static final int tx4 =
                0x7f090467;
        public static final int tx5 =
                0x7f090468;
        public static final int tx6 =
                0x7f090469;
        public static final int tx_1 =
                0x7f09046a;
        public static final int tx_2 =
                0x7f09046b;
        public static final int tx_3 =
                0x7f09046c;
        public static final int tx_4 =
                0x7f09046d;
        public static final int tx_5 =
                0x7f09046e;
        public static final int tx_6 =
                0x7f09046f;
        public static final int tx_7 =
                0x7f090470;
        public static final int tx_8 =
                0x7f090471;
        public static final int tx_9 =
                0x7f090472;
        public static final int tx_access =
                0x7f090473;
        public static final int tx_account =
                0x7f090474;
        public static final int tx_amount =
                0x7f090475;
        public static final int tx_appcode =
                0x7f090476;
        public static final int tx_client =
                0x7f090477;
        public static final int tx_date =
                0x7f090478;
        public static final int tx_description =
                0x7f090479;
        public static final int tx_hour =
                0x7f09047a;
        public static final int tx_hours =
                0x7f09047b;
        public static final int tx_member =
                0x7f09047c;
        public static final int tx_rate =
                0x7f09047d;
        public static final int tx_subscription =
                0x7f09047e;
        public static final int tx_task =
                0x7f09047f;
        public static final int txclintname =
                0x7f090480;
        public static final int txcur =
                0x7f090481;
        public static final int txt =
                0x7f090482;
        public static final int txt1 =
                0x7f090483;
        public static final int txt10 =
                0x7f090484;
        public static final int txt11 =
                0x7f090485;
        public static final int txt12 =
                0x7f090486;
        public static final int txt13 =
                0x7f090487;
        public static final int txt14 =
                0x7f090488;
        public static final int txt15 =
                0x7f090489;
        public static final int txt16 =
                0x7f09048a;
        public static final int txt17 =
                0x7f09048b;
        public static final int txt18 =
                0x7f09048c;
        public static final int txt19 =
                0x7f09048d;
        public static final int txt2 =
                0x7f09048e;
        public static final int txt20 =
                0x7f09048f;
        public static final int txt3 =
                0x7f090490;
        public static final int txt4 =
                0x7f090491;
        public static final int txt5 =
                0x7f090492;
        public static final int txt6 =
                0x7f090493;
        public static final int txt7 =
                0x7f090494;
        public static final int txt8 =
                0x7f090495;
        public static final int txt9 =
                0x7f090496;
        public static final int txtInfo =
                0x7f090497;
        public static final int txtMessage =
                0x7f090498;
        public static final int txtMessage1 =
                0x7f090499;
        public static final int txt_date =
                0x7f09049a;
        public static final int txt_date_value =
                0x7f09049b;
        public static final int txt_from =
                0x7f09049c;
        public static final int txt_time =
                0x7f09049d;
        public static final int txt_time_value =
                0x7f09049e;
        public static final int txt_to =
                0x7f09049f;
        public static final int txtselect =
                0x7f0904a0;
        public static final int type =
                0x7f0904a1;
        public static final int unitcostlayout =
                0x7f0904a4;
        public static final int unitcosttext =
                0x7f0904a5;
        public static final int unpaid =
                0x7f0904a7;
        public static final int unpaid_break =
                0x7f0904a8;
        public static final int update =
                0x7f0904aa;
        public static final int update1 =
                0x7f0904ab;
        public static final int upgrade =
                0x7f0904ac;
        public static final int username =
                0x7f0904ae;
        public static final int website =
                0x7f0904b6;
        public static final int weekView =
                0x7f0904b9;
        public static final int wt_accountnumber =
                0x7f0904c0;
        public static final int wt_bankaddress =
                0x7f0904c1;
        public static final int wt_bankname =
                0x7f0904c2;
        public static final int wt_checkbox =
                0x7f0904c3;
        public static final int wt_others =
                0x7f0904c4;
        public static final int wt_routingnumber =
                0x7f0904c5;
        public static final int wt_swiftcode =
                0x7f0904c6;
        public static final int year_to_date =
                0x7f0904c7;
        public static final int zip =
                0x7f0904c8;
        public static final int zipcode =
                0x7f0904c9;
        public static final int zone =
                0x7f0904ca;
    }

    public static final class layout {
        private layout() {
            // Prevent instantiation
        }

        public static final int activity_add__projects_pages =
                0x7f0c001c;
        public static final int activity_appointment_report =
                0x7f0c001d;
        public static final int activity_editproject =
                0x7f0c001e;
        public static final int activity_listappointments =
                0x7f0c001f;
        public static final int activity_main =
                0x7f0c0020;
        public static final int activity_main1 =
                0x7f0c0021;
        public static final int activity_projects =
                0x7f0c0022;
        public static final int activity_splash =
                0x7f0c0023;
        public static final int add__appoinments =
                0x7f0c0024;
        public static final int add__bills =
                0x7f0c0025;
        public static final int add__bugs =
                0x7f0c0026;
        public static final int add__customer =
                0x7f0c0027;
        public static final int add__estimates =
                0x7f0c0028;
        public static final int add__eventsappon =
                0x7f0c0029;
        public static final int add__inquiry =
                0x7f0c002a;
        public static final int add__invoice_web =
                0x7f0c002b;
        public static final int add__items =
                0x7f0c002c;
        public static final int add__payment_web =
                0x7f0c002d;
        public static final int add__project_timesheets =
                0x7f0c002e;
        public static final int add__projects_milestone =
                0x7f0c002f;
        public static final int add__time_off =
                0x7f0c0030;
        public static final int add__time_track =
                0x7f0c0031;
        public static final int add__timesheet =
                0x7f0c0032;
        public static final int add_booking =
                0x7f0c0033;
        public static final int add_contracts =
                0x7f0c0034;
        public static final int add_inquirycustomer =
                0x7f0c0035;
        public static final int add_invoice_web =
                0x7f0c0036;
        public static final int add_scheduler_monthly =
                0x7f0c0037;
        public static final int add_staff =
                0x7f0c0038;
        public static final int add_tax =
                0x7f0c0039;
        public static final int add_workscheduler =
                0x7f0c003a;
        public static final int addproject =
                0x7f0c003b;
        public static final int addservices =
                0x7f0c003c;
        public static final int addtask =
                0x7f0c003d;
        public static final int all__bills =
                0x7f0c003f;
        public static final int all__estimates =
                0x7f0c0040;
        public static final int all__invoice_web =
                0x7f0c0041;
        public static final int all__task =
                0x7f0c0042;
        public static final int appointment_settings =
                0x7f0c0043;
        public static final int appointments =
                0x7f0c0044;
        public static final int appon_servicesoffered =
                0x7f0c0045;
        public static final int assignedto =
                0x7f0c0046;
        public static final int booking =
                0x7f0c0047;
        public static final int bugreport_layout =
                0x7f0c004a;
        public static final int bugreports =
                0x7f0c004b;
        public static final int bugs_severity =
                0x7f0c004c;
        public static final int business_logo =
                0x7f0c004d;
        public static final int changepassword =
                0x7f0c004e;
        public static final int chatadapter =
                0x7f0c004f;
        public static final int chatadapter1 =
                0x7f0c0050;
        public static final int chats =
                0x7f0c0051;
        public static final int choose_add_item =
                0x7f0c0052;
        public static final int choose_item =
                0x7f0c0053;
        public static final int contract_pages =
                0x7f0c0058;
        public static final int contractdetails =
                0x7f0c0059;
        public static final int contractdetails__all =
                0x7f0c005a;
        public static final int contractdocument =
                0x7f0c005b;
        public static final int contracts =
                0x7f0c005c;
        public static final int contractsadapter =
                0x7f0c005d;
        public static final int contractterms =
                0x7f0c005e;
        public static final int countrylist =
                0x7f0c005f;
        public static final int customer =
                0x7f0c0064;
        public static final int customer_list =
                0x7f0c0065;
        public static final int dailyapp =
                0x7f0c0066;
        public static final int dashboard_webview =
                0x7f0c0067;
        public static final int documents =
                0x7f0c0077;
        public static final int documents_list =
                0x7f0c0078;
        public static final int edit__appointments =
                0x7f0c0079;
        public static final int edit__bugs =
                0x7f0c007a;
        public static final int edit__events =
                0x7f0c007b;
        public static final int edit__staff =
                0x7f0c007c;
        public static final int edit__time_off =
                0x7f0c007d;
        public static final int edit_contract_customer =
                0x7f0c007e;
        public static final int edit_customer =
                0x7f0c007f;
        public static final int edit_employees =
                0x7f0c0080;
        public static final int edit_task =
                0x7f0c0081;
        public static final int effort =
                0x7f0c0082;
        public static final int employee_edit_adapter =
                0x7f0c0083;
        public static final int employees_design =
                0x7f0c0084;
        public static final int export_data =
                0x7f0c0086;
        public static final int faq =
                0x7f0c0087;
        public static final int forgetpassword =
                0x7f0c0088;
        public static final int fragment_ad_mob =
                0x7f0c0089;
        public static final int fragment_timeoff_allday =
                0x7f0c008a;
        public static final int fragment_timeoff_partialday =
                0x7f0c008b;
        public static final int googlec__sync =
                0x7f0c008c;
        public static final int groupadapter =
                0x7f0c008d;
        public static final int groupinfo =
                0x7f0c008e;
        public static final int groupinfo1 =
                0x7f0c008f;
        public static final int ical__download =
                0x7f0c0090;
        public static final int inquiry =
                0x7f0c0096;
        public static final int inquiry_report =
                0x7f0c0097;
        public static final int insights =
                0x7f0c0098;
        public static final int insights_page1 =
                0x7f0c0099;
        public static final int insights_page2 =
                0x7f0c009a;
        public static final int insights_view1 =
                0x7f0c009b;
        public static final int insights_view2 =
                0x7f0c009c;
        public static final int invoice__settings =
                0x7f0c009d;
        public static final int invoice_generalpreferences =
                0x7f0c009e;
        public static final int invoice_saveditems =
                0x7f0c009f;
        public static final int invoice_statementpreferences =
                0x7f0c00a0;
        public static final int invoice_tds =
                0x7f0c00a1;
        public static final int invoice_webview =
                0x7f0c00a2;
        public static final int item_add =
                0x7f0c00a3;
        public static final int layout2 =
                0x7f0c00a4;
        public static final int layout_tds =
                0x7f0c00a5;
        public static final int list__bills =
                0x7f0c00a6;
        public static final int list__estimates =
                0x7f0c00a7;
        public static final int list__invoice_web =
                0x7f0c00a8;
        public static final int list__time_off =
                0x7f0c00a9;
        public static final int list_employees =
                0x7f0c00aa;
        public static final int list_events =
                0x7f0c00ab;
        public static final int list_invoice =
                0x7f0c00ac;
        public static final int list_item_chat_message =
                0x7f0c00ad;
        public static final int list_workscheduler =
                0x7f0c00ae;
        public static final int listvi =
                0x7f0c00af;
        public static final int listview =
                0x7f0c00b0;
        public static final int listview_img =
                0x7f0c00b1;
        public static final int loading =
                0x7f0c00b2;
        public static final int location_appon =
                0x7f0c00b3;
        public static final int loghours =
                0x7f0c00b4;
        public static final int login =
                0x7f0c00b5;
        public static final int main_inquiry =
                0x7f0c00bb;
        public static final int message =
                0x7f0c00ca;
        public static final int message_categories =
                0x7f0c00cb;
        public static final int milestone =
                0x7f0c00cc;
        public static final int monthlyapp =
                0x7f0c00cd;
        public static final int newsfeed =
                0x7f0c00ee;
        public static final int newsfeed__reply_list =
                0x7f0c00ef;
        public static final int newsfeed_comment =
                0x7f0c00f0;
        public static final int newsfeed_comment_list =
                0x7f0c00f1;
        public static final int newsfeed_image =
                0x7f0c00f2;
        public static final int newsfeed_maindesign =
                0x7f0c00f3;
        public static final int newsfeed_post =
                0x7f0c00f4;
        public static final int numbpicker =
                0x7f0c00fb;
        public static final int payment_integration =
                0x7f0c00fc;
        public static final int payment_web =
                0x7f0c00fd;
        public static final int payment_webview =
                0x7f0c00fe;
        public static final int pro_taskreport_listview =
                0x7f0c010f;
        public static final int project__bugs =
                0x7f0c0110;
        public static final int project__likes =
                0x7f0c0111;
        public static final int project__task =
                0x7f0c0112;
        public static final int project__task__report =
                0x7f0c0113;
        public static final int project_add_member =
                0x7f0c0114;
        public static final int project_timesheets =
                0x7f0c0115;
        public static final int project_webpage =
                0x7f0c0116;
        public static final int projectmembers_details =
                0x7f0c0117;
        public static final int projectname =
                0x7f0c0118;
        public static final int projectpage_comment =
                0x7f0c0119;
        public static final int projects_calendar =
                0x7f0c011a;
        public static final int projects_calendar_view =
                0x7f0c011b;
        public static final int projects_members =
                0x7f0c011c;
        public static final int projects_milestone =
                0x7f0c011d;
        public static final int projects_milestone_releasenotes =
                0x7f0c011e;
        public static final int projects_pages =
                0x7f0c011f;
        public static final int projects_pages_comment =
                0x7f0c0120;
        public static final int projest_adapter =
                0x7f0c0121;
        public static final int recent_activity =
                0x7f0c0122;
        public static final int recent_inquiry =
                0x7f0c0123;
        public static final int recyclu_adapter =
                0x7f0c0124;
        public static final int schedule_daily =
                0x7f0c012b;
        public static final int scheduler =
                0x7f0c012c;
        public static final int scheduler_monthly =
                0x7f0c012d;
        public static final int scheduler_monthly_adapter =
                0x7f0c012e;
        public static final int select_package =
                0x7f0c0132;
        public static final int select_payment =
                0x7f0c0133;
        public static final int select_settings =
                0x7f0c0134;
        public static final int selectcrm =
                0x7f0c0135;
        public static final int sendemail =
                0x7f0c0136;
        public static final int service_customer =
                0x7f0c0137;
        public static final int service_duration =
                0x7f0c0138;
        public static final int service_duration1 =
                0x7f0c0139;
        public static final int services =
                0x7f0c013a;
        public static final int setting =
                0x7f0c013b;
        public static final int setting_colorcustomization =
                0x7f0c013c;
        public static final int setting_colorcustomization1 =
                0x7f0c013d;
        public static final int setting_customization =
                0x7f0c013e;
        public static final int settinglist =
                0x7f0c013f;
        public static final int signature =
                0x7f0c0140;
        public static final int signup =
                0x7f0c0141;
        public static final int signup_step2 =
                0x7f0c0142;
        public static final int signup_step3 =
                0x7f0c0143;
        public static final int staff =
                0x7f0c0145;
        public static final int statelist =
                0x7f0c0146;
        public static final int status__appon =
                0x7f0c0147;
        public static final int status__events =
                0x7f0c0148;
        public static final int suggestions =
                0x7f0c0149;
        public static final int task_manager =
                0x7f0c014b;
        public static final int tasklist =
                0x7f0c014c;
        public static final int taskmanager__dashboard =
                0x7f0c014d;
        public static final int taskmanager_daily =
                0x7f0c014e;
        public static final int taskmanager_monthly =
                0x7f0c014f;
        public static final int time_track =
                0x7f0c0150;
        public static final int timemanagement =
                0x7f0c0151;
        public static final int timemanagement_dashboard =
                0x7f0c0152;
        public static final int timemanagement_dashboardview =
                0x7f0c0153;
        public static final int timemanagement_timesheet =
                0x7f0c0154;
        public static final int timeoff_adapter =
                0x7f0c0155;
        public static final int timepicker_design =
                0x7f0c0156;
        public static final int workscheduler =
                0x7f0c0157;
        public static final int workscheduler__dashboard =
                0x7f0c0158;
        public static final int workscheduler_adapter =
                0x7f0c0159;
    }

    public static final class menu {
        private menu() {
            // Prevent instantiation
        }

        public static final int action_menu =
                0x7f0e0000;
        public static final int menu_add__inquiry =
                0x7f0e0001;
        public static final int menu_add__invoice =
                0x7f0e0002;
        public static final int menu_add_customer =
                0x7f0e0003;
        public static final int menu_add_inquirycustomer =
                0x7f0e0004;
        public static final int menu_addproject =
                0x7f0e0005;
        public static final int menu_addservices =
                0x7f0e0006;
        public static final int menu_addtask =
                0x7f0e0007;
        public static final int menu_countrylist =
                0x7f0e0008;
        public static final int menu_customer =
                0x7f0e0009;
        public static final int menu_edit_customer =
                0x7f0e000a;
        public static final int menu_editinquiry =
                0x7f0e000b;
        public static final int menu_inquiry =
                0x7f0e000c;
        public static final int menu_inquiry_report =
                0x7f0e000d;
        public static final int menu_invoice =
                0x7f0e000e;
        public static final int menu_main =
                0x7f0e000f;
        public static final int menu_recent_inquiry =
                0x7f0e0010;
        public static final int menu_service_duration =
                0x7f0e0011;
        public static final int menu_service_duration1 =
                0x7f0e0012;
        public static final int menu_services =
                0x7f0e0013;
        public static final int menu_staff =
                0x7f0e0014;
        public static final int menu_statelist =
                0x7f0e0015;
        public static final int popup_menu =
                0x7f0e0016;
        public static final int popupmenu =
                0x7f0e0017;
        public static final int task_moremenu =
                0x7f0e0018;
    }

    public static final class mipmap {
        private mipmap() {
            // Prevent instantiation
        }

        public static final int ic_launcher =
                0x7f0f0000;
        public static final int ic_launcher_foreground =
                0x7f0f0001;
        public static final int ic_launcher_round =
                0x7f0f0002;
    }

    public static final class string {
        private string() {
            // Prevent instantiation
        }

        public static final int action_settings =
                0x7f11001b;
        public static final int app_name =
                0x7f11001d;
        public static final int banner_ad_unit_id =
                0x7f11001f;
        public static final int com_google_firebase_crashlytics_mapping_file_id =
                0x7f11002a;
        public static final int content1 =
                0x7f11003d;
        public static final int content10 =
                0x7f11003e;
        public static final int content11 =
                0x7f11003f;
        public static final int content12 =
                0x7f110040;
        public static final int content13 =
                0x7f110041;
        public static final int content14 =
                0x7f110042;
        public static final int content2 =
                0x7f110043;
        public static final int content3 =
                0x7f110044;
        public static final int content4 =
                0x7f110045;
        public static final int content5 =
                0x7f110046;
        public static final int content6 =
                0x7f110047;
        public static final int content7 =
                0x7f110048;
        public static final int content8 =
                0x7f110049;
        public static final int content9 =
                0x7f11004a;
        public static final int hello_blank_fragment =
                0x7f110056;
        public static final int hello_world =
                0x7f110057;
        public static final int like =
                0x7f110061;
        public static final int my_text =
                0x7f1100c5;
        public static final int title1 =
                0x7f1100e9;
        public static final int title2 =
                0x7f1100ea;
        public static final int title3 =
                0x7f1100eb;
        public static final int title4 =
                0x7f1100ec;
        public static final int title5 =
                0x7f1100ed;
        public static final int title_activity_add__estimates =
                0x7f1100ee;
        public static final int title_activity_add__inquiry =
                0x7f1100ef;
        public static final int title_activity_add__invoice =
                0x7f1100f0;
        public static final int title_activity_add_booking =
                0x7f1100f1;
        public static final int title_activity_add_contracts =
                0x7f1100f2;
        public static final int title_activity_add_customer =
                0x7f1100f3;
        public static final int title_activity_add_inquirycustomer =
                0x7f1100f4;
        public static final int title_activity_add_payments =
                0x7f1100f5;
        public static final int title_activity_addproject =
                0x7f1100f6;
        public static final int title_activity_addservices =
                0x7f1100f7;
        public static final int title_activity_addtask =
                0x7f1100f8;
        public static final int title_activity_all__task =
                0x7f1100f9;
        public static final int title_activity_appointment_settings =
                0x7f1100fa;
        public static final int title_activity_assignedto =
                0x7f1100fb;
        public static final int title_activity_booking =
                0x7f1100fc;
        public static final int title_activity_business =
                0x7f1100fd;
        public static final int title_activity_business_details =
                0x7f1100fe;
        public static final int title_activity_changepassword =
                0x7f1100ff;
        public static final int title_activity_chats =
                0x7f110100;
        public static final int title_activity_comingsoon =
                0x7f110101;
        public static final int title_activity_contract_pages =
                0x7f110102;
        public static final int title_activity_contractdetails =
                0x7f110103;
        public static final int title_activity_contractdetails__all =
                0x7f110104;
        public static final int title_activity_contractdocument =
                0x7f110105;
        public static final int title_activity_contracts =
                0x7f110106;
        public static final int title_activity_contractterms =
                0x7f110107;
        public static final int title_activity_countrylist =
                0x7f110108;
        public static final int title_activity_customer =
                0x7f110109;
        public static final int title_activity_customer_list =
                0x7f11010a;
        public static final int title_activity_date_currency =
                0x7f11010b;
        public static final int title_activity_edit__staff =
                0x7f11010c;
        public static final int title_activity_edit_booking =
                0x7f11010d;
        public static final int title_activity_edit_customer =
                0x7f11010e;
        public static final int title_activity_edit_invoice =
                0x7f11010f;
        public static final int title_activity_edit_task =
                0x7f110110;
        public static final int title_activity_editinquiry =
                0x7f110111;
        public static final int title_activity_editproject =
                0x7f110112;
        public static final int title_activity_editservices =
                0x7f110113;
        public static final int title_activity_effort =
                0x7f110114;
        public static final int title_activity_export_data =
                0x7f110115;
        public static final int title_activity_export_payments =
                0x7f110116;
        public static final int title_activity_faq =
                0x7f110117;
        public static final int title_activity_forgetpwd =
                0x7f110118;
        public static final int title_activity_groupinfo =
                0x7f110119;
        public static final int title_activity_groupinfo1 =
                0x7f11011a;
        public static final int title_activity_inquiry =
                0x7f11011b;
        public static final int title_activity_inquiry_report =
                0x7f11011c;
        public static final int title_activity_insights =
                0x7f11011d;
        public static final int title_activity_invoice =
                0x7f11011e;
        public static final int title_activity_login =
                0x7f11011f;
        public static final int title_activity_main_inquiry =
                0x7f110120;
        public static final int title_activity_message =
                0x7f110121;
        public static final int title_activity_message_categories =
                0x7f110122;
        public static final int title_activity_mybrowser =
                0x7f110123;
        public static final int title_activity_paidlist =
                0x7f110124;
        public static final int title_activity_paymentcancel =
                0x7f110125;
        public static final int title_activity_paymentdetails =
                0x7f110126;
        public static final int title_activity_payments =
                0x7f110127;
        public static final int title_activity_projectname =
                0x7f110128;
        public static final int title_activity_projects =
                0x7f110129;
        public static final int title_activity_recent_activity =
                0x7f11012a;
        public static final int title_activity_recent_inquiry =
                0x7f11012b;
        public static final int title_activity_scheduler_monthly =
                0x7f11012c;
        public static final int title_activity_select_settings =
                0x7f11012d;
        public static final int title_activity_selectmain =
                0x7f11012e;
        public static final int title_activity_selectmaincustomer =
                0x7f11012f;
        public static final int title_activity_service_customer =
                0x7f110130;
        public static final int title_activity_service_duration =
                0x7f110131;
        public static final int title_activity_service_duration1 =
                0x7f110132;
        public static final int title_activity_service_duration__customer =
                0x7f110133;
        public static final int title_activity_servicelist__customer =
                0x7f110134;
        public static final int title_activity_services =
                0x7f110135;
        public static final int title_activity_setting =
                0x7f110136;
        public static final int title_activity_setting_colorcustomization =
                0x7f110137;
        public static final int title_activity_setting_colorcustomization1 =
                0x7f110138;
        public static final int title_activity_setting_customization =
                0x7f110139;
        public static final int title_activity_settinglist =
                0x7f11013a;
        public static final int title_activity_signature =
                0x7f11013b;
        public static final int title_activity_signup =
                0x7f11013c;
        public static final int title_activity_splash =
                0x7f11013d;
        public static final int title_activity_staff =
                0x7f11013e;
        public static final int title_activity_statelist =
                0x7f11013f;
        public static final int title_activity_suggestions =
                0x7f110140;
        public static final int title_activity_tasklist =
                0x7f110141;
        public static final int titlesmal1 =
                0x7f110142;
        public static final int titlesmal2 =
                0x7f110143;
        public static final int unlike =
                0x7f110144;
    }

    public static final class style {
        private style() {
            // Prevent instantiation
        }

        public static final int ButtonPrimary =
                0x7f120123;
        public static final int Theme_App_Starting =
                0x7f120233;
        public static final int Theme_taskmanager =
                0x7f12029e;
    }

    public static final class xml {
        private xml() {
            // Prevent instantiation
        }

        public static final int backup_rules =
                0x7f140000;
        public static final int data_extraction_rules =
                0x7f140001;
        public static final int network_security_config =
                0x7f140004;
        public static final int provider_path =
                0x7f140005;
    }
}
