/*
 * Gives ButterKnife a MessageFragment_ViewBinding built from the target fragment, the finder and
 * the source, returned as its Unbinder.
 */
package com.renleno.parent.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageFragment_ViewBinder implements ViewBinder<MessageFragment> {
  @Override public Unbinder bind(Finder finder, MessageFragment target, Object source) {
    return new MessageFragment_ViewBinding<>(target, finder, source);
  }
}
