package com.path;

import android.content.Context;

import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.util.MyHttpRequest;
import com.path.messagebase.payloads.PayloadWithFile;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.User;
import com.path.server.path.response2.AddContactResponse;
import com.path.server.path.response2.BaseSettingsResponse;
import com.path.server.path.response2.ContactsResponse;
import com.path.server.path.response2.FindAndAddContactsResponse;
import com.path.server.path.response2.SettingsResponse;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.entity.mime.content.FileBody;

import static com.path.base.util.MyHttpRequest.Method.GET;
import static com.path.base.util.MyHttpRequest.Method.POST;
import static com.path.base.util.MyHttpRequest.Version.V3;

/**
 * The messaging app's web client: its app id, its settings path and type, and the calls only
 * this app makes (contacts, places interest, media message upload).
 */
@Singleton
public class PaperboyWebServiceClient extends BaseWebServiceClient {
    private final ContactsApi contactsApi = new ContactsApi();

    @Inject
    public PaperboyWebServiceClient(Context context) {
        super(UserSession.getInstance());
    }

    @Override
    public String getAppId() {
        return "paperboy";
    }

    @Override
    protected String getApiVersionPath() {
        return "paperboy";
    }

    @Override
    protected Class<? extends BaseSettingsResponse> getSettingsResponseClass() {
        return SettingsResponse.class;
    }

    public ContactsApi getContactsApi() {
        return contactsApi;
    }

    /**
     * The user's contacts on the server, keyed by user id.
     */
    public class ContactsApi {
        public Map<String, User> getUsers() {
            ContactsResponse response = execute(newAuthRequest(GET, V3, "contacts"), ContactsResponse.class);
            return response == null ? null : response.getUsers();
        }
    }

    /**
     * Adds the users that own these numbers as contacts; numbers of no user come back to invite.
     */
    public FindAndAddContactsResponse findAndAddContacts(List<String> phoneNumbers) {
        MyHttpRequest request = newAuthRequest(POST, V3, "contacts/find_and_add").addParam("phone_numbers", phoneNumbers);
        return execute(request, FindAndAddContactsResponse.class);
    }

    public void hideContacts(List<String> userIds) {
        execute(newAuthRequest(POST, V3, "contacts/hide").addParam("user_ids", userIds));
    }

    public AddContactResponse lookupByPhone(String phone) {
        return execute(newAuthRequest(POST, V3, "contacts/add").addParam("phone", phone), AddContactResponse.class);
    }

    public AddContactResponse lookupById(String userId) {
        return execute(newAuthRequest(POST, V3, "contacts/add").addParam("user_id", userId), AddContactResponse.class);
    }

    /**
     * Tells the server the user wants to message places where that is not available yet.
     */
    public void sendTalkToInterest() {
        execute(newAuthRequest(POST, V3, "places/talk_to/interest"));
    }

    /**
     * Posts a media message with its file so the server holds it for the conversation.
     */
    public void uploadMessage(Message message) {
        MyHttpRequest request = newAuthRequest(POST, V3, "messaging/media/upload")
                .addParam("message_id", message.getId())
                .addParam("conversation_id", message.getConvId())
                .addParam("type", message.get__extensionType());
        if (message.getPayload() instanceof PayloadWithFile) {
            PayloadWithFile payload = (PayloadWithFile) message.getPayload();
            request.addPart(payload.getType().name(), new FileBody(payload.getPostFile()));
        }
        execute(request);
    }
}
