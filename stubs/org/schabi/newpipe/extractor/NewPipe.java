// Stand-in for the NewPipe extractor (org.schabi.newpipe.extractor, JitPack only): the Downloader and the two services.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public class NewPipe {
    private static Downloader downloader;
    private static final StreamingService[] SERVICES = {
            new StreamingService(0, "https://www.youtube.com"),
            new StreamingService(1, "https://api-v2.soundcloud.com")};

    public static void init(Downloader downloader) {
        NewPipe.downloader = downloader;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) {
        return SERVICES[serviceId];
    }
}
