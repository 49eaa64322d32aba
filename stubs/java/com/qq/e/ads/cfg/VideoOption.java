// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry here): video ad options; the stand-in's ads play at once whatever they say.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
