/*
 * Adapts OkHttp to the extractor library's Downloader. createInstance builds one OkHttpClient with
 * a 30 second read timeout and no proxy, adds an explicit system trust manager and
 * TlsSocketFactory on KitKat, and stores the fetcher statically. execute turns each extractor
 * Request into an OkHttp call with a fixed desktop browser User-Agent plus the caller's headers.
 * It throws ReCaptchaException on HTTP 429, and otherwise returns the code, message, headers,
 * whole body as a string and the URL reached after redirects.
 */
package com.lanlevan.downloader.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpNetworkFetcher extends org.schabi.newpipe.extractor.downloader.Downloader {
    
    private OkHttpClient client;
    private String cookie;

    private static OkHttpNetworkFetcher instance;

    private OkHttpNetworkFetcher(OkHttpClient.Builder builder) {
        // Only API 19 takes this path; other versions keep OkHttp's default TLS setup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Use the system trust manager and the app's TLS socket factory on KitKat
            installSystemTrustManager(builder);
        }

        // Default to a 30 second timeout
        builder.readTimeout(30, TimeUnit.SECONDS);

        // Disable proxy
        builder.proxy(Proxy.NO_PROXY);

        this.client = builder.build();
    }

    private static void installSystemTrustManager(OkHttpClient.Builder builder) {
        try {
            // Get default trust manager
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // An IllegalStateException here is not among the caught types, so it propagates out of
            // this method and the constructor.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Use the app's TLS socket factory
            builder.sslSocketFactory(TlsSocketFactory.getInstance(), trustManager);

            // Set cipher suites
            List<CipherSuite> cipherSuites = new ArrayList<>();
            cipherSuites.addAll(ConnectionSpec.MODERN_TLS.cipherSuites());
            // The two RSA CBC suites are appended to the MODERN_TLS list, widening what a KitKat
            // handshake can negotiate.
            cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA);
            cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA);

            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            spec.cipherSuites(cipherSuites.toArray(new CipherSuite[0]));

            List<ConnectionSpec> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(spec.build());
            // connectionSpecs replaces the whole default list, so without CLEARTEXT plain http
            // URLs would be refused.
            connectionSpecs.add(ConnectionSpec.CLEARTEXT);
            builder.connectionSpecs(connectionSpecs);
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // Fall back to the default TLS configuration
        }
    }

    public static OkHttpNetworkFetcher createInstance(OkHttpClient.Builder builder) {
        // A null builder gets a fresh default one; each call replaces the static instance with a
        // new fetcher and client.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        instance = new OkHttpNetworkFetcher(builder);
        return instance;
    }

    @Override
    public org.schabi.newpipe.extractor.downloader.Response execute(org.schabi.newpipe.extractor.downloader.Request request)
            throws IOException, org.schabi.newpipe.extractor.exceptions.ReCaptchaException {
        String httpMethod = request.httpMethod();
        String url = request.url();
        Map<String, List<String>> requestHeaders = request.headers();

        byte[] data = request.dataToSend();
        RequestBody body = null;
        if (data != null) {
            // No media type is given to the body, and requests without data are sent with a null
            // body.
            body = RequestBody.create(null, data);
        }
        Request.Builder builder = new Request.Builder();
        builder.method(httpMethod, body);
        builder.url(url);

        // Added before the caller's headers so that a single-valued User-Agent from the request
        // replaces it through header().
        builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }

        // Add request headers
        for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
            String headerName = entry.getKey();
            List<String> headerValues = entry.getValue();

            // Multi-valued headers first drop any earlier value, then add each value on its own
            // line; single-valued ones replace, and an empty list adds nothing.
            if (headerValues.size() > 1) {
                builder.removeHeader(headerName);

                for (String headerValue : headerValues) {
                    builder.addHeader(headerName, headerValue);
                }
            } else if (headerValues.size() == 1) {
                builder.header(headerName, headerValues.get(0));
            }
        }

        Call call = client.newCall(builder.build());
        Response response = call.execute();

        if (response.code() == 429) {
            // The response is closed before throwing so its connection is released.
            response.close();
            throw new org.schabi.newpipe.extractor.exceptions.ReCaptchaException("reCaptcha Challenge requested", url);
        }
        
        ResponseBody responseBody = response.body();
        String responseString = null;
        if (responseBody != null) {
            // string() reads the whole body into memory and closes it.
            responseString = responseBody.string();
        }
        // Taken from the response's request, so after followed redirects this is the last URL, not
        // the one passed in.
        String finalUrl = response.request().url().toString();
        return new org.schabi.newpipe.extractor.downloader.Response(response.code(), response.message(),
                response.headers().toMultimap(), responseString, finalUrl);
    }

}
