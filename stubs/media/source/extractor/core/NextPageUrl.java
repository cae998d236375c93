// Stand-in for the extractor's next page cursor (media.source.extractor.core): the next page's URL.
package media.source.extractor.core;

import java.io.Serializable;

public class NextPageUrl implements Serializable {
    private final String url;

    public NextPageUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
