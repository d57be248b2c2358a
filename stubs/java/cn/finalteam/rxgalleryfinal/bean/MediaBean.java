// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): one image picked in the gallery.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
