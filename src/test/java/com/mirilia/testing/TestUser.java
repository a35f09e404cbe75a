package com.mirilia.testing;

import android.content.Context;

import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.model.contacts.Contact;
import com.mirilia.api.ServerApi;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.ContactProvider;
import com.mirilia.provider.DBContact;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs a new user up through the app's own AccountService against the server stand-in, the way
 * the register screens do, so that the account is saved and the next start signs in by itself.
 */
public final class TestUser {

    /** The password each test user types; the app sends it as AppUtils.md5(PASSWORD). */
    public static final String PASSWORD = "secret1";

    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestUser() {
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return "5" + String.format("%09d", NEXT.incrementAndGet() % 1000000000L);
    }

    /** The dynamic code the server stand-in sent to this phone. */
    public static String smsCode(String phone) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("mirilia.server.port", "8765")
                + "/stub/code?phone=" + phone);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getString("code");
        }
    }

    /** A new user; {@code complete} gives the profile every field the start checks. */
    public static AccountRequest signUp(String name, boolean complete) throws Exception {
        AppRunner.device();
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AccountService service = new AccountService();
        service.setListener(AccountDBService.getInstance(context));
        AccountRequest request = new AccountRequest();
        request.phoneNumber = newPhone();
        request.password = AppUtils.md5(PASSWORD);
        request.finalName = name;
        request.lastName = name;
        service.requestDynamicCode(request.phoneNumber, "852");
        request.dynamicCode = smsCode(request.phoneNumber);
        Contact contact = new Contact();
        contact.setFinalName(name);
        contact.setGender(complete ? 1 : -1);
        contact.setEmployment(complete ? 1 : -1);
        if (complete) {
            contact.setBirthDate(new Date(631152000000L));
            contact.setHeadPic("head.jpg");
            request.headPic = "head.jpg";
        }
        if (!"1".equals(service.registerAccount(request, contact, 7).getCode())) {
            throw new IllegalStateException("sign-up refused for " + request.phoneNumber);
        }
        if (complete) { // the profile as the app keeps it once set up (SelfProfileSync)
            Contact self = ServerApi.getUserInfoBeta(request.uid, "", context).getContact();
            self.setFinalName(ContactNameUtil.getDisplayName(self, false));
            ContactDao.getInstance(request.uid, context).replaceSelf(new DBContact(0, self));
            ContactDao.release(); // each user has a database of their own
            ContactProvider.release();
        }
        return request;
    }

    /** One command sent to the server stand-in in another user's session (that user's own phone). */
    public static JSONObject send(AccountRequest user, String name, JSONObject body) throws Exception {
        JSONObject request = new JSONObject().put("Protocol", "11").put("SessionId", user.sessionId)
                .put("Command", new JSONObject().put(name, body));
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("Command").getJSONObject(name);
        }
    }
}
