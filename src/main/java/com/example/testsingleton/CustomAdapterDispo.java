/*
 * Turns a list of ARKTDI records into list rows built from row_dispo. getView either inflates a
 * new row and stores a ViewHolder of its child views in the row's tag, or takes that holder back
 * from a reused row. It then animates the row and writes all five record values behind their
 * labels.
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

public class CustomAdapterDispo extends ArrayAdapter<ARKTDI> implements View.OnClickListener{

    private ArrayList<ARKTDI> disposizioni;
    Context mContext;

    /**
     * One holder exists per inflated row and is found again through the row's tag, so other code
     * must not replace that tag.
     */
    private static class ViewHolder {
        TextView nrdispo;
        TextView datadispo;
        TextView clientedispo;
        TextView nomeclienteDispo;
        TextView destinazionecliente;
        ImageView info;

    }



    public CustomAdapterDispo(ArrayList<ARKTDI> data, Context context) {
        super(context, R.layout.row_dispo, data);

        this.disposizioni=data;

        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();
        ARKTDI arktdi = getItem(position);

        switch (v.getId())
        {
            case R.id.item_info:

                break;
        }
    }


    /**
     * Shared across all getView calls of this adapter; the starting value of -1 makes the first
     * bound row, position 0, use the up_from_bottom animation.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ARKTDI arktdi = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        CustomAdapterDispo.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no row is available for reuse, so a new one is inflated with
        // attachToRoot set to false, leaving the list view to add it itself.
        if (convertView == null) {

            viewHolder = new CustomAdapterDispo.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_dispo, parent, false);

            viewHolder.nrdispo = convertView.findViewById(R.id.nrdispo);
            viewHolder.datadispo = convertView.findViewById(R.id.datadispo);
            viewHolder.clientedispo = convertView.findViewById(R.id.clientedispo);
            viewHolder.info = convertView.findViewById(R.id.item_info);
            viewHolder.nomeclienteDispo = convertView.findViewById(R.id.nomeclienteDispo);
            viewHolder.destinazionecliente = convertView.findViewById(R.id.destinazionecliente);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomAdapterDispo.ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Compares with the previous position: binding rows 0, 1 and 2 uses up_from_bottom each
        // time, then going back to row 1 gives 1 > 2 as false and uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Every text is set on each call, overwriting whatever a reused row showed for an earlier
        // record.
        viewHolder.nrdispo.setText("Numero Disposizione: "+arktdi.getNRDISPOSIZIONETDI());
        viewHolder.datadispo.setText("Data Disposizione: " + arktdi.getDATADISPOSIZIONETDI());
        viewHolder.clientedispo.setText("Cliente: " + arktdi.getCLIENTETDI());
        viewHolder.nomeclienteDispo.setText("Nome Cliente: "+arktdi.getNomeclientedispo());
        viewHolder.destinazionecliente.setText("Destinazione: "+arktdi.getDestinazionecliente());




        // Return the completed view to render on screen
        return convertView;

    }
}
