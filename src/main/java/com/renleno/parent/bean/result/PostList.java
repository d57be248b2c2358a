/*
 * Wrapper for a posts array inside BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Post;

import java.util.List;

public class PostList {

    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
