/*
 * Runs the screen that adds scanned boxes to one order line held in tempOrdine, using the shared
 * JDBC connection for every read and write on ARKSCC and ARKSDI. Typing in the box field is
 * debounced through a Handler: each edit cancels the pending check and posts input_finish_checker,
 * which tests the key against ARKSDI, the in-memory scatoleArray and ARKSCC before handing it to
 * LetturaScatola. LetturaScatola matches the box's content to the order and calls
 * InsertScatolaIniziale, which writes a marked ARKSDI row and lowers the line's '99999999' row; it
 * then updates the present-quantity and box-count views. The send button compares the present
 * quantity with the total and closes the line with EndOrdine, or with EndOrdineAnticipato, which
 * keeps the '99999999' row, before returning to OrdiniActivity.
 */
package com.example.testsingleton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The fields below are shared by onCreate, the posted checker and the dialog callbacks, which all
 * run on the main thread through the Handler and the UI listeners, so no locking is used.
 */
public class InserimentoScatoleV2 extends AppCompatActivity implements Serializable {

    /**
     * Posted by the TextWatcher once typing pauses; it picks the key, decides between adding the
     * box, reporting it as already used or reporting it as unknown, and in most outcomes refocuses
     * and clears the field for the next scan.
     */
    private Runnable input_finish_checker = new Runnable() {
        @Override
        public void run() {
            // Passes only when more than delay - 500 ms, that is 1500 ms, have gone by since the
            // last edit: an edit at t=0 posts the check for t=2000, and 2000 > 1500 lets it
            // through; since onTextChanged removes earlier posts, normally only the last edit's
            // check arrives here.
            if (System.currentTimeMillis() > last_text_edit + delay - 500){
                    // A 14-character code such as ABCDEF12345678 keeps characters 6 to 13, giving
                    // 12345678; a code of any other length is used whole as the key.
                    if(tempScatola.getText().length()==14){
                        //CODICE DA 14 CARATTERI: SI USANO GLI ULTIMI 8
                         setSCATOLAlocal(tempScatola.getText().toString().substring(6,14));
                    }else{
                        setSCATOLAlocal(tempScatola.getText().toString());
                     }
                    //CONTROLLO SE LA SCATOLA SIA GIA ESISTENTE NELL'ORDINE
                boolean esisteGia=controllaInARKSDI(SCATOLA);

                    // esisteGia2 becomes 1 if the key has any ARKSDI row of DITTA '030', whatever
                    // order line it belongs to, or if a box already accepted in this session has
                    // the same KEYSCC; a query error in controllaInARKSDI counts as not found.
                    int esisteGia2 = 0;

                    if (esisteGia==true){
                        esisteGia2 = 1;
                    }else{
                        for (int i= 0; i< scatoleArray.size();i++){
                            if((scatoleArray.get(i).getKEYSCC().compareTo(SCATOLA))==0)
                                esisteGia2 = 1;
                        }
                    }
                    //LEGGO LA SCATOLA DALL'ARKSCC
                    ASKSCC scatol_rest=new ASKSCC();
                    // Turns true only if the ARKSCC query returns at least one row; with several
                    // rows the box object keeps the last row's values.
                    boolean trovataInARKSCC=false;
                    try {
                        Toast.makeText(InserimentoScatoleV2.this,"Connected",Toast.LENGTH_SHORT).show();
                        // Creating and closing a statement makes a closed connection throw before
                        // the query; the catch then leaves trovataInARKSCC false, so the branches
                        // below treat the box as missing from ARKSCC.
                        connection.createStatement().close();
                        String query = "SELECT * FROM ARKSCC WHERE DITTA = '030' AND KEYSCC= ?";
                        PreparedStatement stmt = connection.prepareStatement(query);
                        stmt.setString(1,SCATOLA);
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next())
                        {
                            scatol_rest.setDITTA(rs.getString("DITTA"));
                            scatol_rest.setKEYSCC(rs.getString("KEYSCC"));
                            scatol_rest.setSCATOLA(rs.getString("SCATOLA"));
                            scatol_rest.setARTICOLO(rs.getString("ARTICOLO"));
                            scatol_rest.setCOLORE(rs.getString("COLORE"));
                            scatol_rest.setPARTITA(rs.getString("PARTITA"));
                            scatol_rest.setCONFEZIONE(rs.getString("CONFEZIONE"));
                            scatol_rest.setORDINECLIENTESCC(rs.getString("ORDINECLIENTESCC"));
                            scatol_rest.setCLIENTE(rs.getString("CLIENTE"));
                            scatol_rest.setPROGRESSIVOORSCC(rs.getString("PROGRESSIVOORSCC"));
                            scatol_rest.setKGNETTO(rs.getFloat("KGNETTO"));
                            scatol_rest.setKGTARA(rs.getFloat("KGTARA"));
                            scatol_rest.setMAGAZZINO(rs.getString("MAGAZZINO"));
                            scatol_rest.setCONISCC(rs.getInt("CONISCC"));
                            scatol_rest.setTIPOSCATOLASCC(rs.getString("TIPOSCATOLASCC"));
                            scatol_rest.setPROGRESSIVOSC(rs.getString("PROGRESSIVOSC"));
                            scatol_rest.setTemp(true);
                            trovataInARKSCC=true;
                        }
                        stmt.close();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // Three cases are handled; a key already used (esisteGia2 is 1) that is
                    // missing from ARKSCC matches none of them, so no dialog appears and the field
                    // keeps its text.
                    if (esisteGia2==0 && trovataInARKSCC==true){
                        // The present quantity plus this box's net weight is compared with the
                        // total shown: 87.5 + 12.5 = 100 against 100 reaches the limit and asks
                        // what to do, while 80 + 12.5 = 92.5 adds the box without asking.
                        float tempQuantita = Float.parseFloat(qtaPresente.getText().toString());
                        tempQuantita += scatol_rest.getKGNETTO();
                        // The total is read from the view, which holds the order's quantity from
                        // onCreate or the last btnEsistenza recount; inserts lower tempOrdine's
                        // quantity without rewriting this view.
                        float checkQuantita = Float.parseFloat(qtaTotale.getText().toString());

                        if(tempQuantita >= checkQuantita){
                            // The builder is a field reused for every scan; setting both buttons
                            // again replaces the listeners left from the previous box.
                            builderQTAsuperata.setCancelable(true);
                            builderQTAsuperata.setTitle("Quantità necessaria superata. ");
                            builderQTAsuperata.setMessage("Cosa vorresti fare?");
                            builderQTAsuperata.setPositiveButton("Conferma Ordine", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //PROCEDI ALL'ORDINE
                                    ASKSCC newScatola = LetturaScatola(tempScatola,SCATOLA,tempOrdine,qtaPresente,qtaTotale,nrscatole,adapterARKSCC,scatoleIniziali);
                                    // The line closes only with the box in it: a refused box, or one
                                    // of another order still waiting for the answer, leaves it open.
                                    if(!scatoleArray.contains(newScatola) || !EndOrdine(tempOrdine)) return;
                                    Intent intent = new Intent(InserimentoScatoleV2.this, OrdiniActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });
                            // This path adds the box and keeps scanning although the total is
                            // reached; LetturaScatola's own checks and dialogs may still refuse
                            // it.
                            builderQTAsuperata.setNegativeButton("Aggiungi un'altra scatola", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // PROCEDI AD INSERIRE LA SCATOLA
                                    LetturaScatola(tempScatola,SCATOLA,tempOrdine,qtaPresente,qtaTotale,nrscatole,adapterARKSCC,scatoleIniziali);

                                    tempScatola.setFocusableInTouchMode(true);
                                    tempScatola.setFocusable(true);
                                    tempScatola.requestFocus();
                                    // Clearing the field fires the TextWatcher, but with length 0
                                    // nothing is posted, so no new check starts from this reset.
                                    tempScatola.setText("");
                                }
                            });
                            AlertDialog dialog2 = builderQTAsuperata.create();
                            // Touching outside cannot dismiss it, so the user has to choose a
                            // button; the back key still cancels it because setCancelable is true.
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.show();

                        }else {
                            // Below the total the box goes straight to LetturaScatola, which still
                            // checks article, packaging and colour against the order.
                            LetturaScatola(tempScatola,SCATOLA,tempOrdine,qtaPresente,qtaTotale,nrscatole,adapterARKSCC,scatoleIniziali);
                            tempScatola.setFocusableInTouchMode(true);
                            tempScatola.setFocusable(true);
                            tempScatola.requestFocus();
                            tempScatola.setText("");
                        }

                    }else if(esisteGia2==1 && trovataInARKSCC == true){
                        // scatolaEsistente is shared with the "does not exist" message below; it
                        // has no buttons, so a touch outside or the back key closes it.
                        scatolaEsistente.setCancelable(true);
                        scatolaEsistente.setTitle("La scatola indicata apparitene già al ordine");
                        scatolaEsistente.setMessage("Continua inserimento.");
                        AlertDialog dialog = scatolaEsistente.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        tempScatola.setFocusableInTouchMode(true);
                        tempScatola.setFocusable(true);
                        tempScatola.requestFocus();
                        tempScatola.setText("");
                    }else if(esisteGia2 == 0 && trovataInARKSCC == false) {
                        // Reached when the key is unused and ARKSCC returned no row, which also
                        // happens when the ARKSCC read threw.
                        scatolaEsistente.setCancelable(true);
                        scatolaEsistente.setTitle("La scatola non esiste!!!");
                        scatolaEsistente.setMessage("Continua inserimento.");
                        AlertDialog dialog = scatolaEsistente.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        tempScatola.setFocusableInTouchMode(true);
                        tempScatola.setFocusable(true);
                        tempScatola.requestFocus();
                        tempScatola.setText("");
                    }
                }
        }
    };

    /**
     * Boxes accepted on this screen, in scan order; it is the list the adapter shows, so changes
     * need notifyDataSetChanged, and its size plus scatoleIniziali gives the box count on screen.
     */
    ArrayList<ASKSCC> scatoleArray;
    ArrayList<ASKSCC> scatoleEsistenti;
    /**
     * Taken from SingletonConnection when the instance is built; field initializers run before the
     * constructor body, so the null test there sees this value.
     */
    public Connection connection = SingletonConnection.getConnection();
    ListView listaScatole;
    CustomAdapterARKSCC adapterARKSCC;
    /**
     * Replaced in onCreate by the order passed in the intent; this empty object only lives until
     * then.
     */
    OrdiniObject tempOrdine = new OrdiniObject();
    Button btnInvia;
    TextView qtaTotale;
    TextView qtaPresente;
    TextView nrscatole;
    EditText tempScatola;
    /**
     * In milliseconds; it is both the post delay and, minus 500, the quiet time the checker
     * requires.
     */
    long delay = 2000;
    /**
     * Time of the last non-empty edit, from System.currentTimeMillis, compared by the checker.
     */
    long last_text_edit = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted checks and the JDBC
     * calls they make run on that thread.
     */
    Handler handler = new Handler();
    AlertDialog.Builder builderQTAsuperata;
    AlertDialog.Builder builderAnticipato;
    AlertDialog.Builder scatolaEsistente;
    AlertDialog.Builder SCELTAdimSCATOLA;
    boolean sceltaScatola;
    /**
     * Boxes the line already had in ARKSDI when the screen opened, from numeroScatoleIniziale.
     */
    int scatoleIniziali;
    /**
     * Key of the box being checked; set by the checker and read again by its dialog callbacks
     * after the checker has returned.
     */
    String SCATOLA = new String();

    /**
     * Throwing here makes the activity fail at creation when no connection exists, instead of
     * failing on the first query.
     */
    public InserimentoScatoleV2() throws Exception {
        if (connection == null)
            throw new Exception("IMPOSSIBILE DA CONNETTERE AL DATABASE");
    }

    public void setSCATOLAlocal(String scatola){
        SCATOLA = scatola;
    }
    public void setSceltaScatola(boolean sceltaSca) { sceltaScatola=sceltaSca; }
    public boolean getSceltaScatola(){ return  sceltaScatola; }
    public String getSCATOLAlocal(){
        return SCATOLA;
    }


    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inserimento_scatole);

        // Permitting everything lets the JDBC calls run on the main thread, where the checker and
        // the click listeners make them; the default policy would otherwise stop network access
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The order line must arrive in the CurrentOrdine extra; the queries below key on its
        // DISPOSIZIONE, PROGRESSIVOORSDI and ORDINI.
        tempOrdine = (OrdiniObject) getIntent().getSerializableExtra("CurrentOrdine");
        builderQTAsuperata = new AlertDialog.Builder(this);
        builderAnticipato = new AlertDialog.Builder(this);
        scatolaEsistente = new AlertDialog.Builder(this);
        SCELTAdimSCATOLA = new AlertDialog.Builder(this);

        qtaTotale = findViewById(R.id.txtQTAtotale);
        qtaPresente = findViewById(R.id.txtQTApresente);
        nrscatole = findViewById(R.id.txtNumeroScatole);
        tempScatola = findViewById(R.id.checkScatola);
        btnInvia = findViewById(R.id.btnInvia);

        scatoleArray = new ArrayList<ASKSCC>();

        // The adapter is built on the same list instance, so appending to scatoleArray and
        // notifying is enough to refresh the ListView.
        adapterARKSCC = new CustomAdapterARKSCC(scatoleArray,getApplicationContext());

        //NUMERO SCATOLE NEL ORDINE
       scatoleIniziali =  numeroScatoleIniziale(tempOrdine);
       // scatoleIniziali is the count of the line's ARKSDI rows minus the '99999999' row, so 4
       // rows show 3; later the view shows scatoleIniziali plus scatoleArray.size().
       nrscatole.setText(" "+scatoleIniziali);
        //INIZIALIZZO IL PROGRESSBAR
        progress=new ProgressDialog(this);
        progress.setTitle("ASPETTA");
        progress.setMessage("STO CONTROLLANDO LA SCATOLA");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        listaScatole = findViewById(R.id.listViewScatole);
        listaScatole.setAdapter(adapterARKSCC);

        //richiesta del focus per la scatola
        tempScatola.setFocusableInTouchMode(true);
        tempScatola.setFocusable(true);
        tempScatola.requestFocus();

       //INSERISCO QUANTITA PRESENTE
        float qta=0;
        // scatoleArray was just created, so the sum is 0 and the field reads 0.0; the text must
        // stay a float string because the checker, LetturaScatola and btnInvia parse it with
        // Float.parseFloat.
        for (int i=0;i<scatoleArray.size();i++){
            qta+=scatoleArray.get(i).getKGNETTO();
        }
        qtaPresente.setText(qta+"");


        //AGGIORNO LE QTA DA AVERE RAGGIUNTE
        qtaTotale.setText(tempOrdine.getQUANTITASDI()+"");
        qtaTotale.setHintTextColor(Color.GREEN);
        qtaPresente.setHintTextColor(Color.RED);

        /// controllo del keyboard per fare partire i controlli
        tempScatola.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change cancels the pending check, so a burst of keystrokes leaves only the
                // check posted after the last one.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //avvio del processo di di controllo
                if (s.length() > 0) {
                    // Only a non-empty field posts a check, so clearing the field after a scan
                    // starts nothing.
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }

            }
        });

        Button btnEsistenza = findViewById(R.id.btnEsistenza);
        btnEsistenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //RICALCOLO DELLE QTA
                float quantitaTotale = aggiornaTotale(tempOrdine);
                // The total is rebuilt from the quantities stored in ARKSDI rather than taken from
                // the intent's order object.
                qtaTotale.setText(quantitaTotale+"");
            }
        });

        btnInvia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Present below total, e.g. 92.5 against 100, asks whether to finish or suspend;
                // equal or above closes the line straight away.
                float qta1 = Float.parseFloat(qtaPresente.getText().toString());
                float qta2 = Float.parseFloat(qtaTotale.getText().toString());
                if(qta1 < qta2){
                    builderAnticipato.setCancelable(true);
                    builderAnticipato.setTitle("Quantità necessaria non completata. ");
                    builderAnticipato.setMessage("Cosa vorresti fare?");
                    builderAnticipato.setPositiveButton("FINISCI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //PROCEDI ALLA FINE
                            if(!EndOrdine(tempOrdine)) return;
                            // Reached only after EndOrdine succeeded; CLEAR_TOP with SINGLE_TOP
                            // brings back an OrdiniActivity already in the back stack and closes
                            // the screens above it, instead of stacking a new one.
                            Intent intent = new Intent(InserimentoScatoleV2.this, OrdiniActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    builderAnticipato.setNegativeButton("SOSPENDI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Suspending keeps the '99999999' row; navigation follows whether or
                            // not the updates ran, since EndOrdineAnticipato reports nothing back.
                            EndOrdineAnticipato(tempOrdine,Float.parseFloat(qtaPresente.getText().toString()));
                            Intent intent = new Intent(InserimentoScatoleV2.this, OrdiniActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog2 = builderAnticipato.create();
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();
                }else{
                    // A failed EndOrdine shows its toast and returns here, so the user stays on
                    // this screen.
                    if(!EndOrdine(tempOrdine)) return;
                    Intent intent = new Intent(InserimentoScatoleV2.this, OrdiniActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true when any ARKSDI row of DITTA '030' has this key, in any order line; no row and
     * any exception both give false.
     */
    public Boolean controllaInARKSDI(String key){
        try{
            //va a controllare se la scatola e gia nell'ARKSDI
            PreparedStatement prepSTMT = connection.prepareStatement("SELECT * from ARKSDI WHERE KEYSDI = ? and DITTA= '030'");
            prepSTMT.setString(1,key);
            ResultSet resultSet2 = prepSTMT.executeQuery();
            if(resultSet2.next())
                return true;
            else
                return false;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Each ARKSDI row of the line other than '99999999' whose key also has an ARKSCC row adds its
     * ARKSDI QUANTITASDI to the sum, raises the count and appends an entry marked temp false to
     * scatoleArray; rows whose key is missing from ARKSCC are skipped.
     */
    public void ritornaEsistenza(OrdiniObject tempOrdine, TextView qta, TextView nrscato) {
        float quantita = 0;
        int nrscatole = 0;
        try {
            PreparedStatement stmt = connection.prepareStatement("SELECT * FROM ARKSDI WHERE NRDISPOSIZIONESDI= ? AND PROGRESSIVOORSDI= ?  AND NUMORDINESDI = ? AND DITTA='030'");
            stmt.setString(1,tempOrdine.getDISPOSIZIONE());
            stmt.setString(2,tempOrdine.getPROGRESSIVOORSDI());
            stmt.setString(3,tempOrdine.getORDINI());
            ResultSet tempEsistenza = stmt.executeQuery();
            ASKSCC tempSCATOLA_ESIST = new ASKSCC();
            while(tempEsistenza.next()){
                // '99999999' is the line's remaining-quantity row that InsertScatolaIniziale
                // lowers, not a box, so it is left out of the sum and count.
                if(tempEsistenza.getString("KEYSDI").compareTo("99999999")!=0){
                    PreparedStatement stmt2 = connection.prepareStatement("SELECT * FROM ARKSCC WHERE KEYSCC= ? AND DITTA='030'");
                    stmt2.setString(1,tempEsistenza.getString("KEYSDI"));
                    ResultSet tempSCC = stmt2.executeQuery();
                    if(tempSCC.next()){
                        quantita+=tempEsistenza.getFloat("QUANTITASDI");
                        nrscatole++;
                        tempSCATOLA_ESIST.setDITTA(tempSCC.getString("DITTA"));
                        tempSCATOLA_ESIST.setKEYSCC(tempSCC.getString("KEYSCC"));
                        tempSCATOLA_ESIST.setSCATOLA(tempSCC.getString("SCATOLA"));
                        tempSCATOLA_ESIST.setARTICOLO(tempSCC.getString("ARTICOLO"));
                        tempSCATOLA_ESIST.setCOLORE(tempSCC.getString("COLORE"));
                        tempSCATOLA_ESIST.setPARTITA(tempSCC.getString("PARTITA"));
                        tempSCATOLA_ESIST.setCONFEZIONE(tempSCC.getString("CONFEZIONE"));
                        tempSCATOLA_ESIST.setORDINECLIENTESCC(tempSCC.getString("ORDINECLIENTESCC"));
                        tempSCATOLA_ESIST.setCLIENTE(tempSCC.getString("CLIENTE"));
                        tempSCATOLA_ESIST.setPROGRESSIVOORSCC(tempSCC.getString("PROGRESSIVOORSCC"));
                        tempSCATOLA_ESIST.setKGNETTO(tempSCC.getFloat("KGNETTO"));
                        tempSCATOLA_ESIST.setKGTARA(tempSCC.getFloat("KGTARA"));
                        tempSCATOLA_ESIST.setMAGAZZINO(tempSCC.getString("MAGAZZINO"));
                        tempSCATOLA_ESIST.setCONISCC(tempSCC.getInt("CONISCC"));
                        tempSCATOLA_ESIST.setTIPOSCATOLASCC(tempEsistenza.getString("TIPOSCATOLASCC"));
                        tempSCATOLA_ESIST.setPROGRESSIVOSC(tempSCC.getString("PROGRESSIVOSC"));
                        tempSCATOLA_ESIST.setTemp(false);
                        scatoleArray.add(tempSCATOLA_ESIST);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        //NESSUNA SCATOLA TROVATA
        if(quantita==0 && nrscatole==0){
            qta.setText("0");
            nrscato.setText("0");
        }
        // Runs in every case, so after an exception the count shows the rows matched before it was
        // thrown.
        nrscato.setText(nrscatole+"");
    }

    /**
     * Records one scanned box. It inserts an ARKSDI row for the box, marked MARCHESDI 'X', then
     * lowers the quantity of the line's KEYSDI '99999999' row. Both steps share one try, so a
     * failed insert skips the lowering; a failure is shown in a toast and returns false.
     */
    public boolean InsertScatolaIniziale(ASKSCC newScatola,OrdiniObject tempOrdine){
        try{
            //AGGIUNGO SCATOLA AL ARSDI CREANDO UNA NUOVA
            PreparedStatement CreateNewARKSDI = connection.prepareStatement("INSERT INTO ARKSDI (DITTA,NUMORDINESDI,KEYSDI,SCATOLASDI,PROGRESSIVOSCASDI,COLLOSDI,TIPOIMBALLOSDI,ALTEZZASDI,LUNGHEZZASDI,PROFONDITASDI,QUANTITASDI,TARA1SDI,PESOLORDOSDI,CAMPODINAMICO1SDI,NRDISPOSIZIONESDI,PROGRESSIVOORSDI,PROGRESSIVOSDI,REPARTOSDI,PREZZOSDI,MARCHESDI)" +
                    " VALUES('030',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            CreateNewARKSDI.setString(1,tempOrdine.getORDINI());
            CreateNewARKSDI.setString(2,newScatola.getKEYSCC());
            CreateNewARKSDI.setString(3,newScatola.getSCATOLA());
            CreateNewARKSDI.setString(4,newScatola.getPROGRESSIVOSC());
            // COLLOSDI takes characters 3 to 7 of KEYSCC, so "12345678" gives "45678". A key
            // shorter than 8 characters throws; the catch shows it and no row is inserted.
            CreateNewARKSDI.setString(5,newScatola.getKEYSCC().substring(3,8));
            CreateNewARKSDI.setString(6,newScatola.getTIPOSCATOLASCC());
            // Height, length and depth are written as 0.
            CreateNewARKSDI.setInt(7,0);
            CreateNewARKSDI.setInt(8,0);
            CreateNewARKSDI.setInt(9,0);
            CreateNewARKSDI.setFloat(10,newScatola.getKGNETTO());
            CreateNewARKSDI.setFloat(11,newScatola.getKGTARA());
            // Gross weight is net plus tare, e.g. 12.5 + 0.8 = 13.3.
            CreateNewARKSDI.setFloat(12,newScatola.getKGNETTO()+newScatola.getKGTARA());
            String conisc;
            // CONISCC is left-padded with zeros to five digits for 0 to 999: 7 gives 00007, 42
            // gives 00042, 123 gives 00123; values of 1000 or more get six digits, e.g. 001000.
            if(newScatola.getCONISCC()>=100){
                conisc = "00"+String.valueOf(newScatola.getCONISCC());
            }else if(newScatola.getCONISCC()>=10){
                conisc = "000"+String.valueOf(newScatola.getCONISCC());
            }else{
                conisc = "0000"+String.valueOf(newScatola.getCONISCC());
            }
            // Built from MAGAZZINO, the padded CONISCC, ten zeros and the order's quantity as
            // text, e.g. MAGAZZINO 01, CONISCC 7 and quantity 100.0 give 0100007 + 0000000000 +
            // 100.0; the quantity is the one before this box lowers it below.
            CreateNewARKSDI.setString(13,newScatola.getMAGAZZINO()+conisc+"0000000000"+String.valueOf(tempOrdine.getQUANTITASDI()));
            CreateNewARKSDI.setString(14,tempOrdine.getDISPOSIZIONE());
            CreateNewARKSDI.setString(15,tempOrdine.getPROGRESSIVOORSDI());
            CreateNewARKSDI.setString(16,tempOrdine.getPROGRESSIVOSDI());
            CreateNewARKSDI.setString(17,tempOrdine.getREPARTOSDI());
            CreateNewARKSDI.setFloat(18,tempOrdine.getPREZZOSDI());
            CreateNewARKSDI.setString(19,"X");
            CreateNewARKSDI.executeUpdate();
            CreateNewARKSDI.close();

            //AGGIORNO QUANTITA NELL'ARKSDI ORIGINALE
            PreparedStatement UPDATE99999999 = connection.prepareStatement("UPDATE ARKSDI SET QUANTITASDI = ? WHERE NRDISPOSIZIONESDI= ? AND PROGRESSIVOORSDI = ? AND NUMORDINESDI= ? AND DITTA='030' AND KEYSDI='99999999'");
            // The line's KEYSDI '99999999' row is set to tempOrdine's quantity minus this box's
            // net weight, e.g. 100 - 12.5 = 87.5. tempOrdine is lowered only once the update ran.
            float tempQTA = tempOrdine.getQUANTITASDI()-newScatola.getKGNETTO();
            UPDATE99999999.setFloat(1,tempQTA);
            UPDATE99999999.setString(2,tempOrdine.getDISPOSIZIONE());
            UPDATE99999999.setString(3,tempOrdine.getPROGRESSIVOORSDI());
            UPDATE99999999.setString(4,tempOrdine.getORDINI());
            UPDATE99999999.executeUpdate();
            UPDATE99999999.close();
            tempOrdine.setQUANTITASDI(tempQTA);
            return true;
        }catch(Exception ex){
            Toast.makeText(this, ""+ex, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the order line. It first clears MARCHESDI on every ARKSDI row of the line, including
     * the 'X' rows written by InsertScatolaIniziale, and then deletes the line's KEYSDI '99999999'
     * row. An error in the update skips the delete; an error is shown in a toast and returns
     * false, so the caller stays on this screen.
     */
    public boolean EndOrdine(OrdiniObject order){
        try{
            PreparedStatement UPDATEARKSDI = connection.prepareStatement("UPDATE ARKSDI SET MARCHESDI=' ' WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and DITTA = '030'");
            UPDATEARKSDI.setString(1,order.getDISPOSIZIONE());
            UPDATEARKSDI.setString(2,order.getORDINI());
            UPDATEARKSDI.setString(3,order.getPROGRESSIVOORSDI());
            UPDATEARKSDI.executeUpdate();
            UPDATEARKSDI.close();
            //ELIMINO 99999999
            PreparedStatement DELETEARKSDI = connection.prepareStatement("DELETE FROM ARKSDI WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI='99999999' and DITTA = '030' ");
            DELETEARKSDI.setString(1,order.getDISPOSIZIONE());
            DELETEARKSDI.setString(2,order.getORDINI());
            DELETEARKSDI.setString(3,order.getPROGRESSIVOORSDI());
            DELETEARKSDI.executeUpdate();
            DELETEARKSDI.close();
            return true;
        }catch(Exception ex){
            Toast.makeText(this, ""+ex, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            return false;
        }
    }
    /**
     * Returns the sum of QUANTITASDI over the ARKSDI rows of the line, or 0 on any error;
     * btnEsistenza writes the result as the new total.
     */
    public float aggiornaTotale(OrdiniObject tempOrdine){
        float quantita = 0;
        float totale;
        float daSottrarre;
        try{
            //SOMMA DI TUTTE
            PreparedStatement sommaTotale = connection.prepareStatement("SELECT SUM(QUANTITASDI) AS QUANTITATOTALE FROM ARKSDI WHERE NRDISPOSIZIONESDI= ? AND PROGRESSIVOORSDI = ? AND NUMORDINESDI=?");
            sommaTotale.setString(1,tempOrdine.getDISPOSIZIONE());
            sommaTotale.setString(2,tempOrdine.getPROGRESSIVOORSDI());
            sommaTotale.setString(3,tempOrdine.getORDINI());
            ResultSet rsTotale = sommaTotale.executeQuery();
            // A SUM query returns one row; when no rows match, the SQL NULL reads as 0 through
            // getFloat.
            totale = rsTotale.next() ? rsTotale.getFloat("QUANTITATOTALE") : 0;
            //QUANTITA DA SOTTRARRE
            PreparedStatement sommaDaSottrarre = connection.prepareStatement("SELECT SUM(QUANTITASDI) AS QUANTITATOTALE FROM ARKSDI WHERE NRDISPOSIZIONESDI= ? AND PROGRESSIVOORSDI = ? AND NUMORDINESDI=?");
            sommaDaSottrarre.setString(1,tempOrdine.getDISPOSIZIONE());
            sommaDaSottrarre.setString(2,tempOrdine.getPROGRESSIVOORSDI());
            sommaDaSottrarre.setString(3,tempOrdine.getORDINI());
            ResultSet rsDaSottrarre = sommaDaSottrarre.executeQuery();
            // rsTotale has already passed its single row, so this next() returns false and
            // daSottrarre takes quantita, 0; the result is the plain sum, e.g. '99999999' at 87.5
            // plus a 12.5 box gives 100.
            daSottrarre = rsTotale.next() ? rsDaSottrarre.getFloat("QUANTITASDI") : quantita;
        }catch (Exception ex){
            ex.printStackTrace();
            return 0;
        }
        return totale - daSottrarre;
    }

    /**
     * Clears MARCHESDI only on rows whose KEYSDI matches a box accepted in this session, leaving
     * other rows and the '99999999' row with its quantity as they are; errors are only printed,
     * and the FINE dialog appears only when every update ran.
     */
    public void EndOrdineAnticipato(OrdiniObject order,float qta){
        try {
            //AGGIORNO MA LASCO LE QTA E LA SCATOLA 99999999
            for (int i=0;i<scatoleArray.size();i++) {
                PreparedStatement UPDATEARKSDI = connection.prepareStatement("UPDATE ARKSDI SET MARCHESDI= ' ' WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI= ? and DITTA = '030'");
                UPDATEARKSDI.setString(1, order.getDISPOSIZIONE());
                UPDATEARKSDI.setString(2, order.getORDINI());
                UPDATEARKSDI.setString(3, order.getPROGRESSIVOORSDI());
                UPDATEARKSDI.setString(4, scatoleArray.get(i).getKEYSCC());
                UPDATEARKSDI.executeUpdate();
            }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("FINE");
                builder.setMessage("RIGA ORDINE COMPLETATA SENZA RIEMPIRE LA QUANTITA' RICHIESTA");
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Reads the box again from ARKSCC and adds it only when ARTICOLO, CONFEZIONE and COLORE equal
     * the order's. It returns the box when it is added directly, and also when the "other order"
     * dialog is shown, before the user answers. It returns null on a content mismatch, when the
     * box's row cannot be stored, or on any exception.
     */
    public ASKSCC LetturaScatola(TextView txt,String scatola, OrdiniObject ordine, TextView qtaP,TextView qtaTot,TextView nrscatole,CustomAdapterARKSCC adapterARKSCC,int scatoleOriginale){
        ASKSCC scatol_rest=new ASKSCC();
        try {
            Toast.makeText(InserimentoScatoleV2.this,"Connected",Toast.LENGTH_SHORT).show();
            connection.createStatement().close();
            String query = "SELECT * FROM ARKSCC WHERE DITTA = '030' AND KEYSCC= ?";
            PreparedStatement stmt = connection.prepareStatement(query);
            stmt.setString(1,scatola);
            ResultSet rs = stmt.executeQuery();
            // If several rows match, the last one's values stay in scatol_rest.
            while (rs.next())
            {
                scatol_rest.setDITTA(rs.getString("DITTA"));
                scatol_rest.setKEYSCC(rs.getString("KEYSCC"));
                scatol_rest.setSCATOLA(rs.getString("SCATOLA"));
                scatol_rest.setARTICOLO(rs.getString("ARTICOLO"));
                scatol_rest.setCOLORE(rs.getString("COLORE"));
                scatol_rest.setPARTITA(rs.getString("PARTITA"));
                scatol_rest.setCONFEZIONE(rs.getString("CONFEZIONE"));
                scatol_rest.setORDINECLIENTESCC(rs.getString("ORDINECLIENTESCC"));
                scatol_rest.setCLIENTE(rs.getString("CLIENTE"));
                scatol_rest.setPROGRESSIVOORSCC(rs.getString("PROGRESSIVOORSCC"));
                scatol_rest.setKGNETTO(rs.getFloat("KGNETTO"));
                scatol_rest.setKGTARA(rs.getFloat("KGTARA"));
                scatol_rest.setMAGAZZINO(rs.getString("MAGAZZINO"));
                scatol_rest.setCONISCC(rs.getInt("CONISCC"));
                scatol_rest.setTIPOSCATOLASCC(rs.getString("TIPOSCATOLASCC"));
                scatol_rest.setPROGRESSIVOSC(rs.getString("PROGRESSIVOSC"));
                scatol_rest.setTemp(true);
            }
            stmt.close();

            //INSERISCO LA SCATOLA
            if(ordine.getARTICOLO().compareTo(scatol_rest.getARTICOLO())==0 && ordine.getCONFEZIONE().compareTo(scatol_rest.getCONFEZIONE())==0 && ordine.getCOLORE().compareTo(scatol_rest.getCOLORE())==0){
                // ORDINECLIENTESCC equal to '000000' or to the order's ORDINI adds the box
                // directly; any other value asks the user first.
                if(scatol_rest.getORDINECLIENTESCC().compareTo("000000")==0 || scatol_rest.getORDINECLIENTESCC().compareTo(ordine.getORDINI())==0){
                    // The box is counted and listed only once its row is stored.
                    if(!InsertScatolaIniziale(scatol_rest,ordine)) return null;
                    float kilie = scatol_rest.getKGNETTO();
                    float temp = Float.parseFloat(qtaP.getText().toString());
                    // Adds the box's net weight to the shown quantity, e.g. 80.0 plus 12.5 becomes
                    // 92.5.
                    qtaP.setText(""+(temp+kilie));
                    txt.setText("");
                    scatoleArray.add(scatol_rest);
                    adapterARKSCC.notifyDataSetChanged();
                    // The count is the boxes already on the line plus those accepted here, e.g. 3
                    // + 2 shows 5.
                    InserimentoScatoleV2.this.nrscatole.setText((scatoleOriginale+scatoleArray.size())+"");
                }else{
                    //LA SCATOLA E ASSEGNATA AD UN ALTRO ORDINE CLIENTE
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("La scatola appartiene ad un altro ordine");
                    builder.setMessage("Cosa vorresti fare?");
                    builder.setPositiveButton("Inserisci comunque.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Runs the same insert and view updates as the direct path, only
                                // if the user confirms; a failed insert leaves the list and views
                                // unchanged.
                                if(!InsertScatolaIniziale(scatol_rest,ordine)) return;
                                float kilie = scatol_rest.getKGNETTO();
                                float temp = Float.parseFloat(qtaP.getText().toString());
                                qtaP.setText(""+(temp+kilie));
                                txt.setText("");
                                scatoleArray.add(scatol_rest);
                                adapterARKSCC.notifyDataSetChanged();
                                InserimentoScatoleV2.this.nrscatole.setText((scatoleOriginale+scatoleArray.size())+"");

                        }
                    });
                    // Ignoring just closes the dialog; nothing is written and the list is
                    // unchanged.
                    builder.setNegativeButton("Ignora inserimento.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }


            }else{
                //SCATOLA NON PUO ESSERE INSERITA
                //con un semplice alert
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("La scatola non può essere aggiunta");
                builder.setMessage("Il contenuto della scatola non coincide con l'ordine");
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
            return  null;
        }
        return scatol_rest;
    }

    /**
     * Scans the list by KEYSCC with Objects.equals, so null keys compare without throwing; it
     * stops at the first match and gives false for an empty list.
     */
    public Boolean controllaEsistenzaScatola(ArrayList<ASKSCC> listaAppoggio,String scatola){
        for (int i = 0; i<listaAppoggio.size();i++){
            if (Objects.equals(listaAppoggio.get(i).getKEYSCC(), scatola)){
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the line's ARKSDI rows and subtracts one for the '99999999' row, e.g. 4 rows give 3;
     * no rows give -1, and a query error leaves 0.
     */
    public int  numeroScatoleIniziale(OrdiniObject ordine){
        int numeroScatole = 0;
        try {
            PreparedStatement stmt = connection.prepareStatement("SELECT COUNT(*) AS NUMEROSCATOLE FROM ARKSDI WHERE DITTA='030' AND NRDISPOSIZIONESDI= ? AND PROGRESSIVOORSDI = ? AND NUMORDINESDI= ?");
            stmt.setString(1,ordine.getDISPOSIZIONE());
            stmt.setString(2,ordine.getPROGRESSIVOORSDI());
            stmt.setString(3,ordine.getORDINI());
            ResultSet rs = stmt.executeQuery();
            if(rs.next()){
                numeroScatole = rs.getInt("NUMEROSCATOLE")-1;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return numeroScatole;
    }

    /**
     * Copies each row of an ARSCC and ARKSDI join for the order into an ASKSCC with DITTA set to
     * '030' and temp true, and appends it to scatoleArray without notifying the adapter; errors
     * are only printed.
     */
    public void scatolePresenti(OrdiniObject ordine){
        try {
            PreparedStatement stmt = connection.prepareStatement("SELECT * FROM ARSCC S, ARKSDI R ON S.KEYSCC=R.KEYSDI AND R.NRDISPOSIZIONESDI= ? AND R.PROGRESSIVOORSDI = ? AND R.ORDINI = ? AND R.DITTA=S.DITTA  AND R.DITTA='030'");
            stmt.setString(1,ordine.getARTICOLO());
            stmt.setString(2,ordine.getCOLORE());
            stmt.setString(3,ordine.getCONFEZIONE());
            stmt.setString(4,ordine.getDISPOSIZIONE());
            ResultSet rs = stmt.executeQuery();
            ASKSCC tempSCC = new ASKSCC();
            while(rs.next()){
                tempSCC.setDITTA("030");
                tempSCC.setKEYSCC(rs.getString("KEYSCC"));
                tempSCC.setSCATOLA(rs.getString("SCATOLA"));
                tempSCC.setARTICOLO(rs.getString("ARTICOLO"));
                tempSCC.setCOLORE(rs.getString("COLORE"));
                tempSCC.setPARTITA(rs.getString("PARTITA"));
                tempSCC.setCONFEZIONE(rs.getString("CONFEZIONE"));
                tempSCC.setORDINECLIENTESCC(rs.getString("ORDINECLIENTESCC"));
                tempSCC.setCLIENTE(rs.getString("CLIENTE"));
                tempSCC.setPROGRESSIVOORSCC(rs.getString("PROGRESSIVOORSCC"));
                tempSCC.setKGNETTO(rs.getFloat("KGNETTO"));
                tempSCC.setKGTARA(rs.getFloat("KGTARA"));
                tempSCC.setMAGAZZINO(rs.getString("MAGAZZINO"));
                tempSCC.setCONISCC(rs.getInt("CONISCC"));
                tempSCC.setTIPOSCATOLASCC(rs.getString("TIPOSCATOLASCC"));
                tempSCC.setPROGRESSIVOSC(rs.getString("PROGRESSIVOSC"));
                tempSCC.setTemp(true);
                scatoleArray.add(tempSCC);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
