/*
 * Wraps the layout view_search_bar, inflated into this horizontal LinearLayout, and forwards two
 * events to one listener: the IME search action with the current text, and a click on the action
 * button. Getting and setting the keyword and hiding the keyboard all act on the same EditText.
 * The listener is optional; without one, neither event does anything.
 */
package com.renleno.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleno.parent.R;

/**
 * A keyword field with an action button beside it. The keyboard's search key asks the listener to
 * search; the action button asks it to hide the bar.
 */
public class SearchBar extends LinearLayout {

    public interface SearchBarListener {
        void onRequestHideSearchBar(SearchBar bar);

        void onRequestDoSearch(SearchBar bar, String keyword);
    }

    private final EditText mInput;
    private final TextView mActionButton;
    private SearchBarListener mListener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's views here, so the findViewById calls
        // below find search_input and search_action among them.
        inflate(context, R.layout.view_search_bar, this);
        mInput = (EditText) findViewById(R.id.search_input);
        mActionButton = (TextView) findViewById(R.id.search_action);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and only while a listener is set; returning
                // false otherwise leaves the key to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    mListener.onRequestDoSearch(SearchBar.this, getKeyword());
                    return true;
                }
                return false;
            }
        });
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRequestHideSearchBar(SearchBar.this);
                }
            }
        });
    }

    public void setSearchBarListener(SearchBarListener listener) {
        mListener = listener;
    }

    public void setActionButtonVisiblity(boolean visible) {
        mActionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the text as typed, untrimmed and possibly empty.
     */
    public String getKeyword() {
        return mInput.getText().toString();
    }

    public void setKeyword(String keyword) {
        mInput.setText(keyword);
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so it hides the keyboard of the window this bar is in.
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }
}
