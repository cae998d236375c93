// Stand-in for the NewPipe extractor's StreamingService: 0 the video site, 1 SoundCloud; builds their URLs
// (base replaced by System property music.service.url when set) and fetches them through NewPipe's Downloader.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * NewPipe's StreamingService is abstract and works through per-service extractors; this concrete
 * one builds search and stream info URLs and fetches them itself.
 */
public class StreamingService {
    private final int serviceId;
    private final String baseUrl;

    public StreamingService(int serviceId, String baseUrl) {
        this.serviceId = serviceId;
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        String url = System.getProperty("music.service.url");
        return url == null ? baseUrl : url + baseUrl.replaceFirst("^https?://[^/]+", "");
    }

    public String getSearchUrl(String query) throws IOException {
        String q = URLEncoder.encode(query, "UTF-8");
        return getBaseUrl() + (serviceId == 0 ? "/youtubei/v1/search?query=" + q : "/search/tracks?q=" + q + "&limit=20&offset=0");
    }

    public String getStreamInfoUrl(String url) throws IOException {
        return getBaseUrl() + (serviceId == 0 ? "/youtubei/v1/player?url=" : "/resolve?url=") + URLEncoder.encode(url, "UTF-8");
    }

    public String fetch(String url) throws IOException, ReCaptchaException {
        Response response = NewPipe.getDownloader().get(url);
        if (response.responseCode() != 200) {
            throw new IOException("HTTP " + response.responseCode() + " for " + url);
        }
        return response.responseBody();
    }
}
