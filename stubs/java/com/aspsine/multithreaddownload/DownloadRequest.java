// Stand-in for com.aspsine.multithreaddownload.DownloadRequest (MultiThreadDownload library, not served).
package com.aspsine.multithreaddownload;

import java.io.File;

/** What to fetch (uri) and where to save it (folder/name). */
public class DownloadRequest {

    final String name;
    final String uri;
    final File folder;

    private DownloadRequest(Builder builder) {
        name = builder.name;
        uri = builder.uri;
        folder = builder.folder;
    }

    public static class Builder {
        private String name;
        private String uri;
        private File folder;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
