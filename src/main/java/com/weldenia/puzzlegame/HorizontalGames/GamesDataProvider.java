/*
 * Supplies the fixed list of five game cards for the horizontal picker. Each card pairs a logo and
 * a title drawable with the shared lock overlay and a number stored as high score. get returns a
 * new instance on every call, because the constructor is private and no state is kept.
 */
package com.weldenia.puzzlegame.HorizontalGames;

import com.weldenia.puzzlegame.R;

import java.util.Arrays;
import java.util.List;

public class GamesDataProvider {

    public static GamesDataProvider get() {

        return new GamesDataProvider();
    }

    private GamesDataProvider() {

    }

    public List<ListItemHorizontalGames> listItemHorizontalGames() {

        // Order matters: the adapter maps list position 0–4 to game code 1–5 and to a star unlock
        // threshold, so reordering entries changes which game launches and when it unlocks.
        return Arrays.asList(
                new ListItemHorizontalGames(R.drawable.shadow_matching_logo, R.drawable.shadow_matching_title, R.drawable.game_locked, 2500),
                new ListItemHorizontalGames(R.drawable.odd_one_out_logo, R.drawable.odd_one_out_title, R.drawable.game_locked, 3500),
                new ListItemHorizontalGames(R.drawable.spot_the_difference_logo, R.drawable.spot_the_difference_title, R.drawable.game_locked, 1200),
                new ListItemHorizontalGames(R.drawable.path_finding_logo, R.drawable.path_finding_title, R.drawable.game_locked, 4000),
                new ListItemHorizontalGames(R.drawable.missing_pieces_logo, R.drawable.missing_pieces_title, R.drawable.game_locked, 3000));
    }
}
