/*
 * Binds a list of ProductTop items to grid tiles showing a name and an image, and turns a tap on a
 * tile into a launch of MagicWebViewActivity. The page address comes from the tile's position, not
 * from the ProductTop itself, so the list must stay in the order the switch expects. The caller's
 * context is what starts the activity.
 */
package com.ixranor.ui.activity.magic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;

import java.util.List;

public class ProductTopAdapter extends RecyclerView.Adapter<ProductTopAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and click; the adapter does not change it.
     */
    private List<ProductTop> productTopList;
    private Context context;

    public ProductTopAdapter(List<ProductTop> productTopList) {
        this.productTopList = productTopList;
    }

    /**
     * Supplies the context that tile clicks use to start MagicWebViewActivity.
     */
    public ProductTopAdapter(List<ProductTop> productTopList, Context context) {
        this.productTopList = productTopList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_top, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ProductTop productTop = productTopList.get(position);
        holder.productName.setText(productTop.getName());
        holder.productImage.setImageResource(productTop.getImageResId());

        // position is captured at bind time and the listener is replaced on each rebind, so a
        // recycled view uses the position from its latest bind.
        holder.itemView.setOnClickListener(v -> {
            System.out.println("holder.itemView.setOnClickListener" + position);
            ProductTop clickedTop = productTopList.get(position);
            String url = "";
            // Shifts the zero-based position onto case labels 1 to 12. Position 2, the third tile,
            // hits case 3 and the middle_home address; a position past 11 matches no case, and the
            // empty string is sent.
            switch (position + 1) {
                case 1:
                    url = "http://m.edu-portal.example/course/child_home/";
                    break;
                case 2:
                    url = "http://m.edu-portal.example/course/primary_home/";
                    break;
                case 3:
                    url = "http://m.edu-portal.example/course/middle_home/";
                    break;
                case 4:
                    url = "http://m.edu-portal.example/course/high_home/";
                    break;
                case 5:
                    url = "https://m.edu-portal.example/course/ancient/";
                    break;
                case 6:
                    url = "https://m.edu-portal.example/course/art/";
                    break;
                case 7:
                    url = "https://m.edu-portal.example/course/calli/";
                    break;
                case 8:
                    url = "https://m.edu-portal.example/course/recite/";
                    break;
                case 9:
                    url = "https://m.edu-portal.example/course/music_painting/";
                    break;
                case 10:
                    url = "https://m.edu-portal.example/safety/";
                    break;
                case 11:
                    url = "https://m.edu-portal.example/course/study_methods/";
                    break;
                case 12:
                    url = "https://m.edu-portal.example/course/toefl/";
                    break;

            }
            Intent it = new Intent(context, MagicWebViewActivity.class);
            it.putExtra("mUrl", url);
            it.putExtra("ac_title", "学伴乐园");
            context.startActivity(it);
        });

    }

    @Override
    public int getItemCount() {
        return productTopList.size();
    }

    /**
     * Looks up the image and label once per inflated view, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView productName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
        }
    }
}
