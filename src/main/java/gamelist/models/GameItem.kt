package gamelist.models

/**
 * One game of the homeData reply, taken in the order MainActivity passes its keys.
 * game_name_hindi, game_name_letter and open_time_sort are taken, but nothing reads them.
 */
class GameItem(
    val closeResult: String,
    val closeTime: String,
    val id: String,
    val title: String,
    titleHindi: String,
    titleLetter: String,
    val statusText: String,
    val status: Int,
    val openResult: String,
    val openTime: String,
    openTimeSort: String,
    val webChartUrl: String,
)
