/*
 * Binds MineEntitiy items to menu rows holding an icon, a title and a "new" marker. On first
 * inflation the three views are found and cached in a ViewHolder stored as the view's tag; each
 * bind sets the title, the icon from a drawable id, and the marker's visibility from the entity's
 * flag.
 */
package cc.lorbetra.handwear.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.entity.data.MineEntitiy;

import java.util.List;

public class MineAdapter extends ArrayAdapter<MineEntitiy> {
    private Context context;
    private int resource;

    public MineAdapter(@NonNull Context context, int resource, @NonNull List<MineEntitiy> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MineEntitiy mineEntitiy = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imageView = convertView.findViewById(R.id.mine_list_image);
            viewHolder.title = convertView.findViewById(R.id.mine_list_text);

            viewHolder.iconNew = convertView.findViewById(R.id.mine_list_new);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row unchanged.
        if (mineEntitiy != null) {
            viewHolder.title.setText(mineEntitiy.getTitle());
            viewHolder.imageView.setImageResource(mineEntitiy.getImageSrc());

            // Both branches set visibility, so a recycled row never keeps the marker from a
            // flagged item; INVISIBLE hides the marker but keeps the space it takes in the layout.
            if (mineEntitiy.isFlag()) {
                viewHolder.iconNew.setVisibility(View.VISIBLE);

            } else {
                viewHolder.iconNew.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        ImageView iconNew;
    }
}
