// Stand-in for the NewPipe extractor's AudioStream: one stream URL.
package org.schabi.newpipe.extractor.stream;

public class AudioStream {
    private String url;

    public String getUrl() {
        return url;
    }
}
