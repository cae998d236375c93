// Stand-in for the NewPipe extractor's VideoStream: one stream URL.
package org.schabi.newpipe.extractor.stream;

public class VideoStream {
    private String url;

    public String getUrl() {
        return url;
    }
}
