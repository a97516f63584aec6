/*
 * Handles a swipe on ActiveResultsFragment's list: it turns the spinner on and reloads the active
 * results. It sends the same app_key and user_id as the fragment's first load and reads userId
 * from the fragment at the moment of the swipe.
 */
package app.running;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ActiveResultsFragment fragment;

    public RefreshListener(ActiveResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        JsonObject param = new JsonObject();
        param.addProperty("app_key", "YOUR_APP_KEY");
        param.addProperty("user_id", fragment.userId);
        fragment.loadActiveResults(param);
    }
}
