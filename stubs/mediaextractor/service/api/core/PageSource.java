// Stand-in for the extractor's page source under mediaextractor.service.api.core: Result is a further page's outcome.
package mediaextractor.service.api.core;

import java.util.List;

public class PageSource {

    public static class Result<T> {
        private final boolean successful;
        private final List<T> items;
        private final NextPageUrl nextPageUrl;

        public Result(boolean successful, List<T> items, NextPageUrl nextPageUrl) {
            this.successful = successful;
            this.items = items;
            this.nextPageUrl = nextPageUrl;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public List<T> getItems() {
            return items;
        }

        public NextPageUrl getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
