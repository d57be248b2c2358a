package com.renleno.parent.bean.base;

import java.io.Serializable;

/**
 * A post as listed in the explore feed.
 */
public class PostBrief implements Serializable {
}
