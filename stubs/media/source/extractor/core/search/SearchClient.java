// Stand-in for the extractor's search (media.source.extractor.core.search): first and further pages of a search URL,
// loaded by mediaextractor.service.api.core.loader.PageLoader.
package media.source.extractor.core.search;

import media.source.extractor.core.ItemList;
import media.source.extractor.core.NewPipeUrlBuilder;
import media.source.extractor.core.NextPageUrl;
import media.source.extractor.core.PagedResponse;
import mediaextractor.service.api.core.loader.PageLoader;

public class SearchClient {

    public static PagedResponse search(NewPipeUrlBuilder service, String searchUrl) throws Exception {
        return PageLoader.load(service.getServiceId(), searchUrl);
    }

    public static ItemList.ResponseWrapper searchMore(NewPipeUrlBuilder service, String searchUrl, NextPageUrl nextPage) throws Exception {
        PagedResponse page = PageLoader.load(service.getServiceId(), nextPage.getUrl());
        return new ItemList.ResponseWrapper(page.getItems(), page.getNextPage());
    }
}
