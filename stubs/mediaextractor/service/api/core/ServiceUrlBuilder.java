// Stand-in for the extractor's URL builder under mediaextractor.service.api.core: a service's search URL for a keyword
// (org.schabi.newpipe.extractor.StreamingService holds the URLs; filters are not used).
package mediaextractor.service.api.core;

import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;

public class ServiceUrlBuilder {
    private final int serviceId;
    private String keyword;

    private ServiceUrlBuilder(int serviceId) {
        this.serviceId = serviceId;
    }

    public static ServiceUrlBuilder forService(int serviceId) {
        return new ServiceUrlBuilder(serviceId);
    }

    public int getServiceId() {
        return serviceId;
    }

    public ServiceUrlBuilder withFilters() {
        return this;
    }

    public ServiceUrlBuilder withKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ServiceUrlBuilder withSearchFilter(String searchFilter) {
        return this;
    }

    public String build() throws IOException {
        return NewPipe.getService(serviceId).getSearchUrl(keyword);
    }
}
