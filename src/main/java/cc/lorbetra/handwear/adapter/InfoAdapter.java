/*
 * Binds InfoEntity items to title and content rows, in either the confirm-list layout or the
 * default info-list layout depending on the resource given to the constructor. Views are found
 * once per inflated row and reused through a ViewHolder kept in the view's tag.
 */
package cc.lorbetra.handwear.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.entity.data.InfoEntity;

import java.util.List;

public class InfoAdapter extends ArrayAdapter<InfoEntity> {
    private Context context;
    private int resource;

    public InfoAdapter(@NonNull Context context, int resource, @NonNull List<InfoEntity> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        InfoEntity infoEntity = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            // Any resource other than the confirm layout falls back to the info-list ids, so that
            // layout must define them.
            if (resource == R.layout.item_confirm_list){
                viewHolder.content = convertView.findViewById(R.id.item_confirm_content);
                viewHolder.title = convertView.findViewById(R.id.item_confirm_title);
            } else {
                viewHolder.content = convertView.findViewById(R.id.info_list_content);
                viewHolder.title = convertView.findViewById(R.id.info_list_title);

            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (infoEntity != null) {
            viewHolder.title.setText(infoEntity.getTitie());
            // A null content is replaced by a fixed placeholder on the entity itself, so the item
            // keeps that value for later binds and for any other code holding the same object.
            if (infoEntity.getContent() == null) infoEntity.setContent("无");
            viewHolder.content.setText(infoEntity.getContent());
        }

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
    }
}
