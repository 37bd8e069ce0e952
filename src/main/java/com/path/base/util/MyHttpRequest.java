/*
 * Builds Apache HttpClient requests for a versioned API whose scheme, host and port come from
 * build preferences. A caller picks the method, version, resource and, optionally, a token or
 * basic credentials. It then adds params, multipart parts and headers, and calls build(). GET and
 * DELETE carry the params and token in the query string. POST and PUT carry them in the body
 * instead: a raw string, a multipart entity holding a JSON "post" part for V3 and V4, or a
 * form-encoded string for V1 and V2. Paths for V1 and V2 also end in ".json".
 */
package com.path.base.util;

import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.common.util.Bug;
import com.path.common.util.Ln;
import com.path.common.util.guava.Joiner;
import com.path.common.util.guava.Maps;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;

public class MyHttpRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Method method;
    private final Version version;
    private final String resource;
    private final Header header;
    /**
     * Sent as the "oauth_token" parameter, in the query for GET and DELETE and in the body for
     * POST and PUT; the raw-body path never sends it.
     */
    private final String token;
    /**
     * Insertion-ordered, so body encoding keeps the order of the addParam calls; adding a key
     * again replaces its earlier value.
     */
    private final Map<String, Object> params;
    /**
     * Read only when building a V3 or V4 POST or PUT whose params or token are non-empty;
     * otherwise the parts are dropped.
     */
    private final Map<String, ContentBody> parts;
    private boolean hasRawBody = false;
    private String rawBody;
    private String rawContentType;
    private Map<String, String> headers;
    /**
     * Stays 0 from the non-raw constructors unless a "video" file part is built, and is -1 for
     * raw-body requests.
     */
    private long contentLength;

    private MyHttpRequest(Method method, Version version, String resource, String token, Header header) {
        this.method = method;
        this.version = version;
        this.resource = resource;
        this.token = token;
        this.params = Maps.newLinkedHashMap();
        this.parts = Maps.newLinkedHashMap();
        this.header = header;
    }

    /**
     * Raw-body requests are always POST, have no auth header, and send rawBody exactly as given
     * under the caller's content type.
     */
    public MyHttpRequest(String rawBody, String contentType, Version version, String resource, String token) {
        this.method = Method.POST;
        this.version = version;
        this.resource = resource;
        this.token = token;
        this.params = Maps.newLinkedHashMap();
        this.parts = Maps.newLinkedHashMap();
        this.header = null;
        this.rawBody = rawBody;
        this.hasRawBody = true;
        this.rawContentType = contentType;
        this.contentLength = -1;
    }


    public static synchronized HostConfig getHostConfig() {
        return BuildPrefs.getApiHostConfig();
    }

    public MyHttpRequest(Method method, Version version, String resource) {
        this(method, version, resource, null, (Header) null);
    }

    public MyHttpRequest(Method method, Version version, String resource, String username, String password) {
        // The Basic Authorization header is computed once here, with credentials encoded as UTF-8
        // and as a non-proxy header.
        this(method, version, resource, null, BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));
    }

    public MyHttpRequest(Method method, Version version, String resource, String token) {
        this(method, version, resource, token, (Header) null);
    }

    public MyHttpRequest addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public MyHttpRequest addParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Unlike addParams, this drops all earlier params first, so only the given map remains.
     */
    public MyHttpRequest setParams(Map<String, Object> params) {
        this.params.clear();
        this.params.putAll(params);
        return this;
    }

    public MyHttpRequest addPart(String key, ContentBody value) {
        parts.put(key, value);
        return this;
    }

    /**
     * POST and PUT get a URI with no query string, because their params and token go into the body
     * in buildRequest.
     */
    public HttpRequestBase build() {
        final URI uri;
        if (method == Method.POST || method == Method.PUT) {
            uri = buildUri(version, resource, null, null);
        } else {
            uri = buildUri(version, resource, params, token);
        }
        return buildRequest(uri);
    }

    public long getContentLength() {
        return contentLength;
    }

    private HttpRequestBase buildRequest(final URI uri) {
        try {
            HttpRequestBase request;
            HttpEntity entity = null;
            String requestParams = null;
            if (method == Method.POST || method == Method.PUT) {
                if (method == Method.POST) {
                    request = new HttpPost(uri);
                } else {
                    request = new HttpPut(uri);
                }
                if (hasRawBody) {
                    entity = new StringEntity(rawBody, "UTF-8");
                    ((HttpEntityEnclosingRequestBase) request).setHeader(new BasicHeader("Content-Type", rawContentType));
                } else {
                    // Working on a copy keeps the token out of this.params, so calling build()
                    // more than once does not add the token to the stored params.
                    final Map<String, Object> allParams = Maps.newLinkedHashMap();
                    allParams.putAll(params);
                    if (token != null)
                        allParams.put("oauth_token", token);
                    // With no params and no token there is no entity, so a POST or PUT goes out
                    // with an empty body even if parts were added.
                    if (!allParams.isEmpty()) {
                        switch (version) {
                            case V3:
                            case V4:
                                entity = new MultipartEntity();
                                // All params, token included, go as one JSON string in the "post"
                                // part, and the file or string parts follow it.
                                requestParams = JsonUtil.toJson(allParams);
                                ((MultipartEntity) entity).addPart("post", new StringBody(requestParams, UTF8));
                                for (String k : parts.keySet()) {
                                    ContentBody contentBody = parts.get(k);
                                    ((MultipartEntity) entity).addPart(k, contentBody);
                                    if ("video".equals(k) && contentBody instanceof FileBody) {
                                        // Adds the JSON's character count to the file's byte
                                        // length; for example, a 40-character JSON and a 1000-byte
                                        // video file give 1040.
                                        contentLength = requestParams.length() + ((FileBody) contentBody).getFile().length();
                                    }
                                }
                                break;
                            default:
                                // Reached for V1 and V2.
                                requestParams = formEncode(allParams);
                                entity = new StringEntity(requestParams, "UTF-8");
                                ((HttpEntityEnclosingRequestBase) request).setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
                                break;
                        }
                    }
                }
                if (entity != null) {
                    ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
                }
            } else if (method == Method.GET) {
                request = new HttpGet(uri);
            } else {
                request = new HttpDelete(uri);
            }
            // The auth header is added first, and headers from addHeader are applied with
            // setHeader afterwards, so they replace any header of the same name, including the
            // Content-Type set above.
            if (header != null) {
                request.addHeader(header);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header: headers.entrySet()) {
                    request.setHeader(new BasicHeader(header.getKey(), header.getValue()));
                }
            }
            // The query string and the parameters carry the oauth token, so only the path is logged
            Ln.d("API request: %s %s", method, uri.getPath());
            return request;
        } catch (UnsupportedEncodingException e) {
            Ln.e(e, "Unable to build request parameters");
            // Bug rethrows the failure unchecked, so build() declares no checked exception.
            throw new Bug(e);
        }
    }

    public String getPath() {
        return buildPath(version, resource);
    }

    public static URI buildUri(final Version version, final String apiCall, final Map<String, Object> userParams, final String token) {
        HostConfig hostConfig = getHostConfig();

        String base = String.format("%s://%s", hostConfig.scheme, hostConfig.host);
        // A port of zero or less is left out, so the scheme's default port applies.
        if (hostConfig.port > 0) {
            base += ":" + hostConfig.port;
        }

        final Map<String, Object> params = Maps.newHashMap();
        if (userParams != null) {
            params.putAll(userParams);
        }
        if (token != null) {
            params.put("oauth_token", token);
        }
        // An empty map gives an empty string, which assembleUri treats as no query.
        return assembleUri(base, version, apiCall, params.isEmpty() ? "" : formEncode(params));
    }

    private static URI assembleUri(final String base, final Version version, final String path, final String params) {
        String uri = base + buildPath(version, path);
        if (version == Version.V1 || version == Version.V2) {
            uri += ".json";
        }
        if (params.length() > 0) {
            uri += "?" + params;
        }
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            // A malformed URI is rethrown unchecked, wrapping the URISyntaxException.
            throw new RuntimeException(e);
        }
    }

    /**
     * The map is created on first use, and a second call with the same key replaces the earlier
     * value.
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum Version {
        V1("1"), V2("2"), V3("3"), V4("4");
        
        /**
         * Used as the first path segment, so V3 gives paths beginning with "/3/".
         */
        final String url;

        Version(String url) {
            this.url = url;
        }
    }

    private static String buildPath(Version version, String apiCall) {
        // Example: V4 and "items/list" give "/4/items/list"; apiCall is not escaped here.
        return "/" + version.url + "/" + apiCall;
    }

    /**
     * SneakyThrows lets the checked UnsupportedEncodingException from URLEncoder escape without
     * being declared.
     */
    @SneakyThrows
    public static String formEncode(final Map<String, ?> params) {
        Map<String, String> cleanParams = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            String key = param.getKey();
            Object value = param.getValue();
            // Keys and values are URL-encoded, so a space becomes "+". A null value stays null
            // here, and the joiner turns it into an empty string, so {a=null, b=1} gives "a=&b=1".
            String cleanValue = value == null ? null : URLEncoder.encode(value.toString(), UTF8.name());
            cleanParams.put(URLEncoder.encode(key, UTF8.name()), cleanValue);
        }
        return Joiner.on("&").withKeyValueSeparator("=").useForNull("").join(cleanParams);
    }
}
