/*
 * Shows the list of active games from the results call and, when a row is tapped, checks that
 * game's status before opening it. onCreateView wires the views, reads the stored user id and
 * makes the first request, and a swipe runs the same request through RefreshListener.
 * loadActiveResults empties the shared games list, then rebuilds it from the reply's active_result
 * array and sets a fresh ActiveResultAdapter. GameTouchListener reads rows from that same list by
 * adapter position and hands the status reply to GameStatusCallback. That callback uses this
 * fragment's progressDialog and mainRelay, so onCreateView has to run first.
 */
package app.running;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import gamelist.adapters.ActiveResultAdapter;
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

public class ActiveResultsFragment extends Fragment {

    /**
     * Shared by the adapter, the touch listener and each load. A load clears it before refilling
     * it, so it is empty while a request is in flight.
     */
    public ArrayList<GameResult> games = new ArrayList<>();
    public RecyclerView resultList;
    public RelativeLayout mainRelay;
    /**
     * One dialog serves every request here, including the status check started from
     * GameTouchListener and closed in GameStatusCallback.
     */
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public ApiService apiService;
    public SharedPreferences prefs;
    /**
     * Null when nothing is stored under user_id in MyPrf. It is sent as is in every results
     * request.
     */
    public String userId;

    public ActiveResultsFragment() {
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
        // Dismissed here so the dialog stays off screen until loadActiveResults or a tap calls
        // show().
        progressDialog.dismiss();

        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        apiService = NetworkUtils.getApiService();


        // The listener passed in declares no methods. It only has to be non-null for
        // GameTouchListener to act on a tap.
        resultList.addOnItemTouchListener(new GameTouchListener(getActivity(),resultList, new ItemClickListener() {
        }));

        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // The first load sends the same two fields that RefreshListener sends on a swipe.
        JsonObject param = new JsonObject();
        param.addProperty("app_key", "YOUR_APP_KEY");
        param.addProperty("user_id", userId);
        loadActiveResults(param);
        return rootView;
    }

    /**
     * Touches the dialog and resultList, so it has to be called on the main thread after
     * onCreateView. enqueue returns at once, and on Android Retrofit delivers the reply to one of
     * the two callbacks below on the main thread.
     */
    public final void loadActiveResults(JsonObject param) {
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
                    Log.e("12345", "apicartupdate: " + response.toString());
                    JSONObject jsonObject = null;
                    try {
                        Gson gson = new Gson();
                        // Gson writes the body back to text and org.json parses it again. A null
                        // body becomes the text null, which fails to parse and falls into the
                        // catch.
                        jsonObject = new JSONObject(gson.toJson(response.body()));

                        refreshLayout.setRefreshing(false);

                        // Any of these throws and sends control to the catch: a missing
                        // active_result key, or a row that lacks one of the seven fields read
                        // below. Rows added before that point stay in games, but no new adapter is
                        // set.
                        JSONArray gamesArray = jsonObject.getJSONArray("active_result");
                        for (int i = 0; i < gamesArray.length(); i++) {
                            JSONObject object = gamesArray.getJSONObject(i);
                            Log.e("res", "   " + object.getString("game_id"));
                            // The sixth argument is an empty string here, where
                            // DeclaredResultsFragment passes the row's result.
                            games.add(new GameResult(object.getString("game_id"), object.getString("game_name"), object.getString("open_time"), object.getString("open_time_sort"), object.getString("close_time"), "", object.getString("msg"), object.getString("msg_status")));

                        }
                        Log.e("12345", "homemodel: " + games);

                        // A new adapter is built on each successful load rather than updating the
                        // old one. An empty array leaves the list with no rows.
                        ActiveResultAdapter adapter = new ActiveResultAdapter(getActivity(), games, "");
                        resultList.setAdapter(adapter);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {

                    // Every unsuccessful status except 500, such as 401 or 404, shows the error404
                    // text. Only 500 shows internalserver.
                    if (response.code() != 500) {
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(mainRelay, R.string.error404, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                        snackbar.show();
                    }else {
                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        Snackbar snackbar = Snackbar
                                .make(mainRelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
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
                // Only network errors or a reply that could not be converted arrive here. HTTP
                // error codes go to onResponse instead.
                refreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar
                        .make(mainRelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                snackbar.show();
                progressDialog.dismiss();
            }
        });

    }

    public interface ItemClickListener {

    }
   /**
    * Turns a tap on a row into a status request for that row's game, using the fragment's games,
    * progressDialog and apiService.
    */
   public class GameTouchListener implements RecyclerView.OnItemTouchListener {
        public final ItemClickListener itemClickListener;
        public final GestureDetector gestureDetector;

        public GameTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            itemClickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the lift
                    // that ends a tap. A press, a scroll or a long press therefore starts no
                    // request.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        int position = recyclerView.getChildAdapterPosition(child);
                    }
                }
            });
        }

        // A single tap on a row asks the server whether that game is open before opening it
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit order, the detector only sees events that land on a
            // row, and child is null for touches outside any row.
            if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                int position = rv.getChildAdapterPosition(child);
                // The adapter position indexes the same games list that the current adapter was
                // built from.
                GameResult model = games.get(position);
                String gameId = model.gameId;
                String gameName = model.gameName;
                JsonObject param = new JsonObject();
                param.addProperty("app_key", "YOUR_APP_KEY");
                param.addProperty("game_id", gameId);
                // The dialog stays up until GameStatusCallback dismisses it.
                progressDialog.show();
                apiService.gameStatus(param).enqueue(new GameStatusCallback(ActiveResultsFragment.this, gameName, gameId));
            }
            // Always false, so the RecyclerView never takes over the gesture and the rows and
            // scrolling still get every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
