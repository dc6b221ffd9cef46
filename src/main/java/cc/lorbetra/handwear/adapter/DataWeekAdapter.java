/*
 * Binds DataWeekEntity items to rows that show a title and three image-and-text pairs. getView
 * inflates the layout given to the constructor only when no view is recycled, caches the seven
 * views in a ViewHolder kept as the view's tag, and on every call copies the entity's title, three
 * drawable ids and three texts into them.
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
import cc.lorbetra.handwear.entity.data.DataWeekEntity;

import java.util.List;

public class DataWeekAdapter extends ArrayAdapter<DataWeekEntity> {
    private Context context;
    private int resource;

    public DataWeekAdapter(@NonNull Context context, int resource, @NonNull List<DataWeekEntity> objects) {
        super(context,resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DataWeekEntity dataWeekEntity = getItem(position);
        ViewHolder viewHolder;

        // The same view ids are looked up whatever resource was passed in, so that layout must
        // contain every one of them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            viewHolder = new ViewHolder();


            viewHolder.title = convertView.findViewById(R.id.week_list_time);

            viewHolder.imageOne = convertView.findViewById(R.id.week_list_image_one);
            viewHolder.imageTwo = convertView.findViewById(R.id.week_list_image_two);
            viewHolder.imageThree = convertView.findViewById(R.id.week_list_image_three);

            viewHolder.infoOne = convertView.findViewById(R.id.week_list_text_one);
            viewHolder.infoTwo = convertView.findViewById(R.id.week_list_text_two);
            viewHolder.infoThree = convertView.findViewById(R.id.week_list_text_three);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves whatever the recycled view last showed; otherwise all seven views are
        // overwritten, so no earlier row's content survives.
        if (dataWeekEntity != null){
            viewHolder.title.setText(dataWeekEntity.getTitle());

            // getImageFirst and its siblings supply drawable resource ids, passed straight to
            // setImageResource.
            viewHolder.imageOne.setImageResource(dataWeekEntity.getImageFirst());
            viewHolder.infoOne.setText(dataWeekEntity.getInfoFirst());

            viewHolder.imageTwo.setImageResource(dataWeekEntity.getImageSecond());
            viewHolder.infoTwo.setText(dataWeekEntity.getInfoSecond());

            viewHolder.imageThree.setImageResource(dataWeekEntity.getImageThird());
            viewHolder.infoThree.setText(dataWeekEntity.getInfoThird());

        }

        return convertView;
    }

    private class ViewHolder{
        private TextView title;

        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;

        private TextView infoOne;
        private TextView infoTwo;
        private TextView infoThree;
    }
}
