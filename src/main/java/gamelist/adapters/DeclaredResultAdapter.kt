package gamelist.adapters

import android.content.Context
import com.games.app.model.GameResult

/**
 * Lists the declared games: the rows of ActiveResultAdapter, with their results shown.
 */
class DeclaredResultAdapter(
    context: Context,
    result: ArrayList<GameResult>,
    type: String,
) : ActiveResultAdapter(context, result, type) {
    override val showsResult = true
}
