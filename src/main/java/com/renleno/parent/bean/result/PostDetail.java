/*
 * Wrapper for a single post inside BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Post;

public class PostDetail {

    private Post post;

    public Post getPost() {
        return post;
    }
}
