package com.example.testsingleton;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Same screen as DispoSpediActivity, except that the adapter is kept in a field. MainActivity
 * opens this one.
 */
public class DispoSpediActivityV2 extends AppCompatActivity {

    public Connection connection;
    ListView DispoList;
    CustomAdapterDispo adapterDispo;
    private ArrayList<ARKTDI> arrayDisposizioni;
    private ProgressDialog progress;
    /**
     * Runs at instantiation, before onCreate. The activity cannot be created without a non-null
     * connection, so the methods below rely on it.
     */
    public DispoSpediActivityV2() throws Exception {
        // Connection for this activity
        connection= SingletonConnection.getConnection();
        // Check if connection is null throw new exception
        if (connection == null){
            throw new Exception("IMPOSSIBILE DA CONNETTERE AL DATABASE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispo_spedi);


        //********************************PROGRESS DIALOG*********************************

        progress = new ProgressDialog(this);
        progress.setTitle("ASPETTA");
        progress.setMessage("STO CARICANDO LE DISPOSIZIONI");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);



        // Reference for DispoList
        DispoList= findViewById(R.id.listViewDispo);

        // Main Thread activity FOR REMOTE DATABASE CONNECTION
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            // The queries run on the main thread. This policy lets StrictMode allow the network
            // access instead of rejecting it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Shown first, so the 1000 ms delay gives the spinner time to appear before the blocking
        // query starts.
        progress.show();

        // Load the list after a delay, then dismiss the dialog
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // On Create i get and initialize the Disposizioni List and his CustomAdapterDispo.
                arrayDisposizioni = getDisposizioni();
                // arrayDisposizioni is empty if the query failed. The adapter is stored in
                // adapterDispo so it stays reachable after this callback.
                adapterDispo = new CustomAdapterDispo(arrayDisposizioni,getApplicationContext());
                DispoList.setAdapter(adapterDispo);
                progress.cancel();
            }
        }, 1000);


        // Set setOnItemClickListener
        DispoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // i indexes the list the adapter shows, not a new query, so the tapped row
                    // opens even if the database changed since the load.
                    ARKTDI currentDispo = arrayDisposizioni.get(i);
                    Intent intent = new Intent(DispoSpediActivityV2.this,OrdiniActivity.class);
                    intent.putExtra("CurrentDispo",currentDispo);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }

    // Get Disposizioni con i nomi e gli indirizzi dei clienti dalla tabella ARKCLI
    public ArrayList<ARKTDI> getDisposizioni(){
        try {

            ArrayList<ARKTDI> listOfDisposizioni = new ArrayList<>();
            PreparedStatement stmt = connection.prepareStatement("SELECT * FROM ARKTDI WHERE DITTA='030'");
            ResultSet rsDisposizioni = stmt.executeQuery();

            // Rows are kept only when the status equals "CO"; a null status is skipped.
            while(rsDisposizioni.next()){
                // Controllo che sia tutto completo altrimenti non fare nulla
                if("CO".equals(rsDisposizioni.getString("STATODIAVANZAMENTOTDI"))){
                    // Executed once per kept row; the disposizione number is passed as the single
                    // bound parameter.
                    PreparedStatement stmt2 = connection.prepareStatement("SELECT ANRAG,ANIND FROM ARKCLI C WHERE C.DITTA IN (\n" +
                            "SELECT T.DITTA FROM ARKTDI T WHERE\n" +
                            "REPARTOTDI = 'F' AND T.DITTA = '030' AND NRDISPOSIZIONETDI = ? \n" +
                            "AND C.SECONDARIO = INVIOMERCETDI \n" +
                            "AND NRDISPOSIZIONETDI IN (SELECT NRDISPOSIZIONESDI FROM ARKSDI S WHERE S.DITTA = T.DITTA AND \n" +
                            "REPARTOTDI = REPARTOSDI AND NUMORDINESDI IN (SELECT ORDINE FROM ARKORD O WHERE O.DITTA = S.DITTA\n" +
                            "AND PROGRESSIVOOR = PROGRESSIVOORSDI AND \n" +
                            "(( SEGNSPECARTELLECOLORIOR = 'Y' AND CLIENTETDI = C.CONTO)\n" +
                            "OR ( SEGNSPECARTELLECOLORIOR = ' '  AND\n" +
                            " (CASE WHEN ( IMPORTATORETDI = '000000'  ) THEN (CLIENTETDI ) ELSE ( IMPORTATORETDI ) \n" +
                            "END )  = C.CONTO ))  \n" +
                            " )))");
                    stmt2.setString(1,rsDisposizioni.getString("NRDISPOSIZIONETDI"));
                    ResultSet rsClienti = stmt2.executeQuery();
                    // Only the first client row counts. With no match, the disposizione is
                    // skipped.
                    if(rsClienti.next())
                        listOfDisposizioni.add(new ARKTDI(rsDisposizioni.getString("NRDISPOSIZIONETDI"),rsDisposizioni.getString("DATADISPOSIZIONETDI"),rsDisposizioni.getString("CLIENTETDI"),rsClienti.getString("ANRAG"),rsClienti.getString("ANIND")));
                    stmt2.close();
                }
            }
            stmt.close();
            return listOfDisposizioni;
        } catch (Exception e) {
            // After any exception the partial list is dropped and the caller gets an empty one.
            Toast.makeText(this, e + "", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
