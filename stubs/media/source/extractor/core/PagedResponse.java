// Stand-in for the extractor's page of results (media.source.extractor.core): items and the next page, if any.
package media.source.extractor.core;

import java.util.List;

public class PagedResponse {
    private final List<? extends ResultItem> items;
    private final NextPageUrl nextPage;

    public PagedResponse(List<? extends ResultItem> items, NextPageUrl nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    public List<? extends ResultItem> getItems() {
        return items;
    }

    public boolean hasNextPage() {
        return nextPage != null;
    }

    public NextPageUrl getNextPage() {
        return nextPage;
    }
}
