/*
 * Shows the order rows of one disposition, received as a Serializable extra, and lets the user
 * close that disposition. onCreate shows a spinner, then loads the rows through getRigheOrdini one
 * second later, keeps them in arrayOrdini and binds them to the list. Refresh reloads the rows the
 * same way, and tapping a row opens InserimentoScatoleV2 with that row. Send uses checkDispoFinita
 * to choose between marking the disposition 'PR' at once and offering a forced close that first
 * deletes its rows keyed '99999999'. Every query runs on the UI thread over the one shared
 * connection from SingletonConnection.
 */
package com.example.testsingleton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OrdiniActivity extends AppCompatActivity implements Serializable {

    /**
     * Initialised before the constructor body runs, so the null check there sees whatever
     * SingletonConnection returned; every method here uses this one connection and none of them
     * closes it.
     */
    public Connection connection = SingletonConnection.getConnection();
    private ProgressDialog progress;
    ListView OrdiniList;





    /**
     * A null connection makes construction fail with this exception, so the activity is never
     * created rather than failing later on its first query.
     */
    public OrdiniActivity() throws Exception {

        if(connection == null){

            throw new Exception("IMPOSSIBILE DA CONNETTERE AL DATABASE");

        }
    }


    /**
     * Set by the delayed load and by Refresh, and read by the item-click listener; it stays null
     * until the first load runs, while the list is still empty.
     */
    private ArrayList<OrdiniObject> arrayOrdini;



    public ArrayList<OrdiniObject> getArrayOrdini() {
        return arrayOrdini;
    }

    public void setArrayOrdini(ArrayList<OrdiniObject> arrayOrdini) {
        this.arrayOrdini = arrayOrdini;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ordini);

        //inizializzare la barra di progressi
        progress = new ProgressDialog(this);
        progress.setTitle("ASPETTA");
        progress.setMessage("STO CARICANDO LE RIGHE ORDINE");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        //recupero della disposizione passata nell'intent
        ARKTDI tempDispo = (ARKTDI) getIntent().getSerializableExtra("CurrentDispo");

        //Finestra di dialogo
        AlertDialog.Builder fine = new AlertDialog.Builder(this);
        AlertDialog.Builder dispoVuota = new AlertDialog.Builder(this);

        //Elementi grafici nel layout
        OrdiniList = findViewById(R.id.listViewOrdini);



        // Permitting everything in the main thread's policy lets the JDBC calls below run on the
        // UI thread without StrictMode's network-on-main-thread check throwing.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        //con questo chiamata mostriamo la BAR di progressi mentre
        // carichiamo le righe della dispo con un intervallo
        // di un secondo e alla fine List view si caricherai automaticamente
        final Handler handler = new Handler();
        progress.show();

        // The handler belongs to the main thread, so the runnable also runs on the UI thread; the
        // one-second delay lets the spinner appear before the blocking query starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Stored in the field rather than in a local so the item-click listener indexes
                // the same list that the adapter shows.
                arrayOrdini = getRigheOrdini(tempDispo);
                CustomAdapterOrdini adapterOrdini = new CustomAdapterOrdini(arrayOrdini,getApplicationContext());
                OrdiniList.setAdapter(adapterOrdini);
                progress.cancel();

            }
        },1000);



        //Dichiare elementi grafici usati nel layout
        Button MyButton = findViewById(R.id.btnSend);
        MyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                try {

                    // A true result means rows with KEYSDI '99999999' still exist. A null result
                    // (failed query) makes the unboxing throw, the catch below shows it in a
                    // toast, and nothing is updated.
                    if(!checkDispoFinita(tempDispo)) {


                        // Setting status 'PR' takes the disposition out of getRigheOrdini's
                        // results, which require 'CO', so a later Refresh finds no rows.
                        PreparedStatement changeStato = connection.prepareStatement
                                ("UPDATE ARKTDI SET STATODIAVANZAMENTOTDI = 'PR' WHERE NRDISPOSIZIONETDI= ? AND DITTA='030'");

                        changeStato.setString(1,tempDispo.getNRDISPOSIZIONETDI());
                        changeStato.executeUpdate();
                        changeStato.close();

                        fine.setCancelable(true);
                        fine.setTitle("FINE");
                        fine.setMessage("DIPOSIZIONE FINITA");

                        AlertDialog Done = fine.create();
                        Done.setCanceledOnTouchOutside(true);
                        Done.show();


                        // CLEAR_TOP with SINGLE_TOP finishes this activity and any others above an
                        // existing DispoSpediActivity, and hands the intent to that instance
                        // instead of creating a new one.
                        Intent intent = new Intent(OrdiniActivity.this, DispoSpediActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        OrdiniActivity.this.startActivity(intent);


                    }else{


                            fine.setCancelable(true);
                            fine.setTitle("ERRORE");
                            fine.setMessage("LA DISPOSIZIONE NON PU\u00f2 ESSERE COMPLETATA: DISPOSIZIONE NON TERMINATA");

                            fine.setPositiveButton("FORZA FINE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    try {

                                        // The delete runs before the status update; if it throws,
                                        // the update is skipped and the error appears as a toast.
                                        // Once it succeeds, checkDispoFinita finds no rows for
                                        // this disposition.
                                        PreparedStatement elimina = connection.prepareStatement
                                                ("DELETE FROM ARKSDI WHERE NRDISPOSIZIONESDI = ? and KEYSDI='99999999' and DITTA = '030' ");
                                        elimina.setString(1,tempDispo.getNRDISPOSIZIONETDI());
                                        elimina.executeUpdate();
                                        elimina.close();

                                        PreparedStatement changeStato = connection.prepareStatement
                                                ("UPDATE ARKTDI SET STATODIAVANZAMENTOTDI = 'PR' WHERE NRDISPOSIZIONETDI= ? AND DITTA='030'");

                                        changeStato.setString(1,tempDispo.getNRDISPOSIZIONETDI());
                                        changeStato.executeUpdate();
                                        changeStato.close();




                                        Intent intent = new Intent(OrdiniActivity.this, DispoSpediActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        OrdiniActivity.this.startActivity(intent);

                                    } catch (Exception e) {
                                        Toast.makeText(OrdiniActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }


                                }
                            });

                            AlertDialog finitoDispoC = fine.create();
                            finitoDispoC.setCanceledOnTouchOutside(true);
                            finitoDispoC.show();
                        }




                } catch (Exception e) {
                    Toast.makeText(OrdiniActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }




            }
        });

        //refresh Button
        MyButton = findViewById(R.id.btnRefresh);
        // Refresh runs the query synchronously on the UI thread and shows no spinner.
        MyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //refresh dell'array
                arrayOrdini = getRigheOrdini(tempDispo);

                // An empty result empties the list, so taps match the field, and shows a dialog.
                if(arrayOrdini.size() == 0){
                    OrdiniList.setAdapter(new CustomAdapterOrdini(arrayOrdini,getApplicationContext()));


                    dispoVuota.setCancelable(true);
                    dispoVuota.setTitle("FINE");
                    dispoVuota.setMessage("DIPOSIZIONE vuota, premi SEND per chiudere");

                    AlertDialog Done = dispoVuota.create();
                    Done.setCanceledOnTouchOutside(true);
                    Done.show();


                }else{


                    CustomAdapterOrdini adapterOrdini = new CustomAdapterOrdini(arrayOrdini,getApplicationContext());
                    OrdiniList.setAdapter(adapterOrdini);
                    progress.cancel();

                }




            }
        });

        // pos is an index into arrayOrdini, which matches the list rows because every adapter here
        // is built from that list; any failure is only logged.
        OrdiniList.setOnItemClickListener((av, v, pos, id) -> {
            try{

                OrdiniObject obj = getArrayOrdini().get(pos);


                Intent intent = new Intent(OrdiniActivity.this, InserimentoScatoleV2.class);

                // OrdiniObject is Serializable, so it travels as a Serializable extra under the
                // key "CurrentOrdine".
                intent.putExtra("CurrentOrdine",obj);

                OrdiniActivity.this.startActivity(intent);


            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        }



    /**
     * Decides from the first rst.next() alone: TRUE if any row matches, FALSE if none. Any
     * exception, including one from a null disposition, is logged and falls through to return
     * null.
     */
    public Boolean checkDispoFinita(ARKTDI disposizione){
            //uso di PREPARESTATEMENT
            try {
                Boolean ret = false;

                PreparedStatement test = connection.prepareStatement("SELECT * FROM ARKSDI WHERE DITTA='030' and KEYSDI='99999999' AND NRDISPOSIZIONESDI= ? ");
                test.setString(1,disposizione.getNRDISPOSIZIONETDI());
                ResultSet rst = test.executeQuery();

                if(rst.next()){

                    // Closing the statement also closes rst, as JDBC requires.
                    test.close();
                    return true;

                }else
                {

                    test.close();
                    return false;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }
    /**
     * Loads the rows of one disposition for ditta '030', limited to status 'CO', department 'F',
     * order type '0' and customer records. Returns an empty list when nothing matches and after
     * any exception. It shows Toasts, so call it on the UI thread.
     */
    public ArrayList<OrdiniObject> getRigheOrdini(ARKTDI disposizione){


        try {

            // Resets the same dialog texts that onCreate set; nothing here shows or hides the
            // dialog.
            progress.setTitle("ASPETTA");
            progress.setMessage("STO CARICANDO LE RIGHE ORDINE");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            ResultSet rst;
            ArrayList<OrdiniObject> righeOrdini = new ArrayList<>();

            // Shown before any database call, so it appears even when the query then fails.
            Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();
            // Opening and closing a throwaway statement surfaces a dead connection early; the
            // exception goes to the catch and the caller gets an empty list.
            connection.createStatement().close();


            // Joins each ARKSDI row to its ARKTDI header by disposition number and to its ARKORD
            // line by order number and order progressive; only the disposition number is bound as
            // a parameter.
            PreparedStatement getRigheOrdini = connection.prepareStatement
                    ("SELECT O.CONTO,S.NRDISPOSIZIONESDI,S.REPARTOSDI,S.NUMORDINESDI,S.MARCHESDI,S.PROGRESSIVOSDI,S.PROGRESSIVOORSDI,S.PREZZOSDI,O.ARTICOLO,O.COLORE,O.CONFEZIONE,S.QUANTITASDI\n" +
                            " FROM ARKSDI S,ARKORD O,ARKTDI T WHERE S.DITTA = '030' AND T.DITTA='030' AND T.NRDISPOSIZIONETDI=S.NRDISPOSIZIONESDI AND T.STATODIAVANZAMENTOTDI='CO' AND S.REPARTOSDI='F' AND  S.DITTA = O.DITTA \n" +
                            " AND NUMORDINESDI = ORDINE AND PROGRESSIVOOR = PROGRESSIVOORSDI AND \n" +
                            "TIPORDINE = '0'  AND CLIFOR = 'C' and S.KEYSDI='99999999' and S.NRDISPOSIZIONESDI= ?");

            getRigheOrdini.setString(1,disposizione.getNRDISPOSIZIONETDI());

            rst = getRigheOrdini.executeQuery();
            while (rst.next()) {

                // The constructor's parameter order differs from the SELECT list: CONTO becomes
                // the customer, and QUANTITASDI is read with getInt and widened to the float
                // parameter.
                righeOrdini.add(new OrdiniObject(rst.getString("NRDISPOSIZIONESDI"), rst.getString("NUMORDINESDI"), rst.getString("ARTICOLO"), rst.getString("COLORE"), rst.getString("CONFEZIONE"), rst.getInt("QUANTITASDI"), rst.getString("PROGRESSIVOORSDI"), rst.getString("PROGRESSIVOSDI"), rst.getString("REPARTOSDI"), rst.getString("CONTO"), rst.getFloat("PREZZOSDI"), rst.getString("MARCHESDI")));

            }
            getRigheOrdini.close();
            return righeOrdini;


        } catch (Exception e) {
            Toast.makeText(this, ""+e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }



        // Reached only through the catch, so callers never receive null.
        return new ArrayList<>();

    }

}
