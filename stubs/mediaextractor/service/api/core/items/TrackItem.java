// Stand-in for the extractor's track result under mediaextractor.service.api.core (the media.source one).
package mediaextractor.service.api.core.items;

public class TrackItem extends media.source.extractor.core.items.TrackItem {
    public TrackItem(String title, String artistName, String url, String imageUrl, long duration) {
        super(title, artistName, url, imageUrl, duration);
    }
}
