/*
 * Handles the reply to the status check that ActiveResultsFragment starts when a row is tapped. If
 * game_status is "1" it opens Jactpot with the row's title and id as extras; any other value shows
 * the server's msg in a snackbar. It reads the fragment's progressDialog and mainRelay, so the
 * fragment's view must already be built. The dialog is dismissed on every path except the early
 * return for a detached fragment.
 */
package app.running;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.e.GreatMatka.Jactpot;
import com.e.GreatMatka.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameStatusCallback implements Callback<JsonObject> {
    public final ActiveResultsFragment fragment;
    /**
     * The tapped row's game name, passed on as the title extra.
     */
    public final String title;
    public final String gameId;
    public GameStatusCallback(ActiveResultsFragment fragment, String title, String gameId) {
        this.fragment = fragment;
        this.title = title;
        this.gameId = gameId;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Left the screen before the reply: the fragment is detached, nothing is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            JSONObject jsonObject = null;
            try {
                Gson gson = new Gson();
                // A null body becomes the text null, which throws here. The catch then closes the
                // dialog but shows no message.
                jsonObject = new JSONObject(gson.toJson(response.body()));

                Log.e("coupon", "onResponse: " + jsonObject);
                fragment.progressDialog.dismiss();
                // getString throws if game_status is missing, which sends control to the catch
                // with the dialog already dismissed.
                String gameStatus = jsonObject.getString("game_status");
                Log.e("game_status", "    game_status   " + gameStatus);
                // "1" means the game is open for play
                if (gameStatus.equals("1")) {
                    // startActivity and overridePendingTransition both need an attached fragment,
                    // which the check at the top of this method tests.
                    Intent intent = new Intent(fragment.getActivity(), Jactpot.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", gameId);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(fragment.mainRelay, jsonObject.getString("msg"), Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.red));
                    snackbar.show();
                }
            } catch (JSONException e) {
                fragment.progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {

            // Codes other than 500 show error404 on red_dark, and 500 shows internalserver on red.
            if (response.code() != 500) {
                fragment.progressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(fragment.mainRelay, R.string.error404, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
            }else {
                fragment.progressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(fragment.mainRelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.red));
                snackbar.show();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Left the screen before the reply: the fragment is detached, nothing is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        Snackbar snackbar = Snackbar
                .make(fragment.mainRelay, R.string.serverError, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.red_dark));
        snackbar.show();
        fragment.progressDialog.dismiss();
    }
}
