/*
 * Turns a list of OrdiniObject records into rows built from row_ordini, using the same reuse,
 * animation and binding steps as the other list adapters here. getView fills six labelled texts
 * and tags the info icon with the row position, which onClick later reads to fetch the record.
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

import java.util.ArrayList;

public class CustomAdapterOrdini extends ArrayAdapter<OrdiniObject> implements View.OnClickListener{

    private ArrayList<OrdiniObject> ordiniObjects;
    Context mContext;

    /**
     * Caches the seven child views of one row, carried in the row's tag, so reused rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView ordine;
        TextView articolo;
        TextView colore;
        TextView confezione;
        TextView quantita;
        TextView disposizione;
        ImageView info;
    }



    public CustomAdapterOrdini(ArrayList<OrdiniObject> data, Context context) {
        super(context, R.layout.row_ordini, data);
        this.ordiniObjects= data;

        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        // The tag is the Integer position that getView wrote at the last bind of that row, so it
        // names the record currently shown, not the one the row first held.
        int position = (Integer) v.getTag();
        OrdiniObject ordiniObject = getItem(position);

        switch (v.getId())
        {
            case R.id.item_info:

                break;
        }
    }


    /**
     * Holds -1 before any row is bound, so row 0 counts as a move down and gets up_from_bottom.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        OrdiniObject ordiniObject = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        CustomAdapterOrdini.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new CustomAdapterOrdini.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_ordini, parent, false);

            viewHolder.ordine = convertView.findViewById(R.id.ordine);
            viewHolder.articolo = convertView.findViewById(R.id.articolo);
            viewHolder.colore = convertView.findViewById(R.id.colore);
            viewHolder.confezione = convertView.findViewById(R.id.confezione);
            viewHolder.quantita = convertView.findViewById(R.id.quantita);
            // The field named disposizione is backed by the dispo id in the layout.
            viewHolder.disposizione = convertView.findViewById(R.id.dispo);
            viewHolder.info = convertView.findViewById(R.id.item_info);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // For example, binding rows 3 then 7 animates both with up_from_bottom; a later bind of
        // row 4 gives 4 > 7 as false and uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Every label is rewritten on each bind, so a reused row never keeps the text of its
        // previous record.
        viewHolder.ordine.setText("Ordine: "+ordiniObject.getORDINI());
        viewHolder.articolo.setText("Articolo: "+ordiniObject.getARTICOLO());
        viewHolder.colore.setText("Colore: "+ordiniObject.getCOLORE());
        viewHolder.confezione.setText("Confezione: "+ordiniObject.getCONFEZIONE());
        viewHolder.quantita.setText("Quantità: "+String.valueOf(ordiniObject.getQUANTITASDI()));
        viewHolder.disposizione.setText("Disposizione: "+ordiniObject.getDISPOSIZIONE());

        // The listener and tag are reapplied on each bind, not only when the row is inflated, so a
        // reused icon reports its current position.
        viewHolder.info.setOnClickListener(this);
        viewHolder.info.setTag(position);

        // Return the completed view to render on screen
        return convertView;

    }
}
