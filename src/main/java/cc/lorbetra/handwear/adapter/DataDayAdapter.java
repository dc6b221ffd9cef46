/*
 * Binds DataDayEntity items to list or grid rows, one adapter serving three row layouts chosen by
 * the resource passed to the constructor. getView inflates a row only when no recycled view is
 * offered, looks up its text views and caches them in a ViewHolder stored as the view's tag, then
 * reads the holder back from the tag on later calls. Each bind colors the two number fields by the
 * entity's type code and copies the title, two values and two unit labels, blanking any that are
 * null.
 */
package cc.lorbetra.handwear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.entity.data.DataDayEntity;

import java.util.List;

public class DataDayAdapter extends ArrayAdapter<DataDayEntity> {
    private Context context;
    /**
     * Layout id given to the constructor; getView compares it against the known layouts to decide
     * which view ids to look up, so a row's holder matches the layout it was inflated from.
     */
    private int resource;

    public DataDayAdapter(@NonNull Context context, int resource, @NonNull List<DataDayEntity> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DataDayEntity dataDayEntitiy = getItem(position);
        ViewHolder viewHolder;

        // Lookups run only on first inflation; a recycled view already carries its holder, so
        // findViewById is not repeated while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            viewHolder = new ViewHolder();

            // Holder fields are filled only for these three layouts; with any other resource they
            // stay null.
            if (resource == R.layout.item_data_detail_day_list) {

                viewHolder.title = convertView.findViewById(R.id.day_title);

                viewHolder.tipOne = convertView.findViewById(R.id.day_tip_one);
                viewHolder.tipTwo = convertView.findViewById(R.id.day_tip_two);

                viewHolder.numOne = convertView.findViewById(R.id.day_num_one);
                viewHolder.numTwo = convertView.findViewById(R.id.day_num_two);
            } else if (resource == R.layout.item_data_detail_week_grid) {
                viewHolder.title = convertView.findViewById(R.id.week_grid_title);
                viewHolder.tipOne = convertView.findViewById(R.id.week_grid_tip_one);
                viewHolder.tipTwo = convertView.findViewById(R.id.week_grid_tip_two);

                viewHolder.numOne = convertView.findViewById(R.id.week_grid_num_one);
                viewHolder.numTwo = convertView.findViewById(R.id.week_grid_num_two);
            } else if (resource == R.layout.item_home_list) {
                viewHolder.title = convertView.findViewById(R.id.list_home_title);
                viewHolder.tipOne = convertView.findViewById(R.id.list_home_tip_one);
                viewHolder.tipTwo = convertView.findViewById(R.id.list_home_tip_two);

                viewHolder.numOne = convertView.findViewById(R.id.list_home_num_one);
                viewHolder.numTwo = convertView.findViewById(R.id.list_home_num_two);

                // Only the home list layout has this container, so layout stays null in the other
                // two layouts and the background branches below check for it.
                viewHolder.layout = convertView.findViewById(R.id.list_home_layout);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row as it was inflated or recycled.
        if (dataDayEntitiy != null) {
            int type = dataDayEntitiy.getType();
            // Types 0, 1, 2 and 5 each apply one color resource to both numbers; type 4 sets black
            // text and a white rounded background; type 3 only sets a flat background color and
            // leaves the text colors as the view already has them. Any other code changes no
            // colors.
            if (type == 0) {
                viewHolder.numOne.setTextColor(convertView.getResources().getColor(R.color.sport_text_color));
                viewHolder.numTwo.setTextColor(convertView.getResources().getColor(R.color.sport_text_color));
            } else if (type == 1) {
                viewHolder.numOne.setTextColor(convertView.getResources().getColor(R.color.sleep_text_color));
                viewHolder.numTwo.setTextColor(convertView.getResources().getColor(R.color.sleep_text_color));

            } else if (type == 2) {
                viewHolder.numOne.setTextColor(convertView.getResources().getColor(R.color.heart_text_color));
                viewHolder.numTwo.setTextColor(convertView.getResources().getColor(R.color.heart_text_color));
            } else if (type == 4) {
                viewHolder.numOne.setTextColor(Color.BLACK);
                viewHolder.numTwo.setTextColor(Color.BLACK);
                if (viewHolder.layout != null)
                    viewHolder.layout.setBackground(convertView.getResources().getDrawable(R.drawable.background_white_corner));

            } else if (type == 3) {
                if (viewHolder.layout != null)
                    viewHolder.layout.setBackgroundColor(0xfff4f8f9);

            } else if (type == 5) {
                viewHolder.numOne.setTextColor(convertView.getResources().getColor(R.color.run_text_color));
                viewHolder.numTwo.setTextColor(convertView.getResources().getColor(R.color.run_text_color));
            }


            // Each text is set in both branches, so a recycled row never shows text from the item
            // it held before; null becomes an empty string.
            if (dataDayEntitiy.getTitle() != null)
                viewHolder.title.setText(dataDayEntitiy.getTitle());
            else viewHolder.title.setText("");

            if (dataDayEntitiy.getInfoFirst() != null)
                viewHolder.numOne.setText(dataDayEntitiy.getInfoFirst());
            else viewHolder.numOne.setText("");

            if (dataDayEntitiy.getInfoSecond() != null)
                viewHolder.numTwo.setText(dataDayEntitiy.getInfoSecond());
            else viewHolder.numTwo.setText("");

            if (dataDayEntitiy.getUnitFirst() != null)
                viewHolder.tipOne.setText(dataDayEntitiy.getUnitFirst());
            else viewHolder.tipOne.setText("");

            if (dataDayEntitiy.getUnitSecond() != null)
                viewHolder.tipTwo.setText(dataDayEntitiy.getUnitSecond());
            else viewHolder.tipTwo.setText("");
        }

        return convertView;
    }


    /**
     * Caches the five text views and the optional container of one row so getView can rebind
     * without searching the view tree again.
     */
    private class ViewHolder {
        private TextView title;
        private TextView tipOne;
        private TextView tipTwo;
        private TextView numOne;
        private TextView numTwo;
        private ConstraintLayout layout;
    }
}
