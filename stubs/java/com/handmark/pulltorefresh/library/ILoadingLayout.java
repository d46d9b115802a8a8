// Replacement for the pull-to-refresh library, written from the callers: the header's label setter.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
