package com.tmsdk.module.ad;

/** Stand-in for the tmsdk ad SDK's ad: only its video address (an obfuscated field) is read here. */
public class StyleAdEntity {
    /** The ad video's address. */
    public String WwwwwWww;

    public StyleAdEntity(String videoUrl) {
        WwwwwWww = videoUrl;
    }
}
