// Stand-in for the EmptyView type of the Android-PullToRefresh library
// (com.handmark.pulltorefresh.library), which no registry serves: a marker for views that show
// a list's empty, loading or error state.
package com.handmark.pulltorefresh.library;

public interface EmptyView {
}
