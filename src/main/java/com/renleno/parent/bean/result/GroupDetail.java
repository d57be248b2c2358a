/*
 * Wrapper for a single group inside BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Group;

public class GroupDetail {

    private Group group;

    public Group getGroup() {
        return group;
    }
}
