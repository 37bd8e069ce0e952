/*
 * Sends this app's calls to a JSON web service and turns the replies into model objects. Each
 * public method builds a MyHttpRequest through newAuthRequest or newRequest, then passes it
 * through the execute overloads into executeRequest. That method adds the device headers, waits
 * out any back-off set for the URI, can read a cached reply, sends through the shared httpClient,
 * parses the body into a Class or TypeReference and runs postProcess when the result asks for it.
 * The instance shares the per-URI back-off map, the request-id counter and the cache switch across
 * all calls. Error codes 5xx and 401 trigger back-off or events before the exception is rethrown,
 * and subclasses supply the app id, the API version path and the settings response class.
 */
package com.path.base;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.VerificationController;
import com.path.base.events.error.NotiMessageEvent;
import com.path.base.events.user.UnauthorizedUserDetectedEvent;
import com.path.base.prefs.BuildPrefs;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseImageUtils.ImageException;
import com.path.base.util.JsonUtil;
import com.path.base.util.ModelUtils;
import com.path.base.util.MyDefaultHttpClient;
import com.path.base.util.MyHttpRequest;
import com.path.base.util.MyHttpRequest.Method;
import com.path.base.util.MyHttpRequest.Version;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.network.NetworkStatsUtil.StatType;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.base.util.performance.PerfAnalyzer.ResourceType;
import com.path.common.util.Bug;
import com.path.common.util.ContactHasher;
import com.path.common.util.HashUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.IOUtils.SafeFile;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.common.util.VersionUtil;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Preconditions;
import com.path.model.FoursquarePlaceModel;
import com.path.model.ItunesMusicModel;
import com.path.server.path.model.Contact$PathJsonContact;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.CoverInfo;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Location;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.SmsVerificationSent;
import com.path.server.path.model2.StatsResponse;
import com.path.server.path.model2.Tv;
import com.path.server.path.model2.User;
import com.path.server.path.response.FeaturesResponse;
import com.path.server.path.response.RequiresPostProcessing;
import com.path.server.path.response2.AnnouncementResponse;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.BaseResponse;
import com.path.server.path.response2.BaseSettingsResponse;
import com.path.server.path.response2.BaseSettingsResponse.BaseSettings;
import com.path.server.path.response2.InAppProductsResponse;
import com.path.server.path.response2.MessageablesResponse;
import com.path.server.path.response2.PlaceSearchResponseWithRequestId;
import com.path.server.path.response2.PurchaseResponse;
import com.path.server.path.response2.StoreCatalogResponse;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import static com.path.base.util.BaseImageUtils.Transformation.SQUARE_CENTER_CROP;
import static com.path.base.util.MyHttpRequest.Method.GET;
import static com.path.base.util.MyHttpRequest.Method.POST;
import static com.path.base.util.MyHttpRequest.Method.PUT;
import static com.path.base.util.MyHttpRequest.Version.V3;
import static com.path.base.util.MyHttpRequest.Version.V4;
import static com.path.base.util.network.NetworkStatsUtil.StatType.PING;

/**
 * Abstract, so a concrete subclass must supply getAppId, getApiVersionPath and
 * getSettingsResponseClass before any settings call or header setup can work.
 */
@Singleton
public abstract class BaseWebServiceClient {
  /**
   * One client serves every call on this instance: the constructor sets its user agent, and both
   * get() and executeRequest send through it.
   */
  protected final MyDefaultHttpClient httpClient = new MyDefaultHttpClient();
  /**
   * Gives newAuthRequest its default token, deleteAccount its user id, and the 401 branch its
   * login state and user id.
   */
  protected final UserSession userSession;

  /**
   * When true, executeRequest first tries to open a cached reply file named by cacheKey, and goes
   * to the network only if none opens.
   */
  protected boolean useCache = false;
  /**
   * Maps a request URI to a System.nanoTime deadline. It is a concurrent map so that requests on
   * different threads can read and write it. Entries are only ever put and read here, never
   * removed. A stale deadline has no effect because executeRequest sleeps only when the deadline
   * lies after its own start time.
   */
  protected Map<URI, Long> backOffUntil = new ConcurrentHashMap<URI, Long>();
  /**
   * 2000 ms expressed in nanoseconds (2,000,000,000), added to nanoTime after a 5xx reply other
   * than 501.
   */
  protected final long backOffNanos = TimeUtil.millisToNanos(2000);

  /**
   * Advanced only inside the synchronized nextRequestId, so the first id ends in 0 and each later
   * one is one higher.
   */
  protected int requestCounter = 0;
  /**
   * Built lazily on the first nextRequestId call, because it embeds the app's session id.
   */
  protected String requestIdPrefix = null;

  /**
   * Builds the user agent once for the shared client, in the form "Android/<app version>
   * <manufacturer>/<model> <OS release>". Locale.US keeps the formatting independent of the device
   * locale.
   */
  @Inject
  public BaseWebServiceClient(UserSession userSession) {
    this.userSession = userSession;
    String userAgent = String.format(Locale.US, "Android/%s %s/%s %s",
      VersionUtil.getVersionNameFromManifest(App.getInstance()),
      android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE);
    HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
  }

  /**
   * Delegates to authenticate, so it gets the same checkForceUpdate=false handling of a 401.
   */
  public AuthResponse login(String email, String password) throws HttpResponseExceptionWithBody {
    return authenticate(email, password);
  }

  /**
   * Same call as login, without the checked exception in its signature.
   */
  public AuthResponse signIn(String email, String password) {
    return authenticate(email, password);
  }

  /**
   * Registers a push token with the server. The "features" map is sent only when the caller passes
   * one; otherwise just the token and the gcm flag go out.
   */
  public void registerGcmToken(String token, Map<String, Integer> appToMessageGroupFlags) {
    LoginLogoutLog.log("GCM TOKEN REGISTER " + token);
    MyHttpRequest request = newAuthRequest(POST, V3, "user/c2dm/add").addParam("token", token).addParam("gcm", true);
    if (appToMessageGroupFlags != null) request.addParam("features", appToMessageGroupFlags);
    execute(request);
  }

  /**
   * Signs the request with the token the caller passes instead of the session's current token, so
   * it works no matter what the session holds.
   */
  public void unregisterGcmToken(String token, String authToken) {
    LogoutManager.log("GCM TOKEN UNREGISTER " + token);

    MyHttpRequest request = newAuthRequest(POST, V3, "user/c2dm/delete", authToken).addParam("token", token);
    execute(request);
  }

  /**
   * Scales the image to a 640-pixel square center crop in a temporary file, then uploads that file
   * as the "photo" part.
   */
  public void uploadProfilePhoto(final Uri imageUri) throws ImageException {
    SafeFile imageFile = null;
    try {
      final int size = 640;
      imageFile = BaseImageUtils.scaleToFile(App.getInstance(), imageUri, size, SQUARE_CENTER_CROP);
      MyHttpRequest request = newAuthRequest(POST, V3, "user/profile/update").addPart("photo", new FileBody(imageFile.file));
      execute(request);
    } finally {
      // Runs whether scaling or the upload succeeded or threw, so the temporary image file does
      // not stay behind.
      IOUtils.clearQuietly(imageFile);
    }
  }

  /**
   * Passes checkForceUpdate=false, so a 401 (for example, from a wrong password) does not post
   * UnauthorizedUserDetectedEvent for the session.
   */
  public void deleteAccount(String userPassword) {
    MyHttpRequest request = newAuthRequest(POST, V3, "user/delete").addParam("user_id", userSession.getUserId()).addParam("password", userPassword);
    execute(request, null, false);
  }

  public void disableAccount() {
    MyHttpRequest request = newAuthRequest(POST, V3, "user/disable");
    execute(request);
  }

  public AnnouncementResponse fetchAnnouncements() {
    MyHttpRequest request = newAuthRequest(GET, V3, "announcements");
    return execute(request, AnnouncementResponse.class);
  }

  /**
   * The id is concatenated into the path as given, for example "announcement/42/read".
   */
  public void markAnnouncementRead(final String id) {
    MyHttpRequest request = newAuthRequest(PUT, V3, "announcement/" + id + "/read");
    execute(request);
  }

  @SneakyThrows
  public InputStream get(String url) {
    long start = System.currentTimeMillis();
    HttpGet req = new HttpGet(url);
    HttpResponse res = httpClient.execute(req);
    if(res.getStatusLine().getStatusCode() >= 400) {
      IOUtils.closeQuietly(res.getEntity().getContent());
      throw new HttpResponseException(res.getStatusLine().getStatusCode(), res.getStatusLine().getReasonPhrase());
    }
    // Elapsed wall time in seconds; for example, 1530 ms logs as 1.53S.
    float totalTime = (System.currentTimeMillis() - start) / 1000.0f;
    Ln.i("Got response from url in %.2fS: %s", totalTime, req.getURI());
    return res.getEntity().getContent();
  }

  /**
   * Reads a field by reflection, looking only at fields declared on the object's own runtime
   * class, not its superclasses. A missing or inaccessible field becomes a RuntimeException. Used
   * to read the request params' "parameters" for debug logs and cache keys.
   */
  @SuppressWarnings("unchecked")
  protected <T> T getPrivateField(Object object, String fieldName) {
    try {
      Field field = object.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      return (T) field.get(object);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Fire-and-forget form: no result type, so the body is not parsed and the 401 check stays on.
   */
  protected void execute(MyHttpRequest request) {
    execute(request, null);
  }

  /**
   * Defaults checkForceUpdate to true, so a 401 can post UnauthorizedUserDetectedEvent.
   */
  protected <T> T execute(MyHttpRequest request, Object responseClassOrType) {
    return execute(request, responseClassOrType, true);
  }

  /**
   * Builds the Apache request and passes on the content length, which executeRequest uses only to
   * decide whether to record upload stats.
   */
  protected <T> T execute(MyHttpRequest request, Object responseClassOrType, boolean checkForceUpdate) {
    HttpRequestBase req = request.build();
    return executeRequest(req, responseClassOrType, checkForceUpdate, request.getContentLength());
  }

  /**
   * Writes the reply text into the app files directory under the cacheKey name, replacing any
   * earlier file. It is called only from the response-logging path, and only for replies that came
   * from the network.
   */
  protected void cacheResponse(HttpRequestBase req, String response) {
    String key = cacheKey(req);
    File file = new File(App.getInstance().getFilesDir(), key);
    BufferedWriter writer = null;
    try {
    //write to cache
      writer = new BufferedWriter(new FileWriter(file));
      writer.write(response);
    }
    catch (IOException e) {
    //if writing to cache fails, it shouldn't matter
    }
    finally {
      IOUtils.closeQuietly(writer);
    }
  }

  /**
   * An MD5 over the upper-cased method, the URI and the params map's string form. Two requests
   * with the same method, URI and params share one cache file.
   */
  protected String cacheKey(HttpRequestBase req) {
    return HashUtil.md5(
      req.getMethod().toUpperCase(Locale.getDefault()) +
      req.getURI() + getPrivateField(req.getParams(), "parameters"));
  }

  /**
   * Returns null when no file exists, which makes executeRequest fall through to the network. A
   * file that exists but cannot be opened throws FileNotFoundException.
   */
  protected InputStream openCachedResponse(HttpRequestBase req) throws FileNotFoundException {
    String key = cacheKey(req);
    File file = new File(App.getInstance().getFilesDir(), key);
    return file.exists() ? new FileInputStream(file) : null;
  }

  /**
   * Synchronized so that concurrent callers never share a counter value. Ids look like "A_<session
   * id>_0", then "A_<session id>_1", and so on.
   */
  protected synchronized String nextRequestId() {
    if (requestIdPrefix == null) {
      requestIdPrefix = "A" + '_' + App.getInstance().getSessionId() + '_';
    }
    return requestIdPrefix + requestCounter++;
  }

  /**
   * Headers describe the client version, app id, OS release, device, time zone and locale. The
   * request-id header is added only when an id is given. The foreground/background state is read
   * at the moment the headers are set.
   */
  public void setRequestHeaders(HttpRequest request, String requestId) {
    request.setHeader("X-PATH-CLIENT", "Android/" + VersionUtil.getVersionNameFromManifest(App.getInstance()));
    request.setHeader("X-PATH-APP", getAppId());
    request.setHeader("X-PATH-PLATFORM", "Android " + android.os.Build.VERSION.RELEASE);
    request.setHeader("X-PATH-DEVICE", android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL);
    request.setHeader("X-PATH-TIMEZONE", TimeZone.getDefault().getID());
    request.setHeader("X-PATH-LOCALE", Locale.getDefault().toString());
    request.setHeader("X-PATH-LANGUAGE", Locale.getDefault().getLanguage());
    if (requestId != null) {
      request.setHeader("X-PATH-REQUEST-ID", requestId);
    }
    request.setHeader("X-PATH-APP-STATE", App.getInstance().isForeground() ? "fg" : "bg");
  }

  /**
   * The single path every execute overload ends in. It assigns an id, applies the debug delay,
   * checks that network use is allowed, waits out back-off, sets headers, and then reads either
   * the cache or the network. It then optionally buffers the body for logging, parses JSON and
   * post-processes the result. Error statuses become HttpResponseExceptionWithBody. HTTP and IO
   * failures are logged and rethrown; runtime failures are also reported to ErrorReporting.
   */
  @SneakyThrows
  @SuppressWarnings("unchecked")
  protected <T> T executeRequest(HttpRequestBase req, Object responseClassOrType, boolean checkForceUpdate, long contentLength) {
    // The id is taken first, so the debug log, the request-id header and the final timing log all
    // share it.
    String requestId = nextRequestId();
    if (Ln.isDebugEnabled()) Ln.d("[xPathReqId: %s] %sing URL: %s , with params %s", requestId, req.getMethod().toUpperCase(Locale.getDefault()), req.getURI(), getPrivateField(req.getParams(), "parameters"));
    // Debug builds only: a positive artificial delay from BuildPrefs is slept before the request.
    // An interrupt is logged and the request still proceeds.
    if (Environment.isDebug()) {
      long delay = BuildPrefs.getArtificialRequestDelay();
      if (delay > 0) {
        try {
          Thread.sleep(delay);
        } catch (InterruptedException e) {
          Ln.e(e);
        }
      }
    }
    // ThreadUtil's network guard is checked before any waiting or sending happens.
    ThreadUtil.assertNetworkAllowed();
    // Also the base for the total time logged at the end, so that figure includes any back-off
    // sleep.
    long start = System.nanoTime();
    // wait out a back off set by an earlier 5xx response for this URI
    Long backOffUntil = this.backOffUntil.get(req.getURI());
    // Example: a 503 at time t sets a deadline of t+2 s. A request to the same URI 0.5 s later
    // sleeps 1500 ms, and one 3 s later does not sleep.
    if (backOffUntil != null && backOffUntil > start) {
      try {
        Thread.sleep(TimeUtil.nanosToMillis(backOffUntil - start));
      } catch (Throwable e) {
        Ln.e(e, "error while sleeping for back off");
      }
    }

    setRequestHeaders(req, requestId);

    HttpResponse res;

    InputStream responseStream = null;
    BufferedReader br = null;
    try {
      // Set when the reply comes from the cache, so the logging path does not write it back into
      // the cache.
      boolean fromCache = false;
      try {
        // The timing covers the cache read, the network call and the logging copy. The inner
        // finally stops it even when an error status throws.
        PerfAnalyzer.start(ResourceType.WEB_REQUEST);

        if (useCache) {
          try {
            // Any failure opening the cache file is ignored; responseStream stays null and the
            // network is used.
            responseStream = openCachedResponse(req);
            fromCache = responseStream != null;
          } catch (Exception fileNotFoundException) {
            //read from network
          }
        }

        if (responseStream == null) {
          // These timestamps bracket only httpClient.execute, not the later reading of the body.
          long requestStart = System.nanoTime();
          res = httpClient.execute(req);
          long requestEnd = System.nanoTime();

          HttpEntity entity = res.getEntity();
          StatusLine statusLine = res.getStatusLine();
          // Only statuses below 300 count as success. For anything else, such as a 404 or 503, the
          // full body is read and thrown inside HttpResponseExceptionWithBody, which the catch
          // below handles.
          if(statusLine.getStatusCode() < 300) {
            // Stats are recorded only when the request body is over 512 KiB (524,288 bytes). For
            // example, a 600,000-byte upload whose call took 3,000,000,000 ns records 3000 ms.
            if (contentLength > 512 * 1024)
              App.getComponent(NetworkStatsUtil.class)
                .record((requestEnd - requestStart) / 1000000, contentLength, System.currentTimeMillis());
            responseStream = entity.getContent();
          } else {
            // The whole error body is read as UTF-8 so it can be logged here and later parsed for
            // a 501.
            String responseBody = EntityUtils.toString(entity, "UTF-8");
                  Ln.e("received error from path URI: %s %d %s", req.getURI().toString(), statusLine.getStatusCode(), responseBody);
            throw new HttpResponseExceptionWithBody(statusLine.getStatusCode(), statusLine.getReasonPhrase(), responseBody);
          }
        }

        // When enabled, the whole body is copied into memory and replaced by a byte-array stream,
        // so the JSON parse below still has something to read. This block is also the only place
        // where replies are written to the cache.
        if (BuildPrefs.isResponseLoggingEnabled()) {
          ByteArrayOutputStream baos = null;
          try {
            Ln.d("RESPONSE START %s", req.getURI());
            baos = new ByteArrayOutputStream();
            IOUtils.copy(responseStream, baos);
            responseStream = new ByteArrayInputStream(baos.toByteArray());
            String response = new String(baos.toByteArray(), "UTF-8");
            Ln.d(response);
            Ln.d("RESPONSE END %s", req.getURI());

            //cache the response
            if(!fromCache) {
              cacheResponse(req, response);
            }
          }
          finally {
            IOUtils.closeQuietly(baos);
          }
        }
      } finally {
        PerfAnalyzer.stop(ResourceType.WEB_REQUEST);
      }

      // Decodes as UTF-8 through an 8 KiB buffer, for both cached and network bodies.
      br = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8 * 1024);

      T result = null;
      // A null responseClassOrType skips parsing and returns null. A Class goes to the Class
      // overload; any other object is cast to TypeReference.
      if (responseClassOrType != null) {
        if(responseClassOrType instanceof Class)
          result = (T) JsonUtil.parse(br, (Class) responseClassOrType);
        else
          result = (T) JsonUtil.parse(br, (TypeReference) responseClassOrType);
      }

      float totalTime = (System.nanoTime() - start) / 1000000000f;
      Ln.i("[xPathReqId: %s] Got response from url in %.2fS: %s", requestId, totalTime, req.getURI());
      // Closed here once the parse is done; the finally below closes them again quietly on every
      // path.
      IOUtils.closeQuietly(responseStream);
      IOUtils.closeQuietly(br);

      // Replies that implement RequiresPostProcessing get their hook after the streams are closed
      // and before the caller sees them.
      if (result instanceof RequiresPostProcessing) {
        ((RequiresPostProcessing) result).postProcess();
      }
      return result;
    } catch (HttpResponseException e) {
      // Uses the request line's URI for the message, which is logged just before the exception is
      // rethrown.
      String errorMessage = String.format(Locale.getDefault(), "Got %s (%d %s) hitting url %s propagating...", e.getClass().getName(), e.getStatusCode(), e.getMessage(), req.getRequestLine().getUri());
      // Every status from 500 to 599 enters this branch. A 501 only broadcasts the server's
      // message, while every other 5xx starts the two-second back-off for this URI.
      if (e.getStatusCode() >= 500 && e.getStatusCode() < 600) {
        Ln.d("received 500 for endpoint %s. will back off for two seconds", req.getURI());
        if (e.getStatusCode() == 501) {
          // The error body is parsed into ErrorFromServer, and a non-empty notification message is
          // posted on the EventBus as NotiMessageEvent.
          ErrorFromServer error = ((HttpResponseExceptionWithBody) e).parseBody(ErrorFromServer.class);
          if (error != null && error.getNotiMessage() != null && error.getNotiMessage().length() > 0) {
            App.getComponent(EventBus.class).post(new NotiMessageEvent(error.getNotiMessage()));
          }
        } else {
          // The deadline is measured from now, not from the request's start, so the next call to
          // this URI waits up to the full 2 s.
          this.backOffUntil.put(req.getURI(), System.nanoTime() + backOffNanos);
        }
      } else if (e.getStatusCode() == 401) {
        // unauthorized user
        if (userSession.isLoggedIn() && checkForceUpdate) {
          String currentUserId = userSession.getUserId();
          UnauthorizedUserDetectedEvent sticky = App.getComponent(EventBus.class).getStickyEvent(UnauthorizedUserDetectedEvent.class);
          // The sticky event stays on the bus. A repeated 401 for the same user does not post
          // again, but a 401 for a different user replaces the event.
          if (sticky == null || !sticky.matchesUserId(currentUserId)) {
            // only post an event if the current event is for a different user
            App.getComponent(EventBus.class).postSticky(new UnauthorizedUserDetectedEvent(currentUserId));
          }
        }
      }

      Ln.e(errorMessage);
      throw e;
    } catch (IOException e) {
      Ln.e(
        "Got %s (%s) hitting url %s | UserSession = %s propagating...",
        e.getClass().getName(),
        e.getMessage(),
        req.getRequestLine().getUri(),
        userSession.toString()
      );
      throw e;
    } catch (RuntimeException e) {
      // Unlike the HTTP and IO cases, runtime failures (for example, a failed cast or parse) are
      // also sent to ErrorReporting.
      String errorMessage = String.format(Locale.getDefault(), "Got RuntimeException while executing url %s, propagating...", req.getURI());
      Ln.e(e, errorMessage);
      ErrorReporting.report(errorMessage, e);
      throw e;
    } finally {
      // Runs on every path, so a cache file stream or network stream opened above is closed even
      // when parsing or the status check throws.
      IOUtils.closeQuietly(responseStream);
      IOUtils.closeQuietly(br);
    }
  }

  /**
   * Unauthenticated login call with a fixed client_id and reactivate_user=1.
   * checkForceUpdate=false keeps a 401 from wrong credentials from posting the unauthorized-user
   * event for whoever is logged in.
   */
  public AuthResponse authenticate(String email, String password) {
    MyHttpRequest request = newRequest(POST, V3, "user/authenticate")
      .addParam("login", email)
      .addParam("password", password)
      .addParam("client_id", "MzVhMzQ4MTEtZWU2Ni00MzczLWE5NTItNTBhYjJlMzE0YTgz")
      .addParam("reactivate_user", 1);
    return execute(request, AuthResponse.class, false);
  }

  /**
   * Checks a password against the account by authenticating with it; a wrong one throws the
   * server's 401.
   */
  public void checkCredentials(String username, String password) {
    authenticate(username, password);
  }

  /**
   * Unauthenticated sign-up. A non-empty fullName is sent as "full_name"; otherwise "first_name"
   * and "last_name" are sent. The linked map keeps the parameter order as inserted.
   */
  public User createUser(NuxSession nux) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    params.put("gender", nux.gender);
    params.put("email", nux.emailAddress);
    params.put("password", nux.password);
    params.put("phone", nux.phone);
    if (nux.fullName != null && nux.fullName.length() > 0) {
      params.put("full_name", nux.fullName);
    }
    else {
      params.put("first_name", nux.firstName);
      params.put("last_name", nux.lastName);
    }
    if (nux.birthday != null) {
    }

    MyHttpRequest request = newRequest(POST, V3, "user/add").setParams(params);
    return (User) execute(request, User.class);
  }

  /**
   * Blank locale or country values are left out of the request. A reply that fails validate()
   * becomes an IOException instead of being returned.
   */
  public ItunesMusic getItunesMusic(String id, String userLocale, String country) throws IOException {
    MyHttpRequest request = newAuthRequest(GET, V3, "music/info").addParam("id", id);
    if(StringUtils.isNotBlank(userLocale))
      request.addParam("locale", userLocale);
    if(StringUtils.isNotBlank(country))
      request.addParam("country", country);
    ItunesMusic model = (ItunesMusic) execute(request, ItunesMusic.class);
    if(model.validate())
      return model;
    else
      throw new IOException("Music Response failed validation");
  }

  /**
   * The null check throws on a null query, but a blank query is allowed and just sends no "term".
   * Invalid entries are removed, and the list returned is whatever ItunesMusicModel.saveAll gives
   * back after saving.
   */
  public List<ItunesMusic> searchMusic(String query, Integer maxResultCount) {
    Preconditions.checkNotNull(query);
    MyHttpRequest request = newAuthRequest(POST, V3, "music/search")
      .addParam("media", "music")
      .addParam("entity", "song");
    if (StringUtils.isNotBlank(query)) request.addParam("term", query);
    if (maxResultCount != null) request.addParam("limit", maxResultCount);
    List<ItunesMusic> results = execute(request, new TypeReference<List<ItunesMusic>>(){});
    ModelUtils.removeInvalid(results);
    return App.getComponent(ItunesMusicModel.class).saveAll(results);
  }

  /**
   * Same call as searchMusic.
   */
  public List<ItunesMusic> searchItunes(String query, Integer maxResultCount) {
    return searchMusic(query, maxResultCount);
  }

  /**
   * A blank input sends no "query" parameter. Invalid books are removed before the list is
   * returned.
   */
  public List<Book> searchBooks(String userInput) {
    MyHttpRequest request = newAuthRequest(GET, V3, "books/search");
    if(StringUtils.isNotBlank(userInput))
      request.addParam("query", userInput);
    List<Book> results = execute(request, new TypeReference<List<Book>>(){});
    ModelUtils.removeInvalid(results);
    return results;
  }

  /**
   * Same pattern as searchBooks, against the movie search path.
   */
  public List<Movie> searchMovies(String userInput) {
    MyHttpRequest request = newAuthRequest(GET, V3, "movies/search");
    if(StringUtils.isNotBlank(userInput))
      request.addParam("query", userInput);
    List<Movie> results = execute(request, new TypeReference<List<Movie>>(){});
    ModelUtils.removeInvalid(results);
    return results;
  }

  /**
   * A null reply returns null. Otherwise the movie is marked as coming from a feed before
   * validation, and a failed validation throws IOException.
   */
  public Movie getMovieInfo(String id) throws IOException {
      MyHttpRequest request = newAuthRequest(GET, V3, "movies/info");
      request.addParam("id", id);
      Movie model = (Movie) execute(request, Movie.class);
      if(model != null)
      {
        model.setFromFeed(true);
        if(model.validate())
          return model;
        else
          throw new IOException("Movie Response failed validation");  
      }
      return null;
  }

  /**
   * A blank input sends no "query" parameter; invalid entries are dropped from the returned list.
   */
  public List<Tv> fetchTvs(String userInput) {
    MyHttpRequest request = newAuthRequest(GET, V3, "tv/search");
    if(StringUtils.isNotBlank(userInput))
      request.addParam("query", userInput);
    List<Tv> results = execute(request, new TypeReference<List<Tv>>(){});
    ModelUtils.removeInvalid(results);
    return results;
  }

  /**
   * Same null, feed-flag and validation handling as getMovieInfo, for a TV item.
   */
  public Tv getTv(String id) throws IOException {
    MyHttpRequest request = newAuthRequest(GET, V3, "tv/info");
    request.addParam("id", id);
    Tv model = (Tv) execute(request, Tv.class);
    if(model != null)
    {
      model.setFromFeed(true);
      if(model.validate())
        return model;
      else
        throw new IOException("TV Response failed validation");  
    }
    return null;
  }

  /**
   * Same null, feed-flag and validation handling as getMovieInfo, for a book.
   */
  public Book getBook(String id) throws IOException {
    MyHttpRequest request = newAuthRequest(GET, V3, "books/info");
    request.addParam("id", id);
    Book model = (Book) execute(request, Book.class);
    if(model != null)
    {
      model.setFromFeed(true);
      if(model.validate())
        return model;
      else
        throw new IOException("Book Response failed validation");
    }
    return null;
  }

  /**
   * Public form: sends include_path_only=true and leaves include_questions out, since null values
   * are not added.
   */
  public List<FoursquarePlace> searchPlaces(double lat, double lng, String query, Integer radius, Integer maxResultCount) {
    return searchPlaces(lat, lng, query, radius, maxResultCount, true, null);
  }

  /**
   * Same request as the five-argument searchPlaces.
   */
  public List<FoursquarePlace> searchNearbyPlaces(double lat, double lng, String query, Integer radius, Integer maxResultCount) {
    return searchPlaces(lat, lng, query, radius, maxResultCount);
  }

  /**
   * Searches around the given location; without one there is nothing to search around.
   */
  public List<FoursquarePlace> searchPlaces(android.location.Location location, String query) {
    if (location == null) return null;
    // Radius and limit are passed as null, so neither is sent.
    return searchPlaces(location.getLatitude(), location.getLongitude(), query, null, null);
  }

  /**
   * lat and lng are always sent; every other parameter is added only when non-null.
   */
  protected List<FoursquarePlace> searchPlaces(double lat, double lng, String query, Integer radius, Integer maxResultCount, Boolean includeMyPlaces, Boolean includeQuestions) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    params.put("lat", lat);
    params.put("lng", lng);
    if (query != null) params.put("query", query);
    if (radius != null) params.put("radius", radius);
    if (maxResultCount != null)  params.put("limit", maxResultCount);
    if (includeMyPlaces != null) params.put("include_path_only", includeMyPlaces);
    if (includeQuestions != null) params.put("include_questions", includeQuestions);

    MyHttpRequest request = newAuthRequest(GET, V3, "venues/search").setParams(params);
    PlaceSearchResponseWithRequestId response = execute(request, PlaceSearchResponseWithRequestId.class);
    // Invalid venues are removed from the reply's list, and what persistAll returns is handed to
    // the caller.
    ModelUtils.removeInvalid(response.getVenues());
    return FoursquarePlaceModel.getInstance().persistAll(response.getVenues());
  }

  /**
   * A reply that fails validate() is treated as malformed and thrown as IOException.
   */
  public FoursquarePlace createPlace(String name, double lat, double lng) throws IOException {
    Map<String, Object> params = Maps.of(
      "name", name,
      "lat", lat,
      "lng", lng);
    MyHttpRequest request = newAuthRequest(POST, V3, "foursquare/venue/add");
    request.setParams(params);
    FoursquarePlace fourSquarePlace = execute(request, FoursquarePlace.class);
    if (!fourSquarePlace.validate()) {
      throw new IOException("Malformed server response");
    }
    return fourSquarePlace;
  }

  /**
   * Looks up by venue id, without opening hours.
   */
  public FoursquarePlace getFoursquarePlace(String venueId) {
    return getPlace(venueId, null, false);
  }

  /**
   * Looks up by messaging user id, with opening hours.
   */
  public FoursquarePlace fetchPlace(String messagingUserId) {
    return getPlace(null, messagingUserId, true);
  }

  /**
   * A venue id takes precedence over a messaging user id. With neither, debug builds throw Bug and
   * other builds return null without sending anything.
   */
  protected FoursquarePlace getPlace(String venueId, String messagingUserId, boolean includeHours) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    if (venueId != null) {
      params.put("venue_id", venueId);
    } else if (messagingUserId != null) {
      params.put("messaging_user_id", messagingUserId);
    } else {
      if (Environment.isDebug()) {
        throw new Bug("Either venue_id or messaging_user_id is required");
      } else {
        return null;
      }
    }
    params.put("include_hours", includeHours);
    MyHttpRequest request = newAuthRequest(GET, V3, "venues/info").setParams(params);
    FoursquarePlace place = execute(request, FoursquarePlace.class);
    // Hours count as fetched when they were requested, or when the server sent them anyway. For
    // example, includeHours=false with non-null hours still sets the flag.
    if (includeHours || place.getHours() != null)
      place.setHoursFetched(true);
    return place;
  }

  /**
   * artist_id takes precedence over itunes_id. With both null, the request goes out with no
   * parameters.
   */
  public BaseResponse getArtist(String artistId, String itunesId) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    if (artistId != null) {
      params.put("artist_id", artistId);
    } else if (itunesId != null) {
      params.put("itunes_id", itunesId);
    }

    MyHttpRequest request = newAuthRequest(GET, V3, "artist").setParams(params);
    return execute(request, BaseResponse.class);
  }

  public BaseResponse getActor(String actorId) {
    MyHttpRequest request = newAuthRequest(GET, V3, "actor").addParam("actor_id",actorId);
    return execute(request, BaseResponse.class);
  }

  public BaseResponse getAuthor(String authorId) {
    MyHttpRequest request = newAuthRequest(GET, V3, "author").addParam("author_id",authorId);
    return execute(request, BaseResponse.class);
  }

  /**
   * The path is prefixed by the subclass's API version path, and the reply is parsed into the
   * subclass's settings class. Settings from the server are marked as not default. The cast to T
   * is unchecked, so the caller's T must match getSettingsResponseClass.
   */
  public <T extends BaseSettingsResponse> T getUserSettings() {
    MyHttpRequest request = newAuthRequest(GET, V3, getApiVersionPath() + "/user/settings");
    BaseSettingsResponse response = execute(request, getSettingsResponseClass());
    if (response.getSettings() != null) {
      response.getSettings().setDefaultSettings(false);
    }
    return (T)response;
  }

  /**
   * Same call as sendSettings.
   */
  public BaseSettingsResponse postSettings(BaseSettings settings) {
    return sendSettings(settings);
  }

  /**
   * Posts the whole settings object as the "settings" parameter to the same path that
   * getUserSettings reads.
   */
  public BaseSettingsResponse sendSettings(BaseSettings settings) {
    MyHttpRequest request = newAuthRequest(POST, V3, getApiVersionPath() + "/user/settings").addParam("settings", settings);
    return execute(request, getSettingsResponseClass());
  }

  /**
   * Uses the settings endpoint. "user_password" holds a two-element array, old password first and
   * new password second.
   */
  public void changePassword(String oldPass, String newPass) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    params.put("user_password", new String[] { oldPass, newPass });
    execute(newAuthRequest(POST, V3, getApiVersionPath() + "/user/settings").addParam("settings", params));
  }

  /**
   * Exactly one image source is allowed. For example, a non-null URI with fbPhotoNum=2 fails the
   * first check, and a null URI with fbPhotoNum=0 fails the second; both throw
   * IllegalArgumentException.
   */
  public void uploadCover(Uri imageUri, int fbPhotoNum, boolean nux, Location location) throws ImageException {
    Preconditions.checkArgument(imageUri == null || fbPhotoNum <= 0);
    Preconditions.checkArgument(imageUri != null || fbPhotoNum > 0);

    MyHttpRequest request = newAuthRequest(POST, V3, "user/cover/set");
    Map<String, Object> params = Maps.newLinkedHashMap();
    // "created" and the photo's "captured" come from two separate nowSeconds calls, so they can
    // differ slightly.
    params.put("created", nowSeconds());
    if (location != null) params.put("location", location);
    params.put("photo", Maps.of("captured", nowSeconds()));
    if (nux) {
      params.put("nux", 1);
    }
    if (fbPhotoNum > 0) params.put("photo_num", fbPhotoNum);
    request.setParams(params);
    SafeFile imageFile = null;
    try {
      if (imageUri != null) {
        // Scales to 1080 with no crop transformation argument. The temporary file is cleared in
        // the finally block whether or not the upload succeeds.
        imageFile = BaseImageUtils.scaleToFile(App.getInstance(), imageUri, 1080);
        request.addPart("photo", new FileBody(imageFile.file));
      }
      execute(request);
    } finally {
      IOUtils.clearQuietly(imageFile);
    }
  }

  /**
   * Looks up a user by user id; fetchUserResponse, fetchUserCover and fetchCover all end here.
   */
  public BaseResponse getUserInfo(String userId) {
    MyHttpRequest request = newAuthRequest(GET, V3, "user").addParam("user_id", userId);
    return execute(request, BaseResponse.class);
  }

  /**
   * Uses the plain get(), so no custom headers or back-off apply, and a 400+ status throws instead
   * of returning null. The parsed reply is post-processed first and returned only if it then
   * validates; otherwise null.
   */
  public InAppProductsResponse getInAppProducts(String url) {
    InputStream in = get(url);
    if (in != null) {
      InAppProductsResponse response = JsonUtil.parse(in, InAppProductsResponse.class);
      response.postProcess();
      return response.validate() ? response : null;
    } else {
      return null;
    }
  }

  /**
   * Uses the V4 API. The catalog header is added only when BuildPrefs holds a non-empty catalog
   * value.
   */
  public StoreCatalogResponse getStoreCatalog() {
    MyHttpRequest request = newAuthRequest(GET, V4, "shop/catalog");
    String catalogVersion = BuildPrefs.getStoreCatalog();
    if (!StringUtils.isEmpty(catalogVersion)) {
      request.addHeader("X-PATH-CATALOG", catalogVersion);
    }
    return execute(request, StoreCatalogResponse.class);
  }

  /**
   * Returns a new inner object on each call; it is bound to this client and calls back into it.
   */
  public StoreApi getStoreApi() {
    return new StoreApi();
  }

  /**
   * The store's calls as one group.
   */
  public class StoreApi {
    /**
     * A null catalog reply gives a null catalog instead of a NullPointerException.
     */
    public StoreCatalogResponse.Catalog getCatalog() {
      StoreCatalogResponse response = getStoreCatalog();
      return response == null ? null : response.getCatalog();
    }
  }

  /**
   * Posts the purchase maps as one "purchases" parameter to the V4 shop path.
   */
  public void postPurchases(List<Map<String, Object>> purchases) {
    MyHttpRequest request = newAuthRequest(POST, V4, "shop/purchase").addParam("purchases", purchases);
    execute(request);
  }

  public PurchaseResponse getPurchases() {
        MyHttpRequest request = newAuthRequest(GET, V4, "shop/purchase");
    return execute(request, PurchaseResponse.class);
  }

  /**
   * Sends the contacts with override=true. The "hashed" flag reports whether ContactHasher
   * supports hashing on this device.
   */
  public void uploadContacts(Collection<Contact$PathJsonContact> contacts) {
    MyHttpRequest request = newAuthRequest(POST, V3, "address_book/add")
            .addParam("contacts", contacts)
            .addParam("override", true)
            .addParam("hashed", ContactHasher.isHashSupported());
    execute(request);
  }

  /**
   * Unauthenticated, since the user requesting a reset is not logged in.
   */
  public void resetPassword(String email) {
    MyHttpRequest request = newRequest(POST, V3, "user/password/reset").addParam("email", email);
    execute(request);
  }

  /**
   * A city id takes precedence. Otherwise city, province and country are all put into the map,
   * even when some are null.
   */
  public BaseResponse fetchCities(String cityId, String name, String state, String country) {
    Map<String, Object> params = Maps.newLinkedHashMap();
    if (cityId != null) {
      params.put("city_id", cityId);
    } else {
      params.put("city", name);
      params.put("province", state);
      params.put("country", country);
    }
    MyHttpRequest request = newAuthRequest(GET, V3, "city").setParams(params);
    return execute(request, BaseResponse.class);
  }

  /**
   * Unauthenticated request for the app settings; only the supported-features part of the reply is
   * returned.
   */
  public Features getSupportedFeatures() {
    MyHttpRequest request = newRequest(GET, V3, "app/settings");
    FeaturesResponse response = execute(request, FeaturesResponse.class);
    return response.getSupportedFeatures();
  }

  public abstract String getAppId();

  protected abstract String getApiVersionPath();

  protected abstract Class<? extends BaseSettingsResponse> getSettingsResponseClass();

  /**
   * Current time in fractional seconds; for example, 1500 ms becomes 1.5.
   */
  protected double nowSeconds() {
    return toSeconds(System.currentTimeMillis());
  }

  protected double toSeconds(long x) {
    return x/1000.0;
  }

  /**
   * Reads the session token each time a request is built, so it reflects the session's token at
   * that moment.
   */
  protected MyHttpRequest newAuthRequest(Method method, Version version, String path) {
    return newAuthRequest(method, version, path, userSession.getToken());
  }

  protected MyHttpRequest newAuthRequest(Method method, Version version, String path, String token) {
    return new MyHttpRequest(method, version, path, token);
  }

  /**
   * Builds a request without a token, for calls made before login.
   */
  protected MyHttpRequest newRequest(Method method, Version version, String path) {
    return new MyHttpRequest(method, version, path);
  }

  /**
   * Looks up a user by messaging id, not by user id.
   */
  public BaseResponse fetchUser(String messagingId) {
    return getUserInfoByJabberId(messagingId);
  }

  public BaseResponse fetchUserResponse(String userId) {
    return getUserInfo(userId);
  }

  public BaseResponse fetchUserCover(String userId) {
    return getUserInfo(userId);
  }

  public BaseResponse fetchCover(String userId) {
    return getUserInfo(userId);
  }

  public BaseResponse getUserInfoByJabberId(String messagingId) {
    MyHttpRequest request = newAuthRequest(GET, V3, "user").addParam("messaging_user_id", messagingId);
    return execute(request, BaseResponse.class);
  }

  /**
   * Returns null both when the reply is null and when it fails validation.
   */
  public CoverInfo getCoverInfo(final double lat, final double lng) {
    MyHttpRequest request = newAuthRequest(GET, V3, "user/cover/info")
      .addParam("lat", lat)
      .addParam("lng", lng);
    CoverInfo info = execute(request, CoverInfo.class);
    if (info == null || !info.validate()) {
      return null;
    } else {
      return info;
    }
  }

  /**
   * Builds a form-encoded POST whose body is "post=" plus the URL-encoded text; a null body
   * concatenates as the text "null". The HMAC signature covers the method, encoded body, date
   * string, request path, content type and key. The Authorization header has the form "HMAC
   * <client id> <signature>", and the Date header carries the same date string that was signed.
   */
  private MyHttpRequest newSignedRequest(Version version, String path, String postBody, byte[] key, String authToken) throws UnsupportedEncodingException {
    String encodedPostBody = "post=" + (postBody == null ? null : URLEncoder.encode(postBody, "UTF-8"));
    Date now = new Date();
    // English month names and GMT keep the signed date string the same on every device locale and
    // time zone.
    SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM y HH:mm:ss 'GMT'", Locale.US);
    dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    String dateStr = dateFormatter.format(now);

    String signingClientId = "c1935d9d9e43629448e2ef1862b7905d10668d82";
    MyHttpRequest request = new MyHttpRequest(encodedPostBody, "application/x-www-form-urlencoded", version, path, authToken);

    String signature = VerificationController.buildSignature(Method.POST.name(), encodedPostBody, dateStr,
      request.getPath(), "application/x-www-form-urlencoded",  key);
    // Capacity covers both values plus "HMAC" and the separating spaces.
    StringBuilder authHeader = new StringBuilder(signingClientId.length() + signature.length() + 7);
    authHeader.append("HMAC").append(' ').append(signingClientId).append(" ").append(signature);
    request.addHeader("Authorization", authHeader.toString());
    request.addHeader("Date", dateStr);
    return request;
  }

  /**
   * The phone number is placed inside a JSON object by String.format. The request is signed with
   * the caller's key and carries no auth token.
   */
  public SmsVerificationSent sendSmsVerification(String phoneNumber, byte[] key) throws UnsupportedEncodingException, HttpResponseException {
    String postBody = String.format("{\"phone_number\": \"%s\"}", phoneNumber);
    MyHttpRequest request = newSignedRequest(V3, "user/verify/phone/send", postBody, key, null);
    return execute(request, SmsVerificationSent.class);
  }

  /**
   * Unsigned form: uses the session token and nests number, code and token under one "phone"
   * parameter.
   */
  public void verifySmsCodeUnsigned(String phoneNumber, String verificationCode, String token) throws HttpResponseException {
    Map<String, String> params = Maps.newLinkedHashMap();
    params.put("number", phoneNumber);
    params.put("code", verificationCode);
    params.put("token", token);
    MyHttpRequest request = newAuthRequest(POST, V3, "user/verify/phone").addParam("phone", params);
    execute(request);
  }

  /**
   * Signed form: the same three values under different keys are serialized to JSON by JsonUtil and
   * posted to the test path without an auth token.
   */
  public void verifySmsCode(String phoneNumber, String verificationCode, String token, byte[] key) throws UnsupportedEncodingException, HttpResponseException {
    Map<String, String> params = Maps.newLinkedHashMap();
    params.put("phone_number", phoneNumber);
    params.put("code", verificationCode);
    params.put("token", token);

    String postBody = JsonUtil.toJson(params);
    MyHttpRequest request = newSignedRequest(V3, "user/verify/phone/test", postBody, key, null);
    execute(request);
  }

  /**
   * The ids are sent as one comma-joined string, for example "a,b,c".
   */
  public MessageablesResponse queryByJabberIds(Collection<String> messagingUserIds) {
    MyHttpRequest request = newAuthRequest(GET, V3, "messaging/lookup")
            .addParam("messaging_user_ids", Strings.join(",", messagingUserIds));
    return execute(request, MessageablesResponse.class);
  }

  /**
   * Sends stats with short keys. "t" is sent only when there is a request id and "c" only when
   * there is a response code. "s" (size) is left out for PING, so a PING without a code sends only
   * pt, n, ts, ty and possibly t.
   */
  public StatsResponse reportStats(StatType type, long totalTime, String requestId, String app_time, long size, String responseCode, String url) {
    MyHttpRequest request = newAuthRequest(POST, V3, "stats");
    Map<String, Object> params = Maps.newLinkedHashMap();
    params.put("pt", totalTime);
    params.put("n", url);
    params.put("ts", app_time);
    params.put("ty", type.getKey());
    if (requestId != null) {
      params.put("t", requestId);
    }
    if (type != PING) {
      params.put("s", size);
    }
    if (responseCode != null) {
      params.put("c", responseCode);
    }
    request.setParams(params);
    return (StatsResponse) execute(request, StatsResponse.class);
  }

  /**
   * Reads stats back from the same path that reportStats posts to.
   */
  public StatsResponse fetchStats() {
    MyHttpRequest request = newAuthRequest(GET, V3, "stats");
    return (StatsResponse) execute(request, StatsResponse.class);
  }
}
