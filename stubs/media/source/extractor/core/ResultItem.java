// Stand-in for the extractor's search result item (media.source.extractor.core); TrackItem is the one kind.
package media.source.extractor.core;

import java.io.Serializable;

public abstract class ResultItem implements Serializable {
}
