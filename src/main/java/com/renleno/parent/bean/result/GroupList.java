/*
 * Wrapper for a groups array, used as BaseBean's data.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Group;

import java.util.List;

public class GroupList {

    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
