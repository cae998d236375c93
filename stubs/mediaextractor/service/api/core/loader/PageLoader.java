// Stand-in for the extractor's page loader under mediaextractor.service.api.core.loader: fetches a search page through
// NewPipe's Downloader and reads it (the video site: {"items":[...],"nextpage"}; SoundCloud: {"collection":[...],"next_href"}).
// media.source.extractor.core.search.SearchClient hands on to it.
package mediaextractor.service.api.core.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mediaextractor.service.api.core.NextPageUrl;
import mediaextractor.service.api.core.PageSource;
import mediaextractor.service.api.core.PagedResponse;
import mediaextractor.service.api.core.ServiceUrlBuilder;
import mediaextractor.service.api.core.items.TrackItem;

import org.schabi.newpipe.extractor.NewPipe;

import java.util.ArrayList;
import java.util.List;

public class PageLoader {

    public static PagedResponse fetchFirst(ServiceUrlBuilder service, String url) throws Exception {
        return load(service.getServiceId(), url);
    }

    public static PageSource.Result<TrackItem> fetch(ServiceUrlBuilder service, String url, NextPageUrl nextPage) {
        try {
            PagedResponse page = load(service.getServiceId(), nextPage.getUrl());
            return new PageSource.Result<>(true, page.getItems(), page.getNextUrl());
        } catch (Exception e) {
            return new PageSource.Result<>(false, null, null);
        }
    }

    public static PagedResponse load(int serviceId, String url) throws Exception {
        JsonObject page = new JsonParser().parse(NewPipe.getService(serviceId).fetch(url)).getAsJsonObject();
        boolean video = serviceId == 0;
        List<TrackItem> items = new ArrayList<>();
        for (JsonElement element : page.getAsJsonArray(video ? "items" : "collection")) {
            JsonObject item = element.getAsJsonObject();
            if (video) {
                items.add(new TrackItem(item.get("title").getAsString(), item.get("uploader").getAsString(),
                        item.get("url").getAsString(), item.get("thumbnail").getAsString(), item.get("duration").getAsLong()));
            } else {
                items.add(new TrackItem(item.get("title").getAsString(), item.getAsJsonObject("user").get("username").getAsString(),
                        item.get("permalink_url").getAsString(), item.get("artwork_url").getAsString(), item.get("duration").getAsLong() / 1000));
            }
        }
        JsonElement next = page.get(video ? "nextpage" : "next_href");
        return new PagedResponse(items, next == null || next.isJsonNull() ? null : new NextPageUrl(next.getAsString()));
    }
}
