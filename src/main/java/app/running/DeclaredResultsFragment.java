/*
 * Shows the list of declared results. onCreateView wires the views and makes the first request,
 * and a swipe repeats it with the same app_key and user_id. loadDeclaredResults uses the same
 * results call as ActiveResultsFragment, but it reads the declare_result array, keeps each row's
 * result field and sets a DeclaredResultAdapter. Rows here react to no taps, and every error
 * snackbar uses red_dark.
 */
package app.running;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.e.GreatMatka.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gamelist.adapters.DeclaredResultAdapter;
import app.core.network.api.NetworkUtils;
import com.games.app.api.ApiService;
import com.games.app.model.GameResult;
import com.games.app.util.DialogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeclaredResultsFragment extends Fragment {
    public RecyclerView resultList;
    public RelativeLayout mainRelay;
    public ProgressDialog progressDialog;
    /**
     * Cleared at the start of each load and refilled from the reply, so it is empty while a
     * request is in flight.
     */
    public ArrayList<GameResult> games = new ArrayList<>();
    public ApiService apiService;
    public SwipeRefreshLayout refreshLayout;
    public SharedPreferences prefs;
    /**
     * Null if nothing is stored under user_id in MyPrf. It is sent as is.
     */
    public String userId;
    public DeclaredResultsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_running_game, container, false);
        mainRelay = rootView.findViewById(R.id.mainrelay);
        ImageView Imgdata = rootView.findViewById(R.id.tvdata);
        resultList = rootView.findViewById(R.id.rvtransaction);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.apppink);

        progressDialog = DialogHelper.createProgressDialog(getActivity());
        // Dismissed here so the dialog stays hidden until loadDeclaredResults shows it.
        progressDialog.dismiss();

        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        apiService = NetworkUtils.getApiService();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every callback path below turns the spinner off again, except the early return
                // for a detached fragment.
                refreshLayout.setRefreshing(true);
                final JsonObject param = new JsonObject();
                param.addProperty("app_key", "YOUR_APP_KEY");
                param.addProperty("user_id", userId);
                loadDeclaredResults(param);
            }
        });
                // The first load starts as soon as the view is built, with the same fields that a
                // swipe sends.
                JsonObject param = new JsonObject();
                param.addProperty("app_key", "YOUR_APP_KEY");
                param.addProperty("user_id", userId);
                loadDeclaredResults(param);
        return rootView;
    }

    /**
     * Shows the dialog, empties games and enqueues the results call. The reply arrives on the main
     * thread in one of the callbacks below.
     */
    public final void loadDeclaredResults(JsonObject param) {
        Log.e("12345", "apicartupdate: " + param.get("user_id"));
        progressDialog.show();
        games.clear();
        // The adapter on screen holds this list, so it is told that the rows are gone.
        if (resultList.getAdapter() != null) {
            resultList.getAdapter().notifyDataSetChanged();
        }

        apiService.results(param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Left the screen before the reply: the fragment is detached, nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        Gson gson = new Gson();
                        // The Gson body is written to text and parsed again by org.json. A null
                        // body becomes the text null, which throws and lands in the catch.
                        jsonObject = new JSONObject(gson.toJson(response.body()));

                        refreshLayout.setRefreshing(false);

                        // Any of these throws and sends control to the catch: a missing
                        // declare_result key, or a row without one of the eight fields read below.
                        // Rows already added stay in games, but no new adapter is set.
                        JSONArray gamesArray = jsonObject.getJSONArray("declare_result");
                        for (int i = 0; i < gamesArray.length(); i++) {
                            JSONObject object = gamesArray.getJSONObject(i);
                            Log.e("res", "  1 " + object.getString("game_id"));
                            // The sixth argument carries the row's result, which
                            // ActiveResultsFragment fills with an empty string.
                            games.add(new GameResult(object.getString("game_id"), object.getString("game_name"), object.getString("open_time"), object.getString("open_time_sort"), object.getString("close_time"), object.getString("result"), object.getString("msg"), object.getString("msg_status")));
                        }

                        // A fresh adapter is set on each successful load. An empty array leaves
                        // the list with no rows.
                        DeclaredResultAdapter adapter = new DeclaredResultAdapter(getActivity(), games, "");
                        resultList.setAdapter(adapter);
                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {

                    // Any unsuccessful code other than 500, such as 403 or 404, shows the error404
                    // text. Only 500 shows internalserver.
                    if (response.code() != 500) {
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(mainRelay, R.string.error404, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }else {
                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        Snackbar snackbar = Snackbar
                                .make(mainRelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Left the screen before the reply: the fragment is detached, nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                // Only network or conversion errors arrive here. HTTP error codes go to
                // onResponse.
                refreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar
                        .make(mainRelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                progressDialog.dismiss();
            }
        });

    }
}
