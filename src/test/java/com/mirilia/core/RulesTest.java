package com.mirilia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactKey;
import com.mirilia.model.contacts.Country2;
import com.mirilia.model.feed.FeedSummary;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CountryUtil;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.ExpressionUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The utilities' rules: face tags, dates, text checks and mentions, countries, and the server address setting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static final String FACE_TAG = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void faceTagsBecomeNamesAndPictures() {
        AddressBookDoc.loadExpressionArray(context, true);
        ExpressionUtil faces = ExpressionUtil.getInstance();
        assertEquals("hi [141] and [5]!", faces.replaceFaceTags("hi </141> and </5>!"));
        assertEquals("</0> </190>", faces.replaceFaceTags("</0> </190>")); // outside the tags' range

        SpannableString text = faces.buildFaceText(context, "a</141>b</170>", FACE_TAG);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));

        ExpressionUtil.matchCount = 0;
        assertEquals(3, faces.countFaceMatches("</1>x</2></3>", Pattern.compile(FACE_TAG), 0));
        assertTrue(ExpressionUtil.getFaceResIdByNumber(141) != 0);
        assertEquals(0, ExpressionUtil.getResIdByName("no_such_face"));
    }

    @Test
    public void faceTagsStayUntilTheNamesAreLoaded() {
        String[] names = ExpressionUtil.emojiStrings;
        ExpressionUtil.emojiStrings = null;
        try {
            assertEquals("hi </141>!", ExpressionUtil.getInstance().replaceFaceTags("hi </141>!"));
        } finally {
            ExpressionUtil.emojiStrings = names;
        }
    }

    @Test
    public void datesAndCardExpiryInput() throws Exception {
        assertEquals("05/", DateUtil.formatExpiryInput("5", ""));
        assertEquals("1", DateUtil.formatExpiryInput("1", ""));
        assertEquals("1", DateUtil.formatExpiryInput("13", "1"));
        assertEquals("12/", DateUtil.formatExpiryInput("12", "1"));
        assertEquals("12/3", DateUtil.formatExpiryInput("123", "12/"));
        assertEquals("12/", DateUtil.formatExpiryInput("12//", "12/"));
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        String nextYear = String.format("12/%02d", year + 1);
        assertEquals(nextYear, DateUtil.formatExpiryInput(nextYear, "12/" + (year + 1) / 10));
        String lastYear = String.format("01/%02d", year - 1); // a month already past loses its last digit
        assertEquals(lastYear.substring(0, 4), DateUtil.formatExpiryInput(lastYear, lastYear.substring(0, 4)));
        assertEquals(nextYear, DateUtil.formatExpiryInput(nextYear + "9", nextYear));

        String seconds = DateUtil.toUnixSeconds("2020-02-29 13:45:10", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2020-02-29 13:45:10", DateUtil.formatUnixTimestamp(seconds, null));
        assertEquals("", DateUtil.formatUnixTimestamp("null", null));
        assertEquals("", DateUtil.toUnixSeconds("not a date", "yyyy-MM-dd"));
        assertEquals(DateUtil.parseDateFlexible("2020-02-29"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-02-29 00:00:00"));
        assertEquals(DateUtil.parseDateFlexible("2020-02-29 13:45:10"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-02-29 13:45:10"));
        assertNull(DateUtil.parseDateFlexible("29.02.2020"));
        assertEquals(1, DateUtil.daysBetween(36L * 3600 * 1000, 0));
    }

    @Test
    public void aSlashTypedAfterOneMonthDigitIsUndoneNotACrash() {
        assertEquals("1", DateUtil.formatExpiryInput("1/", "1")); // "1/" for January
    }

    @Test
    public void textChecksAndMentions() throws Exception {
        assertTrue(StringUtils.isEmpty("null"));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isPureNumber("12a"));
        assertTrue(StringUtils.isPureNumber("0852"));
        assertEquals(Arrays.asList("a", "b", "c"), AppUtils.splitCommaList(" a,b,, c "));
        assertEquals("138****5678", AppUtils.maskNumber("13812345678"));
        assertEquals("12345", AppUtils.maskNumber("12345"));

        Contact bo = new Contact();
        bo.setUid(7);
        bo.setFinalName("Bo");
        Contact cy = new Contact();
        cy.setUid(9);
        cy.setFinalName("Cy");
        FeedSummary tag = AppUtils.buildShareText("hello @Bo and @Cy, not Di", Arrays.asList(bo, cy));
        assertEquals("7,9", tag.getTitle());
        assertTrue(tag.getSummary().startsWith(AppUtils.MIRILIA_TAG));
        JSONArray mentions = new JSONArray(tag.getSummary().substring(AppUtils.MIRILIA_TAG.length()));
        assertEquals("Cy", mentions.getJSONObject(1).getString("name"));
        assertEquals("hello", AppUtils.stripMiriliaTag("hello" + tag.getSummary(), (AddressBookDoc) null));
        assertEquals("", AppUtils.buildShareText("no one", Arrays.asList(bo)).getSummary());
    }

    @Test
    public void phoneKeysMatchByValueAndEmptyOnesGo() {
        Vector<ContactKey> phones = new Vector<>();
        for (String number : new String[] {"", "555", ""}) {
            ContactKey key = new ContactKey();
            key.setValue(number);
            phones.add(key);
        }
        Contact.removePhonePhoneNubmer(phones);
        assertEquals(1, phones.size());
        ContactKey same = new ContactKey();
        same.setValue("555");
        assertTrue(new HashSet<>(phones).contains(same));
    }

    @Test
    public void countriesByDialCodeAndSim() {
        List<Country2> countries = CountryUtil.loadCountries(context);
        assertEquals("France", CountryUtil.getNameByCode(countries, "33"));
        assertEquals("", CountryUtil.getNameByCode(countries, "999"));
        assertEquals(2, CountryUtil.indexOfCountryCode(countries, "33"));
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("es");
        assertEquals("34", CountryUtil.getDialCodeForSim(context, countries));
        shadowOf(phone).setSimCountryIso("");
        assertEquals("", CountryUtil.getDialCodeForSim(context, countries));
    }

    @Test
    public void serverAddressesComeFromTheSetting() {
        AppConfig.init(context);
        assertEquals("http://127.0.0.1:8765/", AppConfig.defaultDomain.getMainDomain().toString());
        assertEquals("http://127.0.0.1:8765/upload", AppConfig.defaultDomain.getImageUploadDomain().toString());
        assertEquals("8766", AppConfig.defaultDomain.getMessageDomain().getPort());
        AppConfig.activeDomain = AppConfig.defaultDomain;
        assertEquals("http://127.0.0.1:8765/files/a.jpg", AppConfig.buildImageUrl("a.jpg"));
        assertEquals("https://x/y.jpg", AppConfig.buildImageUrl("https://x/y.jpg"));
        AppConfig.functionPermissions = "0101";
        assertTrue(AppConfig.isFunctionEnabled(AppConfig.FUNCTION_SLOT_1));
        assertFalse(AppConfig.isFunctionEnabled(AppConfig.FUNCTION_DEFAULT_SLOT));
        assertFalse(AppConfig.isFunctionEnabled(9));
        AppConfig.functionPermissions = "";
    }
}
