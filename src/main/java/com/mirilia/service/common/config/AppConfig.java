package com.mirilia.service.common.config;

import android.content.Context;
import android.net.Uri;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.service.common.model.CouponHelpDomain;
import com.mirilia.service.common.model.Domain;
import com.mirilia.service.common.model.DomainEntry;
import com.mirilia.service.common.model.GameStatisticDomain;
import com.mirilia.service.common.model.GpsOpenDomain;
import com.mirilia.service.common.model.ImageReadDomain;
import com.mirilia.service.common.model.ImageUploadDomain;
import com.mirilia.service.common.model.ImgBootDomain;
import com.mirilia.service.common.model.MainDomain;
import com.mirilia.service.common.model.MainSslDomain;
import com.mirilia.service.common.model.MessageDomain;
import com.mirilia.service.common.model.SchoolDomain;
import com.mirilia.service.common.model.StatisticalDomain;
import com.mirilia.service.common.model.WebDomainEntry;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide settings and state shared by the screens, services and the server api.
 * The server address comes from the string resource server_url (see init).
 */
public class AppConfig {

    /** Built by init from the server_url resource; every service address points at it. */
    public static Domain defaultDomain;
    /** The domain the requests go to: defaultDomain until a domain list is fetched. */
    public static Domain activeDomain;
    public static List<Domain> domainList;

    /** The last location fix (a FeedLink: title latitude, url longitude, extra city). */
    public static FeedLink syncLock;
    public static Contact currentUser;
    public static Object currentContact;
    public static Contact selfContact;
    public static Contact ownContact;
    public static Contact loginContact;
    public static Contact secondaryUser;
    public static String currentToken = "";
    /** Request "Language": "cn" or "en", set from the locale by AppApplication. */
    public static String countryCode = "en";
    /** Request "Version" of the client protocol. */
    public static String pendingCount = "1";
    /** Screen width in pixels, set by AppApplication. */
    public static int retryCount;
    public static String DEFAULT_CURRENCY = "$";

    /** Entries "name,code,mcc" or "name,code,mcc#mcc". */
    public static String[] tokenParts;
    public static String tagPrefixA = "460";
    public static String tagPrefixB = "461";

    /** The server's "Model" flags, one character a function: '1' is on. */
    public static String functionPermissions = "";
    public static final int FUNCTION_DEFAULT_SLOT = 0;
    public static final int FUNCTION_SLOT_1 = 1;
    public static final int FUNCTION_SLOT_3 = 3;

    public static final int MODE_OFF = 0;
    public static final int MODE_FORCE = 1;
    public static final int draftTextType = 2;
    public static final int commentDraftType = 3;
    /** Draft types of the book, movie and music share screens (one draft each). */
    public static final int bookDraftType = 4;
    public static final int shareType = 5;
    public static final int DEFAULT_SOURCE = 6;
    /** Draft type of the text typed on the movie enlist screen (activity.EnlistMoviceActivity). */
    public static final int enlistType = 7;
    /** Screen height in pixels, stored by activity.MusicMainPageActivity (the width is retryCount). */
    public static int screenHeight;
    public static final int ONE = 1;
    public static final int MAX_SELECT_CONTACT_NUM = 10;
    public static final int ERROR_CODE_NETWORK = -1;
    public static final String APP_ID_SECONDARY = "";

    public static ConcurrentLinkedQueue<Object> requestQueue = new ConcurrentLinkedQueue<Object>();
    public static int ENTRY_TYPE_NONE;
    public static long NO_VALUE = -1;
    public static long ZERO_LONG;
    public static long UNSET_TIME;
    public static long lastSyncTime;
    public static long lastCheckTime;
    public static long syncThreshold;
    public static long startTime;
    public static String lastSignature;
    public static String EMPTY = "1";
    public static String weiboAppKey;
    public static String weiboAppSecret;
    public static String miriliaWeiboId;

    public static volatile boolean exitSystem;
    public static volatile boolean syncing;
    public static volatile boolean syncSuspended;
    public static boolean liveReportSuspended;
    public static boolean loggedInElsewhere;
    public static boolean otherLoginDialogShown;
    public static boolean feedChanged;
    /** The older tab host reloads the address book on each resume when set. */
    public static boolean syncOnResume;
    public static boolean feedCountChanged;
    public static boolean feedCounterChanged;
    public static boolean friendsFeedShown;
    public static boolean publishPageShown;
    public static boolean publishing;
    public static boolean cameraFromMessage;
    public static boolean pendingCameraCapture;
    public static boolean isSavingPhoto;
    public static boolean flagA;
    public static boolean flagAg;
    public static boolean flagH;
    public static boolean flagW;
    public static boolean flagX;

    /**
     * Reads the server address from the string resource server_url and points every service of
     * defaultDomain at it, but the chat socket, which message_server_url names; activeDomain
     * starts as defaultDomain. Also restores the saved function
     * flags ("modelswitch" preferences, key "flag").
     */
    public static synchronized void init(Context context) {
        Uri server = Uri.parse(context.getString(R.string.server_url));
        Domain domain = new Domain();
        domain.setTag("default");
        address(domain, server, "/");
        domain.setMainDomain(address(new MainDomain(), server, "/"));
        domain.setMainSSLDomain(address(new MainSslDomain(), server, "/"));
        domain.setCouponHelpDomain(address(new CouponHelpDomain(), server, "/coupon_help/"));
        domain.setImageReadDomain(address(new ImageReadDomain(), server, "/files/"));
        domain.setImageUploadDomain(address(new ImageUploadDomain(), server, "/upload"));
        domain.setImg_BootDomain(address(new ImgBootDomain(), server, "/files/"));
        domain.setMessageDomain(address(new MessageDomain(), Uri.parse(context.getString(R.string.message_server_url)), ""));
        domain.setWebDomain(address(new WebDomainEntry(), server, ""));
        domain.setSchoolDomain(address(new SchoolDomain(), server, "/"));
        domain.setStatisticalDomain(address(new StatisticalDomain(), server, "/stat"));
        domain.setGame_StatisticDomain(address(new GameStatisticDomain(), server, "/stat"));
        domain.setGps_openDomain(address(new GpsOpenDomain(), server, "/"));
        defaultDomain = domain;
        if (activeDomain == null) {
            activeDomain = defaultDomain;
        }
        functionPermissions = context.getSharedPreferences("modelswitch", Context.MODE_PRIVATE).getString("flag", functionPermissions);
    }

    private static <T extends DomainEntry> T address(T entry, Uri server, String path) {
        entry.setScheme(server.getScheme());
        entry.setHost(server.getHost());
        entry.setPort(server.getPort() < 0 ? "" : String.valueOf(server.getPort()));
        entry.setPath(path);
        return entry;
    }

    /** True when the server's function flags have '1' at the given slot. */
    public static boolean isFunctionEnabled(int slot) {
        return functionPermissions != null && slot < functionPermissions.length()
                && functionPermissions.charAt(slot) == '1';
    }

    /** Full URL of a stored picture on the image-read domain; a full URL is returned as is. */
    public static String buildImageUrl(String name) {
        if (name == null || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return activeDomain.getImageReadDomain().toString() + name;
    }

    /** Full URL of a picture on the image bucket (img_boot) domain. */
    public static String buildBucketImageUrl(String name) {
        if (name == null || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return activeDomain.getImg_BootDomain().toString() + name;
    }

    /** Full URL of a stored file of the given type (2: voice); all types are read from the image-read domain. */
    public static String buildImageUrlForType(String name, int type) {
        return buildImageUrl(name);
    }

    public static String getSecureImageBase() {
        return activeDomain.getImageReadDomain().toString();
    }

    public static String buildSecureImageUrl(String name) {
        if (name == null || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return getSecureImageBase() + name;
    }
}
