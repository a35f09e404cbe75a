/*
 * Sends account requests to the server and reads the replies: dynamic codes, the check-code image,
 * registration, login, password change and code checks. Each request is a JSON object whose
 * "Command" holds one named entry, and the answer is read from the entry of the same name under
 * the response's "Command". Most calls post through HttpHelper to the active main domain, while
 * login posts raw bytes through SslHttpClient to the SSL domain. Failures come back as int codes,
 * marker strings or Banner/ContactMessage fields, not as exceptions. Registration and login store
 * the session token in AppConfig.currentToken, and save an Order2 account through the listener
 * only if setListener was called beforehand.
 */
package com.mirilia.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.common.utils.EncryptionUtil;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.model.response.Banner;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.model.response.MessageConfigs;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.ssl.SslHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountService
{
    private String serviceName = "AccountService";
    /**
     * Static, so every instance shares it: fetchCheckCode and login both overwrite it with the
     * latest decoded image, and getCheckCodeBitmap returns whichever was stored last, or null if
     * none has decoded yet.
     */
    public static Bitmap checkCodeBitmap = null;
    public static String CODE_SUCCESS = "1";
    public static String ERROR_MESSAGE = "ERROR";
    public static String CODE_FAILURE = "0";
    public static String PASSWORD_INCORRECT = "PASS_WORD_IS_NOT_CORRECT";
    public static String CODE_SECOND = "2";
    public static String USER_ALREADY_LOGGED_IN = "USER_ALREADY_LOG_IN";
    public static String DYNAMIC_CODE_INCORRECT = "DYNAMIC_CODE_IS_NOT_CORRECT";
    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    public static String USER_REGISTER_COMMAND = "USERREGISTER";
    public static int CODE_THREE = 3;
    public static int CODE_FOUR = 4;

    private String dynamicCodeCommand = "PWDYNAMICCODE";
    private String alterPasswordCommand = "PWALTERPASSWORD";
    private String passwordCodeKey = "PasswordCode";
    private String newPasswordKey = "NewPassword";

    /**
     * Receives the account record after a successful registration or login; while it is null, both
     * still parse the response but nothing is persisted or marked.
     */
    private AccountDBService listener;

    public AccountService() {
    }

    /**
     * 6: IOException; 7: ConnectTimeoutException; 5: other exception;
     * otherwise the server result.
     */
    public int requestDynamicCode(String phoneNumber, String encryptKey) {
        // Starts at the connect-timeout code, so it stays 7 only if no catch or response
        // overwrites it.
        int result = 7;

        String json = JsonRequestUtils.buildDynamicCodeRequest(phoneNumber,
                encryptKey);

        try {
            JSONObject responseJson = HttpHelper.sendJsonRequest(
                    AppConfig.activeDomain.getMainDomain().toString(), json);
            // The response entry is spelled GETDINAMICCODE, which must match the server's key
            // exactly; a missing key throws JSONException and yields 5.
            result = responseJson.getJSONObject("Command")
                    .getJSONObject("GETDINAMICCODE").getInt("Result");
            AppLog.info("free", "getDynamicCode: " + result);
        } catch (ConnectTimeoutException e) {
            result = 7;
        } catch (IOException e) {
            result = 6;
        } catch (Exception e) {
            result = 5;
        }

        return result;
    }

    public Bitmap getCheckCodeBitmap() {
        return checkCodeBitmap;
    }

    /**
     * Returns null when the request fails, when CheckCode is absent or empty, or when the bytes
     * don't form a bitmap; in the last case the previously stored static bitmap is left as it was.
     */
    public Bitmap fetchCheckCode(String contact) {
        Bitmap result = null;
        JSONObject jsonObject;
        try {
            String json = JsonRequestUtils
                    .buildCheckCodeRequest(contact);
            AppLog.info("LOG_MY", "send:" + json);
            jsonObject = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json);

            AppLog.info("LOG_MY", "test:" + "");
        } catch (Exception e) {
            // Any failure while building or sending the request returns null at once, before the
            // response is parsed.
            return result;
        }

        try {
            String checkCode = jsonObject.getJSONObject("Command")
                    .getJSONObject("GETCHECKCODE").getString("CheckCode");
            if (!TextUtils.isEmpty(checkCode)) {
                AppLog.info("LOG_MY",checkCode);
                // Flag 0 is Base64.DEFAULT; the decoded bytes are turned into an image by
                // AppUtils.bytesToBitmap.
                Bitmap bitmap = AppUtils.bytesToBitmap(Base64.decode(checkCode, 0));
                if(bitmap!=null){
                    AppLog.info("LOG_MY","has bamp");
                    result = bitmap;
                    checkCodeBitmap = result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Delegates unchanged to registerAccount, so both entry points give the same Banner and side
     * effects.
     */
    public Banner register(AccountRequest request, Contact contact, int type) {
        return registerAccount(request, contact, type);
    }

    /**
     * The banner title is "1" on success, "Error" on a failed registration
     * or parse error and "socketError" on an IOException.
     */
    public Banner registerAccount(AccountRequest request, Contact contact, int type) {
        Banner banner = new Banner();

        try {

            String json = JsonRequestUtils.buildRegisterRequest(request, contact);

            /************************** 网络请求 **************************/

            JSONObject responseJson = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json);

            JSONObject responseCommand = responseJson.getJSONObject("Command");

            JSONObject registerJson = responseCommand.getJSONObject(USER_REGISTER_COMMAND);

            // Result is compared as a string, so only the exact text "1" counts as success;
            // anything else sets the title to "Error" without touching the request.
            String result = registerJson.getString("Result");

            if (result.equals("1")) {
                banner.setTitle(CODE_SUCCESS);
                // On success the request object is updated in place: userId takes the phone
                // number, and uid, resId and sessionId are filled only when the response has those
                // keys.
                request.userId = request.phoneNumber;

                if (JsonRequestUtils.hasValue(registerJson, "Uid")) {
                    request.uid = registerJson.getInt("Uid");
                }

                // Stays 0 when the response has no XPid, and is passed to the Order2 record as
                // such.
                int miriliaId = 0;
                if (JsonRequestUtils.hasValue(registerJson, "XPid")) {
                    miriliaId = registerJson.getInt("XPid");
                }

                if (JsonRequestUtils.hasValue(registerJson, "ResId")) {
                    request.resId= registerJson.getInt("ResId");
                }

                if(JsonRequestUtils.hasValue(registerJson,"SessionIdCode")){
                    request.sessionId=registerJson.getString("SessionIdCode");
                    // The session code becomes the process-wide token in AppConfig as soon as it
                    // is read, before the rest of the response is parsed.
                    AppConfig.currentToken=request.sessionId;
                }

                if (JsonRequestUtils.hasValue(responseCommand, "GETCONFIG")) {
                    MessageConfigs mConfig = new MessageConfigs();
                    JSONObject cJson = responseCommand
                            .getJSONObject("GETCONFIG");

                    if (cJson.getInt("Result") == 1){
                        // Version takes the value of Result, which at this point is 1.
                        mConfig.setVersion(cJson.getInt("Result"));
                        mConfig.setTimestamp(cJson.getLong("Time"));
                        mConfig.setConfigs(ServerApi.parseMessageConfigs(cJson
                                .getJSONArray("List")));
                        banner.setConfig(mConfig);
                    }

                }
                if(JsonRequestUtils.hasValue(responseCommand,"GETMODCONFIG")){
                    JSONObject cJson=responseCommand.getJSONObject("GETMODCONFIG");
                    // This block reads lowercase "result" and "code", unlike the capitalised keys
                    // used elsewhere, and puts the code in the banner's url.
                    if(cJson.getInt("result")==1){
                        banner.setUrl(cJson.getString("code"));
                    }
                }

                if (listener != null) {
                    listener.markPasswordSet(request.uid);

                    // 1 when the request carried a non-empty password, otherwise 0; for example a
                    // null password or "" gives 0.
                    int hasPassword =0;
                    if (request.password!=null && !request.password.equals("")) {
                        hasPassword = 1;
                    }

                    // Built from the updated request fields, with an empty string where login
                    // passes the contact's head picture, then the constant 1, the password flag
                    // and the caller's type.
                    Order2 order = new Order2(request.uid,
                            request.userId,
                            miriliaId,
                            request.accountToken,
                            request.accountType,
                            request.sessionId,
                            request.finalName,
                            "",
                            1, hasPassword, type);

                    listener.saveAccount(order);
                }
            } else {
                banner.setTitle("Error");
            }
        } catch (IOException e) {
            // IOException is checked before the general catch, so network failures give
            // "socketError" and every other failure, including JSON parsing, gives "Error".
            banner.setTitle("socketError");
        } catch (Exception e) {
            e.printStackTrace();
            banner.setTitle("Error");
            AppLog.info("free", e.getMessage());
        }

        return banner;
    }

    public void setListener(AccountDBService listener) {
        this.listener = listener;
    }

    /**
     * 请求密码改变的动态码
     */
    public int requestPasswordDynamicCode(String phoneNumber) {
        // A ConnectTimeoutException leaves this value at 7 because its catch is empty; IOException
        // gives 6 and other failures 5.
        int result = 7;
        try {
            JSONObject sendObject = new JSONObject();
            JsonRequestUtils.fillCommonHeader(sendObject);
            JSONObject command = new JSONObject();
            sendObject.put("Command", command);
            JSONObject paramsJson = new JSONObject();
            command.put(dynamicCodeCommand, paramsJson);
            // The phone number is sent twice: encrypted under PhoneNumber and as plain text under
            // PhoneNumberReal.
            paramsJson.put("PhoneNumber",
                    EncryptionUtil.encrypt(phoneNumber));
            paramsJson.put("PhoneNumberReal", phoneNumber);

        /************************** 网络请求 **************************/

            JSONObject responseJson = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
                    sendObject.toString());

            result = responseJson.getJSONObject("Command").getJSONObject(dynamicCodeCommand).getInt("Result");

        } catch (ConnectTimeoutException e) {

        } catch (IOException e) {
            result = 6;
        } catch (Exception e) {
            result = 5;
        }
        return result;
    }

    /**
     * 修改密码
     */
    public String alterPassword(String phoneNumber, String code,
                                String newPassword) {
        // Returns the server's Result string as it is, "socketError" on IOException, or "Error" on
        // any other failure, such as a missing key in the response.
        String result = "socketError";
        try {
            JSONObject sendObject = new JSONObject();
            JsonRequestUtils.fillCommonHeader(sendObject);
            JSONObject command = new JSONObject();
            sendObject.put("Command", command);
            JSONObject paramsJson = new JSONObject();
            command.put(alterPasswordCommand, paramsJson);
            paramsJson.put("PhoneNumber",
                    EncryptionUtil.encrypt(phoneNumber));
            paramsJson.put(passwordCodeKey, code);
            paramsJson.put(newPasswordKey, newPassword);
            AppLog.info("LOG_MY", "send:" + alterPasswordCommand);
            JSONObject jsonObject = HttpHelper.sendJsonRequest(
                    AppConfig.activeDomain.getMainDomain().toString(), sendObject.toString());
            AppLog.info("LOG_MY", "test:" + "");
            result = jsonObject.getJSONObject(
                    "Command").getJSONObject(
                    alterPasswordCommand).getString(
                    "Result");
        } catch (IOException e) {
            result = "socketError";
        } catch (Exception e) {
            result = "Error";
        }
        return result;
    }

    /**
     * The returned message's name holds the server result, or
     * "socketTimeOutError" / "socketError" when the request or parsing fails.
     */
    public ContactMessage login(AccountRequest request, int type, String checkCode, SocialContactInfo social) {

        // A fresh request that collects only what this response supplies (resId, sessionId, uid);
        // it is attached as the message payload only when parsing finishes without an exception.
        AccountRequest request1 = new AccountRequest();

        ContactMessage message = new ContactMessage();

        String responseObject = ERROR_MESSAGE;

        // The caller's request supplies the login fields; it is read here and later for the token,
        // type and password flag, but this method never writes to it.
        String json = JsonRequestUtils.buildLoginRequest(request.userId,
                request.password, request.accountToken, request.facebookUid,
                request.accessToken, request.captcha, request.resId, request.dynamicCode, checkCode, social);
        JSONObject jsonObject = null;

        try {
            byte[] sendBytes = json.getBytes();
            /************************** 网络请求 **************************/
            jsonObject = SslHttpClient.post(
                    AppConfig.activeDomain.getMainSSLDomain().toString(), sendBytes);
        } catch (SocketTimeoutException err) {
            // SocketTimeoutException and other IOExceptions both give "socketTimeOutError", while
            // any other send failure gives "socketError"; each returns with no payload.
            message.setName("socketTimeOutError");
            return message;
        } catch (IOException err) {
            message.setName("socketTimeOutError");
            return message;
        } catch (Exception err) {
            message.setName("socketError");
            return message;
        }

        try {
            JSONObject commandJson = jsonObject.getJSONObject("Command");
            JSONObject authJson = commandJson.getJSONObject("LOGIN");
            String result = authJson.getString("Result");
            if (authJson.has("ResId")) {
                int id = authJson.getInt("ResId");
                request1.resId = id;
            }
            if(authJson.has("SessionIdCode")){
                request1.sessionId=authJson.getString("SessionIdCode");
                AppConfig.currentToken=request1.sessionId;
            }

            // getString throws when CheckCode is absent, so a response without that key goes to
            // the catch below and comes back as "socketError", even if its Result was "1".
            String checkCodeBase64 = authJson.getString("CheckCode");

            if (checkCodeBase64 != null && checkCodeBase64 != "") {
                Bitmap bitmap = AppUtils.bytesToBitmap(Base64.decode(checkCodeBase64, 0));
                if (bitmap != null) {
                    checkCodeBitmap = bitmap;
                }
            }

            // As in registration, only the exact string "1" counts as success; any other Result is
            // copied into the message name with no further parsing.
            if (result.equals("1")) {
                message.setName(result);
                if (authJson.has("Uid")) {
                    int id = authJson.getInt("Uid");
                    request1.uid = id;
                }

                // On success CHECKFRIENDEXIST is required; without it the catch reports
                // "socketError" and no account is saved.
                JSONObject cJson = commandJson.getJSONObject("CHECKFRIENDEXIST");

                if (JsonRequestUtils.hasValue(cJson, "HasFriend")) {
                    cJson.getInt("HasFriend");
                    // The enabled flag is set only when HasFriend has a value: true for 1, false
                    // for any other number.
                    if (cJson.getInt("HasFriend") == 1) {
                        message.setEnabled(true);
                    } else {
                        message.setEnabled(false);
                    }
                }

                if (JsonRequestUtils.hasValue(authJson, "IsNew")) {
                    // The IsNew value becomes the message type as given.
                    message.setType(authJson.getInt("IsNew"));
                }

                if (JsonRequestUtils.hasValue(authJson, "UserInfo")) {
                    Contact contact = ServerApi.parseContact(authJson
                            .getJSONObject("UserInfo"), false);
                    message.setContact(contact);
                }

                if (JsonRequestUtils.hasValue(commandJson, "GETCONFIG")) {
                    MessageConfigs config = new MessageConfigs();
                    JSONObject cJson1 = commandJson.getJSONObject("GETCONFIG");
                    if (cJson1.getInt("Result") == 1) {
                        config.setVersion(cJson1.getInt("Result"));
                        config.setTimestamp(cJson1.getLong("Time"));
                        config.setConfigs(ServerApi
                                .parseMessageConfigs(cJson1
                                        .getJSONArray("List")));
                        message.setConfig(config);
                    }

                }

                if (JsonRequestUtils.hasValue(commandJson, "GETMODCONFIG")) {
                    JSONObject cJson1 = commandJson.getJSONObject("GETMODCONFIG");
                    if (cJson1.getInt("result") == 1) {
                        message.setTag(cJson1.getString("code"));
                    }
                }

                // A contact is needed for the saved record, so a successful login whose response
                // has no UserInfo saves nothing.
                if (listener != null && message != null && message.getContact() != null) {
                    listener.markPasswordSet(message.getContact().getUid());

                    int hasPassword = 0;
                    if (request.password!=null && !request.password.equals("")) {
                        hasPassword = 1;
                    }

                    // The password flag is 1 if the caller sent a non-empty password or if the
                    // server reports PwdExists as 1; for example, a social login with no password
                    // but PwdExists 1 still records 1.
                    if (message.getContact().getPwdExists() == 1) {
                        hasPassword = 1;
                    }

                    // Token and type come from the caller's request. Identity
                    // and name come from the parsed contact.
                    Order2 order = new Order2(message.getContact().getUid(),
                            message.getContact().getUserId(),
                            message.getContact().getMiriliaId(),
                            request.accountToken,
                            request.accountType,
                            request1.sessionId,
                            message.getContact().getFinalName(),
                            message.getContact().getHeadPic(),
                            1, hasPassword, type);


                    listener.saveAccount(order);
                }
            } else {
                message.setName(result);
            }
        } catch (Exception e) {
            // Failures here are parse errors on a response already received; a
            // SocketTimeoutException gives "socketTimeOutError" and everything else "socketError",
            // and the early return leaves no payload.
            if (e instanceof SocketTimeoutException) {
                message.setName("socketTimeOutError");
            } else {
                message.setName("socketError");
            }
            e.printStackTrace();
            return message;
        }

        message.setPayload(request1);
        return message;
    }

    /**
     * Returns the server's Result string, or "" on any failure, so callers can't tell a network
     * error from a malformed response.
     */
    public String judgeDynamicCode(String phoneNumber, String dynamicCode) {
        String result = "";
        try {
            String json = JsonRequestUtils.buildVerifyDynamicCodeRequest(phoneNumber, dynamicCode);
            /************************** 网络请求 **************************/
            JSONObject jsonObject = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json);
            result = jsonObject.getJSONObject("Command")
                    .getJSONObject("JUDGEDYNAMICCODE").getString("Result");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same pattern as judgeDynamicCode, reading JUDGEPWCODE, and "" again stands for every kind of
     * failure.
     */
    public String judgePasswordCode(String phoneNumber, String passwordCode) {
        String result = "";
        try {
            String json = JsonRequestUtils.buildVerifyPasswordCodeRequest(phoneNumber, passwordCode);
            /************************** 网络请求 **************************/
            JSONObject jsonObject = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json);
            result = jsonObject.getJSONObject("Command")
                    .getJSONObject("JUDGEPWCODE").getString("Result");
        } catch (Exception e) {
        }
        return result;
    }
}
