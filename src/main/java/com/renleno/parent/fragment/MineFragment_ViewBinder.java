/*
 * Hands ButterKnife a MineFragment_ViewBinding for each MineFragment, and that binding object does
 * both the view binding and the later unbinding.
 */
package com.renleno.parent.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
    @Override
    public Unbinder bind(Finder finder, MineFragment target, Object source) {
        return new MineFragment_ViewBinding<>(target, finder, source);
    }
}
