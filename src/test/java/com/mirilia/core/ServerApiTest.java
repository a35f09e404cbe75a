package com.mirilia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.api.CommentApi;
import com.mirilia.api.FeedWebService;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.model.response.ContactPage;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Domain;
import com.mirilia.service.common.model.DomainEntry;
import com.mirilia.service.common.model.MainDomain;
import com.mirilia.service.common.model.MainSslDomain;
import com.mirilia.service.common.model.Order2;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.JsonRequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server api's requests and replies against the server stand-in: sign-in, feeds, comments, failures. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ContactMessage login(String phone, String password) {
        AccountService service = new AccountService();
        service.setListener(AccountDBService.getInstance(context));
        AccountRequest request = new AccountRequest();
        request.userId = phone;
        request.password = AppUtils.md5(password);
        return service.login(request, 7, null, new SocialContactInfo());
    }

    @Test
    public void loginReplyIsParsedIntoTheSavedAccount() throws Exception {
        AccountRequest user = TestUser.signUp("Ann", true);
        AccountDBService accounts = AccountDBService.getInstance(context);
        accounts.deleteAccount(user.uid);
        AppConfig.currentToken = "";

        ContactMessage wrong = login(user.phoneNumber, "not-it");
        assertEquals(AccountService.CODE_FAILURE, wrong.getCode());
        assertNull(accounts.getDefaultAccount());

        ContactMessage reply = login(user.phoneNumber, TestUser.PASSWORD);
        assertEquals(AccountService.CODE_SUCCESS, reply.getCode());
        assertEquals(user.uid, reply.getContact().getUid());
        Order2 saved = accounts.getDefaultAccount();
        assertEquals(user.uid, saved.getUid());
        assertEquals(user.phoneNumber, saved.getUserId());
        assertEquals(AppConfig.currentToken, saved.getSessionId());
        assertFalse(saved.getSessionId().isEmpty());
        assertEquals(1, saved.getPassword());
        assertEquals(7, saved.getType());

        assertEquals(AccountService.CODE_FAILURE, login(TestUser.newPhone(), TestUser.PASSWORD).getCode());
    }

    @Test
    public void feedPostedIsReadBackWithItsComment() throws Exception {
        AccountRequest user = TestUser.signUp("Cy", true);
        FeedItem feed = new FeedItem();
        feed.setReplyCount(user.uid);
        feed.setDateText(user.phoneNumber);
        feed.setSourceName("hello harbour");
        feed.setTopicName("1.5###2.5###Pier");
        assertEquals("SUCCESS", FeedWebService.addFeed(feed, user.uid, context));
        assertTrue(feed.getFeedId() > 0);

        List<FeedItem> page = FeedWebService.getFeedPage(user.uid, "", 0, 0, 20, 0, 0, new ArrayList<Long>(), context)
                .getItems();
        FeedItem read = page.get(0);
        assertEquals(feed.getFeedId(), read.getFeedId());
        assertEquals("hello harbour", read.getSourceName());
        assertEquals(user.uid, read.getReplyCount());
        assertEquals(user.phoneNumber, read.getDateText());
        assertEquals(1.5f, read.getScale(), 0f);
        assertEquals(2.5f, read.getAspectRatio(), 0f);

        FeedComment2 comment = new FeedComment2();
        comment.setAuthorId(user.uid);
        comment.setUserId(user.phoneNumber);
        comment.setTargetId(feed.getFeedId());
        comment.setIdType("feed");
        comment.setContext("nice");
        assertEquals("1", CommentApi.addComment(comment, "0"));
        FeedBundle comments = CommentApi.fetchComments(user.uid, feed.getFeedId(), "feed", 0, 0, 20, context);
        assertEquals(1, comments.getComments().size());
        assertEquals("nice", comments.getComments().get(0).getMessage());
        assertEquals(feed.getFeedId(), comments.getFeeds().get(0).getFeedId());

        comment.setContext("");
        assertEquals("Error", CommentApi.addComment(comment, "0")); // Result "0": refused
        long commentId = comments.getComments().get(0).getCommentId();
        assertTrue(CommentApi.deleteComment(commentId, feed.getFeedId(), 0)); // as DeleteCommentTask calls it
        assertFalse(CommentApi.deleteComment(commentId, feed.getFeedId(), 0));
        assertTrue(CommentApi.fetchComments(user.uid, feed.getFeedId(), "feed", 0, 0, 20, context).getComments()
                .isEmpty());
    }

    @Test
    public void unreachableServerGivesEachMethodsErrorCode() throws Exception {
        TestUser.signUp("Di", true);
        Domain saved = AppConfig.activeDomain;
        AppConfig.activeDomain = new Domain(); // nothing listens on port 1
        AppConfig.activeDomain.setMainDomain(new MainDomain());
        AppConfig.activeDomain.setMainSSLDomain(new MainSslDomain());
        for (DomainEntry entry : new DomainEntry[] {AppConfig.activeDomain.getMainDomain(),
                AppConfig.activeDomain.getMainSSLDomain()}) {
            entry.setHost("127.0.0.1");
            entry.setPort("1");
            entry.setPath("/");
        }
        try {
            AccountService service = new AccountService();
            assertEquals(6, service.requestDynamicCode(TestUser.newPhone(), "852"));
            assertEquals(6, service.requestPasswordDynamicCode(TestUser.newPhone()));
            assertEquals("socketError", service.alterPassword(TestUser.newPhone(), "1", "x"));
            assertEquals("socketError", service.registerAccount(new AccountRequest(), new Contact(), 7).getCode());
            assertEquals("socketTimeOutError", login(TestUser.newPhone(), "x").getCode());
            assertEquals("", service.judgeDynamicCode(TestUser.newPhone(), "1"));
            FeedItem feed = new FeedItem();
            assertEquals("socketError", FeedWebService.addFeed(feed, 1, context));
            FeedComment2 comment = new FeedComment2();
            comment.setUserId("1");
            assertEquals("socketError", CommentApi.addComment(comment, "0"));
            assertNull(CommentApi.fetchComments(1, 1, "feed", 0, 0, 20, context));
            assertFalse(CommentApi.deleteComment(1, 1, 1));
            try {
                FeedWebService.getFeedPage(1, "", 0, 0, 20, 0, 0, new ArrayList<Long>(), context);
                fail("a feed page without the server");
            } catch (IOException expected) {
                // the screens show their network error
            }
        } finally {
            AppConfig.activeDomain = saved;
        }
    }

    @Test
    public void requestsCarryTheSessionAndAReplyOfSessionZeroEndsIt() throws Exception {
        AccountRequest user = TestUser.signUp("Ed", true);
        AppConfig.loggedInElsewhere = false; // as a new process starts: this JVM ran other tests before
        AppConfig.otherLoginDialogShown = false;
        JSONObject request = new JSONObject(JsonRequestUtils.buildFeedListSimpleRequest(user.uid, "", 0, 0, 20, 0, 0,
                null));
        assertEquals(AppConfig.currentToken, request.getString("SessionId"));
        assertNotNull(request.getJSONObject("Command").getJSONObject("GETFEEDLISTBETA"));

        assertFalse(JsonRequestUtils.handleSessionExpired(new JSONObject("{\"SessionId\":\"\"}")));
        assertFalse(AppConfig.otherLoginDialogShown);
        assertTrue(JsonRequestUtils.handleSessionExpired(new JSONObject("{\"SessionId\":0}")));
        assertTrue(AppConfig.loggedInElsewhere);
        assertTrue(AppConfig.otherLoginDialogShown);
    }

    @Test
    public void aCommentActionWithAHeadPictureKeepsTheUsersAfterIt() throws Exception {
        String users = "[{\"uid\":5,\"action_type\":\"comment_feed\",\"action\":{\"fid\":9,\"uid\":6,"
                + "\"headpic\":\"/head/6.jpg\"}},{\"uid\":7,\"action_type\":\"default\"}]";
        for (ContactPage page : new ContactPage[] {
                ServerApi.parseAroundUsers(new JSONObject("{\"result\":1,\"data\":" + users + "}")),
                ServerApi.parseActionUsers(new JSONObject("{\"Result\":1,\"List\":" + users + "}"))}) {
            assertEquals(2, page.getContacts().size());
            assertEquals(7, page.getContacts().get(1).getRank());
        }
    }
}
