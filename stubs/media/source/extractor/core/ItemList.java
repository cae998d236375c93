// Stand-in for the extractor's item list (media.source.extractor.core): ResponseWrapper is a further page.
package media.source.extractor.core;

import java.util.List;

public class ItemList {

    public static class ResponseWrapper extends PagedResponse {
        public ResponseWrapper(List<? extends ResultItem> items, NextPageUrl nextPage) {
            super(items, nextPage);
        }
    }
}
