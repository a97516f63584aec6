package gamelist.models

/**
 * One star line game. status holds an integer as text: "1" while the game is open.
 */
class StarLineItem(
    val title: String,
    val status: String,
    val message: String,
    val openResult: String,
    val id: String,
)
