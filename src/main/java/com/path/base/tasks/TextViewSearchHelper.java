package com.path.base.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.util.AbstractTextWatcher;
import com.path.common.util.Ln;

/**
 * Searches as the user types in a text field: local matches are shown first, then the server's,
 * merged with them. Typing waits for a short pause; only the newest search may show its results.
 * The results of the last search survive a restart through a bundle.
 */
public abstract class TextViewSearchHelper<T> {
    private static final long TYPING_DELAY_MS = 300;
    private static final String KEY_QUERY = "search_query";
    private static final String KEY_RESULTS = "search_results";

    private final Handler handler;
    private final View focusOff;
    private TextView searchBox;
    private View searchIcon;
    private View searchSpinner;
    private final View searchCancel;

    private String query;
    private T results;
    private int generation;
    private boolean searching;
    private boolean destroyed;
    private boolean settingText;

    private final Runnable typingSearch = new Runnable() {
        @Override
        public void run() {
            search(searchBox.getText().toString());
        }
    };

    private final AbstractTextWatcher watcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!settingText) {
                onQueryChanged(s.toString());
            }
        }
    };

    protected TextViewSearchHelper(Handler handler, View focusOff, TextView searchBox, View searchIcon, View searchSpinner, View searchCancel) {
        this.handler = handler;
        this.focusOff = focusOff;
        this.searchCancel = searchCancel;
        bindViews(searchBox, searchIcon, searchSpinner);
        if (searchCancel != null) {
            searchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextViewSearchHelper.this.searchBox.setText("");
                }
            });
        }
        showProgress(false);
    }

    protected abstract T searchLocalItems(String query);

    protected abstract T searchRemoteItems(BaseWebServiceClient webServiceClient, String query);

    /**
     * The local results (possibly null) with the server's; by default the server's alone.
     */
    protected T mergeResults(T alreadyFoundResults, T newResults) {
        return newResults;
    }

    /**
     * The user emptied the field.
     */
    protected void onEmptyQuery() {
    }

    /**
     * Gets every server answer, before merging.
     */
    protected void cacheRecommendations(String query, T items) {
    }

    protected abstract void displayResults(String query, T results);

    /**
     * Results are kept over a restart only where a subclass stores them.
     */
    protected T parseBundle(Bundle bundle) {
        return null;
    }

    protected Bundle toBundle(T results) {
        return null;
    }

    /**
     * Whether typing this (non-empty) text starts a search.
     */
    public boolean shouldSearch(String text) {
        return true;
    }

    protected void showProgress(boolean inProgress) {
        if (searchIcon != null) {
            searchIcon.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        }
        if (searchSpinner != null) {
            searchSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        }
    }

    final void onQueryChanged(String text) {
        handler.removeCallbacks(typingSearch);
        if (searchCancel != null) {
            searchCancel.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (text.length() == 0) {
            // A search still running for the old text may no longer show its results.
            generation++;
            query = "";
            searching = false;
            showProgress(false);
            onEmptyQuery();
        } else if (shouldSearch(text)) {
            handler.postDelayed(typingSearch, TYPING_DELAY_MS);
        }
    }

    /**
     * Shows the results saved in the state, or else puts the initial query (may be null) in the
     * field without searching.
     */
    public void setUp(Bundle savedInstanceState, String initialQuery) {
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_RESULTS);
        if (saved != null) {
            query = savedInstanceState.getString(KEY_QUERY);
            results = parseBundle(saved);
            setTextQuietly(query);
            displayResults(query, results);
        } else if (initialQuery != null) {
            setTextQuietly(initialQuery);
        }
    }

    private void setTextQuietly(String text) {
        if (searchBox != null) {
            settingText = true;
            searchBox.setText(text);
            settingText = false;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (results != null) {
            outState.putString(KEY_QUERY, query);
            outState.putBundle(KEY_RESULTS, toBundle(results));
        }
    }

    public boolean isSearchInProgress() {
        return searching;
    }

    /**
     * Searches locally, then on the server, off the main thread. Null results are not shown.
     */
    public void search(final String searchQuery) {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(typingSearch);
        final int searchGeneration = ++generation;
        query = searchQuery;
        searching = true;
        showProgress(true);
        App.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                T local = null;
                T remote = null;
                try {
                    local = searchLocalItems(searchQuery);
                    deliver(searchGeneration, searchQuery, local, null, false);
                    remote = searchRemoteItems(App.getInstance(BaseWebServiceClient.class), searchQuery);
                } catch (Throwable t) {
                    Ln.e(t, "search failed for %s", searchQuery);
                }
                deliver(searchGeneration, searchQuery, remote == null ? local : mergeResults(local, remote), remote, true);
            }
        });
    }

    private void deliver(final int searchGeneration, final String searchQuery, final T found, final T remote, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || searchGeneration != generation) {
                    return;
                }
                if (remote != null) {
                    cacheRecommendations(searchQuery, remote);
                }
                if (found != null) {
                    results = found;
                    displayResults(searchQuery, found);
                }
                if (done) {
                    searching = false;
                    showProgress(false);
                }
            }
        });
    }

    public void requestInputFocus() {
        if (searchBox != null) {
            searchBox.requestFocus();
            inputMethodManager().showSoftInput(searchBox, 0);
        }
    }

    public void clearInputFocus() {
        if (searchBox != null) {
            inputMethodManager().hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            searchBox.clearFocus();
        }
        if (focusOff != null) {
            focusOff.requestFocus();
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * True while the field has focus or holds a query.
     */
    public boolean isActive() {
        return searchBox != null && (searchBox.hasFocus() || searchBox.length() > 0);
    }

    /**
     * Searches with the text in the field, or else the last query.
     */
    public void startSearch() {
        search(searchBox != null ? searchBox.getText().toString() : (query != null ? query : ""));
    }

    public String getQuery() {
        return query;
    }

    public void clearResults() {
        results = null;
    }

    /**
     * For searches run elsewhere, e.g. by a controller.
     */
    public void setSearching(String query, boolean searching) {
        this.searching = searching;
        showProgress(searching);
    }

    /**
     * Moves the search to another field (the views may be null).
     */
    public void bindViews(View searchField, View searchIcon, View searchSpinner) {
        detachSearch();
        this.searchBox = (TextView) searchField;
        this.searchIcon = searchIcon;
        this.searchSpinner = searchSpinner;
        if (searchBox != null) {
            searchBox.addTextChangedListener(watcher);
        }
    }

    public void detachSearch() {
        handler.removeCallbacks(typingSearch);
        if (searchBox != null) {
            searchBox.removeTextChangedListener(watcher);
            searchBox = null;
        }
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(typingSearch);
    }
}
