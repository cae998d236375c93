// Stand-in for the NewPipe extractor's StreamInfo: a track's streams, read as JSON from the service's stream info URL.
package org.schabi.newpipe.extractor.stream;

import com.google.gson.Gson;

import org.schabi.newpipe.extractor.StreamingService;

import java.util.List;

public class StreamInfo {
    private List<AudioStream> audioStreams;
    private List<VideoStream> videoStreams;

    public static StreamInfo getInfo(StreamingService service, String url) throws Exception {
        return new Gson().fromJson(service.fetch(service.getStreamInfoUrl(url)), StreamInfo.class);
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
