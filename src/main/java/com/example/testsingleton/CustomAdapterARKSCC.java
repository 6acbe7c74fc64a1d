/*
 * Turns a list of ASKSCC records into list rows built from row_scatola. getView inflates a new row
 * or reuses an old one, animates it and writes the record's values into its text views, while
 * onClick reacts to the info icon. The two methods are linked through the icon's tag: getView sets
 * it to the row position, and onClick reads it back to find the record.
 */
package com.example.testsingleton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class CustomAdapterARKSCC extends ArrayAdapter<ASKSCC> implements View.OnClickListener{

    private ArrayList<ASKSCC> askscc;
    Context mContext;

    /**
     * Caches the row's child views in the row's tag, so reused rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView keyscc;
        TextView articolo;
        TextView colore;
        TextView confezione;
        TextView kgnetto;
        ImageView info;
    }

    public CustomAdapterARKSCC(ArrayList<ASKSCC> data, Context context) {
        super(context, R.layout.row_scatola, data);
        this.askscc= data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        // Only the info icon registers this listener, and getView tags it with an Integer position
        // on every bind, so the cast holds for clicks coming from this adapter.
        int position = (Integer) v.getTag();
        ASKSCC arkscc = getItem(position);

        switch (v.getId()) {
            case R.id.item_info:
                Snackbar.make(v, "Articolo " + arkscc.getARTICOLO(), Snackbar.LENGTH_LONG)
                        .setAction("No action", null).show();
                break;
        }
    }

    /**
     * Position of the previously bound row; it starts at -1 so the very first row, position 0,
     * counts as moving downward.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ASKSCC arkscc = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        CustomAdapterARKSCC.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new CustomAdapterARKSCC.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_scatola, parent, false);
            viewHolder.keyscc = convertView.findViewById(R.id.keyscc);
            viewHolder.articolo = convertView.findViewById(R.id.articolo);
            viewHolder.colore = convertView.findViewById(R.id.colore);
            viewHolder.confezione = convertView.findViewById(R.id.confezione);
            viewHolder.kgnetto = convertView.findViewById(R.id.kgnetto);
            viewHolder.info = convertView.findViewById(R.id.item_info);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Picks the animation from the scroll direction: after rows 0 to 5 are bound, binding row
        // 2 again gives 2 > 5 as false and uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.keyscc.setText("Barcode: " + arkscc.getKEYSCC());
        viewHolder.articolo.setText("Articolo: " + arkscc.getARTICOLO());
        viewHolder.colore.setText("Colore: " + arkscc.getCOLORE());
        viewHolder.confezione.setText("Confezione: " + arkscc.getCONFEZIONE());
        viewHolder.kgnetto.setText(String.valueOf(arkscc.getKGNETTO()));

        viewHolder.info.setOnClickListener(this);
        // Set on every bind, not only when the row is inflated, so a reused row carries its new
        // position rather than the position of the record it showed before.
        viewHolder.info.setTag(position);

        // Return the completed view to render on screen
        return convertView;

    }
}
