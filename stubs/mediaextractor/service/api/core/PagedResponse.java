// Stand-in for the extractor's page of results under mediaextractor.service.api.core (the media.source one).
package mediaextractor.service.api.core;

import mediaextractor.service.api.core.items.TrackItem;

import java.util.List;

public class PagedResponse extends media.source.extractor.core.PagedResponse {
    public PagedResponse(List<TrackItem> items, NextPageUrl nextPage) {
        super(items, nextPage);
    }

    @SuppressWarnings("unchecked")
    public List<TrackItem> getItems() {
        return (List<TrackItem>) super.getItems();
    }

    public NextPageUrl getNextUrl() {
        return (NextPageUrl) getNextPage();
    }
}
