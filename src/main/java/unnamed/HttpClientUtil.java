/*
 * Holds one shared Apache HttpClient and the request helpers built on it. getHttpClient creates
 * the client on first use and, on every call, sets its default proxy from getProxyHost; postData,
 * postForm and uploadFile all obtain the client this way. postData retries a form post until it
 * gets 200, postForm posts a form and decodes a gzip or plain UTF-8 body, and uploadFile sends a
 * multipart file through executeRequest, which hands back only 200 and 206 responses. The release
 * helpers consume entities so that pooled connections can be reused.
 */
package unnamed;

import android.content.Context;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
    /**
     * Built once by getHttpClient and reused afterwards; because its default-proxy parameter is
     * rewritten on each getHttpClient call, all callers share the most recent proxy choice.
     */
    public static DefaultHttpClient httpClient;

    /**
     * Posts the bean's fields, turned into pairs by DisplayUtil.toNameValuePairs, and returns the
     * body text, or null if no attempt got 200 or anything threw.
     */
    public static String postData(Context context, String url, Object bean) {
        try {
            int httpStatusCode = -1;
            HttpClient httpClient = getHttpClient(context);
            String post_url = url;
            HttpPost postRequest = new HttpPost(new String(post_url.getBytes("utf-8")));
            HttpResponse httpResponse = null;
            List<NameValuePair> params = DisplayUtil.toNameValuePairs(bean);
            // This form entity is encoded as "utf-8", like the one in postForm.
            postRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // up to five attempts until the server answers 200
            int idx = 0;
            // Example: three 500 replies then a 200 cost four requests and three 200 ms pauses;
            // five non-200 replies end the loop with a non-200 code, so null is returned.
            while (idx < 5) {
                httpResponse = httpClient.execute(postRequest);
                httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                if (httpStatusCode == 200) {
                    break;
                }
                // Each rejected response is consumed before retrying so its connection goes back
                // to the pool, which holds at most 10 per route and waits only 3000 ms for a free
                // one.
                releaseResponse(httpResponse);
                Thread.sleep(200);
                idx++;
            }
            if (httpStatusCode == 200) {
                // When the response declares no charset, the bytes are read as ISO-8859-1, one
                // char per byte; turning those chars back into bytes and decoding them as UTF-8
                // yields the UTF-8 text.
                String mResult = EntityUtils.toString(httpResponse.getEntity(), "iso-8859-1");
                String result = new String(mResult.getBytes("iso-8859-1"), "utf-8");
                LogUtils.debug("postData->result=", result);
                return result;
            }
        } catch (Exception e) {
            LogUtils.error("postData->e", e.getMessage());
        }
        return null;
    }

    /**
     * Sends the file as multipart parts uid (DeviceInfo.getUid()), log (the file) and logName (its
     * file name). Returns the body read as UTF-8, or null when executeRequest yields no 200/206
     * response or an exception occurs.
     */
    public static String uploadFile(Context context, String reqURL, String filePath) {
        HttpEntity entity = null;
        HttpPost request = null;
        String feedBackResult = null;
        try {
            HttpClient httpClient = getHttpClient(context);
            request = new HttpPost(reqURL);
            File file = new File(filePath);
            FileBody bin = new FileBody(file);
            StringBody content = new StringBody(bin.getFilename());
            StringBody sb_sn = new StringBody(DeviceInfo.getUid());
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("uid", sb_sn);
            reqEntity.addPart("log", bin);
            reqEntity.addPart("logName", content);
            request.setEntity(reqEntity);
            HttpResponse response = executeRequest(httpClient, request);
            if (response != null) {
                entity = response.getEntity();
                feedBackResult = readEntityToString(entity);
            }
        } catch (Exception e) {
            // On failure the request is aborted so its connection is not returned to the pool half
            // used.
            abortRequest(request);
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, so the entity is always consumed before
            // returning.
            releaseEntity(entity);
            System.gc();
        }
        return feedBackResult;
    }

    /**
     * Posts paramsMap as a UTF-8 form, or with no body if the map is null, and returns the decoded
     * body for 200 or 206. An empty URL, a null response or any other status gives null. On an
     * Exception it returns feedBackResult, which is set only after the whole body was read.
     */
    public static String postForm(Context context, String url, Map<String, String> paramsMap) {
        LogUtils.debug("Torvivex", "postData=>" + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpPost hp = null;
        GZIPInputStream gzipin = null;
        InputStreamReader reader = null;
        HttpEntity entity = null;
        String feedBackResult = null;
        try {
            HttpClient httpClient = getHttpClient(context);
            String post_url = url;
            hp = new HttpPost(new String(post_url.getBytes("utf-8")));
            hp.addHeader("Accept-Encoding", "gzip");
            hp.addHeader("User-Agent", DisplayUtil.getUserAgent(context));
            // Overrides the client-wide expect-continue setting of true from getHttpClient for
            // this request, so the body is sent without waiting for a 100 Continue reply.
            hp.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            if (paramsMap != null) {
                List<NameValuePair> params = new ArrayList();
                params = DisplayUtil.toNameValuePairs(paramsMap);
                hp.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            }
            HttpResponse response = httpClient.execute(hp);
            // Every exit repeats the same cleanup: abort the request, consume the entity, close
            // the reader and gzip stream, then request a GC.
            if (response == null) {
                if (hp != null) {
                    hp.abort();
                }
                releaseEntity(null);
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(gzipin);
                System.gc();
                return null;
            }
            StatusLine statusLine = response.getStatusLine();
            int code = statusLine.getStatusCode();
            if (code == 206 || code == 200) {
                entity = response.getEntity();
                Header header = entity.getContentEncoding();
                boolean isGzipSupport = false;
                // Example: a Content-Encoding of "gzip" has one element named gzip, so the stream
                // is wrapped in GZIPInputStream; with no header, or only other codings, the body
                // is read as plain UTF-8.
                if (header != null) {
                    HeaderElement[] elements = header.getElements();
                    int count = elements.length;
                    int index = 0;
                    while (index < count) {
                        if (elements[index].getName().equalsIgnoreCase("gzip")) {
                            isGzipSupport = true;
                            break;
                        }
                        index++;
                    }
                }
                if (isGzipSupport) {
                    gzipin = new GZIPInputStream(entity.getContent());
                    reader = new InputStreamReader(gzipin, "utf-8");
                } else {
                    reader = new InputStreamReader(entity.getContent(), "utf-8");
                    gzipin = null;
                }
                StringBuilder sb = new StringBuilder();
                char[] cbuf = new char[8192];
                while (true) {
                    int numread = reader.read(cbuf);
                    if (numread == -1) {
                        break;
                    }
                    sb.append(cbuf, 0, numread);
                }
                feedBackResult = sb.toString();
                if (hp != null) {
                    hp.abort();
                }
                releaseEntity(entity);
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(gzipin);
                System.gc();
                return feedBackResult;
            }
            if (hp != null) {
                hp.abort();
            }
            releaseEntity(null);
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(gzipin);
            System.gc();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (hp != null) {
                hp.abort();
            }
            releaseEntity(entity);
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(gzipin);
            System.gc();
            return feedBackResult;
        } catch (Throwable th) {
            if (hp != null) {
                hp.abort();
            }
            releaseEntity(entity);
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(gzipin);
            System.gc();
            throw th;
        }
    }

    /**
     * Returns the response only for status 200 or 206, leaving its entity for the caller to read
     * and release. Other statuses are printed, consumed and turned into null, as are null
     * arguments and exceptions.
     */
    public static HttpResponse executeRequest(HttpClient httpClient, HttpUriRequest request) {
        if (httpClient == null || request == null) {
            return null;
        }
        try {
            // setHeader replaces any User-Agent already on the request with this fixed browser
            // string.
            request.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.3 (KHTML, like Gecko) Chrome/6.0.472.63 Safari/534.3");
            HttpResponse response = httpClient.execute(request);
            if (response == null) {
                return null;
            }
            int code = response.getStatusLine().getStatusCode();
            if (code == 206 || code == 200) {
                return response;
            }
            System.out.print(code);
            releaseResponse(response);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On first call, builds the client with 10 connections per route and 10 in total, a 3000 ms
     * wait for a pooled connection, and timeouts of 16000 ms to connect and 18000 ms to read. It
     * uses HTTP/1.1 with UTF-8 content and keep-alive from FixedKeepAliveStrategy. Only the plain
     * http scheme on port 80 is registered.
     */
    public static HttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            BasicHttpParams params = new BasicHttpParams();
            ConnManagerParams.setTimeout(params, 3000);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
            ConnManagerParams.setMaxTotalConnections(params, 10);
            HttpConnectionParams.setStaleCheckingEnabled(params, true);
            HttpConnectionParams.setSoTimeout(params, 18000);
            HttpConnectionParams.setConnectionTimeout(params, 16000);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
            httpClient.setKeepAliveStrategy(new FixedKeepAliveStrategy());
        }
        // Runs on every call, not just on creation, so the proxy follows the current network; a
        // null host from getProxyHost leaves no default proxy, and requests connect directly.
        httpClient.getParams().setParameter("http.route.default-proxy", getProxyHost(context));
        return httpClient;
    }

    /**
     * Builds a GET carrying a Referer from PrefsUtils and the app's User-Agent. If anything
     * throws, such as the HttpGet constructor rejecting an invalid URL, null is returned.
     */
    public static HttpGet buildGetRequest(String url, Context context) {
        try {
            HttpGet get_request = new HttpGet(new String(url.getBytes("utf-8")));
            get_request.setHeader("Referer", PrefsUtils.getRequestReferer(context));
            get_request.setHeader("User-Agent", DisplayUtil.getUserAgent(context));
            return get_request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Consuming reads any remaining content so the connection can be reused; null is ignored and
     * IO errors are only printed.
     */
    public static void releaseEntity(HttpEntity entity) {
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, including one from a response that has no entity, is caught and printed.
     */
    public static void releaseResponse(HttpResponse response) {
        if (response != null) {
            try {
                response.getEntity().consumeContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only an UnsupportedOperationException from abort is caught; other exceptions propagate to
     * the caller.
     */
    public static void abortRequest(HttpUriRequest request) {
        if (request != null) {
            try {
                request.abort();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the content as UTF-8 whatever charset the entity declares, reading 8192 chars at a
     * time until end of stream. The reader is closed even when reading throws, and errors go to
     * the caller.
     */
    public static String readEntityToString(HttpEntity entity) throws Exception {
        char[] cbuf;
        InputStreamReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            cbuf = new char[8192];
            reader = new InputStreamReader(entity.getContent(), "utf-8");
            while (true) {
                int numread = reader.read(cbuf);
                if (numread == -1) {
                    break;
                }
                sb.append(cbuf, 0, numread);
            }
            return sb.toString();
        } finally {
            FileUtils.closeQuietly(reader);
        }
    }

    // Uses the system proxy if set, otherwise the operator's WAP gateway for network types 4 and 5.
    public static HttpHost getProxyHost(Context context) {
        // Example: with network type 4 and no system proxy, defaultHost is null and the fixed host
        // on port 80 is returned; type 6 returns null without checking the system proxy.
        int networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
        HttpHost host;
        if (networkType != 6) {
            String defaultHost = Proxy.getDefaultHost();
            int defaultPort = Proxy.getDefaultPort();
            // A system proxy is used only when both a host and a port other than -1 are set.
            if (defaultHost != null && defaultPort != -1) {
                host = new HttpHost(defaultHost, defaultPort);
            } else if (networkType == 4) {
                host = new HttpHost("10.0.0.172", 80);
            } else if (networkType == 5) {
                host = new HttpHost("10.0.0.200", 80);
            } else {
                host = null;
            }
        } else {
            host = null;
        }
        return host;
    }

    /**
     * Makes the same choice as getProxyHost case by case, but returns a java.net.Proxy of type
     * HTTP; null means no proxy.
     */
    public static java.net.Proxy getProxy(Context context) {
        int networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
        java.net.Proxy proxy;
        if (networkType != 6) {
            String defaultHost = Proxy.getDefaultHost();
            int defaultPort = Proxy.getDefaultPort();
            if (defaultHost != null && defaultPort != -1) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(defaultHost, defaultPort));
            } else if (networkType == 4) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
            } else if (networkType == 5) {
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
            } else {
                proxy = null;
            }
        } else {
            proxy = null;
        }
        return proxy;
    }
}
