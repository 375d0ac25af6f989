/*
 * Shows a grid of levels, styling each cell as locked or unlocked from a parallel list of progress
 * strings. Tapping a cell starts MainQuizActivity with the level number taken from the cell's
 * position.
 */
package com.selneren.riddlequiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selneren.riddlequiz.MainQuizActivity;
import com.selneren.riddlequiz.R;
import com.selneren.riddlequiz.helper.CommonHelper;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelSelectViewHolder> {
    private Context context;
    private List<Integer> levels;
    private List<String> levelProgress;


    /**
     * levels gives the number shown on each cell and levelProgress gives its lock state. Both are
     * read by the same index, so levelProgress needs at least as many entries as levels.
     */
    public LevelAdapter(Context context, List<Integer> levels, List<String> levelProgress) {
        this.context = context;
        this.levels = levels;
        this.levelProgress = levelProgress;
    }

    @Override
    public LevelSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_level, parent, false);
        return new LevelSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LevelSelectViewHolder holder, int position) {

        // Only the exact string unlocked counts as unlocked. Any other value, including a
        // different case, shows the lock icon, hides the badge and makes the parent layout
        // unclickable.
        if (levelProgress.get(position).equals("unlocked")) {
            holder.imageViewLevel.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock));
            holder.imageViewBadge.setVisibility(View.VISIBLE);
            holder.layoutLevel.setBackground(context.getResources().getDrawable(R.drawable.drawable_level_unlocked_button_background));
            holder.parentLayoutLevel.setClickable(true);
        } else {
            holder.imageViewLevel.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));
            holder.imageViewBadge.setVisibility(View.INVISIBLE);
            holder.layoutLevel.setBackground(context.getResources().getDrawable(R.drawable.drawable_level_locked_button_background));
            holder.parentLayoutLevel.setClickable(false);
        }

        // For a levels entry of 3, the label reads Level 3.
        holder.textViewLevel.setText("Level " + String.valueOf(levels.get(position)));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }


    public class LevelSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutLevel, parentLayoutLevel;
        ImageView imageViewLevel, imageViewBadge;
        TextView textViewLevel;
        private int levelSelection;

        public LevelSelectViewHolder(View itemView) {
            super(itemView);

            layoutLevel = itemView.findViewById(R.id.layoutLevel);
            parentLayoutLevel = itemView.findViewById(R.id.parentLayoutLevel);
            imageViewLevel = itemView.findViewById(R.id.imageViewLevel);
            textViewLevel = itemView.findViewById(R.id.textViewLevel);
            imageViewBadge = itemView.findViewById(R.id.imageViewBadge);

            // The click listener is set on the whole item view.
            itemView.setOnClickListener(LevelSelectViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            CommonHelper.ButtonClickSound(v.getContext());
            // The level sent is the position plus one, so the first cell starts level 1. It does
            // not read the levels list, so the shown number and the started level match only when
            // levels holds 1, 2, 3 and so on in order.
            levelSelection = getAdapterPosition() + 1;
            Intent intent = new Intent(context, MainQuizActivity.class);
            // NEW_TASK lets the activity start even when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("level", levelSelection);
            context.startActivity(intent);
        }
    }


}
