package com.renleno.parent.bean.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of a group, or a reply to one; images and files are URLs, audioLength is in seconds.
 */
public class Post {

    private int id;
    private String author;
    private String avatar;
    private String time;
    private String text;
    private ArrayList<String> images;
    private List<File> files;
    private String audio;
    private int audioLength;
    private int favarCount;
    private int repliesCount;
    private List<Post> replies;

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getAudio() {
        return audio;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public int getFavarCount() {
        return favarCount;
    }

    public void setFavarCount(int favarCount) {
        this.favarCount = favarCount;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public List<Post> getReplies() {
        return replies;
    }

    /**
     * An attachment of a post: its URL and the name it is shown under.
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
