/*
 * Drives SMS phone verification. requestVerification asks the web service to text a code and posts
 * a sticky VerificationEvent that holds either the token and expiry or an error value. verifyCode
 * later takes that event together with the code the user typed. It rejects a missing event, a
 * missing code or an event that carries an error, and only then checks the code against the token
 * on the server. Every network failure is turned into a VerificationController$ServerError
 * subclass, and toServerError picks that subclass from the error code in the response body. The
 * signing key is built once in the constructor and passed with the signed calls.
 */
package com.path.base.controllers;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.nux.VerificationJob;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.common.util.HashUtil;
import com.path.common.util.Ln;
import com.path.server.path.model2.SmsVerificationSent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.apache.http.client.HttpResponseException;

@Singleton
public class VerificationController {
    /**
     * When true, sendSms returns a locally built response and both code checks skip the network
     * call.
     */
    public static final boolean DEBUG_SMS = false;
    JobManager jobManager;
    EventBus eventBus;
    /**
     * Key bytes passed to the signed sendSmsVerification and verifySmsCode calls; they are fixed
     * for the life of this singleton.
     */
    private final byte[] signingKey;

    @Inject
    public VerificationController(JobManager jobManager, EventBus eventBus) {
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        byte[] bytes;
        try {
            // The key is the UTF-8 encoding of a fixed string; if that encoding were unsupported,
            // the key would be an empty array.
            bytes = "SIGNING_KEY_PLACEHOLDER".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = new byte[0];
        }
        this.signingKey = bytes;
    }

    private static String md5(String s) {
        return HashUtil.md5(s);
    }

    // Base64 HMAC-SHA1 over the newline-joined request fields
    public static String buildSignature(String httpMethod, String requestBody, String dateHeader, String uri, String contentType, byte[] key) {
        // The signed text is the HTTP method, the MD5 of the body, the content type, the date
        // header and the URI, joined by newlines in that order. The content type comes before the
        // date even though the parameters list them the other way round.
        StringBuilder builder = new StringBuilder();
        String bodyHash = 
                md5(requestBody);
        builder.append(httpMethod).append("\n").append(bodyHash).append("\n")
        .append(contentType).append("\n").append(dateHeader).append("\n").append(uri);
        try {
            String signature = 
                        HashUtil.hmacSha1Base64(builder.toString(), key);
            return signature;
        } catch (NoSuchAlgorithmException nse) {
            Ln.e(nse, "VERIFICATION: %",new Object[] {" sha not supported"});
            throw new RuntimeException(nse);
        } catch (InvalidKeyException ike) {
            Ln.e(ike, "VERIFICATION: %",new Object[] {" invalid key"});
            throw new RuntimeException(ike);
        } catch (UnsupportedEncodingException uee) {
            Ln.e(uee, "VERIFICATION: %",new Object[] {" UTF8 not supported"});
            throw new RuntimeException(uee);
        }
    }

    /**
     * Gets the token and expiry from the server. Responses that carry a body are classified with
     * isPhone true, so a 400 error code becomes InvalidPhone. All other failures become the
     * generic ServerError.
     */
    private SmsVerificationSent sendSms(String phone) throws VerificationController$ServerError {
        try {
            return (DEBUG_SMS ? fakeSentResponse() : App.getInstance(BaseWebServiceClient.class).sendSmsVerification(phone, signingKey));
        } catch (HttpResponseExceptionWithBody responseException) {
            Ln.d(responseException, "VERIFICATION - server error: %s", responseException.getStatusCode());
            throw toServerError(responseException, true);
        } catch (HttpResponseException responseException) {
            Ln.e(responseException, "VERIFICATION - server error: %s", responseException.getStatusCode());
            throw new VerificationController$ServerError(responseException);
        } catch (Exception e) {
            Ln.e(e, "VERIFICATION - server error");
            throw new VerificationController$ServerError(e);
        }
    }

    /**
     * Never throws on a server failure. Either outcome is posted as a sticky event, so a
     * subscriber that registers later still receives the latest result. That event is what
     * verifyCode expects as its argument.
     */
    public void requestVerification(String phone) {
        try {
            SmsVerificationSent smsVerificationSent = 
                sendSms(phone);
            // A null response here would mean DEBUG_SMS is false yet the client returned nothing;
            // nothing catches a NullPointerException on this line.
            this.eventBus.postSticky(new VerificationEvent(phone, smsVerificationSent.getToken(), smsVerificationSent.getExpires()));
        } catch (VerificationController$ServerError e) {
            Ln.e(e, "VERIFICATION - error: %s", new Object[]{e.getMessage()});
            this.eventBus.postSticky(new VerificationEvent(e.getVerificationError()));
        }
    }

    /**
     * Runs the request through the job manager rather than on the caller's thread; VerificationJob
     * is expected to perform the actual send.
     */
    public void enqueueVerificationJob(String phone) {
        this.jobManager.addJob(new VerificationJob(phone));
    }

    /**
     * Returns null unless DEBUG_SMS is set. When it is set, the token expires 300000 ms, which is
     * five minutes, after the current time.
     */
    private SmsVerificationSent fakeSentResponse() {
        SmsVerificationSent smsVerificationSent = null;
        if (DEBUG_SMS) {
            smsVerificationSent = new SmsVerificationSent();
            smsVerificationSent.setToken("testnicofaketoken");
            smsVerificationSent.setExpires(System.currentTimeMillis() + 300000L);
        }

        return smsVerificationSent;
    }

    /**
     * A signed-in user's code is checked by the account's own call, which puts the number on the
     * account; before there is an account the signed call only checks the code.
     */
    @SneakyThrows
    public void checkCode(String phone, String code, String token) {
        // Signed-in users take the unsigned call. A ServerError thrown there passes straight
        // through to this method's caller.
        if (App.get(UserSession.class).isLoggedIn()) {
            checkCodeUnsigned(phone, code, token);
            return;
        }
        try {
            if (!DEBUG_SMS) {
                // @SneakyThrows lets the checked ServerError escape although the method declares
                // no throws clause.
                App.getInstance(BaseWebServiceClient.class).verifySmsCode(phone, code, token, signingKey);
            }
        } catch (HttpResponseExceptionWithBody responseException) {
            Ln.d(responseException, "VERIFICATION - server error: %s", responseException.getStatusCode());
            // isPhone is false here, so an error code of 400 means a wrong code rather than a bad
            // number.
            throw toServerError(responseException, false);
        } catch (HttpResponseException httpResponse) {
            Ln.e(httpResponse, "VERIFICATION - server error: %s", httpResponse.getStatusCode());
            throw new VerificationController$ServerError(httpResponse);
        } catch (Exception e) {
            Ln.e(e, "VERIFICATION - server error");
            throw new VerificationController$ServerError(e);
        }
    }
    
    @SneakyThrows
    public void checkCodeUnsigned(String phone, String code, String token) {
        try {
            if (!DEBUG_SMS) {
                App.getInstance(BaseWebServiceClient.class).verifySmsCodeUnsigned(phone, code, token);
            }
        } catch (HttpResponseExceptionWithBody responseException) {
            Ln.d(responseException, "VERIFICATION - server error: %s", responseException.getStatusCode());
            throw toServerError(responseException, false);
        } catch (HttpResponseException httpResponse) {
            Ln.e(httpResponse, "VERIFICATION - server error: %s", httpResponse.getStatusCode());
            throw new VerificationController$ServerError(httpResponse);
        } catch (Exception e) {
            Ln.e(e, "VERIFICATION - server error");
            throw new VerificationController$ServerError(e);
        }
    }

    /**
     * The HTTP status only decides whether the body is read: any status below 400 or at 500 and
     * above gives the generic error. Inside the 4xx range, the body's own error code picks the
     * type. For example, a 403 response whose body says 410 gives TokenExpires, and one whose body
     * says 429 gives TokenRatesLimit.
     */
    private VerificationController$ServerError toServerError(
            HttpResponseExceptionWithBody responseException, boolean isPhone) {
        VerificationController$ServerError serverError ;
        if ((responseException.getStatusCode() < 400) || (responseException.getStatusCode() >= 500)) {
            serverError = new VerificationController$ServerError(responseException);
        } else {
            ErrorFromServer errorFromServer = 
                    responseException.parseBody(ErrorFromServer.class);
            if (errorFromServer.getErrorCode() == 400) {
                // The same server code, 400, means a bad phone number when an SMS is being sent
                // and a bad code when a code is being checked.
                serverError = isPhone ? new VerificationController$InvalidPhone(responseException) : new VerificationController$InvalidCode(responseException);
            } else if (errorFromServer.getErrorCode() == 429) {
                serverError = new VerificationController$TokenRatesLimit(responseException);
            } else if (errorFromServer.getErrorCode() == 410) {
                serverError = new VerificationController$TokenExpires(responseException);
            } else {
                Ln.e(responseException, "VERIFICATION - server error: %s", responseException.getStatusCode());
                serverError = new VerificationController$ServerError(responseException);
            }
        }
        return serverError;
    }

    /**
     * The checks run in a fixed order: no event gives TokenExpires, no code gives InvalidCode, and
     * an event that carries an error rethrows that error's type. Only after all three pass does
     * the server see the token stored in the event.
     */
    public void verifyCode(String phone, VerificationEvent verificationEvent, String code) throws VerificationController$ServerError {
        if (verificationEvent == null) {
            throw new VerificationController$TokenExpires(new Exception("token has expired"));
        }
        if (code == null) {
            throw new VerificationController$InvalidCode(new Exception("Invalid code"));
        }
        if (verificationEvent.getVerificationError() != null) {
            throw VerificationController$ServerError.fromVerificationError(verificationEvent.getVerificationError());
        }
        checkCode(phone, code, verificationEvent.getToken());
    }
}
