// Stand-in for the extractor's track result (media.source.extractor.core.items).
package media.source.extractor.core.items;

import media.source.extractor.core.ResultItem;

public class TrackItem extends ResultItem {
    private final String title;
    private final String artistName;
    private final String url;
    private final String imageUrl;
    private final long duration;

    public TrackItem(String title, String artistName, String url, String imageUrl, long duration) {
        this.title = title;
        this.artistName = artistName;
        this.url = url;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDuration() {
        return duration;
    }
}
