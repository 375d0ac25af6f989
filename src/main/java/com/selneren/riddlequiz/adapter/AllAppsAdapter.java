/*
 * Shows a grid of other apps, each cell binding a logo resource and a name taken from two parallel
 * lists by position. Tapping a cell maps its adapter position to a store package ID and opens that
 * app's store listing. It falls back from the store app to the web page when no store app can
 * handle the link.
 */
package com.selneren.riddlequiz.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selneren.riddlequiz.R;
import com.selneren.riddlequiz.helper.CommonHelper;

import java.util.List;

public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.CategoryAllAppsViewHolder> {
    private Context context;
    private List<String> appNameList;
    private List<Integer> appImageList;

    /**
     * Both lists are read by the same index, so they must be in the same order. For example, the
     * logo and the name at index 3 describe the same app.
     */
    public AllAppsAdapter(Context context, List<String> appNameList, List<Integer> appImageList) {
        this.context = context;
        this.appNameList = appNameList;
        this.appImageList = appImageList;
    }

    @NonNull
    @Override
    public CategoryAllAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_app, parent, false);
        return new CategoryAllAppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAllAppsViewHolder holder, int position) {
        holder.imageViewAppLogo.setImageResource(appImageList.get(position));
        holder.textViewAppName.setText(appNameList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the image list alone, so if the name list is shorter, binding the
        // extra positions throws IndexOutOfBoundsException.
        return appImageList.size();
    }

    public class CategoryAllAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewAppLogo;
        TextView textViewAppName;
        private String userSelection;

        public CategoryAllAppsViewHolder(View itemView) {
            super(itemView);

            imageViewAppLogo = itemView.findViewById(R.id.imageViewAppLogo);
            textViewAppName = itemView.findViewById(R.id.textViewAppName);

            // The holder handles its own cell's clicks. The listener is set once per holder, and
            // the position is read at click time, so a recycled holder still opens the right
            // entry.
            itemView.setOnClickListener(CategoryAllAppsViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            CommonHelper.ButtonClickSound(v.getContext());

            // Positions 0 to 12 each map to one package ID. This order must match the order of the
            // logo and name lists, or a tap opens the listing for a different app than the one
            // shown.
            switch (getAdapterPosition()) {
                case 0:
                    userSelection = "com.selneren.asiaquiz";
                    break;

                case 1:
                    userSelection = "com.selneren.africaquiz";
                    break;

                case 2:
                    userSelection = "com.selneren.americaquiz";
                    break;

                case 3:
                    userSelection = "com.selneren.oceaniaquiz";
                    break;

                case 4:
                    userSelection = "com.selneren.europequiz";
                    break;

                case 5:
                    userSelection = "com.selneren.usquiz";
                    break;

                case 6:
                    userSelection = "com.selneren.quizwhiz";
                    break;

                case 7:
                    userSelection = "com.selneren.sportsquiz";
                    break;

                case 8:
                    userSelection = "com.selneren.logoquiz";
                    break;

                case 9:
                    userSelection = "com.selneren.emojiquiz";
                    break;

                case 10:
                    userSelection = "com.selneren.soccerquiz";
                    break;

                case 11:
                    userSelection = "com.selneren.uspresidentsquiz";
                    break;

                case 12:
                    userSelection = "com.selneren.nflquiz";
                    break;

                default:
                    break;
            }

            try {
                // FLAG_ACTIVITY_NEW_TASK is added because the stored context is not required to be
                // an Activity. The market URI opens the store app directly.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + userSelection)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } catch (ActivityNotFoundException anfe) {
                // Without a store app, the same package ID goes to the https store page instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + userSelection)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
