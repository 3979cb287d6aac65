/*
 * Shows a list of apps as cards in a RecyclerView, each with a name and an image loaded by Glide,
 * and opens the app's link when its card is tapped. The adapter reads from the list passed to its
 * constructor, the holder looks up its views once, and the click handler resolves the item from
 * the holder's current adapter position.
 */
package selrirel.applock.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.applock.R;
import selrirel.applock.model.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so getItemCount and binding see
        // whatever it holds.
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.list_appstore, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // The image loads asynchronously as a bitmap, center-cropped to the view, with the
        // launcher icon shown until it arrives.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        LinearLayout cvApp;
        TextView txtAppName;
        ImageView ivApp;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time rather than bind time so it matches
                        // the row after the list has shifted; the URL opens in whatever app
                        // handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
