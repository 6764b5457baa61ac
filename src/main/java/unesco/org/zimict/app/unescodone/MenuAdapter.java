/*
 * Fills a RecyclerView with menu rows and passes row taps to an optional listener. Each row's
 * label comes from the MenuItem list, its title from the titles array and its icon from the icons
 * array, all read at the same position. The list size sets the row count, so both arrays must have
 * at least as many entries as the list. MenuViewHolder reads the adapter's listener field when a
 * row is clicked, so setting a listener later still takes effect for rows already shown.
 */
package unesco.org.zimict.app.unescodone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private ArrayList<MenuItem> items;
    /**
     * Read by row position, so it must be at least as long as items.
     */
    String[] titles;
    private Context context;
    /**
     * Drawable resource ids, read by row position like titles.
     */
    int[] icons;

    // Breakout item click events
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    MenuAdapter(Context ctx, ArrayList<MenuItem> list,String[] titles,int[] icons) {
        inflater = LayoutInflater.from(ctx);
        this.items = list;
        this.icons = icons;
        this.titles = titles;
        this.context  = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves adding the row to the parent to the RecyclerView.
        View view = inflater.inflate(R.layout.index_menu, parent, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuAdapter.MenuViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        // A colon is appended, so a label "A" shows as "A:".
        holder.labelView.setText(items.get(position).getLabel() +":");
        // Glide loads the resource id for this position into the row image, so a recycled row gets
        // its new icon.
        Glide.with(context).load(icons[position]).into(holder.iconView);
    }

    void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView labelView, titleView;
        ImageView iconView;
        MenuViewHolder(View view) {
            super(view);
            labelView = (TextView) view.findViewById(R.id.unit_number);
            titleView = (TextView) view.findViewById(R.id.menu_title);
            iconView = (ImageView) view.findViewById(R.id.bgmenu);
            // The holder listens to clicks on the whole row view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the current position, which RecyclerView reports as
                // NO_POSITION (-1) while a row is being removed.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
