package com.renleno.parent.bean.result;

import java.util.List;

public class BannerList {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * One banner: its image and the link it stands for.
     */
    public static class Banner {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
