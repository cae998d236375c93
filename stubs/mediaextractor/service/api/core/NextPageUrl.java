// Stand-in for the extractor's next page cursor under mediaextractor.service.api.core: the key is its URL.
package mediaextractor.service.api.core;

public class NextPageUrl extends media.source.extractor.core.NextPageUrl {
    public NextPageUrl(String url) {
        super(url);
    }

    public String getKey() {
        return getUrl();
    }
}
