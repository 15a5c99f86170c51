/*
 * Binds the game cards to rows of the horizontal picker and starts the level screen when an
 * unlocked card is tapped. onBindViewHolder compares the shared static
 * HorizontalGamesActivity.gameStarsCount, which the activity totals before creating this adapter,
 * with each position's threshold. Unlocked rows show the logo and title; locked rows show the lock
 * overlay and an unlock message. The holder's click handler scrolls to the tapped card, stores a
 * game code on GameLevelActivity and repeats the same threshold test. If the test passes, it
 * starts GameLevelActivity and finishes the hosting activity, so the context passed in must be an
 * Activity.
 */
package com.weldenia.puzzlegame.HorizontalGames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldenia.puzzlegame.LevelsActivity.GameLevelActivity;
import com.weldenia.puzzlegame.R;

import java.util.List;

public class GamesRecyclerAdapter extends RecyclerView.Adapter<GamesRecyclerAdapter.ViewHolder> {

    private List<ListItemHorizontalGames> data;
    private Context context;
    /**
     * Set when the adapter is attached and null before that; the click handler uses it both to
     * scroll and to find the tapped position.
     */
    private RecyclerView parentRecycler;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecycler = recyclerView;
    }

    public GamesRecyclerAdapter(List<ListItemHorizontalGames> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_games
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ListItemHorizontalGames item = data.get(position);

        // Each game after the first unlocks at (position - 1) * 10 stars
        if (position == 0 ||
                (position == 1 && HorizontalGamesActivity.gameStarsCount >=0) ||
                (position == 2 && HorizontalGamesActivity.gameStarsCount >=10) ||
                (position == 3 && HorizontalGamesActivity.gameStarsCount >=20) ||
                (position == 4 && HorizontalGamesActivity.gameStarsCount >=30)) {

            // A recycled holder may have shown a locked game.
            holder.gameLockOverlay.setVisibility(View.GONE);
            // Title and unlock text swap visibility with the locked branch, so a recycled row
            // never shows both at once.
            holder.gameTitle.setVisibility(View.VISIBLE);
            holder.unlockText.setVisibility(View.GONE);

            Glide.with(holder.itemView.getContext())
                    .load(item.getGameLogo())
                    .into(holder.gameLogo);


            Glide.with(holder.itemView.getContext())
                    .load(item.getGameTitle())
                    .into(holder.gameTitle);

            Glide.with(holder.itemView.getContext())
                    .load(item.getGameLockedOverlay())
                    .into(holder.gameLockOverlay);

        } else {

            // Drops the logo of the game that a recycled holder showed.
            Glide.clear(holder.gameLogo);
            // Any position outside 0–4 would also land in this branch.
            holder.gameLockOverlay.setVisibility(View.VISIBLE);
            holder.gameTitle.setVisibility(View.GONE);
            holder.unlockText.setVisibility(View.VISIBLE);
            // The same threshold as the check above: position 3, for example, shows "20 STARS".
            holder.unlockText.setText("UNLOCKS \n \n AT \n\n" + ((position-1)*10) + " STARS");

        }



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner rather than static, so it can reach the adapter's context and parentRecycler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView gameLogo, gameTitle, gameLockOverlay;

        private TextView highscoreTV;
        private TextView unlockText;
        private TextView highscoreValueTV;

        public ViewHolder(View itemView) {
            super(itemView);
            gameLogo = itemView.findViewById(R.id.game_logo);
            gameTitle = itemView.findViewById(R.id.game_title);
            gameLockOverlay = itemView.findViewById(R.id.game_lock_overlay);
            unlockText = itemView.findViewById(R.id.unlockTxt);
            // The typeface is created from assets once for each holder built, not on each bind.
            unlockText.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/calabooseDEMO.otf"));
            // Clicks are taken on the row's root layout, and that layout is the view onClick
            // receives as v.
            itemView.findViewById(R.id.relative_layout_root_row_item).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Scrolls to the tapped card first, so a locked card is still brought into view even
            // though nothing launches.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
            int itemPos = parentRecycler.getChildAdapterPosition(v);


            // Positions 0–4 map to game codes 1–5 in a static field set before the activity
            // starts; any other position leaves the previous code in place.
            if(itemPos==0){
                GameLevelActivity.GAME_CODE = 1;
            }else if(itemPos==1){
                GameLevelActivity.GAME_CODE = 2;
            }else if(itemPos==2){
                GameLevelActivity.GAME_CODE = 3;

            }else if(itemPos==3){
                GameLevelActivity.GAME_CODE = 4;

            }else if(itemPos==4){
                GameLevelActivity.GAME_CODE = 5;

            }


            // Repeats the bind-time threshold test. For example, with 15 stars, position 3 needs
            // 20, so tapping it only scrolls.
            if (itemPos == 0 ||
                    (itemPos == 1 && HorizontalGamesActivity.gameStarsCount >=0) ||
                    (itemPos == 2 && HorizontalGamesActivity.gameStarsCount >=10) ||
                    (itemPos == 3 && HorizontalGamesActivity.gameStarsCount >=20) ||
                    (itemPos == 4 && HorizontalGamesActivity.gameStarsCount >=30)) {
                Intent intent = new Intent(context, GameLevelActivity.class);
                // Starting the level screen and finishing this one leaves no picker behind on the
                // back stack; the cast fails if context is not an Activity.
                context.startActivity(intent);
                ((Activity) context).finish();
            }

        }
    }


}
