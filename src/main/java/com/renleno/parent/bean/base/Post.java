package com.renleno.parent.bean.base;

/**
 * A group post. Only its attached files are here so far (what DocUtils opens); the rest of the
 * post comes with the group screens.
 */
public class Post {

    /**
     * A file attached to a post: its URL and its name as uploaded.
     */
    public static class File {
        private String url;
        private String filename;

        public String getUrl() {
            return url;
        }

        public String getFilename() {
            return filename;
        }
    }
}
