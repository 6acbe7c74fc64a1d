/*
 * Fills one order line with boxes typed or scanned into a text field. Each entry ending in "ENTER"
 * is looked up in ARKSCC, checked against the order's article, package, colour and client order,
 * then written to ARKSDI with MARCHESDI 'X' and added to the on-screen list while the
 * present-weight label grows. On opening, ritornaEsistenza and scatolePresenti restore the weight,
 * the count and the list from rows still marked 'X' for the disposition. The send button either
 * closes the line through EndOrdine or suspends it through EndOrdineAnticipato, then returns to
 * OrdiniActivity. The labels double as state: their text is parsed as floats for every threshold
 * decision, and all JDBC calls run on the main thread through the shared connection.
 */
package com.example.testsingleton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Objects;

/**
 * State shared by the text watcher, the dialog buttons and the database methods lives in these
 * fields, so a box accepted in one callback is seen by the checks and closing methods in the
 * others.
 */
public class InserimentoScatole extends AppCompatActivity implements Serializable {
    public Connection connection;
    ListView listaScatole;
    /**
     * Boxes on this order line, in the order they were loaded or added. The adapter shows this
     * list, the watcher checks new keys against it for duplicates, and the End methods walk it,
     * using each index to number inserted rows.
     */
    ArrayList<ASKSCC> scatoleArray;
    ArrayList<ASKSCC> scatoleEsistenti;
    private ProgressDialog progress;
    /**
     * Key of the most recent complete input. The watcher sets it through setSCATOLAlocal before
     * querying, and the dialog buttons read it when they later call LetturaScatola.
     */
    String SCATOLA = new String();
    boolean sceltaScatola;


    /**
     * Construction fails with an exception when SingletonConnection returns null, so an instance
     * always starts with a connection.
     */
    public InserimentoScatole() throws Exception {
        this.connection = SingletonConnection.getConnection();

        if (connection == null) {

            throw new Exception("IMPOSSIBILE DA CONNETTERE AL DATABASE");
        }

    }

    public void setSCATOLAlocal(String scatolaGlobal) {
        SCATOLA = scatolaGlobal;
    }

    public void setSceltaScatola(boolean b) {
        this.sceltaScatola = b;
    }

    public boolean getSceltaScatola() {
        return this.sceltaScatola;
    }

    public String getSCATOLAlocal() {
        return SCATOLA;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inserimento_scatole);
        // The launching intent must carry the order line under "CurrentOrdine"; its getters feed
        // every query, label and insert below, and a missing extra leaves tempOrdine null.
        final OrdiniObject tempOrdine = (OrdiniObject) getIntent().getSerializableExtra("CurrentOrdine");
        progress = new ProgressDialog(this);
        progress.setTitle("ASPETTA");
        progress.setMessage("STO CONTROLLANDO LA SCATOLA");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Allowing everything in this thread's policy lets the JDBC calls below run on the main
        // thread, where network access is otherwise refused.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.
                    Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        this.listaScatole = findViewById(R.id.listViewScatole);
        scatoleArray = new ArrayList<>();
        // The adapter is built on scatoleArray itself; later code adds to that list and then calls
        // notifyDataSetChanged so the view redraws.
        CustomAdapterARKSCC appAdpClass = new CustomAdapterARKSCC(this.scatoleArray, this.getApplicationContext());
        this.listaScatole.setAdapter(appAdpClass);
        // Giving the input field focus at start lets entries land in it without a tap; every
        // branch that clears it asks for focus again.
        final TextView tempScatola = findViewById(R.id.checkScatola);
        tempScatola.setFocusableInTouchMode(true);
        tempScatola.setFocusable(true);
        tempScatola.requestFocus();
        Button End = findViewById(R.id.btnInvia);
        final TextView qtaTotale = findViewById(R.id.txtQTAtotale);
        final TextView qtaPresente = findViewById(R.id.txtQTApresente);
        final TextView nrscatole = findViewById(R.id.txtNumeroScatole);
        // qtaPresente and qtaTotale are later read back with Float.parseFloat, so their text must
        // stay a plain number; "" + float writes forms such as "0.0".
        float kgNettoInizialeDaScatole = 0;
        for (int i = 0; i < scatoleArray.size(); i++) {
            kgNettoInizialeDaScatole += scatoleArray.get(i).getKGNETTO();
        }
        qtaPresente.setText("" + kgNettoInizialeDaScatole);
        nrscatole.setText("" + scatoleArray.size());

        // The order quantity lives on as label text and is parsed again at each threshold check
        // below.
        final String QTAtotaleString = "" + tempOrdine.getQUANTITASDI();
        qtaTotale.setText(QTAtotaleString);
        qtaTotale.setHintTextColor(Color.GREEN);
        qtaPresente.setHintTextColor(Color.RED);
        // Builders are created once and reused across inputs; each branch sets title, message and
        // any buttons again before create(), replacing what an earlier use set.
        final AlertDialog.Builder builderQTAsuperata = new AlertDialog.Builder(this);
        final AlertDialog.Builder builderAnticipato = new AlertDialog.Builder(this);
        final AlertDialog.Builder scatolaEsistente = new AlertDialog.Builder(this);
        final AlertDialog.Builder scatolaNonesistente = new AlertDialog.Builder(this);
        // Seeds the present weight and box count from the rows already stored for this
        // disposition, so reopening an order line resumes its totals, and lists those boxes.
        ritornaEsistenza(tempOrdine, qtaPresente, nrscatole);
        // Loads the stored boxes of this disposition that match the order's article, colour and
        // package, so the duplicate check below also rejects boxes added during an earlier visit.
        scatolePresenti(tempOrdine);
        // Every edit, including the setText("") calls that clear the field, re-enters
        // onTextChanged; a cleared field fails the length test, so clearing never starts a lookup.
        tempScatola.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int counter = tempScatola.length();
                // Requiring more than six characters keeps counter - 5 at two or more, so the
                // suffix substring stays in range and a key of at least two characters remains.
                if (tempScatola.getText().length() > 6) {
                    // the input is complete once it ends with "ENTER"
                    String ENTER = tempScatola.getText().toString().substring(counter - 5, counter);
                    if (ENTER.compareTo("ENTER") == 0) {
                        // A 19-character input (14 characters plus "ENTER") yields the eight
                        // characters at positions 6 to 13 as the box key. Any other length uses
                        // the text before "ENTER" as the key.
                        if (tempScatola.getText().length() - 5 == 14) {
                            setSCATOLAlocal(tempScatola.getText().toString().substring(6, 14));
                        } else {
                            // For "AB12345ENTER", twelve characters long, the key becomes the
                            // seven characters "AB12345".
                            setSCATOLAlocal(tempScatola.getText().toString().substring(0, counter - 5));
                        }

                        // Duplicates are judged only against the screen's list; a stored row that
                        // scatolePresenti filtered out is not seen here.
                        boolean scatolaEsistenza = false;
                        for (int i = 0; i < scatoleArray.size(); i++) {
                            if (scatoleArray.get(i).getKEYSCC().compareTo(SCATOLA) == 0) {
                                scatolaEsistenza = true;
                            }
                        }
                        // Starts true and turns false only when the query yields a row, so a
                        // failed query is treated like an unknown key. With several rows, askscc
                        // keeps the values of the last one.
                        boolean scatolaNonesistenza = true;
                        final ASKSCC askscc = new ASKSCC();
                        try {
                            Toast.makeText(InserimentoScatole.this, "Connected", Toast.LENGTH_SHORT).show();
                            Statement statement = connection.createStatement();
                            PreparedStatement pstmt1 = connection.prepareStatement("SELECT * FROM ARKSCC WHERE DITTA = '030' AND KEYSCC= ?");
                            pstmt1.setString(1, SCATOLA);
                            ResultSet resultSet = pstmt1.executeQuery();
                            while (resultSet.next()) {

                                askscc.setDITTA(resultSet.getString("DITTA"));
                                askscc.setKEYSCC(resultSet.getString("KEYSCC"));
                                askscc.setSCATOLA(resultSet.getString("SCATOLA"));
                                askscc.setARTICOLO(resultSet.getString("ARTICOLO"));
                                askscc.setCOLORE(resultSet.getString("COLORE"));
                                askscc.setPARTITA(resultSet.getString("PARTITA"));
                                askscc.setCONFEZIONE(resultSet.getString("CONFEZIONE"));
                                askscc.setORDINECLIENTESCC(resultSet.getString("ORDINECLIENTESCC"));
                                askscc.setCLIENTE(resultSet.getString("CLIENTE"));
                                askscc.setPROGRESSIVOORSCC(resultSet.getString("PROGRESSIVOORSCC"));
                                askscc.setKGNETTO(resultSet.getFloat("KGNETTO"));
                                askscc.setKGTARA(resultSet.getFloat("KGTARA"));
                                askscc.setMAGAZZINO(resultSet.getString("MAGAZZINO"));
                                askscc.setCONISCC(resultSet.getInt("CONISCC"));
                                askscc.setTIPOSCATOLASCC(resultSet.getString("TIPOSCATOLASCC"));
                                askscc.setPROGRESSIVOSC(resultSet.getString("PROGRESSIVOSC"));
                                askscc.setTemp(true);
                                scatolaNonesistenza = false;
                            }
                            statement.close();
                            pstmt1.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a key that is new to the list and found in ARKSCC is read; the
                        // other combinations show a dialog. A key already listed but not found, or
                        // whose query failed, matches no branch, so nothing happens and the text
                        // stays in the field.
                        if (scatolaEsistenza == false && scatolaNonesistenza == false) {
                            // Checks whether this box would reach the order total. With 80.5
                            // present, a 20.0 box and a total of "100.0", 100.5 >= 100 opens the
                            // dialog.
                            if (Float.parseFloat(qtaPresente.getText().toString()) + askscc.getKGNETTO() >= Float.parseFloat(qtaTotale.getText().toString())) {

                                builderQTAsuperata.setCancelable(true);
                                builderQTAsuperata.setTitle("Quantità necessaria superata. ");
                                builderQTAsuperata.setMessage("Cosa vorresti fare?");

                                builderQTAsuperata.setPositiveButton("Conferma Ordine", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // LetturaScatola queries the key again and applies the
                                        // compatibility checks before storing, so the weight used
                                        // in the threshold test above is not what gets stored.
                                        ASKSCC Scatola = LetturaScatola(tempScatola, SCATOLA, tempOrdine, qtaPresente, qtaTotale, nrscatole, appAdpClass);
                                        // The line closes only with the box in it: a refused box, or
                                        // one of another order still waiting for the answer, leaves it open.
                                        if (!scatoleArray.contains(Scatola) || !EndOrdine(tempOrdine)) return;
                                        // With OrdiniActivity already in the task, CLEAR_TOP with
                                        // SINGLE_TOP brings that instance back and finishes the
                                        // activities above it, this one included, instead of
                                        // stacking a new one.
                                        Intent intent = new Intent(InserimentoScatole.this, OrdiniActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);

                                    }
                                });

                                builderQTAsuperata.setNegativeButton("Aggiungi un'altra scatola", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reads and stores the box whatever the total, then clears
                                        // the field even when LetturaScatola refused the box,
                                        // ready for the next input.
                                        LetturaScatola(tempScatola, SCATOLA, tempOrdine, qtaPresente, qtaTotale, nrscatole, appAdpClass);
                                        tempScatola.setText("");
                                    }
                                });

                                AlertDialog dialogQTAsuperata = builderQTAsuperata.create();
                                // setCancelable(true) still lets the back key dismiss this dialog;
                                // then neither button runs, the box is not read and the field
                                // keeps its text.
                                dialogQTAsuperata.setCanceledOnTouchOutside(false);
                                dialogQTAsuperata.show();
                            } else {

                                // Below the total the box is read at once, with no question asked.
                                LetturaScatola(tempScatola, SCATOLA, tempOrdine, qtaPresente, qtaTotale, nrscatole, appAdpClass);
                                tempScatola.setFocusableInTouchMode(true);
                                tempScatola.setFocusable(true);
                                tempScatola.requestFocus();
                                tempScatola.setText("");
                            }


                        } else {

                            if (scatolaEsistenza == true && scatolaNonesistenza == false) {

                                scatolaEsistente.setCancelable(true);
                                scatolaEsistente.setTitle("La scatola indicata apparitene già al ordine");
                                scatolaEsistente.setMessage("Continua inserimento.");

                                AlertDialog dialogScatolaEsistente = scatolaEsistente.create();
                                dialogScatolaEsistente.setCanceledOnTouchOutside(true);
                                dialogScatolaEsistente.show();
                                // The field is cleared while the dialog shows, so the next input
                                // starts fresh.
                                tempScatola.setFocusableInTouchMode(true);
                                tempScatola.setFocusable(true);
                                tempScatola.requestFocus();
                                tempScatola.setText("");
                            } else {

                                if (scatolaEsistenza == false && scatolaNonesistenza == true) {

                                    // The duplicate-case builder is reused here; setting title and
                                    // message again replaces what that branch set.
                                    scatolaEsistente.setCancelable(true);
                                    scatolaEsistente.setTitle("La scatola non esiste!!!");
                                    scatolaEsistente.setMessage("Continua inserimento.");

                                    AlertDialog dialogScatolaNonEsistente = scatolaEsistente.create();
                                    dialogScatolaNonEsistente.setCanceledOnTouchOutside(true);
                                    dialogScatolaNonEsistente.show();
                                    tempScatola.setFocusableInTouchMode(true);
                                    tempScatola.setFocusable(true);
                                    tempScatola.requestFocus();
                                    tempScatola.setText("");
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the label values: under the total the user chooses between finishing
                // and suspending, while at or above it the line is finished without asking.
                if (Float.parseFloat(qtaPresente.getText().toString()) < Float.parseFloat(qtaTotale.getText().toString())) {

                    builderAnticipato.setCancelable(true);
                    builderAnticipato.setTitle("Quantità necessaria non completata. ");
                    builderAnticipato.setMessage("Cosa vorresti fare?");


                    builderAnticipato.setPositiveButton("FINISCI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A failed EndOrdine keeps the user on this screen with the boxes
                            // still listed.
                            if (!EndOrdine(tempOrdine)) return;

                            Intent intent = new Intent(InserimentoScatole.this, OrdiniActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                        }
                    });

                    builderAnticipato.setNegativeButton("SOSPENDI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the present weight truncated to an int, so "42.7" becomes 42.
                            // EndOrdineAnticipato returns nothing, so this branch goes back to the
                            // order list whatever happened inside it.
                            EndOrdineAnticipato(tempOrdine, (int) Float.parseFloat(qtaPresente.getText().toString()));
                            Intent intent = new Intent(InserimentoScatole.this, OrdiniActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });


                    AlertDialog dialogQTAincompleta = builderAnticipato.create();
                    dialogQTAincompleta.setCanceledOnTouchOutside(false);
                    dialogQTAincompleta.show();


                } else {
                    // When the total is reached, the order is finished once, at the first listed box
                    // with ORDINECLIENTESCC "000000". If none does, the tap does nothing. A box
                    // whose value throws is skipped by the catch.
                    for (int i = 0; i < scatoleArray.size(); i++) {
                        try {
                            if (scatoleArray.get(i).getORDINECLIENTESCC().compareTo("000000") == 0) {

                                if (!EndOrdine(tempOrdine)) return;
                                Intent intent = new Intent(InserimentoScatole.this, OrdiniActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });
    }

    /**
     * Sums QUANTITASDI and counts the disposition's ARKSDI rows still marked 'X', the mark
     * InsertScatolaIniziale writes and the End methods clear on rows of temp boxes. Rows of 12.5
     * and 20.0 give "32.5" and "2"; no rows give "0.0" and "0". It does not filter by article,
     * colour or package as scatolePresenti does, so its count can differ from the list size. On an
     * exception both labels keep their earlier text.
     */
    public void ritornaEsistenza(OrdiniObject tempOrdine, TextView qtaPresente, TextView nrscatole) {
        float qtaSoma = 0f;
        int nscatole = 0;
        try {
            PreparedStatement pstmt1 = this.connection.prepareStatement("SELECT * FROM ARKSDI WHERE NRDISPOSIZIONESDI= ? AND DITTA='030' AND MARCHESDI='X'");
            pstmt1.setString(1, tempOrdine.getDISPOSIZIONE());
            ResultSet resultSet = pstmt1.executeQuery();
            while (resultSet.next()) {
                qtaSoma += resultSet.getFloat("QUANTITASDI");
                nscatole++;
            }
            if (qtaSoma == 0f && nscatole == 0) {
                qtaPresente.setText("0");
                nrscatole.setText("0");
            }
            qtaPresente.setText(qtaSoma + "");
            nrscatole.setText(nscatole + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns false, after a toast, when the box's row cannot be stored. */
    public boolean InsertScatolaIniziale(final ASKSCC scatola, final OrdiniObject ordine) {
        try {
            // Writes the box's ARKSDI row as soon as the box is accepted, marked 'X' so
            // ritornaEsistenza and scatolePresenti find it when the screen is reopened.
            PreparedStatement pstmt1 = this.connection.prepareStatement("INSERT INTO ARKSDI (DITTA,NUMORDINESDI,KEYSDI,SCATOLASDI,PROGRESSIVOSCASDI,COLLOSDI," +
                    "TIPOIMBALLOSDI,ALTEZZASDI,LUNGHEZZASDI,PROFONDITASDI,QUANTITASDI,TARA1SDI,PESOLORDOSDI,CAMPODINAMICO1SDI,NRDISPOSIZIONESDI," +
                    "PROGRESSIVOORSDI,PROGRESSIVOSDI,REPARTOSDI,PREZZOSDI,MARCHESDI) VALUES('030',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // Placeholders bind to the columns after the literal DITTA in order: parameter 4 fills
            // PROGRESSIVOSCASDI with PROGRESSIVOSC, and parameter 5 fills COLLOSDI.
            pstmt1.setString(1, ordine.getORDINI());
            pstmt1.setString(2, scatola.getKEYSCC());
            pstmt1.setString(3, scatola.getSCATOLA());
            pstmt1.setString(4, scatola.getPROGRESSIVOSC());
            // PROGRESSIVOSCASDI takes characters 3 to 7 of KEYSCC. A key shorter than eight
            // characters throws, the exception is caught and shown, and no row is written.
            pstmt1.setString(5, scatola.getKEYSCC().substring(3, 8));
            pstmt1.setString(6, scatola.getTIPOSCATOLASCC());
            pstmt1.setInt(7, 0);
            pstmt1.setInt(8, 0);
            pstmt1.setInt(9, 0);
            pstmt1.setFloat(10, scatola.getKGNETTO());
            pstmt1.setFloat(11, scatola.getKGTARA());
            // Gross weight is net plus tare, so 20.0 net with 1.5 tare stores 21.5.
            pstmt1.setFloat(12, scatola.getKGNETTO() + scatola.getKGTARA());
            String codiceMagConPallet = null;
            // Left-pads CONISCC to five digits: 7 gives "00007", 42 gives "00042", 123 gives
            // "00123". Values from 1000 up come out longer, so 1234 gives "001234".
            if (scatola.getCONISCC() >= 100) {
                codiceMagConPallet = "00" + String.valueOf(scatola.getCONISCC());
            } else if (scatola.getCONISCC() >= 10) {
                codiceMagConPallet = "000" + String.valueOf(scatola.getCONISCC());
            } else {
                codiceMagConPallet = "0000" + String.valueOf(scatola.getCONISCC());
            }
            // CAMPODINAMICO1SDI joins MAGAZZINO, the padded CONISCC, ten zeros and the order
            // quantity's string form; MAGAZZINO "A" with CONISCC 42 starts "A00042" followed by
            // the zeros.
            pstmt1.setString(13, scatola.getMAGAZZINO() + codiceMagConPallet + "0000000000" + ordine.getQUANTITASDI());
            pstmt1.setString(14, ordine.getDISPOSIZIONE());
            pstmt1.setString(15, ordine.getPROGRESSIVOORSDI());
            pstmt1.setString(16, ordine.getPROGRESSIVOSDI());
            pstmt1.setString(17, ordine.getREPARTOSDI());
            pstmt1.setFloat(18, ordine.getPREZZOSDI());
            // This 'X' marks the row as belonging to a line still being filled; the End methods
            // reset it to a space.
            pstmt1.setString(19, "X");
            pstmt1.executeUpdate();
            pstmt1.close();
            return true;
        } catch (Exception e) {
            // The exception text is shown to the user, and the false return tells callers to leave
            // list and labels unchanged.
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }
    }

    /** Returns false, after a toast, when the line cannot be closed, so the caller stays here. */
    public boolean EndOrdine(final OrdiniObject ordine) {

        // Walks scatoleArray in order. Boxes not marked temp get a full row inserted, while temp
        // boxes, whose rows already exist, only lose the 'X' mark. Then the line's row with KEYSDI
        // '99999999' is deleted. An exception stops at that box, skips the delete and returns
        // false after the toast.
        try {
            int Idx = 0;
            for (Idx = 0; Idx < scatoleArray.size(); Idx++) {


                if (scatoleArray.get(Idx).isTemp() == false) {
                    PreparedStatement pstmt1 = this.connection.prepareStatement("INSERT INTO ARKSDI (DITTA,NUMORDINESDI,KEYSDI,SCATOLASDI,PROGRESSIVOSCASDI,COLLOSDI," +
                            "TIPOIMBALLOSDI,ALTEZZASDI,LUNGHEZZASDI,PROFONDITASDI,QUANTITASDI,TARA1SDI,PESOLORDOSDI,CAMPODINAMICO1SDI,NRDISPOSIZIONESDI," +
                            "PROGRESSIVOORSDI,PROGRESSIVOSDI,PREZZOSDI) VALUES('030',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");


                    pstmt1.setString(1, ordine.getORDINI());
                    pstmt1.setString(2, scatoleArray.get(Idx).getKEYSCC());
                    pstmt1.setString(3, scatoleArray.get(Idx).getSCATOLA());
                    pstmt1.setString(4, scatoleArray.get(Idx).getPROGRESSIVOSC());
                    // A KEYSCC shorter than eight characters throws here, which ends the whole
                    // pass through the catch.
                    pstmt1.setString(5, scatoleArray.get(Idx).getKEYSCC().substring(3, 8));
                    pstmt1.setString(6, scatoleArray.get(Idx).getTIPOSCATOLASCC());
                    pstmt1.setInt(7, 0);
                    pstmt1.setInt(8, 0);
                    pstmt1.setInt(9, 0);
                    pstmt1.setFloat(10, scatoleArray.get(Idx).getKGNETTO());
                    pstmt1.setFloat(11, scatoleArray.get(Idx).getKGTARA());
                    pstmt1.setFloat(12, scatoleArray.get(Idx).getKGNETTO() + scatoleArray.get(Idx).getKGTARA());
                    String codiceMagConPallet = null;
                    if (scatoleArray.get(Idx).getCONISCC() >= 100) {
                        codiceMagConPallet = "00" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    } else if (scatoleArray.get(Idx).getCONISCC() >= 10) {
                        codiceMagConPallet = "000" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    } else {
                        codiceMagConPallet = "0000" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    }
                    // Unlike InsertScatolaIniziale and EndOrdineAnticipato, this value ends after
                    // the ten zeros, with no order quantity appended.
                    pstmt1.setString(13, scatoleArray.get(Idx).getMAGAZZINO() + codiceMagConPallet + "0000000000");
                    pstmt1.setString(14, ordine.getDISPOSIZIONE());
                    pstmt1.setString(15, ordine.getPROGRESSIVOORSDI());
                    // PROGRESSIVOSDI is the list index padded: index 3 gives "0003" and 12 gives
                    // "0012", while 100 and above give five or more characters, such as "00100".
                    if (Idx >= 10) {
                        pstmt1.setString(16, "00" + String.valueOf(Idx));
                    } else {
                        pstmt1.setString(16, "000" + String.valueOf(Idx));
                    }
                    pstmt1.setFloat(17, ordine.getPREZZOSDI());
                    pstmt1.executeUpdate();
                } else {
                    // Matches on disposition, order number, line progressive and key, so only this
                    // line's row for the box is unmarked.
                    PreparedStatement pstmt1 = this.connection.prepareStatement("UPDATE ARKSDI SET MARCHESDI= ' ' WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI= ? and DITTA = '030'");
                    pstmt1.setString(1, ordine.getDISPOSIZIONE());
                    pstmt1.setString(2, ordine.getORDINI());
                    pstmt1.setString(3, ordine.getPROGRESSIVOORSDI());
                    pstmt1.setString(4, scatoleArray.get(Idx).getKEYSCC());
                    pstmt1.executeUpdate();
                }


            }

            // Removing this row is what separates a finished line from a suspended one, which
            // keeps it with a reduced quantity.
            PreparedStatement pstmt1 = this.connection.prepareStatement("DELETE FROM ARKSDI WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI='99999999' and DITTA = '030' ");
            pstmt1.setString(1, ordine.getDISPOSIZIONE());
            pstmt1.setString(2, ordine.getORDINI());
            pstmt1.setString(3, ordine.getPROGRESSIVOORSDI());
            pstmt1.executeUpdate();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the same per-box pass as EndOrdine, except that inserted rows keep the order-quantity
     * suffix in CAMPODINAMICO1SDI. Instead of deleting the '99999999' row, it sets that row's
     * quantity to what remains, then shows a closing dialog. Exceptions are only printed, so the
     * caller cannot tell success from failure.
     */
    public void EndOrdineAnticipato(final OrdiniObject ordine, int qtaScatolePresenti) {

        try {
            int Idx = 0;
            for (Idx = 0; Idx < scatoleArray.size(); Idx++) {


                if (!scatoleArray.get(Idx).isTemp()) {
                    PreparedStatement pstmt1 = this.connection.prepareStatement("INSERT INTO ARKSDI (DITTA,NUMORDINESDI,KEYSDI,SCATOLASDI,PROGRESSIVOSCASDI,COLLOSDI," +
                            "TIPOIMBALLOSDI,ALTEZZASDI,LUNGHEZZASDI,PROFONDITASDI,QUANTITASDI,TARA1SDI,PESOLORDOSDI,CAMPODINAMICO1SDI,NRDISPOSIZIONESDI," +
                            "PROGRESSIVOORSDI,PROGRESSIVOSDI,PREZZOSDI) VALUES('030',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");


                    pstmt1.setString(1, ordine.getORDINI());
                    pstmt1.setString(2, scatoleArray.get(Idx).getKEYSCC());
                    pstmt1.setString(3, scatoleArray.get(Idx).getSCATOLA());
                    pstmt1.setString(4, scatoleArray.get(Idx).getPROGRESSIVOSC());
                    pstmt1.setString(5, scatoleArray.get(Idx).getKEYSCC().substring(3, 8));
                    pstmt1.setString(6, scatoleArray.get(Idx).getTIPOSCATOLASCC());
                    pstmt1.setInt(7, 0);
                    pstmt1.setInt(8, 0);
                    pstmt1.setInt(9, 0);
                    pstmt1.setFloat(10, scatoleArray.get(Idx).getKGNETTO());
                    pstmt1.setFloat(11, scatoleArray.get(Idx).getKGTARA());
                    pstmt1.setFloat(12, scatoleArray.get(Idx).getKGNETTO() + scatoleArray.get(Idx).getKGTARA());
                    String codiceMagConPallet = null;
                    if (scatoleArray.get(Idx).getCONISCC() >= 100) {
                        codiceMagConPallet = "00" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    } else if (scatoleArray.get(Idx).getCONISCC() >= 10) {
                        codiceMagConPallet = "000" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    } else {
                        codiceMagConPallet = "0000" + String.valueOf(scatoleArray.get(Idx).getCONISCC());
                    }
                    pstmt1.setString(13, scatoleArray.get(Idx).getMAGAZZINO() + codiceMagConPallet + "0000000000" + ordine.getQUANTITASDI());
                    pstmt1.setString(14, ordine.getDISPOSIZIONE());
                    pstmt1.setString(15, ordine.getPROGRESSIVOORSDI());
                    if (Idx >= 10) {
                        pstmt1.setString(16, "00" + String.valueOf(Idx));
                    } else {
                        pstmt1.setString(16, "000" + String.valueOf(Idx));
                    }
                    pstmt1.setFloat(17, ordine.getPREZZOSDI());
                    pstmt1.executeUpdate();
                } else {
                    PreparedStatement pstmt1 = this.connection.prepareStatement("UPDATE ARKSDI SET MARCHESDI=' ' WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI= ? and DITTA = '030'");
                    pstmt1.setString(1, ordine.getDISPOSIZIONE());
                    pstmt1.setString(2, ordine.getORDINI());
                    pstmt1.setString(3, ordine.getPROGRESSIVOORSDI());
                    pstmt1.setString(4, scatoleArray.get(Idx).getKEYSCC());
                    pstmt1.executeUpdate();
                }


            }

            PreparedStatement pstmt1 = this.connection.prepareStatement("UPDATE ARKSDI SET QUANTITASDI = ? WHERE NRDISPOSIZIONESDI = ? and NUMORDINESDI = ? and PROGRESSIVOORSDI = ? and KEYSDI='99999999' and DITTA = '030'");
            // Remaining quantity is the order quantity minus the truncated present weight: a total
            // of 100 with 42 present stores 58.
            pstmt1.setFloat(1, ordine.getQUANTITASDI() - (qtaScatolePresenti));
            pstmt1.setString(2, ordine.getDISPOSIZIONE());
            pstmt1.setString(3, ordine.getORDINI());
            pstmt1.setString(4, ordine.getPROGRESSIVOORSDI());
            pstmt1.executeUpdate();


            AlertDialog.Builder ordineConcluso = new AlertDialog.Builder(this);
            ordineConcluso.setCancelable(true);
            ordineConcluso.setTitle("FINE");
            ordineConcluso.setMessage("RIGA ORDINE COMPLETATA SENZA RIEMPIRE LA QUANTITA' RICHIESTA");


            AlertDialog dialogOrdineFinito = ordineConcluso.create();
            dialogOrdineFinito.setCanceledOnTouchOutside(true);
            dialogOrdineFinito.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the key up a second time when called, reads the row, then checks the box against the
     * order line and, if it is accepted, stores it, adds it to scatoleArray and updates both
     * labels. The SCATOLA parameter shadows the field, and every caller passes the field. It
     * returns the box even while the other-order dialog is still open.
     */
    public ASKSCC LetturaScatola(final TextView tempScatola, String SCATOLA, final OrdiniObject tempOrdine, final TextView qtaPresente, final TextView qtaTotale, final TextView nrscatole, final CustomAdapterARKSCC appAdpClass) {
        final ASKSCC askscc = new ASKSCC();
        try {
            Toast.makeText(InserimentoScatole.this, "Connected", Toast.LENGTH_SHORT).show();
            Statement statement = this.connection.createStatement();
            PreparedStatement pstmt1 = this.connection.prepareStatement("SELECT * FROM ARKSCC WHERE DITTA = '030' AND KEYSCC= ?");
            pstmt1.setString(1, SCATOLA);

            ResultSet resultSet = pstmt1.executeQuery();
            while (resultSet.next()) {

                askscc.setDITTA(resultSet.getString("DITTA"));
                askscc.setKEYSCC(resultSet.getString("KEYSCC"));
                askscc.setSCATOLA(resultSet.getString("SCATOLA"));
                askscc.setARTICOLO(resultSet.getString("ARTICOLO"));
                askscc.setCOLORE(resultSet.getString("COLORE"));
                askscc.setPARTITA(resultSet.getString("PARTITA"));
                askscc.setCONFEZIONE(resultSet.getString("CONFEZIONE"));
                askscc.setORDINECLIENTESCC(resultSet.getString("ORDINECLIENTESCC"));
                askscc.setCLIENTE(resultSet.getString("CLIENTE"));
                askscc.setPROGRESSIVOORSCC(resultSet.getString("PROGRESSIVOORSCC"));
                askscc.setKGNETTO(resultSet.getFloat("KGNETTO"));
                askscc.setKGTARA(resultSet.getFloat("KGTARA"));
                askscc.setMAGAZZINO(resultSet.getString("MAGAZZINO"));
                askscc.setCONISCC(resultSet.getInt("CONISCC"));
                askscc.setTIPOSCATOLASCC(resultSet.getString("TIPOSCATOLASCC"));
                askscc.setPROGRESSIVOSC(resultSet.getString("PROGRESSIVOSC"));
                askscc.setTemp(true);

            }
            statement.close();
            pstmt1.close();
            this.connection.commit();

            // A box is refused unless its article, package and colour all equal the order's. This
            // method returns null on refusal, when the box's row cannot be stored, or on any
            // exception, so callers get null rather than a box.
            if (tempOrdine.getARTICOLO().compareTo(askscc.getARTICOLO()) != 0 || tempOrdine.getCONFEZIONE().compareTo(askscc.getCONFEZIONE()) != 0 || tempOrdine.getCOLORE().compareTo(askscc.getCOLORE()) != 0) {
                AlertDialog.Builder contenutoIncompatibile = new AlertDialog.Builder(this);
                contenutoIncompatibile.setCancelable(true);
                contenutoIncompatibile.setTitle("La scatola non può essere aggiunta");
                contenutoIncompatibile.setMessage("Il contenuto della scatola non coincide con l'ordine");
                AlertDialog dialogContenutoIncompatibile = contenutoIncompatibile.create();
                dialogContenutoIncompatibile.setCanceledOnTouchOutside(true);
                dialogContenutoIncompatibile.show();
                return null;
            } else {

                // A box is free when ORDINECLIENTESCC is "000000" or equals the order's ORDINI;
                // any other value asks the user first.
                if (askscc.getORDINECLIENTESCC().compareTo("000000") != 0
                        && askscc.getORDINECLIENTESCC().compareTo(tempOrdine.getORDINI()) != 0) {
                    AlertDialog.Builder altroOrdine = new AlertDialog.Builder(this);
                    altroOrdine.setCancelable(true);
                    altroOrdine.setTitle("La scatola appartiene ad un altro ordine");
                    altroOrdine.setMessage("Cosa vorresti fare?");

                    altroOrdine.setPositiveButton("Inserisci comunque.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Performs the same store-then-count steps as the direct path; a
                            // failed insert leaves the list and the labels unchanged.
                            if (!InsertScatolaIniziale(askscc, tempOrdine)) return;
                            qtaPresente.setText("" + (Float.parseFloat(qtaPresente.getText().toString()) + askscc.getKGNETTO()));
                            tempScatola.setText("");
                            scatoleArray.add(askscc);
                            appAdpClass.notifyDataSetChanged();
                            nrscatole.setText("" + scatoleArray.size());
                        }
                    });

                    // Ignoring the box leaves it unstored and unlisted.
                    altroOrdine.setNegativeButton("Ignora inserimento.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog dialogAltroOrdine = altroOrdine.create();
                    dialogAltroOrdine.setCanceledOnTouchOutside(true);
                    dialogAltroOrdine.show();
                } else {

                    // The box is counted and listed only once its row is stored.
                    if (!InsertScatolaIniziale(askscc, tempOrdine)) return null;
                    // Adds the box's net weight to the label: "30.0" plus 12.5 writes "42.5".
                    qtaPresente.setText("" + (Float.parseFloat(qtaPresente.getText().toString()) + askscc.getKGNETTO()));
                    tempScatola.setText("");
                    scatoleArray.add(askscc);
                    appAdpClass.notifyDataSetChanged();
                    nrscatole.setText("" + scatoleArray.size());
                }
            }

            return askscc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Objects.equals compares without throwing when either the box key or the argument is null,
     * and two nulls count as a match.
     */
    public Boolean controllaEsistenzaScatola(ArrayList<ASKSCC> vettoreScatole, String Scatola) {
        for (int i = 0; i < vettoreScatole.size(); i++) {
            if (Objects.equals(vettoreScatole.get(i).getKEYSCC(), Scatola)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins ARKSCC to ARKSDI on the key, keeping rows of this disposition that match the order's
     * article, colour and package and are still marked 'X', and appends each one to scatoleArray.
     * An exception stops the loop, leaving any rows already added in the list.
     */
    public void scatolePresenti(OrdiniObject tempOrdine) {
        try {
            PreparedStatement pstmt1 = this.connection.prepareStatement("SELECT * FROM ARKSCC S JOIN ARKSDI R ON S.KEYSCC=R.KEYSDI WHERE S.ARTICOLO = ? AND S.COLORE = ? AND S.CONFEZIONE = ? AND R.NRDISPOSIZIONESDI = ? AND R.DITTA=S.DITTA AND R.DITTA='030' AND R.MARCHESDI='X'");
            pstmt1.setString(1, tempOrdine.getARTICOLO());
            pstmt1.setString(2, tempOrdine.getCOLORE());
            pstmt1.setString(3, tempOrdine.getCONFEZIONE());
            pstmt1.setString(4, tempOrdine.getDISPOSIZIONE());
            ResultSet resultSet = pstmt1.executeQuery();
            while (resultSet.next()) {
                ASKSCC scatolePresenti = new ASKSCC();
                // DITTA is set as a literal because the join already requires both tables' DITTA
                // to equal '030'.
                scatolePresenti.setDITTA("030");
                scatolePresenti.setKEYSCC(resultSet.getString("KEYSCC"));
                scatolePresenti.setSCATOLA(resultSet.getString("SCATOLA"));
                scatolePresenti.setARTICOLO(resultSet.getString("ARTICOLO"));
                scatolePresenti.setCOLORE(resultSet.getString("COLORE"));
                scatolePresenti.setPARTITA(resultSet.getString("PARTITA"));
                scatolePresenti.setCONFEZIONE(resultSet.getString("CONFEZIONE"));
                scatolePresenti.setORDINECLIENTESCC(resultSet.getString("ORDINECLIENTESCC"));
                scatolePresenti.setCLIENTE(resultSet.getString("CLIENTE"));
                scatolePresenti.setPROGRESSIVOORSCC(resultSet.getString("PROGRESSIVOORSCC"));
                scatolePresenti.setKGNETTO(resultSet.getFloat("KGNETTO"));
                scatolePresenti.setKGTARA(resultSet.getFloat("KGTARA"));
                scatolePresenti.setMAGAZZINO(resultSet.getString("MAGAZZINO"));
                scatolePresenti.setCONISCC(resultSet.getInt("CONISCC"));
                scatolePresenti.setTIPOSCATOLASCC(resultSet.getString("TIPOSCATOLASCC"));
                scatolePresenti.setPROGRESSIVOSC(resultSet.getString("PROGRESSIVOSC"));
                // Marking loaded boxes as temp makes the End methods only clear their mark instead
                // of inserting their rows a second time.
                scatolePresenti.setTemp(true);
                scatoleArray.add(scatolePresenti);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
