// Stand-in for the extractor's service handle (media.source.extractor.core): builds a service's search URL
// (org.schabi.newpipe.extractor.StreamingService holds the URLs).
package media.source.extractor.core;

import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;
import java.util.List;

public class NewPipeUrlBuilder {
    private final int serviceId;

    private NewPipeUrlBuilder(int serviceId) {
        this.serviceId = serviceId;
    }

    public static NewPipeUrlBuilder getService(int serviceId) {
        return new NewPipeUrlBuilder(serviceId);
    }

    public int getServiceId() {
        return serviceId;
    }

    public NewPipeUrlBuilder getSearchQueryFactory() {
        return this;
    }

    public String fromQuery(String query, List<String> contentFilters, String sortFilter) throws IOException {
        return NewPipe.getService(serviceId).getSearchUrl(query);
    }
}
