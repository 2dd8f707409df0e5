package com.braneria.camera.utils.picture;

import java.util.List;
import java.util.Map;

/** The similar-picture scan: every path found in a pair, and the pairs keyed by their first picture's uri. */
public class SimilarInfo {
    public List<String> paths;
    public Map<String, List<PictureInfo>> groups;

    public SimilarInfo(List<String> paths, Map<String, List<PictureInfo>> groups) {
        this.paths = paths;
        this.groups = groups;
    }
}
