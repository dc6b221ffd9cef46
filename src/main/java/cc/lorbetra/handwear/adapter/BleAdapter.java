/*
 * Fills each list row with a scanned band's MAC and its signal strength followed by "dBm". Rows
 * follow the order of the list handed to the constructor, and a recycled row view is reused rather
 * than inflated again.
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
import cc.lorbetra.handwear.entity.data.BleEntity;

import java.util.List;

/**
 * One row per scanned band: its MAC and signal strength.
 */
public class BleAdapter extends ArrayAdapter<BleEntity> {
    private Context context;
    private int resource;

    public BleAdapter(@NonNull Context context, int resource, @NonNull List<BleEntity> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflate only when the list offers no recycled view. Passing false keeps the row out of
        // parent, because the ListView attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        BleEntity bleEntity = getItem(position);
        // A null item leaves the row's previous text in place; otherwise an RSSI of -67 shows as
        // "-67dBm".
        if (bleEntity != null) {
            ((TextView) convertView.findViewById(R.id.bluetooth_item_mac)).setText(bleEntity.getMac());
            ((TextView) convertView.findViewById(R.id.bluetooth_item_rssi)).setText(bleEntity.getRssi() + "dBm");
        }
        return convertView;
    }
}
