package com.mirilia.login;

import android.content.Context;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.model.contacts.Contact;
import com.mirilia.service.common.model.Order2;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.StubServer;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchT2Test {
    @Test
    public void t() throws Exception {
        AppRunner.device();
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AccountService service = new AccountService();
        service.setListener(AccountDBService.getInstance(context));
        AccountRequest request = new AccountRequest();
        request.phoneNumber = TestUser.newPhone();
        service.requestDynamicCode(request.phoneNumber, "852");
        request.dynamicCode = TestUser.smsCode(request.phoneNumber);
        Contact contact = new Contact();
        System.out.println("CODE " + service.register(request, contact, 7).getCode());
        Order2 account = AppUtils.loadAccount(context);
        System.out.println("ACCOUNT " + account + " " + account.getStatus() + " " + account.getOrderId() + " " + account.getImageUrl());
        Contact currentUser = new Contact();
        currentUser.setUid(account.getStatus());
        currentUser.setUserId(account.getOrderId());
        currentUser.setFinalName(account.getImageUrl());
        AddressBookDoc.getInstance(currentUser, context);
    }
}
